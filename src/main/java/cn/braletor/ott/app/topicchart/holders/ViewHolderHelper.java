/*
 * Binds NavigationInfoItemBean data to several home-screen view holders and wires their focus and
 * click behaviour. When enableUI is true, most bind methods set the title, then load the item
 * image, or a placeholder picked from the LayoutItem's getC() and getR() values. They also attach
 * focus and click listeners. Each item view keeps one Spring in its tag under R.id.spring_tag, so
 * a recycled view reuses it: its listeners are cleared and two Performers are re-added so that
 * scaleX and scaleY follow it. Clicks parse the bean's actionParams JSON into p1 to p3, URL-encode
 * those values and the actionUrl, and hand them to BaseActivity.startActionWithParams, so the
 * context must be a BaseActivity.
 */
package cn.braletor.ott.app.topicchart.holders;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.braletor.ott.ReservedStub;
import cn.braletor.ott.app.topicchart.bean.LayoutItem;
import cn.braletor.ott.app.topicchart.charts.CommonListViewHolder;
import cn.braletor.ott.app.topicchart.charts.PlaceholderUtil;
import cn.braletor.ott.app.topicchart.charts.TitleViewHolder;
import cn.braletor.ott.bean.Action;
import cn.braletor.ott.bean.NavigationInfoItemBean;
import cn.braletor.ott.lib.ErrorReporter;
import cn.braletor.ott.lib.ImageLoader2;
import cn.braletor.ott.lib.base.BaseActivity;
import cn.braletor.ott.lib.utils.LogUtils2;
import cn.braletor.ott.lib.utils.MarqueeUtil;
import cn.braletor.ott.lib.ImageUrlUtil;
import cn.braletor.ott.lib.wigdets.AlwaysMarqueeTextView;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringSystem;
import com.tumblr.backboard.performer.Performer;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 封装了主页面中各类Viewholder的数据绑定和相关点击、焦点事件
 * @see HorizontalItemHolder
 * @see TagItemHolder
 * @see CommonListViewHolder
 * @see TopicListHolder
 * @see TitleViewHolder
 */

public class ViewHolderHelper {

    /**
     * Log tag; in this class it is used only by the debug line in handleItemAction's news-app
     * branch.
     */
    private static final String TAG = "ViewHolderHelper";

