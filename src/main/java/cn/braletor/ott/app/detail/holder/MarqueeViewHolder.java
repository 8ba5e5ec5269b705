/*
 * Exposes the image, focus and always-scrolling title of one common list item, taken directly from
 * a CommonListView.
 */
package cn.braletor.ott.app.detail.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.evvidor.chan.R;
import cn.braletor.ott.app.detail.views.CommonListView;
import cn.braletor.ott.lib.wigdets.AlwaysMarqueeTextView;

public class MarqueeViewHolder extends RecyclerView.ViewHolder {
    public ImageView imageView;
    public ImageView focusView;
    public AlwaysMarqueeTextView title;

    /**
     * The view must be a CommonListView or the casts throw ClassCastException. Its fields are read
     * directly rather than found by id.
     */
    public MarqueeViewHolder(Context context, View view) {
        super(view);

        imageView = ((CommonListView) view).img;
        focusView = ((CommonListView) view).focus;
        title = ((CommonListView) view).marqueeTextView;
    }

    /**
     * Inflates common_list_item, whose root must therefore be a CommonListView, without attaching
     * it to the parent.
     */
    public MarqueeViewHolder(ViewGroup parent) {
        this(parent.getContext(),
                LayoutInflater.from(parent.getContext()).inflate(R.layout.common_list_item, parent, false));
    }
}
