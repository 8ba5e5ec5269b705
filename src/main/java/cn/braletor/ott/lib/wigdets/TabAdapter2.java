/*
 * Shows a list of navigation items as RecyclerView tabs, each either a text tab or an image tab.
 * getItemViewType reads each item's action and image parameters to pick the kind, and
 * onCreateViewHolder builds the matching holder. onBindViewHolder then styles the holder and
 * installs focus and click listeners that pass the bound position to the listeners set on the
 * adapter. Image tabs load three bitmaps asynchronously and resize the tab to each bitmap's aspect
 * ratio, and a per-holder token in bindTokens makes callbacks from an earlier bind do nothing.
 * onViewDetachedFromWindow puts either kind of tab back in its unfocused look.
 */
package cn.braletor.ott.lib.wigdets;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import cn.evvidor.chan.R;
import cn.braletor.ott.bean.NavImageBean;
import cn.braletor.ott.bean.NavigationItemBean;
import cn.braletor.ott.lib.DimenUtils;
import cn.braletor.ott.lib.ImageLoader2;
import cn.braletor.ott.lib.utils.LogUtils2;
import cn.braletor.ott.lib.ImageUrlUtil;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONObject;

public class TabAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String LOG_TAG = "TabAdapter";

    /**
     * View type values: 1 for text tabs, and custom_viewType is 2 (1 shifted left once) for image
     * tabs; getItemViewType returns only these two, and onCreateViewHolder maps any other value to
     * a text holder.
     */
    public static final int common_viewType = 1;
    public static final int custom_viewType = common_viewType << 1;


    /**
     * Starts empty and is replaced wholesale by setItems; getItemCount and every bind check it for
     * null, so a null list shows no tabs.
     */
    private List<NavigationItemBean> items = new ArrayList<NavigationItemBean>();

    // Latest bind token per image holder, so image loads from an earlier bind are ignored.
    private final Map<RecyclerView.ViewHolder, Object> bindTokens = new WeakHashMap<RecyclerView.ViewHolder, Object>();

    /**
     * Both listeners may be null; every call site checks before forwarding the position.
     */
    private HomeTabPageIndicator2.TabOnclickListener clickListener;
    private HomeTabPageIndicator2.TabFocusListener focusListener;

    public void setFocusListener(HomeTabPageIndicator2.TabFocusListener focusListener) {
        this.focusListener = focusListener;
    }

    public void setClickListener(HomeTabPageIndicator2.TabOnclickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Keeps the given list by reference, null included; no change notification is sent from here.
     */
    public void setItems(List<NavigationItemBean> items) {
        this.items = items;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Unrecognised view types fall back to a text holder, the same as common_viewType.
        switch (viewType) {
            case common_viewType:
                viewHolder = new TabItemHolder(parent);
                break;
            case custom_viewType:
                viewHolder = new CustomTabHolder(parent);
                break;
            default:
                viewHolder = new TabItemHolder(parent);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder.getItemViewType() == common_viewType) {
            final TabItemHolder itemHolder = (TabItemHolder) holder;
            // Cleared first so a recycled holder shows no stale name when the position check below
            // fails.
            itemHolder.text.setText("");

            // Equivalent to position < items.size(): with 3 items, positions 0 to 2 are bound and
            // 3 is only logged.
            if (items != null && !items.isEmpty() && items.size() - 1 >= position) {

                // Every bind starts in the unfocused look, and the padding is set after the
                // background because a background drawable can replace the view's padding with its
                // own; the 27-unit horizontal padding is reapplied after each background change in
                // this class.
                itemHolder.text.setTextColor(itemHolder.itemView.getResources().getColor(R.color.home_tab_unfocus_color));
                itemHolder.text.setBackgroundResource(R.drawable.home_nav_unfocus);
                itemHolder.text.setPadding(DimenUtils.scaleSize(27), 0, DimenUtils.scaleSize(27), 0);

                itemHolder.text.setText(items.get(position).getName());
                // The listener captures the position passed to this bind, reports it on focus, and
                // swaps text colour and background between the focus and unfocus resources.
                itemHolder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            if (focusListener != null) {
                                focusListener.onFocus(position);
                            }

                            itemHolder.text.setTextColor(itemHolder.itemView.getResources().getColor(R.color.home_tab_focus_color));
                            itemHolder.text.setBackgroundResource(R.drawable.home_nav_focus);
                            itemHolder.text.setPadding(DimenUtils.scaleSize(27), 0, DimenUtils.scaleSize(27), 0);
                        } else {
                            itemHolder.text.setTextColor(itemHolder.itemView.getResources().getColor(R.color.home_tab_unfocus_color));
                            itemHolder.text.setBackgroundResource(R.drawable.home_nav_unfocus);
                            itemHolder.text.setPadding(DimenUtils.scaleSize(27), 0, DimenUtils.scaleSize(27), 0);
                        }
                    }
                });

                // Clicks forward the same bind-time position.
                itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            clickListener.onClick(position);
                        }
                    }
                });
            } else {
                // 如果读不到数据
                LogUtils2.logDebug(LOG_TAG, "--------onBindViewHolder---data is empty or position is invalid ! position = " + position);
            }
        } else if (holder.getItemViewType() == custom_viewType) {
            // custom navigator , load images by url
            final CustomTabHolder customHolder = (CustomTabHolder) holder;
            // A fresh token per bind replaces the holder's previous one, so Glide callbacks
            // started by an earlier bind of this holder compare unequal in showBitmap and leave
            // the views alone. The WeakHashMap key lets holders that are no longer referenced drop
            // out.
            final Object bindToken = new Object();
            bindTokens.put(customHolder, bindToken);

            // All three images are cleared to transparent before loading, so a recycled holder
            // does not keep the previous item's pictures while new ones arrive or when parsing
            // fails.
            customHolder.navImageView.setImageResource(R.color.transparent);
            customHolder.focusView.setImageResource(R.color.transparent);
            customHolder.selectView.setImageResource(R.color.transparent);

            if (items != null && !items.isEmpty() && items.size() - 1 >= position) {
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) customHolder.itemView.getLayoutParams();
                // Provisional width of scaleSize(155) until a bitmap arrives and replaces it with
                // an aspect-based width.
                layoutParams.width = DimenUtils.scaleSize(155);
                customHolder.itemView.setLayoutParams(layoutParams);

                final String imageParams = items.get(position).getImageParams();

                if (!TextUtils.isEmpty(imageParams)) {
                    try {
                        // Any parse failure lands in the catch below, which prints the trace; the
                        // holder then keeps transparent images and gets no focus or click listener
                        // from this bind.
                        final NavImageBean imageBean = JSON.parseObject(imageParams, NavImageBean.class);

                        if (imageBean != null) {

                            // Off the main thread the three images go through ImageLoader2
                            // instead, with no token check in this class; on the main thread Glide
                            // loads them as bitmaps with animation disabled.
                            if (com.bumptech.glide.util.Util.isOnBackgroundThread()) {
                                ImageLoader2.getInstance().loadNavigator(imageBean.getImage3(), customHolder.itemView, customHolder.navImageView);
                                ImageLoader2.getInstance().loadNavigator(imageBean.getImage1(), customHolder.itemView, customHolder.focusView);
                                ImageLoader2.getInstance().loadNavigator(imageBean.getImage2(), customHolder.itemView, customHolder.selectView);
                            } else {
                                // image3 is the normal-state picture, shown in navImageView while
                                // the tab is unfocused.
                                com.bumptech.glide.Glide.with(customHolder.itemView.getContext())
                                        .load(ImageUrlUtil.getImageUrl(imageBean.getImage3()))
                                        .asBitmap()
                                        .dontAnimate()
                                        .into(new SimpleTarget() {

                                            @Override
                                            public void onResourceReady(Object resource, GlideAnimation glideAnimation) {
                                                // The raw SimpleTarget hands over an Object, so it
                                                // is cast here; asBitmap above makes the resource a
                                                // Bitmap.
                                                showBitmap((Bitmap) resource, glideAnimation);
                                            }

                                            public void showBitmap(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                                if (resource != null && bindTokens.get(customHolder) == bindToken) {
                                                    RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) customHolder.itemView.getLayoutParams();
                                                    // The width keeps the bitmap's aspect ratio at a
                                                    // height of 60 units, in integer arithmetic: a
                                                    // 300x120 bitmap gives 300 * 60 / 120 = 150, then
                                                    // scaleSize(150). Each of the three callbacks sets
                                                    // the width, so whichever bitmap arrives last
                                                    // decides it.
                                                    layoutParams.width = DimenUtils.scaleSize(resource.getWidth() * 60 / resource.getHeight());
                                                    customHolder.itemView.setLayoutParams(layoutParams);

                                                    customHolder.navImageView.setImageBitmap(resource);
                                                }
                                            }
                                        });

                                // image1 fills focusView, the picture shown while the tab has
                                // focus.
                                com.bumptech.glide.Glide.with(customHolder.itemView.getContext())
                                        .load(ImageUrlUtil.getImageUrl(imageBean.getImage1()))
                                        .asBitmap()
                                        .dontAnimate()
                                        .into(new SimpleTarget() {

                                            @Override
                                            public void onResourceReady(Object resource, GlideAnimation glideAnimation) {
                                                showBitmap((Bitmap) resource, glideAnimation);
                                            }

                                            public void showBitmap(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                                if (resource != null && bindTokens.get(customHolder) == bindToken) {
                                                    RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) customHolder.itemView.getLayoutParams();
                                                    layoutParams.width = DimenUtils.scaleSize(resource.getWidth() * 60 / resource.getHeight());
                                                    customHolder.itemView.setLayoutParams(layoutParams);

                                                    customHolder.focusView.setImageBitmap(resource);
                                                }
                                            }
                                        });

                                // image2 fills selectView, which both focus states below keep
                                // invisible.
                                com.bumptech.glide.Glide.with(customHolder.itemView.getContext())
                                        .load(ImageUrlUtil.getImageUrl(imageBean.getImage2()))
                                        .asBitmap()
                                        .dontAnimate()
                                        .into(new SimpleTarget() {

                                            @Override
                                            public void onResourceReady(Object resource, GlideAnimation glideAnimation) {
                                                showBitmap((Bitmap) resource, glideAnimation);
                                            }

                                            public void showBitmap(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                                if (resource != null && bindTokens.get(customHolder) == bindToken) {
                                                    RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) customHolder.itemView.getLayoutParams();
                                                    layoutParams.width = DimenUtils.scaleSize(resource.getWidth() * 60 / resource.getHeight());
                                                    customHolder.itemView.setLayoutParams(layoutParams);

                                                    customHolder.selectView.setImageBitmap(resource);
                                                }
                                            }
                                        });
                            }



                            // Gaining focus shows only focusView and losing it shows only
                            // navImageView; the position reported is the one captured at this
                            // bind.
                            customHolder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                @Override
                                public void onFocusChange(View v, boolean hasFocus) {
                                    if (hasFocus) {
                                        if (focusListener != null) {
                                            focusListener.onFocus(position);
                                        }
                                        LogUtils2.logDebugWithDefaultTag("-------image nav width : " + customHolder.itemView.getWidth());
                                        customHolder.focusView.setVisibility(View.VISIBLE);
                                        customHolder.selectView.setVisibility(View.INVISIBLE);
                                        customHolder.navImageView.setVisibility(View.INVISIBLE);
                                    } else {
                                        customHolder.focusView.setVisibility(View.INVISIBLE);
                                        customHolder.selectView.setVisibility(View.INVISIBLE);
                                        customHolder.navImageView.setVisibility(View.VISIBLE);
                                    }
                                }
                            });
                            customHolder.itemView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (clickListener != null) {
                                        clickListener.onClick(position);
                                    }
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Defaults to a text tab. The image type is chosen only when actionParams is JSON whose
        // "p1" equals "image" ignoring case and imageParams is non-empty, e.g. {"p1":"IMAGE"} with
        // image parameters present. Malformed JSON is caught and also yields the text type.
        int viewType = common_viewType;
        if (items != null && !items.isEmpty() && items.size() - 1 >= position) {
            try {
                String actionParams = items.get(position).getActionParams();
                if(!TextUtils.isEmpty(actionParams)) {
                    JSONObject actionParamsJson = new JSONObject(actionParams);

                    if (actionParamsJson.has("p1") && actionParamsJson.getString("p1").equalsIgnoreCase("image")) {
                        if (!TextUtils.isEmpty(items.get(position).getImageParams())) {
                            viewType = custom_viewType;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return viewType;
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);

        // Detaching returns the tab to the same look the focus listeners give on focus loss; the
        // else branch treats every non-image holder as a TabItemHolder.
        if (holder.getItemViewType() == custom_viewType) {

            ((CustomTabHolder) holder).focusView.setVisibility(View.INVISIBLE);
            ((CustomTabHolder) holder).selectView.setVisibility(View.INVISIBLE);
            ((CustomTabHolder) holder).navImageView.setVisibility(View.VISIBLE);
        } else {
            ((TabItemHolder) holder).text.setTextColor(holder.itemView.getResources().getColor(R.color.home_tab_unfocus_color));
            ((TabItemHolder) holder).text.setBackgroundResource(R.drawable.home_nav_unfocus);
            ((TabItemHolder) holder).text.setPadding(DimenUtils.scaleSize(27), 0, DimenUtils.scaleSize(27), 0);
        }
    }
}
