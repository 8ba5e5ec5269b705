/*
 * Builds a row of focusable title tabs from a list of TitleBean, one inflated title_type_item per
 * entry, for D-pad navigation. setMsgEntity stores the list and calls init, which clears the
 * children, resets the selected position to 0 and rebuilds the tabs in loadView. The selected
 * index is the static titlePostion, shared by every instance: the key listener moves it on left
 * and right presses, and the focus listener restyles the tab at that index. When focus lands on a
 * new index, a delayed message 1010 carrying the index and its bean is posted to
 * HeadLineFragment's handler.
 */
package com.torbedex.suntv.news.client.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.torbedex.suntv.news.client.activity.R;
import com.torbedex.suntv.news.client.bean.data.TitleBean;
import com.torbedex.suntv.news.client.fragment.HeadLineFragment;
import com.torbedex.suntv.news.client.xutils.DensityUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class LoadTitleLinearLayoutView extends LinearLayout {
	private Context context;
	private LayoutInflater inflater;
	private static int titlePostion=0;//点击的位置
	/**
	 * The last index already reported to HeadLineFragment; init does not reset it, unlike
	 * titlePostion.
	 */
	private static int getFocusId = 0;
	private List<TitleBean> msgEntity;
	private ImageView icRight;
	private ImageView icLeft;
	
	private ImageButton btnDrawer;
	
	public static int getTitlePostion() {
		return titlePostion;
	}

	public static void setTitlePostion(int titlePostion) {
		LoadTitleLinearLayoutView.titlePostion = titlePostion;
	}

	public List<TitleBean> getMsgEntity() {
		return msgEntity;
	}

	public void setMsgEntity(List<TitleBean> msgEntity) {
		this.msgEntity = msgEntity;
		init();
	}

	/**
	 * Builds no tabs; setMsgEntity has to be called before anything shows.
	 */
	public LoadTitleLinearLayoutView(Context context,ImageButton btnDrawer,ImageView icleft,ImageView icright) {
		super(context);
		this.context = context;
		this.btnDrawer = btnDrawer;
		this.icRight = icright;
		this.icLeft = icleft;
		// The drawer button is made unfocusable, so D-pad focus moves only among the tabs.
		this.btnDrawer.setFocusable(false);
	}
	

	/**初始化**/
	private void init() {
		inflater= LayoutInflater.from(context);
		this.removeAllViews(); 
		titlePostion=0; 
		loadView();
	}

	
	private void loadView() {
		LogUtils.i("loadView.....");
		if (msgEntity != null && msgEntity.size() > 0) {
			final int msgSize = msgEntity.size();
			// Color.parseColor needs the resource string to be in a form like #RRGGBB, or it
			// throws.
			final int textColor = Color.parseColor(getResources().getString(
					R.color.title_type_focuse_color));
			LogUtils.i("msgSize...."+msgSize);
			for (int i = 0; i < msgSize; i++) {
				View view = inflater.inflate(R.layout.title_type_item, null);
				final RelativeLayout RLTitleType = (RelativeLayout) view.findViewById(R.id.rl_title_type);
				final TextView tvname = (TextView) view.findViewById(R.id.tv_title_name);
				tvname.setText(msgEntity.get(i).name);
				// Each tab's id is its list index, so listeners compare v.getId() with positions;
				// the first tab's id is 0.
				RLTitleType.setId(i);
				RLTitleType.setOnFocusChangeListener(new OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						LogUtils.i("hasFocus..." + hasFocus);
						// Arrow rules: the first tab hides the left arrow; a single tab hides
						// both; fewer than 8 tabs hides the right one; otherwise both show. With 5
						// tabs, focusing tab 2 makes the right arrow GONE and leaves the left one
						// as it was.
						if (hasFocus) {
							if(v.getId()==0){
								icLeft.setVisibility(View.INVISIBLE);
							}
							else if(v.getId()==msgSize){
								icRight.setVisibility(View.INVISIBLE);
							}
							else if(getChildCount()==1){
								icRight.setVisibility(View.GONE);
								icLeft.setVisibility(View.GONE);
							}
							else if (getChildCount()<8) {
								icRight.setVisibility(View.GONE);
							}else {
								icRight.setVisibility(View.VISIBLE);
								icLeft.setVisibility(View.VISIBLE);
							}
							float titleSize=getResources().getDimension(R.dimen.title_focus_title_size);
							// Every tab is first reset to normal size, color and background, then
							// this tab gets the focus color and size.
							initTitleBG();
							tvname.setTextColor(textColor);
							tvname.setTextSize(DensityUtil.px2sp(context,titleSize));
							LogUtils.i("view.设置背景..titlePostion.."+titlePostion+"....getFocusId...."+getFocusId);
							// The selected background goes on the child at titlePostion, which the
							// key listener has already moved, not necessarily on v.
							if (getChildAt(titlePostion)!=null) {
								LogUtils.i("获取焦点....");
								getChildAt(titlePostion).setBackgroundResource(R.drawable.title_normal_selected);
							}
							if (getFocusId!=titlePostion) {
								LogUtils.i("焦点切换...getFocusId.");
								// 延时通知首页加载该标题的数据
								HeadLineFragment.getInstance().mHandler.removeMessages(1010);
								Message msg = new Message();
								msg.arg1=titlePostion;
								msg.obj=msgEntity.get(titlePostion);
								msg.what=1010;
								HeadLineFragment.getInstance().mHandler.sendMessageDelayed(msg, 1500L);
								getFocusId = titlePostion;
							}
						}
						else{
							// On focus loss the selected tab keeps the title_normal_focus
							// background as a marker.
							if (getChildAt(titlePostion)!=null) {
								getChildAt(titlePostion).setBackgroundResource(R.drawable.title_normal_focus);
							}
						}
					}
				}
						
				);
				
				RLTitleType.setOnKeyListener(new OnKeyListener() {
					
					@Override
					public boolean onKey(View v, int keyCode, KeyEvent event) {
						// Up and down are consumed; left and right return false, so the framework
						// moves focus itself, and key up then refocuses the tab at titlePostion.
						// Right from tab 2 of 5: key down sets titlePostion to 3 and key up
						// focuses child 3.
						boolean flag = true;
			            if (event.getAction() == KeyEvent.ACTION_DOWN){
			                if (keyCode == KeyEvent.KEYCODE_DPAD_UP){
			                    
			                    return flag;
			                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN){
			                	
			                	view.setBackgroundResource(R.drawable.title_normal_focus);
			                	tvname.setAlpha(1.0f);
			                	HeadLineFragment.getInstance().onKeyDown(keyCode,event);
			                    return flag;
			                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT){
			                	// On the first tab, left is consumed so focus can't leave the row
			                	// and the position stays at 0.
			                	if (v.getId()==0) {
			                		return flag;
								}
								titlePostion--;
			                	clickTitleCount(titlePostion);
			                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT){
			                	LogUtils.i("keyCode"+keyCode+"=="+"titlePostion=="+titlePostion+"..v.getId().."+v.getId()+"..msgSize.."+msgSize);
			                	// On the last tab (id msgSize-1), right keeps the position, marks
			                	// the tab and returns false so focus may leave the row.
			                	if (v.getId()>=(msgSize-1)) {
			                		view.setBackgroundResource(R.drawable.title_normal_focus);
			                		return false;
								}
			                	titlePostion++;
			                	clickTitleCount(titlePostion);
			                }
			            }else if (event.getAction() == KeyEvent.ACTION_UP){
			            	// Guards the index so getChildAt never returns null here.
			            	if(getChildCount()> titlePostion)
			            	getChildAt(titlePostion).requestFocus();
			            }
						return false;
					}
				});
				addView(view);
			}
					LogUtils.i("titlePostion..1..."+titlePostion);
				// init has set titlePostion to 0, so the first tab takes focus after a rebuild.
				if (getChildAt(titlePostion) != null) {
					getChildAt(titlePostion).requestFocus();
				}
				// With exactly 8 tabs, neither branch runs and the right arrow keeps its earlier
				// visibility.
				if(getChildCount()<8){
					icRight.setVisibility(View.GONE);
				}else if(getChildCount()>8){
					icRight.setVisibility(View.VISIBLE);
				}
		}

	}
	/**
	 * Resets every tab to the normal text size, normal color and title_normal_none background.
	 */
	public void initTitleBG() {
		float titleSize=getResources().getDimension(R.dimen.title_normal_title_size);
		int width = Color.parseColor(getResources().getString(R.color.title_type_normal_color));
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setBackgroundResource(R.drawable.title_normal_none);
			TextView tv = (TextView) getChildAt(i).findViewById(R.id.tv_title_name);
			// The pixel dimension passes through DensityUtil.px2sp because setTextSize(float)
			// takes sp units.
			tv.setTextSize(DensityUtil.px2sp(context,titleSize));
			tv.setTextColor(width);
		}
	}
	
	/**
	 * Looks up the name one before pos: pos 3 gives entry 2's name, and pos 0 gives -1 and an
	 * empty title; the map is local to this method.
	 */
	private void clickTitleCount(int pos) {
		LogUtils.i("titlePostion.."+titlePostion);
		pos = pos-1;
		String title = "";
		if (msgEntity!=null&&msgEntity.size()>0) {
			if (pos>-1) {
				title = msgEntity.get(pos).getName();
			}
			LogUtils.i("pos...."+pos+"..title..."+title);
			Map<String, String> event = new HashMap<String, String>();
			event.put("title", title);
		}
	}
	/**
	 * Gives the selected tab the same marker background it gets on focus loss.
	 */
	public void clearFocu() {
		if (getChildAt(titlePostion)!=null) {
			getChildAt(titlePostion).setBackgroundResource(R.drawable.title_normal_focus);
		}
	}
}
