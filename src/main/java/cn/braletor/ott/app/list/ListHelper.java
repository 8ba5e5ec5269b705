/*
 * Static binders that fill recycler view holders for two kinds of list item and wire up their
 * focus and click behaviour. Each binder casts the generic BaseListBean to its concrete bean and
 * sets text and images. It then reuses or creates a rebound Spring kept in the item view's tag, so
 * rebinding a recycled view keeps one spring and replaces its listeners. On focus, Performer
 * listeners on SCALE_X and SCALE_Y scale the item up, the focus decoration is shown and the
 * position is reported to the ListOnItemListener; losing focus reverses this. A click casts the
 * context to BaseActivity and starts the item's action with string parameters.
 */
package cn.braletor.ott.app.list;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import cn.evvidor.chan.R;
import cn.braletor.ott.app.list.bean.BaseListBean;
import cn.braletor.ott.app.list.bean.HorViewHolder;
import cn.braletor.ott.app.list.bean.ListViewHolder;
import cn.braletor.ott.app.list.bean.NavigationInfoItemBean;
import cn.braletor.ott.app.list.bean.ProListBean;
import cn.braletor.ott.bean.Action;
import cn.braletor.ott.lib.ImageUrlUtil;
import cn.braletor.ott.lib.ImageLoader2;
import cn.braletor.ott.lib.base.BaseActivity;
import cn.braletor.ott.lib.utils.MarqueeUtil;
import cn.braletor.ott.lib.wigdets.AlwaysMarqueeTextView;

import com.bumptech.glide.Glide;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringSystem;
import com.tumblr.backboard.performer.Performer;

public class ListHelper {

    private static AlwaysMarqueeTextView marqueeText;

