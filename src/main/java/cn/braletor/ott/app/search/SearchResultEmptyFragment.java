/*
 * Shows a recommendation list with its title for the epg id taken from the fragment arguments,
 * requesting block content of type 1 once the view exists. The network callback stores the items
 * and posts 1001, which shows the title and up to four items, or posts 1000, which hides both.
 * Down or right presses at the list border bounce the focused item with a single spring and
 * Performer, shared between the vertical and horizontal paths.
 */
package cn.braletor.ott.app.search;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.evvidor.chan.R;
import cn.braletor.ott.app.search.adapter.ContentAdapter;
import cn.braletor.ott.app.search.entity.BlockContentBean;
import cn.braletor.ott.app.search.entity.ContentBean;
import cn.braletor.ott.jni.HttpRequest;
import cn.braletor.ott.jni.SimpleHttpResponseListener;
import cn.braletor.ott.lib.DimenUtils;
import cn.braletor.ott.lib.base.BaseApplication;
import cn.braletor.ott.lib.tvrecyclerview.widget.TvRecyclerView;
import cn.braletor.ott.lib.utils.LogUtils2;
import cn.braletor.ott.lib.wigdets.CTVRecyclerView;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.tumblr.backboard.performer.Performer;

import java.util.List;

/**
 * 搜索无结果时显示的推荐视图
 */
public class SearchResultEmptyFragment extends Fragment{

	private CTVRecyclerView resultList; //热点列表
	private ContentAdapter adapter;
	//推荐标题view（有推荐数据时才显示）
	private View emptyTip;
	
	//可能喜欢
	private List<ContentBean> contents;
	
	//用于页面跳转的参数
	private String epgId;
	
