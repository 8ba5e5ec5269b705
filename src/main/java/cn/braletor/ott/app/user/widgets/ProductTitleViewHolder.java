/*
 * Holds the title and count text views of a title row in a RecyclerView list, inflating
 * ly_item_product_title from the parent or wrapping a given view, and looking each view up once so
 * the adapter can set it directly.
 */
package cn.braletor.ott.app.user.widgets;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.evvidor.chan.R;

public class ProductTitleViewHolder extends RecyclerView.ViewHolder {

    public TextView titleText;
    public TextView numText;

    public ProductTitleViewHolder(ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.ly_item_product_title, parent, false));
    }

    public ProductTitleViewHolder(View itemView) {
        super(itemView);

        titleText = (TextView) itemView.findViewById(R.id.tv_title2);
        numText = (TextView)itemView.findViewById(R.id.tv_num);
    }
}
