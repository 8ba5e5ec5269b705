/*
 * Caches the child views of one horizontal list item for binding. It also stretches the item's
 * focus frame past its edges by a shared offset, set through the frame's layout params.
 */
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

public class HorizontalItemHolder extends RecyclerView.ViewHolder {
    public ImageView imageView;
    public ImageView focusView;
    public TextView title;
    public View root;
    public TextView highlightText;
    public ImageView reflectionImg;
    public ImageView titleBackground;

    public ImageView topLeftCorner;
    public ImageView topRightCorner;
    public ImageView bottomLeftCorner;
    public ImageView bottomRightCorner;

    public HorizontalItemHolder(View view) {
        super(view);
        root = view;

        imageView = (ImageView) root.findViewById(R.id.img);
        focusView = (ImageView) root.findViewById(R.id.focus);
        title = (TextView) root.findViewById(R.id.title);
        highlightText = (TextView) root.findViewById(R.id.kandian);
        reflectionImg = (ImageView) root.findViewById(R.id.reflectionImg);
        titleBackground = (ImageView) root.findViewById(R.id.shadow);
        topLeftCorner = (ImageView) root.findViewById(R.id.icon1);
        topRightCorner = (ImageView) root.findViewById(R.id.icon2);
        bottomLeftCorner = (ImageView) root.findViewById(R.id.icon3);
        bottomRightCorner = (ImageView) root.findViewById(R.id.icon4);

        // Negative margins of BaseApplication.focusOffset on every side let the focus image extend
        // outside the item. With an offset of 10, it is 20 pixels wider and 20 pixels taller than
        // the item. The cast requires the focus view's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) focusView.getLayoutParams();
        params.leftMargin = -BaseApplication.focusOffset;
        params.rightMargin = -BaseApplication.focusOffset;
        params.topMargin = -BaseApplication.focusOffset;
        params.bottomMargin = -BaseApplication.focusOffset;
        focusView.setLayoutParams(params);
    }

    /**
     * Inflates recyclerview_horizontal_item against root to get its layout params but does not
     * attach it; RecyclerView attaches it itself.
     */
    public HorizontalItemHolder(ViewGroup root) {
        this(LayoutInflater.from(root.getContext()).inflate(R.layout.recyclerview_horizontal_item, root, false));
    }
}
