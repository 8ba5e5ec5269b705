/*
 * Hosts a SettingMainFragment in the content container under a fixed title, with a clock showing
 * the HH:mm time read once at creation. Key presses are passed to the fragment, and onResume
 * reapplies the saved background choice.
 */
package cn.braletor.ott.app.user;

import android.app.FragmentTransaction;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.braletor.ott.app.user.widgets.CFocusView;
import cn.braletor.ott.lib.DimenUtils;
import cn.braletor.ott.lib.PrefsHelper;
import cn.braletor.ott.lib.base.BaseActivity;
import cn.braletor.ott.lib.base.BaseApplication;
import cn.braletor.ott.lib.utils.ImageUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SettingsActivity extends BaseActivity {

	private SettingMainFragment settingFragment;
	private Bitmap focusBitmap;
	private CFocusView focusView;
	private ImageView verticalLine;
	TextView timeText;
	String label;
	private TextView titleText;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		loadIntentParams();
		initBackground();
		
		FragmentTransaction ft = this.getFragmentManager().beginTransaction();
		// loadIntentParams must run before this, because it assigns titleText and the focusView
		// handed to the fragment.
		titleText.setText("通用设置");
		settingFragment = new SettingMainFragment(this, focusView,this.fromHomeIntent);
		ft.add(R.id.content, settingFragment);
		ft.commitAllowingStateLoss();
	}
	@Override
	protected void onResume() {
		super.onResume();
		if (settingFragment != null) {
			// The default of -1 means no saved choice. Only indexes within backgroundNames are
			// applied, so with 5 names a stored 5 is ignored.
			int position = PrefsHelper.getInt2("SETTING_IMG_BG", -1);
			if(position>-1&&position<BaseApplication.backgroundNames.length){
				settingFragment.setBackgroundValue(BaseApplication.backgroundNames[position]);
			}
		}
	}

	private void loadIntentParams() {
		verticalLine = (ImageView) this.findViewById(R.id.ver_line);
		titleText = (TextView)this.findViewById(R.id.title);
		timeText = (TextView)this.findViewById(R.id.title_time);
		long time=System.currentTimeMillis();
		SimpleDateFormat format =   new SimpleDateFormat( "HH:mm" );
		timeText.setText(format.format(new Date(time)));
		focusView = (CFocusView) this.findViewById(R.id.focusView);
		focusBitmap = ImageUtils.decodeResourceBitmap(this, R.drawable.focus);
		// offset scaled to the height of the focus frame bitmap
		int top=6*focusBitmap.getHeight()/338;
		DimenUtils.setFocusOffset(top);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (settingFragment != null) {
			settingFragment.handleKeyEvent(keyCode, event);
		} else if (settingFragment != null) {
			settingFragment.handleKeyEvent(keyCode, event);
		}

		// The activity's default key handling always runs after the fragment has seen the key.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void reportPageExit() {

	}

	@Override
	public void reportPageEnter() {

	}

	
}
