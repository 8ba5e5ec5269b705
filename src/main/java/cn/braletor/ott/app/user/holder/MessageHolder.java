/*
 * Holds the views of one item inflated from user_upgrade_item: the root, a focus image, two images
 * and a version text, as public fields for whichever adapter binds them. The ViewGroup constructor
 * inflates the layout without attaching it, because RecyclerView attaches holder views itself. The
 * View constructor looks each child up by id.
 */
package cn.braletor.ott.app.user.holder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.braletor.ott.app.home.HomeApplication;

public class MessageHolder extends RecyclerView.ViewHolder {
    public ImageView focusView;
    public ImageView imageView;
    public ImageView imageHView;
    public TextView versionText;

    public View root;

    public MessageHolder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.user_upgrade_item, parent, false));
    }

    public MessageHolder(View itemView) {
        super(itemView);
        root = itemView;
        focusView = (ImageView) itemView.findViewById(R.id.focus);
        imageView = (ImageView) itemView.findViewById(R.id.img);
        imageHView = (ImageView) itemView.findViewById(R.id.imgh);
        versionText = (TextView) itemView.findViewById(R.id.tv_version);

        // The cast requires the focus image's parent to be a RelativeLayout. Every margin becomes
        // negative focusOffset, so with an offset of 8 each edge of the focus image moves 8 pixels
        // outward past the box it would otherwise fill.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) focusView.getLayoutParams();
        params.leftMargin = -HomeApplication.focusOffset;
        params.rightMargin = -HomeApplication.focusOffset;
        params.topMargin = -HomeApplication.focusOffset;
        params.bottomMargin = -HomeApplication.focusOffset;
        focusView.setLayoutParams(params);
    }

}
