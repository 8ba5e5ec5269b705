/*
 * Holds the views of one item inflated from user_clearcache_item: the root, a focus image, an
 * image and a value text, all public so the binding code can set them directly. The ViewGroup
 * constructor inflates without attaching, since RecyclerView attaches holder views itself.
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

public class MineLinkViewHolder extends RecyclerView.ViewHolder{
    public ImageView focusView;
    public ImageView imageView;
    public TextView valueText;

    public View root;

    public MineLinkViewHolder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.user_clearcache_item, parent, false));
    }

    public MineLinkViewHolder(View itemView) {
        super(itemView);
        root = itemView;
        focusView = (ImageView)itemView.findViewById(R.id.focus);
        imageView = (ImageView)itemView.findViewById(R.id.img);
        valueText = (TextView)itemView.findViewById(R.id.tv_valueCache);

        // The focus image's parent must be a RelativeLayout for this cast. Negative focusOffset on
        // all four margins moves each edge of the focus image outward; an offset of 6 widens and
        // heightens it by 12.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) focusView.getLayoutParams();
        params.leftMargin = - HomeApplication.focusOffset;
        params.rightMargin = - HomeApplication.focusOffset;
        params.topMargin = - HomeApplication.focusOffset;
        params.bottomMargin = - HomeApplication.focusOffset;
        focusView.setLayoutParams(params);

    }

}
