/*
 * Holds the views of one item inflated from user_message_item: the root, a focus image, an image
 * and a message count text, exposed as public fields for binding. The ViewGroup constructor
 * inflates without attaching, because RecyclerView attaches holder views itself.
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

public class MineVipViewHolder extends RecyclerView.ViewHolder {
    public View root;
    public TextView msgNumText;
    public ImageView focusView;
    public ImageView imageView;

    public MineVipViewHolder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.user_message_item, parent, false));
    }

    public MineVipViewHolder(View itemView) {
        super(itemView);
        root = itemView;
        focusView = (ImageView) itemView.findViewById(R.id.focus);
        imageView = (ImageView) itemView.findViewById(R.id.img);
        msgNumText = (TextView) itemView.findViewById(R.id.tv_msgnum);

        // This cast requires the focus image's parent to be a RelativeLayout. Each margin is set
        // to negative focusOffset, so an offset of 5 moves every edge of the focus image 5 pixels
        // outward.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) focusView.getLayoutParams();
        params.leftMargin = -HomeApplication.focusOffset;
        params.rightMargin = -HomeApplication.focusOffset;
        params.topMargin = -HomeApplication.focusOffset;
        params.bottomMargin = -HomeApplication.focusOffset;
        focusView.setLayoutParams(params);
    }
}
