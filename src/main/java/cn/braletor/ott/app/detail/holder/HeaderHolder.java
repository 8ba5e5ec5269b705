/*
 * Wraps a header row whose content container receives a HeaderView supplied by the caller.
 */
package cn.braletor.ott.app.detail.holder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.evvidor.chan.R;
import cn.braletor.ott.app.detail.views.HeaderView;
import cn.braletor.ott.lib.wigdets.CRelativeLayout;

public class HeaderHolder extends RecyclerView.ViewHolder {
    private CRelativeLayout headerContent;

    public HeaderHolder(View view) {
        super(view);
        headerContent = (CRelativeLayout) view.findViewById(R.id.header_content_lay);
        // Raises the container above its siblings in drawing and touch order.
        headerContent.bringToFront();
    }

    /**
     * Inflates header_item, then adds headerView to its content container. A view that already has
     * a parent would make addView throw.
     */
    public HeaderHolder(ViewGroup root, HeaderView headerView) {
        this(LayoutInflater.from(root.getContext()).inflate(R.layout.header_item, root, false));
        headerContent.addView(headerView);
    }
}
