/*
 * Static binders fill each kind of home-list row holder from a NavigationInfoItemBean and wire up
 * its focus and click behavior. Most binders follow one pattern. They reset the decorations, and
 * when isShowData is true they load the title, image and up to four corner badges, attach a
 * rebound Spring whose value drives the item's scale through Performer listeners, and route clicks
 * to openAction. When isShowData is false they show only a placeholder chosen from the LayoutItem
 * column and row counts. The record binders keep the holder's records list in a one- or two-entry
 * shape, read from the shared BaseApplication.playRecord. openAction reports each click and then
 * starts the shared homePageIntent, posts an event, or hands URL-encoded parameters to a
 * BaseActivity.
 */
package cn.braletor.ott.app.list;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.braletor.ott.ReservedStub;
import cn.braletor.ott.app.list.bean.LayoutItem;
import cn.braletor.ott.app.list.bean.NavigationInfoItemBean;
import cn.braletor.ott.app.list.bean.RecordItemBean;
import cn.braletor.ott.app.list.bean.SwitcherItemBean;
import cn.braletor.ott.app.list.holder.BottomHolder;
import cn.braletor.ott.app.list.holder.HorizontalItemHolder;
import cn.braletor.ott.app.list.holder.LayerItemHolder;
import cn.braletor.ott.app.list.holder.ListItem2Holder;
import cn.braletor.ott.app.list.holder.ListItemHolder;
import cn.braletor.ott.app.list.holder.PersonItemHolder;
import cn.braletor.ott.app.list.holder.RecordItemHolder;
import cn.braletor.ott.app.list.holder.SwitcherHolder;
import cn.braletor.ott.app.list.holder.TitleHolder;
import cn.braletor.ott.app.list.view.NavigationViewHolder;
import cn.braletor.ott.app.list.view.SwitcherViewWidget;
import cn.braletor.ott.app.home.ImageSizes;
import cn.braletor.ott.bean.Action;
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

public class ViewHolderHelper {
    /**
     * Tag used by Log.i in the poster, marquee and common binders and by LogUtils2.logDebug in
     * openAction.
     */
    private static final String logTag = "ViewHolderHelper";

    /**
     * Distinct view-type codes running 0 through 12, one per row layout; each value must stay
     * unique so that a type code maps back to exactly one holder kind.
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



    /**
     * One Intent instance shared by every openAction call for area home pages. Each call
     * overwrites its "epgId" extra on this same object before starting it, so any other extras put
     * on it earlier stay in place.
     */
    static Intent homePageIntent = new Intent();

