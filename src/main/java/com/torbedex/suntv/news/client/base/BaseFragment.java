/*
 * Builds a fragment's view in onCreateView: the initView hook inflates it, views are injected into
 * it, then initData and setListener run. Messages sent to mHandler reach initHandler. The
 * loading-dialog methods cast their Context to BaseActivity and forward the call, so the host
 * activity must extend BaseActivity. The page and key methods are empty hooks for subclasses to
 * override.
 */
package com.torbedex.suntv.news.client.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.ViewUtils;
import com.torbedex.suntv.news.client.inteface.ChangePageListener;
import com.torbedex.suntv.news.client.inteface.HandlerInterface;

public abstract class BaseFragment extends Fragment implements HandlerInterface{
	protected Context mContext;
	public View rootView;
	protected String mStc;
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			initHandler(msg);
		}
		
	};
	/**
	 * Set only through setChangePageListener, and null until then.
	 */
	protected ChangePageListener lis;
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	public void clearfoucs(){}
	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment's onCreate runs before onCreateView, so mContext already holds the host
		// activity when initView and initData run.
		mContext = getActivity();
	}
	
	public ChangePageListener getChangePageListener(){
		return lis;
	}
	
	
	
	protected abstract View initView(LayoutInflater inflater);
	protected abstract void initData(Bundle savedInstanceState);
	protected abstract void initHandler(Message msg);
	public abstract void setListener();
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, 
			Bundle savedInstanceState) {
		// Injection works on the view that initView returns, so the fields are filled before
		// initData and setListener use them.
		rootView = initView(inflater);
		ViewUtils.inject(this, rootView);
		initData(savedInstanceState);
		setListener();
		return rootView;
	}
	public View getRootView(){
		return rootView;
	}
	
	protected void showToast(String s){
	}
	
	protected void showToast(int res){
	}
	
	public  void showLoadingDiaglog(Context context,String s){
		((BaseActivity)context).showLoadingDiaglog(s);
	}
	
	/**
	 * No close is queued here; a close queued earlier by closeLoadingDialog still dismisses the
	 * dialog when its 1000 ms delay ends.
	 */
	public  void showLoadingDiaglog(Context context,int recId,boolean isShowBackgroud){
		((BaseActivity)context).showLoadingDiaglog(recId,isShowBackgroud);
	}
	public  void showLoadingDiaglog(Context context,int recId){
		// The id is turned into text first, so this goes through the String overload, which calls
		// show even if the dialog is already showing.
		showLoadingDiaglog(context,getString(recId));
	}
	public  void closeLoadingDialog(Context context){
		((BaseActivity)context).closeLoadingDialog();
	}
	public void showLoadingActivityDiaglog(Context context,String s){
		((BaseActivity)context).showLoadingActivityDiaglog(s);
	}
	public  void closeLoadingActivityDiaglog(Context context){
		((BaseActivity)context).closeLoadingActivityDiaglog();
	}
	
	public void setChangePageListener(ChangePageListener lis){
		this.lis = lis;
	}
	
	public void onKeyDown(int key,KeyEvent event){
		
	}
	public void onKeyBack(KeyEvent event){
		
	}
	public void toLeftPage() {}
	public void toRightPage() {}
	@Override
	public Handler getHandler() {
		return mHandler;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Leaving the view queues the activity's one-second delayed close of the shared dialog,
		// whichever screen opened it.
		closeLoadingDialog(getActivity());
	}
	public boolean isDelayLoad() {
		return false;
	}
	public void requestFocus(){
		
	}
}
