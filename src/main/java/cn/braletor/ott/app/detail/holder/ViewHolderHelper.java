/*
 * Binds item data from a NavigationInfoItemBean onto several kinds of list holders on a detail
 * screen, and turns a click on a bound item into an action. Each full bind method first hides or
 * resets the holder's optional views. It then fills the text, reuses or creates a Spring kept in
 * the item view's tag to scale the item on focus, loads the image through loadImage, and routes
 * clicks to onItemClick. When there is no data, it only shows a placeholder. The passed Context is
 * cast to BaseDetailActivity in loadImage and to BaseActivity when a click starts an action, so it
 * must be such an activity.
 */
package cn.braletor.ott.app.detail.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.braletor.ott.ReservedStub;
import cn.braletor.ott.app.detail.BaseDetailActivity;
import cn.braletor.ott.app.detail.DeviceUtil;
import cn.braletor.ott.app.detail.beans.LayoutItem;
import cn.braletor.ott.bean.Action;
import cn.braletor.ott.bean.NavigationInfoItemBean;
import cn.braletor.ott.lib.DimenUtils;
import cn.braletor.ott.lib.ErrorReporter;
import cn.braletor.ott.lib.ImageLoader2;
import cn.braletor.ott.lib.ImageUrlUtil;
import cn.braletor.ott.lib.base.BaseActivity;
import cn.braletor.ott.lib.utils.LogUtils2;
import cn.braletor.ott.lib.utils.MarqueeUtil;
import cn.braletor.ott.lib.wigdets.AlwaysMarqueeTextView;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringSystem;
import com.tumblr.backboard.performer.Performer;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewHolderHelper {
    /**
     * Log tag used by onItemClick when it logs the news action.
     */
    private static final String TAG = ViewHolderHelper.class.getSimpleName();

    /**
     * Binds a tile that has four optional corner badges and a title under the image. The image
     * area is sized from layoutItem, then corrected after layout. When focused, the title grows to
     * two lines and the focus frame is stretched to cover the image plus the title.
     */
    public static void bindCornerHolder(final Context context, boolean hasData,
            final DetailListHolder holder, final NavigationInfoItemBean bean, SpringSystem springSystem, LayoutItem layoutItem){
        final View itemView = holder.itemView;
        final TextView title = holder.title;

        // The same holder can be bound again for another item, so every optional view and the
        // focused title styling is reset first. Without this, badges or the white focused style of
        // an earlier item could remain visible.
        title.setVisibility(View.GONE);
        holder.topLeftCorner.setVisibility(View.GONE);
        holder.bottomLeftCorner.setVisibility(View.GONE);
        holder.topRightCorner.setVisibility(View.GONE);
        holder.bottomRightCorner.setVisibility(View.GONE);
        title.setTextColor(context.getResources().getColor(R.color.home_text_color2));
        title.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        title.setMaxLines(1);

        RelativeLayout.LayoutParams llp = (RelativeLayout.LayoutParams) holder.imageLayout.getLayoutParams();
        // First estimate of the image height, taken before the view is measured. For example, with
        // layoutItem.getR() equal to 10: 14.1999998 * 10 - 24 - 85 = 32.9999998, which the int
        // cast truncates to 32 before DimenUtils.scale is applied.
        llp.height = DimenUtils.scale((int) (14.199999809265137 * layoutItem.getR() - 24.0 - 85.0));
        holder.imageLayout.setLayoutParams(llp);

        // Posted so it runs after layout, when itemView.getHeight() is known. It then sets the
        // image area to the real item height minus the scaled 85, and writes the params only when
        // the value differs. Any exception, such as an unexpected LayoutParams type, is swallowed.
        itemView.post(new Runnable() {
            @Override
            public void run() {
                try{
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.imageLayout.getLayoutParams();
                    if (layoutParams.height != (holder.itemView.getHeight() - DimenUtils.scale(85))) {
                        layoutParams.height = holder.itemView.getHeight() - DimenUtils.scale(85);
                        holder.imageLayout.setLayoutParams(layoutParams);
                    }
                }catch (Exception e){}
            }
        });

        if(hasData){
            // The title falls back in order: display name, then slogan, then name. If all three
            // are empty, the title stays GONE from the reset above.
            if (!TextUtils.isEmpty(bean.getDisplayName())) {
                title.setVisibility(View.VISIBLE);
                title.setText(bean.getDisplayName());
            } else if (!TextUtils.isEmpty(bean.getSlogan())) {
                title.setVisibility(View.VISIBLE);
                title.setText(bean.getSlogan());
            } else if (!TextUtils.isEmpty(bean.getName())) {
                title.setVisibility(View.VISIBLE);
                title.setText(bean.getName());
            }

            Spring spring;
            // The spring is stored on the view under R.id.spring_tag, so a rebind reuses it. Its
            // listeners are cleared first so that each rebind does not stack another pair of
            // Performers on the same view.
            if (itemView.getTag(R.id.spring_tag) != null) {
                spring = (Spring) itemView.getTag(R.id.spring_tag);
                spring.removeAllListeners();
            } else {
                spring = springSystem.createSpring();
                itemView.setTag(R.id.spring_tag, spring);
            }

            final View focus = holder.focusView;
            final ImageView img = holder.imageView;
            final Spring spring2 = spring;
            // Two Performers feed the one spring value into both scaleX and scaleY, so the item
            // scales evenly.
            spring.addListener(new Performer(itemView, View.SCALE_X));
            spring.addListener(new Performer(itemView, View.SCALE_Y));

            itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    if (b) {
                        // Setting velocity 0 and current value 1 restarts the animation from rest
                        // at normal size, even if a previous shrink was still running. The spring
                        // then moves toward 1.06.
                        spring2.setVelocity(0);
                        spring2.setCurrentValue(1);
                        spring2.setEndValue(1.06);
                        title.setTextColor(context.getResources().getColor(R.color.white));
                        title.setBackgroundColor(context.getResources().getColor(R.color.home_list_item2_bg_color));
                        title.setMaxLines(2);
                        // Posted so the title has been laid out again with two lines before its
                        // height is read. The isFocused check skips the resize if focus already
                        // left before the runnable ran. The focus frame height is the title height
                        // plus the image height, minus the frame's top and bottom margins.
                        title.post(new Runnable() {
                            @Override
                            public void run() {
                                try{
                                    if (itemView.isFocused()) {
                                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) focus.getLayoutParams();
                                        lp.height = title.getHeight() + holder.imageView.getHeight()
                                                - lp.bottomMargin - lp.topMargin;
                                        focus.setLayoutParams(lp);
                                        focus.setVisibility(View.VISIBLE);
                                    }
                                }catch (Exception e){}
                            }
                        });
                    } else {
                        // Reverses the focused state: the frame is hidden, the spring moves back
                        // to scale 1, and the title returns to one transparent-backed line.
                        focus.setVisibility(View.GONE);
                        spring2.setEndValue(1);
                        title.setTextColor(context.getResources().getColor(R.color.home_text_color2));
                        title.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                        title.setMaxLines(1);
                    }
                }
            });

            loadImage(context,bean,layoutItem,img);

            // Each of the four corner badges follows the same rule. A non-empty URL shows the view
            // and loads the badge. An empty one clears the image to transparent and leaves the
            // view GONE from the reset.
            if (!TextUtils.isEmpty(bean.getTopLeftCorner())) {
                holder.topLeftCorner.setVisibility(View.VISIBLE);
                ImageLoader2.getInstance().displayCorner(bean.getTopLeftCorner(), holder.topLeftCorner);
            } else {
                holder.topLeftCorner.setImageResource(R.color.transparent);
            }

            if (!TextUtils.isEmpty(bean.getTopRightCorner())) {
                holder.topRightCorner.setVisibility(View.VISIBLE);
                ImageLoader2.getInstance().displayCorner(bean.getTopRightCorner(), holder.topRightCorner);
            } else {
                holder.topRightCorner.setImageResource(R.color.transparent);
            }


            if (!TextUtils.isEmpty(bean.getBottomLeftCorner())) {
                holder.bottomLeftCorner.setVisibility(View.VISIBLE);
                ImageLoader2.getInstance().displayCorner(bean.getBottomLeftCorner(), holder.bottomLeftCorner);
            } else {
                holder.bottomLeftCorner.setImageResource(R.color.transparent);
            }

            if (!TextUtils.isEmpty(bean.getBottomRightCorner())) {
                holder.bottomRightCorner.setVisibility(View.VISIBLE);
                ImageLoader2.getInstance().displayCorner(bean.getBottomRightCorner(), holder.bottomRightCorner);
            } else {
                holder.bottomRightCorner.setImageResource(R.color.transparent);
            }

            //itemview设置事件
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks share one dispatch path with the thumb and marquee holders.
                    ViewHolderHelper.onItemClick(context,bean);
                }
            });
        }else{
            // With no data, only the placeholder is set, chosen by DeviceUtil.placeholderForSize
            // from the layout's getC and getR values.
            ImageLoader2.getInstance().displayPlaceholder(DeviceUtil.placeholderForSize(layoutItem.getC(),layoutItem.getR()),holder.imageView);
        }

    }

    /**
     * Binds a thumbnail tile with an optional title over a background strip. It uses the same
     * spring-and-focus pattern as bindCornerHolder, but the focus scale comes from the item width
     * and the title has no fallback.
     */
    public static void bindThumbHolder(final Context context, boolean hasData,
            final HorizontalItemHolder holder, final NavigationInfoItemBean bean, SpringSystem springSystem, LayoutItem layoutItem){

        final View itemView = holder.itemView;
        holder.titleBackground.setVisibility(View.GONE);
        holder.title.setVisibility(View.GONE);
        holder.topLeftCorner.setVisibility(View.GONE);
        holder.bottomLeftCorner.setVisibility(View.GONE);
        holder.topRightCorner.setVisibility(View.GONE);
        holder.bottomRightCorner.setVisibility(View.GONE);

        if(hasData){
            // Only the display name is used here. When it is empty, both the title and its
            // background strip stay GONE.
            if (!TextUtils.isEmpty(bean.getDisplayName())) {
                holder.titleBackground.setVisibility(View.VISIBLE);
                holder.title.setVisibility(View.VISIBLE);
                holder.title.setText(bean.getDisplayName());
            }

            final View focus = holder.focusView;
            final ImageView img = holder.imageView;

            Spring spring;
            // Same spring reuse as in bindCornerHolder: the tagged spring has its listeners
            // cleared so the Performers are not added twice.
            if (itemView.getTag(R.id.spring_tag) != null) {
                spring = (Spring) itemView.getTag(R.id.spring_tag);
                spring.removeAllListeners();
            } else {
                spring = springSystem.createSpring();
                itemView.setTag(R.id.spring_tag, spring);
            }
            final Spring spring2 = spring;
            spring.addListener(new Performer(itemView, View.SCALE_X));
            spring.addListener(new Performer(itemView, View.SCALE_Y));

            holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        // The focus frame is shown at once, because its size is not tied to the
                        // title here.
                        focus.setVisibility(View.VISIBLE);
                        spring2.setVelocity(0);
                        spring2.setCurrentValue(1);
                        // The target scale depends on the current width through
                        // ImageUrlUtil.getFocusScale, so tiles of different widths can grow by
                        // different factors.
                        spring2.setEndValue(ImageUrlUtil.getFocusScale(itemView.getWidth()));
                    } else {
                        focus.setVisibility(View.GONE);
                        spring2.setEndValue(1);
                    }
                }
            });

            loadImage(context,bean,layoutItem,img);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewHolderHelper.onItemClick(context,bean);
                }
            });
        }else{
            // The placeholder here comes from placeholderForSizeOffset, unlike the other tiles,
            // which use placeholderForSize.
            ImageLoader2.getInstance().displayPlaceholder(DeviceUtil.placeholderForSizeOffset(layoutItem.getC(),layoutItem.getR()),holder.imageView);
        }

    }

    /**
     * Sets only the title text from getName, whatever the value of hasData. No spring, focus or
     * click handling is attached.
     */
    public static void bindNameHolder(final Context context, boolean hasData,
            final TitleHolder holder, final NavigationInfoItemBean bean, SpringSystem springSystem){
        holder.title.setText(bean.getName());
    }

    /**
     * Binds a tag-style entry without checking hasData. A focus change only swaps the title
     * colour, and a click starts the bean's action directly instead of going through onItemClick.
     */
    public static void bindTitleHolder(final Context context, boolean hasData,
            final TagHolder holder, final NavigationInfoItemBean bean, SpringSystem springSystem){

        final View itemView = holder.itemView;
        holder.title.setText(bean.getDisplayName());
        Spring spring;
        final ImageView focus = holder.imageView;
        // Same tag-based spring reuse as the other bind methods, with old listeners removed before
        // the Performers are added.
        if (itemView.getTag(R.id.spring_tag) != null) {
            spring = (Spring) itemView.getTag(R.id.spring_tag);
            spring.removeAllListeners();
        } else {
            spring = springSystem.createSpring();
            itemView.setTag(R.id.spring_tag, spring);
        }

        spring.addListener(new Performer(itemView, View.SCALE_X));
        spring.addListener(new Performer(itemView, View.SCALE_Y));

        itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focused and unfocused states differ only in text colour; no scale target is set
                // in this listener.
                if (hasFocus) {
                    holder.title.setTextColor(context.getResources().getColor(R.color.home_text_color1));
                }  else {
                    holder.title.setTextColor(context.getResources().getColor(R.color.topic_text_color4));
                }
            }
        });


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity) (context)).startActionWithParams(bean.getAction(),
                        MarqueeUtil.param("actionParam_p1", bean.getDisplayName()),
                        MarqueeUtil.param("epgId","" + bean.getEpgId()),
                        MarqueeUtil.param("action", bean.getAction()),
                        MarqueeUtil.param("contentId", bean.getContentId()));
                // After the action starts, only a recommend report is sent. The index-click report
                // made in onItemClick is not sent for this holder.
                ErrorReporter.reportRecommend(context,bean.getName(),bean.getContentId());
            }
        });

    }

    /**
     * Only prepares the item's spring with its scale Performers. No text, image or listeners are
     * bound.
     */
    public static void bindBaseHolder(final Context context, boolean hasData,
            final HeaderHolder holder, final NavigationInfoItemBean bean, SpringSystem springSystem){
        final View itemView = holder.itemView;

        Spring spring;
        if (itemView.getTag(R.id.spring_tag) != null) {
            spring = (Spring) itemView.getTag(R.id.spring_tag);
            spring.removeAllListeners();
        } else {
            spring = springSystem.createSpring();
            itemView.setTag(R.id.spring_tag, spring);
        }
        spring.addListener(new Performer(itemView, View.SCALE_X));
        spring.addListener(new Performer(itemView, View.SCALE_Y));
    }

    /**
     * Binds a tile whose title scrolls as a marquee only while the tile is focused. Otherwise it
     * mirrors bindThumbHolder's spring, image and click handling.
     */
    public static void bindMarqueeHolder(final Context context, boolean hasData,
            final MarqueeViewHolder holder, final NavigationInfoItemBean bean, SpringSystem springSystem, LayoutItem layoutItem){

        final View itemView = holder.itemView;
        final AlwaysMarqueeTextView marqueeTextView = holder.title;
        marqueeTextView.setVisibility(View.GONE);
        // The marquee is forced off before rebinding, so a reused holder does not keep scrolling
        // the text of a previous focused item.
        marqueeTextView.alwaysRun = false;
        MarqueeUtil.stopMarquee(marqueeTextView);

        if(hasData){
            if (!TextUtils.isEmpty(bean.getDisplayName())) {
                marqueeTextView.setVisibility(View.VISIBLE);
                marqueeTextView.setText(bean.getDisplayName());
            }

            Spring spring;
            final View focus = holder.focusView;
            final ImageView img = holder.imageView;
            if (itemView.getTag(R.id.spring_tag) != null) {
                spring = (Spring) itemView.getTag(R.id.spring_tag);
                spring.removeAllListeners();
            } else {
                spring = springSystem.createSpring();
                itemView.setTag(R.id.spring_tag, spring);
            }
            final Spring spring2 = spring;

            spring.addListener(new Performer(itemView, View.SCALE_X));
            spring.addListener(new Performer(itemView, View.SCALE_Y));

            itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Focus turns on alwaysRun and starts the marquee after the scale animation is
                    // set. Losing focus undoes both, so only the focused tile scrolls.
                    if (hasFocus) {
                        spring2.setVelocity(0);
                        spring2.setCurrentValue(1);
                        spring2.setEndValue(ImageUrlUtil.getFocusScale(itemView.getWidth()));
                        focus.setVisibility(View.VISIBLE);
                        marqueeTextView.alwaysRun = true;
                        marqueeTextView.setTextColor(context.getResources().getColor(R.color.white));
                        MarqueeUtil.startMarquee(marqueeTextView);

                    } else {
                        focus.setVisibility(View.GONE);
                        spring2.setEndValue(1);
                        marqueeTextView.alwaysRun = false;
                        marqueeTextView.setTextColor(context.getResources().getColor(R.color.home_text_color2));
                        MarqueeUtil.stopMarquee(marqueeTextView);

                    }
                }
            });

            // The image choice depends on the hosting activity's video type.
            loadImage(context,bean,layoutItem,img);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewHolderHelper.onItemClick(context, bean);
                }
            });
        }else{
            // With no data the title stays GONE and the marquee stopped, and only the placeholder
            // is shown.
            ImageLoader2.getInstance().displayPlaceholder(DeviceUtil.placeholderForSize(layoutItem.getC(),layoutItem.getR()),holder.imageView);
        }


    }

    /**
     * Chooses which image URL to load for a tile. Every path uses the same size-based placeholder
     * from layoutItem, either while loading or as the final image.
     */
    private static void loadImage(final Context context, final NavigationInfoItemBean bean, LayoutItem layoutItem, final ImageView img) {
        BaseDetailActivity detailActivity = ((BaseDetailActivity)context);
        //游戏频道，使用横图imgh
        if ("game".equals(detailActivity.getVideoType2())){
            if (!TextUtils.isEmpty(bean.getImgh())) {
                ImageLoader2.getInstance().displayImage(bean.getImgh(), img, DeviceUtil.placeholderForSize(layoutItem.getC(),layoutItem.getR()));
            } else {
                ImageLoader2.getInstance().displayPlaceholder(DeviceUtil.placeholderForSize(layoutItem.getC(), layoutItem.getR()), img);
            }
            // Returning here means the game branch never falls back to getImg.
            return;
        }

        // Outside the game case, getImg is preferred and getImgh is the fallback. If both are
        // empty, only the placeholder is shown.
        if (!TextUtils.isEmpty(bean.getImg())) {
            ImageLoader2.getInstance().displayImage(bean.getImg(), img, DeviceUtil.placeholderForSize(layoutItem.getC(),layoutItem.getR()));
        } else if (!TextUtils.isEmpty(bean.getImgh())) {
            ImageLoader2.getInstance().displayImage(bean.getImgh(), img, DeviceUtil.placeholderForSize(layoutItem.getC(),layoutItem.getR()));
        } else {
            ImageLoader2.getInstance().displayPlaceholder(DeviceUtil.placeholderForSize(layoutItem.getC(),layoutItem.getR()), img);
        }
    }

    /**
     * Reports the click, then turns the bean's action into either an EventBus post or an activity
     * launch. Before launching, it unpacks and URL-encodes the action parameters.
     */
    public static void onItemClick(final Context context, final NavigationInfoItemBean bean){
        // The report comes first, so every click is recorded, including the two actions below for
        // which this method does nothing further.
        ErrorReporter.reportIndexClick(context,bean.getNavName(),bean.getNavPos()+"",bean.getName(),bean.getContentId(),bean.getAction());

        if (Action.createAction(bean.getAction()) == Action.OPEN_AREA_HOME_PAGE) {

        } else if (Action.createAction(bean.getAction()) == Action.OPEN_SYSTEM_INSTALLED_APP) {

        } else {
            String actionParams = bean.getActionParams();
            // Empty defaults mean that missing params, missing keys or unparsable JSON all end as
            // empty strings rather than null.
            String p1 = "";
            String p2 = "";
            String p3 = "";
            String actionUrl = "";
            if (!TextUtils.isEmpty(actionParams)) {
                try {
                    // If the JSON is invalid, the constructor throws before any optString call, so
                    // p1, p2 and p3 all stay empty.
                    JSONObject jbObj = new JSONObject(actionParams);
                    p1 = jbObj.optString("p1", "");
                    p2 = jbObj.optString("p2", "");
                    p3 = jbObj.optString("p3", "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // A null or empty action URL is left as it is and not encoded.
            try { actionUrl = bean.getActionUrl();
                if (!TextUtils.isEmpty(actionUrl)) {
                    // URLEncoder uses form encoding; for example, "a b&c" becomes "a+b%26c".
                    actionUrl = URLEncoder.encode(actionUrl, "utf-8");
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // Each value is encoded in its own try block, so a failure on one does not skip the
            // others. UTF-8 is a charset every Java platform must support.
            try {
                if (!TextUtils.isEmpty(p1)) {
                    p1 = URLEncoder.encode(p1, "utf-8");
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            try {
                if (!TextUtils.isEmpty(p2)) {
                    p2 = URLEncoder.encode(p2, "utf-8");
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            try {
                if (!TextUtils.isEmpty(p3)) {
                    p3 = URLEncoder.encode(p3, "utf-8");
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // News actions post a ReservedStub on the default EventBus and report to the news app.
            // Every other action launches through the hosting BaseActivity with the encoded
            // params, the ids and the sid.
            if (Action.createAction(bean.getAction()) == Action.OPEN_THIRD_NEWS_PAGE) {
                LogUtils2.logDebug(TAG, "-------call news sdk ! , curTime = " + System.currentTimeMillis());
                EventBus.getDefault().post(new ReservedStub());
                ErrorReporter.reportToNewsApp(context);

            } else {
                ((BaseActivity) (context)).startActionWithParams(bean.getAction(),
                        MarqueeUtil.param("epgId", String.valueOf(bean.getEpgId())),
                        MarqueeUtil.param("contentId", String.valueOf(bean.getContentId())),
                        MarqueeUtil.param("action", String.valueOf(bean.getAction())),
                        MarqueeUtil.param("actionParam_p1", p1),
                        MarqueeUtil.param("actionParam_p2", p2),
                        MarqueeUtil.param("actionParam_p3", p3),
                        MarqueeUtil.param("actionUrl", actionUrl),
                        MarqueeUtil.param("sid", String.valueOf(bean.getSid())));
                // The recommend report is sent after the launch call, and only on the launch path.
                ErrorReporter.reportRecommend(context,bean.getName(),bean.getContentId());
            }
        }
    }


}
