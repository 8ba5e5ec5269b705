/*
 * Shows three playback settings with two choices each, and lets the remote or a click change them.
 * onCreate reads the saved index for each row from SharePrefUtils and fills data and positions
 * before building the adapter that onCreateView attaches to the list. ENTER, RIGHT and an item
 * click move a row to its next choice, and LEFT moves it to the previous one, each stopping at the
 * ends. Every change updates the row text and positions, and saves the preference through
 * setPositions. Selecting a row moves the shared focus frame onto it.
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
import cn.evvidor.ott.ui.base.BaseFragment;
import cn.evvidor.ott.ui.widgets.CFocusView;
import cn.evvidor.ott.utils.Lg;
import cn.evvidor.ott.utils.SharePrefUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 播放设置界面
 *
 */
public class PlaySettingFragment extends BaseFragment {

    ListView listview;
    String[] names;
    GeneralSettingAdapter settingAdapter;
    private final String TAG = "PlaySettingFragment";
    List<GeneralItem> data = new ArrayList<GeneralItem>();
    /**
     * Choices per row, in the same order as names; a row's text is values[row][index].
     */
    String[][] values = {{"默认", "高清"}, {"原始比例", "16 : 9"},{"开", "关"}};
    /**
     * Current choice index per row, kept equal to what setPositions last saved.
     */
    public HashMap<Integer, Integer> positions = new HashMap<Integer, Integer>();
    /**
     * Indexes read at start; each must be 0 or 1 to fit its two-choice row.
     */
    private Integer[] intValues = new Integer[]{0, 0, 0};

    /**
     * The focus view must be non-null, because the constructor uses it at once.
     */
    public PlaySettingFragment(CFocusView focus) {
        this.focusView = focus;
        focusView.setMax(2);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        names = new String[]{getResources().getString(R.string.sharpness), getResources().getString(R.string.aspect_ratio), getResources().getString(R.string.intelligent_decoding)};

        intValues[0] = (Integer) SharePrefUtils.getInt("SETTING_VIDEO_CLARITY", 0);
        intValues[1] = (Integer) SharePrefUtils.getInt("SETTING_VIDEO_PROPORTION", 0);
        intValues[2] = (Integer) SharePrefUtils.getInt("SETTING_VIDEO_SWICH", 0);
        // Example: SETTING_VIDEO_PROPORTION saved as 1 gives row 1 its second choice and positions
        // {1=1}.
        for (int i = 0; i < names.length; i++) {
            GeneralItem item = new GeneralItem();
            item.name = names[i];
            item.value = values[i][intValues[i]];
            // Every row gets 0 here, unlike the general screen, which stores the row index.
            item.hasMany = 0;
            data.add(item);
            positions.put(i, intValues[i]);
        }
        settingAdapter = new GeneralSettingAdapter(getActivity(), data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.general_setting, container,
                false);

        listview = (ListView) root.findViewById(R.id.generalListView);
        listview.setAdapter(settingAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // A click works like RIGHT on the clicked row: it moves forward and stops at the
                // last choice, so with two choices a second click changes nothing.
                int p = position;
                View v = settingAdapter.getView(p);
                if (v != null) {
                    String[] s = values[p];
                    int cp = positions.get(p);
                    if (cp < s.length - 1) {
                        data.get(p).value = values[p][cp + 1];
                        settingAdapter.notifyDataSetChanged();
                        positions.put(p, cp + 1);
                        setPositions(p, cp+1);
                    }
                }
            }
        });
        listview.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // Unlike the general screen, this moves the focus frame onto the row's
                // general_item_rl view. The tag check sends message 0 to the inherited mHandler
                // after 500 ms, once per true tag.
                if (focusView != null && view != null && view instanceof ViewGroup) {
                    settingAdapter.setFourse(position);
                    ViewGroup vg = (ViewGroup) view;
                    focusView.setFocusView(vg.findViewById(R.id.general_item_rl));

                    if ((Boolean) focusView.getTag()) {
                        focusView.setTag(false);
                        mHandler.sendEmptyMessageDelayed(0, 500);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void onKeyDown(int keycode, KeyEvent event) {
        Lg.d(TAG, "keycode : " + keycode);
        switch (keycode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                // ENTER updates the display and positions and saves the change with setPositions.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Release events are ignored, so each press steps the row once; the row comes
                    // from the list's current selection.
                    int p = listview.getSelectedItemPosition();
                    View v = settingAdapter.getView(p);
                    if (v != null) {
                        String[] s = values[p];
                        int cp = positions.get(p);
                        if (cp < s.length - 1) {
                            data.get(p).value = values[p][cp + 1];
                            settingAdapter.notifyDataSetChanged();
                            positions.put(p, cp + 1);
                            setPositions(p, cp+1);
                        }
                    }
                }
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    int p = listview.getSelectedItemPosition();
                    View v = settingAdapter.getView(p);
                    if (v != null) {
                        int cp = positions.get(p);
                        // LEFT stops at index 0: a row already on its first choice stays unchanged
                        // and nothing is saved.
                        if (cp > 0) {
                            data.get(p).value = values[p][cp - 1];
                            settingAdapter.notifyDataSetChanged();
                            positions.put(p, cp - 1);
                            setPositions(p, cp-1);
                        }
                    }
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    int p = listview.getSelectedItemPosition();
                    View v = settingAdapter.getView(p);
                    if (v != null) {
                        String[] s = values[p];
                        int cp = positions.get(p);
                        // Example: clarity at 0 moves to 1 and saves SETTING_VIDEO_CLARITY=1; a
                        // second RIGHT finds cp equal to s.length - 1 and stops.
                        if (cp < s.length - 1) {
                            data.get(p).value = values[p][cp + 1];
                            settingAdapter.notifyDataSetChanged();
                            positions.put(p, cp + 1);
                            setPositions(p, cp+1);
                        }
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Maps a row index to its preference key and stores the choice; rows outside 0 to 2 fall back
     * to the key "MO".
     */
    private void setPositions(int position, int number) {
        String name = "MO";
        switch (position) {
            case 0:
                name = "SETTING_VIDEO_CLARITY";
                break;
            case 1:
                name = "SETTING_VIDEO_PROPORTION";
                break;
            case 2:
                name = "SETTING_VIDEO_SWICH";
                break;
            default:
                break;
        }
        SharePrefUtils.saveInt(name, number);
    }

}
