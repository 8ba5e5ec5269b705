/*
 * Holds the views of one upgrade list item inflated from user_upgrade_item: a focus frame, an
 * image and a version label. The constructor gives the focus frame negative margins of
 * HomeApplication.focusOffset on all four sides, so it extends past the item by that offset on
 * each side.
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

public class UpgradeItemViewHolder extends RecyclerView.ViewHolder {
    /**
     * Shadows ViewHolder's own itemView field; both refer to the same view because the constructor
     * assigns it right after super.
     */
    public View itemView;
    public ImageView focusView;
    public ImageView imageView;
    public TextView versionText;

    public UpgradeItemViewHolder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.user_upgrade_item, parent, false));
    }

    public UpgradeItemViewHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
        focusView = (ImageView) itemView.findViewById(R.id.focus);
        imageView = (ImageView) itemView.findViewById(R.id.img);
        versionText = (TextView) itemView.findViewById(R.id.tv_version);
        // The cast requires the focus view's parent to be a RelativeLayout; any other parent makes
        // it throw ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)focusView.getLayoutParams();
        layoutParams.leftMargin = -HomeApplication.focusOffset;;
        layoutParams.rightMargin = -HomeApplication.focusOffset;;
        layoutParams.topMargin = -HomeApplication.focusOffset;;
        layoutParams.bottomMargin = -HomeApplication.focusOffset;;
        focusView.setLayoutParams(layoutParams);
    }

}
