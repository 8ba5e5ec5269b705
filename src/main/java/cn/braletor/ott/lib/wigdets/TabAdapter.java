/*
 * Feeds navigation tabs to a RecyclerView and picks, for each item, between a text-only tab and an
 * image tab whose pictures are described by JSON on the item. getItemViewType picks the kind and
 * onCreateViewHolder builds the matching holder. onBindViewHolder then fills the holder, sizes the
 * row from its title width, loads up to three images, and installs focus and click handlers that
 * report the bound position. The item list and both listeners are fields read when binding or when
 * an event fires, so a listener set after binding still takes effect. onViewRecycled puts rows
 * back to their unfocused look before they are reused.
 */
package cn.braletor.ott.lib.wigdets;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.braletor.ott.bean.NavImageBean;
import cn.braletor.ott.bean.NavigationItemBean;
import cn.braletor.ott.lib.DimenUtils;
import cn.braletor.ott.lib.ImageLoader2;
import cn.braletor.ott.lib.ImageUrlUtil;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TabAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "TabAdapter";

    /**
     * Called with the position when a tab gains focus. It may be null, and then focus changes only
     * restyle the tab.
     */
    private HomeTabPageIndicator2.TabFocusListener focusListener;
    private HomeTabPageIndicator2.TabOnclickListener clickListener;
    /**
     * Starts empty, so the count is zero before setItems. setItems may replace it with null, which
     * every method here treats as an empty list.
     */
    private List<NavigationItemBean> items = new ArrayList<>();
    public void setFocusListener(HomeTabPageIndicator2.TabFocusListener focusListener) {
        this.focusListener = focusListener;
    }

    public void setClickListener(HomeTabPageIndicator2.TabOnclickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Keeps the caller's list reference as is and does not notify the RecyclerView, so new items
     * show only after the adapter is told to refresh.
     */
    public void setItems(List<NavigationItemBean> items) {
        this.items = items;
    }

    /**
     * View type codes returned by getItemViewType. onCreateViewHolder builds a text holder for any
     * code other than custom_viewType.
     */
    public static final int common_viewType = 1;
    public static final int custom_viewType = 2;
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;

        switch (viewType) {
            case common_viewType:
                viewHolder = new TextTabHolder(parent);
                break;
            case custom_viewType:
                viewHolder = new CustomTabHolder(parent);
                break;
            default:
                viewHolder = new TextTabHolder(parent);
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder.getItemViewType() == common_viewType) {
            final TextTabHolder textTabHolder = (TextTabHolder) holder;
            // Clears the title first, so a reused row whose position falls past the end of the
            // list shows blank rather than an old title.
            textTabHolder.titleView.setText("");
            if (items != null && !items.isEmpty()) {
                // Binds only when the position is within the list. For example, with 3 items
                // positions 0 to 2 bind and position 3 is skipped.
                if (items.size() - 1 >= position) {
                    textTabHolder.titleView.setText(items.get(position).getName());
                    textTabHolder.titleView.setTextColor(textTabHolder.itemView.getResources().getColor(R.color.home_tab_unfocus_color));
                    // The handlers capture the position at bind time and are replaced on every
                    // bind, so a reused row reports its latest position. Both focus states reapply
                    // the 27-unit horizontal padding because setBackgroundResource can replace the
                    // padding with the drawable's own.
                    textTabHolder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (hasFocus) {
                                if (focusListener != null) {
                                    focusListener.onFocus(position);
                                }
                                textTabHolder.titleView.setTextColor(textTabHolder.itemView.getResources().getColor(R.color.home_tab_focus_color));
                                textTabHolder.titleView.setBackgroundResource(R.drawable.home_nav_focus);
                                textTabHolder.titleView.setPadding(DimenUtils.scaleSize(27), 0, DimenUtils.scaleSize(27), 0);
                            } else {
                                textTabHolder.titleView.setTextColor(textTabHolder.itemView.getResources().getColor(R.color.home_tab_unfocus_color));
                                textTabHolder.titleView.setBackgroundResource(R.drawable.home_nav_unfocus);
                                textTabHolder.titleView.setPadding(DimenUtils.scaleSize(27), 0, DimenUtils.scaleSize(27), 0);
                            }
                        }
                    });
                    textTabHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (clickListener != null) {
                                clickListener.onClick(position);
                            }
                        }
                    });
                }
            }

        } else if (holder.getItemViewType() == custom_viewType) {

            final CustomTabHolder customTabHolder = (CustomTabHolder) holder;
            // Resets all three image views to the transparent placeholder before loading, so
            // pictures from an earlier binding never show and hasDrawable reports false until a
            // new bitmap arrives.
            customTabHolder.navImageView.setImageResource(R.drawable.transparentbg);
            customTabHolder.focusView.setImageResource(R.drawable.transparentbg);
            customTabHolder.selectView.setImageResource(R.drawable.transparentbg);
            if (items != null && !items.isEmpty()) {
                if (items.size() - 1 >= position) {
                    // The title is set before measuring, because measureTextWidth reads the view's
                    // current text and text size.
                    customTabHolder.titleView.setText(items.get(position).getName());
                    customTabHolder.titleView.setTextColor(customTabHolder.itemView.getResources().getColor(R.color.home_tab_unfocus_color));
                    customTabHolder.navImageView.setVisibility(View.VISIBLE);
                    customTabHolder.titleView.setVisibility(View.VISIBLE);
                    // The starting row width is the title's text width plus 27 scaled units on
                    // each side. Image loads below compare against this value and can only widen
                    // the row.
                    final int width = measureTextWidth(customTabHolder.titleView);
                    RecyclerView.LayoutParams params1 = (RecyclerView.LayoutParams) customTabHolder.itemView.getLayoutParams();
                    params1.width = width;
                    customTabHolder.itemView.setLayoutParams(params1);

                    // The image JSON is parsed with fastjson into a NavImageBean. The focus and
                    // click handlers further down are installed only when that parse yields a
                    // non-null bean.
                    String imageParams = items.get(position).getImageParams();
                    if (!TextUtils.isEmpty(imageParams)) {
                        try {
                            NavImageBean navImageBean = JSON.parseObject(imageParams, NavImageBean.class);
                            if (navImageBean != null) {
                                // Off the main thread the three images go through ImageLoader2
                                // with the item view. On the main thread Glide loads them
                                // directly. In both paths image3 goes to the unfocused nav image,
                                // image1 to the focus image and image2 to the select image.
                                if (com.bumptech.glide.util.Util.isOnBackgroundThread()) {
                                    ImageLoader2.getInstance().loadImage(navImageBean.getImage3(), customTabHolder.itemView, customTabHolder.navImageView);
                                    ImageLoader2.getInstance().loadImage(navImageBean.getImage1(), customTabHolder.itemView, customTabHolder.focusView);
                                    ImageLoader2.getInstance().loadImage(navImageBean.getImage2(), customTabHolder.itemView, customTabHolder.selectView);
                                } else {
                                    // Each non-empty URL is formatted and loaded as an unanimated
                                    // bitmap into its own target. An empty URL leaves the
                                    // placeholder in that slot.
                                    if (!TextUtils.isEmpty(navImageBean.getImage3())) {
                                        com.bumptech.glide.Glide.with(customTabHolder.itemView.getContext()).load(ImageUrlUtil.formatUrl(navImageBean.getImage3())).asBitmap().dontAnimate().into(new SimpleTarget<Bitmap>() {
                                            @Override
                                            public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                                                showBitmap(resource, glideAnimation);
                                            }

                                            public void showBitmap(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                                                // Drops bitmaps that arrive after this holder was
                                                // rebound to another position, so a slow load cannot
                                                // paint another tab's image onto this row.
                                                if (bitmap != null && customTabHolder.getAdapterPosition() == position) {
                                                    RecyclerView.LayoutParams params1 = (RecyclerView.LayoutParams) customTabHolder.itemView.getLayoutParams();
                                                    // Fits the image to a height of 60 units and keeps
                                                    // the wider of that and the text width. For example,
                                                    // a 300x100 bitmap gives 60*300/100 = 180 before
                                                    // scaling. Multiplying before dividing keeps integer
                                                    // precision for narrow images.
                                                    params1.width = Math.max(DimenUtils.scaleSize(60 * bitmap.getWidth() / bitmap.getHeight()), width);
                                                    customTabHolder.itemView.setLayoutParams(params1);
                                                    customTabHolder.navImageView.setImageBitmap(bitmap);
                                                    // Hides the title only while the nav image is
                                                    // visible, so the text stays when this image arrives
                                                    // while the row is focused.
                                                    if (customTabHolder.navImageView.getVisibility() == View.VISIBLE) {
                                                        customTabHolder.titleView.setVisibility(View.GONE);
                                                    }
                                                }
                                            }
                                        });
                                    }
                                    if (!TextUtils.isEmpty(navImageBean.getImage1())) {
                                        com.bumptech.glide.Glide.with(customTabHolder.itemView.getContext()).load(ImageUrlUtil.formatUrl(navImageBean.getImage1())).asBitmap().dontAnimate().into(new SimpleTarget<Bitmap>() {
                                            @Override
                                            public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                                                showBitmap(resource, glideAnimation);
                                            }

                                            public void showBitmap(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                                                // Uses the same position check and width rule as the
                                                // nav image, so the focus image can widen the row
                                                // too.
                                                if (bitmap != null && customTabHolder.getAdapterPosition() == position) {
                                                    RecyclerView.LayoutParams params1 = (RecyclerView.LayoutParams) customTabHolder.itemView.getLayoutParams();
                                                    params1.width = Math.max(DimenUtils.scaleSize(60 * bitmap.getWidth() / bitmap.getHeight()), width);
                                                    customTabHolder.itemView.setLayoutParams(params1);
                                                    customTabHolder.focusView.setImageBitmap(bitmap);

                                                    // Hides the title only if the focus image is
                                                    // currently visible, which the focus handler
                                                    // arranges while the row has focus.
                                                    if (customTabHolder.focusView.getVisibility() == View.VISIBLE) {
                                                        customTabHolder.titleView.setVisibility(View.GONE);
                                                    }
                                                }
                                            }
                                        });
                                    }
                                    if (!TextUtils.isEmpty(navImageBean.getImage2())) {
                                        com.bumptech.glide.Glide.with(customTabHolder.itemView.getContext()).load(ImageUrlUtil.formatUrl(navImageBean.getImage2())).asBitmap().dontAnimate().into(new SimpleTarget<Bitmap>() {
                                            @Override
                                            public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                                                showBitmap(resource, glideAnimation);
                                            }

                                            public void showBitmap(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                                                // Uses the same position check and width rule for
                                                // the select image, which the focus handler keeps
                                                // invisible in both states.
                                                if (bitmap != null && customTabHolder.getAdapterPosition() == position) {
                                                    RecyclerView.LayoutParams params1 = (RecyclerView.LayoutParams) customTabHolder.itemView.getLayoutParams();
                                                    params1.width = Math.max(DimenUtils.scaleSize(60 * bitmap.getWidth() / bitmap.getHeight()), width);
                                                    customTabHolder.itemView.setLayoutParams(params1);
                                                    customTabHolder.selectView.setImageBitmap(bitmap);
                                                    if (customTabHolder.selectView.getVisibility() == View.VISIBLE) {
                                                        customTabHolder.titleView.setVisibility(View.GONE);
                                                    }
                                                }
                                            }
                                        });
                                    }
                                }

                                customTabHolder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                    @Override
                                    public void onFocusChange(View v, boolean hasFocus) {
                                        // On focus gain, the focus image replaces the title and
                                        // the other images. If no focus bitmap has loaded yet,
                                        // hasDrawable returns false and the row falls back to the
                                        // styled focused title.
                                        if (hasFocus) {
                                            customTabHolder.titleView.setVisibility(View.GONE);
                                            if (focusListener != null) {
                                                focusListener.onFocus(position);
                                            }
                                            customTabHolder.focusView.setVisibility(View.VISIBLE);
                                            customTabHolder.selectView.setVisibility(View.INVISIBLE);
                                            customTabHolder.navImageView.setVisibility(View.INVISIBLE);
                                            if (!hasDrawable(customTabHolder.focusView)) {
                                                customTabHolder.focusView.setVisibility(View.INVISIBLE);
                                                customTabHolder.titleView.setVisibility(View.VISIBLE);
                                                customTabHolder.titleView.setTextColor(customTabHolder.itemView.getResources().getColor(R.color.home_tab_focus_color));
                                                customTabHolder.titleView.setBackgroundResource(R.drawable.home_nav_focus);
                                                customTabHolder.titleView.setPadding(DimenUtils.scaleSize(27), 0, DimenUtils.scaleSize(27), 0);
                                            }
                                        } else {
                                            // On focus loss, the nav image shows with the title
                                            // hidden. If no nav bitmap has loaded yet, the row
                                            // falls back to the unfocused title styling.
                                            customTabHolder.titleView.setVisibility(View.GONE);
                                            customTabHolder.focusView.setVisibility(View.INVISIBLE);
                                            customTabHolder.selectView.setVisibility(View.INVISIBLE);
                                            customTabHolder.navImageView.setVisibility(View.VISIBLE);
                                            if (!hasDrawable(customTabHolder.navImageView)) {
                                                customTabHolder.navImageView.setVisibility(View.INVISIBLE);
                                                customTabHolder.titleView.setVisibility(View.VISIBLE);
                                                customTabHolder.titleView.setTextColor(customTabHolder.itemView.getResources().getColor(R.color.home_tab_unfocus_color));
                                                customTabHolder.titleView.setBackgroundResource(R.drawable.home_nav_unfocus);
                                                customTabHolder.titleView.setPadding(DimenUtils.scaleSize(27), 0, DimenUtils.scaleSize(27), 0);
                                            }
                                        }
                                    }
                                });
                                customTabHolder.itemView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (clickListener != null) {
                                            // Reports the position captured at bind time, the same
                                            // value the focus handler passes.
                                            clickListener.onClick(position);
                                        }
                                    }
                                });
                            }
                        } catch (Exception e) {
                            // An exception during parsing or load setup is printed. The row then
                            // keeps its title, width and placeholders, and this bind installs no
                            // handlers on it.
                            e.printStackTrace();
                        }
                    }
                }
            }

        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Takes the custom type only when actionParams parses as JSON whose "p1" equals "image" in
        // any case and imageParams is non-empty. For example, {"p1":"IMAGE"} qualifies. A missing
        // p1, another value, invalid JSON or an out-of-range position all give the text type.
        int viewType = common_viewType;
        if (items != null && !items.isEmpty()) {
            if (items.size() - 1 >= position) {
                try {
                    String actionParams = items.get(position).getActionParams();
                    if (!TextUtils.isEmpty(actionParams)) {
                        // org.json throws JSONException on malformed input. It is caught below, so
                        // a bad item falls back to a text tab.
                        JSONObject jsonObject = new JSONObject(actionParams);
                        if (jsonObject.has("p1")) {
                            if (jsonObject.getString("p1").equalsIgnoreCase("image")) {
                                String imageParams = items.get(position).getImageParams();
                                if (!TextUtils.isEmpty(imageParams)) {
                                    return custom_viewType;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


        return viewType;
    }
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);

        // Resets a custom row to its unfocused look: nav image visible, focus and select images
        // invisible, and the title in unfocused style. The title's visibility is restored to
        // visible when the row is bound again.
        if (holder.getItemViewType() == custom_viewType) {
            ((CustomTabHolder) holder).focusView.setVisibility(View.INVISIBLE);
            ((CustomTabHolder) holder).selectView.setVisibility(View.INVISIBLE);
            ((CustomTabHolder) holder).navImageView.setVisibility(View.VISIBLE);
            ((CustomTabHolder) holder).titleView.setTextColor(holder.itemView.getResources().getColor(R.color.home_tab_unfocus_color));
            ((CustomTabHolder) holder).titleView.setBackgroundResource(R.drawable.home_nav_unfocus);
            ((CustomTabHolder) holder).titleView.setPadding(DimenUtils.scaleSize(27), 0, DimenUtils.scaleSize(27), 0);
        } else {
            ((TextTabHolder) holder).titleView.setTextColor(holder.itemView.getResources().getColor(R.color.home_tab_unfocus_color));
            ((TextTabHolder) holder).titleView.setBackgroundResource(R.drawable.home_nav_unfocus);
            ((TextTabHolder) holder).titleView.setPadding(DimenUtils.scaleSize(27), 0, DimenUtils.scaleSize(27), 0);
        }

    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    // True when the view shows something other than the transparent placeholder.
    public static boolean hasDrawable(ImageView view) {
        try {
            if (view != null) {
                if (view.getDrawable() != null) {
                    // Compares constant states, which drawables loaded from the same resource
                    // share. Below API 21 the drawable itself is compared with a freshly loaded
                    // placeholder. From API 21 getCurrent() is compared, so a container drawable
                    // is judged by the child it currently shows.
                    if (Build.VERSION.SDK_INT < 21) {
                        if (!(view.getDrawable().getConstantState()).equals(view.getResources().getDrawable(R.drawable.transparentbg).getConstantState())) {
                            return true;
                        }
                    } else {
                        if (!(view.getDrawable().getCurrent().getConstantState()).equals(ContextCompat.getDrawable(view.getContext(), R.drawable.transparentbg).getConstantState())) {
                            return true;
                        }
                    }
                }
            }
        } catch (Throwable e) {
            // Any error, such as a null constant state, is printed and counts as no drawable.
            e.printStackTrace();
        }
        return false;
    }

    public static int measureTextWidth(TextView textView) {
        // A new Paint gets the view's text size and measures the current text. The fractional
        // width is truncated and 27 scaled units are added per side, matching the padding bind
        // applies. For example, 100.7 px of text gives 100 plus twice scaleSize(27).
        Paint paint = new Paint();
        paint.setTextSize(textView.getTextSize());
        int textWidth = (int) paint.measureText(textView.getText().toString()) + DimenUtils.scaleSize(27) * 2;
        paint.reset();
        return textWidth;
    }

}
