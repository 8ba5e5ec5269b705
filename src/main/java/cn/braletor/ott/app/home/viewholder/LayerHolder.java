/*
 * Caches the views of a layered card inflated from R.layout.layer_item: the container, text block,
 * image, focus overlay, foreground layer, title, kandian text and four icons. The constructor then
 * changes two layout params in code. The text block is pinned to the container's bottom, and the
 * focus overlay is enlarged by focusOffset on every side.
 */
package cn.braletor.ott.app.home.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.braletor.ott.app.home.HomeApplication;

public class LayerHolder extends RecyclerView.ViewHolder {
    public View root;
    public View layout;
    public View textLayout;
    public ImageView img;
    public ImageView focus;
    public ImageView layerFore;
    public TextView title;
    public TextView kandian;
    public ImageView icon1;
    public ImageView icon2;
    public ImageView icon3;
    public ImageView icon4;


    public LayerHolder(View itemView) {
        super(itemView);
        root = itemView;
        // layout is the view the text block is aligned to below, so its id R.id.layout must exist
        // as a sibling of textLayout.
        layout = root.findViewById(R.id.layout);
        textLayout = root.findViewById(R.id.textLayout);
        img = (ImageView) root.findViewById(R.id.img);
        focus = (ImageView) root.findViewById(R.id.focus);
        layerFore = (ImageView) root.findViewById(R.id.layer_fore);
        title = (TextView) root.findViewById(R.id.title);
        kandian = (TextView) root.findViewById(R.id.kandian);

        icon1 = (ImageView)itemView.findViewById(R.id.icon1);
        icon2 = (ImageView)itemView.findViewById(R.id.icon2);
        icon3 = (ImageView)itemView.findViewById(R.id.icon3);
        icon4 = (ImageView)itemView.findViewById(R.id.icon4);

        // textLayout must be a child of a RelativeLayout. ALIGN_BOTTOM makes its bottom edge match
        // the bottom of the view with id R.id.layout, whatever vertical placement the XML gave it.
        // setLayoutParams is called so the change triggers a new layout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textLayout.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.layout);
        textLayout.setLayoutParams(layoutParams);

        // The same variable is reused for the focus overlay's params. Negative focusOffset margins
        // grow it by 2×focusOffset in width and height; with focusOffset 10, a 200-wide slot gives
        // a 220-wide overlay.
        layoutParams =
                (RelativeLayout.LayoutParams) focus.getLayoutParams();
        layoutParams.leftMargin = -HomeApplication.focusOffset;
        layoutParams.rightMargin = -HomeApplication.focusOffset;
        layoutParams.topMargin = -HomeApplication.focusOffset;
        layoutParams.bottomMargin = -HomeApplication.focusOffset;
        focus.setLayoutParams(layoutParams);
    }

    public LayerHolder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.layer_item, parent, false));
    }
}
