/*
 * Shows one navigation page of a TV home screen as a vertical grid of content blocks and steers
 * D-pad focus across it. When the page becomes the visible, current page, it requests the
 * navigation content over HTTP. mergeData turns each block's layout JSON and its content list into
 * two index-aligned staging lists. A Handler message then copies those lists into the adapter's
 * lists and builds the TvRecyclerView on demand. Key and focus callbacks move focus into nested
 * horizontal rows or play a small spring nudge on the focused view, and hiding the page tears the
 * view and all lists down so the next show reloads.
 */
package cn.braletor.ott.app.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.util.SimpleArrayMap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.braletor.ott.app.home.bean.LayoutItem;
import cn.braletor.ott.app.home.viewholder.RecordHolder;
import cn.braletor.ott.app.home.viewholder.ScrollHorizontalHolder;
import cn.braletor.ott.app.home.viewholder.ScrollHorizontalViewHolder;
import cn.braletor.ott.app.home.viewholder.TitleViewHolder;
import cn.braletor.ott.app.home.viewholder.ViewHolderRecycler;
import cn.braletor.ott.app.home.viewholder.ViewHolderHelper;
import cn.braletor.ott.app.home.viewholder.BannerViewHolder;
import cn.braletor.ott.app.home.view.SwitcherAdapter;
import cn.braletor.ott.bean.NavigationBlock;
import cn.braletor.ott.bean.NavigationInfoBean;
import cn.braletor.ott.bean.NavigationInfoBlockBean;
import cn.braletor.ott.bean.NavigationInfoItemBean;
import cn.braletor.ott.bean.NavigationInfoResultBean;
import cn.braletor.ott.jni.HttpRequest;
import cn.braletor.ott.jni.SimpleHttpResponseListener;
import cn.braletor.ott.lib.DimenUtils;
import cn.braletor.ott.lib.base.BaseApplication;
import cn.braletor.ott.lib.tvrecyclerview.BaseLayoutManager;
import cn.braletor.ott.lib.tvrecyclerview.TwoWayLayoutManager;
import cn.braletor.ott.lib.tvrecyclerview.widget.HomeSpannableGridLayoutManager;
import cn.braletor.ott.lib.tvrecyclerview.widget.TvRecyclerView;
import cn.braletor.ott.lib.utils.LogUtils2;
import cn.braletor.ott.lib.wigdets.CTVRecyclerView;
import cn.braletor.ott.lib.wigdets.viewpager.ScrollerViewPager;

import com.bumptech.glide.Glide;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.tumblr.backboard.performer.Performer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance is one page in the home ViewPager; position, navId, title and epgId come from
 * newInstance, and the grid view is created lazily the first time data is ready.
 */
public class HomeNavFragment extends Fragment {

	private static final String TAG = "HomeNavFragment";
	/**
	 * Overwritten by newInstance and set to null in onDestroy; a null value stops both loadData
	 * and the request message from issuing a request.
	 */
	private String navId = "23"; // 导航id
	private String title; // 导航名称
	/**
	 * Only passed to the HomeNavAdapter constructor.
	 */
	private String epgId = "1058";
	/**
	 * Page index, compared with HomeBaseAct.getCurrentPage so that only the current page loads,
	 * and passed to selectTab when focus leaves the grid upward.
	 */
	private int position;
	/**
	 * Becomes true once onCreateView has inflated root and loadingText, and nothing in this class
	 * resets it; together with isVisibleToUser it gates loading, merging, error display and UI
	 * refresh.
	 */
	private boolean isPrepared = false;
	/**
	 * Mirrors the last setUserVisibleHint value, so a response that arrives after the page was
	 * hidden is dropped.
	 */
	private boolean isVisibleToUser = false;
	private HomeNavViewPagerAdapter.LayoutLoadListener layoutLoadListener;
	/**
	 * Static, so one map is shared by every page; each onCreateView empties it for all of them.
	 */
	public static SimpleArrayMap<String, List<NavigationInfoItemBean>> apiDataMap = new SimpleArrayMap<String, List<NavigationInfoItemBean>>();
	/**
	 * These two lists are the ones handed to the adapter by setData; updateUI refills them in
	 * place, so the adapter sees new rows without another setData call. Entry i of one list always
	 * pairs with entry i of the other.
	 */
	private List<LayoutItem> layoutItemList = new ArrayList<LayoutItem>();
	private List<NavigationInfoItemBean> infoItemBeanList = new ArrayList<NavigationInfoItemBean>();

	/**
	 * Staging lists written by mergeData; loadData also treats them as a cache and redraws from
	 * them instead of requesting again when they are already filled.
	 */
	private List<LayoutItem> newLaytItemList = new ArrayList<LayoutItem>();
	private List<NavigationInfoItemBean> newInfoItemBeanList = new ArrayList<NavigationInfoItemBean>();

	/**
	 * Handler message codes; update and request are removed in clearData so a delayed one cannot
	 * rebuild a page that was just hidden.
	 */
	private static final int msg_update_ui = 2001;
	private static final int msg_record_focus = 2003;
	private static final int msg_request_data = 2002;
	
	private static final int msg_data_error = 1000;
	/**
	 * Pool shared between pages through newInstance; it is attached to each new grid and cleared
	 * in onDestroy.
	 */
	private RecyclerView.RecycledViewPool recycledViewPool;
	/**
	 * Scratch fields reused by the child loops below; they hold no state between calls.
	 */
	RecyclerView.ViewHolder holder;
	int childIndex;
	View childView;
	View  view;
	int top;
	private int mIndex;
	/**
	 * Source of commonSpring, which is created from it as a field initializer.
	 */
	SpringSystem springSystem = SpringSystem.create();

