/*
 * Presents six image tiles that each open a settings screen, with a shared focus frame that
 * follows the focused tile. onCreate loads each tile image with Glide and registers this activity
 * as the click and focus listener for all six tiles. onFocusChange brings a focused tile forward,
 * enlarges it and moves cFocusView onto it, and shrinks a tile when it loses focus. onClick
 * compares the clicked view with each tile field and starts the matching action by name.
 */
package cn.evvidor.ott.ui.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.evvidor.chan.R;
import cn.evvidor.ott.App;
import cn.evvidor.ott.bean.Action;
import cn.evvidor.ott.ui.base.BaseActivity;
import cn.evvidor.ott.ui.widgets.CFocusView;
import cn.evvidor.ott.utils.AnimUtils;

import com.bumptech.glide.Glide;

public class SettingAct extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {

	private CFocusView cFocusView;
	private ImageView netSetting,playSetting,generalSetting,versionSetting,aboutUs,feedbackSetting;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_main);
		initBackGround();
		cFocusView = (CFocusView) findViewById(R.id.focus);
		cFocusView.setImage(R.drawable.imagefocus_chan);
		// The focus frame gets its drawable and the App.FOCUS_WIDTH offset before the tiles' focus
		// listeners are registered, since onFocusChange moves it.
		cFocusView.setFocusOffset(App.FOCUS_WIDTH);
		
		generalSetting = (ImageView) findViewById(R.id.general_setting);
		netSetting = (ImageView) findViewById(R.id.net_setting);
		playSetting = (ImageView) findViewById(R.id.play_setting);
		versionSetting = (ImageView) findViewById(R.id.version_setting);
		aboutUs = (ImageView) findViewById(R.id.about_us);
		feedbackSetting = (ImageView) findViewById(R.id.feedback_setting);
		
		// Pressing RIGHT on the general tile moves focus to the play tile, in place of the
		// layout's own focus search.
		generalSetting.setNextFocusRightId(R.id.play_setting);
		
		Glide.with(this).load(R.drawable.set_01).into(generalSetting);
		Glide.with(this).load(R.drawable.set_02).into(netSetting);
		Glide.with(this).load(R.drawable.set_03).into(playSetting);
		Glide.with(this).load(R.drawable.set_04).into(versionSetting);
		Glide.with(this).load(R.drawable.set_05).into(aboutUs);
		Glide.with(this).load(R.drawable.set_06).into(feedbackSetting);
				
		generalSetting.setOnClickListener(this);
		netSetting.setOnClickListener(this);
		playSetting.setOnClickListener(this);
		versionSetting.setOnClickListener(this);
		aboutUs.setOnClickListener(this);
		feedbackSetting.setOnClickListener(this);
		
		generalSetting.setOnFocusChangeListener(this);
		netSetting.setOnFocusChangeListener(this);
		playSetting.setOnFocusChangeListener(this);
		versionSetting.setOnFocusChangeListener(this);
		aboutUs.setOnFocusChangeListener(this);
		feedbackSetting.setOnFocusChangeListener(this);
		
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			// bringToFront keeps the enlarged tile drawn above its neighbours.
			v.bringToFront();
			AnimUtils.startEnlargeScaleAnimation(v);
			cFocusView.setFocusView(v);
		}else{
			AnimUtils.startNarrowScaleAnimation(v);
		}
		
	}

	@Override
	public void onClick(View v) {
		// Tiles are matched one by one with equals; a view that is none of the six starts nothing.
		if (v.equals(generalSetting)) {
			startActivity(Action.getActionName(Action.OPEN_NORMAL_GENERAL_SETTING), null);
		}else if(v.equals(netSetting)){
			startActivity(Action.getActionName(Action.OPEN_SYSTEM_NETWORK_SETTING), null);
		}else if(v.equals(playSetting)){
			startActivity(Action.getActionName(Action.OPEN_NORMAL_PLAY_SETTING), null);
		}else if(v.equals(versionSetting)){
			startActivity(Action.getActionName(Action.OPEN_NORMAL_UPGRADE_SETTING), null);
		}else if(v.equals(aboutUs)){
			startActivity(Action.getActionName(Action.OPEN_NORMAL_ABOUTUS_SETTING), null);
		}else if(v.equals(feedbackSetting)){
			startActivity(Action.getActionName(Action.OPEN_NORMAL_FEEDBACK_SETTING), null);
		}
	}
	
	

}
