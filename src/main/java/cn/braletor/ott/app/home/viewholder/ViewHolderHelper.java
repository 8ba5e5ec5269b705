/*
 * Binds one navigation item at a time onto the home screen's recycled view holders. Each bind sets
 * text, images and corner badges, and clears parts a previous item may have left behind. It then
 * attaches a focus listener that drives a rebound Spring to scale the card, and a click listener
 * that usually calls openNavigationAction. Many binders keep one Spring per item view in the
 * R.id.spring_tag tag and strip its listeners before adding new Performers, so rebinding the same
 * view never stacks animations. The record row reads the shared BaseApplication.playRecord, and
 * refreshRecordItem patches that row in place after bindRecordItem has built it.
 * openNavigationAction reports the click and then either starts an activity directly or hands the
 * action and its URL-encoded parameters to BaseActivity.startActionWithParams.
 */
package cn.braletor.ott.app.home.viewholder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.braletor.ott.FinishEvent;
import cn.braletor.ott.app.home.AppLaunchUtils;
import cn.braletor.ott.app.home.AreaActivity;
import cn.braletor.ott.app.home.HomeApplication;
import cn.braletor.ott.app.home.HomeBaseAct;
import cn.braletor.ott.app.home.ImageSizes;
import cn.braletor.ott.app.home.event.ExitEvent;
import cn.braletor.ott.app.home.bean.LayoutItem;
import cn.braletor.ott.app.list.bean.RecordItemBean;
import cn.braletor.ott.app.home.bean.SwitcherItemBean;
import cn.braletor.ott.app.home.view.SwitcherViewWidget;
import cn.braletor.ott.bean.Action;
import cn.braletor.ott.bean.NavigationInfoItemBean;
import cn.braletor.ott.lib.DimenUtils;
import cn.braletor.ott.lib.ErrorReporter;
import cn.braletor.ott.lib.ImageLoader2;
import cn.braletor.ott.lib.ImageUrlUtil;
import cn.braletor.ott.lib.base.BaseActivity;
import cn.braletor.ott.lib.base.BaseApplication;
import cn.braletor.ott.lib.utils.DeviceUtils;
import cn.braletor.ott.lib.utils.LogUtils2;
import cn.braletor.ott.lib.utils.MarqueeUtil;
import cn.braletor.ott.lib.utils.TimeFormatUtil;
import cn.braletor.ott.lib.wigdets.AlwaysMarqueeTextView;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringSystem;
import com.tumblr.backboard.performer.Performer;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no instance state: every member is static. Callers pass in the context, holder, item and
 * SpringSystem on each call, and the only state kept between calls lives in view tags, listeners
 * and the shared play record.
 */
public class ViewHolderHelper {

    /**
     * Integer codes for the home list's row kinds. The values 0 to 18 and the exit row's 100 are
     * all distinct, so each can key its own holder layout. A new kind needs a value not used here.
     */
    public static final int common_viewType = 0;
    public static final int title_viewType = 1;
    public static final int person_viewType = 2;
    public static final int reflection_viewType = 3;
    public static final int record_viewType = 4;
    public static final int switcher_viewType = 5;
    public static final int viewpager_viewType = 6;
    public static final int commonList_viewType = 7;
    public static final int bottom_viewType = 8;
    public static final int layer_viewType = 9;
    public static final int persontag_viewType = 10;
    public static final int tag_viewType = 11;
    public static final int space_viewType = 12;
    public static final int commonList2_viewType = 13;
    public static final int common_textView_ViewType = 14;
    public static final int circle_text_viewType = 15;
    public static final int scroll_horizontal_viewType = 16;
    public static final int image_focus_viewType = 17;
    public static final int scroll_horizontal2_viewType = 18;
    public static final int app_exit_solid_viewType = 100;

    /**
     * Log tag passed to the LogUtils2 calls in the exit handler and in the news branch of
     * openNavigationAction.
     */
    private static final String TAG = "ViewHolderHelper";

