/*
 * Creates the shared ShareFileUtils at construction, and onCreate has subclasses open it through
 * initShareUtils before any other subclass setup. Declares the setup and message hooks that
 * BaseActivity calls, and logs each lifecycle step.
 */
package com.torbedex.suntv.news.client.base;

import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;

import com.lidroid.xutils.util.LogUtils;
import com.torbedex.suntv.news.client.xutils.ShareFileUtils;

public abstract class FinalBaseActivity extends FragmentActivity{//所有Activity的基类 
	public ShareFileUtils mShareFileUtils;

	
	abstract protected void initView(Bundle savedInstanceState); 


  abstract public void loadData();  
  
  abstract public void setOnListener();  
  
  abstract protected void initHandler(Message msg);
  
  
	
	public FinalBaseActivity(){
		 // Built in the constructor so the field is non-null before onCreate; initShareUtils then
		 // points it at a preferences file.
		 mShareFileUtils = new ShareFileUtils();
	}
	abstract public void initShareUtils();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs right after the platform onCreate, so subclasses that call super.onCreate first
		// have preferences ready for their later setup.
		initShareUtils();
	}


	
	@Override
	protected void onStart() {
		super.onStart();
		LogUtils.i(":-------------onStart------------");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		LogUtils.i(":-------------onRestart------------");
	}

	@Override
	protected void onResume() {
		super.onResume();
		LogUtils.i(":-------------onResume------------");
	}

	@Override
	protected void onPause() {
		super.onPause();
		LogUtils.i(":-------------onPause------------");
	}

	@Override
	protected void onStop() {
		super.onStop();
		LogUtils.i(":-------------onStop------------");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogUtils.i(":-------------onDestroy------------");
	}
	
	/**
	 * Reads the default display's metrics and logs width, height, density DPI and the device
	 * model.
	 */
	private void printInfo(){
		DisplayMetrics dm = new DisplayMetrics();  
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        float density = dm.density;  //获取屏幕密度
        int densityDPI = dm.densityDpi;  //屏幕密度DPI（120 / 160 / 240）
        Build bid = new Build();
        String model = bid.MODEL;
        LogUtils.i("msg============型号======="+model);
        LogUtils.i("width:" + screenWidth +",height:"+screenHeight+",densityDpi:"+densityDPI);
	}	
}
