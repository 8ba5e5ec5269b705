/*
 * A single page of the music list that shows the label it was created with in one TextView.
 * newInstance stores the label in the arguments bundle, and onCreateView reads it back from there,
 * so the text is restored when the fragment is rebuilt by the system with an empty constructor.
 */
package cn.braletor.ott.app.topicchart.musiclist;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.evvidor.chan.R;

public class MusicListFragment extends Fragment {


    protected String name = "";

    private TextView test_tv;

    /**
     * The name is set as a field and also kept in the fragment arguments.
     */
    public static MusicListFragment newInstance(String name) {
        MusicListFragment fragment = new MusicListFragment();
        fragment.name = name;
        Bundle args = new Bundle();
        args.putString("name", name);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.music_list_fragment_layout, container, false);
        test_tv = (TextView) v.findViewById(R.id.test_tv);
        // Arguments win over the field, because a fragment recreated by the system has the default
        // empty name but still has its arguments.
        if (getArguments() != null && getArguments().containsKey("name")) {
            name = getArguments().getString("name");
        }
        setText(name);

        return v;
    }

    /**
     * Works only after onCreateView has assigned test_tv.
     */
    protected void setText(String msg) {
        test_tv.setText(msg);
    }
}
