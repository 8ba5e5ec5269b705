/*
 * Backs a headline list in which each row shows a title, a thumbnail, a converted publish time and
 * a shortened channel name. Callers push rows through setDataEntity and mark one row with
 * setSelectedPosition; both redraw the list. getView paints the selected row with a dimmed image
 * and yellow text, and every other row with the normal colours. Thumbnails load asynchronously
 * through displayImage, which tags each ImageView with its URL so a recycled row never shows a
 * stale image.
 */
package com.torbedex.suntv.news.client.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.util.LogUtils;
import com.torbedex.suntv.news.client.activity.R;
import com.torbedex.suntv.news.client.bean.data.TitleContentBean;
import com.torbedex.suntv.news.client.xutils.AsyncImageLoader;
import com.torbedex.suntv.news.client.xutils.DateUtil;
import com.torbedex.suntv.news.client.xutils.TextUtil;

import java.util.ArrayList;

public class HeadLineAdapter extends BaseAdapter {

    private BitmapUtils bitmapUtils;
    private LayoutInflater inflater;
    private ArrayList<TitleContentBean> dataEntity = new ArrayList<TitleContentBean>();

    /**
     * At -1 no row is selected, because no position can equal it.
     */
    private int selected = -1;// 首次进入选中的定位
    /**
     * This focus index is held for callers. Here -1 means none, and setSelectedPosition resets it
     * to -1.
     */
    private int focusPosition = -1;// 进入焦点
    private Context mContext;



    public HeadLineAdapter(Context mContext) {
        this.inflater = LayoutInflater.from(mContext);
        this.bitmapUtils = new BitmapUtils(mContext);
        this.mContext = mContext;

    }

    public int getSelected() {
        return selected;

    }

    public int getFocusPosition() {
        return focusPosition;
    }

    public void setFocusPosition(int focusPosition) {

        this.focusPosition = focusPosition;
        LogUtils.i("测试OnKey\tsele" + selected);
    }

    public ArrayList<TitleContentBean> getDataEntity() {
        return dataEntity;
    }

    public void setDataEntity(ArrayList<TitleContentBean> dataEntity) {
        // The list is stored by reference, so later changes made by the caller appear on the next
        // redraw.
        this.dataEntity = dataEntity;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so passing null to setDataEntity shows no rows.
        return dataEntity == null ? 0 : dataEntity.size();
    }

    @Override
    public Object getItem(int position) {
        return dataEntity.get(position);
    }

