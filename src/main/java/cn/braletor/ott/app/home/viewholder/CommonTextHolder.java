/*
 * Inflates R.layout.common_textview_holder and keeps its single commonTextView so an adapter can
 * set the text of a plain text row directly.
 */
package cn.braletor.ott.app.home.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.evvidor.chan.R;

public class CommonTextHolder extends RecyclerView.ViewHolder {


    public android.widget.TextView textView;

    public CommonTextHolder(View itemView) {
        super(itemView);
        textView = (TextView) itemView.findViewById(R.id.commonTextView);

    }

    public CommonTextHolder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.common_textview_holder, parent, false));
    }
}
