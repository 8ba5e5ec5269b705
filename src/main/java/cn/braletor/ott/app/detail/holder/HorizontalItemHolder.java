package cn.braletor.ott.app.detail.holder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.braletor.ott.lib.base.BaseApplication;

/**
 * Holder for a horizontal list item. Its focus frame is grown outward on every side by
 * BaseApplication.focusOffset.
 */
public class HorizontalItemHolder extends RecyclerView.ViewHolder {
    public ImageView img;
    public ImageView focus;
    public TextView title;
    public View root;
    public TextView highlightText;
    public ImageView reflectionImg;
    public ImageView shadow;

    public ImageView icon1;
    public ImageView icon2;
    public ImageView icon3;
    public ImageView icon4;

    public HorizontalItemHolder(View view) {
        super(view);
        root = view;

        img = (ImageView) root.findViewById(R.id.img);
        focus = (ImageView) root.findViewById(R.id.focus);
        title = (TextView) root.findViewById(R.id.title);
        highlightText = (TextView) root.findViewById(R.id.kandian);
        reflectionImg = (ImageView) root.findViewById(R.id.reflectionImg);
        shadow = (ImageView) root.findViewById(R.id.shadow);
        icon1 = (ImageView) root.findViewById(R.id.icon1);
        icon2 = (ImageView) root.findViewById(R.id.icon2);
        icon3 = (ImageView) root.findViewById(R.id.icon3);
        icon4 = (ImageView) root.findViewById(R.id.icon4);

        // The cast requires focus to sit directly in a RelativeLayout. Negative margins let the
        // focus image extend past the item bounds by focusOffset pixels on each side, for example
        // an offset of 8 widens it by 16 pixels overall.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) focus.getLayoutParams();
        params.leftMargin = -BaseApplication.focusOffset;
        params.rightMargin = -BaseApplication.focusOffset;
        params.topMargin = -BaseApplication.focusOffset;
        params.bottomMargin = -BaseApplication.focusOffset;
        focus.setLayoutParams(params);
    }

    public HorizontalItemHolder(ViewGroup root) {
        this(LayoutInflater.from(root.getContext()).inflate(R.layout.recyclerview_horizontal_item, root, false));
    }
}