    /**
     * 封装了主页面中点击事件的处理，
     * @param context 需要是BaseActivity，跳转接口会用到
     * @param bean 条目数据，使用其中的action、actionParams、actionUrl等通用字段
     */
    public static void handleItemAction(Context context,final NavigationInfoItemBean bean)
    {
        // The click is reported first, before any parsing, so it is recorded even if parsing
        // fails; the nav position int becomes a string by concatenation.
        ErrorReporter.reportIndexClick( context, bean.getNavName(), bean.getNavPos() + "", bean.getName(), bean.getContentId(), bean.getAction());

        // p1 to p3 come from the actionParams JSON and p4 from actionUrl; each starts as an empty
        // string, so a missing source is passed on as "" rather than skipped.
        String p1 = "";
        String p2 = "";
        String p3 = "";
        String p4 = "";
        // Malformed JSON only prints a stack trace and leaves p1 to p3 empty, and the action is
        // still launched; optString returns "" for an absent key, e.g. {"p1":"a b"} yields p1="a
        // b" and p2=p3="".
        if (!TextUtils.isEmpty(bean.getActionParams())) {
            try {
                JSONObject actionObject = new JSONObject(bean.getActionParams());
                p1 = actionObject.optString("p1", "");
                p2 = actionObject.optString("p2", "");
                p3 = actionObject.optString("p3", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        try {
            // p4 is encoded only when non-empty; if getActionUrl returns null,
            // TextUtils.isEmpty(null) is true, so p4 stays null rather than "".
            p4 = bean.getActionUrl();
            p4 = TextUtils.isEmpty(p4) ? p4 : URLEncoder.encode(p4,"utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // URL-encoding with UTF-8 turns spaces into '+' and reserved characters into %XX, e.g. "a
        // b/c" becomes "a+b%2Fc"; UTF-8 is always supported on Java, so this catch does not fire
        // in practice.
        if(!TextUtils.isEmpty(p1)){
            try {
                p1 = URLEncoder.encode(p1,"utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }else {
            p1 = "";
        }
        if(!TextUtils.isEmpty(p2)){
            try {
                p2 = URLEncoder.encode(p2,"utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }else {
            p2 = "";
        }

        if(!TextUtils.isEmpty(p3)){
            try {
                p3 = URLEncoder.encode(p3,"utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }else {
            p3 = "";
        }

        /**
         * 跳到资讯应用时，先通过EventBus发送事件，再启动资讯应用
         */
        if (Action.createAction(bean.getAction()) == Action.OPEN_THIRD_NEWS_PAGE) {
            // Logs the current time in milliseconds just before the event is posted.
            LogUtils2.logDebug(TAG,"-------call news sdk ! , curTime = " + System.currentTimeMillis());
            // The event is posted before reportToNewsApp is called, as the comment above requires;
            // this branch never calls startActionWithParams, so the encoded p1 to p4 are not
            // passed on.
            EventBus.getDefault().post(new ReservedStub());
            ErrorReporter.reportToNewsApp(context);
        } else {
            // 通过BaseActivity按action启动对应页面，参数以键值对形式传入
            ((BaseActivity)context).startActionWithParams(bean.getAction(),
                    MarqueeUtil.createParam("epgId", String.valueOf(bean.getEpgId())),
                    MarqueeUtil.createParam("contentId", String.valueOf(bean.getContentId())),
                    MarqueeUtil.createParam("action",String.valueOf(bean.getAction())),
                    MarqueeUtil.createParam("actionParam_p1", p1),
                    MarqueeUtil.createParam("actionParam_p2", p2),
                    MarqueeUtil.createParam("actionParam_p3", p3),
                    MarqueeUtil.createParam("actionUrl", p4),
                    MarqueeUtil.createParam("sid",String.valueOf(bean.getSid())));
        }
    }

    /**
     * Binds a TopicListHolder and resets it first. Unfocused, the title is one gray line on a
     * transparent background; focused, it is two white lines on a coloured background, and the
     * focus frame is resized to fit. A click delegates to handleItemAction, so this holder type
     * also gets the index-click report and the news-app branch.
     */
    public static void bindName(Context context,boolean enableUI, TopicListHolder holder, final NavigationInfoItemBean bean, SpringSystem springSystem, LayoutItem config){
        final View myview = holder.itemView;
        final TextView title = holder.textView;
        // The title and all four corner icons start hidden, and the colours and line count are
        // restored, because holders are recycled and would otherwise keep the previous item's
        // state.
        title.setVisibility(View.GONE);
        holder.icon1.setVisibility(View.GONE);
        holder.icon3.setVisibility(View.GONE);
        holder.icon2.setVisibility(View.GONE);
        holder.icon4.setVisibility(View.GONE);
        title.setTextColor(context.getResources().getColor(R.color.home_text_color2));
        title.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        title.setMaxLines(1);

        // With enableUI false, only the placeholder image is set; no text, corners or listeners
        // are bound.
        if(enableUI){
            if (!TextUtils.isEmpty(bean.getDisplayName())) {
                title.setVisibility(View.VISIBLE);
                title.setText(bean.getDisplayName());
            }
            final Spring  springX ;
            // A Spring already stored on this view is reused; its listeners are cleared because
            // otherwise each rebind would add two more Performers to the same view.
            Spring reuseSpring = (Spring) myview.getTag(R.id.spring_tag);
            if(null != reuseSpring){
                springX = reuseSpring;
                springX.removeAllListeners();
            }else {
                springX = springSystem.createSpring();
                myview.setTag(R.id.spring_tag,springX);
            }
            final View focus = holder.focus;
            final ImageView mIv = holder.img;
            // Each Performer copies the spring's current value onto one scale property, so X and Y
            // always scale together.
            springX.addListener(new Performer(myview, View.SCALE_X));
            springX.addListener(new Performer(myview,View.SCALE_Y));
                myview.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if(hasFocus){
                            // Zero velocity and a current value of 1.0 make each focus animation
                            // start from normal size, even if a shrink was still running; the end
                            // scale comes from ImageUrlUtil.getFocusScale of the view width, not
                            // from a fixed value.
                            springX.setVelocity(0);
                            springX.setCurrentValue(1.0f);
                            springX.setEndValue(ImageUrlUtil.getFocusScale(myview.getWidth()));
                            title.setTextColor(context.getResources().getColor(R.color.white));
                            title.setBackgroundColor(context.getResources().getColor(R.color.home_list_item2_bg_color));
                            title.setMaxLines(2);
                            // 等标题按两行完成布局后，再按标题和图片的高度调整焦点框
                            title.post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // The runnable runs after a layout pass, and focus may
                                        // have moved on by then; this check keeps the frame from
                                        // appearing on an item that is no longer focused.
                                        if(myview.isFocused()) {
                                            RelativeLayout.LayoutParams paras = (RelativeLayout.LayoutParams) focus.getLayoutParams();
                                            // Frame height equals title height plus image height,
                                            // minus the frame's own top and bottom margins; e.g.
                                            // title 60, image 300 and margins 10 and 10 give 340.
                                            // Any exception, such as a cast failure on the params,
                                            // is swallowed and the frame stays as it was.
                                            paras.height = title.getHeight() + holder.img.getHeight() - paras.bottomMargin - paras.topMargin;
                                            focus.setLayoutParams(paras);
                                            focus.setVisibility(View.VISIBLE);
                                        }
                                    }catch (Exception e){

                                    }
                                }
                            });
                        }else {
                            // Losing focus hides the frame right away and lets the spring settle
                            // back to 1.0 from wherever it is, then restores the one-line gray
                            // title.
                            focus.setVisibility(View.GONE);
                            springX.setEndValue(1.0f);
                            title.setTextColor(context.getResources().getColor(R.color.home_text_color2));
                            title.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                            title.setMaxLines(1);

                        }
                    }
                });
            // A missing image URL shows the same placeholder as the disabled path, so a recycled
            // ImageView never keeps an old picture.
            if(!TextUtils.isEmpty(bean.getImg())){
                ImageLoader2.getInstance().loadImage(bean.getImg(),mIv,PlaceholderUtil.placeholderForContent(config.getC(),config.getR()));
            }else {
                ImageLoader2.getInstance().showPlaceholder(PlaceholderUtil.placeholderForContent(config.getC(),config.getR()),mIv);
            }

            // Each corner icon is made visible only when its URL is present; otherwise it stays
            // GONE from the reset above, and its image is set to transparent so no previous corner
            // is left in it.
            if(!TextUtils.isEmpty(bean.getTopLeftCorner())){
                holder.icon1.setVisibility(View.VISIBLE);
                ImageLoader2.getInstance().loadCornerImage(bean.getTopLeftCorner(),holder.icon1);
            }else{
                holder.icon1.setImageResource(R.color.transparent);
            }

            if(!TextUtils.isEmpty(bean.getTopRightCorner())){
                holder.icon2.setVisibility(View.VISIBLE);
                ImageLoader2.getInstance().loadCornerImage(bean.getTopRightCorner(),holder.icon2);
            }else{
                holder.icon2.setImageResource(R.color.transparent);
            }

            if(!TextUtils.isEmpty(bean.getBottomLeftCorner())){
                holder.icon3.setVisibility(View.VISIBLE);
                ImageLoader2.getInstance().loadCornerImage(bean.getBottomLeftCorner(),holder.icon3);
            }else{
                holder.icon3.setImageResource(R.color.transparent);
            }

            if(!TextUtils.isEmpty(bean.getBottomRightCorner())){
                holder.icon4.setVisibility(View.VISIBLE);
                ImageLoader2.getInstance().loadCornerImage(bean.getBottomRightCorner(),holder.icon4);
            }else{
                holder.icon4.setImageResource(R.color.transparent);
            }
            myview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logs the image's size at click time before the action is handled.
                    LogUtils2.logDebugWithDefaultTag("-------------w : " + holder.img.getWidth() + " , h : " + holder.img.getHeight());

                    handleItemAction(context,bean);
                }
            });
        }else {
            ImageLoader2.getInstance().showPlaceholder(PlaceholderUtil.placeholderForContent(config.getC(),config.getR()),holder.img);
        }
    }

    /**
     * Binds a HorizontalItemHolder: the shadow and title appear together only when there is a
     * display name, and focus scales the item to a fixed 1.08. Its click handler builds the
     * parameters inline, unlike handleItemAction: it sends no sid, does no index-click report and
     * has no news-app branch, and it reports through reportRecommend after launching.
     */
    public static void bindImageTitle(Context context, boolean enableUI, HorizontalItemHolder holder, final NavigationInfoItemBean bean, SpringSystem springSystem, LayoutItem config){
        View myview = holder.itemView;
        holder.shadow.setVisibility(View.GONE);
        holder.title.setVisibility(View.GONE);
        if(!enableUI){
            ImageLoader2.getInstance().showPlaceholder(PlaceholderUtil.placeholderForContent(config.getC(),config.getR()),holder.img);
        }else {
            if (!TextUtils.isEmpty(bean.getDisplayName())) {
                holder.shadow.setVisibility(View.VISIBLE);
                holder.title.setVisibility(View.VISIBLE);
                holder.title.setText(bean.getDisplayName());
            }
            final View focus = holder.focus;
            final ImageView mIv = holder.img;
         
            final Spring  springX ;
            Spring reuseSpring = (Spring) myview.getTag(R.id.spring_tag);
            if(null != reuseSpring){
                springX = reuseSpring;
                springX.removeAllListeners();
            }else {
                springX = springSystem.createSpring();
                myview.setTag(R.id.spring_tag,springX);
            }
            springX.addListener(new Performer(myview, View.SCALE_X));
            springX.addListener(new Performer(myview,View.SCALE_Y));
            holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if(hasFocus){
                        springX.setVelocity(0);
                        springX.setCurrentValue(1.0f);
                        // A scale of 1.08 grows the item by 8% around its pivot, e.g. a 200 px
                        // wide item shows as 216 px.
                        springX.setEndValue(1.08);
                        focus.setVisibility(View.VISIBLE);
                    }else {
                        focus.setVisibility(View.GONE);
                        springX.setEndValue(1.0f);
                    }
                }
            });
            if(!TextUtils.isEmpty(bean.getImg())){
                ImageLoader2.getInstance().loadImage(bean.getImg(),mIv,PlaceholderUtil.placeholderForContent(config.getC(),config.getR()));
            }else {
                ImageLoader2.getInstance().showPlaceholder(PlaceholderUtil.placeholderForContent(config.getC(),config.getR()),mIv);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The same parsing and encoding as in handleItemAction: bad JSON leaves p1 to
                    // p3 empty, and a null actionUrl leaves p4 null.
                    String p1 = "";
                    String p2 = "";
                    String p3 = "";
                    String p4 = "";
                    if (!TextUtils.isEmpty(bean.getActionParams())) {
                        try {
                            JSONObject actionObject = new JSONObject(bean.getActionParams());
                            p1 = actionObject.optString("p1", "");
                            p2 = actionObject.optString("p2", "");
                            p3 = actionObject.optString("p3", "");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    try {
                        p4 = bean.getActionUrl();
                        p4 = TextUtils.isEmpty(p4) ? p4 : URLEncoder.encode(p4,"utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    if(!TextUtils.isEmpty(p1)){
                        try {
                            p1 = URLEncoder.encode(p1,"utf-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }else {
                        p1 = "";
                    }
                    if(!TextUtils.isEmpty(p2)){
                        try {
                            p2 = URLEncoder.encode(p2,"utf-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }else {
                        p2 = "";
                    }

                    if(!TextUtils.isEmpty(p3)){
                        try {
                            p3 = URLEncoder.encode(p3,"utf-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }else {
                        p3 = "";
                    }

                    ((BaseActivity)context).startActionWithParams(bean.getAction(),
                            MarqueeUtil.createParam("epgId", bean.getEpgId()+""),
                            MarqueeUtil.createParam("contentId", bean.getContentId()),
                            MarqueeUtil.createParam("action",bean.getAction()),
                            MarqueeUtil.createParam("actionParam_p1", p1),
                            MarqueeUtil.createParam("actionParam_p2", p2),
                            MarqueeUtil.createParam("actionParam_p3", p3),
                            MarqueeUtil.createParam("actionUrl", p4));
                    // Reporting happens after startActionWithParams returns, using the bean's name
                    // and contentId.
                    ErrorReporter.reportRecommend(context, bean.getName(), bean.getContentId());
                }
            });
        }

    }

    /**
     * Binds a TagItemHolder; enableUI is not checked here and there is no LayoutItem, so the name
     * text and the click listener are always set. The spring stored on the view is reused or
     * created, and its Performers are reset, the same way as in the other bind methods.
     */
    public static void bindText(Context context,boolean enableUI, TagItemHolder holder, final NavigationInfoItemBean bean, SpringSystem springSystem){
        View myview = holder.itemView;
        holder.name.setText(bean.getDisplayName());
        final ImageView focus = holder.focus;
        final Spring  springX ;
        Spring reuseSpring = (Spring) myview.getTag(R.id.spring_tag);
        if(null != reuseSpring){
            springX = reuseSpring;
            springX.removeAllListeners();
        }else {
            springX = springSystem.createSpring();
            myview.setTag(R.id.spring_tag,springX);
        }
        springX.addListener(new Performer(myview, View.SCALE_X));
        springX.addListener(new Performer(myview,View.SCALE_Y));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Parsed and encoded as in the other handlers; the launch below passes two pairs
                // keyed actionParam_p1, first the raw display name and then the encoded p1, so the
                // value that wins depends on how startActionWithParams handles repeated keys.
                String p1 = "";
                String p2 = "";
                String p3 = "";
                String p4 = "";
                if (!TextUtils.isEmpty(bean.getActionParams())) {
                    try {
                        JSONObject actionObject = new JSONObject(bean.getActionParams());
                        p1 = actionObject.optString("p1", "");
                        p2 = actionObject.optString("p2", "");
                        p3 = actionObject.optString("p3", "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                try {
                    p4 = bean.getActionUrl();
                    p4 = TextUtils.isEmpty(p4) ? p4 : URLEncoder.encode(p4,"utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                if(!TextUtils.isEmpty(p1)){
                    try {
                        p1 = URLEncoder.encode(p1,"utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }else {
                    p1 = "";
                }
                if(!TextUtils.isEmpty(p2)){
                    try {
                        p2 = URLEncoder.encode(p2,"utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }else {
                    p2 = "";
                }

                if(!TextUtils.isEmpty(p3)){
                    try {
                        p3 = URLEncoder.encode(p3,"utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }else {
                    p3 = "";
                }
                ((BaseActivity)context).startActionWithParams(bean.getAction(),
                        MarqueeUtil.createParam("actionParam_p1", bean.getDisplayName()),
                        MarqueeUtil.createParam("epgId", bean.getEpgId()+""),
                        MarqueeUtil.createParam("action",bean.getAction()),
                        MarqueeUtil.createParam("contentId", bean.getContentId()),
                        MarqueeUtil.createParam("actionParam_p1", p1),
                        MarqueeUtil.createParam("actionParam_p2", p2),
                        MarqueeUtil.createParam("actionParam_p3", p3),
                        MarqueeUtil.createParam("actionUrl", p4));
                // Reported after the launch, with the same arguments as the other recommend-style
                // handlers.
                ErrorReporter.reportRecommend(context, bean.getName(), bean.getContentId());
            }
        });
    }

    /**
     * Binds a CommonListViewHolder whose title is an AlwaysMarqueeTextView: the text scrolls only
     * while the item is focused, and the item scales to 1.08. The click handler works like
     * bindImageTitle's but passes no display name.
     */
    public static void bindCorner(Context context, boolean enableUI, CommonListViewHolder holder, final NavigationInfoItemBean bean, SpringSystem springSystem, LayoutItem config){
        final View myview = holder.itemView;
        final  AlwaysMarqueeTextView title = holder.marqueeText;
        title.setVisibility(View.GONE);
        // alwaysRun is cleared and the marquee stopped on every bind, so a recycled view does not
        // keep scrolling the previous item's text.
        title.alwaysRun = false;
        MarqueeUtil.stopMarquee(title);
        if(!enableUI){
            // With enableUI false the title stays hidden and only the placeholder is shown.
            ImageLoader2.getInstance().showPlaceholder(PlaceholderUtil.placeholderForContent(config.getC(),config.getR()),holder.img);
        }else {
            if (!TextUtils.isEmpty(bean.getDisplayName())) {
                title.setVisibility(View.VISIBLE);
                title.setText(bean.getDisplayName());
            }
            final View focus = holder.focus;
            final ImageView mIv = holder.img;

            final Spring  springX ;
            // Same spring reuse as the other binders; without clearing the listeners, Performers
            // would pile up on each rebind.
            Spring reuseSpring = (Spring) myview.getTag(R.id.spring_tag);
            if(null != reuseSpring){
                springX = reuseSpring;
                springX.removeAllListeners();
            }else {
                springX = springSystem.createSpring();
                myview.setTag(R.id.spring_tag,springX);
            }
            springX.addListener(new Performer(myview, View.SCALE_X));
            springX.addListener(new Performer(myview,View.SCALE_Y));
            myview.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if(hasFocus){
                        // Focus starts the zoom from 1.0 and shows the frame. alwaysRun is set
                        // before startMarquee, so the flag is already on when scrolling begins.
                        springX.setVelocity(0);
                        springX.setCurrentValue(1.0f);
                        springX.setEndValue(1.08);
                        focus.setVisibility(View.VISIBLE);
                        title.alwaysRun = true;
                        title.setTextColor(context.getResources().getColor(R.color.white));
                        MarqueeUtil.startMarquee(title);
                    }else {
                        // Losing focus reverses each step: frame hidden, spring back to 1.0,
                        // alwaysRun cleared before stopMarquee, and gray text restored.
                        focus.setVisibility(View.GONE);
                        springX.setEndValue(1.0f);
                        title.alwaysRun = false;
                        title.setTextColor(context.getResources().getColor(R.color.home_text_color2));
                        MarqueeUtil.stopMarquee(title);
                    }
                }
            });
            // The image or the shared placeholder is chosen from config's getC() and getR(), as in
            // the other binders.
            if(!TextUtils.isEmpty(bean.getImg())){
                ImageLoader2.getInstance().loadImage(bean.getImg(),mIv,PlaceholderUtil.placeholderForContent(config.getC(),config.getR()));
            }else {
                ImageLoader2.getInstance().showPlaceholder(PlaceholderUtil.placeholderForContent(config.getC(),config.getR()),mIv);
            }
            myview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Parameters are built the same way as in bindImageTitle; the launch omits sid
                    // and uses the key order epgId, action, contentId.
                    String p1 = "";
                    String p2 = "";
                    String p3 = "";
                    String p4 = "";
                    if (!TextUtils.isEmpty(bean.getActionParams())) {
                        try {
                            JSONObject actionObject = new JSONObject(bean.getActionParams());
                            p1 = actionObject.optString("p1", "");
                            p2 = actionObject.optString("p2", "");
                            p3 = actionObject.optString("p3", "");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    try {
                        p4 = bean.getActionUrl();
                        p4 = TextUtils.isEmpty(p4) ? p4 : URLEncoder.encode(p4,"utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    if(!TextUtils.isEmpty(p1)){
                        try {
                            p1 = URLEncoder.encode(p1,"utf-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }else {
                        p1 = "";
                    }
                    if(!TextUtils.isEmpty(p2)){
                        try {
                            p2 = URLEncoder.encode(p2,"utf-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }else {
                        p2 = "";
                    }

                    if(!TextUtils.isEmpty(p3)){
                        try {
                            p3 = URLEncoder.encode(p3,"utf-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }else {
                        p3 = "";
                    }
                    ((BaseActivity)context).startActionWithParams(bean.getAction(),
                            MarqueeUtil.createParam("epgId", bean.getEpgId()+""),
                            MarqueeUtil.createParam("action",bean.getAction()),
                            MarqueeUtil.createParam("contentId", bean.getContentId()),
                            MarqueeUtil.createParam("actionParam_p1", p1),
                            MarqueeUtil.createParam("actionParam_p2", p2),
                            MarqueeUtil.createParam("actionParam_p3", p3),
                            MarqueeUtil.createParam("actionUrl", p4));
                    // Reported through reportRecommend after the launch, not through the
                    // index-click report used by handleItemAction.
                    ErrorReporter.reportRecommend( context, bean.getName(), bean.getContentId());
                }
            });
        }
    }

    /**
     * Overload for TitleViewHolder: it shows getName() rather than getDisplayName(), and ignores
     * the context, enableUI and springSystem arguments.
     */
    public static void bindName(Context context, boolean enableUI, TitleViewHolder holder, final NavigationInfoItemBean bean, SpringSystem springSystem){
        holder.titleView.setText(bean.getName());
    }
}