    // 恢复默认
    public void setSelectedPosition(int position) {
        // Selection affects only the colours and alpha set in getView, so a redraw is needed for
        // the change to show.
        selected = position;
        focusPosition = -1;// 已选中，不需要失去焦点，需要获得焦点
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        // Child views are looked up only when a row is first inflated and are then kept in the tag
        // for reuse.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.head_line_item, null);
            viewHolder = new ViewHolder();
            viewHolder.headLineItemTitle = (TextView) convertView
                    .findViewById(R.id.head_line_item_title);

            viewHolder.headLineItemImg = (ImageView) convertView
                    .findViewById(R.id.head_line_item_img);

            viewHolder.headLineItemPublished = (TextView) convertView
                    .findViewById(R.id.head_line_item_published);
            viewHolder.headLineItemDuration = (TextView) convertView
                    .findViewById(R.id.head_line_item_duration);
            viewHolder.headLineItemPropvalue = (TextView) convertView
                    .findViewById(R.id.head_line_item_propvalue);

            viewHolder.llGridBg = (LinearLayout) convertView
                    .findViewById(R.id.ll_grid_bg);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The view id is set to the row position, so a handler can recover the position from the
        // view. The id changes whenever the view is recycled.
        convertView.setId(position);

        // 文字
        String title = dataEntity.get(position).title;
        viewHolder.headLineItemTitle.setText(TextUtil.toDBC(title));

        // 图片
        if (dataEntity != null) {
            displayImage(mContext,
                    getImgUrl(dataEntity.get(position)), viewHolder.headLineItemImg);
        }
        // 时间
        String release_time = dataEntity.get(position).release_time;
        viewHolder.headLineItemPublished.setText(
                DateUtil.UnixToData(release_time));
        String propvalue = dataEntity.get(position).channel;
        if (!TextUtils.isEmpty(propvalue)) {
            // Channel names longer than five characters are cut to their first four, so "ABCDEF"
            // shows as "ABCD", while a five-character name shows in full. An empty channel leaves
            // whatever text the recycled view had before.
            if (propvalue.length() > 5) {
                viewHolder.headLineItemPropvalue.setText(propvalue.substring(0,
                        4));
            } else {
                viewHolder.headLineItemPropvalue.setText(propvalue);
            }

        }

        // The selected row gets its image at 40% opacity and yellow title, channel and time. Both
        // branches set the same background, so selection shows only through alpha and text colour.
        if (selected == position) {
            if (viewHolder.headLineItemImg != null) {
                viewHolder.headLineItemImg.setAlpha((float) 0.4);
            }
            viewHolder.llGridBg.setBackgroundResource(R.color.listview_item_bg_color);


            // Colour resources are read as strings and then parsed, so each one must resolve to a
            // #RRGGBB or #AARRGGBB value.
            String colorTitleYellow = mContext.getResources().getString(
                    R.color.yellow);
            viewHolder.headLineItemTitle.setTextColor(Color
                    .parseColor(colorTitleYellow));
            String colorTextYellow = mContext.getResources().getString(
                    R.color.yellow);
            viewHolder.headLineItemPropvalue.setTextColor(Color
                    .parseColor(colorTextYellow));
            viewHolder.headLineItemPublished.setTextColor(Color
                    .parseColor(colorTextYellow));
        } else {
            // Non-selected rows reset alpha and colours explicitly, because a recycled view may
            // still carry the selected styling.
            if (viewHolder.headLineItemImg != null) {
                viewHolder.headLineItemImg.setAlpha((float) 1.0);
            }
            viewHolder.llGridBg.setBackgroundResource(R.color.listview_item_bg_color);

            String colorTitle = mContext.getResources().getString(
                    R.color.listview_item_title_color);
            viewHolder.headLineItemTitle.setTextColor(Color
                    .parseColor(colorTitle));
            String colorText = mContext.getResources().getString(
                    R.color.listview_item_time_color);
            viewHolder.headLineItemPropvalue.setTextColor(Color
                    .parseColor(colorText));
            viewHolder.headLineItemPublished.setTextColor(Color
                    .parseColor(colorText));
        }

        return convertView;
    }

    /**
     * Picks the smallest image first: img_small, then img_normal, then img_big. When none is set,
     * it returns an empty string.
     */
    private String getImgUrl(TitleContentBean memberBean) {

        if (!TextUtils.isEmpty(memberBean.img_small)) {
            return memberBean.img_small;

        } else if (!TextUtils.isEmpty(memberBean.img_normal)) {
            return memberBean.img_normal;
        } else if (!TextUtils.isEmpty(memberBean.img_big)) {
            return memberBean.img_big;
        } else {
            return "";
        }

    }

    class ViewHolder {
        TextView headLineItemTitle;
        TextView headLineItemPublished;
        TextView headLineItemDuration;
        TextView headLineItemPropvalue;
        ImageView headLineItemImg;

        LinearLayout llGridBg;
    }

    public void displayImage(Context context, Object obj, final ImageView imageView) {

        // A new loader is made for every call, set to cache to file under the app's cache
        // directory.
        final AsyncImageLoader asyncImageLoader = new AsyncImageLoader(context);
        asyncImageLoader.setCache2File(true);
        asyncImageLoader.setCachedDir(context.getCacheDir().getAbsolutePath());
        final String url = (String) obj;
        // The URL is tagged before the request starts. If the row is recycled for another item
        // before the download ends, the tag no longer matches and the callback drops the bitmap.
        imageView.setTag(url);
        asyncImageLoader.downloadImage((String) obj, true,
                new AsyncImageLoader.ImageCallback() {
                    @Override
                    public void onImageLoaded(final Bitmap bitmap,
                                              String imageUrl) {
                        LogUtils.i("imageUrl.." + imageUrl);
                        if (bitmap != null && url != null && url.equals(imageView.getTag())) {
                            imageView.setImageBitmap(bitmap);
                        }

                    }
                });

    }
}
