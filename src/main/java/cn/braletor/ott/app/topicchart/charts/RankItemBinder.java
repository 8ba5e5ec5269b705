/*
 * Binds one ranking entry into a CommonListViewHolder: title, rank badge, cover image, focus
 * frame, spring zoom and click action. When widthHigh is false, only a placeholder image is
 * loaded. The focus listener owns all focus-driven visual changes. A posted task sizes the focus
 * frame only after the title has re-laid out to two lines.
 */
package cn.braletor.ott.app.topicchart.charts;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.evvidor.chan.R;
import cn.braletor.ott.app.topicchart.bean.LayoutItem;
import cn.braletor.ott.bean.NavigationInfoItemBean;
import cn.braletor.ott.lib.base.BaseActivity;
import cn.braletor.ott.lib.base.BaseApplication;
import cn.braletor.ott.lib.DimenUtils;
import cn.braletor.ott.lib.ImageLoader2;
import cn.braletor.ott.lib.utils.MarqueeUtil;
import cn.braletor.ott.lib.wigdets.AlwaysMarqueeTextView;
import cn.braletor.ott.lib.wigdets.CTextView;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringSystem;
import com.tumblr.backboard.performer.Performer;

public class RankItemBinder {

    private final static String TAG = "ViewHolderHelper";

    /**
     * Read once at class initialisation and stored negated, so later changes to
     * BaseApplication.focusOffset are not seen; subtracting it twice below grows the frame by
     * twice the offset.
     */
    private static int focusOffset = -BaseApplication.focusOffset;

    public static void bindRankItem(final Context context, int position, boolean widthHigh,
                                CommonListViewHolder holder, final NavigationInfoItemBean bean, SpringSystem springSystem,
                                LayoutItem layoutItem) {
        final View itemView = holder.itemView;
        final AlwaysMarqueeTextView marqueeText = holder.marqueeText;
        final CTextView contentText = holder.contentText;

        if (widthHigh) {
            if (TextUtils.isEmpty(bean.getDisplayName()) || bean.getDisplayName() == null) {
                marqueeText.setText("");
            } else {
                marqueeText.setText(bean.getDisplayName());
            }
            contentText.setTextSize(DimenUtils.scale(25));
            contentText.setGravity(Gravity.CENTER);

            // The badge cycles every 11 positions: position 1 or 12 shows "1", 13 shows "2", 3 or
            // 14 shows "3"; remainders 0 and 4 to 10, such as positions 0, 11 or 5, take the
            // default branch.
            switch (position % 11) {
                case 1:
                    contentText.setText("1");
                    contentText.setTextColor(context.getResources().getColor(R.color.white));
                    contentText.setBackgroundResource(R.drawable.rankings_number_0);
                    break;
                case 2:
                    contentText.setText("2");
                    contentText.setTextColor(context.getResources().getColor(R.color.white));
                    contentText.setBackgroundResource(R.drawable.rankings_number_0);
                    break;
                case 3:
                    contentText.setText("3");
                    contentText.setTextColor(context.getResources().getColor(R.color.white));
                    contentText.setBackgroundResource(R.drawable.rankings_number_0);
                    break;
                default:
                    contentText.setText("0");
                    contentText.setBackgroundResource(R.color.black_00);
                    contentText.setTextColor(context.getResources().getColor(R.color.black_00));
                    break;
            }
            // A new spring is created on each bind and drives both scale axes of the whole item
            // through the two performers, so the zoom below needs no manual animation.
            final Spring spring = springSystem.createSpring();
            final View focus = holder.focus;
            final ImageView img = holder.img;


            spring.addListener(new Performer(itemView, View.SCALE_X));
            spring.addListener(new Performer(itemView, View.SCALE_Y));

            itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus) {
                        // Resetting velocity and current value before setting the end value makes
                        // each focus gain start the grow to 1.08 from normal size.
                        spring.setVelocity(0.0D);
                        spring.setCurrentValue(1.0D);
                        spring.setEndValue(1.08D);
                        marqueeText.setMaxLines(2);
                        marqueeText.setTextColor(context.getResources().getColor(R.color.white));
                        marqueeText.setBackgroundColor(context.getResources().getColor(R.color.home_list_item2_bg_color));
                        // Posting defers the frame sizing until the two-line title has been
                        // measured; the isFocused check skips it if focus moved on before the task
                        // ran, and any failure is only logged.
                        marqueeText.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (itemView.isFocused()) {
                                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.focus.getLayoutParams();
                                        // With BaseApplication.focusOffset at 10, focusOffset is
                                        // -10, so a 60 px title and a 200 px image give a frame
                                        // 280 px tall.
                                        layoutParams.height = marqueeText.getHeight() + img.getHeight() - focusOffset * 2;
                                        focus.setLayoutParams(layoutParams);
                                        focus.setVisibility(View.VISIBLE);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else {
                        // Losing focus reverses each change: it hides the frame, springs back to
                        // 1.0, dims the title, returns it to one line and sets its background to
                        // colour 0.
                        focus.setVisibility(View.GONE);
                        spring.setEndValue(1.0D);
                        marqueeText.setTextColor(context.getResources().getColor(R.color.white_99));
                        marqueeText.setMaxLines(1);
                        marqueeText.setBackgroundColor(0);
                    }
                }
            });

            // An empty or null image URL skips the load and shows only the placeholder chosen from
            // the layout item's getC and getR values.
            if (!TextUtils.isEmpty(bean.getImg())) {
                ImageLoader2.getInstance().load(bean.getImg(), img, PlaceholderUtil.placeholderForContent(layoutItem.getC(), layoutItem.getR()));
            } else {
                ImageLoader2.getInstance().loadPlaceholder(PlaceholderUtil.placeholderForContent(layoutItem.getC(), layoutItem.getR()), img);
            }

            // The click handler needs the context to be a BaseActivity, or the cast fails at click
            // time; each bean field is passed on as a string parameter.
            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ((BaseActivity)context).startActionWithParams(bean.getAction(), MarqueeUtil.pair("epgId", String.valueOf(bean.getEpgId())), MarqueeUtil.pair("contentId", String.valueOf(bean.getContentId())), MarqueeUtil.pair("action", String.valueOf(bean.getAction())), MarqueeUtil.pair("actionUrl", String.valueOf(bean.getActionUrl())));
                }
            });
        } else {

            // Only the placeholder is set here; text, badge and listeners are left as they were.
            ImageLoader2.getInstance().loadPlaceholder(PlaceholderUtil.placeholderForContent(layoutItem.getC(), layoutItem.getR()), holder.img);
        }
    }

    public static void bindTitle(Context context, boolean widthHigh, TitleViewHolder holder, NavigationInfoItemBean bean, SpringSystem springSystem) {
        holder.titleView.setText(bean.getName());
    }

}
