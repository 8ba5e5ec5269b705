/*
 * Shows a grid of settings tiles and sends each click to another screen. onCreate binds the tiles,
 * their icons and one focus frame per tile, then picks one of two tile sets by
 * BaseApplication.isSpecialChannel. Each tile has its own spring from a shared SpringSystem, and
 * the spring scales the tile in X and Y. onFocusChange shows the tile's frame and grows the tile
 * to 1.1, then hides the frame and eases the tile back to 1 when focus leaves. onClick starts
 * SettingsActivity with a fragment name, ProblemFeedbackActivity or AboutUsActivity, depending on
 * the tile.
 */
package cn.braletor.ott.app.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.braletor.ott.lib.ImageLoader2;
import cn.braletor.ott.lib.base.BaseActivity;
import cn.braletor.ott.lib.base.BaseApplication;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringSystem;
import com.tumblr.backboard.performer.Performer;

/**
 * Registers itself as both click and focus listener for all six tiles, so both callbacks must tell
 * the tiles apart by view.
 */
public class SettingMainActivity extends BaseActivity implements OnClickListener, OnFocusChangeListener {

	RelativeLayout generalSettingLayout;
	RelativeLayout playSettingLayout;
	RelativeLayout feedbackSettingLayout;
	RelativeLayout aboutUsLayout;
	RelativeLayout versionSettingLayout;
	RelativeLayout aboutSettingLayout;
	private ImageView generalSettingIcon;
	private ImageView playSettingIcon;
	private ImageView feedbackSettingIcon;
	private ImageView aboutUsIcon;
	private ImageView versionSettingIcon;
	private ImageView aboutSettingIcon;
	private TextView versionText;

	/**
	 * Focus frames pair by number with tiles: 1 general, 2 play, 3 version, 4 feedback, 5 about
	 * us, 6 about; onFocusChange relies on this pairing.
	 */
	ImageView focusImage1;
	ImageView focusImage2;
	ImageView focusImage3;
	ImageView focusImage4;
	ImageView focusImage5;
	ImageView focusImage6;