    /**
     * Fills the exit row and wires its two buttons. The OK path casts context to BaseActivity, so
     * this row must be bound with an activity of that type, or the first click throws
     * ClassCastException.
     */
    public static void bindExitButtons(final Context context, ExitHolder vh, final NavigationInfoItemBean item) {
        TextView desc = vh.textView;
        // Uses the server-supplied display name when it is non-empty, including whitespace-only
        // text. Otherwise it falls back to the built-in exit prompt string.
        if (!TextUtils.isEmpty(item.getDisplayName())) {
            desc.setText(item.getDisplayName());
        } else {
            desc.setText(desc.getResources().getString(R.string.home_exit_desc_text));
        }
        View btn1 = vh.okButton;
        View btn2 = vh.cancelButton;
        // The OK path posts FinishEvent, reports the click, posts ExitEvent(true), finishes this
        // activity and calls the application's exit last. The events and the report therefore go
        // out while the activity has not yet been asked to finish.
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils2.logInfo(TAG, "DemoTV高清影视应用正常退出!");
                EventBus.getDefault().post(new FinishEvent());
                ErrorReporter.reportExitClick(context);
                EventBus.getDefault().post(new ExitEvent(true));
                ((BaseActivity)context).finish();
                HomeApplication.getInstance().exit(context);
            }
        });
        // Cancel posts the same ExitEvent(true) as OK, so subscribers can't tell the two buttons
        // apart from that event. Only FinishEvent, finish() and the application exit are unique to
        // OK.
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ErrorReporter.reportGoOnClick(context);
                EventBus.getDefault().post(new ExitEvent(true));
            }
        });
    }

    /**
     * Delegates to the holder: the title comes from the navigation name and the holder's own
     * bindData loads the rest of the item.
     */
    public static void bindNavTitle(Context context, ScrollHorizontalViewHolder vh, NavigationInfoItemBean item) {
        vh.setTitle(item.getNavName());
        vh.bindData(item);
    }

    /**
     * Same delegation for the other horizontal-scroll holder: the title is the navigation name,
     * and loadContents fills the row from the item.
     */
    public static void bindNavItem(Context context, ScrollHorizontalHolder vh, NavigationInfoItemBean item) {
        vh.bindTitle(item.getNavName());
        vh.loadContents(item);
    }

    /**
     * Sets only the title text from the item's name. No focus animation, image or click handler is
     * attached.
     */
    public static void bindTextOnly(Context context, boolean isFor4k, TitleViewHolder titleViewHolder, NavigationInfoItemBean item, SpringSystem mSpringSystem) {
        titleViewHolder.titleText.setText(item.getName());
    }

    /**
     * Binds an image-only card. The background image goes into img, with a placeholder picked from
     * the layout cell's column and row counts. The focus-state artwork goes into vh.focus on a
     * transparent placeholder, and that view is visible only while the card holds focus.
     */
    public static void bindImageItem(final Context context, final ImageFocusHolder vh, final NavigationInfoItemBean item, LayoutItem itemContainer, SpringSystem mSpringSystem) {
        final View item_view = vh.itemView;
        // An empty background URL skips the load, so img keeps whatever it showed before. The same
        // applies to the focus image below.
        if (!TextUtils.isEmpty(item.getImgBack())) {
            ImageLoader2.getInstance().load(item.getImgBack(), vh.img, ImageSizes.getPlaceholder(itemContainer.getC(), itemContainer.getR()));
        }

        if (!TextUtils.isEmpty(item.getImg())) {
            ImageLoader2.getInstance().load(item.getImg(), vh.focus, R.color.transparent);
        }

        final Spring scaleSpring;
        // A recycled item view already carries its Spring in the tag. Its old listeners are
        // removed so the two Performers added next are the only ones driving the scale; without
        // this, each rebind would add another pair animating the same properties. A fresh view
        // gets a new Spring from the shared system, stored for later binds.
        if (item_view.getTag(R.id.spring_tag) != null) {
            scaleSpring = (Spring) item_view.getTag(R.id.spring_tag);
            scaleSpring.removeAllListeners();
        } else {
            scaleSpring = mSpringSystem.createSpring();
            item_view.setTag(R.id.spring_tag, scaleSpring);
        }
        scaleSpring.addListener(new Performer(item_view, View.SCALE_X));
        scaleSpring.addListener(new Performer(item_view, View.SCALE_Y));
        // On focus, velocity is zeroed and the current value pinned to 1 before a new end value is
        // set. Each focus therefore animates from rest, even if a blur animation is still running.
        // The target scale comes from getFocusScale of the view's measured width. On blur only the
        // end value changes, so the card springs back from wherever it is.
        vh.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) {
                    vh.focus.setVisibility(View.VISIBLE);
                    scaleSpring.setVelocity(0);
                    scaleSpring.setCurrentValue(1);
                    scaleSpring.setEndValue(ImageUrlUtil.getFocusScale(item_view.getWidth()));
                } else {
                    vh.focus.setVisibility(View.GONE);
                    scaleSpring.setEndValue(1);
                }
            }
        });

        // Clicks go through openNavigationAction, which reports the click and routes by the item's
        // action.
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openNavigationAction(context, item);
            }
        });
    }

    /**
     * Binds a list card with an image area above a caption. Every optional part is first hidden
     * and the caption reset to its unfocused color, transparent background and one line. A
     * recycled holder would otherwise keep the previous item's caption, badges and focus styling.
     */
    public static void bindTitleItem(Context context, boolean isFor4k, HomeListItem2Holder vh, NavigationInfoItemBean item, SpringSystem mSpringSystem, LayoutItem itemContainer) {
        final View item_view = vh.itemView;
        final TextView textView = vh.textView;
        textView.setVisibility(View.GONE);
        ImageView icon1 = vh.icon1;
        icon1.setVisibility(View.GONE);
        ImageView icon3 = vh.icon3;
        icon3.setVisibility(View.GONE);
        ImageView icon2 = vh.icon2;
        icon2.setVisibility(View.GONE);
        ImageView icon4 = vh.icon4;
        icon4.setVisibility(View.GONE);
        textView.setTextColor(context.getResources().getColor(R.color.home_text_color2));
        textView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        textView.setMaxLines(1);


        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) vh.imgLayout.getLayoutParams();
        // First estimate of the image area height, from the cell's row count. 14.2f widened to
        // double is slightly below 14.2, so r = 20 gives 283.99999… − 24 − 85 = 174.99999…, which
        // the cast truncates to 174 before scaleSize converts it for the screen.
        params.height = DimenUtils.scaleSize((int) ((itemContainer.getR() * (double) 14.2f) - 24 - 85));
        vh.imgLayout.setLayoutParams(params);

        // Runs after the next layout pass, when the item view has a real height. The image area is
        // then set to that height minus the scaled 85, replacing the estimate above. Layout params
        // are reassigned only when the value differs, so an already correct height triggers no
        // further layout request. Any exception, such as params that are not RelativeLayout ones,
        // is swallowed.
        item_view.post(new Runnable() {
            @Override
            public void run() {
                try {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) vh.imgLayout.getLayoutParams();
                    int toHe = item_view.getHeight() - DimenUtils.scaleSize(85);
                    if (params.height != toHe) {
                        params.height = item_view.getHeight() - DimenUtils.scaleSize(85);
                        vh.imgLayout.setLayoutParams(params);
                    }
                } catch (Exception e) {

                }
            }
        });

        // Caption text is the first non-empty of display name, slogan and name. If all three are
        // empty the caption stays hidden from the reset above.
        if (isFor4k) {
            if (!TextUtils.isEmpty(item.getDisplayName())) {
                textView.setVisibility(View.VISIBLE);
                textView.setText(item.getDisplayName());
            } else if (!TextUtils.isEmpty(item.getSlogan())) {
                textView.setVisibility(View.VISIBLE);
                textView.setText(item.getSlogan());
            } else if (!TextUtils.isEmpty(item.getName())) {
                textView.setVisibility(View.VISIBLE);
                textView.setText(item.getName());
            }
            final Spring scaleSpring;
            if (item_view.getTag(R.id.spring_tag) != null) {
                scaleSpring = (Spring) item_view.getTag(R.id.spring_tag);
                scaleSpring.removeAllListeners();
            } else {
                scaleSpring = mSpringSystem.createSpring();
                item_view.setTag(R.id.spring_tag, scaleSpring);
            }
            final View focus = vh.focus;
            final ImageView img = vh.img;
            scaleSpring.addListener(new Performer(item_view, View.SCALE_X));
            scaleSpring.addListener(new Performer(item_view, View.SCALE_Y));
            // Focus uses a fixed 1.06 scale target, not getFocusScale. It also turns the caption
            // white on its highlight background and lets it grow to two lines.
            item_view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        scaleSpring.setVelocity(0);
                        scaleSpring.setCurrentValue(1);
                        scaleSpring.setEndValue(1.06);
                        textView.setTextColor(context.getResources().getColor(R.color.white));
                        textView.setBackgroundColor(context.getResources().getColor(R.color.home_list_item2_bg_color));
                        textView.setMaxLines(2);
                        // Posted so that the caption's height has been remeasured with two lines
                        // before the focus frame is sized. isFocused is checked again because
                        // focus may have moved on before the runnable ran. Frame height = caption
                        // height + image height − the frame's top and bottom margins; for example
                        // 60 + 300 − 4 − 4 = 352.
                        textView.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (item_view.isFocused()) {
                                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) focus.getLayoutParams();
                                        params.height = textView.getHeight() + vh.img.getHeight() - params.bottomMargin - params.topMargin;
                                        focus.setLayoutParams(params);
                                        focus.setVisibility(View.VISIBLE);
                                    }
                                } catch (Exception e) {

                                }
                            }
                        });
                    } else {
                        // Blur restores exactly the unfocused styling that the top of the method
                        // resets to, so a focused card and a freshly bound one look the same after
                        // blur.
                        focus.setVisibility(View.GONE);
                        scaleSpring.setEndValue(1);
                        textView.setTextColor(context.getResources().getColor(R.color.home_text_color2));
                        textView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                        textView.setMaxLines(1);
                    }
                }
            });
            // With no image URL, the size-based placeholder resource is loaded as the final image,
            // so a recycled view never shows the previous item's picture.
            if (!TextUtils.isEmpty(item.getImg())) {
                ImageLoader2.getInstance().load(item.getImg(), img, ImageSizes.getListPlaceholder(itemContainer.getC(), itemContainer.getR()));
            } else {
                ImageLoader2.getInstance().loadResource(ImageSizes.getListPlaceholder(itemContainer.getC(), itemContainer.getR()), img);
            }

            // Each corner badge is made visible only when its URL is non-empty. Otherwise its
            // drawable is cleared to transparent and it stays hidden from the reset, so a badge
            // from a previous item can't show through.
            if (!TextUtils.isEmpty(item.getTopLeftCorner())) {
                icon1.setVisibility(View.VISIBLE);
                ImageLoader2.getInstance().loadCornerIcon(item.getTopLeftCorner(), icon1);
            } else {
                icon1.setImageResource(R.color.transparent);
            }
            if (!TextUtils.isEmpty(item.getTopRightCorner())) {
                icon2.setVisibility(View.VISIBLE);
                ImageLoader2.getInstance().loadCornerIcon(item.getTopRightCorner(), icon2);
            } else {
                icon2.setImageResource(R.color.transparent);
            }
            if (!TextUtils.isEmpty(item.getBottomLeftCorner())) {
                icon3.setVisibility(View.VISIBLE);
                ImageLoader2.getInstance().loadCornerIcon(item.getBottomLeftCorner(), icon3);
            } else {
                icon3.setImageResource(R.color.transparent);
            }
            if (!TextUtils.isEmpty(item.getBottomRightCorner())) {
                icon4.setVisibility(View.VISIBLE);
                ImageLoader2.getInstance().loadCornerIcon(item.getBottomRightCorner(), icon4);
            } else {
                icon4.setImageResource(R.color.transparent);
            }

            // Logs the image's measured size on each click before opening the item's action.
            item_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LogUtils2.logDebugWithDefaultTag("-------------w : " + vh.img.getWidth() + " , h : " + vh.img.getHeight());
                    openNavigationAction(context, item);
                }
            });
        } else {
            // Outside 4K mode only the placeholder is shown. Caption and badges stay hidden from
            // the reset, and no focus or click listener is set in this branch.
            ImageLoader2.getInstance().loadResource(ImageSizes.getListPlaceholder(itemContainer.getC(), itemContainer.getR()), vh.img);
        }
    }

    /**
     * Same card as bindTitleItem, with the 4K branch applied regardless of isFor4k. The layout
     * cell is given as separate column and row values instead of a LayoutItem.
     */
    public static void bindTitleItemAt(Context context, boolean isFor4k, HomeListItem2Holder vh, NavigationInfoItemBean item, SpringSystem mSpringSystem, int column, int row) {
        final View item_view = vh.itemView;
        final TextView textView = vh.textView;
        textView.setVisibility(View.GONE);
        ImageView icon1 = vh.icon1;
        icon1.setVisibility(View.GONE);
        ImageView icon3 = vh.icon3;
        icon3.setVisibility(View.GONE);
        ImageView icon2 = vh.icon2;
        icon2.setVisibility(View.GONE);
        ImageView icon4 = vh.icon4;
        icon4.setVisibility(View.GONE);

        textView.setTextColor(context.getResources().getColor(R.color.home_text_color2));
        textView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        textView.setMaxLines(1);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) vh.imgLayout.getLayoutParams();
        // Here row is used directly as a pixel height: row = 400 gives 400 − scaleSize(85). The
        // posted runnable below then corrects the height from the view's measured height, as in
        // bindTitleItem.
        params.height = row - DimenUtils.scaleSize(85);
        vh.imgLayout.setLayoutParams(params);

        item_view.post(new Runnable() {
            @Override
            public void run() {
                try {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) vh.imgLayout.getLayoutParams();
                    int toHe = item_view.getHeight() - DimenUtils.scaleSize(85);
                    if (params.height != toHe) {
                        params.height = item_view.getHeight() - DimenUtils.scaleSize(85);
                        vh.imgLayout.setLayoutParams(params);
                    }
                } catch (Exception e) {

                }
            }
        });

        // Same caption priority as bindTitleItem: display name, then slogan, then name. If none is
        // set, the caption stays hidden.
        if (!TextUtils.isEmpty(item.getDisplayName())) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(item.getDisplayName());
        } else if (!TextUtils.isEmpty(item.getSlogan())) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(item.getSlogan());
        } else if (!TextUtils.isEmpty(item.getName())) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(item.getName());
        }
        // Reuses the view's tagged Spring and clears its listeners, or creates and tags a new one,
        // so rebinding never stacks scale animations.
        final Spring scaleSpring;
        if (item_view.getTag(R.id.spring_tag) != null) {
            scaleSpring = (Spring) item_view.getTag(R.id.spring_tag);
            scaleSpring.removeAllListeners();
        } else {
            scaleSpring = mSpringSystem.createSpring();
            item_view.setTag(R.id.spring_tag, scaleSpring);
        }
        final View focus = vh.focus;
        final ImageView img = vh.img;
        scaleSpring.addListener(new Performer(item_view, View.SCALE_X));
        scaleSpring.addListener(new Performer(item_view, View.SCALE_Y));
        // Same fixed 1.06 focus scale and two-line caption as bindTitleItem. The focus frame is
        // sized from the caption and image heights once the caption has relaid out.
        item_view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    scaleSpring.setVelocity(0);
                    scaleSpring.setCurrentValue(1);
                    scaleSpring.setEndValue(1.06);
                    textView.setTextColor(context.getResources().getColor(R.color.white));
                    textView.setBackgroundColor(context.getResources().getColor(R.color.home_list_item2_bg_color));
                    textView.setMaxLines(2);
                    textView.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (item_view.isFocused()) {
                                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) focus.getLayoutParams();
                                    params.height = textView.getHeight() + vh.img.getHeight() - params.bottomMargin - params.topMargin;
                                    focus.setLayoutParams(params);
                                    focus.setVisibility(View.VISIBLE);
                                }
                            } catch (Exception e) {

                            }
                        }
                    });
                } else {
                    focus.setVisibility(View.GONE);
                    scaleSpring.setEndValue(1);
                    textView.setTextColor(context.getResources().getColor(R.color.home_text_color2));
                    textView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                    textView.setMaxLines(1);
                }
            }
        });
        // Placeholder selection uses the given column and row in place of the LayoutItem's counts.
        if (!TextUtils.isEmpty(item.getImg())) {
            ImageLoader2.getInstance().load(item.getImg(), img, ImageSizes.getListPlaceholder(column, row));
        } else {
            ImageLoader2.getInstance().loadResource(ImageSizes.getListPlaceholder(column, row), img);
        }

        // Badge handling matches bindTitleItem: a badge shows only with a URL, and an empty one is
        // cleared to transparent and left hidden.
        if (!TextUtils.isEmpty(item.getTopLeftCorner())) {
            icon1.setVisibility(View.VISIBLE);
            ImageLoader2.getInstance().loadCornerIcon(item.getTopLeftCorner(), icon1);
        } else {
            icon1.setImageResource(R.color.transparent);
        }
        if (!TextUtils.isEmpty(item.getTopRightCorner())) {
            icon2.setVisibility(View.VISIBLE);
            ImageLoader2.getInstance().loadCornerIcon(item.getTopRightCorner(), icon2);
        } else {
            icon2.setImageResource(R.color.transparent);
        }
        if (!TextUtils.isEmpty(item.getBottomLeftCorner())) {
            icon3.setVisibility(View.VISIBLE);
            ImageLoader2.getInstance().loadCornerIcon(item.getBottomLeftCorner(), icon3);
        } else {
            icon3.setImageResource(R.color.transparent);
        }
        if (!TextUtils.isEmpty(item.getBottomRightCorner())) {
            icon4.setVisibility(View.VISIBLE);
            ImageLoader2.getInstance().loadCornerIcon(item.getBottomRightCorner(), icon4);
        } else {
            icon4.setImageResource(R.color.transparent);
        }

        // Logs the image's measured size on each click and opens the item's action.
        item_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtils2.logDebugWithDefaultTag("-------------w : " + vh.img.getWidth() + " , h : " + vh.img.getHeight());
                openNavigationAction(context, item);
            }
        });
    }

    /**
     * Binds an image card whose title sits over a shadow strip. Title and shadow appear only when
     * a display name exists. The four corner badges follow the same show-or-clear rule as the
     * other cards.
     */
    public static void bindCornerItem(final Context context, boolean isFor4k, HorizontalItemHolder vh, final NavigationInfoItemBean item, SpringSystem mSpringSystem, LayoutItem layoutItem) {
        final View item_view = vh.itemView;
        View titleShadow = vh.shadow;
        titleShadow.setVisibility(View.GONE);
        TextView title = vh.title;
        title.setVisibility(View.GONE);
        ImageView icon1 = vh.icon1;
        icon1.setVisibility(View.GONE);
        ImageView icon3 = vh.icon3;
        icon3.setVisibility(View.GONE);
        ImageView icon2 = vh.icon2;
        icon2.setVisibility(View.GONE);
        ImageView icon4 = vh.icon4;
        icon4.setVisibility(View.GONE);

        if (isFor4k) {
            if (!TextUtils.isEmpty(item.getDisplayName())) {
                titleShadow.setVisibility(View.VISIBLE);
                title.setVisibility(View.VISIBLE);
                title.setText(item.getDisplayName());
            }

            // Shares one Spring per item view through the tag. Old listeners are stripped before
            // the two scale Performers are added.
            final Spring scaleSpring;
            if (item_view.getTag(R.id.spring_tag) != null) {
                scaleSpring = (Spring) item_view.getTag(R.id.spring_tag);
                scaleSpring.removeAllListeners();
            } else {
                scaleSpring = mSpringSystem.createSpring();
                item_view.setTag(R.id.spring_tag, scaleSpring);
            }

            final View focus = vh.focus;
            final ImageView img = vh.img;
            scaleSpring.addListener(new Performer(item_view, View.SCALE_X));
            scaleSpring.addListener(new Performer(item_view, View.SCALE_Y));
            // Focus shows the frame and scales to getFocusScale of the current width, starting
            // from a reset scale of 1. Blur hides the frame and eases back to 1.
            vh.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        focus.setVisibility(View.VISIBLE);
                        scaleSpring.setVelocity(0);
                        scaleSpring.setCurrentValue(1);
                        scaleSpring.setEndValue(ImageUrlUtil.getFocusScale(item_view.getWidth()));
                    } else {
                        focus.setVisibility(View.GONE);
                        scaleSpring.setEndValue(1);
                    }
                }
            });

            // An empty image URL falls back to the size-based placeholder resource, so the card
            // never keeps a stale picture.
            if (!TextUtils.isEmpty(item.getImg())) {
                ImageLoader2.getInstance().load(item.getImg(), img, ImageSizes.getPlaceholder(layoutItem.getC(), layoutItem.getR()));
            } else {
                ImageLoader2.getInstance().loadResource(ImageSizes.getPlaceholder(layoutItem.getC(), layoutItem.getR()), img);
            }

            if (!TextUtils.isEmpty(item.getTopLeftCorner())) {
                icon1.setVisibility(View.VISIBLE);
                ImageLoader2.getInstance().loadCornerIcon(item.getTopLeftCorner(), icon1);
            } else {
                icon1.setImageResource(R.color.transparent);
            }
            if (!TextUtils.isEmpty(item.getTopRightCorner())) {
                icon2.setVisibility(View.VISIBLE);
                ImageLoader2.getInstance().loadCornerIcon(item.getTopRightCorner(), icon2);
            } else {
                icon2.setImageResource(R.color.transparent);
            }
            if (!TextUtils.isEmpty(item.getBottomLeftCorner())) {
                icon3.setVisibility(View.VISIBLE);
                ImageLoader2.getInstance().loadCornerIcon(item.getBottomLeftCorner(), icon3);
            } else {
                icon3.setImageResource(R.color.transparent);
            }
            if (!TextUtils.isEmpty(item.getBottomRightCorner())) {
                icon4.setVisibility(View.VISIBLE);
                ImageLoader2.getInstance().loadCornerIcon(item.getBottomRightCorner(), icon4);
            } else {
                icon4.setImageResource(R.color.transparent);
            }

            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Matched by string against the name of the upgrade-setting action. That one
                    // action starts the upgrade manager with the code 8 instead of going through
                    // openNavigationAction, so it produces no click report from there.
                    if(Action.getActionName(Action.OPEN_NORMAL_UPGRADE_SETTING).equals(item.getAction())){
                        BaseApplication.getUpgradeManager().startUpgrade(8);
                    }else {
                        openNavigationAction(context, item);
                    }
                }
            });
        } else {
            // Outside 4K mode only the placeholder is loaded. Title, shadow and badges stay hidden
            // from the reset.
            ImageLoader2.getInstance().loadResource(ImageSizes.getPlaceholder(layoutItem.getC(), layoutItem.getR()), vh.img);
        }
    }

    /**
     * Column-and-row variant of bindCornerItem. It applies the 4K path regardless of isFor4k and
     * has no upgrade-setting special case: every click goes to openNavigationAction.
     */
    public static void bindCornerItemAt(Context context, boolean isFor4k, HorizontalItemHolder vh, final NavigationInfoItemBean item, SpringSystem mSpringSystem, int column, int row) {
        final View item_view = vh.itemView;
        View titleShadow = vh.shadow;
        titleShadow.setVisibility(View.GONE);
        TextView title = vh.title;
        title.setVisibility(View.GONE);
        ImageView icon1 = vh.icon1;
        icon1.setVisibility(View.GONE);
        ImageView icon3 = vh.icon3;
        icon3.setVisibility(View.GONE);
        ImageView icon2 = vh.icon2;
        icon2.setVisibility(View.GONE);
        ImageView icon4 = vh.icon4;
        icon4.setVisibility(View.GONE);

        // Title and its shadow are shown together, and only when a display name exists.
        if (!TextUtils.isEmpty(item.getDisplayName())) {
            titleShadow.setVisibility(View.VISIBLE);
            title.setVisibility(View.VISIBLE);
            title.setText(item.getDisplayName());
        }

        // Same per-view Spring reuse through the tag as the other binders.
        final Spring scaleSpring;
        if (item_view.getTag(R.id.spring_tag) != null) {
            scaleSpring = (Spring) item_view.getTag(R.id.spring_tag);
            scaleSpring.removeAllListeners();
        } else {
            scaleSpring = mSpringSystem.createSpring();
            item_view.setTag(R.id.spring_tag, scaleSpring);
        }

        final View focus = vh.focus;
        final ImageView img = vh.img;
        scaleSpring.addListener(new Performer(item_view, View.SCALE_X));
        scaleSpring.addListener(new Performer(item_view, View.SCALE_Y));
        // Focus shows the frame and scales from 1 to getFocusScale(width). Blur hides the frame
        // and eases back to 1.
        vh.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    focus.setVisibility(View.VISIBLE);
                    scaleSpring.setVelocity(0);
                    scaleSpring.setCurrentValue(1);
                    scaleSpring.setEndValue(ImageUrlUtil.getFocusScale(item_view.getWidth()));
                } else {
                    focus.setVisibility(View.GONE);
                    scaleSpring.setEndValue(1);
                }
            }
        });

        // Placeholder for an empty image URL is chosen from the given column and row.
        if (!TextUtils.isEmpty(item.getImg())) {
            ImageLoader2.getInstance().load(item.getImg(), img, ImageSizes.getPlaceholder(column, row));
        } else {
            ImageLoader2.getInstance().loadResource(ImageSizes.getPlaceholder(column, row), img);
        }

        // Badges follow the same show-or-clear rule as bindCornerItem.
        if (!TextUtils.isEmpty(item.getTopLeftCorner())) {
            icon1.setVisibility(View.VISIBLE);
            ImageLoader2.getInstance().loadCornerIcon(item.getTopLeftCorner(), icon1);
        } else {
            icon1.setImageResource(R.color.transparent);
        }
        if (!TextUtils.isEmpty(item.getTopRightCorner())) {
            icon2.setVisibility(View.VISIBLE);
            ImageLoader2.getInstance().loadCornerIcon(item.getTopRightCorner(), icon2);
        } else {
            icon2.setImageResource(R.color.transparent);
        }
        if (!TextUtils.isEmpty(item.getBottomLeftCorner())) {
            icon3.setVisibility(View.VISIBLE);
            ImageLoader2.getInstance().loadCornerIcon(item.getBottomLeftCorner(), icon3);
        } else {
            icon3.setImageResource(R.color.transparent);
        }
        if (!TextUtils.isEmpty(item.getBottomRightCorner())) {
            icon4.setVisibility(View.VISIBLE);
            ImageLoader2.getInstance().loadCornerIcon(item.getBottomRightCorner(), icon4);
        } else {
            icon4.setImageResource(R.color.transparent);
        }

        // Clicks open the item's action directly.
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openNavigationAction(context, item);
            }
        });
    }

    /**
     * Binds a text card. In 4K mode the title is set from the display name as given, with no empty
     * check. The image, or a plain white fill, is loaded, and focus scales the card. The click
     * listener installed here has an empty body, so it replaces any earlier handler and clicks do
     * nothing.
     */
    public static void bindTextItem(Context context, boolean isFor4k, HorizontalItemHolder vh, NavigationInfoItemBean item, SpringSystem mSpringSystem) {
        final View item_view = vh.itemView;
        if (isFor4k) {
            vh.title.setText(item.getDisplayName());
            // Reuses or creates the tagged Spring and clears its old listeners before adding the
            // two scale Performers.
            final Spring scaleSpring;
            if (item_view.getTag(R.id.spring_tag) != null) {
                scaleSpring = (Spring) item_view.getTag(R.id.spring_tag);
                scaleSpring.removeAllListeners();
            } else {
                scaleSpring = mSpringSystem.createSpring();
                item_view.setTag(R.id.spring_tag, scaleSpring);
            }
            final View focus = vh.focus;
            scaleSpring.addListener(new Performer(item_view, View.SCALE_X));
            scaleSpring.addListener(new Performer(item_view, View.SCALE_Y));
            // Focus zeroes velocity, shows the frame and animates from 1 to getFocusScale(width).
            // Blur hides the frame and eases back to 1.
            item_view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        scaleSpring.setVelocity(0);
                        focus.setVisibility(View.VISIBLE);
                        scaleSpring.setCurrentValue(1);
                        scaleSpring.setEndValue(ImageUrlUtil.getFocusScale(item_view.getWidth()));
                    } else {
                        focus.setVisibility(View.GONE);
                        scaleSpring.setEndValue(1);
                    }
                }
            });

            // White is both the placeholder while loading and the fill when no image URL exists.
            if (!TextUtils.isEmpty(item.getImg())) {
                ImageLoader2.getInstance().load(item.getImg(), vh.img, R.color._white);
            } else {
                vh.img.setImageResource(R.color._white);
            }

            item_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        } else {
            // Outside 4K mode both the image and its reflection are set to white, and the
            // reflection is hidden.
            vh.img.setImageResource(R.color._white);
            vh.reflectionImg.setImageResource(R.color._white);
            vh.reflectionImg.setVisibility(View.GONE);
        }
    }

    /**
     * Binds a round portrait card. The four corner badges are hidden and this method never shows
     * them again. The image is loaded through loadCircle, with the round placeholder used while
     * loading and when no URL exists.
     */
    public static void bindScaleItem(final Context context, boolean isFor4k, PersonHolder vh, final NavigationInfoItemBean item, SpringSystem mSpringSystem) {
        final View item_view = vh.itemView;
        ImageView icon1 = vh.icon1;
        icon1.setVisibility(View.GONE);
        ImageView icon3 = vh.icon3;
        icon3.setVisibility(View.GONE);
        ImageView icon2 = vh.icon2;
        icon2.setVisibility(View.GONE);
        ImageView icon4 = vh.icon4;
        icon4.setVisibility(View.GONE);

        // Per-view Spring reuse through the tag, with listeners cleared before the scale
        // Performers are added.
        final Spring scaleSpring;
        if (item_view.getTag(R.id.spring_tag) != null) {
            scaleSpring = (Spring) item_view.getTag(R.id.spring_tag);
            scaleSpring.removeAllListeners();
        } else {
            scaleSpring = mSpringSystem.createSpring();
            item_view.setTag(R.id.spring_tag, scaleSpring);
        }
        final View focus = vh.focus;
        scaleSpring.addListener(new Performer(item_view, View.SCALE_X));
        scaleSpring.addListener(new Performer(item_view, View.SCALE_Y));
        // Focus shows the frame and scales from 1 to getFocusScale(width). Blur hides the frame
        // and eases back to 1.
        item_view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    scaleSpring.setVelocity(0);
                    focus.setVisibility(View.VISIBLE);
                    scaleSpring.setCurrentValue(1);
                    scaleSpring.setEndValue(ImageUrlUtil.getFocusScale(item_view.getWidth()));
                    // On the one device model matched here, ignoring case, the parent is asked to
                    // redraw 150 ms after focus arrives. The cast assumes the item's parent is a
                    // ViewGroup.
                    if(DeviceUtils.getModel().equalsIgnoreCase("rtd299x_tv030")) {
                        ((ViewGroup) item_view.getParent()).postInvalidateDelayed(150);
                    }
                } else {
                    focus.setVisibility(View.GONE);
                    scaleSpring.setEndValue(1);
                }
            }
        });

        // Click opens the item's action.
        item_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openNavigationAction(context, item);
            }
        });
        // Round loading is used when a URL exists. Otherwise the round placeholder is set
        // directly.
        if (!TextUtils.isEmpty(item.getImg())) {
            ImageLoader2.getInstance().loadCircle(item.getImg(), R.drawable.cycle_placeholder, vh.img);
        } else {
            vh.img.setImageResource(R.drawable.cycle_placeholder);
        }

    }

    /**
     * Binds a round image with a caption below it. Scaling, the frame and the device-specific
     * redraw work as in bindScaleItem.
     */
    public static void bindTextImageItem(final Context context, CircleTextHolder vh, final NavigationInfoItemBean item, SpringSystem mSpringSystem) {
        final View item_view = vh.itemView;
        final Spring scaleSpring;
        // Reuses or creates the tagged Spring and clears its listeners so the scale Performers
        // added next are the only ones.
        if (item_view.getTag(R.id.spring_tag) != null) {
            scaleSpring = (Spring) item_view.getTag(R.id.spring_tag);
            scaleSpring.removeAllListeners();
        } else {
            scaleSpring = mSpringSystem.createSpring();
            item_view.setTag(R.id.spring_tag, scaleSpring);
        }
        final TextView textView = vh.textView;
        final View focus = vh.focus;
        scaleSpring.addListener(new Performer(item_view, View.SCALE_X));
        scaleSpring.addListener(new Performer(item_view, View.SCALE_Y));
        // Focus scales from 1 to getFocusScale(width) and shows the frame. Both focus and blur set
        // the caption to home_text_color2. On the one matched device model the parent is redrawn
        // 150 ms after focus.
        item_view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    scaleSpring.setVelocity(0);
                    focus.setVisibility(View.VISIBLE);
                    scaleSpring.setCurrentValue(1);
                    scaleSpring.setEndValue(ImageUrlUtil.getFocusScale(item_view.getWidth()));
                    textView.setTextColor(v.getResources().getColor(R.color.home_text_color2));
                    if(DeviceUtils.getModel().equalsIgnoreCase("rtd299x_tv030")) {
                        ((ViewGroup) item_view.getParent()).postInvalidateDelayed(150);
                    }
                } else {
                    focus.setVisibility(View.GONE);
                    scaleSpring.setEndValue(1);
                    textView.setTextColor(v.getResources().getColor(R.color.home_text_color2));
                }
            }
        });

        // Click opens the item's action.
        item_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openNavigationAction(context, item);
            }
        });
        // Round image load with the round placeholder. With no URL, the placeholder alone is
        // shown.
        if (!TextUtils.isEmpty(item.getImg())) {
            ImageLoader2.getInstance().loadCircle(item.getImg(), R.drawable.cycle_placeholder, vh.img);
        } else {
            vh.img.setImageResource(R.drawable.cycle_placeholder);
        }

        // Caption is the display name, else the slogan. If both are empty the caption's text is
        // not touched by this bind.
        if (!TextUtils.isEmpty(item.getDisplayName())) {
            vh.textView.setText(item.getDisplayName());
        } else if (!TextUtils.isEmpty(item.getSlogan())) {
            vh.textView.setText(item.getSlogan());
        }
    }

    /**
     * Binds a plain text row. Text is the first non-empty of display name, slogan and name. Size
     * and color start at scaled 34 px and white, then actionParams JSON may override them. For
     * example {"p1":"40","p2":"FF0000","p3":"2"} gives size scaleSize(40), color #FF0000 and right
     * alignment.
     */
    public static void bindTextViewItem(CommonTextHolder vh, NavigationInfoItemBean item) {
        TextView textView = vh.textView;
        if (!TextUtils.isEmpty(item.getDisplayName())) {
            textView.setText(item.getDisplayName());
        } else if (!TextUtils.isEmpty(item.getSlogan())) {
            textView.setText(item.getSlogan());
        } else if (!TextUtils.isEmpty(item.getName())) {
            textView.setText(item.getName());
        }
        // Defaults are applied on every bind, before the overrides, so a recycled row doesn't keep
        // the previous item's size or color. Gravity has no such default and changes only when p3
        // is present.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtils.scaleSize(34));
        textView.setTextColor(Color.WHITE);
        if (!TextUtils.isEmpty(item.getActionParams())) {
            JSONObject params;
            try {
                params = new JSONObject(item.getActionParams());
                //p1字段, 字号
                if (params.has("p1")) {
                    String p1 = params.optString("p1", "");
                    // isDigitsOnly rejects signs, spaces and decimals, so only plain non-negative
                    // integers reach valueOf. A digit string too long for int throws
                    // NumberFormatException, which the inner catch absorbs, and the default size
                    // stays.
                    if (!TextUtils.isEmpty(p1) && TextUtils.isDigitsOnly(p1)) {
                        try {
                            int sizePx = Integer.valueOf(p1);
                            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtils.scaleSize(sizePx));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (params.has("p2")) {
                    String p2 = params.optString("p2", "");
                    if (!TextUtils.isEmpty(p2)) {
                        try {
                            // A missing '#' is prefixed, so both "FF0000" and "#FF0000" parse.
                            // Color.parseColor takes six- or eight-digit hex and some color names;
                            // anything else throws IllegalArgumentException, caught here, and the
                            // text keeps white.
                            if (!p2.startsWith("#")) {
                                p2 = "#" + p2;
                            }
                            int color = Color.parseColor(p2);
                            textView.setTextColor(color);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (params.has("p3")) {
                    String p3 = params.optString("p3", "");
                    if (!TextUtils.isEmpty(p3) && TextUtils.isDigitsOnly(p3)) {
                        try {
                            int alignItem = Integer.valueOf(p3);
                            // p3 = 1 centers the text and 2 aligns it right. Any other digit
                            // string, such as 0 or 7, aligns it left; in each case it is centered
                            // vertically.
                            if (alignItem == 1) {//居中
                                textView.setGravity(Gravity.CENTER);
                            } else if (alignItem == 2) {//右对齐
                                textView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                            } else {
                                textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Rebuilds the history row's list from scratch. If a play record exists it comes first,
     * followed by the fixed 全部记录 ("all records") entry, so the list ends with one or two entries.
     * The adapter is then told the whole data set changed.
     */
    public static void bindRecordItem(Context context, boolean isFor4k, RecordHolder vh, NavigationInfoItemBean item, SpringSystem mSpringSystem) {
        vh.records.clear();
        if (BaseApplication.playRecord != null) {
            // Progress is a whole percent. currentPos 1,800,000 of duration 3,600,000 gives
            // 1,800,000 × 100 / 3,600,000 = 50. The 100L keeps the multiply in long arithmetic,
            // and a zero duration yields 0 instead of dividing by zero.
            int progress = (BaseApplication.playRecord.getDuration() == 0) ? 0
                : (int) (BaseApplication.playRecord.getCurrentPos() * 100L / BaseApplication.playRecord.getDuration());

            String infoText;
            // childType 0 shows the watched position as formatted time ("watched to …"). 1 shows
            // the episode number from sid (第…集). Any other value shows the issue number from
            // period (第…期).
            if (BaseApplication.playRecord.getChildType() == 0) {
                infoText = "观看至" + TimeFormatUtil.formatTime(BaseApplication.playRecord.getCurrentPos());
            } else if (BaseApplication.playRecord.getChildType() == 1) {
                infoText = "观看至第" + BaseApplication.playRecord.getSid() + "集";
            } else {
                infoText = "观看至第" + BaseApplication.playRecord.getPeriod() + "期";
            }
            vh.records.add(new RecordItemBean(String.valueOf(BaseApplication.playRecord.getVid()), BaseApplication.playRecord.getVname(),
                    infoText, String.valueOf(BaseApplication.playRecord.getEpgId()), progress, BaseApplication.playRecord.getAction()));
        }
        // The trailing entry is added with or without a play record, so the row always ends with
        // it.
        vh.records.add(new RecordItemBean("全部记录", "", 0, true));
        vh.adapter.notifyDataSetChanged();
    }

    /**
     * Updates the history row without a full rebuild where possible. It expects the one- or
     * two-entry list that bindRecordItem leaves. A single entry means there was no record at bind
     * time: if one has appeared since, the list is rebuilt as record plus trailing entry and fully
     * refreshed.
     */
    public static void refreshRecordItem(RecordHolder vh) {
        if (vh.records.size() == 1) {
            if (BaseApplication.playRecord != null) {
                vh.records.clear();
                // Same progress and label rules as bindRecordItem. For example, childType 1 with
                // sid 12 produces 观看至第12集.
                int progress = (BaseApplication.playRecord.getDuration() == 0) ? 0
                    : (int) (BaseApplication.playRecord.getCurrentPos() * 100L / BaseApplication.playRecord.getDuration());
                String infoText;
                if (BaseApplication.playRecord.getChildType() == 0) {
                    infoText = "观看至" + TimeFormatUtil.formatTime(BaseApplication.playRecord.getCurrentPos());
                } else if (BaseApplication.playRecord.getChildType() == 1) {
                    infoText = "观看至第" + BaseApplication.playRecord.getSid() + "集";
                } else {
                    infoText = "观看至第" + BaseApplication.playRecord.getPeriod() + "期";
                }

                vh.records.add(new RecordItemBean(String.valueOf(BaseApplication.playRecord.getVid()), BaseApplication.playRecord.getVname(),
                        infoText, String.valueOf(BaseApplication.playRecord.getEpgId()), progress, BaseApplication.playRecord.getAction()));
                vh.records.add(new RecordItemBean("全部记录", "", 0, true));
                vh.adapter.notifyDataSetChanged();
            }
        } else {
            // With two entries and a record present, only index 0 is replaced and notified, so the
            // trailing entry's view is left alone.
            if (BaseApplication.playRecord != null) {
                int progress = (BaseApplication.playRecord.getDuration() == 0) ? 0
                    : (int) (BaseApplication.playRecord.getCurrentPos() * 100L / BaseApplication.playRecord.getDuration());
                String infoText;
                if (BaseApplication.playRecord.getChildType() == 0) {
                    infoText = "观看至" + TimeFormatUtil.formatTime(BaseApplication.playRecord.getCurrentPos());
                } else if (BaseApplication.playRecord.getChildType() == 1) {
                    infoText = "观看至第" + BaseApplication.playRecord.getSid() + "集";
                } else {
                    infoText = "观看至第" + BaseApplication.playRecord.getPeriod() + "期";
                }

                vh.records.set(0, new RecordItemBean(String.valueOf(BaseApplication.playRecord.getVid()), BaseApplication.playRecord.getVname(),
                        infoText, String.valueOf(BaseApplication.playRecord.getEpgId()), progress, BaseApplication.playRecord.getAction()));
                vh.adapter.notifyItemChanged(0);
            } else {
                // The record has gone: the trailing entry at index 1 is removed first, then index
                // 0 becomes a fresh trailing entry. This leaves the one-entry shape bindRecordItem
                // gives when there is no record. Removing index 1 before replacing index 0 keeps
                // each adapter notification matched to the list it describes.
                vh.records.remove(1);
                vh.adapter.notifyItemRemoved(1);

                vh.records.set(0, new RecordItemBean("全部记录", "", 0, true));
                vh.adapter.notifyItemChanged(0);
            }
        }
    }

    /**
     * Fills the switcher with four fixed entries, each built from the same image URL for both
     * constructor arguments. The item's own contents are not read. In 4K mode the switcher starts
     * cycling; otherwise it is stopped.
     */
    public static void bindSwitcherItem(Context context, boolean isFor4k, SwitcherViewHolder vh, NavigationInfoItemBean item, SpringSystem mSpringSystem) {
        List<SwitcherItemBean> items = new ArrayList<>();
        SwitcherItemBean switcherItemBean1 = new SwitcherItemBean("http://pic8.ptqy.gitv.tv/common/lego/20170215/0b4fa715f15a4162b4027447a8c13685.jpg"
                , "http://pic8.ptqy.gitv.tv/common/lego/20170215/0b4fa715f15a4162b4027447a8c13685.jpg");
        items.add(switcherItemBean1);
        SwitcherItemBean switcherItemBean2 = new SwitcherItemBean("http://pic2.ptqy.gitv.tv/common/lego/20170210/d40d7a5d403d431fa7cd7d30c96360d6.jpg"
                , "http://pic2.ptqy.gitv.tv/common/lego/20170210/d40d7a5d403d431fa7cd7d30c96360d6.jpg");
        items.add(switcherItemBean2);
        SwitcherItemBean switcherItemBean3 = new SwitcherItemBean("http://pic0.ptqy.gitv.tv/common/lego/20170220/4b23813aaaed4166b07449ff37a80269.jpg"
                , "http://pic0.ptqy.gitv.tv/common/lego/20170220/4b23813aaaed4166b07449ff37a80269.jpg");
        items.add(switcherItemBean3);
        SwitcherItemBean switcherItemBean4 = new SwitcherItemBean("http://pic7.ptqy.gitv.tv/common/lego/20170220/3930ece8d8bd4ed7ab6c80cddcb45c53.jpg"
                , "http://pic7.ptqy.gitv.tv/common/lego/20170220/3930ece8d8bd4ed7ab6c80cddcb45c53.jpg");
        items.add(switcherItemBean4);

        // setData runs before startSwitch or stopSwitch, so switching always begins on the new
        // list.
        SwitcherViewWidget switcherWidget = vh.switcher;
        switcherWidget.setData(items);

        if (isFor4k) {
            switcherWidget.startSwitch();
        } else {
            switcherWidget.stopSwitch();
        }
    }

    /**
     * Binds the banner carousel. Scaling follows the pager's focus but is applied to the whole
     * item view, and a click opens the content on the current page.
     */
    public static void bindViewPagerItem(Context context, boolean isFor4k, BannerViewHolder vh, NavigationInfoItemBean item, SpringSystem mSpringSystem) {
        final View item_view = vh.itemView;
        final Spring scaleSpring;
        // The Spring is set up before the empty-contents check below, so even a holder that
        // returns early gets its scale Performers reset.
        if (item_view.getTag(R.id.spring_tag) != null) {
            scaleSpring = (Spring) item_view.getTag(R.id.spring_tag);
            scaleSpring.removeAllListeners();
        } else {
            scaleSpring = mSpringSystem.createSpring();
            item_view.setTag(R.id.spring_tag, scaleSpring);
        }
        final View focus = vh.focusImage;
        scaleSpring.addListener(new Performer(vh.itemView, View.SCALE_X));
        scaleSpring.addListener(new Performer(vh.itemView, View.SCALE_Y));
        // A null item or missing or empty contents ends the bind here: no items, title, focus
        // listener or click listener are set by this call.
        if(item==null||item.getContents()==null||item.getContents().size()<=0){
            return;
        }
        vh.setItems(item.getContents());

        // The focus listener is on the pager, not on itemView. Focus scales the whole card from 1
        // to getFocusScale(itemView width), shows the focus image and calls pause then resume on
        // the holder. Blur hides the frame and eases the scale back to 1.
        vh.viewPager.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    LogUtils2.logDebugWithDefaultTag("--------------viewPager hasFocus-------------");
                    scaleSpring.setVelocity(0);
                    scaleSpring.setCurrentValue(1);
                    scaleSpring.setEndValue(ImageUrlUtil.getFocusScale(item_view.getWidth()));
                    focus.setVisibility(View.VISIBLE);
                    vh.pause();
                    vh.resume();
                } else {
                    LogUtils2.logDebugWithDefaultTag("--------------viewPager loseFocus-------------");
                    focus.setVisibility(View.GONE);
                    scaleSpring.setEndValue(1);
                }
            }
        });
        // The title shows the first content's display name and is not updated here when the page
        // changes.
        vh.titleView.setText(item.getContents().get(0).getDisplayName());

        vh.viewPager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The banner's navigation name is copied onto the chosen page item before
                    // opening, so the click report in openNavigationAction carries the banner
                    // row's name. A bad current index, or any other failure, is caught and only
                    // printed.
                    item.getContents().get(vh.viewPager.getCurrentItem()).setNavName(item.getNavName());
                    openNavigationAction(context,item.getContents().get(vh.viewPager.getCurrentItem()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Binds a list card whose caption scrolls as a marquee. Each bind hides and stops the marquee
     * and sets the slow speed first, so a recycled card never keeps scrolling text from its last
     * item.
     */
    public static void bindMarqueeItem(final Context context, boolean is4k, HomeListHolder vh, final NavigationInfoItemBean item, SpringSystem mSpringSystem, LayoutItem layoutItem) {
        final View item_view = vh.itemView;
        final AlwaysMarqueeTextView marqueeTextView = vh.marqueeTextView;
        marqueeTextView.setVisibility(View.GONE);
        marqueeTextView.stopMarquee();
        marqueeTextView.setSlowMarqueeSpeed();
        ImageView icon1 = vh.icon1;
        icon1.setVisibility(View.GONE);
        ImageView icon3 = vh.icon3;
        icon3.setVisibility(View.GONE);
        ImageView icon2 = vh.icon2;
        icon2.setVisibility(View.GONE);
        ImageView icon4 = vh.icon4;
        icon4.setVisibility(View.GONE);

        // The caption is shown only when a display name exists.
        if (is4k) {
            if (!TextUtils.isEmpty(item.getDisplayName())) {
                marqueeTextView.setVisibility(View.VISIBLE);
                marqueeTextView.setText(item.getDisplayName());
            }
            // Per-view Spring reuse through the tag, with old listeners removed before the scale
            // Performers are added.
            final Spring scaleSpring;
            if (item_view.getTag(R.id.spring_tag) != null) {
                scaleSpring = (Spring) item_view.getTag(R.id.spring_tag);
                scaleSpring.removeAllListeners();
            } else {
                scaleSpring = mSpringSystem.createSpring();
                item_view.setTag(R.id.spring_tag, scaleSpring);
            }
            final View focus = vh.focus;
            final ImageView img = vh.img;
            scaleSpring.addListener(new Performer(item_view, View.SCALE_X));
            scaleSpring.addListener(new Performer(item_view, View.SCALE_Y));
            // Focus scales from 1 to getFocusScale(width), shows the frame, whitens the caption
            // and starts it scrolling. Blur reverses all four, so the marquee runs only on the
            // focused card.
            item_view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        scaleSpring.setVelocity(0);
                        scaleSpring.setCurrentValue(1);
                        scaleSpring.setEndValue(ImageUrlUtil.getFocusScale(item_view.getWidth()));
                        focus.setVisibility(View.VISIBLE);
                        marqueeTextView.setTextColor(context.getResources().getColor(R.color.white));
                        marqueeTextView.startMarquee();
                    } else {
                        focus.setVisibility(View.GONE);
                        scaleSpring.setEndValue(1);
                        marqueeTextView.setTextColor(context.getResources().getColor(R.color.home_text_color2));
                        marqueeTextView.stopMarquee();
                    }
                }
            });

            // An empty image URL loads the list placeholder sized from the layout cell.
            if (!TextUtils.isEmpty(item.getImg())) {
                ImageLoader2.getInstance().load(item.getImg(), img, ImageSizes.getListPlaceholder(layoutItem.getC(), layoutItem.getR()));
            } else {
                ImageLoader2.getInstance().loadResource(ImageSizes.getListPlaceholder(layoutItem.getC(), layoutItem.getR()), img);
            }

            // Corner badges show only with a URL; otherwise they are cleared to transparent and
            // stay hidden.
            if (!TextUtils.isEmpty(item.getTopLeftCorner())) {
                icon1.setVisibility(View.VISIBLE);
                ImageLoader2.getInstance().loadCornerIcon(item.getTopLeftCorner(), icon1);
            } else {
                icon1.setImageResource(R.color.transparent);
            }
            if (!TextUtils.isEmpty(item.getTopRightCorner())) {
                icon2.setVisibility(View.VISIBLE);
                ImageLoader2.getInstance().loadCornerIcon(item.getTopRightCorner(), icon2);
            } else {
                icon2.setImageResource(R.color.transparent);
            }
            if (!TextUtils.isEmpty(item.getBottomLeftCorner())) {
                icon3.setVisibility(View.VISIBLE);
                ImageLoader2.getInstance().loadCornerIcon(item.getBottomLeftCorner(), icon3);
            } else {
                icon3.setImageResource(R.color.transparent);
            }
            if (!TextUtils.isEmpty(item.getBottomRightCorner())) {
                icon4.setVisibility(View.VISIBLE);
                ImageLoader2.getInstance().loadCornerIcon(item.getBottomRightCorner(), icon4);
            } else {
                icon4.setImageResource(R.color.transparent);
            }

            // Logs the image's measured size on each click and opens the item's action.
            item_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LogUtils2.logDebugWithDefaultTag("-------------w : " + vh.img.getWidth() + " , h : " + vh.img.getHeight());
                    openNavigationAction(context, item);
                }
            });
        } else {
            // Outside 4K mode only the placeholder is loaded. Caption and badges stay hidden.
            ImageLoader2.getInstance().loadResource(ImageSizes.getListPlaceholder(layoutItem.getC(), layoutItem.getR()), vh.img);
        }
    }

    /**
     * Binds a layered card: a back image in img, a foreground layer in layerFore and a caption
     * block. On focus the three layers scale by different amounts and shift vertically against one
     * another.
     */
    public static void bindThreeLayerItem(final Context context, boolean isFor4k, LayerHolder vh, final NavigationInfoItemBean item, SpringSystem mSpringSystem, LayoutItem layoutItem) {
        final View item_view = vh.itemView;
        // Five new springs are created on every bind and stored on the layout view's tag (the
        // item view's spring_tag is read as a single Spring by ViewHolderCleaner), and those from
        // the earlier bind are destroyed. Each spring drives one property, so the layers can scale
        // and move apart from one another.
        Object oldSprings = vh.layout.getTag(R.id.spring_tag);
        if (oldSprings instanceof Spring[]) {
            for (Spring oldSpring : (Spring[]) oldSprings) {
                oldSpring.destroy();
            }
        }
        final Spring layoutSpring = mSpringSystem.createSpring();
        final Spring imgSpring = mSpringSystem.createSpring();
        final Spring imgTransSpring = mSpringSystem.createSpring();
        final Spring textSpring = mSpringSystem.createSpring();
        final Spring textTransSpring = mSpringSystem.createSpring();
        vh.layout.setTag(R.id.spring_tag, new Spring[]{layoutSpring, imgSpring, imgTransSpring, textSpring, textTransSpring});
        final View focus = vh.focus;
        final ImageView layerFore = vh.layerFore;
        final ImageView portraitChild = vh.img;
        final View holderLayout = vh.layout;
        final View textLayout = vh.textLayout;
        final TextView titleText = vh.title;

        final ImageView icon1 = vh.icon1;
        icon1.setVisibility(View.GONE);
        final ImageView icon3 = vh.icon3;
        icon3.setVisibility(View.GONE);
        final ImageView icon2 = vh.icon2;
        icon2.setVisibility(View.GONE);
        final ImageView icon4 = vh.icon4;
        icon4.setVisibility(View.GONE);

        // The caption block is hidden and emptied before the item is read, so a recycled holder
        // never shows the previous title when the new item has no display name.
        textLayout.setVisibility(View.GONE);
        titleText.setText("");

        // Wiring: layoutSpring scales the whole holder layout. textSpring and textTransSpring
        // scale and shift the caption block. imgSpring and imgTransSpring scale and shift the
        // foreground layer.
        layoutSpring.addListener(new Performer(holderLayout, View.SCALE_X));
        layoutSpring.addListener(new Performer(holderLayout, View.SCALE_Y));

        textSpring.addListener(new Performer(textLayout, View.SCALE_X));
        textSpring.addListener(new Performer(textLayout, View.SCALE_Y));
        textTransSpring.addListener(new Performer(textLayout, View.TRANSLATION_Y));

        imgSpring.addListener(new Performer(layerFore, View.SCALE_X));
        imgSpring.addListener(new Performer(layerFore, View.SCALE_Y));
        imgTransSpring.addListener(new Performer(layerFore, View.TRANSLATION_Y));

        // The back image shows its placeholder and the foreground is cleared before any load
        // starts, so stale pictures from a recycled holder are gone while the new ones arrive.
        ImageLoader2.getInstance().loadResource(ImageSizes.getPlaceholder(layoutItem.getC(), layoutItem.getR()), portraitChild);
        layerFore.setImageResource(R.color.transparent);

        item_view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Uses the view's current height. For height 300 the foreground goes to scale 1.2
                // and moves up by (1.2 − 1.08) × 300 / 2 = 18 px, while the layout and caption go
                // to 1.08.
                int height = v.getHeight();
                if (hasFocus) {
                    imgSpring.setVelocity(0);
                    imgSpring.setCurrentValue(1);
                    imgSpring.setEndValue(1.2);
                    double trans = (1.2 - 1.08) * height / 2.0;
                    imgTransSpring.setEndValue(-trans);

                    layoutSpring.setVelocity(0);
                    layoutSpring.setCurrentValue(1);
                    layoutSpring.setEndValue(1.08);

                    textSpring.setVelocity(0);
                    textSpring.setCurrentValue(1);
                    textSpring.setEndValue(1.08);

                    // The caption moves down by 4% of the height less scaled 68. With height 300
                    // and scaleSize(68) = 68, that is (300 − 68) × 0.08 / 2 = 9.28 px.
                    double transY = (height - DimenUtils.scaleSize(68)) * 0.08 / 2.0;
                    textTransSpring.setEndValue(transY);
                    focus.setVisibility(View.VISIBLE);
                    // context must be a HomeBaseAct. Clipping is turned off on focus only in 4K
                    // mode, but the blur branch turns it back on in every mode.
                    if(isFor4k) {
                        ((HomeBaseAct) context).setClipEnabled(false);
                    }
                } else {
                    // Blur eases every spring back to its rest value: scale 1, translation 0. The
                    // translation springs are not reset first, so they settle from wherever they
                    // currently are.
                    focus.setVisibility(View.GONE);
                    layoutSpring.setEndValue(1);

                    textSpring.setEndValue(1);
                    textTransSpring.setEndValue(0);

                    imgSpring.setEndValue(1);
                    imgTransSpring.setEndValue(0);
                    ((HomeBaseAct) context).setClipEnabled(true);
                }
            }
        });

        // Click opens the item's action.
        item_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openNavigationAction(context, item);
            }
        });
        // Caption text and block visibility are restored only when a display name exists.
        if (!TextUtils.isEmpty(item.getDisplayName())) {
            titleText.setText(item.getDisplayName());
            textLayout.setVisibility(View.VISIBLE);
        }

        // Corner badges follow the same show-or-clear rule as the other cards.
        if (!TextUtils.isEmpty(item.getTopLeftCorner())) {
            icon1.setVisibility(View.VISIBLE);
            ImageLoader2.getInstance().loadCornerIcon(item.getTopLeftCorner(), icon1);
        } else {
            icon1.setImageResource(R.color.transparent);
        }
        if (!TextUtils.isEmpty(item.getTopRightCorner())) {
            icon2.setVisibility(View.VISIBLE);
            ImageLoader2.getInstance().loadCornerIcon(item.getTopRightCorner(), icon2);
        } else {
            icon2.setImageResource(R.color.transparent);
        }
        if (!TextUtils.isEmpty(item.getBottomLeftCorner())) {
            icon3.setVisibility(View.VISIBLE);
            ImageLoader2.getInstance().loadCornerIcon(item.getBottomLeftCorner(), icon3);
        } else {
            icon3.setImageResource(R.color.transparent);
        }
        if (!TextUtils.isEmpty(item.getBottomRightCorner())) {
            icon4.setVisibility(View.VISIBLE);
            ImageLoader2.getInstance().loadCornerIcon(item.getBottomRightCorner(), icon4);
        } else {
            icon4.setImageResource(R.color.transparent);
        }

        // The back image loads over the cell-sized placeholder, or shows the placeholder alone
        // when there is no URL.
        if (!TextUtils.isEmpty(item.getImgBack())) {
            ImageLoader2.getInstance().load(item.getImgBack(), portraitChild, ImageSizes.getPlaceholder(layoutItem.getC(), layoutItem.getR()));
        } else {
            int defaultRes = ImageSizes.getPlaceholder(layoutItem.getC(), layoutItem.getR());
            portraitChild.setImageResource(defaultRes);
        }

        // The foreground layer stays transparent when there is no image URL, so only the back
        // image shows.
        if (!TextUtils.isEmpty(item.getImg())) {
            ImageLoader2.getInstance().load(item.getImg(), layerFore, R.color.transparent);
        } else {
            layerFore.setImageResource(R.color.transparent);
        }
    }

    /**
     * Binds the "all" button at the end of a row; outside 4K mode nothing is bound. A new Spring
     * is created on each call, not reused through the view tag. Focus scales the button and swaps
     * its icon and text color; blur swaps them back.
     */
    public static void bindAllButton(final Context context, boolean isFor4k, BottomHolder vh, final NavigationInfoItemBean item, SpringSystem mSpringSystem) {
        final View item_view = vh.itemView;
        if (isFor4k) {
            final Spring scaleSpring = mSpringSystem.createSpring();
            final TextView textView = vh.text;
            final ImageView img = vh.img;
            scaleSpring.addListener(new Performer(item_view, View.SCALE_X));
            scaleSpring.addListener(new Performer(item_view, View.SCALE_Y));
            vh.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Focus starts from scale 1 toward getFocusScale(width) and shows the focused
                    // drawable with white text. Blur eases back to 1 with the unfocused drawable
                    // and color.
                    if (hasFocus) {
                        scaleSpring.setVelocity(0);
                        scaleSpring.setCurrentValue(1);
                        scaleSpring.setEndValue(ImageUrlUtil.getFocusScale(item_view.getWidth()));
                        img.setImageResource(R.drawable.all_btn_focus);
                        textView.setTextColor(context.getResources().getColor(R.color.white));
                    } else {
                        scaleSpring.setEndValue(1);
                        img.setImageResource(R.drawable.all_btn_unfocus);
                        textView.setTextColor(context.getResources().getColor(R.color.home_all_btn_color));
                    }
                }
            });

            // Click opens the item's action.
            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openNavigationAction(context, item);
                }
            });

            // Without a display name the label falls back to 全部 ("All").
            if (TextUtils.isEmpty(item.getDisplayName())) {
                textView.setText("全部");
            } else {
                textView.setText(item.getDisplayName());
            }
        }
    }

    /**
     * Every navigation click goes through here, and it reports the click first. An area home page
     * opens AreaActivity with the item's contentId under the key "epgId". An installed app is
     * launched through AppLaunchUtils. Anything else goes to BaseActivity.startActionWithParams
     * with epgId, contentId, action, p1–p3, actionUrl and sid as string pairs, so context must be
     * a BaseActivity on that path.
     */
    public static void openNavigationAction(Context context, final NavigationInfoItemBean item) {
        ErrorReporter.reportIndexClick(context, item.getNavName(), "" + item.getNavPos(), item.getName(), item.getContentId(), item.getAction());
        if (Action.createAction(item.getAction()) == Action.OPEN_AREA_HOME_PAGE) {
            Intent intent = new Intent(context, AreaActivity.class);
            intent.putExtra("epgId", item.getContentId());
            context.startActivity(intent);
        } else if (Action.createAction(item.getAction()) == Action.OPEN_SYSTEM_INSTALLED_APP) {
            AppLaunchUtils.openLocalApp(context, item);
        } else {
            JSONObject params;
            String p1 = "";
            String p2 = "";
            String p3 = "";
            String actionUrl = "";
            // p1–p3 come from the actionParams JSON, with optString defaulting missing keys to "".
            // Malformed JSON leaves all three empty, and the action still starts with empty
            // parameters.
            if (!TextUtils.isEmpty(item.getActionParams())) {
                try {
                    params = new JSONObject(item.getActionParams());
                    p1 = params.optString("p1", "");
                    p2 = params.optString("p2", "");
                    p3 = params.optString("p3", "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            try {
                actionUrl = item.getActionUrl();
                // Non-empty values are form-encoded as UTF-8, turning spaces into '+' and reserved
                // characters into %XX; for example "a b&c" becomes "a+b%26c". Empty values pass
                // through unchanged. UTF-8 is a charset every Java platform must support, so these
                // catches are not expected to run.
                actionUrl = TextUtils.isEmpty(actionUrl) ? actionUrl : URLEncoder.encode(actionUrl, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            try {
                p1 = TextUtils.isEmpty(p1) ? p1 : URLEncoder.encode(p1, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            try {
                p2 = TextUtils.isEmpty(p2) ? p2 : URLEncoder.encode(p2, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            try {
                p3 = TextUtils.isEmpty(p3) ? p3 : URLEncoder.encode(p3, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // The third-party news action also sends a report before launching, then continues to
            // the same startActionWithParams call as every other action in this branch.
            if(Action.createAction(item.getAction()) == Action.OPEN_THIRD_NEWS_PAGE){
                LogUtils2.logDebug(TAG,"-------call news sdk ! , curTime = " + System.currentTimeMillis());
                ErrorReporter.reportToNewsApp(context);
            }

            ((BaseActivity)context)
                    .startActionWithParams(item.getAction(),
                            MarqueeUtil.pair("epgId", String.valueOf(item.getEpgId())),
                            MarqueeUtil.pair("contentId", String.valueOf(item.getContentId())),
                            MarqueeUtil.pair("action", String.valueOf(item.getAction())),
                            MarqueeUtil.pair("actionParam_p1", p1),
                            MarqueeUtil.pair("actionParam_p2", p2),
                            MarqueeUtil.pair("actionParam_p3", p3),
                            MarqueeUtil.pair("actionUrl", actionUrl),
                           MarqueeUtil.pair("sid", String.valueOf(item.getSid())));
        }
    }
}