    /**
     * Binds a navigation entry. data must be a NavigationInfoItemBean or the cast throws
     * ClassCastException. The new listeners capture this position, listener and context, so each
     * rebind replaces them with current values.
     */
    public static void bindNavigationItem(SpringSystem springSystem, final HorViewHolder holder, BaseListBean data, final int position, final ListOnItemListener onItemListener,final Context context) {
        final NavigationInfoItemBean item = (NavigationInfoItemBean) data;
        final View itemView = holder.itemView;
        // A null or empty name leaves whatever text the recycled holder already showed.
        if (item.getName() != null&&!item.getName().equals("")) {
            holder.txt.setText(item.getName());

        }
        holder.rl_txt_background.setVisibility(View.VISIBLE);
        holder.txt.setVisibility(View.VISIBLE);

        // The spring is cached under R.id.spring_tag. A recycled view reuses its spring after its
        // old listeners are dropped; otherwise a new spring is created and stored. Without
        // removeAllListeners, each rebind would add another pair of Performers to the same spring.
        final Spring spring = itemView.getTag(R.id.spring_tag) != null ? (Spring) itemView.getTag(R.id.spring_tag) : springSystem.createSpring();
        if (itemView.getTag(R.id.spring_tag) != null) {
            spring.removeAllListeners();
        } else {
            itemView.setTag(R.id.spring_tag, spring);
        }

        // Two Performers drive both scale axes from the one spring value, so the item scales
        // evenly in width and height.
        spring.addListener(new Performer(holder.itemView, View.SCALE_X));
        spring.addListener(new Performer(holder.itemView, View.SCALE_Y));
        holder.layout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    // Velocity is zeroed and the value reset to 1 before the end value is set.
                    // Each focus therefore starts the grow from normal size instead of continuing
                    // a half-finished animation; 1.1 is a 10% enlargement.
                    spring.setVelocity(0);
                    spring.setCurrentValue(1);
                    spring.setEndValue(1.1);
                    holder.rl_txt_background.setVisibility(View.VISIBLE);
                    holder.txt.setVisibility(View.VISIBLE);
                    holder.txt.startMarquee();
                    holder.focus.setVisibility(View.VISIBLE);
                    // The selection callback fires on every focus gain, after the visual state has
                    // been set.
                    onItemListener.onItemSelected(view, position);
                } else {
                    // On blur the title and its background are hidden; they are shown again on
                    // focus and on bind.
                    holder.rl_txt_background.setVisibility(View.GONE);
                    holder.txt.setVisibility(View.GONE);
                    spring.setEndValue(1);
                    holder.txt.stopMarquee();
                    holder.focus.setVisibility(View.GONE);
                }

            }
        });

        //加载图片
        if (item.getImg() != null) {

            // When the image URL is null, no load is started and the ImageView keeps its previous
            // content; playhholder is the placeholder used during a load.
            ImageLoader2.getInstance().loadImage(item.getImg(), holder.img, R.drawable.playhholder);

        }

        // The context must be a BaseActivity, because the click casts it to start the action. Each
        // value is passed through String.valueOf, so the ids arrive in their text form.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity) context).startActionWithParams(item.getAction(), MarqueeUtil.createParam("epgId", String.valueOf(item.getEpgId())), MarqueeUtil.createParam("contentId", String.valueOf(item.getContentId())), MarqueeUtil.createParam("action", String.valueOf(item.getAction())), MarqueeUtil.createParam("actionUrl", String.valueOf(item.getActionUrl())));
            }
        });
    }

    /**
     * Binds a program entry. type 1 uses the horizontal image from getImgh with the playhholder
     * placeholder; any other type uses getImg with the placeholder_260_346 drawable. When item is
     * null, nothing is bound apart from the type 1 placeholder reset.
     */
    public static void bindProItem(SpringSystem springSystem, final ListViewHolder holder, BaseListBean data, final ListOnItemListener onItemListener, final Context context, final int position, int type) {
        final ProListBean item = (ProListBean) data;
        final View itemView = holder.itemView;
        // For type 1 the image is reset to the placeholder first, so a recycled holder does not
        // show the previous item's picture while the new one loads.
        if (type == 1) {
            holder.img.setImageResource(R.drawable.playhholder);
        }

        if (item != null) {
            String topleftCornerImg = item.getTopLeftCorner();
            String bottomleftCornerImg = item.getBottomLeftCorner();
            String toprightCornerImg = item.getTopRightCorner();
            String bottomrightCornerImg = item.getBottomRightCorner();

            // Each of the four corner badges is shown only when its URL is non-null and non-empty.
            // Otherwise it is set to GONE, so a recycled holder does not keep the previous item's
            // badge.
            if (topleftCornerImg != null && topleftCornerImg.length() > 0) {
                holder.img_hy.setVisibility(View.VISIBLE);
                ImageLoader2.getInstance().displayImage(topleftCornerImg, holder.img_hy);
            } else {
                holder.img_hy.setVisibility(View.GONE);
            }

            if (toprightCornerImg != null && toprightCornerImg.length() > 0) {
                holder.img_right_top.setVisibility(View.VISIBLE);
                ImageLoader2.getInstance().displayImage(toprightCornerImg, holder.img_right_top);
            } else {
                holder.img_right_top.setVisibility(View.GONE);
            }

            if (bottomleftCornerImg != null && bottomleftCornerImg.length() > 0) {
                holder.img_left_bottom.setVisibility(View.VISIBLE);
                ImageLoader2.getInstance().displayImage(bottomleftCornerImg, holder.img_left_bottom);
            } else {
                holder.img_left_bottom.setVisibility(View.GONE);
            }

            if (bottomrightCornerImg != null && bottomrightCornerImg.length() > 0) {
                holder.img_right_bottom.setVisibility(View.VISIBLE);
                ImageLoader2.getInstance().displayImage(bottomrightCornerImg, holder.img_right_bottom);
            } else {
                holder.img_right_bottom.setVisibility(View.GONE);
            }

            // This binder always hides the score area.
            holder.layout_score.setVisibility(View.GONE);

            // As in the navigation binder, a null or empty display name keeps the old text.
            if (item.getDisplayName() != null&&!item.getDisplayName().equals("")) {
                holder.txt.setText(item.getDisplayName());

            }
            // Same spring caching as bindNavigationItem: one spring per item view, with old
            // listeners removed before the new Performers are added.
            final Spring spring = itemView.getTag(R.id.spring_tag) != null ? (Spring) itemView.getTag(R.id.spring_tag) : springSystem.createSpring();
            if (itemView.getTag(R.id.spring_tag) != null) {
                spring.removeAllListeners();
            } else {
                itemView.setTag(R.id.spring_tag, spring);
            }
            spring.addListener(new Performer(holder.itemView, View.SCALE_X));
            spring.addListener(new Performer(holder.itemView, View.SCALE_Y));

            //加载图片
            if (type == 1) {
                if (item.getImgh() != null) {
                    ImageLoader2.getInstance().loadImage(item.getImgh(), holder.img, R.drawable.playhholder);
                }
            } else {
                if (item.getImg() != null) {
                    // Glide.clear cancels any pending request on this view before the new load, so
                    // a late result for the item previously bound here cannot overwrite the new
                    // image.
                    Glide.clear(holder.img);
                    ImageLoader2.getInstance().loadImage(item.getImg(), holder.img, R.drawable.placeholder_260_346);
                }
            }


            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Education-page actions get a different set of parameters. contentId comes
                    // from arg1 and actionParam_p1 from arg2, the content id moves to
                    // actionParam_p2, actionParam_p3 is fixed at "2" and actionUrl carries
                    // getWhat(). All other actions get the same four parameters as the navigation
                    // binder.
                    if(Action.createAction(item.getAction())==Action.OPEN_NORMAL_PAGE_EDUCATION) {
                        ((BaseActivity) context).startActionWithParams(item.getAction(), MarqueeUtil.createParam("epgId", String.valueOf(item.getEpgId())),MarqueeUtil.createParam("action",Action.getActionName(Action.OPEN_NORMAL_PAGE_EDUCATION)),
                                MarqueeUtil.createParam("contentId", item.getArg1()), MarqueeUtil.createParam("actionParam_p1", item.getArg2()), MarqueeUtil.createParam("actionParam_p2", String.valueOf(item.getContentId())),
                                MarqueeUtil.createParam("actionParam_p3", "2"),MarqueeUtil.createParam("actionUrl", String.valueOf(item.getWhat())));
                    }else {
                        ((BaseActivity) context).startActionWithParams(item.getAction(), MarqueeUtil.createParam("epgId", String.valueOf(item.getEpgId())), MarqueeUtil.createParam("contentId", String.valueOf(item.getContentId())), MarqueeUtil.createParam("action", String.valueOf(item.getAction())), MarqueeUtil.createParam("actionUrl", String.valueOf((Object) item.getActionUrl())));
                    }
                }
            });
            holder.layout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(final View view, boolean b) {
                    if (b) {

                        Log.i("ListHelper",holder.img.getWidth()+"....."+holder.img.getHeight());
                        spring.setVelocity(0);
                        spring.setCurrentValue(1);
                        // The target scale comes from ImageUrlUtil.getFocusScale of the item's
                        // current width, so how far the item grows depends on the cell size.
                        spring.setEndValue(ImageUrlUtil.getFocusScale(itemView.getWidth()));

                        holder.txt.setTextColor(context.getResources().getColor(R.color.white));
                        holder.txt.setBackgroundColor(context.getResources().getColor(R.color.home_list_item2_bg_color));
                        // While focused, the title may wrap to two lines unless the TextView
                        // freezes its text; blur restores a single line.
                        if (!holder.txt.getFreezesText()) {
                            holder.txt.setMaxLines(2);
                        }

                        // The focus frame is sized in a posted runnable, which runs on a later
                        // turn of the message loop, after the colour and maxLines changes have had
                        // a chance to re-lay out txt.
                        holder.txt.post(new Runnable() {
                            @Override
                            public void run() {

                                // Any exception here is swallowed, for example when the frame's
                                // params are not RelativeLayout params; the frame then stays as it
                                // was.
                                try {
                                    // If focus has already moved on by the time the runnable runs,
                                    // the frame is neither resized nor shown.
                                    if (itemView.isFocused()) {
                                        // 焦点框高度覆盖图片与标题
                                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.focus.getLayoutParams();
                                        // Example: txt 60 high, img 346 high, and top and bottom
                                        // margins of 10 each give a frame height of 60 + 346 - 10
                                        // - 10 = 386.
                                        layoutParams.height = holder.txt.getHeight() + holder.img.getHeight() - layoutParams.bottomMargin - layoutParams.topMargin;

                                        holder.focus.setLayoutParams(layoutParams);
                                        holder.focus.setVisibility(View.VISIBLE);
                                    }
                                } catch (Exception e) {

                                }


                            }
                        });

                        // Selection is reported straight away; it does not wait for the posted
                        // frame resize.
                        onItemListener.onItemSelected(view, position);
                    } else {
                        // Blur undoes the focus state: it hides the frame, returns the scale to 1
                        // and restores the unfocused colours and single-line title.
                        holder.focus.setVisibility(View.GONE);
                        spring.setEndValue(1);
                        holder.txt.setTextColor(context.getResources().getColor(R.color.home_text_color2));
                        holder.txt.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                        holder.txt.setMaxLines(1);

                        spring.setEndValue(1);
                        holder.focus.setVisibility(View.GONE);
                    }
                }
            });
        }

    }
}