	/**
	 * Created when the fragment is constructed, so it runs on that thread's Looper. Code 1000
	 * hides the title and list, and code 1001 shows them with the stored contents.
	 */
	private Handler handler=new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			switch(msg.what){
			case 1000:
				emptyTip.setVisibility(View.GONE);
				resultList.setVisibility(View.GONE);
				break;
			case 1001:
				emptyTip.setVisibility(View.VISIBLE);
				resultList.setVisibility(View.VISIBLE);
				// Truncates to the first four items; with seven results, items 0 to 3 remain.
				if(contents!=null&&contents.size()>4)contents=contents.subList(0, 4);
				adapter.replaceItems(contents);
				break;
			}
			return false;
		}
	});
	
	public static SearchResultEmptyFragment newInstance(String epgId){
		SearchResultEmptyFragment fragment=new SearchResultEmptyFragment();
		Bundle bundle=new Bundle();
		bundle.putString("epgid", epgId);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
        if (bundle == null) {
        	LogUtils2.logErrorWithDefaultTag("start SearchResultEmptyFragment params is invalid.");
            return;
        }
        // Missing key gives "1058" and an empty value is replaced below. With no arguments bundle,
        // onCreate returns early and epgId stays null.
        epgId = bundle.getString("epgid","1058");
        if (TextUtils.isEmpty(epgId)){
        	LogUtils2.logErrorWithDefaultTag("start SearchResultEmptyFragment epgid is invalid.");
			epgId = "1058";
		}
	}
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fg_search_result_empty, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Despite its name, this view is the recommendation title, visible only while the list has
		// data.
		emptyTip=view.findViewById(R.id.tv_hotsearching);
		resultList=(CTVRecyclerView)view.findViewById(R.id.rv_allseacrh);
		resultList.setHasFixedSize(true);
		resultList.setInterceptKeyEvent(true);
		// Same list setup as the hot-recommendation fragment, but with 30 instead of 40 for item
		// spacing.
		resultList.setItemSpacing(DimenUtils.scale(30), DimenUtils.scale(30));
		adapter = new ContentAdapter(getActivity());
		//初始化spring
		spring = springSystem.createSpring();
		// The spring is created here, before any key event can call the bounce methods that use
		// it.
		spring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(100, 1));
		resultList.setOnInBorderKeyEventListener(new TvRecyclerView.OnInBorderKeyEventListener() {
			
			@Override
			public boolean onInBorderKeyEvent(int direction, int keyCode, KeyEvent event) {
				// Only down and right presses at the border are consumed; up and left return
				// false.
				boolean isConsumer=false;
				if(keyCode==KeyEvent.KEYCODE_DPAD_DOWN&&event.getAction()==KeyEvent.ACTION_DOWN){
					//底部焦点处理
					isConsumer=true;
					bounceVertical(getActivity().getCurrentFocus());
				}else if(keyCode==KeyEvent.KEYCODE_DPAD_RIGHT&&event.getAction()==KeyEvent.ACTION_DOWN){
					//处理右边焦点处理
					isConsumer=true;
					bounceHorizontal(getActivity().getCurrentFocus());
				}
				return isConsumer;
			}
		});
		resultList.setAdapter(adapter);
		loadYouLike();
	}
	
	/**
	 * 向服务端请求推荐
	 */
	public void loadYouLike(){
		// Requests block content of type 1, while the hot-recommendation fragment asks for type 3.
		HttpRequest.getInstance().excute(
				"getBlockContent", 
				BaseApplication.userName, 
				epgId, 
				1, 
				60 * 60 * 12, 
				new SimpleHttpResponseListener() {
					@Override
					public void onSuccess(Object result) {
						handleBlockContent((BlockContentBean)result);
					}
					public void handleBlockContent(BlockContentBean contentBean) {
						// A null bean, missing data, missing list or empty list all post 1000 and
						// hide the section.
						if (contentBean == null || contentBean.getData() == null
								|| contentBean.getData().getIndexContents() == null
								|| contentBean.getData().getIndexContents().size() <= 0) {
							handler.sendEmptyMessage(1000);
						} else {
							contents = contentBean.getData().getIndexContents();
							handler.sendEmptyMessage(1001);
						}
					}
					
					@Override
					public void onError(String msg) {
						// Errors hide the section the same way an empty result does.
						Log.e("TAG", "requestYouLike onError , "+(msg==null?"":msg));
						handler.sendEmptyMessage(1000);
					}
				});	
	}
	
	//回退动画相关------------------------------>
	Performer springListener;
	SpringSystem springSystem = SpringSystem.create();
	private Spring spring;
	private View focusedView = null; //找出绑定listener的上次焦点所在的view
	/**
	 * 焦点在上下上走动的时候的动画
	 * @param currentView 当前获取焦点的view
	 */
	private void bounceVertical(View currentView){
		if(currentView!=null){
			// For the same view still bound to TRANSLATION_Y, the bounce restarts only at rest or
			// with a value in (-1.5, 0]. At value 2 a press does nothing; at -0.5 it restarts from
			// 5.
			if (springListener!= null && focusedView != null && focusedView == currentView
					&& springListener.getProperty().getName().equals(View.TRANSLATION_Y.getName())){
				synchronized (spring){
					if(spring.isAtRest() || (spring.getCurrentValue()<= 0 && Math.abs(spring.getCurrentValue()) < 1.5)){
						spring.setCurrentValue(5);
						spring.setEndValue(0);
					}
				}
			} else {
				// Settling at the end value before the listeners are removed returns the
				// previously bound view to rest, then the Performer is retargeted.
				spring.setCurrentValue(spring.getEndValue());
				spring.removeAllListeners();
				//回到初始值
				spring.setAtRest();
				//根据每次焦点所在的view的不同，实例化不同的listener
				if (springListener == null) {
					springListener = new Performer(currentView,View.TRANSLATION_Y);
				} else {
					//（绑定view、铺满值）
					springListener.setTarget(currentView);
					springListener.setProperty(View.TRANSLATION_Y);
				}
				spring.addListener(springListener);
				// Starts 5 pixels off and springs back to 0 along the Y axis.
				spring.setCurrentValue(5);
				spring.setEndValue(0);
				focusedView = currentView;
			}
		}
	}
	/**
	 * 焦点在左右上走动的时候的动画
	 * @param currentView 当前获取焦点的view
	 */
	private void bounceHorizontal(View currentView){
		if(currentView!=null){
			// Mirrors bounceVertical on TRANSLATION_X. Switching between down and right on one
			// view rebinds the shared performer's property.
			if (springListener!= null && focusedView != null && focusedView == currentView
					&& springListener.getProperty().getName().equals(View.TRANSLATION_X.getName())){
				synchronized (spring){
					if(spring.isAtRest() || (spring.getCurrentValue()<= 0 && Math.abs(spring.getCurrentValue()) < 1.5)){
						spring.setCurrentValue(5);
						spring.setEndValue(0);
					}
				}
			} else {
				spring.setCurrentValue(spring.getEndValue());
				spring.removeAllListeners();
				//回到初始值
				spring.setAtRest();
				//根据每次焦点所在的view的不同，实例化不同的listener
				if (springListener == null) {
					springListener = new Performer(currentView,View.TRANSLATION_X);
				} else {
					//（绑定view、铺满值）
					springListener.setTarget(currentView);
					springListener.setProperty(View.TRANSLATION_X);
				}
				spring.addListener(springListener);
				spring.setCurrentValue(5);
				spring.setEndValue(0);
				focusedView = currentView;
			}
		}
	}
	//<----------------------------------回退动画相关
		
}
