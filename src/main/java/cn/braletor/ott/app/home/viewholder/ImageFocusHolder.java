package cn.braletor.ott.app.home.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.evvidor.chan.R;

/**
 * Keeps the image and focus overlay of an item inflated from R.layout.image_focus_item so the
 * adapter can swap both directly.
 */
public class ImageFocusHolder extends RecyclerView.ViewHolder {
    public ImageView img;
    public ImageView focus;

    public ImageFocusHolder(View itemView) {
        super(itemView);
        img = (ImageView) itemView.findViewById(R.id.img);
        focus = (ImageView) itemView.findViewById(R.id.focus);
    }

    public ImageFocusHolder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.image_focus_item, parent, false));
    }
}
