/*
 * Holds the views of one product package entry in a RecyclerView list, built by inflating
 * ly_item_product_package or by wrapping a given item view. The constructor looks up each child
 * view once and exposes it as a public field for the adapter to fill. It then widens the focus
 * frame past the item's edges by BaseApplication.focusOffset on every side.
 */
package cn.braletor.ott.app.user.widgets;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.braletor.ott.lib.base.BaseApplication;
import cn.braletor.ott.lib.wigdets.AlwaysMarqueeTextView;

public class ProductPackageViewHolder extends RecyclerView.ViewHolder {

    public ImageView focusImage;
    public ImageView picImage;
    public View posterLayout;
    public AlwaysMarqueeTextView packageNameText;
    public TextView infoText;
    public TextView stateText;

    public View rootView;

    public ProductPackageViewHolder(ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the view itself; the parent only
        // supplies layout params.
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.ly_item_product_package, parent, false));
    }

    public ProductPackageViewHolder(View itemView) {
        super(itemView);
        rootView = itemView;

        focusImage = (ImageView) itemView.findViewById(R.id.focus);
        picImage = (ImageView) itemView.findViewById(R.id.iv_pic);
        posterLayout = itemView.findViewById(R.id.rl_poster);
        packageNameText = (AlwaysMarqueeTextView) itemView.findViewById(R.id.tv_packageName);
        infoText = (TextView) itemView.findViewById(R.id.tv_info);
        stateText = (TextView) itemView.findViewById(R.id.tv_state);

        // The cast requires the focus image's parent to be a RelativeLayout, and any other parent
        // throws ClassCastException. Negative margins let the frame overhang its normal bounds:
        // with focusOffset 10, each edge sits 10 pixels further out.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) focusImage.getLayoutParams();
        lp.leftMargin = -BaseApplication.focusOffset;
        lp.rightMargin = -BaseApplication.focusOffset;
        lp.topMargin = -BaseApplication.focusOffset;
        lp.bottomMargin = -BaseApplication.focusOffset;
        // Setting the params back requests a new layout so the changed margins take effect.
        focusImage.setLayoutParams(lp);
    }
}
