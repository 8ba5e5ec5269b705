/*
 * Holds the views of one poster item inflated from list_holder: image area, focus frame, caption
 * and corner badges. The image area's height depends on imgDirection. A value of 1 gives the
 * shorter area of DimenUtils.scale(256), and any other value gives scale(346). Both leave child
 * clipping off. The focus frame gets negative margins of BaseApplication.focusOffset so it spills
 * past the item on every side. The caption gets fixed scaled padding.
 */
package cn.braletor.ott.app.list.bean;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.braletor.ott.lib.DimenUtils;
import cn.braletor.ott.lib.base.BaseApplication;
import cn.braletor.ott.lib.wigdets.CTextView;

public class ListViewHolder extends RecyclerView.ViewHolder {

    public View root;
    public int imgDirection;
    int delta = -52;
    public ImageView img, focus;
    public RelativeLayout img_layout, layout_score;
    public ViewGroup layout;
    public CTextView txt;
    public ImageView img_hy, img_right_top, img_right_bottom, img_left_bottom;
    public TextView txt_score;

    public ListViewHolder(ViewGroup parent, int imgDirection) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_holder, parent, false), imgDirection);
    }

    public ListViewHolder(View itemView, int imgDirection) {
        super(itemView);
        this.imgDirection = imgDirection;
        root = itemView;
        img = (ImageView) root.findViewById(R.id.img);
        img_layout = (RelativeLayout) root.findViewById(R.id.img_layout);
        focus = (ImageView) root.findViewById(R.id.focus);
        txt = (CTextView) root.findViewById(R.id.txt);
        layout = (ViewGroup) root.findViewById(R.id.layout);
        img_hy = (ImageView) root.findViewById(R.id.img_hy);
        layout_score = (RelativeLayout) root.findViewById(R.id.layout_score);
        txt_score = (TextView) root.findViewById(R.id.txt_score);
        img_right_bottom = (ImageView) root.findViewById(R.id.img_bottom_right);
        img_right_top = (ImageView) root.findViewById(R.id.img_top_right);
        img_left_bottom = (ImageView) root.findViewById(R.id.img_bottom_left);
        // imgDirection 为 1 时图片区域较矮
        if (imgDirection == 1) {
            // New layout params replace any height from the XML; clipping is turned off so
            // children of the image area can draw outside its bounds.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DimenUtils.scale(256));
            img_layout.setClipChildren(false);
            img_layout.setLayoutParams(lp);
        }else{
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DimenUtils.scale(346));
            img_layout.setClipChildren(false);
            img_layout.setLayoutParams(lp);
        }
        // Each margin is minus focusOffset, so the frame grows by twice the offset in each
        // direction.
        RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) focus.getLayoutParams();
        rl.leftMargin = -BaseApplication.focusOffset;
        rl.rightMargin = -BaseApplication.focusOffset;
        rl.topMargin = -BaseApplication.focusOffset;
        rl.bottomMargin = -BaseApplication.focusOffset;
        focus.setLayoutParams(rl);
        // Caption padding is 12 horizontally and 4 vertically, before DimenUtils scaling.
        txt.setPadding(DimenUtils.scale(12), DimenUtils.scale(4), DimenUtils.scale(12), DimenUtils.scale(4));
    }
}
