/*
 * A side menu for the player that slides in and out, inflated from a layout with three top buttons
 * and two submenus. btn1 posts a collect event on EventBus. btn2 opens four setting rows and btn3
 * opens three choice rows, and each row has a check icon. settingOption and choiceOption hold the
 * selected index, and updateMenu2 shows only the icon of the selected row. A click on a row stores
 * its index, refreshes the icons and reports a code from 1 to 7 through MenuCallback. popUp and
 * hiddenDown animate the view in and out, guarded by ispop, and giving focus to a top button
 * collapses both submenus.
 */
package cn.braletor.ott.lib.player.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import cn.evvidor.chan.R;
import cn.braletor.ott.eventBean.DetailEventBean;
import cn.braletor.ott.lib.wigdets.CButton;
import cn.braletor.ott.lib.wigdets.CImageView;
import cn.braletor.ott.lib.wigdets.CLinearLayout;
import cn.braletor.ott.lib.wigdets.CRelativeLayout;

import de.greenrobot.event.EventBus;

public class PlayerMenuView extends CLinearLayout implements View.OnClickListener,View.OnFocusChangeListener{
	

	private View contextView;
	private Context context;
	private CButton btn1,btn2,btn3;
	private CButton choiceItemBtn1,choiceItemBtn2,choiceItemBtn3;
	private CButton settingItemBtn1,settingItemBtn2,settingItemBtn3,settingItemBtn4;
	private CImageView colimg;
	/**
	 * popUp acts only while this is false and hiddenDown only while it is true, so repeated calls
	 * don't restart the animation.
	 */
	public boolean ispop = false;
	
	private CRelativeLayout coll_lay;
	private CRelativeLayout layc1,layc2,layc3,lays1,lays2,lays3,lays4;
	private CImageView choiceIcon1,choiceIcon2,choiceIcon3;
	private CImageView settingIcon1,settingIcon2,settingIcon3,settingIcon4;
	private int collectState;//1 collected, 0 not collected
	/**
	 * settingOption 0–2 selects setting row 1–3 and any other value row 4; choiceOption 1 or 2
	 * selects choice row 2 or 3 and any other value row 1.
	 */
	private int settingOption,choiceOption;
	private boolean isLive = false;
	
	private MenuCallback callback;
	
