/*
 * Holds the views of one horizontal list item, looked up once by id. It sets the focus frame to
 * overhang the item by BaseApplication.focusOffset on every side.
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

public class HorizontalItemHolder extends RecyclerView.ViewHolder{

    public View root;
    public ImageView img;
    public ImageView focus;
    public TextView title;
    public TextView subtitle;
    public ImageView shadow;
    public ImageView reflection;

    public HorizontalItemHolder(View root) {
        super(root);
        this.root = root;
        img = (ImageView) this.root.findViewById(R.id.img);
        focus = (ImageView) this.root.findViewById(R.id.focus);
        title = (TextView) this.root.findViewById(R.id.title);
        // The subtitle comes from the view with id kandian.
        subtitle = (TextView) this.root.findViewById(R.id.kandian);
        reflection = (ImageView) this.root.findViewById(R.id.reflectionImg);
        shadow = (ImageView) this.root.findViewById(R.id.shadow);

        // The cast needs the focus view to sit inside a RelativeLayout; negative margins extend it
        // outward around the item.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) focus.getLayoutParams();
        layoutParams.leftMargin = -BaseApplication.focusOffset;
        layoutParams.rightMargin = -BaseApplication.focusOffset;
        layoutParams.topMargin = -BaseApplication.focusOffset;
        layoutParams.bottomMargin = -BaseApplication.focusOffset;
        focus.setLayoutParams(layoutParams);
    }

    public HorizontalItemHolder(ViewGroup parent) {
        // Inflates without attaching, since RecyclerView adds the item view to the parent itself.
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_horizontal_item, parent, false));
    }
}
