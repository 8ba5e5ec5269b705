/*
 * Holds the views of one user info item inflated from user_info_item: a focus frame, an image, an
 * icon, a name, four grade labels and a VIP icon, exposed as public fields for callers to fill.
 * The constructor gives the focus frame negative margins of HomeApplication.focusOffset on every
 * side, so it reaches past the item by that offset, in the same way as the upgrade item holder.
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

public class UserInfoViewHolder extends RecyclerView.ViewHolder {
    /**
     * Shadows ViewHolder's own itemView field; both refer to the same view because the constructor
     * assigns it right after super.
     */
    public View itemView;
    public ImageView focusView;
    public ImageView imageView;
    public ImageView iconView;
    public TextView nameText,grade1Text,grade2Text,grade3Text,grade4Text;
    public ImageView vipIcon;

    public UserInfoViewHolder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.user_info_item, parent, false));
    }

    public UserInfoViewHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
        focusView = (ImageView) itemView.findViewById(R.id.focus);
        imageView = (ImageView) itemView.findViewById(R.id.img);
        iconView = (ImageView) itemView.findViewById(R.id.icon);
        nameText = (TextView) itemView.findViewById(R.id.tv_name);
        grade1Text = (TextView) itemView.findViewById(R.id.tv_grade1);
        grade2Text = (TextView) itemView.findViewById(R.id.tv_grade2);
        grade3Text = (TextView) itemView.findViewById(R.id.tv_grade3);
        grade4Text = (TextView) itemView.findViewById(R.id.tv_grade4);
        vipIcon = (ImageView) itemView.findViewById(R.id.vip);
        // The cast requires the focus view's parent to be a RelativeLayout. The margins are
        // written into the existing params object and then passed back through setLayoutParams,
        // which requests a new layout so the change takes effect.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)focusView.getLayoutParams();
        layoutParams.leftMargin = -HomeApplication.focusOffset;;
        layoutParams.rightMargin = -HomeApplication.focusOffset;;
        layoutParams.topMargin = -HomeApplication.focusOffset;;
        layoutParams.bottomMargin = -HomeApplication.focusOffset;;
        focusView.setLayoutParams(layoutParams);
    }
}
