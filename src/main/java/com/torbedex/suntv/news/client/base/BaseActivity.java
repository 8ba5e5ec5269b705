/*
 * Sets up each screen full-screen, kept on and view-injected, then runs the subclass hooks
 * initView, loadData and setOnListener in that order. It owns one loading dialog, which fragments
 * also drive, and sends mHandler messages to initHandler.
 */
package com.torbedex.suntv.news.client.base;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.lidroid.xutils.ViewUtils;
import com.torbedex.suntv.news.client.activity.R;
import com.torbedex.suntv.news.client.inteface.HandlerInterface;
import com.torbedex.suntv.news.client.window.LoadingDialog;
import com.torbedex.suntv.news.client.window.LoadingWindowActivity;

public abstract class BaseActivity extends FinalBaseActivity implements HandlerInterface {// 所有Activity的基类 
	public  Context mContext;
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			initHandler(msg);
		}
		
	};
	protected LoadingDialog ld;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Both window requests come before super.onCreate and the initView hook, because a window
		// feature can no longer be requested once content has been added.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		mContext = this;
		ViewUtils.inject(this);//注入view和事件  
        initView(savedInstanceState);  
        loadData();  
        setOnListener();  
        // The dialog exists only from here on, so the show and close methods must not be called
        // from within the three hooks above.
        ld = new LoadingDialog(this, R.style.laodingdialog, "");
        ld.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				onDismissLoadingDialog();
			}
		});
	}
	@Override
	public Handler getHandler() {
		return mHandler;
	}
	@Override
	public void initShareUtils() {
		mShareFileUtils.initSharePre(this, "TVMINING", MODE_PRIVATE);
	}
	public void showLoadingDiaglog(String msg){
		 	// An empty or null message leaves the dialog's previous text in place.
		 	if(!TextUtils.isEmpty(msg))
		 	ld.setText(msg);
	        ld.show();
	}
	
	public void showLoadingDiaglog(int recId){
		ld.setText(recId);
		if(!ld.isShowing()){
			ld.show();
		}
	}
	
	public void showLoadingDiaglog(int recId,boolean isShowBackgroud){
		ld.setText(recId);
		ld.show();
		ld.setShowBackground(isShowBackgroud);
	}
	public void showLoadingActivityDiaglog(String s){
		LoadingWindowActivity.showLoadding(this,s);
	}
	public void closeLoadingActivityDiaglog(){
		sendBroadcast(new Intent("hidden_loadding_dialog_action"));
	}
	public void closeLoadingDialog(){
		// Dismissal waits 1000 ms, so a dialog shown again within that second is still closed when
		// the delay ends.
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if(ld.isShowing()){
					ld.dismiss();
				}
			}
		}, 1000);
	}
	public void onDismissLoadingDialog(){}
}
