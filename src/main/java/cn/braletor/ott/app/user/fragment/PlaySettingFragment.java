/*
 * Shows two playback settings as list rows and lets the user step each row through a fixed table
 * of options, saving the chosen option index with PrefsHelper. onCreate reads the saved indexes,
 * builds one GeneralItem per setting and seeds selectedIndexes. onCreateView attaches the adapter
 * and hooks up click and selection listeners. handleKeyEvent steps the selected row forward or
 * back from key events passed in from outside. Each change updates the item's shown value, then
 * the selectedIndexes entry, then the preference, and a row's list position is used directly as
 * its index into settingNames, options and the preference key.
 */
package cn.braletor.ott.app.user.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.evvidor.chan.R;
import cn.braletor.ott.app.user.adapter.PlaySettingAdapter;
import cn.braletor.ott.app.user.base.BaseFragment2;
import cn.braletor.ott.app.user.entity.GeneralItem;
import cn.braletor.ott.app.user.widgets.CFocusView;
import cn.braletor.ott.lib.PrefsHelper;
import cn.braletor.ott.lib.utils.LogUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PlaySettingFragment extends BaseFragment2 {

    private final String TAG = "PlaySettingFragment";

    String[] settingNames;
    /**
     * Option labels per row: row 0 has four entries and row 1 has three. A row's place here must
     * match its place in settingNames and its case in saveSetting. The stored preference is an
     * index into the row, not the label itself.
     */
    String[][] options = {{"\u5168\u5c4f", "\u94fa\u6ee1", "16:9", "4:3"}, {"\u9ed8\u8ba4", "\u786c\u89e3", "\u8f6f\u89e3"}};
    ListView playListView;
    List<GeneralItem> items = new ArrayList<GeneralItem>();
    /**
     * Holds the current option index for each row. Every step reads the index from here and
     * derives the displayed label from it, so this map, not the item text, decides what comes
     * next.
     */
    public HashMap<Integer, Integer> selectedIndexes = new HashMap<>();//key = index, value = position
    /**
     * Filled from preferences in onCreate. A missing preference gives 0, the first option of that
     * row.
     */
    private Integer[] savedValues = {0, 0};

    PlaySettingAdapter adapter;

    public PlaySettingFragment() {
    }

    public PlaySettingFragment(CFocusView cFocusView) {
        // Keeps the passed view in the inherited focusView field, which onItemSelected uses to
        // move the focus highlight.
        this.focusView = cFocusView;
        focusView.setMax(2);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        settingNames = new String[] {
                getResources().getString(R.string.aspect_ratio),
                getResources().getString(R.string.intelligent_decoding)
        };

        // The stored int is used unchecked as an index into options in the loop below, so for row
        // 0 only 0 to 3 can be read without an ArrayIndexOutOfBoundsException, and for row 1 only
        // 0 to 2.
        savedValues[0] = PrefsHelper.getInt2("SETTING_VIDEO_PROPORTION", 0);
        savedValues[1] = PrefsHelper.getInt2("SETTING_VIDEO_SWICH", 0);

        // Builds one row per setting. For example, with SETTING_VIDEO_PROPORTION saved as 2, row 0
        // shows options[0][2], which is "16:9", and selectedIndexes maps 0 to 2.
        for (int i = 0; i < settingNames.length; i ++) {
            GeneralItem item = new GeneralItem();
            item.name = settingNames[i];
            item.value = options[i][savedValues[i]];
            item.hasMany = 0;
            items.add(item);
            selectedIndexes.put(i, savedValues[i]);
        }

        // The adapter is created here so that it already exists when onCreateView attaches it to
        // the list.
        adapter = new PlaySettingAdapter(getActivity(), items);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.play_setting, container, false);
        playListView = (ListView) view.findViewById(R.id.playListView);
        playListView.setAdapter(adapter);

        playListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A click only steps forward and stops at the last option, with no wrap. For
                // example, row 1 at index 2, the last of three, ignores further clicks.
                if (adapter.getView(position) != null) {
                    String[] stringArray = options[position];
                    int index = selectedIndexes.get(position);
                    if (index < stringArray.length - 1) {
                        items.get(position).value = options[position][index + 1];
                        adapter.notifyDataSetChanged();
                        selectedIndexes.put(position, index + 1);
                        saveSetting(position, index + 1);
                    }
                }
            }
        });

        playListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The cast below needs the row view to be a ViewGroup, because the highlight
                // targets its general_item_rl child rather than the whole row.
                if (focusView != null && view != null && view instanceof ViewGroup) {
                    adapter.setFourse(position);
                    focusView.setFocusView(((ViewGroup) view).findViewById(R.id.general_item_rl));
                    // The tag is unboxed to boolean, so it must hold a Boolean: a null tag would
                    // throw a NullPointerException. When it is true, it is cleared and message 0
                    // is sent to focusHandler after 500 ms.
                    if ((boolean)focusView.getTag()) {
                        focusView.setTag(false);
                        focusHandler.sendEmptyMessageDelayed(0, 500);
                    }

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Right steps to the next option and left to the previous one, both saving; Enter and center
     * also step forward and save.
     */
    public void handleKeyEvent(int keyCode, KeyEvent event) {
        LogUtils2.logDebug(TAG, "keycode : " + keyCode);

        // Each case acts only on ACTION_DOWN, so one press and release steps exactly once.
        switch (keyCode) {
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    int position = playListView.getSelectedItemPosition();
                    if (adapter.getView(position) != null) {

                        String[] stringArray = options[position];
                        int index = selectedIndexes.get(position);
                        // Enter or center, like Right, stops at the row's last option. In row 0,
                        // index 2 becomes 3, and index 3 stays 3.
                        if (index < stringArray.length - 1) {
                            items.get(position).value = options[position][index + 1];
                            adapter.notifyDataSetChanged();
                            selectedIndexes.put(position, index + 1);
                            saveSetting(position, index + 1);
                        }
                    }
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    int position = playListView.getSelectedItemPosition();
                    if (adapter.getView(position) != null) {

                        String[] stringArray = options[position];
                        int index = selectedIndexes.get(position);
                        if (index < stringArray.length - 1) {
                            items.get(position).value = options[position][index + 1];
                            adapter.notifyDataSetChanged();
                            selectedIndexes.put(position, index + 1);

                            saveSetting(position, index + 1);
                        }
                    }
                }
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    int position = playListView.getSelectedItemPosition();
                    if (adapter.getView(position) != null) {

                        int index = selectedIndexes.get(position);
                        // Left stops at index 0 with no wrap, so the first option stays selected.
                        if (index > 0) {
                            items.get(position).value = options[position][index - 1];
                            adapter.notifyDataSetChanged();
                            selectedIndexes.put(position, index - 1);
                            saveSetting(position, index - 1);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Turns a row position into its preference key. These are the same two keys onCreate reads, so
     * the saved index comes back the next time the fragment is created. Any other position keeps
     * the initial key value.
     */
    private void saveSetting(int position, int index) {
        String key = "MO";
        switch (position) {
            case 0:
                key = "SETTING_VIDEO_PROPORTION";
                break;
            case 1:
                key = "SETTING_VIDEO_SWICH";
                break;
        }

        PrefsHelper.putInt2(key, index);
    }


}
