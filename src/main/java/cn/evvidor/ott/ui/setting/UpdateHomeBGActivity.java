/*
 * Lets the user choose a home-screen background from a horizontal row of thumbnails built from
 * App.bgResources and their labels. init fills list before onCreate adds one SettingView per item,
 * and each view is placed to the right of the previous one through its generated id. When an item
 * gains focus, its background is previewed full-screen after a 400 ms debounce. A click saves the
 * index, posts an UpdateHomeBgEvent on EventBus and moves the selected marker. mHandler runs the
 * start sequence: message 1 highlights the saved item 200 ms after creation, and message 0 follows
 * 700 ms later to show the focus frame and the marker.
 */
package cn.evvidor.ott.ui.setting;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.evvidor.ott.App;
import cn.evvidor.ott.bean.AppType;
import cn.evvidor.ott.bean.UpdateHomeBgEvent;
import cn.evvidor.ott.ui.base.BaseActivity;
import cn.evvidor.ott.ui.widgets.CFocusView;
import cn.evvidor.ott.ui.widgets.CHorizontalScrollView;
import cn.evvidor.ott.ui.widgets.SettingView;
import cn.evvidor.ott.utils.AnimUtils;
import cn.evvidor.ott.utils.DisplayUtils;
import cn.evvidor.ott.utils.SharePrefUtils;

