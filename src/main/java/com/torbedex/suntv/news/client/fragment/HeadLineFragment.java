/*
 * Drives a TV news screen that plays headline videos one after another and offers related news and
 * special subjects alongside them. requestData picks the first column, fetches its news pages into
 * a grid and starts playing the first item; each played item triggers a related-news request that
 * fills a list and a horizontal recommendation view. A second grid pages in special subjects.
 * Network replies come back through CompleteListner callbacks, while handler messages run the
 * once-a-second progress tick and seeks. D-pad key and focus listeners move focus between the
 * player, QR box, related list and both grids, and setScreen records whether the player is full
 * screen.
 */
package com.torbedex.suntv.news.client.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.util.LogUtils;
import com.torbedex.suntv.news.client.activity.R;
import com.torbedex.suntv.news.client.activity.SubjectActivity;
import com.torbedex.suntv.news.client.adapter.HeadLineAdapter;
import com.torbedex.suntv.news.client.adapter.RelatedNewsAdapter;
import com.torbedex.suntv.news.client.adapter.SpecialSubjectAdapter;
import com.torbedex.suntv.news.client.animator.ExplosionField;
import com.torbedex.suntv.news.client.base.BaseFragment;
import com.torbedex.suntv.news.client.bean.UserBean;
import com.torbedex.suntv.news.client.bean.data.ReleateContentBean;
import com.torbedex.suntv.news.client.bean.data.SubjectData;
import com.torbedex.suntv.news.client.bean.data.TitleBean;
import com.torbedex.suntv.news.client.bean.data.TitleContentBean;
import com.torbedex.suntv.news.client.db.DBManager;
import com.torbedex.suntv.news.client.inteface.CompleteListner;
import com.torbedex.suntv.news.client.inteface.RecommListener;
import com.torbedex.suntv.news.client.manager.PlayUrlManager;
import com.torbedex.suntv.news.client.manager.ReleateDataManager;
import com.torbedex.suntv.news.client.manager.SubjectDataManager;
import com.torbedex.suntv.news.client.manager.TitleDataManager;
import com.torbedex.suntv.news.client.request.response.PlayUrlResponse;
import com.torbedex.suntv.news.client.request.response.ReleateContentResponse;
import com.torbedex.suntv.news.client.request.response.SubjectDataResponse;
import com.torbedex.suntv.news.client.request.response.TitleDataResponse;
import com.torbedex.suntv.news.client.view.MyGridView;
import com.torbedex.suntv.news.client.view.RecommandHorView;
import com.torbedex.suntv.news.client.view.VideoViewPackage;
import com.torbedex.suntv.news.client.xutils.CommonUtil;
import com.torbedex.suntv.news.client.xutils.CreateQRImage;
import com.torbedex.suntv.news.client.xutils.DateUtil;
import com.torbedex.suntv.news.client.xutils.TimerUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 新闻头条的碎片页面
 */

@SuppressLint("NewApi")
public class HeadLineFragment extends BaseFragment implements RecommListener{
    private View headLineItemView = null;
    private int baseCur = 0;
    private MyGridView headLineGrid, specialSubjectGrid;
    private ListView relatedNewsList;
    HeadLineAdapter headLineAdapter;
    private SpecialSubjectAdapter specialSubjectAdapter;
    RelatedNewsAdapter relatedNewsAdapter;
    private RelativeLayout rlNewsPlay, rlNewsGrid,rlHeadLine,conn_rel;
    private int newsPlayPostion = 0, specialSubjectPosition;

    private ArrayList<TitleContentBean> dataEntity = new ArrayList<TitleContentBean>();
    private ArrayList<SubjectData> specialSubjectDataList = new ArrayList<SubjectData>();
    private List<ReleateContentBean> connectContentList=new ArrayList<ReleateContentBean>();
    private TextView headLineTitle, headLineTitleTop, tvNewsType;
    private LinearLayout llSpecialSubject;
    private ExplosionField mExplosionField;
    private BitmapUtils bitmapUtils;
    private TextView newsTime,seekbarBg,recommand_back;
    private ImageView newsPlayState,newsPause;
    private SeekBar sk_cursor,sk_cursorSecond;
    private ProgressBar loadingData,pbLoading;
    private RecommandHorView news_connect_listview;
    private boolean isLoadOtherNews = true, isLoadSpecialSubject = false;
    private int gridScrollPage = 1, specialSubjectScrollPage = 1;
    public boolean setScreen = false;
    private TitleBean titleBean;
    private boolean isLoadHeandLine = false;
    private boolean isFirstHeadLine = false;
    private boolean lockScroll = true,clearList=false;
   
    private LinearLayout getQrcode,controlQrcode;
	private ImageView showQrcode;
    private final static int fowrd = 2000;
    private int totalDuration,value,density,width,height;
    private static int seekPro = 0;
    
    private int gridNewsSelectPosition;
    private String tagid,sumContent,shareSum;
    private int pos;
    private boolean isHeadLineNews = true;
    public boolean screenTag = false;
    private int page=1;
    private boolean isLoading = false;
    private VideoViewPackage newsPlay;
    private VideoView videoView;
    private boolean focusTag=true;
    private Uri playUri;
    private int errorNum=0;

    /**
     * Returns one shared instance kept in a static field, so every caller gets the same fragment
     * and its lists, paging counters and flags survive across attach and detach.
     */
    public static HeadLineFragment getInstance() {
    	if (singleton == null)
    		singleton = new HeadLineFragment();
    	return singleton;
    }

    private static HeadLineFragment singleton = null;

    @Override
    protected void initHandler(Message msg) {
    	// Dispatches the fragment's handler messages; case 1005 re-posts itself, so the progress
    	// tick keeps running until something removes message 1005.
    	switch (msg.what) {
    	// Message 10023 reruns the whole first load: the column, its news page and a subject page.
    	case 10023:
    		requestData();
    		break;
    	case 100014:
    		loadingData.setVisibility(View.GONE);
    		break;
    	// msg.obj must be a Boolean; it chooses whether the full-screen title, time and seek-bar
    	// overlay is shown.
    	case 100015:
    		loadingData.setVisibility(View.GONE);
    		boolean isShowTag = (Boolean) msg.obj;
    		screenTitleState(isShowTag);
    		break;
    	// Progress tick: mirrors the player position onto both seek bars and the time label, then
    	// reschedules itself one second later. baseCur is not changed anywhere in this class, so
    	// the bars show the raw position.
    	case 1005:
    		seekPro = newsPlay.getCurrentPosition();
    		sk_cursor.setProgress(baseCur + seekPro);
    		sk_cursorSecond.setProgress(baseCur + seekPro);
    		mHandler.sendEmptyMessageDelayed(1005, 1000);
    		setSeekTime();
    		break;
    	// Switches to another column: clearList makes the next non-empty reply replace the grid
    	// contents instead of appending, and paging and play position restart at the first page
    	// and item.
    	case 1010:
    		clearList=true;
    		newsPlayPostion=0;
    		gridScrollPage=1;
    		LogUtils.i("测试异步加载..newsPlayPostion..");
    		loadingData.setVisibility(View.VISIBLE);
    		titleBean = (TitleBean) msg.obj;
    		getTitleData(titleBean);
    		break;
    	// Messages 100017 and 100018 form a pair: the first arms isLoading, the second fetches the
    	// next related-news page only if armed. A repeated 100018 therefore asks for one page
    	// only.
    	case 100017:
    		isLoading = true;
    		break;
    	case 100018:
    		if (isLoading) {
				page++;
				isLoading = false;
				requestConnData(sumContent,page);
			}
    		break;
    	// Performs the real seek after the D-pad is released. Because onPrepared sets the bar
    	// maximum to the duration, value is roughly pos; with duration 120000 and pos 30000 it
    	// gives 30000. The tick restarts a second later so the bar does not jump back first.
    	case 66:
    		// 重新计算进度
    		value = (int) (newsPlay.getDuration() * ((double) pos / sk_cursorSecond.getMax()));
    		newsPlay.seekTo(value);
    		mHandler.removeMessages(1005);
    		mHandler.sendEmptyMessageDelayed(1005, 1000);
    		break;
    	}
    }

