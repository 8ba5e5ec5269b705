/*
 * Plays the videos of a special-subject page on a TV-style screen, moving a small player window to
 * follow D-pad focus. At startup it reads the subject from the launching intent, fetches the
 * subject's items, sorts them by release time and hands them to SubjectView, which reports focus
 * and key events back through SubjectListener. When an item gains focus, a MESSAGE_PLAY_VIDEO
 * request places the small player over that item and resolves its play address through
 * PlayUrlManager. Full-screen mode, seeking and the progress bar run on handler messages 1005
 * (progress tick), 66 (apply seek) and 1011 (hide overlay). The key, completion and focus paths
 * all share isFullScreen and fullScreenPosition.
 */
package com.torbedex.suntv.news.client.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.util.LogUtils;
import com.torbedex.suntv.news.client.base.BaseActivity;
import com.torbedex.suntv.news.client.bean.SpecialSubjectDetailBean;
import com.torbedex.suntv.news.client.bean.SujectVideoItem;
import com.torbedex.suntv.news.client.bean.data.SubjectContentBean;
import com.torbedex.suntv.news.client.bean.data.SubjectData;
import com.torbedex.suntv.news.client.inteface.CompleteListner;
import com.torbedex.suntv.news.client.inteface.SubjectListener;
import com.torbedex.suntv.news.client.manager.PlayUrlManager;
import com.torbedex.suntv.news.client.manager.SubjectDetailManager;
import com.torbedex.suntv.news.client.request.response.PlayUrlResponse;
import com.torbedex.suntv.news.client.request.response.SubjectDetailResponse;
import com.torbedex.suntv.news.client.view.QCodePopWindow;
import com.torbedex.suntv.news.client.view.SubjectView;
import com.torbedex.suntv.news.client.view.VideoViewPackage;
import com.torbedex.suntv.news.client.xutils.CommonUtil;
import com.torbedex.suntv.news.client.xutils.DateUtil;
import com.torbedex.suntv.news.client.xutils.DensityUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class SubjectActivity extends BaseActivity implements SubjectListener {

	/**
	 * Handler what-code for a delayed request to show and play the focused item's video; the other
	 * codes used here are plain numbers.
	 */
	private static final int MESSAGE_PLAY_VIDEO = 1000;
	private static final int VIDEO_MAX_RETRY_COUNT = 3;
	private int width,height;
	/**
	 * Seek step for each left or right key press, in seekbar units; the seekbar max is set to the
	 * video's local duration, so each press moves 5000 of those units.
	 */
	private static final int fowrd=5000;
	private static SubjectActivity subjectActivity=null;
	/**
	 * Playback position last shown on the seekbar; it is static, so every instance shares it, and
	 * forward and rewind overwrite it with the target before the seek is applied.
	 */
	private static int seekPro = 0;
	private VideoViewPackage videoview;
	private SubjectView subjectView;
	private RelativeLayout videorlay;
	private RelativeLayout subject_all;
	private TextView videoText,detail_title,more_subject,special_summary_contents;
	private TextView newsTime;
	private ImageView newsPlayState,newsPause;
	private LinearLayout m_lLayout,activity_subjec_summary_linear;
	private LinearLayout m_oneLayout;
	private TextView m_videoText;
	/**
	 * Last seekbar progress reported by the listener; message 66 turns it into a seek target.
	 */
	private int pos;
	private int value;
	private TextView seekbarBg;
	private RelativeLayout seekbar_rel;
	private BitmapUtils bitmapUtils;
	private SeekBar sk_two_cursor;
	private List<SubjectContentBean> arrayList;
	private List<SpecialSubjectDetailBean.MsgEntity.DataEntity> subjectList;
	private List<SpecialSubjectDetailBean.MsgEntity.DataEntity> subjectFirstList;
	private FrameLayout subject_frame;

	Map<Integer, Integer> map = new HashMap<Integer, Integer>();
	/**
	 * Position of the item that last gained focus outside full screen; its parity decides how the
	 * up and down keys move focus.
	 */
	private int focusPos;
	/**
	 * Local duration captured in onPrepared; forward clamps to it.
	 */
	private int totalDuration;
	private int page = 0;
	private int baseCur = 0;
	/**
	 * 全屏
	 **/
	private boolean isFullScreen = false;
	/**
	 * Position of the item whose video is in full screen, or -1 outside full screen; completion
	 * counts it down to play earlier items.
	 */
	private int fullScreenPosition = -1;
	/**
	 * When false, the next focus event resumes the current video at once instead of fetching its
	 * address again; showVideoView sets it back to true.
	 */
	private boolean reloadVideo = true;
	private QCodePopWindow qcodePop;
	/**
	 * Subject code read in getInitData; it must be set before the QR popup is built in initView.
	 */
	private String shareTid;

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_subject);
		subjectView = (SubjectView) findViewById(R.id.activity_subjec_subview);
		videoview = (VideoViewPackage) findViewById(R.id.activity_subject_videoview);
		videorlay = (RelativeLayout) findViewById(R.id.activity_subject_video_rlay);
		subject_all=(RelativeLayout) findViewById(R.id.subject_all);
		videoText = (TextView) findViewById(R.id.activity_subject_video_text);
		m_lLayout = (LinearLayout) findViewById(R.id.activity_subject_height_two);
		m_oneLayout = (LinearLayout) findViewById(R.id.activity_subject_height_one);
		m_videoText = (TextView) findViewById(R.id.activity_subject_video_text_two);
		special_summary_contents=(TextView) findViewById(R.id.special_summary_contents);
		detail_title=(TextView) findViewById(R.id.detail_title);
		more_subject=(TextView) findViewById(R.id.more_subject);
		seekbar_rel = (RelativeLayout) findViewById(R.id.seekbar_rel);
		newsPause=(ImageView) findViewById(R.id.news_pause);
		newsPlayState = (ImageView) findViewById(R.id.news_play_state);
		sk_two_cursor=(SeekBar) findViewById(R.id.sk_two_cursor);
		newsTime = (TextView) findViewById(R.id.news_time);
		seekbarBg = (TextView) findViewById(R.id.seekbar_bg);
		subject_frame=(FrameLayout) findViewById(R.id.subject_frame);
		activity_subjec_summary_linear=(LinearLayout) findViewById(R.id.activity_subjec_summary_linear);
		// Must run before the QR popup is created below, because it fills the shareTid that the
		// popup takes.
		getInitData();
		subjectView.setSubjectListener(this);

		videoview.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(IMediaPlayer mp) {
				// A new video starts from zero, so the shared shown position is reset.
				seekPro=0;
				totalDuration = videoview.getLocalDuration();
				// Start and the first progress tick run on the handler 10 ms later; removing any
				// pending 1005 first keeps a single tick chain running.
				mHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						if (!videoview.isPlaying()) {
							videoview.start();
						}
						sk_two_cursor.setMax(videoview.getLocalDuration());
						sk_two_cursor.setProgress(0);
						mHandler.removeMessages(1005);
						mHandler.sendEmptyMessageDelayed(
								1005, 1000);

					}
				}, 10);

			}
		});
		videoview.setOnErrorListener(new IMediaPlayer.OnErrorListener() {

			@Override
			public boolean onError(IMediaPlayer mp, int what, int extra) {
				// Shows a toast only when the network check returns 0; returning true marks the
				// error as handled here.
				if (CommonUtil.isNetworkAvailable(mContext) == 0) {
					Toast.makeText(mContext, "网络异常，请稍后重试", Toast.LENGTH_LONG)
							.show();
				}
				return true;
			}
		});

		videoview.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(IMediaPlayer mp) {
				seekPro=0;
				// In full screen, a finished video moves to the item one position lower and plays
				// it; at position 0 or outside full screen nothing new is loaded. For example,
				// fullScreenPosition 3 becomes 2 and videoNext(2) supplies the address.
				if (isFullScreen && fullScreenPosition > 0) {
					fullScreenPosition--;
					String videoUrl = subjectView
							.videoNext(fullScreenPosition);
					String videoTitle = subjectView
							.getVideoNextTitle(fullScreenPosition);
					LogUtils.i("videoTitle..."+videoTitle);
					LogUtils.i("videoUrl..."+videoUrl);
					if (videoUrl != null) {
						m_lLayout.setVisibility(View.VISIBLE);
						seekbar_rel.setVisibility(View.VISIBLE);
						m_videoText.setText(videoTitle);
						videoText.setText(videoTitle);
						getPlayUrl(videoUrl);
						hideFullTitle();
					}
				} else {
					LogUtils.i("播放完成...");
				}
				// List focus advances after every completion, in both modes.
				subjectView.focusNext();
			}
		});
		newsPlayState.setVisibility(View.GONE);
		// shareTid already holds the subject code here because getInitData ran earlier in this
		// method.
		qcodePop = new QCodePopWindow(SubjectActivity.this, shareTid);
		DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);    //获取分辨率
        width = dm.widthPixels; 
        height = dm.heightPixels; 
        sk_two_cursor.setOnSeekBarChangeListener(new mySeekBarChangeListener());
	}
	private class mySeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// Only records the value; the seek itself happens when message 66 is handled after the
			// left or right key is released.
			pos = progress;
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {

		}
	}
	/**
	 * Reads the SubjectData serialized under "specialSubject" inside the bundle extra of the same
	 * name; when it is null, no header is filled and no detail request is made.
	 */
	private void getInitData(){
		subjectList=new ArrayList<SpecialSubjectDetailBean.MsgEntity.DataEntity>();
		subjectFirstList=new ArrayList<SpecialSubjectDetailBean.MsgEntity.DataEntity>();
		bitmapUtils=new BitmapUtils(getApplicationContext());
		Intent intent=getIntent();
		Bundle bundle=intent.getBundleExtra("specialSubject");
		SubjectData obj = (SubjectData)bundle.getSerializable("specialSubject");
		if(obj != null){
			detail_title.setText(obj.name);
			special_summary_contents.setText(obj.description);
			bitmapUtils.display(subject_frame, obj.img_bg_url);
			shareTid = obj.code;
			getSubjectDetail(obj.code);
		}
		
		
	}
	
	private void getSubjectDetail(String code){
    	new SubjectDetailManager(mContext,code).getSubjectDetailData(new CompleteListner() {
            @Override
            public void onFinish(Bundle data) {
                // The response list is sorted in place before the view receives it, so SubjectView
                // positions follow release-time order.
                SubjectDetailResponse bean = (SubjectDetailResponse) data.getSerializable("response");
                arrayList=bean.list;
                dateReveserOrder(arrayList);
                subjectView.setSubjectMsg(arrayList);
            }
            @Override
            public void onFail(String errorMsg) {
            }
        });
    }

	@Override
	public void loadData() {
	}

	@Override
	public void setOnListener() {
	}

	@Override
	protected void initHandler(Message msg) {
		switch (msg.what) {
		case MESSAGE_PLAY_VIDEO:
			showVideoView((SujectVideoItem) msg.obj);
			break;
		// Progress tick, repeated every second until removed. seekPro only moves forward to the
		// player's position, so a reported position behind the last shown value does not pull the
		// bar back.
		case 1005:
			if (seekPro <= videoview.getCurrentPosition()) {
				seekPro = videoview.getCurrentPosition();
			}
			sk_two_cursor.setProgress(baseCur + seekPro);
			mHandler.sendEmptyMessageDelayed(1005, 1000);
			setSeekTime();

			break;

		// Applies a seek by scaling pos by the player's duration over the seekbar max. With
		// duration 120000, max 120000 and pos 65000, the target is 65000; the tick restarts a
		// second later.
		case 66:
			value = (int) ((long) videoview.getDuration() * ((double) pos / sk_two_cursor.getMax()));
			videoview.seekTo(value);
			mHandler.removeMessages(1005);
			mHandler.sendEmptyMessageDelayed(1005, 1000);

			break;
		case 1011:
			hideFullTitle();
			break;
		
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_UP:
				LogUtils.i("KEYCODE_DPAD_UP.."+focusPos);
				// Odd focus positions move up inside SubjectView; even ones try to focus the
				// more-subjects text, and if that fails the QR popup opens.
				if(focusPos % 2 != 0){
					subjectView.focusUp();
				}else if(focusPos % 2 ==0){
					boolean bool = more_subject.requestFocus();
					if(!bool){
						qcodePop.showAtLocation(activity_subjec_summary_linear, Gravity.CENTER, 0, 0);
					}
				}
				return true;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				// Down moves focus only for even positions; on odd ones the key is consumed with
				// no effect.
				if(focusPos % 2 == 0){
					subjectView.focusDown();	
				}
				return true;
			case KeyEvent.KEYCODE_MENU:
				qcodePop.showAtLocation(activity_subjec_summary_linear, Gravity.CENTER, 0, 0);
		        return true;
			}
		}
		// Key-up events and unhandled keys fall through to the base class.
		return super.onKeyDown(keyCode, event);
	}

	private void showVideoView(SujectVideoItem item) {
		layoutVideoByView(item.view, item.position);
		// reloadVideo false means the video is still loaded from full screen, so it only resumes;
		// the flag is restored for the next focus.
		if (reloadVideo) {
			String playUrl = item.data.vpid;
			getPlayUrl(playUrl);
		} else {
			videoview.start();
			reloadVideo = true;
		}
		m_oneLayout.setVisibility(View.VISIBLE);
		videoText.setText(item.data.vpname);
		m_videoText.setText(item.data.vpname);
		// Small-window state: the large title row, seekbar background and time are hidden, and
		// only the marquee title in the small bar shows.
		m_videoText.setVisibility(View.INVISIBLE);
		m_lLayout.setVisibility(View.INVISIBLE);
		videoText.setVisibility(View.VISIBLE);
		videoText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		videoText.setSelected(true);
		videorlay.setVisibility(View.VISIBLE);
		int smallDp = (int) getResources().getDimension(R.dimen.head_line_small_title_size);
		videoText.setTextSize(smallDp);
		seekbarBg.setVisibility(View.INVISIBLE);
		newsTime.setVisibility(View.GONE);
		videorlay.setVisibility(View.VISIBLE);
		subjectView.setOnKeyAble(true);
		
	}

	
	/**
	 * Pauses rather than stops, so the loaded video stays ready for the next focus.
	 */
	private void hiddenVideoView() {
		if (videorlay != null) {
			videoText.setEllipsize(null);
			videoText.setSelected(false);
			if (videoview != null && videoview.isPlaying()) {

				videoview.pause();
			}
			videorlay.setVisibility(View.GONE);
		}
	}