import com.bumptech.glide.Glide;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class UpdateHomeBGActivity extends BaseActivity {
    /**
     * One thumbnail entry: the view id used for layout rules, the background drawable and its
     * label.
     */
    class Item {
        int id;
        int resId;
        String name;
    }

    private ImageView bg;
    private List<Item> list = new ArrayList<Item>();
    /**
     * Base for view ids; item i gets startId + i, so each RIGHT_OF rule can point to the id of the
     * previous item.
     */
    private int startId = (int) (System.currentTimeMillis() / 9828743);
    private RelativeLayout content;
    private CFocusView focusView;
    /**
     * Stays false until message 1 runs; before that, focus gain neither moves the focus frame nor
     * enlarges the item.
     */
    private boolean hasfor = false;
    /**
     * Saved background index read in init; the item at this index becomes startView and clickView.
     */
    private int position;
    private SettingView startView = null;
    private ImageView[] imgs;
    private ImageView clickView = null;
    private Bitmap bgBitmap;
    private CHorizontalScrollView scrollView;

    /**
     * Index read by changeBgRunnable when it runs, so it always loads the most recently focused
     * item.
     */
    private int currentFocusPos = 0;


    private Runnable changeBgRunnable = new Runnable() {
        @Override
        public void run() {
            Glide.with(UpdateHomeBGActivity.this).load(list.get(currentFocusPos).resId).into(bg);

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_home_bg);
        // init has to run first because the layout loop below iterates list.
        init();
        bg = (ImageView) findViewById(R.id.bg);
        scrollView = (CHorizontalScrollView) findViewById(R.id.scrollview);
        content = (RelativeLayout) findViewById(R.id.content);
        focusView = (CFocusView) findViewById(R.id.focusView);
        focusView.setNew(new Rect(DisplayUtils.getPxAdaptValueBaseOnHDpi(750), DisplayUtils.getPxAdaptValueBaseOnHDpi(220), DisplayUtils.getPxAdaptValueBaseOnHDpi(1620), DisplayUtils.getPxAdaptValueBaseOnHDpi(300)), true);
        focusView.setImageResource(R.color.transparent);
        for (int i = 0; i < list.size(); i++) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // With a single item, both the first-item left margin and the last-item right margin
            // apply to the same view.
            if (i == 0) {
                layoutParams.leftMargin = DisplayUtils.getPxAdaptValueBaseOnHDpi(30);
            }
            if (i > 0) {
                layoutParams.addRule(RelativeLayout.RIGHT_OF, list.get(i - 1).id);
            }
            layoutParams.topMargin = DisplayUtils.getPxAdaptValueBaseOnHDpi(30);
            if (i == list.size() - 1) {
                layoutParams.rightMargin = DisplayUtils.getPxAdaptValueBaseOnHDpi(150);
            }
            content.addView(createItem(i), layoutParams);
        }
        // startView stays null if the saved index is outside list, and then no item gets initial
        // focus and the start sequence never runs.
        if (null != startView) {
            startView.requestFocus();
            mHandler.sendEmptyMessageDelayed(1, 200);
        }
    }

    private RelativeLayout createItem(final int i) {

        final SettingView mSettingView = new SettingView(this);
        mSettingView.setFocusable(true);
        mSettingView.setId(list.get(i).id);
        Glide.with(this)
                .load(list.get(i).resId).into(mSettingView.getImg());

        final TextView TV = mSettingView.getText();
        TV.setText(list.get(i).name);

        mSettingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the index, not the drawable id; SettingsActivity reads the same key as an
                // index into App.valuesResources.
                SharePrefUtils.saveInt("SETTING_IMG_BG", i);
                EventBus.getDefault().post(new UpdateHomeBgEvent(list.get(i).resId));
                // Hides the previous marker, so only the most recent click stays marked.
                if (null != clickView) {
                    clickView.setVisibility(View.INVISIBLE);
                }
                clickView = mSettingView.getFview();
                clickView.setVisibility(View.VISIBLE);
            }
        });
        mSettingView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Debounce: any pending preview is cancelled before a new one is posted. If
                    // focus moves to item 2 and then to item 3 within 100 ms, only item 3 loads,
                    // 400 ms after it gained focus.
                    mHandler.removeCallbacks(changeBgRunnable);
                    currentFocusPos = i;
                    mHandler.postDelayed(changeBgRunnable,400);

                    mSettingView.bringToFront();
                    if (hasfor) {
                        TV.setVisibility(View.VISIBLE);
                        focusView.setFocusView(mSettingView.getImg());
                        AnimUtils.startEnlargeScaleAnimation(v);
                    }
                } else {
                    // Losing focus always hides the label and shrinks the view, even before hasfor
                    // is set.
                    TV.setVisibility(View.INVISIBLE);
                    AnimUtils.startNarrowScaleAnimation(v);
                }
            }
        });
        // Picks the saved item as the initial focus target and the initial marker owner.
        if (i == position) {
            startView = mSettingView;
            clickView = mSettingView.getFview();
        }
        return mSettingView;
    }

    public Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Sent only from case 1, which needs startView, so clickView was set with it in
                // createItem and is not null here.
                case 0:
                    if (App.appType == AppType.chan){
                        focusView.setImageResource(R.drawable.imagefocus_chan);
                    }
                    else{
                        focusView.setImageResource(R.drawable.imagefocus);
                    }
                    clickView.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    // Start sequence: highlight the saved item, show its label, enlarge it, then
                    // enable the focus effects for later focus changes.
                    focusView.setFocusView(startView.getImg());
                    mHandler.sendEmptyMessageDelayed(0, 700);
                    startView.getText().setVisibility(View.VISIBLE);
                    AnimUtils.startEnlargeScaleAnimation(startView);
                    hasfor = true;
                    break;
                default:
                    break;
            }
        }
    };

    private void init() {
        // Defaults to 0 here, unlike the -1 default SettingsActivity uses, so with nothing saved
        // the first item is focused.
        position = SharePrefUtils.getInt("SETTING_IMG_BG", 0);
        // Labels are read with the same index, so App.valuesResources must be at least as long as
        // App.bgResources.
        for (int i = 0; i < App.bgResources.length; i++) {
            Item item = new Item();
            item.id = startId + i;
            item.resId = App.bgResources[i];
            item.name = App.valuesResources[i];
            list.add(item);
        }
        imgs = new ImageView[list.size()];
    }


    protected void onDestroy() {
        // Drops the pending start messages and preview runnable, so no callback touches the views
        // after destruction.
        mHandler.removeCallbacksAndMessages(null);
        for (int i = 0; i < imgs.length; i++) {
            if (imgs[i] != null) {
                releaseImageView(imgs[i]);
            }
        }
        releaseImageView(bg);
        if (bgBitmap != null && !bgBitmap.isRecycled()) {
            bgBitmap.recycle();
            bgBitmap = null;
        }
        super.onDestroy();
    }

    /**
     * Clears the drawable by setting resource 0.
     */
    private void releaseImageView(ImageView imageview) {
        if (imageview != null) {
            imageview.setImageResource(0);
        }
    }
}