    /**
     * Binds a poster tile. The title bar and all four corner badges are hidden first, so a
     * recycled holder shows nothing from its previous item. They are filled from bean only when
     * isShowData is true; otherwise only the placeholder from ImageSizes.getPlaceholder for
     * layoutItem's column and row counts is loaded.
     */
    public static void bindCommonView(final Context context, boolean isShowData, final HorizontalItemHolder holder, final NavigationInfoItemBean bean, SpringSystem mSpringSystem, LayoutItem layoutItem) {
        Log.i(logTag, bean.toString() + ".........." + layoutItem.getC() + "...." + layoutItem.getR());
        final View itemView = holder.itemView;
        holder.titleLayout.setVisibility(View.GONE);

        holder.title.setVisibility(View.GONE);

        holder.topLeftCorner.setVisibility(View.GONE);
        holder.bottomLeftCorner.setVisibility(View.GONE);
        holder.topRightCorner.setVisibility(View.GONE);
        holder.bottomRightCorner.setVisibility(View.GONE);

        if (isShowData) {
            // The title row becomes visible only for a non-empty display name; an empty one leaves
            // it gone from the reset above.
            if (!TextUtils.isEmpty(bean.getDisplayName())) {
                holder.titleLayout.setVisibility(View.VISIBLE);
                holder.title.setVisibility(View.VISIBLE);
                holder.title.setText(bean.getDisplayName());
            }
            ImageView img = holder.image;
            final View focusView = holder.focusView;

            // The spring is cached on the item view under R.id.spring_tag, so a recycled view
            // reuses it. Its listeners are removed before two new Performers are added, which
            // stops scale updates from piling up on each rebind.
            Spring spring;
            if (itemView.getTag(R.id.spring_tag) != null) {
                spring = (Spring) itemView.getTag(R.id.spring_tag);
                spring.removeAllListeners();
            } else {
                spring = mSpringSystem.createSpring();
                itemView.setTag(R.id.spring_tag, spring);
            }
            // Both Performers copy the spring's value into SCALE_X and SCALE_Y, so one spring
            // value scales the tile evenly in both directions.
            spring.addListener(new Performer(itemView, View.SCALE_X));
            spring.addListener(new Performer(itemView, View.SCALE_Y));
            final Spring finalSpring = spring;
            holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    // On focus the spring's velocity is zeroed and its value snapped to 1 before
                    // it targets the width-based scale from ImageUrlUtil.getFocusScale. Each focus
                    // therefore animates from normal size even if an earlier shrink was still
                    // running. On blur the spring heads back to 1.0 from wherever it is.
                    if (hasFocus) {
                        focusView.setVisibility(View.VISIBLE);

                        finalSpring.setVelocity(0F);
                        finalSpring.setCurrentValue(1);
                        finalSpring.setEndValue(ImageUrlUtil.getFocusScale(itemView.getWidth()));
                    } else {
                        focusView.setVisibility(View.GONE);

                        finalSpring.setEndValue(1.0D);
                    }
                }

            });

            // With no image URL the placeholder resource is shown directly and nothing is
            // requested; with a URL the same placeholder stands in while the image loads.
            if (!TextUtils.isEmpty(bean.getImg())) {
                ImageLoader2.getInstance().displayImage(bean.getImg(), img, ImageSizes.getPlaceholder(layoutItem.getC(), layoutItem.getR()));
            } else {
                ImageLoader2.getInstance().displayResource(ImageSizes.getPlaceholder(layoutItem.getC(), layoutItem.getR()), img);
            }

            // Each corner badge is made visible and loaded only for a non-empty URL. Otherwise its
            // image is cleared to transparent and it stays gone from the reset, so an old badge
            // cannot reappear if the view is shown later.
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

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openAction(context, bean);
                }
            });
        } else {
            // Without data only the image changes here, because the text and badges were already
            // hidden above.
            ImageLoader2.getInstance().displayResource(ImageSizes.getPlaceholder(layoutItem.getC(), layoutItem.getR()), holder.image);
        }
    }

    /**
     * Binds a title tile with the same cached-spring focus scaling as bindCommonView, using the
     * white color resource in place of a missing image. Without data it blanks both image and
     * extraImage and hides extraImage.
     */
    public static void bindTitleView(final Context context, boolean isShowData, final HorizontalItemHolder holder, final NavigationInfoItemBean bean, SpringSystem mSpringSystem) {
        final View itemView = holder.itemView;
        if (isShowData) {
            holder.title.setText(bean.getDisplayName());
            Spring spring;
            if (itemView.getTag(R.id.spring_tag) != null) {
                spring = (Spring) itemView.getTag(R.id.spring_tag);
                spring.removeAllListeners();
            } else {
                spring = mSpringSystem.createSpring();
                itemView.setTag(R.id.spring_tag, spring);
            }
            final View focusView = holder.focusView;
            spring.addListener(new Performer(itemView, View.SCALE_X));
            spring.addListener(new Performer(itemView, View.SCALE_Y));
            final Spring finalSpring = spring;
            itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus) {
                        finalSpring.setVelocity(0F);
                        focusView.setVisibility(View.VISIBLE);

                        finalSpring.setCurrentValue(1);
                        finalSpring.setEndValue(ImageUrlUtil.getFocusScale(itemView.getWidth()));
                    } else {
                        focusView.setVisibility(View.GONE);

                        finalSpring.setEndValue(1.0D);
                    }
                }

            });
            // A non-empty URL loads with the white color as placeholder; an empty one sets that
            // color resource directly.
            if (!TextUtils.isEmpty(bean.getImg())) {
                ImageLoader2.getInstance().displayImage(bean.getImg(), holder.image, R.color._white);
            } else {
                holder.image.setImageResource(R.color._white);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        } else {
            holder.image.setImageResource(R.color._white);
            holder.extraImage.setImageResource(R.color._white);
            holder.extraImage.setVisibility(View.GONE);
        }
    }

    /**
     * Binds a round person avatar. Unlike most binders it does not branch on isShowData and always
     * sets up focus, click and image.
     */
    public static void bindPersonView(final Context context, boolean isShowData, final PersonItemHolder holder, final NavigationInfoItemBean bean, SpringSystem mSpringSystem) {
        final View itemView = holder.itemView;
        // The corners are hidden here and are not shown again anywhere in this method.
        holder.topLeftCorner.setVisibility(View.GONE);
        holder.bottomLeftCorner.setVisibility(View.GONE);
        holder.topRightCorner.setVisibility(View.GONE);
        holder.bottomRightCorner.setVisibility(View.GONE);
        Spring spring;
        if (itemView.getTag(R.id.spring_tag) != null) {
            spring = (Spring) itemView.getTag(R.id.spring_tag);
            spring.removeAllListeners();
        } else {
            spring = mSpringSystem.createSpring();
            itemView.setTag(R.id.spring_tag, spring);
        }
        final View focusView = holder.focusView;
        spring.addListener(new Performer(itemView, View.SCALE_X));
        spring.addListener(new Performer(itemView, View.SCALE_Y));
        final Spring finalSpring = spring;
        itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    finalSpring.setVelocity(0F);
                    focusView.setVisibility(View.VISIBLE);

                    finalSpring.setCurrentValue(1);
                    finalSpring.setEndValue(ImageUrlUtil.getFocusScale(itemView.getWidth()));
                    // on this device model the parent is redrawn again after a short delay
                    if (DeviceUtils.getDeviceModel().equalsIgnoreCase("rtd299x_tv030")) {
                        ((ViewGroup) itemView.getParent()).postInvalidateDelayed(150);
                    }
                } else {
                    focusView.setVisibility(View.GONE);

                    finalSpring.setEndValue(1.0D);
                }
            }

        });
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openAction(context, bean);
            }
        });
        // A non-empty URL loads through displayCircleImage with cycle_placeholder; an empty one
        // shows cycle_placeholder directly.
        if (!TextUtils.isEmpty(bean.getImg())) {
            ImageLoader2.getInstance().displayCircleImage(bean.getImg(), R.drawable.cycle_placeholder, holder.image);
        } else {
            holder.image.setImageResource(R.drawable.cycle_placeholder);
        }

    }

    /**
     * Sets only the section heading, taken from bean.getName() rather than the display name; no
     * focus, click or image behavior is attached.
     */
    public static void bindTitleText(final Context context, boolean isShowData, final TitleHolder holder, final NavigationInfoItemBean bean, SpringSystem mSpringSystem) {
        holder.title.setText(bean.getName());
    }

    /**
     * Feeds the switcher widget a fixed list of four image pairs built right here, whatever the
     * bean holds. Switching starts when isShowData is true and stops otherwise, so a holder bound
     * without data stops cycling.
     */
    public static void bindSwitcherView(final Context context, boolean isShowData, final SwitcherHolder holder, final NavigationInfoItemBean bean, SpringSystem mSpringSystem) {
        List<SwitcherItemBean> imgList = new ArrayList<>();
        imgList.add(new SwitcherItemBean("http://pic8.ptqy.gitv.tv/common/lego/20170215/0b4fa715f15a4162b4027447a8c13685.jpg", "http://pic8.ptqy.gitv.tv/common/lego/20170215/0b4fa715f15a4162b4027447a8c13685.jpg"));
        imgList.add(new SwitcherItemBean("http://pic2.ptqy.gitv.tv/common/lego/20170210/d40d7a5d403d431fa7cd7d30c96360d6.jpg", "http://pic2.ptqy.gitv.tv/common/lego/20170210/d40d7a5d403d431fa7cd7d30c96360d6.jpg"));
        imgList.add(new SwitcherItemBean("http://pic0.ptqy.gitv.tv/common/lego/20170220/4b23813aaaed4166b07449ff37a80269.jpg", "http://pic0.ptqy.gitv.tv/common/lego/20170220/4b23813aaaed4166b07449ff37a80269.jpg"));
        imgList.add(new SwitcherItemBean("http://pic7.ptqy.gitv.tv/common/lego/20170220/3930ece8d8bd4ed7ab6c80cddcb45c53.jpg", "http://pic7.ptqy.gitv.tv/common/lego/20170220/3930ece8d8bd4ed7ab6c80cddcb45c53.jpg"));

        SwitcherViewWidget switcherView = holder.switcherView;
        switcherView.setData(imgList);
        if (isShowData) {
            switcherView.startSwitch();
        } else {
            switcherView.stopSwitch();
        }
    }

    /**
     * Binds a paging banner. The spring is prepared from the R.id.spring_tag cache before the
     * content check, so a bean without contents still gets fresh scale Performers but no focus,
     * title or click wiring.
     */
    public static void bindViewPagerView(final Context context, boolean isShowData, final NavigationViewHolder holder, final NavigationInfoItemBean bean, SpringSystem mSpringSystem) {
        final View itemView = holder.itemView;
        Spring spring;
        if (itemView.getTag(R.id.spring_tag) != null) {
            spring = (Spring) itemView.getTag(R.id.spring_tag);
            spring.removeAllListeners();
        } else {
            spring = mSpringSystem.createSpring();
            itemView.setTag(R.id.spring_tag, spring);
        }
        final View focusView = holder.focusView;
        spring.addListener(new Performer(holder.itemView, View.SCALE_X));
        spring.addListener(new Performer(holder.itemView, View.SCALE_Y));

        // A null bean, null contents and an empty list all skip the rest of the binding.
        if (bean != null && bean.getContents() != null && bean.getContents().size() > 0) {
            holder.updateItems(bean.getContents());
            final Spring finalSpring = spring;
            // Focus is observed on the inner viewPager, while the spring scales the whole
            // itemView. On focus the holder's auto-scroll is paused and then resumed, in that
            // order.
            holder.viewPager.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        LogUtils2.logDebugWithDefaultTag("--------------viewPager hasFocus-------------");
                        finalSpring.setVelocity(0F);
                        finalSpring.setCurrentValue(1);
                        finalSpring.setEndValue(ImageUrlUtil.getFocusScale(itemView.getWidth()));
                        focusView.setVisibility(View.VISIBLE);

                        holder.pauseAutoScroll();
                        holder.resumeAutoScroll();
                    } else {
                        LogUtils2.logDebugWithDefaultTag("--------------viewPager loseFocus-------------");
                        focusView.setVisibility(View.GONE);

                        finalSpring.setEndValue(1.0D);
                    }
                }
            });
            // The title always shows the first page's display name; this method does not change it
            // as pages move.
            holder.title.setText(bean.getContents().get(0).getDisplayName());

            holder.viewPager.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The page at the pager's current index receives the parent bean's nav
                        // name before it is opened, so openAction sees the page carrying that
                        // name. Any exception, such as an index past the end of the list, is
                        // printed and the click does nothing further.
                        bean.getContents().get(holder.viewPager.getCurrentItem()).setNavName(bean.getNavName());
                        openAction(context, bean.getContents().get(holder.viewPager.getCurrentItem()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }
    }

    /**
     * Rebuilds the records list from scratch: an entry for BaseApplication.playRecord when one
     * exists, followed every time by the fixed "全部记录" entry whose last argument is true. The list
     * therefore holds one or two items, the shape refreshRecordList relies on.
     */
    public static void bindRecordView(final Context context, boolean isShowData, final RecordItemHolder holder, final NavigationInfoItemBean bean, SpringSystem mSpringSystem) {
        // Clearing first means repeated binds never append duplicate entries.
        holder.records.clear();
        int currentPos = 0;
        String timePos = "";
        if (BaseApplication.playRecord != null) {
            // Progress percent: a zero duration gives 0, and otherwise it is position * 100 /
            // duration with the fraction dropped. For example, position 45 of duration 120 gives
            // 4500 / 120 = 37.
            currentPos = (int) (BaseApplication.playRecord.getDuration() == 0 ? 0 : BaseApplication.playRecord.getCurrentPos() * 100 / BaseApplication.playRecord.getDuration());
            // The label depends on child type: 0 shows the formatted current position, 1 shows the
            // sid as an episode count, and any other value shows the period.
            if (BaseApplication.playRecord.getChildType() == 0) {
                timePos = "观看至" + TimeFormatUtil.formatTime(BaseApplication.playRecord.getCurrentPos());
            } else if (BaseApplication.playRecord.getChildType() == 1) {
                timePos = "观看至第" + BaseApplication.playRecord.getSid() + "集";
            } else {
                timePos = "观看至第" + BaseApplication.playRecord.getPeriod() + "期";
            }
            // Vid and epg id are turned into strings with String.valueOf; the record's name and
            // action are passed through unchanged.
            holder.records.add(new RecordItemBean(String.valueOf(BaseApplication.playRecord.getVid()), BaseApplication.playRecord.getVname(), timePos, String.valueOf(BaseApplication.playRecord.getEpgId()), currentPos, BaseApplication.playRecord.getAction()));
        }

        holder.records.add(new RecordItemBean("全部记录", "", 0, true));
        // A full data-set refresh is used because the whole list was replaced.
        holder.adapter.notifyDataSetChanged();
    }

    /**
     * Updates the records list in place after playback state changes, instead of rebuilding it the
     * way bindRecordView does.
     */
    public static void refreshRecordList(RecordItemHolder holder) {
        int currentPos = 0;
        String timePos = "";
        // A single item means only the all-records entry exists. If a play record has since
        // appeared, the list is rebuilt to two items and fully refreshed; if not, nothing changes.
        if (holder.records.size() == 1) {
            if (BaseApplication.playRecord != null) {
                holder.records.clear();
                currentPos = (int) (BaseApplication.playRecord.getDuration() == 0 ? 0 : BaseApplication.playRecord.getCurrentPos() * 100 / BaseApplication.playRecord.getDuration());
                if (BaseApplication.playRecord.getChildType() == 0) {
                    timePos = "观看至" + TimeFormatUtil.formatTime(BaseApplication.playRecord.getCurrentPos());
                } else if (BaseApplication.playRecord.getChildType() == 1) {
                    timePos = "观看至第" + BaseApplication.playRecord.getSid() + "集";
                } else {
                    timePos = "观看至第" + BaseApplication.playRecord.getPeriod() + "期";
                }
                // The record goes first and the all-records entry second, the same order
                // bindRecordView uses.
                holder.records.add(new RecordItemBean(String.valueOf(BaseApplication.playRecord.getVid()), BaseApplication.playRecord.getVname(), timePos, String.valueOf(BaseApplication.playRecord.getEpgId()), currentPos, BaseApplication.playRecord.getAction()));
                holder.records.add(new RecordItemBean("全部记录", "", 0, true));
                holder.adapter.notifyDataSetChanged();
            }
        } else {
            // Otherwise the list is taken to hold the record at index 0 and the all-records entry
            // at index 1. When a play record exists, only index 0 is replaced, with a single
            // item-change notice.
            if (BaseApplication.playRecord != null) {
                currentPos = (int) (BaseApplication.playRecord.getDuration() == 0 ? 0 : BaseApplication.playRecord.getCurrentPos() * 100 / BaseApplication.playRecord.getDuration());
                if (BaseApplication.playRecord.getChildType() == 0) {
                    timePos = "观看至" + TimeFormatUtil.formatTime(BaseApplication.playRecord.getCurrentPos());
                } else if (BaseApplication.playRecord.getChildType() == 1) {
                    timePos = "观看至第" + BaseApplication.playRecord.getSid() + "集";
                } else {
                    timePos = "观看至第" + BaseApplication.playRecord.getPeriod() + "期";
                }
                holder.records.set(0, new RecordItemBean(String.valueOf(BaseApplication.playRecord.getVid()), BaseApplication.playRecord.getVname(), timePos, String.valueOf(BaseApplication.playRecord.getEpgId()), currentPos, BaseApplication.playRecord.getAction()));
                holder.adapter.notifyItemChanged(0);
            } else {
                // With the play record gone, index 1 is removed first and index 0 then becomes the
                // all-records entry, leaving one item. For example, [record, all] becomes [record]
                // and then [all], matching what bindRecordView builds without a record. Each
                // notice follows its own list edit.
                holder.records.remove(1);
                holder.adapter.notifyItemRemoved(1);
                holder.records.set(0, new RecordItemBean("全部记录", "", 0, true));
                holder.adapter.notifyItemChanged(0);
            }
        }
    }

    /**
     * Binds a list tile whose title is an AlwaysMarqueeTextView. Each bind hides it, stops any
     * running marquee and sets the slow speed, so a recycled view does not keep scrolling text
     * from its previous item.
     */
    public static void bindMarqueeView(final Context context, boolean isShowData, final ListItemHolder holder, final NavigationInfoItemBean bean, SpringSystem mSpringSystem, LayoutItem layoutItem) {
        Log.i(logTag, bean.toString() + ".........." + layoutItem.getC() + "...." + layoutItem.getR());
        final View itemView = holder.itemView;
        final AlwaysMarqueeTextView marquee = holder.title;
        marquee.setVisibility(View.GONE);
        marquee.stopMarquee();
        marquee.setSlowMarqueeSpeed();

        holder.topLeftCorner.setVisibility(View.GONE);
        holder.bottomLeftCorner.setVisibility(View.GONE);
        holder.topRightCorner.setVisibility(View.GONE);
        holder.bottomRightCorner.setVisibility(View.GONE);

        if (isShowData) {
            if (!TextUtils.isEmpty(bean.getDisplayName())) {
                marquee.setVisibility(View.VISIBLE);
                marquee.setText(bean.getDisplayName());
            }
            Spring spring;
            if (itemView.getTag(R.id.spring_tag) != null) {
                spring = (Spring) itemView.getTag(R.id.spring_tag);
                spring.removeAllListeners();
            } else {
                spring = mSpringSystem.createSpring();
                itemView.setTag(R.id.spring_tag, spring);
            }
            final View focusView = holder.focusView;
            ImageView img = holder.image;
            spring.addListener(new Performer(itemView, View.SCALE_X));
            spring.addListener(new Performer(itemView, View.SCALE_Y));
            final Spring finalSpring = spring;
            itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    // Focus scales the tile as in bindCommonView, turns the title white and starts
                    // the marquee. Blur restores home_text_color2 and stops it, so only the
                    // focused tile scrolls.
                    if (hasFocus) {
                        finalSpring.setVelocity(0F);

                        finalSpring.setCurrentValue(1);
                        finalSpring.setEndValue(ImageUrlUtil.getFocusScale(itemView.getWidth()));
                        focusView.setVisibility(View.VISIBLE);
                        marquee.setTextColor(context.getResources().getColor(R.color.white));
                        marquee.startMarquee();
                    } else {
                        focusView.setVisibility(View.GONE);

                        finalSpring.setEndValue(1.0D);
                        marquee.setTextColor(context.getResources().getColor(R.color.home_text_color2));
                        marquee.stopMarquee();
                    }
                }

            });
            // Uses ImageSizes.getListPlaceholder rather than getPlaceholder, both here and in the
            // no-data branch.
            if (!TextUtils.isEmpty(bean.getImg())) {
                ImageLoader2.getInstance().displayImage(bean.getImg(), img, ImageSizes.getListPlaceholder(layoutItem.getC(), layoutItem.getR()));
            } else {
                ImageLoader2.getInstance().displayResource(ImageSizes.getListPlaceholder(layoutItem.getC(), layoutItem.getR()), img);
            }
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
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The click logs the image's measured width and height before opening the
                    // action.
                    LogUtils2.logDebugWithDefaultTag("-------------w : " + holder.image.getWidth() + " , h : " + holder.image.getHeight());
                    openAction(context, bean);
                }
            });
        } else {
            ImageLoader2.getInstance().displayResource(ImageSizes.getListPlaceholder(layoutItem.getC(), layoutItem.getR()), holder.image);
        }
    }

    /**
     * Binds a list tile whose one-line title grows to two lines on focus, with expandLayout sized
     * to cover image plus text. The reset to home_text_color2, transparent background and one line
     * runs on every bind, because a recycled view may have been left in the focused style.
     */
    public static void bindExpandableTextView(final Context context, boolean isShowData, final ListItem2Holder holder, final NavigationInfoItemBean bean, SpringSystem mSpringSystem, LayoutItem layoutItem) {
        final View itemView = holder.itemView;
        final TextView text = holder.title;
        text.setVisibility(View.GONE);

        holder.topLeftCorner.setVisibility(View.GONE);
        holder.bottomLeftCorner.setVisibility(View.GONE);
        holder.topRightCorner.setVisibility(View.GONE);
        holder.bottomRightCorner.setVisibility(View.GONE);
        text.setTextColor(context.getResources().getColor(R.color.home_text_color2));
        text.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        text.setMaxLines(1);

        if (isShowData) {
            if (!TextUtils.isEmpty(bean.getDisplayName())) {
                text.setVisibility(View.VISIBLE);
                text.setText(bean.getDisplayName());
            }
            Spring spring;
            if (itemView.getTag(R.id.spring_tag) != null) {
                spring = (Spring) itemView.getTag(R.id.spring_tag);
                spring.removeAllListeners();
            } else {
                spring = mSpringSystem.createSpring();
                itemView.setTag(R.id.spring_tag, spring);
            }
            final View expandLayout = holder.expandLayout;
            ImageView img = holder.image;
            spring.addListener(new Performer(itemView, View.SCALE_X));
            spring.addListener(new Performer(itemView, View.SCALE_Y));
            final Spring finalSpring = spring;
            itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus) {
                        // Focus restarts the spring from 1 toward the focus scale and switches the
                        // title to white text on the item background color, allowing a second
                        // line.
                        finalSpring.setVelocity(0F);
                        finalSpring.setCurrentValue(1);
                        finalSpring.setEndValue(ImageUrlUtil.getFocusScale(itemView.getWidth()));
                        text.setTextColor(context.getResources().getColor(R.color.white));
                        text.setBackgroundColor(context.getResources().getColor(R.color.home_list_item2_bg_color));
                        text.setMaxLines(2);
                        // size the expanded frame once the two-line text has been laid out
                        text.post(new Runnable() {
                            @Override
                            public void run() {
                                // The posted block runs after the pending layout pass, so
                                // text.getHeight() reflects the two-line text. The focus check
                                // skips sizing when focus left before the block ran. Any
                                // exception, such as layout params that are not RelativeLayout
                                // params, is swallowed and leaves the frame as it was.
                                try{
                                    if(itemView.isFocused()){
                                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) expandLayout.getLayoutParams();
                                        // The frame height is text height plus image height minus
                                        // the frame's top and bottom margins. For example, text
                                        // 60, image 200 and margins 8 and 12 give 240.
                                        lp.height = text.getHeight() + holder.image.getHeight() - lp.bottomMargin - lp.topMargin;
                                        expandLayout.setLayoutParams(lp);
                                        expandLayout.setVisibility(View.VISIBLE);
                                    }
                                }catch (Exception e){

                                }
                            }
                        });

                    } else {
                        // Blur hides the frame, sends the spring back to 1.0 and restores the
                        // one-line unfocused style.
                        expandLayout.setVisibility(View.GONE);

                        finalSpring.setEndValue(1.0D);
                        text.setTextColor(context.getResources().getColor(R.color.home_text_color2));
                        text.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                        text.setMaxLines(1);

                    }
                }

            });
            if (!TextUtils.isEmpty(bean.getImg())) {
                ImageLoader2.getInstance().displayImage(bean.getImg(), img, ImageSizes.getListPlaceholder(layoutItem.getC(), layoutItem.getR()));
            } else {
                ImageLoader2.getInstance().displayResource(ImageSizes.getListPlaceholder(layoutItem.getC(), layoutItem.getR()), img);
            }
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
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LogUtils2.logDebugWithDefaultTag("-------------w : " + holder.image.getWidth() + " , h : " + holder.image.getHeight());
                    openAction(context, bean);
                }
            });
        } else {
            ImageLoader2.getInstance().displayResource(ImageSizes.getListPlaceholder(layoutItem.getC(), layoutItem.getR()), holder.image);
        }
    }

    /**
     * Binds the "all" button at the end of a row; nothing is set when isShowData is false.
     */
    public static void bindAllButtonView(final Context context, boolean isShowData, final BottomHolder holder, final NavigationInfoItemBean bean, SpringSystem mSpringSystem) {
        final View itemView = holder.itemView;
        if (isShowData) {
            // A new spring is created from mSpringSystem on every bind, instead of coming from the
            // R.id.spring_tag cache the other binders use.
            final Spring spring = mSpringSystem.createSpring();

            final TextView text = holder.text;
            final ImageView img = holder.icon;
            spring.addListener(new Performer(itemView, View.SCALE_X));
            spring.addListener(new Performer(itemView, View.SCALE_Y));
            holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    // Focus swaps the icon to all_btn_focus and the text to white while scaling
                    // up. Blur restores all_btn_unfocus and home_all_btn_color while scaling back
                    // to 1.
                    if (hasFocus) {
                        spring.setVelocity(0F);
                        spring.setCurrentValue(1);
                        spring.setEndValue(ImageUrlUtil.getFocusScale(itemView.getWidth()));
                        img.setImageResource(R.drawable.all_btn_focus);
                        text.setTextColor(context.getResources().getColor(R.color.white));
                    } else {
                        spring.setEndValue(1D);
                        img.setImageResource(R.drawable.all_btn_unfocus);
                        text.setTextColor(context.getResources().getColor(R.color.home_all_btn_color));
                    }
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openAction(context, bean);
                }
            });
            // An empty display name falls back to the fixed "全部" label.
            if (bean.getDisplayName().isEmpty()) {
                text.setText("全部");
            } else {
                text.setText(bean.getDisplayName());
            }
        }
    }

    /**
     * Binds a layered poster using five springs created fresh on every bind. scaleXSpring scales
     * topLayout, layerScaleSpring and layerTranslateSpring scale and move textLayout, and
     * translateSpring and bottomTranslateSpring scale and move the frontImage view held in
     * imgBack. It does not check isShowData.
     */
    public static void bindPosterView(final Context context, boolean isShowData, final LayerItemHolder holder, final NavigationInfoItemBean bean, SpringSystem mSpringSystem, LayoutItem layoutItem) {
        Log.i(logTag, bean.toString() + ".........." + layoutItem.getC() + "...." + layoutItem.getR());
        final View itemView = holder.itemView;
        final Spring translateSpring = mSpringSystem.createSpring();
        final Spring scaleXSpring = mSpringSystem.createSpring();
        final Spring bottomTranslateSpring = mSpringSystem.createSpring();
        final Spring layerTranslateSpring = mSpringSystem.createSpring();
        final Spring layerScaleSpring = mSpringSystem.createSpring();
        final View layerFore = holder.foreground;
        // Names cross over here: imgBack holds holder.frontImage and img holds holder.backImage.
        // Below, bean.getImgBack() loads into img and bean.getImg() loads into imgBack.
        final ImageView imgBack = holder.frontImage;
        final ImageView img = holder.backImage;
        final View layoutTop = holder.topLayout;
        final View textLayout = holder.textLayout;
        final TextView title = holder.title;
        holder.topLeftCorner.setVisibility(View.GONE);
        holder.bottomLeftCorner.setVisibility(View.GONE);
        holder.topRightCorner.setVisibility(View.GONE);
        holder.bottomRightCorner.setVisibility(View.GONE);
        // The text layout is hidden and the title cleared, so a recycled view shows no old text
        // unless the bean supplies a display name.
        textLayout.setVisibility(View.GONE);
        title.setText("");

        scaleXSpring.addListener(new Performer(layoutTop, View.SCALE_X));
        scaleXSpring.addListener(new Performer(layoutTop, View.SCALE_Y));
        layerScaleSpring.addListener(new Performer(textLayout, View.SCALE_X));
        layerScaleSpring.addListener(new Performer(textLayout, View.SCALE_Y));
        layerTranslateSpring.addListener(new Performer(textLayout, View.TRANSLATION_Y));
        translateSpring.addListener(new Performer(imgBack, View.SCALE_X));
        translateSpring.addListener(new Performer(imgBack, View.SCALE_Y));
        bottomTranslateSpring.addListener(new Performer(imgBack, View.TRANSLATION_Y));

        // The back image starts as the size placeholder and the front one as transparent, before
        // any URL loads further down.
        ImageLoader2.getInstance().displayResource(ImageSizes.getPlaceholder(layoutItem.getC(), layoutItem.getR()), img);
        imgBack.setImageResource(R.color.transparent);

        itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // All offsets are computed from the view's height at the moment focus changes.
                int focusOutValue = view.getHeight();
                if (hasFocus) {
                    translateSpring.setVelocity(0F);
                    translateSpring.setCurrentValue(1);
                    // The front image scales to 1.2 while the top layout scales to 1.08. Moving it
                    // up by half the 0.12 difference times the height offsets that gap. For
                    // example, height 300 gives -(0.12 * 300) / 2 = -18 px.
                    translateSpring.setEndValue(1.2);
                    bottomTranslateSpring.setEndValue((-(1.2 - 1.08) * (focusOutValue)/2));

                    scaleXSpring.setVelocity(0F);
                    scaleXSpring.setCurrentValue(1);
                    scaleXSpring.setEndValue(1.08);

                    layerScaleSpring.setVelocity(0F);
                    layerScaleSpring.setCurrentValue(1);
                    layerScaleSpring.setEndValue(1.08);

                    // Moves textLayout down by 4% of the height left after subtracting
                    // DimenUtils.getDimen(68). For example, height 300 and a dimension of 100 give
                    // (300 - 100) * 0.08 / 2 = 8 px.
                    layerTranslateSpring.setEndValue(((focusOutValue - DimenUtils.getDimen(68)) * 0.08 / 2));

                    layerFore.setVisibility(View.VISIBLE);
                } else {
                    // Blur hides the foreground and returns every spring to its rest value: scales
                    // to 1.0 and translations to 0.
                    layerFore.setVisibility(View.GONE);
                    scaleXSpring.setEndValue(1.0D);
                    layerScaleSpring.setEndValue(1.0D);
                    layerTranslateSpring.setEndValue(0);

                    translateSpring.setEndValue(1.0D);
                    bottomTranslateSpring.setEndValue(0D);
                }
            }
        });

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openAction(context, bean);
            }
        });

        // The text layout becomes visible only with a non-empty display name.
        if (!TextUtils.isEmpty(bean.getDisplayName())) {
            title.setText(bean.getDisplayName());
            textLayout.setVisibility(View.VISIBLE);
        }
        //角标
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

        //背图
        if (!TextUtils.isEmpty(bean.getImgBack())) {
            // An empty back URL sets the placeholder resource directly, and an empty front URL
            // leaves imgBack transparent.
            ImageLoader2.getInstance().displayImage(bean.getImgBack(), img, ImageSizes.getPlaceholder(layoutItem.getC(), layoutItem.getR()));
        } else {
            img.setImageResource(ImageSizes.getPlaceholder(layoutItem.getC(), layoutItem.getR()));
        }
        if (!TextUtils.isEmpty(bean.getImg())) {
            ImageLoader2.getInstance().displayImage(bean.getImg(), imgBack, R.color.transparent);
        } else {
            imgBack.setImageResource(R.color.transparent);
        }
    }

    /**
     * Reports the click through ErrorReporter.reportIndexClick, then branches on
     * Action.createAction(bean.getAction()). The report runs for every action, including the
     * installed-app action, which does nothing else.
     */
    public static void openAction(Context context, NavigationInfoItemBean bean) {
        ErrorReporter.reportIndexClick(context, bean.getName(), bean.getPosition() + "", bean.getName(), bean.getContentId(), bean.getAction());
        if (Action.createAction(bean.getAction()) == Action.OPEN_AREA_HOME_PAGE) {//进入地区首页，需要epgId
            // The content id, not getEpgId(), is what gets sent as the "epgId" extra.
            homePageIntent.putExtra("epgId", bean.getContentId());
            context.startActivity(homePageIntent);
        } else if (Action.createAction(bean.getAction()) == Action.OPEN_SYSTEM_INSTALLED_APP) {
            // installed system apps are not opened from here
        } else {

            // Each value defaults to an empty string, which the encoding steps below leave
            // unchanged and pass on as is.
            String actionParam_p1 = "";
            String actionParam_p2 = "";
            String actionParam_p3 = "";
            String actionUrl = "";

            if (!TextUtils.isEmpty(bean.getActionParams())) {

                try {

                    // p1 to p3 come from the JSON in getActionParams, with missing keys becoming
                    // empty strings. Malformed JSON is printed and all three stay empty, because
                    // the JSONObject constructor throws before any optString runs.
                    JSONObject jsonObject = new JSONObject(bean.getActionParams());
                    actionParam_p1 = jsonObject.optString("p1", "");
                    actionParam_p2 = jsonObject.optString("p2", "");
                    actionParam_p3 = jsonObject.optString("p3", "");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            try {
                actionUrl = bean.getActionUrl();
                // Each non-empty value is URL-encoded as UTF-8 in its own try block, so spaces
                // become "+" and reserved characters become percent escapes. For example, "a b&c"
                // becomes "a+b%26c". Empty or null values skip encoding.
                actionUrl = TextUtils.isEmpty(actionUrl) ? actionUrl : URLEncoder.encode(actionUrl, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            try {
                actionParam_p1 = TextUtils.isEmpty(actionParam_p1) ? actionParam_p1 : URLEncoder.encode(actionParam_p1, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            try {
                actionParam_p2 = TextUtils.isEmpty(actionParam_p2) ? actionParam_p2 : URLEncoder.encode(actionParam_p2, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            try {
                actionParam_p3 = TextUtils.isEmpty(actionParam_p3) ? actionParam_p3 : URLEncoder.encode(actionParam_p3, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // The news action posts a ReservedStub event on the default EventBus and calls
            // ErrorReporter.reportToNewsApp. Every other action casts context to BaseActivity, so
            // callers must pass a BaseActivity or a ClassCastException follows. That call passes
            // epgId, contentId and action as strings, along with the encoded values, as parameters
            // built by MarqueeUtil.makeParam.
            if (Action.createAction(bean.getAction()) == Action.OPEN_THIRD_NEWS_PAGE) {
                LogUtils2.logDebug(logTag, "-------call news sdk ! , curTime = " + System.currentTimeMillis());

                EventBus.getDefault().post(new ReservedStub());
                ErrorReporter.reportToNewsApp(context);

            } else {

                ((BaseActivity) context).startActionWithParams(
                        bean.getAction(),
                        MarqueeUtil.makeParam("epgId", String.valueOf(bean.getEpgId())),
                        MarqueeUtil.makeParam("contentId", String.valueOf(bean.getContentId())),
                        MarqueeUtil.makeParam("action", String.valueOf(bean.getAction())),
                        MarqueeUtil.makeParam("actionParam_p1", actionParam_p1),
                        MarqueeUtil.makeParam("actionParam_p2", actionParam_p2),
                        MarqueeUtil.makeParam("actionParam_p3", actionParam_p3),
                        MarqueeUtil.makeParam("actionUrl", actionUrl));

            }


        }
    }

}
