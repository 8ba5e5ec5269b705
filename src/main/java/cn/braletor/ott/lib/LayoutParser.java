/*
 * Turns a JSON layout description into child views of a RelativeLayout container. inflateLayout
 * parses the description with fastjson, and addItems walks its rows and items. createItemView
 * dispatches on item type to build a plain text view, an auto text view or an ad view, each
 * returned with its RelativeLayout params. addItems then links items with BELOW and RIGHT_OF rules
 * to views created earlier. Displayed values are looked up by key in a separate JSON data string.
 * Built views report to the host by posting DetailEventBean events on EventBus.
 */
package cn.braletor.ott.lib;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.braletor.ott.bean.LayoutBean;
import cn.braletor.ott.bean.LayoutItem;
import cn.braletor.ott.bean.LayoutListItemBean;
import cn.braletor.ott.eventBean.DetailEventBean;
import cn.braletor.ott.lib.utils.LogUtils2;
import cn.braletor.ott.lib.wigdets.AutoTextViewS;
import cn.braletor.ott.lib.wigdets.DetailADview;

import com.alibaba.fastjson.JSON;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringSystem;
import com.tumblr.backboard.performer.Performer;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc   : 根据布局描述动态生成控件
 */

@SuppressWarnings("ALL")
public class LayoutParser {
    private static final String TAG = "LayoutParser2";
    /**
     * Shared static state: every inflateLayout resets it to null, and createAdView sets it for a
     * detail_rt_ad item. It therefore holds the ad view from the latest inflate, or null if that
     * layout had none.
     */
    public static View lastAdView = null;
    /**
     * 解析布局文件
     *
     * @param container    布局容器
     * @param dataSource   数据来源
     * @param layoutSource 布局描述
     * @param circle       弹簧动画系统
     **/
    public static void inflateLayout(final ViewGroup container, final String dataSource, String layoutSource, final SpringSystem circle) {
        lastAdView = null;
        // A parse failure, a null row list or an empty row list only logs; nothing is added to the
        // container in those cases.
        LayoutBean layoutBean = parseBean(layoutSource);
        if (layoutBean == null) LogUtils2.logError(TAG, "LayoutParser2 parse failed , layoutbean is null !!!");
        else if ((layoutBean.getLayout() == null) || (layoutBean.getLayout().isEmpty()))
            LogUtils2.logError(TAG, "LayoutParser2 parse failed , layout is null or empty !!!");
        else addItems(container, layoutBean, dataSource, circle);
    }

