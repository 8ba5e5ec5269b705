/*
 * Shows a grid of purchasable packages in a RecyclerView, where each ContentBean's package type
 * picks the row kind: 0 and 3 become package cards, 1 a section title, and anything else an empty
 * placeholder. onBindViewHolder first sizes the cell through the spannable grid params, then hands
 * off to the bind method for that kind. Package cards scale up through a rebound spring on focus,
 * run a marquee on the name, and open PayWebActivity on click with the product id and a buy type
 * derived from the package type.
 */
package cn.braletor.ott.app.user.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.evvidor.chan.R;
import cn.braletor.ott.app.user.PayWebActivity;
import cn.braletor.ott.app.user.entity.ContentBean;
import cn.braletor.ott.app.user.widgets.ProductPackageViewHolder;
import cn.braletor.ott.app.user.widgets.ProductTitleViewHolder;
import cn.braletor.ott.app.user.widgets.EmptyProductViewHolder;
import cn.braletor.ott.lib.ImageLoader2;
import cn.braletor.ott.lib.tvrecyclerview.widget.HomeSpannableGridLayoutManager;
import cn.braletor.ott.lib.utils.TimeFormatUtil;
import cn.braletor.ott.lib.utils.MarqueeUtil;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringSystem;
import com.tumblr.backboard.performer.Performer;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    @SuppressLint("SimpleDateFormat")
    private List<ContentBean> contents = new ArrayList<>();

    private Context context;
    /**
     * All cards share one spring system, and each bind creates a new spring from it.
     */
    private SpringSystem springSystem = SpringSystem.create();

    public ContentAdapter(Context context) {
        this.context = context;
    }

    public void setContents(List<ContentBean> contents) {
        // The caller's list reference is kept rather than copied, so later changes to that list
        // show only after another notify.
        this.contents = contents;
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder;
        // Types 0 and 3 share the card layout; type 3 differs only in the expiry text and buy type
        // set in bindVipItem.
        if (viewType == 0 || viewType == 3) {
            holder = new ProductPackageViewHolder(viewGroup);
        }
        else if (viewType == 1) {
            holder = new ProductTitleViewHolder(viewGroup);
        }
        else {
            holder = new EmptyProductViewHolder(viewGroup);
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the bean's package type, so onCreateViewHolder and onBindViewHolder
        // both branch on it.
        return contents.get(position).getPackageType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Any exception during binding, such as a failed cast of the layout params, is printed and
        // dropped, which leaves the holder with whatever was already set.
        try {
            if (contents.get(position) != null) {
                View view = viewHolder.itemView;
                if(viewHolder instanceof ProductPackageViewHolder){
                    // Cell spans per kind: cards take 60 columns by 24.7 rows, titles 120 by 4,
                    // and placeholders 120 by 26.31, so titles and placeholders are twice as wide
                    // as a card.
                    applyItemSize(view, 60, 24.7);
                    bindVipItem(springSystem, viewHolder, position);
                }
                else if (viewHolder instanceof ProductTitleViewHolder) {
                    applyItemSize(view, 120, 4);
                    bindCountItem(springSystem, viewHolder, position);
                }
                else {
                    applyItemSize(view, 120, 26.31);
                    bindEmptyItem(springSystem, viewHolder, position);
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return contents.size();
    }

    public void applyItemSize(View view, double span, double line) {
        // The cast requires the RecyclerView to use HomeSpannableGridLayoutManager; any other
        // params throw ClassCastException, which onBindViewHolder catches.
        HomeSpannableGridLayoutManager.SpannableLayoutParams layoutParams = (HomeSpannableGridLayoutManager.SpannableLayoutParams) view.getLayoutParams();
        double itemSpan = span;
        double itemLine = line;

        if (itemSpan != layoutParams.colSpan || itemLine != layoutParams.rowSpan) {
            layoutParams.colSpan = itemSpan;
            layoutParams.rowSpan = itemLine;
        }

        // The params are reassigned even when unchanged, which requests a new layout for the view.
        view.setLayoutParams(layoutParams);
    }

    public void bindVipItem(SpringSystem springSystem, final RecyclerView.ViewHolder viewHolder, int position) {

        final ProductPackageViewHolder productHolder = (ProductPackageViewHolder) viewHolder;
        // A fresh spring is made per bind, and both Performers drive scaleX and scaleY from the
        // same value, so the card grows evenly.
        final Spring spring = springSystem.createSpring();

        final ContentBean bean = contents.get(position);

        spring.addListener(new Performer(viewHolder.itemView, View.SCALE_X));
        spring.addListener(new Performer(viewHolder.itemView, View.SCALE_Y));

        productHolder.rootView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Velocity and current value are reset so that each focus starts from scale 1
                    // and springs to 1.08, an 8 percent enlargement, whatever motion was left from
                    // before.
                    spring.setVelocity(0);
                    spring.setCurrentValue(1);
                    spring.setEndValue(1.08);
                    productHolder.packageNameText.alwaysRun = true;
                    productHolder.packageNameText.setMarquee(true);
                    MarqueeUtil.startMarquee(productHolder.packageNameText);
                    productHolder.focusImage.setVisibility(View.VISIBLE);
                }
                else {
                    // Only the end value changes here, so the card springs back to 1 from wherever
                    // it is.
                    spring.setEndValue(1);
                    productHolder.packageNameText.alwaysRun = false;
                    productHolder.packageNameText.setMarquee(false);
                    MarqueeUtil.stopMarquee(productHolder.packageNameText);
                    productHolder.focusImage.setVisibility(View.GONE);
                }
            }
        });

        productHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PayWebActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("productId", bean.getContentId());
                // Type 3 rows send buyType "1" and all others send "0"; the bean is captured, so
                // the click uses the item bound here.
                if (bean.getPackageType() == 3) {
                    bundle.putString("buyType", "1");
                }
                else {
                    bundle.putString("buyType", "0");
                }
                intent.putExtra("bundle", bundle);
                context.startActivity(intent);
            }
        });

        if (bean.getPackageType() == 3) {
            // This stays 0 if playTime cannot be parsed, so an unparseable date falls into the
            // expired branch.
            long valueTimeLong = 0;
            try {
                Date valueDate = TimeFormatUtil.DEFAULT_DATE_FORMAT.parse(bean.getPlayTime());
                valueTimeLong = valueDate.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Example: a playTime one day ahead parses to a value above the current time, so the
            // date shows in white; a past date shows the expired text in #66ffffff, which is white
            // at about 40 percent opacity.
            if (valueTimeLong > System.currentTimeMillis()) {
                productHolder.infoText.setText("有效期至  " + TimeFormatUtil.formatDate(bean.getPlayTime()));
                productHolder.infoText.setTextColor(Color.parseColor("#ffffff"));
            }
            else {
                productHolder.infoText.setText("已过期");
                productHolder.infoText.setTextColor(Color.parseColor("#66ffffff"));
            }
            productHolder.stateText.setText("续费");
        }
        else {
            productHolder.infoText.setText("未开通");
            productHolder.infoText.setTextColor(Color.parseColor("#66ffffff"));
            productHolder.stateText.setText("购买");
        }
        productHolder.packageNameText.setText(bean.getDisplayName());
        ImageLoader2.getInstance().displayImage(bean.getImg(), productHolder.picImage, R.drawable.placeholder_32);
    }

    public void bindCountItem(SpringSystem springSystem, final RecyclerView.ViewHolder viewHolder, int position) {
        ProductTitleViewHolder titleHolder = (ProductTitleViewHolder) viewHolder;
        // The title row's contentId goes into the count pattern, so a contentId of "5" yields
        // "(共5个)".
        titleHolder.numText.setText(String.format("(共%s个)",contents.get(position).getContentId()));
        titleHolder.titleText.setText(contents.get(position).getDisplayName());
    }

    /**
     * Placeholders get no content; only the size set in onBindViewHolder applies.
     */
    public void bindEmptyItem(SpringSystem springSystem, final RecyclerView.ViewHolder viewHolder, int position) {

    }
}
