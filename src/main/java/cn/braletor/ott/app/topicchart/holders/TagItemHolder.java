/*
 * Holds the name label and focus frame of one tag item, widening the frame past the item by
 * BaseApplication.focusOffset on every side.
 */
package cn.braletor.ott.app.topicchart.holders;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.braletor.ott.lib.base.BaseApplication;

public class TagItemHolder extends RecyclerView.ViewHolder{

    public View root;
    public ImageView focus;
    public TextView name;

    public TagItemHolder(View root) {
        super(root);
        this.root = root;
        focus = (ImageView) this.root.findViewById(R.id.focus);
        name = (TextView) this.root.findViewById(R.id.name);

        // Requires the focus view's parent to be a RelativeLayout, or this cast throws.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) focus.getLayoutParams();
        layoutParams.leftMargin = -BaseApplication.focusOffset;
        layoutParams.rightMargin = -BaseApplication.focusOffset;
        layoutParams.topMargin = -BaseApplication.focusOffset;
        layoutParams.bottomMargin = -BaseApplication.focusOffset;
        focus.setLayoutParams(layoutParams);
    }

    public TagItemHolder(ViewGroup parent) {
        // The inflated view is not attached here; RecyclerView attaches it.
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.tag_item, parent, false));
    }
}
