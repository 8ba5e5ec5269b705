/*
 * Fills the upper part of a search screen with a two-line label area and a list of recommended
 * content for the epg id taken from the fragment arguments. On view creation it starts two
 * independent requests: one for stored search history, which falls back to a hot-word request when
 * empty or failing, and one for block content of type 3. Network callbacks only store results in
 * fields and post a message code to the handler, which then changes the views. historyMode records
 * whether the labels currently hold history records or hot words, so a clicked label's index is
 * looked up in the matching list. Down or right presses at the list border bounce the focused item
 * with one shared spring, and up moves focus back to the labels.
 */
package cn.braletor.ott.app.search;

import android.app.Fragment;
import android.os.Build;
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
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.braletor.ott.app.search.adapter.ContentAdapter;
import cn.braletor.ott.app.search.entity.BlockContentBean;
import cn.braletor.ott.app.search.entity.ContentBean;
import cn.braletor.ott.app.search.mvp.BaseView;
import cn.braletor.ott.app.user.DeleteRecordDialog;
import cn.braletor.ott.bean.NavigationItemBean;
import cn.braletor.ott.bean.RecordBean;
import cn.braletor.ott.bean.RecordListBean;
import cn.braletor.ott.bean.SubjectListBean;
import cn.braletor.ott.jni.HttpRequest;
import cn.evvidor.ott.jni.HttpResponseListener;
import cn.braletor.ott.jni.SimpleHttpResponseListener;
import cn.braletor.ott.lib.DimenUtils;
import cn.braletor.ott.lib.ToastUtils;
import cn.braletor.ott.lib.base.BaseActivity;
import cn.braletor.ott.lib.base.BaseApplication;
import cn.braletor.ott.lib.tvrecyclerview.widget.TvRecyclerView;
import cn.braletor.ott.lib.utils.LogUtils2;
import cn.braletor.ott.lib.utils.MarqueeUtil;
import cn.braletor.ott.lib.wigdets.CTVRecyclerView;
import cn.braletor.ott.lib.wigdets.autoLabelview.AutoLabelUI;
import cn.braletor.ott.lib.wigdets.autoLabelview.Label;

import com.alibaba.fastjson.JSON;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.tumblr.backboard.performer.Performer;

import java.util.List;

/**
 * 搜索页的搜索历史、热搜推荐和可能喜欢视图
 */
public class HotRecomFragment extends Fragment{

	private CTVRecyclerView youLikeList; //可能喜欢列表
	private ContentAdapter adapter;
	private AutoLabelUI labelView; //标签视图
	private TextView hotTitle; //热搜标题
	private View youLikeTitle;
	//没有可能喜欢或者热搜的提示view（当都没有数据时该view才显示）
	private View emptyTip,clearTip;
	
	private DeleteRecordDialog deleteDialog;
	//热搜
	private List<NavigationItemBean> hotWords;
	//可能喜欢
	private List<ContentBean> contents;
	//搜索历史
	private List<RecordBean> records;
	
	private boolean hasHotWords=true;
	private boolean hasYouLike=true;
	//当前是否历史模式
	private boolean historyMode=true;
	
	//用于页面跳转的参数
	private String epgId;
	//搜索页面的接口(用于点击热搜item时)
	private BaseView.SearchView searchView;
	
