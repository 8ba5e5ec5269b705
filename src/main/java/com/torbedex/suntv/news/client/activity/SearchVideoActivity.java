/*
 * Plays one search result: the ConnectContentBean passed as the "bean" extra supplies the video
 * URI and title. One second after the VideoView is prepared, playback starts, and a self-repeating
 * 1005 handler message updates the seek bar and the "current/total" time text every second until
 * onDestroy removes it. OK/ENTER toggles pause with a pause icon, and the screen closes when
 * playback completes.
 */
package com.torbedex.suntv.news.client.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.torbedex.suntv.news.client.base.BaseActivity;
import com.torbedex.suntv.news.client.bean.ConnectContentBean;
import com.torbedex.suntv.news.client.view.MarqueeTextView;
import com.torbedex.suntv.news.client.view.VideoView;
import com.torbedex.suntv.news.client.xutils.DateUtil;

/**
 * 点播界面
 * 
 */
public class SearchVideoActivity extends BaseActivity {

	private VideoView activity_search_videoview;
	private TextView activity_search_top_title;
	// 视频名称
	private MarqueeTextView seekbar_bg;
	private ImageView news_play_state;
	private TextView news_time;
	private ImageView news_pause;
	private SeekBar sk_two_cursor;
	private ProgressBar search_video_loading;
	/**
	 * Offset added to the played position on the seek bar; it stays 0 in this class.
	 */
	private int baseCur = 0;
	private ConnectContentBean connectContentBean;
	/**
	 * Highest playback position seen, so the bar never moves backwards; being static, it is shared
	 * by all instances and reset in onPrepared.
	 */
	private static int seekPro = 0;

	@Override
	protected void initHandler(Message msg) {
		switch (msg.what) {
		// 时间
		case 1005:
			// If the player reports 5000 and then 4900, seekPro stays 5000 and the bar does not
			// jump back.
			if (seekPro <= activity_search_videoview.getCurrentPosition()) {
				seekPro = activity_search_videoview.getCurrentPosition();
			}

			sk_two_cursor.setProgress(baseCur + seekPro);

			// Rescheduling itself every second keeps the loop running until the message is
			// removed.
			mHandler.sendEmptyMessageDelayed(1005, 1000);

			String time = DateUtil.getTime(activity_search_videoview
					.getLocalDuration());
			String currentTime = DateUtil.getTime(activity_search_videoview
					.getCurrentPosition());
			news_time.setText(currentTime + "/" + time);
			break;

		default:
			break;
		}

	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.search_video_activity);
		activity_search_videoview = (VideoView) findViewById(R.id.activity_search_videoview);
		// 播放器
		activity_search_top_title = (TextView) findViewById(R.id.activity_search_top_title);
		// 标题
		seekbar_bg = (MarqueeTextView) findViewById(R.id.seekbar_bg);
		// 滚动标题
		news_play_state = (ImageView) findViewById(R.id.news_play_state);
		// 播放状态
		news_time = (TextView) findViewById(R.id.news_time);
		// 时间
		news_pause = (ImageView) findViewById(R.id.search_news_pause);
		// 暂停
		sk_two_cursor = (SeekBar) findViewById(R.id.sk_two_cursor);
		// 进度
		search_video_loading = (ProgressBar) findViewById(R.id.search_video_loading);
		// 加载提示

		// 获取解析后的数据
		connectContentBean = (ConnectContentBean) getIntent()
				.getSerializableExtra("bean");
		// Without a bean, no URI is set, so the prepared callback and the progress loop never
		// start.
		if (connectContentBean != null) {
			String mediaUrl = connectContentBean.getMediaUrl();
			activity_search_videoview.setVideoURI(Uri.parse(mediaUrl));
			activity_search_top_title.setText(connectContentBean.getTitle());
		}

		activity_search_videoview
				.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

					@Override
					public void onPrepared(MediaPlayer mp) {
						seekPro = 0;
						// Playback starts one second after preparation, and only if not already
						// playing, so a start from the OK key during that second is not repeated;
						// the spinner, seek bar and progress loop are set up either way.
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								search_video_loading
										.setVisibility(View.GONE);
								if (!activity_search_videoview.isPlaying()) {
									activity_search_videoview.start();
								}
								LogUtils.i("开始播放视频");
                                //设置了滚动条的最大值
								sk_two_cursor
										.setMax(activity_search_videoview
												.getLocalDuration());
								sk_two_cursor.setProgress(0);
								// Removing pending 1005 messages first keeps a repeated prepare
								// from running two update loops.
								mHandler.removeMessages(1005);
								mHandler.sendEmptyMessageDelayed(
										1005, 1000);
							}
						}, 1000);
					}

				});

		activity_search_videoview
				.setOnErrorListener(new MediaPlayer.OnErrorListener() {

					@Override
					public boolean onError(MediaPlayer mp, int what, int extra) {
						// 当视频播放出现异常时调用。
						LogUtils.i("播放异常..");
						// Returning true marks the error as handled, so MediaPlayer does not call
						// the completion listener and the screen stays open.
						return true;
					}

				});
		activity_search_videoview
				.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

					@Override
					public void onCompletion(MediaPlayer mp) {
						// 当视频播放完成时调用。
						LogUtils.i("播放完成..");
                        //完成就finish掉
						finish();
					}

				});
	}

	@Override
	public void setOnListener() {

	}

	@Override
	public void loadData() {

	}

	/**
	 * 播放的键盘的实现
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		LogUtils.i("onKeyDown....");
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {

			case KeyEvent.KEYCODE_ENTER:
			case KeyEvent.KEYCODE_DPAD_CENTER:
				LogUtils.i("KEYCODE_DPAD_CENTER....");
				// The pause icon is shown only while paused and hidden again on resume.
				if (activity_search_videoview.isPlaying()) {
					activity_search_videoview.pause();
					news_pause.setVisibility(View.VISIBLE);
					news_pause.setImageResource(R.drawable.all_pause);
				} else if (!activity_search_videoview.isPlaying()) {
					news_pause.setVisibility(View.GONE);
					activity_search_videoview.start();
				}
				break;
			}
		}
		// Delegating to super keeps the default handling, such as BACK closing the screen.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Stops the once-a-second update so the handler no longer touches the views after
		// destruction.
		mHandler.removeMessages(1005);
		if (activity_search_videoview != null) {
		}
		super.onDestroy();
	}

}
