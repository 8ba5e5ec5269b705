package cn.braletor.carousel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import cn.braletor.ott.ui.andr.cibnplay.p2p.P2PAsyncTask;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class CMediaPlayer extends IjkMediaPlayer {
	private static final String TAG = "CIBNCarouselMediaPlayer";

	/**
	 * Receives the switch_chan request and the removeRequest call. Both paths check it for null
	 * first, so playback setup goes ahead without it.
	 */
	private P2PAsyncTask p2pasynctask;

	/**
	 * Channel id of the last p2p source; http sources leave it unchanged.
	 */
	private String currentChannelId = "";

	public CMediaPlayer(Context context) {
		super();
		init(context);
		initOption();
	}

	private void init(Context context) {
	}

	/**
	 * Called from the constructor, so every instance has these options before a data source is
	 * set.
	 */
	public void initOption() {
		/* 启用硬解 */

		setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1);
		setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 1);
		setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 1);
		setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", IjkMediaPlayer.SDL_FCC_RV32);

		setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1);

		setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 1);

		setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT,
				"http-detect-range-support", 1);
		setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 48);
	}

	/**
	 * 开发测试使用, 记录开始播放时间
	 */
	@Override
	public void start() throws IllegalStateException {
		try {
			HashMap<String, String> tmpChannelInfo = new HashMap<String, String>();
			tmpChannelInfo.put("play_channelId", currentChannelId);
			tmpChannelInfo.put("start_play_time", System.currentTimeMillis() + "");
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.start();
	}

	/**
	 * 开发测试使用, 记录结束播放时间
	 */
	@Override
	public void stop() throws IllegalStateException {
		try {
			HashMap<String, String> tmpChannelInfo = new HashMap<String, String>();
			tmpChannelInfo.put("play_channelId", currentChannelId);
			tmpChannelInfo.put("finish_play_time",
					System.currentTimeMillis() + "");
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.stop();
	}

	public void dispose() {
		try {
			if (p2pasynctask != null) {
				Log.i(TAG,"cibnmediaplayer stop to pull stream");
				p2pasynctask.removeRequest();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setDataSource(Context context, String url, String channelId) throws IOException,
			IllegalArgumentException, SecurityException, IllegalStateException {
		try {
			// Only URLs beginning with http skip the proxy rewrite; any other scheme is treated as
			// p2p. Exceptions from either branch are caught and printed, so the declared
			// exceptions do not reach the caller.
			if (url.startsWith("http")) {
				super.setDataSource(context, Uri.parse(url));
			} else {
				String videoPath = getChannelPlayUrl(url);
				currentChannelId = channelId;
				super.setDataSource(context, Uri.parse(videoPath));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("NewApi")
	public void setDataSource(Context context, String url,String channelId,
			Map<String, String> headers) throws IOException,
			IllegalArgumentException, SecurityException, IllegalStateException {
		try {

			String videoPath = getChannelPlayUrl(url);
			currentChannelId = channelId;
			super.setDataSource(context, Uri.parse(videoPath), headers);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setDataSourcePath(String url,String channelId) throws IOException,
			IllegalArgumentException, SecurityException, IllegalStateException {
		try {
			String videoPath = getChannelPlayUrl(url);
			currentChannelId = channelId;
			super.setDataSource(videoPath);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * p2p://ip/channel.ext -> local proxy url; asks the p2p service to switch channel
	 */
	private String getChannelPlayUrl(final String murl) {
		try {
			String[] infoarr = murl.replace("p2p://", "").split("/");

			String ip = "";
			String channelid = "";
			if (infoarr != null && infoarr.length >= 2) {
				ip = infoarr[0];
				// A file name without a dot, or a path with no slash, throws here or at the return
				// below, and the catch returns an empty string.
				channelid = infoarr[1].substring(0, infoarr[1].indexOf('.'));
			}
			final String finalIp = ip;
			final String finalChannelId = channelid;
			// The switch request runs on its own thread, so the proxy URL is returned without
			// waiting for the service to change channel.
			new Thread(new Runnable() {
				@Override
				public void run() {
					if (p2pasynctask != null) {
						p2pasynctask.sendHttpRequest(finalChannelId.trim(), finalIp.trim(), "", "switch_chan", "",AppVars.macAddress);
					}
				}
			}).start();
			return "http://127.0.0.1:9906/" + infoarr[1];
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
			e.printStackTrace();
		}
		Log.i(TAG, "play url is empty!");
		return "";
	}
}