	/**
	 * View that commonSpring's performer currently drives; a repeat nudge on the same view
	 * restarts the spring without rebinding it.
	 */
	private View springFocusView = null;
	/**
	 * Callback Handler on the looper of the thread that constructs the fragment; network results
	 * and delayed work are funnelled through it to touch views.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {

			switch (msg.what) {
			case msg_data_error:
				String errorMsg = (String) msg.obj;
				updateErrorText(errorMsg);
				break;

			// Checks visibility again because the message may arrive 150 ms later; the grid must
			// exist before updateUI, which only notifies an existing adapter.
			case msg_update_ui: // ui刷新
				if (isVisibleToUser && isPrepared) {
					createRecyclerView();
					updateUI();
				}
				break;
			case msg_request_data:
				// Sends the activity's intent parameters as the interface id, with a request count
				// of 1800.
				if( getActivity() != null && navId != null ){
					requestHomeNavContent(((HomeBaseAct)getActivity()).loadIntentParams(), navId, 1800);
				}
				break;
			// Gives focus to the TvRecyclerView carried in msg.obj and selects its only child when
			// it has exactly one.
			case msg_record_focus:
				if(msg.obj != null){
					TvRecyclerView recyclerView = (TvRecyclerView)msg.obj;
					  if(recyclerView != null){
						  recyclerView.requestFocus(); 
						  if(recyclerView.getChildCount() == 1){
							  recyclerView.setSelection(0);  
						  } 
					  }
				}				
				break;
			default:
				break;
			}
			// Returning false lets the Handler also run its own handleMessage after this callback.
			return false;
		}
	});
	private TextView loadingText;

	/**
	 * Stores the page index, navigation id, title, epg id and shared view pool straight into
	 * fields, where they are used once the view exists.
	 */
	public static HomeNavFragment newInstance(int position, String navId, String title ,String epgId ,RecyclerView.RecycledViewPool recycledViewPool) {
		HomeNavFragment f = new HomeNavFragment();
		f.position = position;
		f.title = title;
		f.navId = navId;
		f.epgId = epgId;
		f.recycledViewPool = recycledViewPool;
		return f;
	}

	/**
	 * The listener is called during mergeData with the accumulated layout list after each block is
	 * parsed.
	 */
	public void setLayoutLoadListener(HomeNavViewPagerAdapter.LayoutLoadListener layoutLoadListener) {
		this.layoutLoadListener = layoutLoadListener;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Resumes banner rows on return to the foreground; onPause below recycles the first banner
	 * holder.
	 */
	@Override
	public void onResume() {
		super.onResume(); 
		startViewPagerViewHolder();
	}

	@Override
	public void onPause() {
		super.onPause();
		clearCurrentItemAnimation();
	}

	/**
	 * May be called before onCreateView; then isPrepared is false and loading waits for the
	 * checkLoadData call inside onCreateView. Hiding the page calls clearData, which removes the
	 * grid.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		this.isVisibleToUser = isVisibleToUser;
		if (isVisibleToUser) {
			checkLoadData();
		} else {
			clearData();
		}
	}

	/**
	 * Requires both flags plus a position equal to the activity's current page, because ViewPager
	 * also creates neighbouring pages that must not load.
	 */
	private synchronized void checkLoadData() {
		if (isPrepared && isVisibleToUser) { // ViewPager会预加载相邻页，所以先判断isVisibleToUser，再判断有无数据
			if (getActivity() != null && position == ((HomeBaseAct) getActivity()).getCurrentPage())
				loadData();
		}
	}

	/**
	 * Acts only when the displayed lists are empty. With staged data present it only redraws;
	 * otherwise it posts the request 150 ms later, so a fast swipe past the page can cancel it
	 * through clearData.
	 */
	private void loadData() {

		if (layoutItemList.size() <= 0 || infoItemBeanList.size() <= 0) {
			if (newLaytItemList.size() > 0 && newInfoItemBeanList.size() > 0) { // 已加载的数据缓存了
				mHandler.sendEmptyMessage(msg_update_ui);
			} else {
				if( getActivity() != null && navId != null ){
					mHandler.sendEmptyMessageDelayed(msg_request_data,150);
				}
			}

		}
	}

	/**
	 * Runs only when a grid and adapter exist. It cancels pending work, pauses banners, detaches
	 * the grid, shows the loading text and empties all four lists; nulling recyclerView and
	 * adapter makes createRecyclerView build a fresh grid on the next show.
	 */
	private void clearData() { // 缓存数据清除

		if (recyclerView != null && adapter != null) {
			mHandler.removeMessages(msg_request_data);
			mHandler.removeMessages(msg_update_ui);
			 stopViewPagerViewHolder();
			recyclerView.removeAllViews();
			root.removeView(recyclerView);
			if (loadingText != null) {
				loadingText.setVisibility(View.VISIBLE);
				loadingText.setText("正在加载数据...");
			}
			if (newLaytItemList != null) {
				newLaytItemList.clear();
			}
			if (newInfoItemBeanList != null) {
				newInfoItemBeanList.clear();
			}

			if (layoutItemList != null) {
				layoutItemList.clear();
			}
			if (infoItemBeanList != null) {
				infoItemBeanList.clear();
			}
			clearCurrentItemAnimation();
			recyclerView = null;
			adapter = null;
		}

	}

	/**
	 * Resumes every BannerViewHolder among the attached children, only when the activity reports
	 * its tabs enabled; any exception is swallowed.
	 */
	public void startViewPagerViewHolder() {
	   try{
		   if( null != recyclerView && getActivity() != null && ((HomeBaseAct)getActivity()).isTabsEnabled()){
			   for (int i = 0; i < recyclerView.getChildCount(); i++) {
				   childView = recyclerView.getChildAt(i);
				   holder = recyclerView.getChildViewHolder(childView);
				   if(holder instanceof  BannerViewHolder){ 
				       ((BannerViewHolder)holder).resume(); 
				   }
				}
		   } 
	   }catch(Exception e){}
	}
	
	/**
	 * Pauses every attached BannerViewHolder; unlike the start method it does not depend on the
	 * tab state.
	 */
	public void stopViewPagerViewHolder() {
	    try{
	    	if( null != recyclerView){
	    		for (int i = 0; i < recyclerView.getChildCount(); i++) {
	    			childView = recyclerView.getChildAt(i);
				   holder = recyclerView.getChildViewHolder(childView);
				   if (holder instanceof BannerViewHolder) {
					   ((BannerViewHolder) holder).pause();
				   }
				}
	    	}
	    }catch(Exception e){}
	}

		
	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Drops the lists, ids, spring system and views, clears Glide's memory cache and the shared
	 * pool; later callers guard against the null lists, for example mergeData returns false.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		layoutItemList.clear();
		layoutItemList = null;
		infoItemBeanList.clear();
		infoItemBeanList = null;
		newLaytItemList.clear();
		newLaytItemList = null;
		newInfoItemBeanList.clear();
		newInfoItemBeanList = null;
		navId = null;
		title = null;
		springSystem = null;
		recyclerView = null;
		adapter = null;
		Glide.get(getContext()).clearMemory();
		if (recycledViewPool != null) {
			recycledViewPool.clear();
		}
		System.gc();
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Inflated container; the grid is added to it later and removed again by clearData.
	 */
	private RelativeLayout root;
	/**
	 * One spring shared by the left, right and down nudges; onCreateView sets tension 100 and
	 * friction 1, so it swings back slowly with little damping.
	 */
	Spring commonSpring = springSystem.createSpring(); 

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Inflated without attaching, since the fragment manager adds the returned view to
		// container.
		root = (RelativeLayout) inflater.inflate(R.layout.home_frag_layout, container, false);
		commonSpring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(100,1)); 
		
		
		loadingText = (TextView) root.findViewById(R.id.loadingText);