    /**
     * 解析
     *
     * @param layoutSource
     * @return
     */
    private static LayoutBean parseBean(String layoutSource) {
        LayoutBean layoutBean = null;
        try {
            // Any parse exception is logged together with the source text and leaves the result
            // null.
            layoutBean = JSON.parseObject(layoutSource, LayoutBean.class);
        } catch (Exception e) {
            LogUtils2.logError(TAG, "parse to layoutBean exception !!! , layout source ==> " + layoutSource);
            e.printStackTrace();
        }

        return layoutBean;
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    private static void addItems(final ViewGroup container, final LayoutBean layoutBean, final String dataSource, final SpringSystem circle) {
        // Keys are the items' own layout ids, not Android view ids. Only items created earlier in
        // the list can be found here as anchors.
        final SparseArray<View> layoutViews = new SparseArray<>();
        final List<LayoutListItemBean> list = layoutBean.getLayout();
        try {
            for (int i = 0; i < list.size(); i++) {
                LayoutListItemBean languageBean = list.get(i);
                final List<LayoutItem> layoutItems = languageBean.getData();
                // Rows with no items are logged and skipped; the remaining rows still run.
                if (languageBean == null || layoutItems == null || layoutItems.isEmpty()) {
                    LogUtils2.logError(TAG, "第" + i + "排布局无元素");
                    continue;
                }
                for (int j = 0; j < layoutItems.size(); j++) {
                    LayoutItem item = layoutItems.get(j);
                    // Items with a type of 0 or below are logged and get no view.
                    if (item == null || item.getType() <= 0)
                        LogUtils2.logError(TAG, "第" + i + "排第" + j + "个元素不合法!");
                    else {
                        Object[] objects = createItemView(container.getContext(), item, dataSource, circle);
                        // Type 5 and unknown types return null here, so nothing is added for them.
                        if (objects == null || objects.length < 2) continue;
                        View view = (View) objects[0];
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) objects[1];

                        // The rule uses the Android id of the matched view. Example: an item with
                        // topId 2 goes below the view built for layout id 2, if that item came
                        // earlier. A zero topId, or an id not yet built, adds no rule.
                        if (item.getTopId() > 0) {
                            View topView = layoutViews.get(item.getTopId());
                            if (topView != null) {
                                params.addRule(RelativeLayout.BELOW, topView.getId());
                            }
                        }
                        if (item.getLeftId() > 0) {
                            View leftView = layoutViews.get(item.getLeftId());
                            if (leftView != null) {
                                params.addRule(RelativeLayout.RIGHT_OF, leftView.getId());
                            }
                        }

                        // SparseArray.append falls back to put for keys that are not ascending. A
                        // repeated layout id therefore replaces the earlier entry, and later items
                        // anchor to the newest view with that id.
                        layoutViews.append(item.getId(), view);

                        // Values 0, 1 and 2 map to VISIBLE, INVISIBLE and GONE; any other value
                        // keeps the view's default visibility.
                        if (item.getIsVisiable() == 0) {
                            view.setVisibility(View.VISIBLE);
                        } else if (item.getIsVisiable() == 1) {
                            view.setVisibility(View.INVISIBLE);
                        } else if (item.getIsVisiable() == 2) {
                            view.setVisibility(View.GONE);
                        }
                        // Views are added in list order, so later items draw over earlier ones
                        // where they overlap.
                        container.addView(view, params);
                        applyItemExtras(view, item);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, such as a malformed colour code, stops every remaining item; views
            // already added stay in the container.
            e.printStackTrace();
        }
    }

    private static void applyItemExtras(View view, LayoutItem item) {

    }

    /**
     * Returns {view, params} for types 1, 3 and 4, and null for every other type.
     */
    private static Object[] createItemView(Context context, LayoutItem item, String dataSource, SpringSystem circle) {
        Object[] arr = null;
        switch (item.getType()) {
            case 1:
                arr = createTextView(context, item, dataSource);
                break;
            case 3:
                arr = createAdView(context, item, dataSource, circle);
                break;
            case 4:
                arr = createAutoTextView(context, item, dataSource);
                break;
            case 5:
                // 该类型不生成控件
                break;
            default:
                LogUtils2.logError(TAG, "createLayoutParamAndView invalid layoutItemType " + item.getType());
        }
        return arr;
    }
    /**
     * Builds a TextView with fixed scaled size. Its text is the item's literal text or, when that
     * is empty, title plus the data value plus foot.
     */
    private static Object[] createTextView(Context context, LayoutItem item, String dataSource) {
        JSONObject valueObj = null;
        try {
            // Invalid dataSource JSON leaves valueObj null, so the value lookup below is skipped
            // and only title and foot are used.
            valueObj = new JSONObject(dataSource);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The params come back with unscaled width and height; the next two lines replace them
        // with scaled sizes.
        RelativeLayout.LayoutParams params = buildLayoutParams(item);
        params.height = DimenUtils.scaleSize(item.getHeight());
        params.width = DimenUtils.scaleSize( item.getWidth());

        // Color.parseColor throws on a malformed or null code. Nothing here catches it, so
        // addItems' catch ends the rest of the layout.
        int currentColor = Color.parseColor(item.getColorCode());

        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtils.scaleSize(item.getTextSize()));
        textView.setTextColor(currentColor);

        // API 17 and above use generateViewId. Older versions derive an id from the clock plus the
        // item id. Example: a clock of 3,234,560,000 ms divided by 323456 gives 10000, so item id
        // 7 gets 10007.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            textView.setId(View.generateViewId());
        } else {
            textView.setId((int) (System.currentTimeMillis() / 323456) + item.getId());
        }
        textView.setEllipsize(TextUtils.TruncateAt.END);
        applyPadding(textView, item);
        applyGravity(textView, item);

        if (item.getLineSpacingExtra() > 0) {
            textView.setLineSpacing(DimenUtils.scaleSize( item.getLineSpacingExtra()),1.0f);
        }

        // A maxLine of 0 or 1 gives a single line, ellipsized at the end.
        if (item.getMaxLine() > 1) {
            textView.setMaxLines(item.getMaxLine());
        } else {
            textView.setSingleLine(true);
        }

        String test = item.getText();

        // Example: title "A:", data {"k":"x"} with titleValueName "k", and foot "!" gives "A:x!".
        // An empty value string gives "A:无!". A missing key appends nothing for the value.
        if (TextUtils.isEmpty(test)) {
            test = "";
            if (item.isShowTitle()) test += item.getTitle();

            if (!TextUtils.isEmpty(item.getTitleValueName()) && valueObj != null && valueObj.has(item.getTitleValueName())) {
                try{
                    if ( !TextUtils.isEmpty(valueObj.getString(item.getTitleValueName())) )
                        test += valueObj.getString(item.getTitleValueName());
                    else  test += "无";
                } catch (JSONException e) { e.printStackTrace();}
            }

            if (item.isShowFoot()) test += item.getFoot();
        }
        textView.setText(test);

        return new Object[]{textView, params};
    }

    /**
     * Variant of createTextView built on AutoTextViewS. It can derive its height from the line
     * count, sets its text 300 ms after creation, and posts an event when the shown text ends in
     * an ellipsis.
     */
    private static Object[] createAutoTextView(Context context, LayoutItem item, String dataSource) {
        JSONObject valueObj = null;
        try {
            valueObj = new JSONObject(dataSource);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RelativeLayout.LayoutParams params = buildLayoutParams(item);
        params.width = DimenUtils.scaleSize( item.getWidth());

        final int currentColor = Color.parseColor(item.getColorCode());

        final AutoTextViewS textView = new AutoTextViewS(context);

        // 设置最小字符宽度
        textView.setEmptyWidth(80);

        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtils.scaleSize(item.getTextSize()));
        textView.setTextColor(currentColor);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            textView.setId(View.generateViewId());
        } else {
            textView.setId((int) (System.currentTimeMillis() / 323456) + item.getId());
        }
        textView.setEllipsize(TextUtils.TruncateAt.END);
        applyPadding(textView, item);
        applyGravity(textView,item);
        int maxLine = 0;
        // newmaxLine wins over maxLine. The chosen count also drives the height formula and the
        // line-count check in the layout listener.
        if (item.getNewmaxLine() > 0){
            textView.setMaxLines(item.getNewmaxLine());
            maxLine = item.getNewmaxLine();
        }else {
            if (item.getMaxLine() > 1){
                textView.setMaxLines(item.getMaxLine());
                maxLine = item.getMaxLine();
            } else {
                textView.setSingleLine(true);
                maxLine = 1;
            }
        }

        int lineSpacingExtra = 0;
        // Extra spacing only applies when more than one line is allowed, so single-line views add
        // none to their height.
        if (item.getLineSpacingExtra() > 0 && maxLine > 1) {
            lineSpacingExtra = item.getLineSpacingExtra();
            textView.setLineSpacing(DimenUtils.scaleSize( lineSpacingExtra), 1.0f);
        }

        if (item.getHeight() > 0) {
            params.height = DimenUtils.scaleSize(item.getHeight());
        }else {
            // Example: textSize 24, maxLine 3 and spacing 10 give (24+6)*3 + 2*10 = 110, then
            // scaled.
            params.height = DimenUtils.scaleSize((item.getTextSize() + 6) * maxLine + (maxLine - 1) * lineSpacingExtra);
        }

        String test = item.getText();

        if (TextUtils.isEmpty(test)) {
            test = "";
            if (item.isShowTitle()) test += item.getTitle();

            // Unlike createTextView, a missing key or unparsable data appends 无 here, while an
            // empty value string is appended as it is.
            if (!TextUtils.isEmpty(item.getTitleValueName()) && valueObj != null && valueObj.has(item.getTitleValueName()))
                try {
                    test += valueObj.getString(item.getTitleValueName());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            else test += "无";

            if (item.isShowFoot()) test += item.getFoot();
        }
        final String textToShow = test;
        final int finalMaxLine = maxLine;
        final int finalLineSpacingExtra = lineSpacingExtra;
        // After each layout pass, the listener checks whether the view shows exactly finalMaxLine
        // lines and sizeStr is set. If so, it posts the view id and spacing when sizeStr contains
        // an ellipsis, then removes itself. Otherwise it stays registered and checks again on the
        // next layout.
        textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                if (textView.getLineCount() == finalMaxLine){
                    if (null != textView.sizeStr){
                        if (textView.sizeStr.contains("…") || textView.sizeStr.contains("...")){
                            DetailEventBean bean = new DetailEventBean(0,"");
                            bean.setArg1(finalLineSpacingExtra);
                            bean.setWhat(textView.getId());
                            EventBus.getDefault().post(bean);
                            textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }else textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                }
            }
        });

        // new Handler() binds to the calling thread's Looper, so this method must run on a Looper
        // thread, normally the main thread. The text appears 300 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                textView.setAutoText(textToShow);
            }
        },300);

        return new Object[]{textView, params};
    }

    /**
     * Builds a focusable DetailADview that scales up through a spring on focus. Only a title of
     * detail_rt_ad gets an image, focus wiring, click handling and the lastAdView assignment.
     */
    private static Object[] createAdView(Context context, final LayoutItem item, String dataSource, SpringSystem circle) {
        JSONObject valueObj = null;
        try {
            valueObj = new JSONObject(dataSource);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RelativeLayout.LayoutParams params = buildLayoutParams(item);
        params.height = DimenUtils.scaleSize( item.getHeight());
        params.width = DimenUtils.scaleSize( item.getWidth());

        final DetailADview adView = new DetailADview(context);
        adView.setClipChildren(false);
        adView.setFocusable(true);

        if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.JELLY_BEAN_MR1){
            adView.setId(View.generateViewId());
        }else{
            adView.setId((int)(System.currentTimeMillis()/323456)+item.getId());
        }

        applyPadding(adView, item);

        // Requires a non-empty title and a dataSource that parses as JSON; any exception inside
        // this block is swallowed.
        if (!TextUtils.isEmpty(item.getTitle()) && valueObj != null) {
            try {
                String test = item.getTitle();
                if (test != null){
                    if (test.equals("detail_rt_ad")){
                        // A null or empty ad URL shows the bundled drawable; otherwise the URL is
                        // handed to ImageLoader2 together with that drawable.
                        if (item.getAdImageUrl() == null || item.getAdImageUrl().equals("")) adView.img.setBackgroundResource(R.drawable.detail_rt_ad);
                        else ImageLoader2.getInstance().loadImage(item.getAdImageUrl(),adView.img,R.drawable.detail_rt_ad);

                        adView.setNextFocusUpId(R.id.detail_more_btn);
                        lastAdView = adView;
                        // Posts event code 9 with the ad view id in what. A click posts code 4
                        // with the item's ad product id in arg1.
                        DetailEventBean bean = new DetailEventBean(9,"");
                        bean.setWhat(adView.getId());
                        EventBus.getDefault().post(bean);
                        adView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DetailEventBean videoEvent1 = new DetailEventBean(4,"actionProductId");
                                videoEvent1.setArg1(item.getAdProductId());
                                EventBus.getDefault().post(videoEvent1);
                            }
                        });
                        // Pointing right-focus at itself keeps focus on the ad when the right key
                        // is pressed.
                        adView.setNextFocusRightId(adView.getId());
                        if (item.isAlignParentBottom()) params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    }
                }
            } catch (Exception ignored) {
            }
        }

        final ImageView focus = adView.focus;
        final Spring spring;
        // A spring already tagged on the view is reused, with its listeners cleared so the scale
        // performers are not attached twice. Otherwise a new spring is created from circle and
        // tagged.
        if (null != adView.getTag(R.id.spring_tag)){
            spring = (Spring) adView.getTag(R.id.spring_tag);
            spring.removeAllListeners();
        } else {
            spring = circle.createSpring();
            adView.setTag(R.id.spring_tag, spring);
        }
        // Each Performer copies the spring's current value into the view's scaleX or scaleY.
        spring.addListener(new Performer(adView, View.SCALE_X));
        spring.addListener(new Performer(adView, View.SCALE_Y));

        adView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus shows the focus image, resets the spring to 1 with no velocity and
                // drives it to 1.1 (10% larger). Losing focus hides the image and drives the
                // spring back to 1.
                if (hasFocus){
                    focus.setVisibility(View.VISIBLE);
                    spring.setVelocity(0);
                    spring.setCurrentValue(1);
                    spring.setEndValue(1.1);
                }else {
                    focus.setVisibility(View.GONE);
                    spring.setEndValue(1);
                }
            }
        });
        return new Object[]{adView, params};
    }

    private static void applyPadding(View view, LayoutItem item) {
        view.setPadding( DimenUtils.scaleSize( item.getPaddingLeft()), DimenUtils.scaleSize( item.getPaddingTop()), DimenUtils.scaleSize(item.getPaddingRight()), DimenUtils.scaleSize(item.getPaddingBottom()));
    }

    /**
     * Horizontal flags are checked first, in the order center, left, right. A vertical flag is
     * only combined in when a horizontal one was set, so vertical-only items keep the default
     * gravity. Example: left plus bottom gives LEFT|BOTTOM.
     */
    private static void applyGravity(TextView view, LayoutItem item){
        int gravity = -1;
        if (item.isGravityHorizontalCenter()) gravity = Gravity.CENTER_HORIZONTAL;
        else if (item.isGravityLeft()) gravity = Gravity.LEFT;
        else if (item.isGravityRight())gravity = Gravity.RIGHT;

        if (item.isGravityVerticalCenter()) {
            if (gravity != -1) gravity |= Gravity.CENTER_VERTICAL;
        } else if (item.isGravityTop()) {
            if (gravity != -1) gravity |= Gravity.TOP;
        } else if (item.isGravityBottom()){
            if (gravity != -1) gravity |= Gravity.BOTTOM;
        }

        if (gravity != -1) view.setGravity(gravity);
    }

    /**
     * Width and height are passed unscaled, and each caller then replaces both with scaled values.
     * Zero margins are skipped and stay at the default 0.
     */
    private static RelativeLayout.LayoutParams buildLayoutParams(LayoutItem item) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(item.getWidth(), item.getHeight());
        if (item.getMarginLeft() != 0) params.leftMargin = DimenUtils.scaleSize( item.getMarginLeft());
        if (item.getMargintTop() != 0) params.topMargin = DimenUtils.scaleSize( item.getMargintTop());
        if (item.getMarginRight() != 0) params.rightMargin = DimenUtils.scaleSize( item.getMarginRight());
        if (item.getMargintBottom() != 0)  params.bottomMargin = DimenUtils.scaleSize( item.getMargintBottom());

        return params;
    }

}