	/**
	 * Created when the fragment is constructed, so it runs on the Looper of that thread. Codes
	 * 100, 101 and 102 drive the label area (hot words shown, hot words missing, history shown),
	 * and codes 1000 and 1001 drive the recommendation list. Returning false lets the Handler's
	 * own handleMessage run afterwards.
	 */
	private Handler handler=new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			switch(msg.what){
			case 100:
				historyMode=false;
				labelView.clearLabels();
				hotTitle.setVisibility(View.VISIBLE);
				clearTip.setVisibility(View.GONE);
				hotTitle.setText("热搜推荐");
				// The index i given here is what the click listener expects back from
				// label.getTag() as a position into hotWords.
				for(int i=0;i<hotWords.size();i++){
					NavigationItemBean item=hotWords.get(i);
					labelView.addLabel(item.getName(),i);
				}
				break;
			case 101:
				// Records the failure for showEmptyTip, which shows the tip only once the
				// recommendation side has also failed.
				hasHotWords=false;
				clearTip.setVisibility(View.GONE);
				hotTitle.setVisibility(View.GONE);
				showEmptyTip();
				break;
			case 102:
				historyMode=true;
				labelView.clearLabels();
				hotTitle.setVisibility(View.VISIBLE);
				clearTip.setVisibility(View.VISIBLE);
				hotTitle.setText("搜索历史");
				// A null or empty record list falls back to requesting hot words, which posts 100
				// or 101 in turn.
				if(records==null||records.size()==0){
					loadHotWords();
				}else{
					for(int i=0;i<records.size();i++){
						RecordBean item=records.get(i);
						labelView.addLabel(item.getVname(),i);
					}
				}
				break;
			case 1000:
				hasYouLike=false;
				youLikeTitle.setVisibility(View.GONE);
				youLikeList.setVisibility(View.GONE);
				showEmptyTip();
				break;
			case 1001:
				youLikeTitle.setVisibility(View.VISIBLE);
				youLikeList.setVisibility(View.VISIBLE);
				// Keeps only the first four items. For six results, subList(0, 4) leaves items 0
				// to 3, and the field then holds a view backed by the response list.
				if(contents!=null&&contents.size()>4)contents=contents.subList(0, 4);
				adapter.replaceItems(contents);
				break;
			}
			return false;
		}
	});
	
	public static HotRecomFragment newInstance(String epgId){
		HotRecomFragment fragment=new HotRecomFragment();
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
        	LogUtils2.logErrorWithDefaultTag("start HotRecomFragment params is invalid.");
            return;
        }
        // Falls back to "1058" when the key is absent, and the check below covers an empty string.
        // If the arguments bundle itself is missing, onCreate returns early and epgId stays null.
        epgId = bundle.getString("epgid","1058");
        if (TextUtils.isEmpty(epgId)){
        	LogUtils2.logErrorWithDefaultTag("start HotRecomFragment epgid is invalid.");
			epgId = "1058";
		}
	}
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fg_hotrecom, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		emptyTip=view.findViewById(R.id.tv_emptytip);
		clearTip=view.findViewById(R.id.ll_clear_tip);
		hotTitle=(TextView)view.findViewById(R.id.tv_hotrecom);
		labelView=(AutoLabelUI)view.findViewById(R.id.label_view);
		labelView.setLineLimit(2);
		labelView.setOnLabelClickListener(new AutoLabelUI.OnLabelClickListener() {
			
			@Override
			public void onClickLabel(Label label) {
				// The tag is read back as a position. In history mode it indexes records.
				// Otherwise, or when records is null or too short, it is tried against hotWords. A
				// toast appears if neither list can serve it, for example when no search view was
				// set.
				int position=(int)label.getTag();
				if(historyMode&&records!=null&&records.size()>position){
					RecordBean record=records.get(position);
					startRecordAction(record);
				}else if(searchView!=null&&hotWords!=null&&hotWords.size()>position){
					NavigationItemBean item=hotWords.get(position);
					if(item!=null&&item.getPysx()!=null){
						searchView.onHotLabelClick(item.getPysx());
					}
				}else{
					ToastUtils.showCommonToast(getActivity(), "数据异常");
				}
			}
		});
		youLikeTitle=view.findViewById(R.id.tv_youlike);
		
		youLikeList=(CTVRecyclerView)view.findViewById(R.id.rv_youlike);
		// Gives the list a view id: a generated unique one from API 17 on, and a fixed 1 on older
		// releases.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            youLikeList.setId(CTVRecyclerView.generateViewId());
        }else{
        	youLikeList.setId(1);
        }
		youLikeList.setHasFixedSize(true);
		youLikeList.setInterceptKeyEvent(true);
		youLikeList.setItemSpacing(DimenUtils.scale(40), DimenUtils.scale(40));
		adapter = new ContentAdapter(getActivity());
		//初始化spring
		spring = springSystem.createSpring();
		// One spring with Origami tension 100 and friction 1 is shared by both bounce methods
		// below.
		spring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(100, 1));
		youLikeList.setOnInBorderKeyEventListener(new TvRecyclerView.OnInBorderKeyEventListener() {
			
			@Override
			public boolean onInBorderKeyEvent(int direction, int keyCode, KeyEvent event) {
				// Returning true marks the border key as handled. Left presses and key-up events
				// are not handled and return false.
				boolean isConsumer=false;
				if(keyCode==KeyEvent.KEYCODE_DPAD_DOWN&&event.getAction()==KeyEvent.ACTION_DOWN){
					//底部焦点处理
					isConsumer=true;
					bounceVertical(getActivity().getCurrentFocus());
				}else if(keyCode==KeyEvent.KEYCODE_DPAD_RIGHT&&event.getAction()==KeyEvent.ACTION_DOWN){
					//处理右边焦点处理
					isConsumer=true;
					bounceHorizontal(getActivity().getCurrentFocus());
				}else if(keyCode==KeyEvent.KEYCODE_DPAD_UP&&event.getAction()==KeyEvent.ACTION_DOWN){
					//当按上的时候，找到顶部的可获取焦点的view，并获取焦点
					for(int i=labelView.getChildCount()-1;i>=0;i--){
						View child=labelView.getChildAt(i);
						if(child!=null&&child.getVisibility()==View.VISIBLE){
							child.requestFocus();
							isConsumer=true;
							break;
						}
					}
				}
				return isConsumer;
			}
		});
		
		// Links down navigation from the labels to the list, the counterpart of the up handling
		// above.
		labelView.setNextDownFocusView(youLikeList);
		youLikeList.setAdapter(adapter);
		// The history and recommendation requests run independently, so their callbacks may arrive
		// in either order.
		loadSearchHistory();
		loadYouLike();
	}
	
	public void setSearchView(BaseView.SearchView view){
		this.searchView=view;
	}
	
	/**
	 * 向服务端请求热搜信息
	 */
	private void loadHotWords(){
		// Hides the empty tip before each request; showEmptyTip may show it again if both sides
		// fail.
		emptyTip.setVisibility(View.GONE);
		HttpRequest.getInstance().excute(
				"getHotword", 
				BaseApplication.userName, 
				epgId, 
				60 * 60 * 12, 
				new SimpleHttpResponseListener() {
					@Override
					public void onSuccess(Object result) {
						// hotWords is stored before the message is posted, so the handler reads
						// the new list.
						handleHotWords((SubjectListBean)result);
					}
					public void handleHotWords(SubjectListBean hotWordsBean) {
						if (hotWordsBean == null){
							LogUtils2.logError("TAG","getHotword response parse to entity failed , data is invalid !!!");
							handler.sendEmptyMessage(101);
						} else {
							hotWords=hotWordsBean.getData();
							if(hotWords!=null&&hotWords.size()>0){
								handler.sendEmptyMessage(100);
							}else{
								handler.sendEmptyMessage(101);
							}
						}
					}
					
					@Override
					public void onError(String msg) {
						handler.sendEmptyMessage(101);
						Log.e("TAG", "getHotword onError , "+(msg==null?"":msg));
					}
				});	
	}
	
	/**
	 * 向服务端请求推荐
	 */
	public void loadYouLike(){
		emptyTip.setVisibility(View.GONE);
		// Asks for block content of type 3; SearchResultEmptyFragment asks for type 1.
		HttpRequest.getInstance().excute(
				"getBlockContent", 
				BaseApplication.userName, 
				epgId, 
				3, 
				60 * 60 * 12, 
				new SimpleHttpResponseListener() {
					@Override
					public void onSuccess(Object result) {
						handleBlockContent((BlockContentBean)result);
					}
					public void handleBlockContent(BlockContentBean contentBean) {
						// Any missing layer or an empty list counts as no recommendations and
						// posts 1000.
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
						Log.e("TAG", "getBlockContent onError , "+(msg==null?"":msg));
						handler.sendEmptyMessage(1000);
					}
				});	
	}
	
	/**
	 * 获取搜索历史记录
	 */
	private void loadSearchHistory(){
		emptyTip.setVisibility(View.GONE);
		// Requests up to 9 stored history entries, starting at index 0.
		HttpRequest.getInstance().excute(
				"getLocalDataList",
				"searchHistory", 
				"vid",
				0,
				9,
				new HttpResponseListener() {
					@Override
					public void onSuccess(String s) {
						if (s == null){
							loadHotWords();
						} else {
							// This listener gets the raw string and parses it with fastjson. Null
							// text, a null bean or an empty list all fall through to hot words
							// instead of showing an empty history.
							RecordListBean bean = JSON.parseObject(s, RecordListBean.class);
							if (bean == null || bean.getVideoCollectList() == null || bean.getVideoCollectList().size() == 0)
								loadHotWords();
							else{
								records=bean.getVideoCollectList();
								handler.sendEmptyMessage(102);
							}
						}
					}
					
					@Override
					public void onError(String e) {
						loadHotWords();
					}
		});
	}
	
	/**
	 * 显示缺省提示
	 */
	private void showEmptyTip(){
		// Shows the tip only when both flags are false, then resets both to true, so each side
		// must fail again before it reappears. Success messages never set a flag back: after a
		// hot-word failure, a later recommendation failure alone is enough.
		if(!hasYouLike&&!hasHotWords){
			emptyTip.setVisibility(View.VISIBLE);
			hasYouLike=true;
			hasHotWords=true;
		}
	}
	
	//回退动画相关------------------------------>
		Performer springListener;
		/**
		 * springListener and focusedView remember which view and property the shared spring
		 * currently drives; both bounce methods read and replace them.
		 */
		SpringSystem springSystem = SpringSystem.create();
		private Spring spring;
		private View focusedView = null; //找出绑定listener的上次焦点所在的view
		/**
		 * 焦点在上下上走动的时候的动画
		 * @param currentView 当前获取焦点的view
		 */
		private void bounceVertical(View currentView){
			if(currentView!=null){
				// For the same view already bound to TRANSLATION_Y, the bounce restarts only when
				// the spring is at rest or its value lies in (-1.5, 0]. At value 3 a press does
				// nothing; at -1 it restarts from 5.
				if (springListener!= null && focusedView != null && focusedView == currentView
						&& springListener.getProperty().getName().equals(View.TRANSLATION_Y.getName())){
					synchronized (spring){
						if(spring.isAtRest() || (spring.getCurrentValue()<= 0 && Math.abs(spring.getCurrentValue()) < 1.5)){
							spring.setCurrentValue(5);
							spring.setEndValue(0);
						}
					}
				} else {
					// Otherwise the spring is rebound. It is first set to its end value while the
					// old listener is still attached, so the previous view returns to that value
					// before the listener is removed.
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
					// Starts at 5 and springs to 0. The Performer writes each value to the view's
					// translation, so the view is pushed 5 pixels and settles back.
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
				// Mirrors bounceVertical on TRANSLATION_X. Because the spring and performer are
				// shared, alternating down and right presses on one view rebind the property each
				// time.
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
		
		/**
		 * 点击了搜索历史
		 */
		private void startRecordAction(RecordBean recordInfo){
			((BaseActivity)getActivity()).startActionWithParams(recordInfo.getAction(),
					MarqueeUtil.pair("epgId", String.valueOf(recordInfo.getEpgId())),
					MarqueeUtil.pair("contentId", String.valueOf(recordInfo.getVid())),
					MarqueeUtil.pair("action", String.valueOf(recordInfo.getAction())),
					MarqueeUtil.pair("actionParam_p1", recordInfo.getNo())
			);
		}

		public boolean showDeleteDialog(){
			// Returns false outside history mode so the caller can treat the request as unhandled.
			// The dialog is created once and reused.
			if(!historyMode){
				return false;
			}else{
				if(deleteDialog==null){
					deleteDialog = new DeleteRecordDialog(getActivity(), new DeleteRecordDialog.OnSureClickListener() {
						@Override
						public void onSure() {
							// On confirm the labels are removed and records is nulled before the
							// stored history is deleted. loadHotWords does not wait for the delete
							// callback.
							labelView.removeAllViews();
							records=null;
							deleteSearchHistory();
							loadHotWords();
						}
					});
				}
				deleteDialog.setMessage("确认将搜索历史全部清空？");
				deleteDialog.show();
				return true;
			}
		}
		
		public void reloadSearchHistory(){
			// Labels are rebuilt by message 102 or by the hot-word fallback.
			loadSearchHistory();
		}
		
		/**
		 * 删除搜索历史
		 */
		public void deleteSearchHistory(){
			// Both callbacks are empty, so the delete's outcome never reaches the screen.
			HttpRequest.getInstance().excute(
					"deleteLocalData",
					"searchHistory",
					"vid",
					true,
					"",
					new HttpResponseListener() {
						@Override
						public void onSuccess(String s) {

						}

						@Override
						public void onError(String e) {

						}
					});
		}

		
}
