/*
 * Settings screen that lists two fixed entries through AboutUsAdapter. onCreate turns the string
 * array into GeneralItem rows before onCreateView attaches the adapter, so the adapter already
 * holds its data when the list first draws. Clicking the second entry opens the feedback screen.
 * Selecting any row marks it in the adapter and moves the shared focus frame onto that row's
 * background view.
 */
package cn.evvidor.ott.ui.setting;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.evvidor.chan.R;
import cn.evvidor.ott.bean.Action;
import cn.evvidor.ott.ui.base.BaseActivity;
import cn.evvidor.ott.ui.base.BaseFragment;
import cn.evvidor.ott.ui.widgets.CFocusView;
import cn.evvidor.ott.utils.Lg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AboutUsFragment extends BaseFragment {

    private final String TAG = "PlaySettingFragment";

    private ListView listview;
    private List<GeneralItem> data = new ArrayList<GeneralItem>();
    private AboutUsAdapter settingAdapter;

    private String[] values = new String[] {
            "当前版本v4.1.7",
            "问题反馈",
    };
    /**
     * Filled with 0 for every row index in onCreate.
     */
    public HashMap<Integer,Integer> positions = new HashMap<Integer, Integer>();

    public AboutUsFragment(CFocusView focusView) {
        super();
        this.focusView = focusView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One item per label, in array order, so row positions match array indices.
        for(int i = 0; i < values.length ; i++) {
            GeneralItem item = new GeneralItem();
            item.value = values[i];
            data.add(item);
            positions.put(i, 0);
        }

        settingAdapter = new AboutUsAdapter(getActivity(), data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.general_setting, container, false);
        listview = (ListView) root.findViewById(R.id.generalListView);
        listview.setAdapter(settingAdapter);
        setListener();
        return root;
    }




    private void setListener() {
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                // Position 1 is the second label, the only entry that acts on click.
                if(position == 1) {//feedback
                    ((BaseActivity)getActivity()).startActivity(Action.getActionName(Action.OPEN_NORMAL_FEEDBACK_SETTING),null);
                }
            }
        });
        listview.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                    long id) {
                // Skips the update when there is no focus frame, or when the selected view is
                // absent or not a ViewGroup, since the frame target is looked up inside that view.
                if(focusView != null && view != null && view instanceof ViewGroup) {
                    settingAdapter.setFourse(position);
                    focusView.setFocusView(((ViewGroup)view).findViewById(R.id.right));
                    // The frame's tag works as a one-shot flag. The first selection while it is
                    // true clears it and sends message 0 to mHandler after 500 ms; later
                    // selections skip this until the tag is set true again.
                    if((Boolean)focusView.getTag()) {
                        focusView.setTag(false);
                        mHandler.sendEmptyMessageDelayed(0, 500);
                    }
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }


    /**
     * Logs each key code; the direction and confirm branches check for ACTION_DOWN but take no
     * action.
     */
    public void onKeyDown(int keyCode, final KeyEvent event) {
        Lg.d(TAG, "keycode : " + keyCode);
        switch(keyCode) {
        case KeyEvent.KEYCODE_DPAD_LEFT:
            if(event.getAction() == KeyEvent.ACTION_DOWN) {
            }
            break;
        case KeyEvent.KEYCODE_DPAD_RIGHT:
            if(event.getAction() == KeyEvent.ACTION_DOWN) {
            }
            break;
        case KeyEvent.KEYCODE_DPAD_CENTER:
        case KeyEvent.KEYCODE_ENTER:
            if(event.getAction() == KeyEvent.ACTION_DOWN) {
            }
            break;
        }
    }

}
