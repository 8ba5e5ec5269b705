/*
 * Holds a row made only of the inflated space_layout. It keeps no child references because it
 * exposes no child views to bind.
 */
package cn.braletor.ott.app.detail.holder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.evvidor.chan.R;

public class SpaceHolder extends RecyclerView.ViewHolder {
    public SpaceHolder(View view) {
        super(view);
    }

    public SpaceHolder(ViewGroup root) {
        this(LayoutInflater.from(root.getContext()).inflate(R.layout.space_layout, root, false));
    }
}