	public PlayerMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// The layout is inflated into this view itself, so contextView is this and the lookups
		// below search its own children.
		contextView = View.inflate(context, R.layout.player_menu_dialog_lay, this);
		// In the layout editor the child lookups and listeners are skipped.
		if (!isInEditMode()) {
			initView();
		}
	}

	/**
	 * All ten buttons share this object as click and focus listener, and the handlers tell them
	 * apart by identity.
	 */
	private void initView(){

		layc1 = (CRelativeLayout)contextView.findViewById(R.id.player_menu2_layc1);
		layc2 = (CRelativeLayout)contextView.findViewById(R.id.player_menu2_layc2);
		layc3 = (CRelativeLayout)contextView.findViewById(R.id.player_menu2_layc3);
		lays1 = (CRelativeLayout)contextView.findViewById(R.id.player_menu2_lays1);
		lays2 = (CRelativeLayout)contextView.findViewById(R.id.player_menu2_lays2);
		lays3 = (CRelativeLayout)contextView.findViewById(R.id.player_menu2_lays3);
		lays4 = (CRelativeLayout)contextView.findViewById(R.id.player_menu2_lays4);
		coll_lay = (CRelativeLayout)contextView.findViewById(R.id.player_menu_coll_lay);
		
		choiceIcon1 = (CImageView) contextView.findViewById(R.id.player_menu2_ic1);
		choiceIcon2 = (CImageView) contextView.findViewById(R.id.player_menu2_ic2);
		choiceIcon3 = (CImageView) contextView.findViewById(R.id.player_menu2_ic3);
		settingIcon1 = (CImageView) contextView.findViewById(R.id.player_menu2_is1);
		settingIcon2 = (CImageView) contextView.findViewById(R.id.player_menu2_is2);
		settingIcon3 = (CImageView) contextView.findViewById(R.id.player_menu2_is3);
		settingIcon4 = (CImageView) contextView.findViewById(R.id.player_menu2_is4);
		
		btn1 = (CButton) contextView.findViewById(R.id.player_menu_btn1);
		btn2 = (CButton) contextView.findViewById(R.id.player_menu_btn2);
		btn3 = (CButton) contextView.findViewById(R.id.player_menu_btn3);
		choiceItemBtn1 = (CButton) contextView.findViewById(R.id.player_menu2_bc1);
		choiceItemBtn2 = (CButton) contextView.findViewById(R.id.player_menu2_bc2);
		choiceItemBtn3 = (CButton) contextView.findViewById(R.id.player_menu2_bc3);
		settingItemBtn1 = (CButton) contextView.findViewById(R.id.player_menu2_bs1);
		settingItemBtn2 = (CButton) contextView.findViewById(R.id.player_menu2_bs2);
		settingItemBtn3 = (CButton) contextView.findViewById(R.id.player_menu2_bs3);
		settingItemBtn4 = (CButton) contextView.findViewById(R.id.player_menu2_bs4);
		btn1.setOnClickListener(this);
		btn2.setOnClickListener(this);
		btn3.setOnClickListener(this);
		choiceItemBtn1.setOnClickListener(this);
		choiceItemBtn2.setOnClickListener(this);
		choiceItemBtn3.setOnClickListener(this);
		
		settingItemBtn1.setOnClickListener(this);
		settingItemBtn2.setOnClickListener(this);
		settingItemBtn3.setOnClickListener(this);
		settingItemBtn4.setOnClickListener(this);
		btn1.setOnFocusChangeListener(this);
		btn2.setOnFocusChangeListener(this);
		btn3.setOnFocusChangeListener(this);
		choiceItemBtn1.setOnFocusChangeListener(this);
		choiceItemBtn2.setOnFocusChangeListener(this);
		choiceItemBtn3.setOnFocusChangeListener(this);
		settingItemBtn1.setOnFocusChangeListener(this);
		settingItemBtn2.setOnFocusChangeListener(this);
		settingItemBtn3.setOnFocusChangeListener(this);
		settingItemBtn4.setOnFocusChangeListener(this);
		colimg = (CImageView)contextView.findViewById(R.id.player_menu_colimg);
		
	}
	/**
	 * A live menu hides the collect row; a later call with false does not make it visible again.
	 * Both icon groups are refreshed without opening any submenu.
	 */
	public void initMenu(boolean isLive,int option_Setting,int option_Choice){

		settingOption = option_Setting;
		choiceOption = option_Choice;
		this.isLive = isLive;
		if(isLive){//if live play   coll item is gone
			coll_lay.setVisibility(View.GONE);
		}
		updateMenu2(0);//setting
		updateMenu2(1);//choice
	}
	/**
	 * Switches the collect icon and button label between two states; collectState is written only
	 * here.
	 */
	public void setCollect(boolean iscolled){
		if(iscolled){
			collectState = 1;
			colimg.setImageResource(R.drawable.player_collect_icon2);
			btn1.setText("已收藏");
		}else{
			collectState = 0;
			colimg.setImageResource(R.drawable.player_collect_icon1);
			btn1.setText("收藏");
		}
	}
	/**
	 * Tag 0 shows the setting rows and any other tag the choice rows; the other group is left as
	 * it is until hiddenMenu2 runs on top-button focus.
	 */
	private void popMenu2(int tag){
		if(tag == 0){
			lays1.setVisibility(View.VISIBLE);
			lays2.setVisibility(View.VISIBLE);
			lays3.setVisibility(View.VISIBLE);
			lays4.setVisibility(View.VISIBLE);
			updateMenu2(0);
		}else{
			layc1.setVisibility(View.VISIBLE);
			layc2.setVisibility(View.VISIBLE);
			layc3.setVisibility(View.VISIBLE);
			updateMenu2(1);
		}
	}
	private void hiddenMenu2(){
		lays1.setVisibility(View.GONE);
		lays2.setVisibility(View.GONE);
		lays3.setVisibility(View.GONE);
		lays4.setVisibility(View.GONE);
		layc1.setVisibility(View.GONE);
		layc2.setVisibility(View.GONE);
		layc3.setVisibility(View.GONE);
	}
	/**
	 * Tag 0 refreshes the setting icons and any other tag the choice icons. Example: with
	 * settingOption 2 only settingIcon3 stays visible.
	 */
	public void updateMenu2(int tag){
		if(tag == 0){
			if (settingOption == 0) {
				settingIcon1.setVisibility(View.VISIBLE);
				settingIcon2.setVisibility(View.GONE);
				settingIcon3.setVisibility(View.GONE);
				settingIcon4.setVisibility(View.GONE);
			} else if (settingOption == 1) {
				settingIcon1.setVisibility(View.GONE);
				settingIcon2.setVisibility(View.VISIBLE);
				settingIcon3.setVisibility(View.GONE);
				settingIcon4.setVisibility(View.GONE);
			} else if (settingOption == 2) {
				settingIcon1.setVisibility(View.GONE);
				settingIcon2.setVisibility(View.GONE);
				settingIcon3.setVisibility(View.VISIBLE);
				settingIcon4.setVisibility(View.GONE);
			} else {
				settingIcon1.setVisibility(View.GONE);
				settingIcon2.setVisibility(View.GONE);
				settingIcon3.setVisibility(View.GONE);
				settingIcon4.setVisibility(View.VISIBLE);
			}
		}else{
			if (choiceOption == 1) {
				choiceIcon1.setVisibility(View.GONE);
				choiceIcon2.setVisibility(View.VISIBLE);
				choiceIcon3.setVisibility(View.GONE);
			} else if (choiceOption == 2) {
				choiceIcon1.setVisibility(View.GONE);
				choiceIcon2.setVisibility(View.GONE);
				choiceIcon3.setVisibility(View.VISIBLE);
			} else {
				choiceIcon1.setVisibility(View.VISIBLE);
				choiceIcon2.setVisibility(View.GONE);
				choiceIcon3.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	public void onClick(View button) {
		// btn1 only posts DetailEventBean(5, ""); the label and icon change only when setCollect
		// is called.
		if(button == btn1){//collect action
			EventBus.getDefault().post(new DetailEventBean(5, ""));
		}else if(button == btn2){//设置
			popMenu2(0);
		}else if(button == btn3){//片源
			popMenu2(1);
		}else if(button == settingItemBtn1){
			settingOption = 0;
			updateMenu2(0);
			// callback is used without a null check, so setMenuCallback must run before any row
			// can be clicked.
			callback.backSetting(1);
		}else if(button == settingItemBtn2){
			settingOption = 1;
			updateMenu2(0);
			callback.backSetting(2);
		}else if(button == settingItemBtn3){
			settingOption = 2;
			updateMenu2(0);
			callback.backSetting(3);
		}else if(button == settingItemBtn4){
			settingOption = 3;
			updateMenu2(0);
			callback.backSetting(4);
		}else if(button == choiceItemBtn1){
			choiceOption = 0;
			updateMenu2(1);
			callback.backSetting(5);
		}else if(button == choiceItemBtn2){
			choiceOption = 1;
			updateMenu2(1);
			callback.backSetting(6);
		}else if(button == choiceItemBtn3){
			choiceOption = 2;
			updateMenu2(1);
			callback.backSetting(7);
		}
	}

	@Override
	public void onFocusChange(View button, boolean hasfocus) {
		// The focused button turns white and an unfocused one 0x99ffffff. The cast holds because
		// listeners are registered only on CButtons.
		if(hasfocus){
			if(button == btn1||button == btn2||button == btn3){
				hiddenMenu2();
				((CButton)button).setTextColor(0xffffffff);
			}else{
				((CButton)button).setTextColor(0xffffffff);
			}
		}else{
			((CButton)button).setTextColor(0x99ffffff);
		}
	}
	public void popUp(){//show menu
		if(ispop ==false){
			ispop = true;
			// With the default scale of 1 the x offset runs from width + 1 to 1 and the y offset
			// stays 0, so the menu slides in from the right.
			TranslateAnimation translateAnimation = new TranslateAnimation(this.getScaleX()+this.getWidth(), this.getScaleX(),this.getScaleY()-1, this.getScaleY()-1);
			translateAnimation.setDuration(300);
			// fillAfter keeps the view at the end offset once the animation finishes.
			translateAnimation.setFillAfter(true);
			startAnimation(translateAnimation);//animation
			this.setVisibility(VISIBLE);
			// A live menu hides the collect row, so focus starts on btn2 instead of btn1.
			if(isLive){
				btn2.requestFocus();
			}else{
				btn1.requestFocus();
			}
			
		}
	}
	public void hiddenDown(){
		if(ispop ==true){//hidden menu
			ispop = false;
			// Visibility is set to GONE right after the slide-out animation starts, and this
			// animation has no fillAfter.
			TranslateAnimation translateAnimation = new TranslateAnimation(this.getScaleX(), this.getScaleX()+this.getWidth(),this.getScaleY()-1, this.getScaleY()-1);
			translateAnimation.setDuration(300);
			startAnimation(translateAnimation);//animation
			this.setVisibility(View.GONE);
		}
	}
	public void setMenuCallback(MenuCallback mc){
		this.callback = mc;
	}

	/**
	 * backSetting receives 1–4 for setting rows and 5–7 for choice rows.
	 */
	public interface MenuCallback{
		//item 1-4 are the setting options, 5-7 the choice options
		public void backSetting(int item);
	}
}