	/**
	 * One SpringSystem drives all six springs. The Performers added in onCreate write each
	 * spring's value to its tile's SCALE_X and SCALE_Y, so a value of 1.1 means 110% size.
	 */
	final SpringSystem springSystem = SpringSystem.create();
	final Spring generalSpring = springSystem.createSpring();
	final Spring playSpring = springSystem.createSpring();
	final Spring versionSpring = springSystem.createSpring();
	final Spring feedbackSpring = springSystem.createSpring();
	final Spring aboutUsSpring = springSystem.createSpring();
	final Spring aboutSpring = springSystem.createSpring();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_main);
		initBackground();
		generalSettingIcon = (ImageView) findViewById(R.id.general_setting);
		playSettingIcon = (ImageView) findViewById(R.id.play_setting);
		feedbackSettingIcon = (ImageView) findViewById(R.id.feedback_setting);
		aboutUsIcon = (ImageView) findViewById(R.id.abount_us_main);
		// Moving right from the general icon goes to the play icon by ID rather than by the
		// framework's geometric focus search.
		generalSettingIcon.setNextFocusRightId(R.id.play_setting);
		versionSettingIcon = (ImageView) findViewById(R.id.version_setting);
		aboutSettingIcon = (ImageView) findViewById(R.id.about_setting);
		versionText = (TextView) findViewById(R.id.ctv_version);
		// The version label is set only when the host version name is non-null and non-empty;
		// otherwise the layout's own text stays, while a name such as 2.3 yields the prefix
		// followed by V2.3.
		if (null != BaseApplication.hostVersionName && !"".equals(BaseApplication.hostVersionName)) {
			versionText.setText("当前版本 V" + BaseApplication.hostVersionName);
		}

		generalSettingLayout = (RelativeLayout) findViewById(R.id.general_setting_rl);
		playSettingLayout = (RelativeLayout) findViewById(R.id.play_setting_rl);
		feedbackSettingLayout = (RelativeLayout) findViewById(R.id.feedback_setting_rl);
		aboutUsLayout = (RelativeLayout) findViewById(R.id.abount_us_main_rl);
		versionSettingLayout = (RelativeLayout) findViewById(R.id.version_setting_rl);
		aboutSettingLayout = (RelativeLayout) findViewById(R.id.about_setting_rl);

		ImageLoader2.getInstance().loadDrawable(R.drawable.setup_1, generalSettingIcon);
		ImageLoader2.getInstance().loadDrawable(R.drawable.setup_2, playSettingIcon);
		// In the special channel the version tile is relabelled, the separate feedback and
		// about-us tiles and the version label are hidden, and the about tile is shown; onClick
		// matches this by sending the version tile to ProblemFeedbackActivity only in this case.
		if(BaseApplication.isSpecialChannel){
			TextView versionSettingText = (TextView)versionSettingLayout.findViewById(R.id.ctv0);
			versionSettingText.setText("意见反馈");
			versionText.setVisibility(View.GONE);
			feedbackSettingLayout.setVisibility(View.GONE);
			aboutUsLayout.setVisibility(View.GONE);
			aboutSettingLayout.setVisibility(View.VISIBLE);
			
			ImageLoader2.getInstance().loadDrawable(R.drawable.setup_6, versionSettingIcon);
			ImageLoader2.getInstance().loadDrawable(R.drawable.setup_7, aboutSettingIcon);
		}else{
			ImageLoader2.getInstance().loadDrawable(R.drawable.setup_3, versionSettingIcon);
			ImageLoader2.getInstance().loadDrawable(R.drawable.setup_4, feedbackSettingIcon);
			ImageLoader2.getInstance().loadDrawable(R.drawable.setup_5, aboutUsIcon);
		}

		focusImage1 = (ImageView) findViewById(R.id.focus1);
		focusImage2 = (ImageView) findViewById(R.id.focus2);
		focusImage3 = (ImageView) findViewById(R.id.focus3);
		focusImage4 = (ImageView) findViewById(R.id.focus4);
		focusImage5 = (ImageView) findViewById(R.id.focus5);
		focusImage6 = (ImageView) findViewById(R.id.focus6);
		// Each frame gets the negative focusOffset on all four margins, so every edge moves
		// outward by that many pixels; an offset of 8 gives margins of -8. The same block repeats
		// for all six frames.
		LayoutParams layoutParams;
		layoutParams = (LayoutParams) focusImage1.getLayoutParams();
		layoutParams.leftMargin = -BaseApplication.focusOffset;
		layoutParams.rightMargin = -BaseApplication.focusOffset;
		layoutParams.topMargin = -BaseApplication.focusOffset;
		layoutParams.bottomMargin = -BaseApplication.focusOffset;
		focusImage1.setLayoutParams(layoutParams);

		layoutParams = (LayoutParams) focusImage2.getLayoutParams();
		layoutParams.leftMargin = -BaseApplication.focusOffset;
		layoutParams.rightMargin = -BaseApplication.focusOffset;
		layoutParams.topMargin = -BaseApplication.focusOffset;
		layoutParams.bottomMargin = -BaseApplication.focusOffset;
		focusImage2.setLayoutParams(layoutParams);

		layoutParams = (LayoutParams) focusImage3.getLayoutParams();
		layoutParams.leftMargin = -BaseApplication.focusOffset;
		layoutParams.rightMargin = -BaseApplication.focusOffset;
		layoutParams.topMargin = -BaseApplication.focusOffset;
		layoutParams.bottomMargin = -BaseApplication.focusOffset;
		focusImage3.setLayoutParams(layoutParams);

		layoutParams = (LayoutParams) focusImage4.getLayoutParams();
		layoutParams.leftMargin = -BaseApplication.focusOffset;
		layoutParams.rightMargin = -BaseApplication.focusOffset;
		layoutParams.topMargin = -BaseApplication.focusOffset;
		layoutParams.bottomMargin = -BaseApplication.focusOffset;
		focusImage4.setLayoutParams(layoutParams);

		layoutParams = (LayoutParams) focusImage5.getLayoutParams();
		layoutParams.leftMargin = -BaseApplication.focusOffset;
		layoutParams.rightMargin = -BaseApplication.focusOffset;
		layoutParams.topMargin = -BaseApplication.focusOffset;
		layoutParams.bottomMargin = -BaseApplication.focusOffset;
		focusImage5.setLayoutParams(layoutParams);

		layoutParams = (LayoutParams) focusImage6.getLayoutParams();
		layoutParams.leftMargin = -BaseApplication.focusOffset;
		layoutParams.rightMargin = -BaseApplication.focusOffset;
		layoutParams.topMargin = -BaseApplication.focusOffset;
		layoutParams.bottomMargin = -BaseApplication.focusOffset;
		focusImage6.setLayoutParams(layoutParams);

		// Hidden tiles are still wired, but a GONE view cannot take focus or be clicked, so their
		// handlers do not fire while hidden.
		generalSettingLayout.setOnFocusChangeListener(this);
		playSettingLayout.setOnFocusChangeListener(this);
		feedbackSettingLayout.setOnFocusChangeListener(this);
		aboutUsLayout.setOnFocusChangeListener(this);
		versionSettingLayout.setOnFocusChangeListener(this);
		aboutSettingLayout.setOnFocusChangeListener(this);
		generalSettingLayout.setOnClickListener(this);
		playSettingLayout.setOnClickListener(this);
		feedbackSettingLayout.setOnClickListener(this);
		aboutUsLayout.setOnClickListener(this);
		versionSettingLayout.setOnClickListener(this);
		aboutSettingLayout.setOnClickListener(this);

		// Each Performer copies the spring's current value onto one property, so with two per
		// spring a tile scales uniformly.
		generalSpring.addListener(new Performer(generalSettingLayout, View.SCALE_X));
		generalSpring.addListener(new Performer(generalSettingLayout, View.SCALE_Y));

		playSpring.addListener(new Performer(playSettingLayout, View.SCALE_X));
		playSpring.addListener(new Performer(playSettingLayout, View.SCALE_Y));

		versionSpring.addListener(new Performer(versionSettingLayout, View.SCALE_X));
		versionSpring.addListener(new Performer(versionSettingLayout, View.SCALE_Y));

		feedbackSpring.addListener(new Performer(feedbackSettingLayout, View.SCALE_X));
		feedbackSpring.addListener(new Performer(feedbackSettingLayout, View.SCALE_Y));

		aboutUsSpring.addListener(new Performer(aboutUsLayout, View.SCALE_X));
		aboutUsSpring.addListener(new Performer(aboutUsLayout, View.SCALE_Y));
		
		aboutSpring.addListener(new Performer(aboutSettingLayout, View.SCALE_X));
		aboutSpring.addListener(new Performer(aboutSettingLayout, View.SCALE_Y));
	}

	/**
	 * Dispatches on the view ID; any view other than the six tiles falls to default and is
	 * ignored.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
		case R.id.general_setting_rl:
			if (hasFocus) {
				// On gain the spring is stopped and snapped to 1 before aiming at 1.1, so the grow
				// always starts from normal size even if a shrink was still running.
				generalSpring.setVelocity(0);
				focusImage1.setVisibility(View.VISIBLE);
				generalSpring.setCurrentValue(1);
				generalSpring.setEndValue(1.1);
			} else {
				// On loss only the end value changes, so the tile springs back from wherever it
				// is, for example from 1.1 down to 1, without a jump.
				focusImage1.setVisibility(View.GONE);
				generalSpring.setEndValue(1f);
			}
			break;
		case R.id.play_setting_rl:
			if (hasFocus) {
				playSpring.setVelocity(0);
				focusImage2.setVisibility(View.VISIBLE);
				playSpring.setCurrentValue(1);
				playSpring.setEndValue(1.1);
			} else {
				focusImage2.setVisibility(View.GONE);
				playSpring.setEndValue(1f);
			}
			break;
		case R.id.version_setting_rl:
			if (hasFocus) {
				versionSpring.setVelocity(0);
				focusImage3.setVisibility(View.VISIBLE);
				versionSpring.setCurrentValue(1);
				versionSpring.setEndValue(1.1);
			} else {
				focusImage3.setVisibility(View.GONE);
				versionSpring.setEndValue(1f);
			}
			break;
		case R.id.feedback_setting_rl:
			if (hasFocus) {
				feedbackSpring.setVelocity(0);
				focusImage4.setVisibility(View.VISIBLE);
				feedbackSpring.setCurrentValue(1);
				feedbackSpring.setEndValue(1.1);
			} else {
				focusImage4.setVisibility(View.GONE);
				feedbackSpring.setEndValue(1f);
			}
			break;
		case R.id.abount_us_main_rl:
			if (hasFocus) {
				aboutUsSpring.setVelocity(0);
				focusImage5.setVisibility(View.VISIBLE);
				aboutUsSpring.setCurrentValue(1);
				aboutUsSpring.setEndValue(1.1);
			} else {
				focusImage5.setVisibility(View.GONE);
				aboutUsSpring.setEndValue(1f);
			}
			break;
		case R.id.about_setting_rl:
			if (hasFocus) {
				aboutSpring.setVelocity(0);
				focusImage6.setVisibility(View.VISIBLE);
				aboutSpring.setCurrentValue(1);
				aboutSpring.setEndValue(1.1);
			} else {
				focusImage6.setVisibility(View.GONE);
				aboutSpring.setEndValue(1f);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Compares the clicked view with the tile fields. The general and play tiles both open
	 * SettingsActivity and differ only in the fragment name passed under
	 * activity_load_fragment_extra.
	 */
	@Override
	public void onClick(View v) {
		if (v.equals(generalSettingLayout)) {
			Intent generalSetIntent = new Intent(SettingMainActivity.this, SettingsActivity.class);
			generalSetIntent.putExtra("activity_load_fragment_extra", "general_setting_fragment");
			startActivity(generalSetIntent);
		} else if (v.equals(playSettingLayout)) {
			Intent playSetIntent = new Intent(SettingMainActivity.this, SettingsActivity.class);
			playSetIntent.putExtra("activity_load_fragment_extra", "play_setting_fragment");
			startActivity(playSetIntent);
		} else if (v.equals(versionSettingLayout)) {
			// Outside the special channel a click on the version tile starts nothing.
			if(BaseApplication.isSpecialChannel){
				Intent versionSetIntent = new Intent(SettingMainActivity.this, ProblemFeedbackActivity.class);
				startActivity(versionSetIntent);
			}
		} else if (v.equals(feedbackSettingLayout)) {
			Intent feedbackSetintent = new Intent(SettingMainActivity.this, ProblemFeedbackActivity.class);
			startActivity(feedbackSetintent);
		} else if (v.equals(aboutUsLayout) ||v.equals(aboutSettingLayout)) {
			startActivity(new Intent(SettingMainActivity.this, AboutUsActivity.class));
		}
	}

}