		// Set before checkLoadData so a page that is already visible starts loading as soon as its
		// views exist.
		isPrepared = true;
		loadingText.setVisibility(View.VISIBLE);
		checkLoadData();

		// Empties the shared static map for every page, not only this one.
		apiDataMap.clear();

		return root;
	}

	/**
	 * Nudges a view left and lets it spring back to zero. On the same view already bound on the X
	 * axis it restarts only when the spring is at rest or its value lies between -1.5 and 0, so
	 * repeated presses do not stack. Otherwise it settles the spring, detaches the old performer,
	 * rebinds it to this view on TRANSLATION_X, and kicks from -5 to 0.
	 */
	private void handleLeftest(View childView){
		if( childView != null ){
	          if( performer != null && springFocusView != null && springFocusView == childView &&
	        		  performer.getProperty().getName().equals(View.TRANSLATION_X.getName())){
	        	     synchronized (commonSpring) {
	        	    	 if( commonSpring.isAtRest() || (commonSpring.getCurrentValue() <= 0 &&  Math.abs(commonSpring.getCurrentValue())< 1.5 )){
	        	    		 commonSpring.setCurrentValue(-5);
	        	    	     commonSpring.setEndValue(0);
	        	         }
				     }
	          }else{
	 	         commonSpring.setCurrentValue(commonSpring.getEndValue());
		    	 commonSpring.removeAllListeners(); 
		    	 commonSpring.setAtRest();
		    	    
		    	 if( null == performer ){
		    		 performer = new Performer(childView,View.TRANSLATION_X);
		    	 }else{
		    		 performer.setTarget(childView);
		    		 performer.setProperty(View.TRANSLATION_X);
		    	 }

		    	 commonSpring.addListener(performer);
		    	 commonSpring.setCurrentValue(-5);
			     commonSpring.setEndValue(0);
			     springFocusView = childView;
	         }
		}
	}

	/**
	 * Same as handleLeftest but starts from +5, so the view shifts right before returning.
	 */
	private void handleRightest(View childView){
		if( childView != null ){
	          if( performer != null && springFocusView != null && springFocusView == childView &&
	        		  performer.getProperty().getName().equals(View.TRANSLATION_X.getName())){
	        	     synchronized (commonSpring) {
	        	    	 if( commonSpring.isAtRest() || (commonSpring.getCurrentValue() <= 0 && Math.abs(commonSpring.getCurrentValue())< 1.5 )){
	        	    		 commonSpring.setCurrentValue(5);
	        	    	     commonSpring.setEndValue(0); 
	        	    	 }
					 }
	          }else{

	        	  commonSpring.setCurrentValue(commonSpring.getEndValue());
		    	  commonSpring.removeAllListeners();
			      commonSpring.setAtRest();
		    	  if( null == performer ){
		    		 performer = new Performer(childView,View.TRANSLATION_X);
		    	  }else{
		    		 performer.setTarget(childView);
		    		 performer.setProperty(View.TRANSLATION_X);
		    	   }

		    	  commonSpring.addListener(performer);
			      commonSpring.setCurrentValue(5);
			      commonSpring.setEndValue(0);
			      springFocusView = childView;
	         }
		}
	}

	/**
	 * Vertical version used at the bottom edge: binds the performer to TRANSLATION_Y and starts
	 * from +5, pushing the view down before it springs back.
	 */
	private void handleDownest(View childView){
		if( childView != null ){
	          if( performer != null && springFocusView != null && springFocusView == childView &&
	        		   performer.getProperty().getName().equals(View.TRANSLATION_Y.getName())){
	        	     synchronized (commonSpring) {
	        	    	 if( commonSpring.isAtRest() || (commonSpring.getCurrentValue() <= 0 && Math.abs(commonSpring.getCurrentValue())< 1.5 )){
	        	    		 commonSpring.setCurrentValue(5);
	        	             commonSpring.setEndValue(0); 
	        	    	 }
	        	     }
	        	}else{
	        	  commonSpring.setCurrentValue(commonSpring.getEndValue());
		    	  commonSpring.removeAllListeners();
			      commonSpring.setAtRest(); 
		    	  if( null == performer ){
		    		 performer = new Performer(childView,View.TRANSLATION_Y);
		    	  }else{
		    		 performer.setTarget(childView);
		    		 performer.setProperty(View.TRANSLATION_Y);
		    	   }

		    	  commonSpring.addListener(performer);
			      commonSpring.setCurrentValue(5);
			      commonSpring.setEndValue(0);
			      springFocusView = childView;
	        	}
		}
	}

	/**
	 * Single Performer reused for all nudges; it is retargeted instead of recreated.
	 */
	Performer performer;
	TvRecyclerView recyclerView;

	HomeNavAdapter adapter;

	/**
	 * Stays -1 until mergeData finds the first row; after that it is never recomputed, and
	 * updateUI passes it to the adapter as its focus position.
	 */
	private int firstLineItemCount = -1;
	/**
	 * Builds the grid only when none exists and a context is available; clearData nulls
	 * recyclerView so a later show builds a new one. The grid is 1740 scaled pixels wide and
	 * centred horizontally.
	 */
	private void createRecyclerView() {

		RelativeLayout.LayoutParams recyclerParams = new RelativeLayout.LayoutParams(DimenUtils.scale(1740), RelativeLayout.LayoutParams.MATCH_PARENT);
		recyclerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		if (getContext() != null && recyclerView == null) {
			
			recyclerView = new TvRecyclerView(getContext()); 
			recyclerView.setClipChildren(false);
			recyclerView.setClipToPadding(false); 
			// Clipping is disabled so a focused item that scales or is nudged can draw past its
			// bounds and the padding.
			recyclerView.setHasFixedSize(true);
			recyclerView.setPadding(DimenUtils.scale(30), DimenUtils.scale(40), DimenUtils.scale(30), DimenUtils.scale(30));
			recyclerView.setSelectedItemAtCentered(true);
			recyclerView.setSelectFirstVisiblePosition(false);
			recyclerView.setInterceptKeyEvent(true);
		
			HomeSpannableGridLayoutManager mainLayoutManager = new HomeSpannableGridLayoutManager(TwoWayLayoutManager.Orientation.VERTICAL, 120, 120);
		    recyclerView.setLayoutManager(mainLayoutManager);
		    
		    if (recycledViewPool != null) {
		    	recyclerView.setRecycledViewPool(recycledViewPool);
		    }
		     
			recyclerView.setItemSpacing(DimenUtils.scale(24), DimenUtils.scale(24));
			
			
			recyclerView.addOnScrollListener(new HomeNavScrollListener());
			 
			root.addView(recyclerView , recyclerParams );
			
			// The adapter holds references to layoutItemList and infoItemBeanList, which updateUI
			// fills later.
			adapter = new HomeNavAdapter(getContext(), epgId);
			adapter.setData(layoutItemList, infoItemBeanList, title);
			recyclerView.setAdapter(adapter);
			
			// Called when a key reaches the edge of the grid; every key that arrives here is
			// consumed. Down nudges the focused view, up returns to the tab bar, and left and
			// right search for the next target.
			recyclerView.setOnInBorderKeyEventListener(new TvRecyclerView.OnInBorderKeyEventListener() {
                
                @Override
                public boolean onInBorderKeyEvent(int direction, int keyCode, final KeyEvent event) {
                	 if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction()== KeyEvent.ACTION_DOWN){
                        View view = getActivity().getCurrentFocus();
                         handleDownest(view); 
                         return true;
                     }else if( keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction()== KeyEvent.ACTION_DOWN ) {
                         ((HomeBaseAct)getActivity()).selectTab(position, true);
                         return true;
                     } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction()== KeyEvent.ACTION_DOWN ) {
                    	 return handleBorderInLeft();
                    	} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction()== KeyEvent.ACTION_DOWN ) {
                		 return handleBorderInRight();
    				} 
					
					return true;
                }
            });
			
			// Custom focus search within the grid; returning true means this handler placed focus
			// itself, false lets the default search continue.
			recyclerView.setFocusHandler(new TvRecyclerView.FocusHandler() { 
				
				@Override
                public boolean handle(View oldFocus, int direction) {
					try{
					  // No old focus while moving up means the top was reached; the tab is
					  // selected only when item 0 is visible, and the event is consumed either
					  // way.
					  if (oldFocus == null && direction == View.FOCUS_UP) {
                          if (recyclerView.getFirstVisiblePosition() == 0) {
                            ((HomeBaseAct)getActivity()).selectTab(position,true);
                          }
                          return true;
                      } else if( oldFocus != null && oldFocus instanceof CTVRecyclerView && oldFocus.getTag(R.id.is_record_recyclerview) != null ){
                    	  RecyclerView oldFocusRecyclerView = (RecyclerView)oldFocus;
                    	  if( oldFocusRecyclerView.getChildCount() > 0 ){
	                    	  if( direction == View.FOCUS_UP ){
	  	                		  ((CTVRecyclerView) oldFocus).setSelection(oldFocusRecyclerView.getChildCount()-1); 
	  	                		  return true;
	                    	  }
                    	  }
                      }
                      // When the old focus is a horizontal-scroll row itself, the row restores its
                      // own remembered child.
                      if( oldFocus != null && oldFocus instanceof CTVRecyclerView && oldFocus.getTag(R.id.is_scroll_horizontal_recyclerview) != null ){
                    	  
	                		 RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(oldFocus);
	                		 if( holder instanceof  ScrollHorizontalViewHolder ){
	                			  
	                			 ScrollHorizontalViewHolder scrollViewHolder = ((ScrollHorizontalViewHolder)holder);
	                			 scrollViewHolder.restoreFocus();
	                			 return true;
	                		 }else if( holder instanceof  ScrollHorizontalHolder ) {
	                			 ScrollHorizontalHolder scrollHolder = ((ScrollHorizontalHolder)holder);
	                			 scrollHolder.restoreFocus();
	                			 return true;
	                		 }
	                	}
		                  
		                  try{
		                	    // Focus inside a nested CTVRecyclerView: for a horizontal row,
		                	    // right restores focus only if the row's top is not above the
		                	    // grid's focused child, and any other direction always restores
		                	    // it.
		                	    if( oldFocus != null && oldFocus.getParent() instanceof CTVRecyclerView){
					                 ViewGroup parentView = (ViewGroup) oldFocus.getParent();
					               
					                 if( recyclerView.getChildViewHolder(parentView) instanceof ScrollHorizontalViewHolder ){
					                	 ScrollHorizontalViewHolder holder = (ScrollHorizontalViewHolder)recyclerView.getChildViewHolder(parentView);
					                	 if( direction == View.FOCUS_RIGHT ){
					                		 if(holder.itemView.getTop() >= recyclerView.getFocusedChild().getTop()){
					                			 holder.restoreFocus(); 
					                			 return true;
					                		 }
					                	 }else{
					                		 holder.restoreFocus(); 
                        			         return true;
					                	 }
					                 }else if( recyclerView.getChildViewHolder(parentView) instanceof ScrollHorizontalHolder ){
					                	 ScrollHorizontalHolder holder = (ScrollHorizontalHolder)recyclerView.getChildViewHolder(parentView);
					                	 if( direction == View.FOCUS_RIGHT ){
					                		 if(holder.itemView.getTop() >= recyclerView.getFocusedChild().getTop()){
					                			 holder.restoreFocus(); 
					                			 return true;
					                		 }
					                	 }else{
					                		 holder.restoreFocus(); 
                        			         return true;
					                	 }
					                 }
		                	     }
		                  }catch(Exception e){
		                	   e.printStackTrace();
		                  }
					  
					  // A switcher item sends focus back to the position its SwitcherAdapter marks
					  // as selected.
					  if(oldFocus != null &&  oldFocus.getTag(R.id.is_switcher_recyclerview_item) != null ){
						 TvRecyclerView currentRecycler = ((TvRecyclerView)oldFocus.getParent());
						 SwitcherAdapter adapter = (SwitcherAdapter)currentRecycler.getAdapter();
						 int selectedPosition = adapter.getSelectedPosition();
						 currentRecycler.setSelection(selectedPosition);
					     return true;
					  }else if(oldFocus == null && direction == View.FOCUS_DOWN ){
						 if( recyclerView.getLastVisiblePosition() ==  (adapter.getItemCount() - 1)){
                             View view = getActivity().getCurrentFocus();
                             handleDownest(view);  
							 return true;
                         }
					  } else  if( oldFocus != null && direction == View.FOCUS_RIGHT && 
						  getYCoordinate(getActivity().getCurrentFocus()) > getYCoordinate(oldFocus) + oldFocus.getHeight()){
                          return handleBorderInRight();
                       } 
					 }catch (Throwable e) { 
						e.printStackTrace();
					}

                    return false; 
                } 
			});
		}

	}

	/**
	 * Returns the view's top in screen coordinates, comparable across different parents.
	 */
	private int getYCoordinate(View view) {
		int[] location = new int[2]; 
		view.getLocationOnScreen(location);
		return location[1];
	}
	
	/**
	 * Returns true in every path. When a ScrollerViewPager has focus, it only nudges the grid
	 * child holding it. Otherwise it walks adapter positions leftward from the focused child and
	 * takes the first record row, horizontal row or focusable child found. Example: focused
	 * position 5 with first visible 3 checks child indexes 1, 0, -1 and so on; getChildAt returns
	 * null for out-of-range indexes, so positions off screen are skipped. With no target it nudges
	 * left.
	 */
	private boolean handleBorderInLeft(){
		try{
			View currentFocus = getActivity().getCurrentFocus();
			View view = null;
			 if( currentFocus != null  ){ 
				if(  currentFocus instanceof ScrollerViewPager ){
					for (int i = 0; i < recyclerView.getChildCount(); i++) {
					    childView = recyclerView.getChildAt(i);
						if( childView != null && childView.hasFocus() ){
							   handleLeftest(childView);
							   break;
						}
					}
					return true; 
				}
	            for (int i = 0; i < recyclerView.getChildCount(); i++) {
	            	childView = recyclerView.getChildAt(i);
	            	if( childView != null && childView.hasFocus() ){
	            		view = childView;
	            		break;
	            	}
                }
	            	  
	            if( view != null  ){ 
	            		// This local position is an adapter position and hides the page index
	            		// field.
	            		int position = recyclerView.getChildAdapterPosition(view);
	            		int firstChildPosition = recyclerView.getFirstVisiblePosition();
	            		if( position > 0 ){    
	            		   for (int i = position - 1; i >= 0; i--) {
	            			   View childView = recyclerView.getChildAt(i - firstChildPosition );
	            			   if( null != childView && recyclerView.getChildViewHolder(childView) instanceof  RecordHolder ){
	            				   RecordHolder holder = (RecordHolder)recyclerView.getChildViewHolder(childView);
	            				   holder.recyclerView.setSelection(0);
	            				   return true;
	            			   }else if(null != childView && recyclerView.getChildViewHolder(childView) instanceof  ScrollHorizontalViewHolder ){
	                   			   ScrollHorizontalViewHolder holder = (ScrollHorizontalViewHolder)recyclerView.getChildViewHolder(childView);
	                   			   holder.restoreFocus();
	                   			   return true;
	                   		   }else if(null != childView && recyclerView.getChildViewHolder(childView) instanceof  ScrollHorizontalHolder ){
	                   			   ScrollHorizontalHolder holder = (ScrollHorizontalHolder)recyclerView.getChildViewHolder(childView);
	                   			   holder.restoreFocus();
	                   			   return true;
	                   		   }else if( null != childView && childView.isFocusable() ){
	            				   recyclerView.setSelection(i);
	            				   return true;
	            			   }
	            		   }
	            		     
	            		   // Every earlier position was off screen or not focusable, so the left
	            		   // edge is signalled with a nudge.
	            		   handleLeftest(getActivity().getCurrentFocus());
	            		   return true;
	            		} 
		         
				   handleLeftest(getActivity().getCurrentFocus());
	            } 
			   } 
	        } catch (Exception e) {
             e.printStackTrace();
        }
		return true;
	}
	
	/**
	 * Mirror of handleBorderInLeft walking forward to the last adapter item, returning true in
	 * every path. Horizontal rows are taken only when their top is not above the focused child's
	 * top, so a row on an earlier line is skipped.
	 */
	private boolean handleBorderInRight(){
		try{
			View currentFocus = getActivity().getCurrentFocus();
			View view = null;
			 if( currentFocus != null  ){ 
				if(  currentFocus instanceof ScrollerViewPager ){
					for (int i = 0; i < recyclerView.getChildCount(); i++) {
					    childView = recyclerView.getChildAt(i);
						if( childView != null && childView.hasFocus() ){
							   handleRightest(childView);
							   break;
						}
					}
					return true; 
				}
				
	            for (int i = 0; i < recyclerView.getChildCount(); i++) {
	            	childView = recyclerView.getChildAt(i);
	            	if( childView != null && childView.hasFocus() ){
	            		view = childView;
	            		break;
	            	}
               }
	            	   
	            if( view != null  ){ 
            		int position = recyclerView.getChildAdapterPosition(view);
            		int firstChildPosition = recyclerView.getFirstVisiblePosition();
            		if( position < adapter.getItemCount() ){    
            		   for (int i = position + 1; i < adapter.getItemCount(); i++) {
            			   // Maps the adapter position to a child index; for example position 8
            			   // with first visible 6 reads child 2.
            			   View childView = recyclerView.getChildAt(i - firstChildPosition );
            			   if( null != childView && recyclerView.getChildViewHolder(childView) instanceof  RecordHolder ){
            				   RecordHolder holder = (RecordHolder)recyclerView.getChildViewHolder(childView);
            				   holder.recyclerView.setSelection(0);
            				   return true;
            			   }
            			   if(null != childView && recyclerView.getChildViewHolder(childView) instanceof  ScrollHorizontalViewHolder ){
                   			   ScrollHorizontalViewHolder holder = (ScrollHorizontalViewHolder)recyclerView.getChildViewHolder(childView);
                   			   System.out.println("--------holder.itemView.getTop() : " + holder.itemView.getTop() + " , containView.getTop() : " + view.getTop());
                   			   if( holder.itemView.getTop() >= view.getTop()){
                   				    holder.restoreFocus();
                   				    return true;
                   			   }
                   		   }
                   		   if(null != childView && recyclerView.getChildViewHolder(childView) instanceof  ScrollHorizontalHolder ){
                  			       ScrollHorizontalHolder holder = (ScrollHorizontalHolder)recyclerView.getChildViewHolder(childView);
                  			       System.out.println("--------holder.itemView.getTop() : " + holder.itemView.getTop() + " , containView.getTop() : " + view.getTop());
                  			       if( holder.itemView.getTop() >= view.getTop()){
                  				       holder.restoreFocus();
                  				       return true;
                  			       }
                  		    }
                  		    if( null != childView && childView.isFocusable() ){
            				   recyclerView.setSelection(i);
            				   return true;
            			   }
            		   }
            		     
            		   // Nothing ahead could take focus, so the right edge gets a nudge.
            		   handleRightest(getActivity().getCurrentFocus());
            		   return true;
            		} 
		         
				handleRightest(getActivity().getCurrentFocus());
	            }
			} 
         } catch (Exception e) {
          e.printStackTrace();
         }
		return true;
	}
	
	 
	/**
	 * Shows the loading text, then fetches the content for this navId; both callbacks drop the
	 * result if the page stopped being prepared and visible meanwhile.
	 */
	private void requestHomeNavContent(final String interfaceId, final String navId, int reqCount) {
      
		loadingText.setText("正在加载数据...");
		loadingText.setVisibility(View.VISIBLE);

		String request = "getHomeNavContent";
		HttpRequest.getInstance().excute(request, BaseApplication.userName, interfaceId, navId, reqCount, new SimpleHttpResponseListener() {

			@Override
			public void onSuccess(Object object) { 
				NavigationInfoResultBean resultBean = (NavigationInfoResultBean)object;  
				handleSuccess(resultBean); 
			}
			
			@Override
			public void onError(String errorMsg) { 
				LogUtils2.logError(TAG, "getHomeNavContent onError , " + (errorMsg == null ? "" : errorMsg) );
				if (isPrepared && isVisibleToUser){
			         sendContentError("获取数据失败"); 
			    }
				 
			}

			public void handleSuccess(NavigationInfoResultBean resultBean) { 
				if (isPrepared && isVisibleToUser) {
					handleRequestContentSuccess(resultBean);
				}
			}
		});

	}
	
	/**
	 * Accepts only a non-null bean whose code equals "1000" ignoring case and whose data is
	 * non-null; each failure shows the error text. A successful merge schedules the UI update 150
	 * ms later.
	 */
	private void handleRequestContentSuccess(NavigationInfoResultBean bean) {
		try {
			if ( null == bean  ) {
			  LogUtils2.logError(TAG, "getHomeNavContent response parse to entity failed , data is invalid !!!");
			  sendContentError("数据异常");
			} else if( !bean.getCode().equalsIgnoreCase(String.valueOf(1000)) ) {
			  LogUtils2.logError(TAG, "getHomeNavContent result code isn't 1000 , code is " + bean.getCode());
			  sendContentError("数据异常");
			} else {
				
				  if( null == bean.getData() ) {
				      LogUtils2.logError(TAG, "getHomeNavContent result's data is null or empty !!!");
				      sendContentError("数据异常");
				  } else {
				      boolean isMerged = mergeData(bean.getData());
				      if (isMerged) {
				    	  mHandler.sendEmptyMessageDelayed(msg_update_ui,150);
				     } 
				  } 
			}
		} catch (Exception e) {
    	 e.printStackTrace();
		 sendContentError("数据异常");
	   } 
	}
	
	/**
	 * Routes the text through mHandler so updateErrorText runs on the Handler's looper, and only
	 * while the page is prepared and visible.
	 */
	private void sendContentError( String errorMsg ){
		if (isPrepared && isVisibleToUser) {
			Message message =Message.obtain();
			message.what = msg_data_error;
			message.obj =errorMsg ;
    		mHandler.sendMessage(message); 
		} 
 	}
	
	/**
	 * Reuses the loading TextView to show the error message.
	 */
	private void updateErrorText( String errorMsg ){
		if (isPrepared && isVisibleToUser &&  loadingText != null) {
			loadingText.setText(errorMsg);
			loadingText.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Pairs blocks[i] with content[i] up to the shorter list. A null layout aborts the whole
	 * merge; empty layout JSON, or JSON without a "layout" array, skips just that block. Returns
	 * true only when at least one item was staged.
	 */
	private boolean mergeData(NavigationInfoBean bean) {

		if (isPrepared && isVisibleToUser) {
			if ( null == bean.getBlocks() || bean.getBlocks().isEmpty() || null == bean.getContent() || bean.getContent().isEmpty()) {
				LogUtils2.logError(TAG, "mergeData failed , navId = " + navId);
				sendContentError("数据异常");
				return false;
			}
		 
			double sumC = 0.0;
			int size = Math.min(bean.getBlocks().size(), bean.getContent().size());
	
			// onDestroy nulls these lists, so a late response ends here.
			if (newLaytItemList == null || newInfoItemBeanList == null) {
				return false;
			}
			
			newLaytItemList.clear();
			newInfoItemBeanList.clear();
	
			for (int i = 0; i < size; i++) {
				NavigationBlock navigationBlock = bean.getBlocks().get(i);
				NavigationInfoBlockBean dataBlockBean = bean.getContent().get(i);
				
				if( null ==  navigationBlock.getLayout()) {
					sendContentError("数据异常");
			        LogUtils2.logError(TAG, "mergeLayout : navId = " + navId + " , blockId = " + navigationBlock.getBlockId() + " , layout is invalid , layout is null or layoutJson is null !");
			        return false;
			    }
				
				String layoutJson = navigationBlock.getLayout().getLayoutJson();
				if (!TextUtils.isEmpty(layoutJson)) {
					try {
						JSONArray layoutJsonArray ;
						try{
						     JSONObject layoutJsonObject = new JSONObject(layoutJson);
						     layoutJsonArray = layoutJsonObject.getJSONArray("layout");		
						} catch (JSONException jsonException) {
							 LogUtils2.logError(TAG, "mergeLayout : navId = " + navId + " , blockId = " + navigationBlock.getBlockId() + " , 布局不合法，布局为空或者不是jsonArray , layout json is : " + layoutJson + " , 不展示此布局!");
							continue;
					    }
						
						// When both name types are 0 the block gets a full-width title row first,
						// c=120 and r=6, paired with a viewtype 1 bean carrying the block name.
						if( navigationBlock.getNameType() == 0 && dataBlockBean.getNameType() == 0 ) {
							LayoutItem layoutItem = new LayoutItem();
							layoutItem.setC(120);
							layoutItem.setR(6);
							newLaytItemList.add(layoutItem);
	
							NavigationInfoItemBean navigationInfoItemBean = new NavigationInfoItemBean();
							navigationInfoItemBean.setViewtype(1);
							navigationInfoItemBean.setName(dataBlockBean.getName());
							newInfoItemBeanList.add(navigationInfoItemBean);
						}
	
						for (int j = 0; j < layoutJsonArray.length(); j++) {
							JSONObject layoutInfoObj = layoutJsonArray.getJSONObject(j);
	
							LayoutItem layoutItem = new LayoutItem();
							// Column and row spans accept lower or upper case keys; a missing key
							// leaves the LayoutItem default.
							if (layoutInfoObj.has("c")) {
								layoutItem.setC(layoutInfoObj.getDouble("c"));
							}else if(layoutInfoObj.has("C")){
								layoutItem.setC(layoutInfoObj.getDouble("C"));
							}
							if (layoutInfoObj.has("r")) {
								layoutItem.setR(layoutInfoObj.getDouble("r"));
							}else if(layoutInfoObj.has("R")){
								layoutItem.setR(layoutInfoObj.getDouble("R")); 
							} 
							newLaytItemList.add(layoutItem);  
							
							// Sums c until the total comes within 3 of 120 without passing it.
							// Example: c values 40, 40, 38 give 118, so 120-118=2 and the first
							// line holds 3 items. A sum that jumps past 120 never matches and the
							// value stays -1.
							if( firstLineItemCount == -1 ){
								sumC  += layoutItem.getC();
								if(  120 - sumC < 3 && ( 120 - sumC >= 0 )  ){
									firstLineItemCount = j + 1;
									LogUtils2.logInfo(TAG, "导航-> " + title + " 第一排的item数量是 : " + firstLineItemCount); 
								}
							}
	
							// Layout entry j takes content item j; when the block has fewer items
							// a NavigationInfoItemBean(12) placeholder keeps both lists the same
							// length.
							if (dataBlockBean.getIndexContents() != null && j < dataBlockBean.getIndexContents().size()) {
								NavigationInfoItemBean itemBean = dataBlockBean.getIndexContents().get(j);
								newInfoItemBeanList.add(itemBean);
							} else {
								newInfoItemBeanList.add(new NavigationInfoItemBean(12));
							}
						}
						// Fires once per parsed block with the cumulative list, not only the block
						// just added.
						if (layoutLoadListener != null) {
							layoutLoadListener.OnLayoutLoad(navId, newLaytItemList);
						}
	
					} catch (Exception e) {
						e.printStackTrace();
						sendContentError("数据异常");
						LogUtils2.logError(TAG, "mergeLayout : navId = " + navId + " , blockId = " + navigationBlock.getBlockId() + " , parse layout failed , layout json is : " + layoutJson);
						return false;
					}
				}
			}
	
			LogUtils2.logDebug(TAG, "------merge layout result --> " + newLaytItemList.toString());
			
			if( newInfoItemBeanList.isEmpty() ){
				sendContentError("数据异常");
				return false;
			} 
			return true;
		}
		return false;
	}

	/**
	 * Copies the staged lists into the adapter's lists in place, then refreshes. Banner holders
	 * are resumed in a post so they are bound first; the activity's navDataLoad callback runs and
	 * the loading text hides once items exist.
	 */
	private void updateUI() {
		
		if (layoutItemList != null) {
			layoutItemList.clear();
		}
		if (infoItemBeanList != null) {
			infoItemBeanList.clear();
		}

		if (layoutItemList != null) {
			layoutItemList.addAll(newLaytItemList);
		}
		if (infoItemBeanList != null) {
			infoItemBeanList.addAll(newInfoItemBeanList);
		}

		if (adapter != null) {
			adapter.setFocusPosition(firstLineItemCount);
			adapter.notifyDataSetChanged();
			recyclerView.post(new Runnable() {
				@Override
				public void run() { 
					startViewPagerViewHolder(); 
				}
			});
			if (getContext() != null) {
				if (((HomeBaseAct) getContext()).navDataLoad != null) {
					((HomeBaseAct) getContext()).navDataLoad.onLoad();
				}
			}

			if (adapter.getItemCount() > 0 && loadingText != null) {
				loadingText.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Recycles the first BannerViewHolder found among attached children, then stops looking.
	 */
	private void clearCurrentItemAnimation() {
		try {
			if (recyclerView != null) {
				for (int i = 0; i < recyclerView.getChildCount(); i++) {
					childView = recyclerView.getChildAt(i);
					holder = recyclerView.getChildViewHolder(childView);
					if (holder instanceof BannerViewHolder) {
						ViewHolderRecycler.recycle(holder);
						break;
					}
				}
			}
		} catch (Exception e) {}
	}

	/**
	 * Selects item 1 when item 0 is a title row, otherwise item 0; with one or no child it only
	 * requests focus.
	 */
	public void setFirstFocus() {
		   try{
			    if( recyclerView != null ){
			    	recyclerView.requestFocus(); 
				    if( recyclerView.getChildCount() > 1 ){
				    	   childView = recyclerView.getChildAt(0); 
				    	   holder = recyclerView.getChildViewHolder(childView);
						   if(holder instanceof TitleViewHolder){
								recyclerView.setSelection(1); 
						   }else{
							    recyclerView.setSelection(0); 
						   }
				       }
				   }
		   }catch(Exception e){} 
	}
 
	/**
	 * Refreshes every attached RecordHolder in place.
	 */
	public void updateRecordViewHolder(){
		if( recyclerView != null ){
			for (int i = 0; i < recyclerView.getChildCount(); i++) {
				childView = recyclerView.getChildAt(i);
				holder = recyclerView.getChildViewHolder(childView);
				if(holder instanceof RecordHolder){
					ViewHolderHelper.refreshRecordItem((RecordHolder)holder);
				}
			}
		}
	}
	
	
	/**
	 * Scrolls to adapter position 0, smoothly or at once.
	 */
	public void scrollToTop(boolean smooth) {
		move(0,smooth);
	}
	
	/**
	 * Ignores targets outside the adapter range. It records the target and mode so
	 * HomeNavScrollListener can finish positioning after a scroll that had to bring the item on
	 * screen.
	 */
	private void move(int n, boolean smooth) { 
		if (adapter != null && recyclerView != null) {
			if (n < 0 || n >= adapter.getItemCount())
				return;
			this.smoothScroll = smooth; 
			mIndex = n;
			recyclerView.stopScroll();
			if (!smooth) {
				moveToPosition(n);
			} else {
				smoothMoveToPosition(n);
			}
		}
	}
		
	/**
	 * 平滑滚动
	 */
	private void smoothMoveToPosition(int n) {

		// A visible target is scrolled so its top sits 50 scaled pixels below the grid's top. An
		// off-screen one is first scrolled into view with move set, and the listener aligns it
		// once scrolling goes idle.
		int firstItem = ((BaseLayoutManager)recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
		int lastItem = ((BaseLayoutManager)recyclerView.getLayoutManager()).findLastVisibleItemPosition();
		if (n < firstItem) {
			recyclerView.smoothScrollToPosition(n);
			move = true;
		} else if (n <= lastItem) {
			int top = recyclerView.getChildAt(n - firstItem).getTop();
			recyclerView.smoothScrollBy(0, top - DimenUtils.scale(50));
		} else {
			recyclerView.smoothScrollToPosition(n);
			move = true;
		}
	}
	
	/**
	 * 立即移动
	 */
	private void moveToPosition(int n) {
		
		try{
			// Same plan as the smooth version, but the follow-up alignment happens in onScrolled,
			// since scrollToPosition does not pass through a settling state.
			int firstItem = ((BaseLayoutManager)recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
			int lastItem = ((BaseLayoutManager)recyclerView.getLayoutManager()).findLastVisibleItemPosition(); 
			if (n < firstItem) {
				recyclerView.scrollToPosition(n);
				move = true;
			} else if (n <= lastItem) {
				view= recyclerView.getChildAt(n - firstItem);
				if( null != view ){
					int top = view.getTop();
					recyclerView.scrollBy(0, top - DimenUtils.scale(50));
			    }
			} else { 
				recyclerView.scrollToPosition(n);
				move = true;
			}
		}catch(Exception e){
		    e.printStackTrace();
		}
	}

	/**
	 * True between a scrollToPosition call and the alignment step that follows it.
	 */
	private boolean move = false;
	private boolean smoothScroll = false;
    
	 /**
	  * Second stage of move: once the target is on screen, shifts it to 50 scaled pixels from the
	  * top.
	  */
	 class HomeNavScrollListener extends RecyclerView.OnScrollListener{ 
		 
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Smooth mode waits for the scroll to become idle so the target's final position is
            // known.
            if (move && newState == RecyclerView.SCROLL_STATE_IDLE && smoothScroll) {
				move = false;
				// Converts the target to a child index; target 10 with first visible 7 gives child
				// 3, and out-of-range results are skipped.
				childIndex = mIndex - ((BaseLayoutManager)recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
				if (0 <= childIndex && childIndex < recyclerView.getChildCount()) {
					top = recyclerView.getChildAt(childIndex).getTop();	 
					recyclerView.smoothScrollBy(0, top - DimenUtils.scale(50));
				}
			}
        }
        
	
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        	super.onScrolled(recyclerView, dx, dy);
        	// Immediate mode aligns on the first onScrolled after scrollToPosition, clearing move
        	// so the scrollBy below does not trigger it again.
        	if (move && !smoothScroll) {
				move = false;
				childIndex = mIndex - ((BaseLayoutManager)recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
				if (0 <= childIndex && childIndex < recyclerView.getChildCount()) {
					 int top = recyclerView.getChildAt(childIndex).getTop();  
					 recyclerView.scrollBy(0, top - DimenUtils.scale(50));
					 
				}
			}
        }
      }
		
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		
	}
}
