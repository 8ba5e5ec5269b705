/*
 * Caches the name text and focus image of one tag item. It pushes the focus image past the item's
 * edges by the shared focus offset.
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

public class TagHolder extends RecyclerView.ViewHolder {

    public TextView title;
    public ImageView imageView;
    public View root;

    public TagHolder(View view) {
        super(view);
        root = view;

        // imageView holds the view with id focus, not a content image.
        imageView = (ImageView) root.findViewById(R.id.focus);
        title = (TextView) root.findViewById(R.id.name);

        // As in HorizontalItemHolder, negative margins enlarge the focus image by focusOffset on
        // each side. The parent must be a RelativeLayout for the cast to succeed.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        params.leftMargin = -BaseApplication.focusOffset;
        params.rightMargin = -BaseApplication.focusOffset;
        params.topMargin = -BaseApplication.focusOffset;
        params.bottomMargin = -BaseApplication.focusOffset;
        imageView.setLayoutParams(params);
    }

    public TagHolder(ViewGroup root) {
        this(LayoutInflater.from(root.getContext()).inflate(R.layout.tag_item, root, false));
    }
}