//根据条目的位置和大小调整视频框的宽高与边距
	private void layoutVideoByView(View view, int posItem) {

		int topMarUp = (int) mContext.getResources().getDimension(
				R.dimen.video_up_top_mar);
		int topMarDown = (int) mContext.getResources().getDimension(
				R.dimen.video_down_top_mar);

		int[] location = new int[2];
		view.getLocationOnScreen(location);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videorlay
				.getLayoutParams();
		LogUtils.e("height:" + view.getHeight() + "," + "width:"
				+ view.getWidth());
		// Grows the window by 30% of the item plus 30 dp and centres it horizontally. A 200x100
		// item at x=300 gets a 260+30dp by 130+30dp window with a left margin of 300-30-15dp.
		params.height = (int) (view.getHeight() * 1.3)+DensityUtil.dip2px(this, 30);
		params.width = (int) (view.getWidth() * 1.3)+DensityUtil.dip2px(this, 30);
		params.leftMargin = (int) (location[0] - view.getWidth() * 0.3/2) - DensityUtil.dip2px(this,15);
		// Even positions use video_up_top_mar and odd ones video_down_top_mar, so the top margin
		// depends only on parity, not on the item's screen y.
		if (posItem % 2 == 0) {
			params.topMargin = topMarUp;
			LogUtils.i("topMargin=="+params.topMargin);
		} else {
			params.topMargin = topMarDown;
			LogUtils.i("downMargin=="+params.topMargin);
		}

		videorlay.setLayoutParams(params);

	}

	@Override
	public void onFocusSujectItem(View view, SubjectContentBean data,
			boolean focus,int pos) {
		// Focus changes are ignored while in full screen.
		if (!isFullScreen) {
			focusPos = pos;
			Log.e("tag", "onFocusSujectItem.." + "focus.." + focus + "..reloadVideo.." + reloadVideo);
			if (focus) {
				// Pending play requests are dropped, so moving focus quickly plays only the item
				// focus settles on; with reloadVideo true, the request waits 500 ms.
				mHandler.removeMessages(MESSAGE_PLAY_VIDEO);
				Message msg = Message.obtain();
				SujectVideoItem item = new SujectVideoItem();
				item.data = data;
				item.view = view;
				item.position = pos;
				msg.what = MESSAGE_PLAY_VIDEO;
				msg.obj = item;
				if (reloadVideo) {
					mHandler.sendMessageDelayed(msg, 500);
				} else {
					mHandler.sendMessage(msg);
				}

			} else {
				hiddenVideoView();
			}
		}
	}

	public static void invoke(Context c){
		if(c != null){
			c.startActivity(new Intent(c,SubjectActivity.class));
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onItemKeyDown(int keycode, View view, int pos, KeyEvent event) {
		LogUtils.i("isFullScreen.."+isFullScreen+".Visible."+(this.videorlay.getVisibility() == View.VISIBLE));
		if (!isFullScreen
				&& videorlay.getVisibility() == View.VISIBLE) {
			// CENTER always enters full screen; ENTER does so only while the video is playing.
			if (keycode == KeyEvent.KEYCODE_DPAD_CENTER || (keycode == KeyEvent.KEYCODE_ENTER && videoview.isPlaying())) {
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.MATCH_PARENT);
				// Full screen fills the parent minus activity_subject_margins on every side.
				int marhins = (int) getResources().getDimension(R.dimen.activity_subject_margins);
				m_videoText.setVisibility(View.VISIBLE);
				m_oneLayout.setVisibility(View.INVISIBLE);
				m_lLayout.setVisibility(View.VISIBLE);
				int bigDp= (int) getResources().getDimension(R.dimen.suj_head_line_title_size);
				m_videoText.setTextSize(bigDp);
				m_videoText.setEllipsize(null);
				m_videoText.setSelected(false);
				params.setMargins(marhins, marhins, marhins, marhins);

				videorlay.setLayoutParams(params);
				videoview.setLayoutParams(params);
				seekbar_rel.setVisibility(View.VISIBLE);
				seekbarBg.setVisibility(View.VISIBLE);
				sk_two_cursor.setVisibility(View.VISIBLE);
				newsTime.setVisibility(View.VISIBLE);
				isFullScreen = true;
				fullScreenPosition = pos;
				newsPlayState.setVisibility(View.VISIBLE);
				newsPlayState.setImageResource(R.drawable.play_state);

				subjectView.setScreenState(isFullScreen);
				hideFullTitle();
			}else if((keycode == KeyEvent.KEYCODE_BACK || keycode == KeyEvent.KEYCODE_ESCAPE)
					&& videoview != null){
				// BACK or ESCAPE in the small window stops playback and closes the activity.
				releaseVideo();
				finish();
			}
		} else if (isFullScreen) {
			// Full-screen keys act on key down, except that seeking is applied on key up.
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				if (keycode == KeyEvent.KEYCODE_DPAD_CENTER || keycode == KeyEvent.KEYCODE_ENTER) {
					if (videoview.isPlaying()) {
						videoview.pause();
						m_lLayout.setVisibility(View.VISIBLE);
						seekbar_rel.setVisibility(View.VISIBLE);
						newsPause.setVisibility(View.VISIBLE);
						newsPause.setImageResource(R.drawable.all_pause);
						newsPlayState.setVisibility(View.VISIBLE);
						newsPlayState.setImageResource(R.drawable.play_state);
						hideFullTitle();
					} else {
						videoview.start();
						newsPause.setVisibility(View.GONE);
						newsPause.setImageResource(0);
						newsPlayState.setVisibility(View.VISIBLE);
						newsPlayState.setImageResource(R.drawable.play_state);
						hideFullTitle();
					}

				} else {
					if (keycode == KeyEvent.KEYCODE_DPAD_RIGHT) {
						forward();
					} else if (keycode == KeyEvent.KEYCODE_DPAD_LEFT) {
						rewind();
					} else {
						// Any other key leaves full screen. On the same item, the small window is
						// laid out again over it; on a different item, focus moves back to the
						// full-screen item with reloadVideo false, so its focus event resumes the
						// video instead of reloading it.
						if (pos == fullScreenPosition) {
							int smallDp = (int) getResources().getDimension(R.dimen.head_line_small_title_size);
							videoText.setTextSize(smallDp);
							m_videoText.setVisibility(View.INVISIBLE);
							m_lLayout.setVisibility(View.INVISIBLE);
							videoText.setVisibility(View.VISIBLE);
							m_oneLayout.setVisibility(View.VISIBLE);
							newsTime.setVisibility(View.INVISIBLE);
							seekbarBg.setVisibility(View.INVISIBLE);
							newsPlayState.setVisibility(View.INVISIBLE);
							sk_two_cursor.setVisibility(View.INVISIBLE);
							layoutVideoByView(view, pos);
						} else {
							subjectView.focusPosition(fullScreenPosition);
							reloadVideo = false;
						}
						fullScreenPosition = -1;
						isFullScreen = false;
					}

				}
				// BACK also exits through the branch above, then resumes playback and resets the
				// player view to wrap content.
				if (keycode == KeyEvent.KEYCODE_BACK || keycode == KeyEvent.KEYCODE_ESCAPE) {
					newsPause.setVisibility(View.GONE);
					videoText.setVisibility(View.VISIBLE);
					String videoTitle = subjectView
							.getVideoNextTitle(pos);
					videoText.setText(videoTitle);
					if (!videoview.isPlaying()) {
						videoview.start();
					}
					videoview.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT));
				}
			} else if (event.getAction() == KeyEvent.ACTION_UP) {
				// Releasing left or right applies the seek built up by the presses (message 66)
				// and schedules hiding the overlay.
				if (keycode == KeyEvent.KEYCODE_DPAD_RIGHT
						|| keycode == KeyEvent.KEYCODE_DPAD_LEFT) {
					mHandler.sendEmptyMessage(1011);
					mHandler.sendEmptyMessage(66);
				}
			}
			// SubjectView is told the resulting mode after every full-screen key.
			subjectView.setScreenState(isFullScreen);
		}
		
				
	}
	
	

	
	/**
	 * Sorts in place by source_release_time converted to a Date; the comparator returns 1 when the
	 * first item is later, so earlier items come first.
	 */
	private void dateReveserOrder(List<SubjectContentBean> arrayList) {
		Collections.sort(arrayList, new Comparator<SubjectContentBean>() {
			public int compare(SubjectContentBean cont1,
					SubjectContentBean cont2) {
				String Date1= DateUtil.UnixToDate(cont1.source_release_time);
				Date dt1 = DateUtil.stringToDate(Date1);
				String Date2=DateUtil.UnixToDate(cont2.source_release_time);
				Date dt2 = DateUtil.stringToDate(Date2);
				if (dt1.after(dt2)) {
					return 1;
				} else {
					return -1;
					}
				}
		});
	}
	protected void onDestroy() {
		super.onDestroy();
	}
    private void hideFullTitle(){
        // Hides the title row and seekbar 10 seconds after each call; hides posted earlier are not
        // cancelled.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
            	m_lLayout.setVisibility(View.GONE);
            	seekbar_rel.setVisibility(View.GONE);
            }
        }, 10000);
    }

	private void forward() {
		LogUtils.i("KEYCODE_DPAD_RIGHT获取监听...");
		// Ticks and pending seeks are cancelled so the bar moves only by key presses until the key
		// is released. For example, progress 58000 becomes 63000, capped at totalDuration.
		mHandler.removeMessages(1005);
		mHandler.removeMessages(66);
		screenTitleState();
		seekPro = sk_two_cursor.getProgress() + fowrd;
		if (seekPro >= totalDuration) {
			seekPro = totalDuration;
		}
		
		sk_two_cursor.setProgress(seekPro);
		setSeekTime();
	}

	private void rewind() {
		LogUtils.i("KEYCODE_DPAD_LEFT获取监听...");
		mHandler.removeMessages(1005);
		mHandler.removeMessages(66);
		screenTitleState();
		// Steps back by the same amount, stopping at 0; for example, 3000 becomes 0.
		seekPro = sk_two_cursor.getProgress() - fowrd;
		if (seekPro <= 0) {
			seekPro = 0;
		}
		sk_two_cursor.setProgress(seekPro);
		setSeekTime();
		
	}
	private void setSeekTime(){
		// Shows seekPro against the local duration, both formatted by DateUtil.getTime, as
		// "shown/total".
		String videoTime = DateUtil.getTime(videoview.getLocalDuration());
		String seekTime = DateUtil.getTime(seekPro);
		newsTime.setText(seekTime + "/" + videoTime);
	}
	private void screenTitleState() {
		// Brings back the seekbar and title row if the delayed hide removed them.
		if (seekbar_rel.getVisibility() == View.GONE) {
			seekbar_rel.setVisibility(View.VISIBLE);
			m_lLayout.setVisibility(View.VISIBLE);
		}
	}
	private void getPlayUrl(String url){
    	new PlayUrlManager(mContext,url).getPlayUrl(new CompleteListner() {
            @Override
            public void onFinish(Bundle data) {
                PlayUrlResponse bean = (PlayUrlResponse) data.getSerializable("response");
                // Plays the first entry of mf_i, and the prepared listener then starts it; a
                // failed request is ignored.
                Uri c = Uri.parse(bean.mf_i.get(0).play_url);
                LogUtils.i("playUri"+c);
                videoview.setVideoURI(c);
            }
            @Override
            public void onFail(String errorMsg) {
            }
        });
    }
	
	public void releaseVideo(){
		// Does nothing while the video is paused, so a paused video is left as it is.
		if(videoview.isPlaying()){
			videoview.pause();
			videoview.stopPlayback();
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the activity stops a playing video.
		releaseVideo();
	}
}