    @Override
    protected View initView(LayoutInflater inflater) {
    	// Only finds and stores views; listeners are attached in setListener and data is loaded in
    	// initData.
    	View view = inflater.inflate(R.layout.fragment_news_home, null);
    	pbLoading=(ProgressBar) view.findViewById(R.id.pbLoading);
    	loadingData=(ProgressBar) view.findViewById(R.id.loading_data);
    	
    	//二维码控件
    	getQrcode = (LinearLayout) view.findViewById(R.id.get_qrcode);
    	controlQrcode = (LinearLayout) view.findViewById(R.id.ll_control_qrcode);
    	showQrcode = (ImageView) view.findViewById(R.id.show_qrcode);
    	//初始化控件
    	headLineGrid = (MyGridView) view.findViewById(R.id.head_line_grid);
    	tvNewsType = (TextView) view.findViewById(R.id.tv_news_type);
    	specialSubjectGrid = (MyGridView) view.findViewById(R.id.special_subject_grid);
    	llSpecialSubject = (LinearLayout) view.findViewById(R.id.ll_special_subject);
    	headLineTitle = (TextView) view.findViewById(R.id.head_line_title);
    	headLineTitleTop = (TextView) view.findViewById(R.id.head_line_title_top);
    	rlNewsPlay = (RelativeLayout) view.findViewById(R.id.ry_news_play);
    	rlNewsGrid = (RelativeLayout) view.findViewById(R.id.rl_news_grid);
    	rlHeadLine=(RelativeLayout) view.findViewById(R.id.rl_head_line);
    	//list view
    	relatedNewsList = (ListView) view.findViewById(R.id.list_related_news);
    	//进度条滑动控件
    	sk_cursor=(SeekBar)view.findViewById(R.id.sk_cursor);
    	sk_cursorSecond=(SeekBar)view.findViewById(R.id.sk_cursor_second);
    	newsTime=(TextView) view.findViewById(R.id.news_time);
    	newsPlayState=(ImageView) view.findViewById(R.id.news_play_state);
    	seekbarBg = (TextView) view.findViewById(R.id.seekbar_bg);
    	newsPlay=(VideoViewPackage) view.findViewById(R.id.news_play);
    	newsPause=(ImageView) view.findViewById(R.id.news_pause);
    	recommand_back=(TextView) view.findViewById(R.id.recommand_back);
    	news_connect_listview=(RecommandHorView) view.findViewById(R.id.news_connect_listview);
    	conn_rel=(RelativeLayout) view.findViewById(R.id.conn_rel);
    	return view;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    	//获取屏幕高度和宽度
    	DisplayMetrics dm = new DisplayMetrics();     
    	getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);  
        width = dm.widthPixels;  
        height = dm.heightPixels;  
        density = dm.densityDpi;
    	//初始化数据
    	isFirstHeadLine = true;
    	headLineAdapter = new HeadLineAdapter(getActivity());
    	specialSubjectAdapter = new SpecialSubjectAdapter(getActivity());
    	relatedNewsAdapter= new RelatedNewsAdapter(getActivity());
    	// Grids start non-focusable so D-pad focus lands on the player first; key handlers make
    	// them focusable just before moving focus into them.
    	headLineGrid.setFocusable(false);
    	specialSubjectGrid.setFocusable(false);
    	// listView设置适配器
    	relatedNewsList.setAdapter(relatedNewsAdapter);
    	headLineGrid.setAdapter(headLineAdapter);
    	specialSubjectGrid.setAdapter(specialSubjectAdapter);
    	mExplosionField = ExplosionField.attach2Window(getActivity());
    	bitmapUtils=new BitmapUtils(getActivity());
    	//获取数据
    	requestData();
    	int play_pad_left_right=(int) mContext.getResources().getDimension(R.dimen.new_play_pad_left_right);
    	int play_pad_top_bottom=(int) mContext.getResources().getDimension(R.dimen.new_play_pad_top_bottoms);
    	rlNewsPlay.setPadding(play_pad_left_right, play_pad_top_bottom, play_pad_left_right,play_pad_top_bottom );
    	loadingData.setVisibility(View.VISIBLE);
    	//给相关新闻设置listener
    	news_connect_listview.setRecommListener(this);
    	// Only the full-screen seek bar gets a listener; its progress feeds the seek done by
    	// message 66.
    	sk_cursorSecond.setOnSeekBarChangeListener(new mySeekBarChangeListener());
    }

    /**
     * Records the latest progress in pos, including changes made in code by forward and rewind,
     * since SeekBar reports those too. Touch start and stop are ignored.
     */
    private class mySeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
        public void onProgressChanged(SeekBar sk_cursor, int progress,boolean fromUser) {
        	pos = progress;
        }
        public void onStartTrackingTouch(SeekBar sk_cursor) {
        }//滚动条开始滚动的时间调用该方法
        public void onStopTrackingTouch(SeekBar sk_cursor) {
        }//滚动条停止滚动的时候调用该方法  
    }
    
    @Override
    public void setListener() {
	//相关新闻选中事件
	relatedNewsList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
			 if(relatedNewsList.hasFocus()){
					relatedNewsAdapter.setSelected(position);
			 }
		}
		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	});
	//相关新闻获取焦点
	relatedNewsList.setOnFocusChangeListener(new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (!hasFocus) {
				relatedNewsAdapter.setSelected(-1);
			}
		}
	});
	//相关新闻的点击事件
	relatedNewsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Only the first play_url of the clicked related item is used; an item without one is
			// not played.
			if (connectContentList.get(position).play_url == null || connectContentList.get(position).play_url.isEmpty()) return;
			String shareSum = connectContentList.get(position).play_url.get(0);
			String title=connectContentList.get(position).title;
			// Plays the related item without changing newsPlayPostion, so when it completes,
			// playback moves on to the grid item after the last one played from the grid.
			loadURL(shareSum);
			headLineTitle.setText(title);
			headLineTitleTop.setText(title);
		}
	});
	//相关新闻的按键事件
	relatedNewsList.setOnKeyListener(new View.OnKeyListener() {
		
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				switch (keyCode) {
					//相关新闻选中第一项时聚焦二维码
					case KeyEvent.KEYCODE_DPAD_UP:
						if (relatedNewsAdapter.getSelected() == 0) {
							getQrcode.requestFocus();
							return true;
						}
					break;
					//跳转到头条标题
					case KeyEvent.KEYCODE_DPAD_RIGHT:
						if(isHeadLineNews){
							headLineGrid.setFocusable(true);
							headLineGrid.requestFocus();
							headLineGrid.setSelection(0);
							headLineAdapter.setFocusPosition(0);
						}
						return true;
				}
			}
			return false;
		}
	});
	//头条标题的获取焦点监听事件
	headLineGrid.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
		    @Override
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
				gridNewsSelectPosition = position;
				headLineItemView = view;
			}
		    @Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	//grid头条标题滚动事件
	headLineGrid.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
				}
				
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
					// Fires when the last item is visible; the sum > 0 check stops an empty grid
					// (0 == 0) from counting as the end. Example: 20 items, first visible 14, 6
					// visible gives 20, so page 2 is requested.
					if (firstVisibleItem + visibleItemCount > 0&& firstVisibleItem + visibleItemCount == totalItemCount) {
						// lockScroll is closed here and reopened only when a reply or failure
						// arrives, so repeated scroll callbacks send one page request.
						// isLoadHeandLine is true only when the last reply had page_no below
						// page_count.
						if (lockScroll) {
							if (isLoadHeandLine) {
								lockScroll = false;
								loadingData.setVisibility(View.VISIBLE);
								gridScrollPage += 1;
								LogUtils.i("scrollState进入头条新闻加载");
								getTitleData(titleBean);
							}
						}
					}
				}
		
		});
	//头条标题按键事件
	headLineGrid.setOnKeyListener(new View.OnKeyListener() {
		
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				switch (keyCode) {
					// Before focus leaves the grid, setHeadLineItemBg repaints the selected cell
					// so it shows the playing or normal look instead of the focus look.
					case KeyEvent.KEYCODE_DPAD_LEFT:
						// 跳转到播放控件
						newsPlay.requestFocus();
						setHeadLineItemBg();
						return true;
					
					case KeyEvent.KEYCODE_DPAD_RIGHT:
						headLineGrid.clearFocus();
						specialSubjectGrid.setFocusable(true);
						specialSubjectGrid.requestFocus();
						setHeadLineItemBg();
						return true;
					//跳转到头条栏目list
					case KeyEvent.KEYCODE_DPAD_UP:
						setHeadLineItemBg();
						if (gridNewsSelectPosition == 0) {
							getChangePageListener().getFocus(HeadLineFragment.this);
							return true;
						}
					break;
				}
			}
			return false;
		}
	});
	//专题标题选中事件
	specialSubjectGrid.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
			specialSubjectPosition = position;
		}
		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	});
	//专题标题按键事件
	specialSubjectGrid.setOnKeyListener(new View.OnKeyListener() {
		
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				switch (keyCode) {
				// 跳转到头条新闻可以获取焦点的位置
				case KeyEvent.KEYCODE_DPAD_LEFT:
					specialSubjectGrid.clearFocus();
					headLineGrid.requestFocus();
					headLineGrid.setFocusable(true);
					return true;
				// RIGHT is consumed so focus cannot leave the subject grid on that side.
				case KeyEvent.KEYCODE_DPAD_RIGHT:
					return true;
				case KeyEvent.KEYCODE_DPAD_UP:
					LogUtils.i("specialSubjectPosition..." + specialSubjectPosition);
					// UP from the first subject cell asks the page listener to move on, passing
					// 1011.
					if (specialSubjectPosition == 0) {
							getChangePageListener().toNext(HeadLineFragment.this, 1011);
						return true;
					}
					break;
				}
			}
			return false;
		}
	});
	specialSubjectGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
			Intent intent = new Intent();
			intent.setClass(getActivity(), SubjectActivity.class);
			// Opens the subject screen with the chosen SubjectData, nested in a Bundle under the
			// key "specialSubject", which is also the extra's key. seekPro is reset so the shared
			// position starts at zero when playback resumes.
			if (specialSubjectDataList != null && specialSubjectDataList.size() > 0) {
				seekPro = 0;
				Bundle bundle = new Bundle();
				bundle.putSerializable("specialSubject",(Serializable) specialSubjectDataList.get(position));
				intent.putExtra("specialSubject", bundle);
				if (!TextUtils.isEmpty(specialSubjectDataList.get(position).name)) {
				}
				getActivity().startActivity(intent);
			}
		}
	});
	//专题的滑动事件
	specialSubjectGrid.setOnScrollListener(new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}
		
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// Same end-of-list rule as the headline grid, but it pages subjects and is gated by
			// isLoadSpecialSubject. It shares lockScroll, so while one grid waits for a page, the
			// other grid's scroll trigger stays closed too.
			if (firstVisibleItem + visibleItemCount > 0&& firstVisibleItem + visibleItemCount == totalItemCount) {
				if (lockScroll) {
					if (isLoadSpecialSubject) {
						lockScroll = false;
						loadingData.setVisibility(View.VISIBLE);
						specialSubjectScrollPage += 1;
						LogUtils.i("scrollState加载专题数据");
						getSubjectData(specialSubjectScrollPage);
					}
				}
			}
		}
	});  	  
	//头条标题点击事件
	headLineGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		    @Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// A clicked cell becomes the new play position, so completion continues from it.
				newsPlayPostion=position;
				headLineGrid.setSelection(newsPlayPostion);
				playGridNews(position);
			}
		});
	//获取播放控件的获取焦点事件
	newsPlay.setOnFocusChangeListener(new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			LogUtils.i("newsPlay..获取焦点"+hasFocus);
			LogUtils.i("setScreen..获取焦点"+setScreen);
			// On focus the player frame is highlighted; in small mode the frame padding is
			// restored, in full screen it is cleared so the video fills the frame.
			if (hasFocus) {
				rlNewsPlay.setBackgroundResource(R.drawable.video_selected_bg);
				if(!setScreen){
					setScreen();
				}else{
					rlNewsPlay.setPadding(0, 0, 0, 0);
				}
			}else{
				rlNewsPlay.setBackgroundResource(0);
				// focusTag is a one-shot: the first loss of focus after a new item starts or the
				// recommendations open sends focus to the back button of the recommendation panel,
				// and later losses do not.
				if(focusTag){
					recommand_back.requestFocus();
					focusTag=false;
				}
				
			}
		}
	});
	//播放控件播放完成事件
	newsPlay.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(IMediaPlayer mp) {
			// Moves to the next grid item. Past index 4 the grid is scrolled to it. If the index
			// passes the end of the loaded list, playGridNews does nothing and playback stops:
			// with 20 items, finishing index 19 gives 20 and nothing loads.
			newsPlayPostion++;
			LogUtils.i("newsPlayPostion..."+newsPlayPostion+".."
					+ "求余.."+newsPlayPostion%5);
			if(newsPlayPostion>4){
				headLineGrid.setSelection(newsPlayPostion);
			}
			headLineAdapter.setSelectedPosition(newsPlayPostion);
			playGridNews(newsPlayPostion);
			//当推荐新闻可见时获取焦点
			if(conn_rel.getVisibility()==View.VISIBLE){
				recommand_back.requestFocus();
			}
		}
	});
	//视频播放异常时提示网络异常
	newsPlay.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
		
		@Override
		public boolean onError(IMediaPlayer mp, int what, int extra) {
			// The warning and loading spinner are shown only when CommonUtil.isNetworkAvailable
			// returns 0, and at most 8 times, since errorNum is never reset in this class.
			if(CommonUtil.isNetworkAvailable(mContext)==0&&errorNum<8){
				pbLoading.setVisibility(View.VISIBLE);
				errorNum++;
				Toast.makeText(mContext, "网络异常，请稍后重试", Toast.LENGTH_LONG).show();
			}
			return false;
		}
	});
	//播放控件点击事件
	newsPlay.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			LogUtils.i("暂停或者播放");
			setScreenShow();
		}
	});
	//播放控件的按键点击事件
	newsPlay.setOnKeyListener(new View.OnKeyListener() {
		
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			LogUtils.i("newsPlay...onKey..setScreen"+setScreen);
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				// In full screen the keys control playback; in small mode they move focus.
				if (setScreen) {
					// 执行暂停或者播放
					if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
						// Pausing shows the pause icon and overlay and cancels any pending 100015
						// hide message so the overlay stays up while paused.
						if (newsPlay.isPlaying()) {
							newsPlay.pause();
							newsPause.setVisibility(View.VISIBLE);
							newsPause.setImageResource(R.drawable.all_pause);
							newsPlayState.setVisibility(View.VISIBLE);
							newsPlayState.setImageResource(R.drawable.play_state);
							screenTitleState(true);
							mHandler.removeMessages(100015);
							
							TimerUtil.setTimerScreen(HeadLineFragment.this,false);
							
						} else {
							// Resuming starts the player only when the network check is not 0;
							// otherwise the key is consumed and nothing happens.
							if(CommonUtil.isNetworkAvailable(mContext)!=0){
								newsPlayState.setVisibility(View.VISIBLE);
								newsPlayState.setImageResource(R.drawable.play_state);
								newsPlay.start();
								newsPause.setVisibility(View.GONE);
								newsPause.setImageResource(0);
								TimerUtil.setTimerScreen(HeadLineFragment.this,false);
							}
						}
						return true;
					} else if (keyCode == KeyEvent.KEYCODE_BACK) {
						if(!newsPlay.isPlaying()){
							newsPause.setVisibility(View.GONE);
							newsPause.setImageResource(0);
						}
						return true;
					} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP||keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
						return false;
					} else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
						if(!screenTag){
							LogUtils.i("快退...");
							rewind();
							TimerUtil.setTimerScreen(HeadLineFragment.this,false);
						}
						return true;
					} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
						if(!screenTag){
							LogUtils.i("快进...");
							forward();
							TimerUtil.setTimerScreen(HeadLineFragment.this,false);
						}
						return true;
					}
				} else {
					//获取焦点
					if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
						getQrcode.setFocusable(true);
						getQrcode.requestFocus();
						return true;
					} else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
						return true;
					} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
						LogUtils.i("isHeadLineNews..."+isHeadLineNews);
						if(isHeadLineNews){
							newsPlay.clearFocus();
							headLineGrid.setFocusable(true);
							headLineGrid.requestFocus();
						}
						return true;
					} else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
						getChangePageListener().getFocus(HeadLineFragment.this);
						return true;
					}
				}
			}else if(event.getAction()==KeyEvent.ACTION_UP){
				if(setScreen){
					switch (keyCode) {
					case KeyEvent.KEYCODE_DPAD_LEFT:
						LogUtils.i("ACTION_UP.......LEFT");
						// Seeks only when the recommendation panel is hidden, matching the
						// screenTag check on key down.
						if (conn_rel.getVisibility()==View.GONE) {
							mHandler.sendEmptyMessage(66);
							TimerUtil.setTimerScreen(HeadLineFragment.this,false);
						}
						return true;
					case KeyEvent.KEYCODE_DPAD_RIGHT:
						LogUtils.i("ACTION_UP.......RIGHT");
						if (conn_rel.getVisibility()==View.GONE) {
							mHandler.sendEmptyMessage(66);
							TimerUtil.setTimerScreen(HeadLineFragment.this,false);
						}
						return true;
					case KeyEvent.KEYCODE_DPAD_CENTER:
					case KeyEvent.KEYCODE_ENTER:
					default:
						return false;
					}
				}
			}
			return false;
		}
	});
	//newsPlay播放控件已经准备好
	newsPlay.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
		
		@Override
		public void onPrepared(IMediaPlayer mp) {
			// Setup runs 10 ms after the prepare callback. The bar maximum is set to the duration
			// so progress is in the same units as the player position, and the tick is restarted
			// so there is only one chain of 1005 messages.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					LogUtils.i("onPrepared..."+newsPlayPostion);
					// totalDuration comes from getLocalDuration and is the upper bound used by
					// forward.
					totalDuration=newsPlay.getLocalDuration();
					LogUtils.i("onPrepared");
					pbLoading.setVisibility(View.GONE);
					if (!newsPlay.isPlaying()) {
						newsPlay.start();
						LogUtils.i("开始播放视频");
					}
					sk_cursor.setMax(newsPlay.getDuration());
					sk_cursorSecond.setMax(newsPlay.getDuration());
					sk_cursor.setProgress(0);
					sk_cursorSecond.setProgress(0);
					mHandler.removeMessages(1005);
					mHandler.sendEmptyMessageDelayed(1005, 1000);
				}
			}, 10);
		}
	});
	//获取二维码的视图获取焦点事件
	getQrcode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
				// The QR bitmap is built again each time the box gains focus. Playback pauses
				// while the code is shown, and start is called when focus leaves, whether or not
				// the video was playing before.
				if (hasFocus) {
					Bitmap qrcodeImage = CreateQRImage.Create2DCode("http://web.newsapp.example/app/intro");
					if (qrcodeImage != null) {
						showQrcode.setImageBitmap(qrcodeImage);
					}
					if(newsPlay.isPlaying()){
						newsPlay.pause();
					}
					controlQrcode.setVisibility(View.VISIBLE);
				} else {
					controlQrcode.setVisibility(View.GONE);
					newsPlay.start();
				}
			}
		});
	//二维码视图的按键点击事件
	getQrcode.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
						// DOWN enters the related list and selects its first row only if the
						// adapter has rows.
						relatedNewsList.requestFocus();
						if(relatedNewsAdapter.getCount()>0){
							relatedNewsAdapter.setSelected(0);
							relatedNewsList.setSelection(0);
						}
						return true;
					} else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
						//跳转到播放控件
						newsPlay.requestFocus();
						return true;
					} else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
						return true;
					} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
						return true;
					}
				}
				return false;
			}
		});
	//使播放控件显示
	recommand_back.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if(event.getAction()==KeyEvent.ACTION_DOWN){
					switch (keyCode) {
					// BACK is consumed so the panel stays open; ENTER or CENTER leaves it through
					// setScreenSmall.
					case KeyEvent.KEYCODE_BACK:
						recommand_back.setFocusable(true);
						return true;
					case KeyEvent.KEYCODE_DPAD_DOWN:
						news_connect_listview.focusPosition(0);
						news_connect_listview.requestFocus();
						return true;
					case KeyEvent.KEYCODE_DPAD_UP:
						recommand_back.requestFocus();
						return true;
					case KeyEvent.KEYCODE_DPAD_CENTER:
					case KeyEvent.KEYCODE_ENTER:
						LogUtils.i("recommand_back...返回..");
						setScreenSmall();
						return true;
					}
				}
				return false;
			}
		});
    }

    @Override
    public void onKeyDown(int keyCode, KeyEvent event) {
    		// 判断用户按下的键码

    	LogUtils.i("onKeyDown获取监听...");
    	if (event.getAction() == KeyEvent.ACTION_DOWN) {
    		switch (keyCode) {
    		case KeyEvent.KEYCODE_DPAD_LEFT:
    			LogUtils.i("KEYCODE_DPAD_LEFT获取监听...");
    			break;
    		case KeyEvent.KEYCODE_DPAD_DOWN:
    			if(newsPlay!=null){
    				newsPlay.requestFocus();
    			}
    			break;
    		}
    	}
    }

   	/**
   	 * Both arguments are ignored; the call always moves focus into the subject grid.
   	 */
   	public void onSpecialSubjectKeyDown(int keyCode, KeyEvent event) {
       	LogUtils.i("onSpecialSubjectKeyDown获取监听...");
       	specialSubjectGrid.setFocusable(true);
		specialSubjectGrid.requestFocus();
   	}   
    @Override
    public void onResume() {
    	// Rebuilds setScreen from the layout, since headLineTitle is visible only in small mode.
    	if (headLineTitle.getVisibility() == View.VISIBLE) {
    		setScreen = false;
    	} else {
    		setScreen = true;
    	}
    	super.onResume();
    }
    @Override
    public void onDestroy() {
    	isFirstHeadLine = true;
    	// Stops the progress tick so no 1005 message runs against the destroyed view.
    	mHandler.removeMessages(1005);
    	super.onDestroy();
    }

    /**
     * 切换全屏和小屏播放
     */

    private void setScreenShow() {
    	int sk_margin=(int) mContext.getResources().getDimension(R.dimen.sk_margin);
    	// Toggles on setScreen: true restores the small layout with grids, QR box and small seek
    	// bar; false expands the player to the screen size read in initData and shows the
    	// full-screen seek bar and time. The page listener is told the old value before the flip.
    	if (setScreen) {
    		getChangePageListener().setScreen(setScreen);
    		if(isHeadLineNews){
    			headLineGrid.setVisibility(View.VISIBLE);
    		}
    		rlNewsGrid.setVisibility(View.VISIBLE);
    		llSpecialSubject.setVisibility(View.VISIBLE);
    		seekbarBg.setVisibility(View.GONE);
    		headLineTitle.setVisibility(View.VISIBLE);
    		headLineTitleTop.setVisibility(View.GONE);
    		setScreen = false;
    		int padL=(int) mContext.getResources().getDimension(R.dimen.activity_head_line_ly_paddLeft);
    		int padR=(int) mContext.getResources().getDimension(R.dimen.activity_head_line_ly_paddRight);
    		rlHeadLine.setPadding(padL, 0, padR, 0);
    		int play_pad_left_right=(int) mContext.getResources().getDimension(R.dimen.new_play_pad_left_right);
    		int play_pad_top_bottom=(int) mContext.getResources().getDimension(R.dimen.new_play_pad_top_bottoms);
    		rlNewsPlay.setPadding(play_pad_left_right, play_pad_top_bottom, play_pad_left_right, play_pad_top_bottom);
    		//设置二维码可见
    		getQrcode.setVisibility(View.VISIBLE);
    		
    		int width=(int) mContext.getResources().getDimension(R.dimen.ry_news_play_width);
    		int height=(int) mContext.getResources().getDimension(R.dimen.ry_news_play_height);
    		LinearLayout.LayoutParams params1=new LinearLayout.LayoutParams(width,height);
    		params1.setMargins(0, (int) mContext.getResources().getDimension(R.dimen.new_play_pad_top_bottom) , 0, 0);
    		rlNewsPlay.setLayoutParams(params1);
    		
    		RelativeLayout.LayoutParams lParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
    		lParam.setMargins(3, 5,3, 5);
    		newsPlay.setLayoutParams(lParam);
    		newsPlayState.setImageResource(R.drawable.play_state);
    		sk_cursor.setVisibility(View.VISIBLE);
    		sk_cursorSecond.setVisibility(View.GONE);
    		newsTime.setVisibility(View.GONE);
    		newsPlayState.setVisibility(View.GONE);
    	} else {
    		// Full screen: the frame fills its parent and the video takes the screen's pixel size.
    		rlNewsPlay.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    		newsPlay.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
    		rlHeadLine.setPadding(0, 0, 0, 0);
    		rlNewsPlay.setPadding(0, 0, 0, 0 );
    		//设置二维码不可见
    		getQrcode.setVisibility(View.GONE);
    		getChangePageListener().setScreen(setScreen);
    		if(isHeadLineNews){
    			headLineGrid.setVisibility(View.GONE);
    		}
    		
    		newsPlayState.setVisibility(View.VISIBLE);
    		seekbarBg.setVisibility(View.VISIBLE);
    		headLineTitle.setVisibility(View.GONE);
    		headLineTitleTop.setVisibility(View.VISIBLE);
    		rlNewsGrid.setVisibility(View.GONE);
    		llSpecialSubject.setVisibility(View.GONE);
    		setScreen = true;
    		sk_cursor.setVisibility(View.GONE);
    		sk_cursorSecond.setVisibility(View.VISIBLE);
    		newsTime.setVisibility(View.VISIBLE);
    		// TimerUtil gets the fragment as it enters full screen, as in the key handlers.
    		TimerUtil.setTimerScreen(HeadLineFragment.this, false);
    		
    	}
    }
    /**
     * Only restores the small-mode padding around the player; the layout size is left unchanged.
     */
    private void setScreen(){
    	int play_pad_left_right=(int) mContext.getResources().getDimension(R.dimen.new_play_pad_left_right);
    	int play_pad_top_bottom=(int) mContext.getResources().getDimension(R.dimen.new_play_pad_top_bottoms);
    	rlNewsPlay.setPadding(play_pad_left_right, play_pad_top_bottom, play_pad_left_right, play_pad_top_bottom );
    }
    /**
     * Shows or hides the five full-screen overlay views together, so they are never partly
     * visible.
     */
    private void screenTitleState(boolean isShow){
    	if(isShow){
    		sk_cursorSecond.setVisibility(View.VISIBLE);
    		newsTime.setVisibility(View.VISIBLE);
    		headLineTitleTop.setVisibility(View.VISIBLE);
    		newsPlayState.setVisibility(View.VISIBLE);
    		seekbarBg.setVisibility(View.VISIBLE);
    	}else{
    		sk_cursorSecond.setVisibility(View.GONE);
    		newsTime.setVisibility(View.GONE);
    		headLineTitleTop.setVisibility(View.GONE);
    		newsPlayState.setVisibility(View.GONE);
    		seekbarBg.setVisibility(View.GONE);
    	}
    }
   
   
    /**
     * Closes the recommendation panel and resumes playback; it runs setScreenShow, which toggles,
     * so it leaves full screen only when setScreen is true.
     */
    public void setScreenSmall(){
    	newsPlay.setFocusable(true);
    	newsPlay.requestFocus();
			setScreenShow();
			newsPause.setVisibility(View.GONE);
			conn_rel.setVisibility(View.GONE);
			newsPlay.start();
			screenTag = false;
    }
    
    /**
     * Same as setScreenSmall but leaves the layout mode unchanged.
     */
    public void hideScreenConn(){
    	newsPause.setVisibility(View.GONE);
		conn_rel.setVisibility(View.GONE);
		screenTag = false;
		newsPlay.setFocusable(true);
		newsPlay.requestFocus();
		newsPlay.start();
    }
    
   
    
    @Override
    public void onItemKeyDown(View v, int position,ReleateContentBean connectContentBean,int keyCode) {
    	LogUtils.i("onItemKeyDown..position."+position);
    	switch (keyCode) {
    	case KeyEvent.KEYCODE_DPAD_UP:
    		LogUtils.i("点击UP--..");
    		recommand_back.requestFocus();
    		break;
    	case KeyEvent.KEYCODE_DPAD_DOWN:
    		LogUtils.i("点击DOWN--..");
    		break;
    	case KeyEvent.KEYCODE_DPAD_CENTER:
    	case KeyEvent.KEYCODE_ENTER:
    		LogUtils.i("点击center--..");
    		reLoadData(connectContentBean);
    		newsPlay.setFocusable(true);
    		newsPlay.requestFocus();
    		break;
		}
    }
    @Override
    public void onFocusRecommItem(View v, boolean hasFocus,int position) {
    	LogUtils.i("onFocusRecommItem.."+position);
    	TextView itemTitle=(TextView) v.findViewById(R.id.conn_item_title);
    	// The focused recommendation title scrolls as a marquee, which needs both the ellipsize
    	// mode and the selected state; losing focus clears both.
    	if (hasFocus) {
			itemTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			itemTitle.setSelected(true);
		}else{
			 itemTitle.setEllipsize(null);
			 itemTitle.setSelected(false);
		}
    }
    
    private void loadURL(String shareSum) {
    	LogUtils.i("loadURL..vpid..."+shareSum);
    	// An empty value plays nothing. A value containing "http" is played as a URL; anything
    	// else is taken as an id and resolved with PlayUrlManager, then the first play_url of the
    	// reply's mf_i list is played.
    	if(!TextUtils.isEmpty(shareSum)){
    		if(shareSum.contains("http")){
        		newsPlay.setVideoURI(Uri.parse(shareSum));
        	}else{
        		pbLoading.setVisibility(View.VISIBLE);
        		new PlayUrlManager(mContext, shareSum).getPlayUrl(new CompleteListner() {
        			
        			@Override
        			public void onFinish(Bundle bundle) {
        				pbLoading.setVisibility(View.GONE);
        				PlayUrlResponse playUrlResponse = (PlayUrlResponse) bundle.getSerializable("response");
        				playUri=Uri.parse(playUrlResponse.mf_i.get(0).play_url);
        				LogUtils.i("playUri"+String.valueOf(playUri));
        				newsPlay.setVideoURI(playUri);
        			}
        			
        			@Override
        			public void onFail(String errorMsg) {
        				loadingData.setVisibility(View.GONE);
        				pbLoading.setVisibility(View.GONE);
        			}
        		});
        	}
    	}
    	
    
    }
    
    @Override
    public void onScrollChange(int scrollY) {
    	
    }
   
    /**
     * Same effect as message 100018, delayed 2 seconds: it fetches the next related page only if
     * isLoading was armed.
     */
    public void requestMoreData() {
    	mHandler.postDelayed(new Runnable() {
    		
    		@Override
    		public void run() {
    			if (isLoading) {
    				page++;
        			isLoading = false;
    	    		requestConnData(sumContent,page);
				}
    			
    			
    		}
    	}, 2000);
    }
    /**
     * 请求数据
     */
    
    private void requestData() {
    	// Chooses a column: a signed-in user's selected titles first, else the full title list,
    	// and only the first entry is loaded. Subject page loading runs either way.
    	List<TitleBean> titleBeanList = null;
    	UserBean userInfo = DBManager.getInstance().getUserInfo();
    	if (userInfo != null && !TextUtils.isEmpty(userInfo.userName)) {
    		titleBeanList = DBManager.getInstance().getTitleSelectData();
    		LogUtils.i("titleBeanList..1.."+(titleBeanList==null ? 0 : titleBeanList.size()));
    	}
    	if (titleBeanList == null || titleBeanList.size() < 1) {
    		titleBeanList = DBManager.getInstance().getTitleList();
    		LogUtils.i("titleBeanList..2.."+(titleBeanList==null));
    	}
    	if (titleBeanList != null && titleBeanList.size() > 0) {
    		LogUtils.i("titleBeanList..3..."+titleBeanList.size());
    		titleBean = titleBeanList.get(0);
    		getTitleData(titleBean);
    	}else{
    		LogUtils.i("titleBeanList..4..."+(titleBeanList==null));
    	}
    	getSubjectData(specialSubjectScrollPage);
    	
    }
    /**
     * 获取列表数据
     */
    private void getTitleData(final TitleBean titleBean) {
    	// Nothing is requested for a null column or empty code, and then the loading spinner stays
    	// as it was.
    	if (titleBean != null && !TextUtils.isEmpty(titleBean.code)) {
    		TitleDataManager titleDataManager = new TitleDataManager(mContext,titleBean.code, gridScrollPage);
    		titleDataManager.getTitleData(new CompleteListner() {
    			@Override
    			public void onFinish(Bundle bundle) {
    				loadingData.setVisibility(View.GONE);
    				TimerUtil.setTimer(HeadLineFragment.this);
    				TitleDataResponse titleDataResponse = (TitleDataResponse) bundle.getSerializable("response");
    				// More pages exist while page_no is below page_count; page 2 of 3 allows
    				// another scroll load, page 3 of 3 does not.
    				if (titleDataResponse.page_no < titleDataResponse.page_count) {
                    	isLoadHeandLine = true;
                    } else {
                    	isLoadHeandLine = false;
                    }
    				// An empty name is set to "" so the type label never shows null.
    				if (TextUtils.isEmpty(titleBean.name)) {
    					titleBean.name = "";
    				}
    				getHeadLineDataFromDB(titleDataResponse, titleBean.name);
    			}
    			
    			@Override
    			public void onFail(String errorMsg) {
    				loadingData.setVisibility(View.GONE);
    				LogUtils.i("getTitleData...onFail"+errorMsg);
    				// the failed page reopens the scroll trigger and is the one asked for next time
    				lockScroll = true;
    				if (gridScrollPage > 1) gridScrollPage -= 1;
    				TimerUtil.setTimer(HeadLineFragment.this);
    			}
    		});
    	}
    }
    
    /**
     * 获取专题
     */
    
    private void getSubjectData(int specialSubjectScrollPage) {
    	// The parameter has the same name as the field; onFail below names the field explicitly to
    	// step it back.
    	SubjectDataManager subjectDataManager = new SubjectDataManager(mContext,specialSubjectScrollPage);
    	subjectDataManager.getSubjectData(new CompleteListner() {
    		
    		@Override
    		public void onFinish(Bundle bundle) {
    			SubjectDataResponse subjectDataResponse = (SubjectDataResponse) bundle.getSerializable("response");
    			List<SubjectData> dataList = subjectDataResponse.list;
    			// Each subject page goes through DateUtil.dateReveserOrder and is then appended;
    			// the list is cleared only in onDestroyView, so pages build up in request order.
    			DateUtil.dateReveserOrder(dataList);
    			specialSubjectDataList.addAll(dataList);
    			specialSubjectAdapter.setDataEntity(specialSubjectDataList);
    			lockScroll = true;
    			// Same paging rule as the headline grid, written to isLoadSpecialSubject.
    			if (subjectDataResponse.page_no < subjectDataResponse.page_count) {
                	isLoadSpecialSubject = true;
                } else {
                	isLoadSpecialSubject = false;
                }
    			TimerUtil.setTimer(HeadLineFragment.this);
    		}
    		
    		@Override
    		public void onFail(String errorMsg) {
    			LogUtils.i("getSubjectData...onFail"+errorMsg);
    			lockScroll = true;
    			if (HeadLineFragment.this.specialSubjectScrollPage > 1) HeadLineFragment.this.specialSubjectScrollPage -= 1;
    			TimerUtil.setTimer(HeadLineFragment.this);
    		}
    	});
    	
    }
    
    
    
    /**
     * Takes a news page reply: appends its items to the grid, starts related news for the reply's
     * first item and starts playback.
     */
    private void getHeadLineDataFromDB(TitleDataResponse titleDataResponse,String name) {
    	tvNewsType.setText(name);
    	headLineGrid.setVisibility(View.VISIBLE);
    	// clearList is consumed only by a non-empty reply, so an empty reply after a column switch
    	// leaves the earlier items in the grid.
    	if(titleDataResponse!=null&&titleDataResponse.vp_i!=null&&titleDataResponse.vp_i.size()>0&&clearList){
    		dataEntity.clear();
    		clearList=false;
    	}
    	// Reopens the scroll-to-end trigger shared by both grids; it is closed when a grid asks for
    	// its next page, so one scroll fires at most one page request.
    	lockScroll = true;
    	dataEntity.addAll(titleDataResponse.vp_i);
    	headLineAdapter.setDataEntity(dataEntity);
    	if(titleDataResponse!=null&&titleDataResponse.vp_i!=null&&titleDataResponse.vp_i.size()>0){
    		focusTag=true;
    		sumContent=titleDataResponse.vp_i.get(0).vpid;
    		news_connect_listview.clearData();
    		requestConnData(sumContent,1);//请求相关新闻
    	}

    	// Only the first page resets playback to index 0; later pages keep the current position.
    	playNews(titleDataResponse, gridScrollPage == 1);
    	TimerUtil.setTimer(HeadLineFragment.this);
    }
    
    private void playNews(TitleDataResponse titleDataResponse,boolean isUpdateTag) {
    	// seekPro is reset before the item at newsPlayPostion is loaded again.
    	seekPro = 0;
    	if (isUpdateTag) {
    		newsPlayPostion = 0;
    	}
    	playGridNews(newsPlayPostion);
    	
    	LogUtils.i("playNews...gridScrollPage.."+gridScrollPage);
    	// With 20 items per page, page 2 selects index 19, page 3 selects 39, the last item of the
    	// earlier page, so the grid stays near where scrolling reached.
    	if (gridScrollPage > 1) {
    		headLineGrid.setSelection((gridScrollPage - 1) * 20 - 1);
    	} else {
    		headLineGrid.setSelection(newsPlayPostion);
    	}
    }
    
    private void playGridNews(int position) {
    	focusTag=true;
    	seekPro = 0;
    	// Indexes past the end of dataEntity are ignored, which ends playback after the last
    	// loaded item.
    	if (dataEntity.size() > 0&&dataEntity.size()>position) {
	    	headLineTitle.setText(dataEntity.get(position).title);
			headLineTitleTop.setText(dataEntity.get(position).title);
    		if (dataEntity != null && dataEntity.size() > 0) {
				loadURL(dataEntity.get(position).vpid);
				// Only when densityDpi is not 320 does the grid mark the item being played.
				if (density != 320) {
					headLineAdapter.setSelectedPosition(newsPlayPostion);
				}
			}
    		if (dataEntity.size() > 0&&dataEntity.size()>position) {
    			// The played item's vpid becomes the key for related news, replacing the
    			// recommendation view's data and restarting at page 1.
    			shareSum = dataEntity.get(position).vpid;
    			LoadConnData(shareSum);
    		}
    	}
    }
    
    private void LoadConnData(String shareSum){
    	sumContent=shareSum;
    	news_connect_listview.clearData();
    	requestConnData(sumContent,1);
    }
    
    /**
     * Plays a recommended item: sets both titles, shows the overlay and stops its pending hide,
     * closes the panel and re-enables seek keys. Without a play_url only the pause icon is hidden.
     */
    private void reLoadData(ReleateContentBean connectContentBean) {
    	LogUtils.i("connectContentBean.getMediaUrl().."+(connectContentBean == null ? null : connectContentBean.play_url));
    	seekPro = 0;
    	if (connectContentBean != null && connectContentBean.play_url != null && !connectContentBean.play_url.isEmpty()) {
    		String shareUrl = connectContentBean.play_url.get(0);
    		String shareTitle=connectContentBean.title;
    		headLineTitle.setText(shareTitle);
    		headLineTitleTop.setText(shareTitle);
    		screenTitleState(true);
    		mHandler.removeMessages(100015);
    		conn_rel.setVisibility(View.GONE);	
    		loadURL(shareUrl);
    		screenTag = false;
    	}
    	newsPause.setVisibility(View.GONE);
    	
    }
    
    /**
     * A failed request is ignored, so the list and adapters keep the previous reply.
     */
    private void requestConnData(String sum, int page) {
    	LogUtils.i("shareSums.."+sum);
    	new ReleateDataManager(mContext, sum, page).getRelateData(new CompleteListner() {
    		
    		@Override
    		public void onFinish(Bundle bundle) {
    			// Each reply replaces connectContentList wholesale; besides the request, the page
    			// number goes only to the horizontal view, so the click handler always indexes the
    			// latest reply.
    			ReleateContentResponse connectContentMsg = (ReleateContentResponse) bundle.getSerializable("response");
    			connectContentList=connectContentMsg.list;
    			if(connectContentList!=null){
    				news_connect_listview.setRecommMsg(connectContentList,page);
    				relatedNewsAdapter.setConnectContentList(connectContentList);
    			}
    		}
    		@Override
    		public void onFail(String errorMsg) {
    			
    		}
    	});
    }
    
    
    /**
     * Opens the recommendation panel full size, pauses playback and focuses its first item.
     * screenTag set here stops the player's LEFT and RIGHT keys from seeking while the panel is
     * up.
     */
    public void setVisibConn(){
    	//获取焦点
    	conn_rel.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT));
    	conn_rel.setVisibility(View.VISIBLE);
		LogUtils.i("recommand_back..获取焦点");
        screenTag = true;
        focusTag=true;
        if (newsPlay.isPlaying()) {
			newsPlay.pause();
		}
        recommand_back.setFocusable(true);
        news_connect_listview.setFocusable(true);
		news_connect_listview.requestFocus();
		news_connect_listview.focusPosition(0);
    }
    
    /**
     * 设置可获取焦点和失去焦点的选中颜色
     */
    private void setHeadLineItemBg() {
    	// Compares the playing item (the adapter's selection) with the focused cell: the playing
    	// cell keeps the highlighted look and others return to normal.
    	if (headLineAdapter.getSelected() == gridNewsSelectPosition) {
    		selectState();
    	} else {
    		normalState();
    	}
    }
    
    private void normalState() {
    	// headLineItemView is the cell last reported by the grid's selection listener, so these
    	// repaint the cell that held focus.
    	LinearLayout llItemBg = (LinearLayout) headLineItemView.findViewById(R.id.ll_grid_bg);
    	llItemBg.setBackgroundResource(R.color.listview_item_bg_color);
    	ImageView imageView = (ImageView) headLineItemView.findViewById(R.id.head_line_item_img);
    	imageView.setAlpha(1f);
    	
    	if (headLineItemView != null) {
    		// Colors are read from resources as strings and parsed, so each resource must hold a
    		// parseable color string.
    		String titleColor = mContext.getResources().getString(R.color.listview_item_title_color);
    		((TextView) headLineItemView.findViewById(R.id.head_line_item_title)).setTextColor(Color.parseColor(titleColor));
    		 
    		String timeColor = mContext.getResources().getString(R.color.listview_item_time_color);
    		((TextView) headLineItemView.findViewById(R.id.head_line_item_propvalue)).setTextColor(Color.parseColor(timeColor));
    		((TextView) headLineItemView.findViewById(R.id.head_line_item_published)).setTextColor(Color.parseColor(timeColor));
    	}
    }
    
    private void selectState() {
    	LinearLayout llItemBg = (LinearLayout) headLineItemView.findViewById(R.id.ll_grid_bg);
    	llItemBg.setBackgroundResource(R.color.listview_item_bg_color);
    	ImageView imageView = (ImageView) headLineItemView.findViewById(R.id.head_line_item_img);
    	// The playing cell dims its image to 40% and shows yellow title and time text.
    	imageView.setAlpha(0.4f);
    	String titleColor = mContext.getResources().getString(R.color.yellow);
		((TextView) headLineItemView.findViewById(R.id.head_line_item_title)).setTextColor(Color.parseColor(titleColor));
		 
		String timeColor = mContext.getResources().getString(R.color.yellow);
		((TextView) headLineItemView.findViewById(R.id.head_line_item_propvalue)).setTextColor(Color.parseColor(timeColor));
		((TextView) headLineItemView.findViewById(R.id.head_line_item_published)).setTextColor(Color.parseColor(timeColor));
    }
    
    private void setSeekTime() {
    	// Shows "position/duration", both formatted by DateUtil.getTime; seekPro is the tick
    	// position or the pending seek target.
    	String durationText = DateUtil.getTime(newsPlay.getDuration());
    	String positionText = DateUtil.getTime(seekPro);
    	newsTime.setText(positionText+"/"+durationText);
    }
    
	/**
	 * Only moves the seek bar and time label; the seek itself happens on key release. Removing
	 * 1005 and 66 stops the tick from overwriting the target. Example: progress 10000 becomes
	 * 12000, capped at totalDuration.
	 */
	private void forward() {
		mHandler.removeMessages(1005);
		mHandler.removeMessages(66);
		screenTitleState(true);
		seekPro = sk_cursorSecond.getProgress()+fowrd;
		if (seekPro >= totalDuration) {
			seekPro = totalDuration;
		}
		LogUtils.i("forward...seekPro..."+seekPro);
		sk_cursorSecond.setProgress(seekPro);
		setSeekTime();
	}
	
	private void rewind() {
		mHandler.removeMessages(1005);
		mHandler.removeMessages(66);
		screenTitleState(true);
		// Steps back 2000 and clamps at zero: progress 1500 gives -500, shown as 0.
		seekPro = sk_cursorSecond.getProgress()-fowrd;
		if (seekPro <= 0) {
			seekPro = 0;
		}
		sk_cursorSecond.setProgress(seekPro);
		setSeekTime();
	}
	
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    }
    
   
   
   
   
    @Override
    public void onDestroyView() {
    	gridScrollPage = 1;
    	specialSubjectScrollPage = 1;
    	if (specialSubjectDataList != null) {
    		specialSubjectDataList.clear();
    	}
    	dataEntity.clear();
    	super.onDestroyView();
    }
    
    public void stopVideo() {
    	// Pauses only in small mode with the grid shown; full-screen playback is left alone.
    	if(rlNewsGrid.getVisibility()==View.VISIBLE&&setScreen==false){
    		if(newsPlay!=null){
    			if(newsPlay.isPlaying()){
    				LogUtils.i("执行..");
        			newsPlay.pause();
        		}
        	}
    	}
    }
    
    public void releaseVideo(){
    	// Stops and releases playback only if it is playing; a paused player is left as is.
    	if(newsPlay.isPlaying()){
			newsPlay.pause();
			newsPlay.stopPlayback();
		}
    }
    @Override
    public void onPause() {
    	super.onPause();
    	// Leaving the screen pauses and stops a running video so it does not play in the
    	// background.
    	releaseVideo();
    }

}
