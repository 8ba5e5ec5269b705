/*
 * Holds the views of one item inflated from list_commend_item: the root, a marquee title, a
 * layout, an image and a focus frame. The focus frame gets negative margins of
 * BaseApplication.focusOffset on all four sides. The frame therefore extends past the item; for
 * example, an offset of 10 makes it 20 wider and 20 taller than its container.
 */
package cn.braletor.ott.app.list.bean;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.evvidor.chan.R;
import cn.braletor.ott.lib.base.BaseApplication;
import cn.braletor.ott.lib.wigdets.AlwaysMarqueeTextView;

public class HorViewHolder extends RecyclerView.ViewHolder {

    public View root;
    public AlwaysMarqueeTextView txt;
    public ViewGroup layout;
    public ImageView img;
    public ImageView focus;
    public RelativeLayout rl_txt_background;
    public HorViewHolder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_commend_item, parent, false));
    }

    public HorViewHolder(View itemView) {
        super(itemView);
        root = itemView;
        txt = (AlwaysMarqueeTextView) root.findViewById(R.id.txt);
        layout = (ViewGroup) root.findViewById(R.id.layout);
        rl_txt_background = (RelativeLayout) root.findViewById(R.id.rl_txt_background);
        img = (ImageView) root.findViewById(R.id.img);
        focus = (ImageView) root.findViewById(R.id.focus);
        // The focus view's parent is assumed to be a RelativeLayout, since its layout params are
        // cast to that type.
        RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) focus.getLayoutParams();
        rl.topMargin = -BaseApplication.focusOffset;
        rl.leftMargin = -BaseApplication.focusOffset;
        rl.rightMargin = -BaseApplication.focusOffset;
        rl.bottomMargin = -BaseApplication.focusOffset;
        focus.setLayoutParams(rl);
    }
}
