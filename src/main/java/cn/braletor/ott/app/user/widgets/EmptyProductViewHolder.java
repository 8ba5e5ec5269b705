/*
 * Holds a placeholder item for an empty product list. The ViewGroup constructor inflates the
 * placeholder layout against the parent without attaching it, as RecyclerView expects.
 */
package cn.braletor.ott.app.user.widgets;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.evvidor.chan.R;

/*
 * 商品为空的占位布局
 */
public class EmptyProductViewHolder extends RecyclerView.ViewHolder {

    public EmptyProductViewHolder(View view) {
        super(view);
    }

    public EmptyProductViewHolder(ViewGroup viewGroup) {
        this(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ly_item_product_empty, viewGroup, false));
    }

}
