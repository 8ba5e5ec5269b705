/*
 * Caches the image layout, image, focus, title and four corner icon views of one detail-list item,
 * so an adapter can bind data without repeated lookups.
 */
package cn.braletor.ott.app.detail.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.braletor.ott.app.detail.views.CommonView2;

public class DetailListHolder extends RecyclerView.ViewHolder {
    public RelativeLayout imageLayout;
    public ImageView imageView;
    public ImageView focusView;
    public TextView title;

    public ImageView topLeftCorner;
    public ImageView topRightCorner;
    public ImageView bottomLeftCorner;
    public ImageView bottomRightCorner;

    /**
     * The view must be a CommonView2, because its image layout, image, focus and text fields are
     * read directly. The corner icons are looked up by ids icon1 to icon4 and mapped to top-left,
     * top-right, bottom-left and bottom-right.
     */
    public DetailListHolder(Context context, View view) {
        super(view);

        imageLayout = ((CommonView2) view).imgLayout;
        imageView = ((CommonView2) view).img;
        focusView = ((CommonView2) view).focus;
        title = ((CommonView2) view).textView;

        topLeftCorner = (ImageView) view.findViewById(R.id.icon1);
        topRightCorner = (ImageView) view.findViewById(R.id.icon2);
        bottomLeftCorner = (ImageView) view.findViewById(R.id.icon3);
        bottomRightCorner = (ImageView) view.findViewById(R.id.icon4);
    }

    /**
     * Inflates detail_list_item2 against the parent to get its layout params but does not attach
     * it; RecyclerView attaches it itself.
     */
    public DetailListHolder(ViewGroup parent) {
        this(parent.getContext(),
                LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_list_item2, parent, false));
    }
}
