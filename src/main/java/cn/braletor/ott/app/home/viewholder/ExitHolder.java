/*
 * Holds the confirm and cancel buttons and the message text of the exit item inflated from
 * R.layout.app_exit_solid. Both buttons are also tagged so they can be told apart when only the
 * View is at hand.
 */
package cn.braletor.ott.app.home.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.evvidor.chan.R;

public class ExitHolder extends RecyclerView.ViewHolder {
    public Button okButton;
    public Button cancelButton;
    public TextView textView;

    public ExitHolder(View itemView) {
        super(itemView);
        okButton = (Button)itemView.findViewById(R.id.exit_ok);
        cancelButton = (Button)itemView.findViewById(R.id.exit_cancel);
        textView = (TextView)itemView.findViewById(R.id.exit_text);
        // Each button gets a Boolean tag under its own R.id key. Code that calls getTag with that
        // key gets true for that button and null for any other view.
        okButton.setTag(R.id.home_exit_ok_btn, true);
        cancelButton.setTag(R.id.home_exit_cancel_btn, true);
    }

    public ExitHolder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.app_exit_solid, parent, false));
    }
}
