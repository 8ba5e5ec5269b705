/*
 * Collects playback quality statistics for one playback session at a time and sends them as custom
 * UT hits, also passing each map to an optional listener. A shared singleton receives lifecycle
 * callbacks (start, video info, player events, seeks, stalls, definition changes, ads, errors,
 * release) that stamp times and counters on its fields and on the shared PlayerUtParams. Those
 * values are read later by the report methods. The session flags decide which end-of-session
 * reports go out and make the first-frame, playing-status and stop reports fire at most once per
 * session. onPlaybackStart must come first, because it clears all state and opens the session that
 * onPlayReady, onError or onAdEnd later close.
 */
package com.yunos.tv.player.ut;

import android.text.TextUtils;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.UTTracker;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;
import com.youku.aliplayercore.media.extend.InfoExtend;
import com.yunos.advert.sdk.core.AdSites;
import com.yunos.tv.common.common.Logger2;
import com.yunos.tv.common.network.NetworkManager;
import com.yunos.tv.common.utils.LongLogUtils;
import com.yunos.tv.player.OTTPlayer;
import com.yunos.tv.player.ad.VideoEvent;
import com.yunos.tv.player.config.OttSystemConfig;
import com.yunos.tv.player.d.DigestUtils;
import com.yunos.tv.player.data.IMediaMTopInfo;
import com.yunos.tv.player.data.TopAdDataManager;
import com.yunos.tv.player.entity.OttVideoInfo;
import com.yunos.tv.player.error.ErrorType;
import com.yunos.tv.player.error.IMediaError;
import com.yunos.tv.player.error.MediaEnvInfo;
import com.yunos.tv.player.listener.OnPlayerUTListener;
import com.yunos.tv.player.media.IVideo;
import com.yunos.tv.player.media.MediaPlayer;
import com.yunos.tv.player.media.view.OTTVideoView;
import com.yunos.tv.player.proxy.TsProxyManager;
import com.yunos.tv.player.top.PlaybackInfo;
import com.yunos.tv.player.ut.vpm.VpmLogManager;

import java.util.HashMap;
import java.util.Map;

/**
 * UT埋点
 */
public class PlayerUtTracker {

	/**
	 * When true, sendUt logs each hit's page, event id, two args and every property before sending
	 * it.
	 */
	public static boolean debugEnabled = false;

	/**
	 * Created lazily by getInstance and then shared by every caller, so all players report through
	 * one set of counters.
	 */
	private static PlayerUtTracker instance = null;

	/**
	 * 广告数据
	 */
	public AdUploadInfo adStats = new AdUploadInfo();
	
	/**
	 * Holds the most recent TS segment values from onRequestTs, read by reportTsStats.
	 */
	public TsStats tsStats = new TsStats();
	
	/**
	 * Stamped at playback start and again when a post-roll ad ends.
	 */
	public long adTime = 0L;

	/**
	 * pageName
	 */
	public String pageName;

	/**
	 * 播放开始时间
	 */
	public long startTime = 0L;
	/**
	 * Set by onSourceReady, and also cleared by reset.
	 */
	public long readyTime = 0L;
	/**
	 * 获取到视频信息的时间
	 */
	public long infoTime = 0L;
	/**
	 * 开始请求的时间
	 */
	public long requestTime = 0L;
	/**
	 * prepared时间
	 */
	public long preparedTime = 0L;
	/**
	 * Start of the reported play window; several paths fill it lazily with the current time if it
	 * is still 0 when a report needs it.
	 */
	public long playStartTime = 0L;
	/**
	 * End of the reported play window; it is written only while still 0, so the first closing
	 * event fixes it.
	 */
	public long playEndTime = 0L;

	/**
	 * 快进快退的时间长度
	 */
	public int draftTimeLen = 0;
	/**
	 * 快进快退的次数
	 */
	public int draftCount = 0;
	/**
	 * Set together with pauseStartTime by onPause; the pause is closed and added to pauseTimeLen
	 * by onPlaybackStopped or reportPlayEnd.
	 */
	boolean paused = false;
	long pauseStartTime = 0L;
	/**
	 * 暂停时长，单位是毫秒
	 */
	public int pauseTimeLen = 0;
	/**
	 * 暂停次数
	 */
	public int pauseCount = 0;
	/**
	 * True from onCaton until onPlaybackStopped adds the stall to catonDuration, or until
	 * onPlayReady or onAdEnd clears it without adding anything.
	 */
	boolean catonActive = false;
	long catonStartTime = 0L;
	/**
	 * 卡顿时长，单位是毫秒
	 */
	public int catonDuration = 0;
	/**
	 * 卡顿次数
	 */
	public int catonCount = 0;

	/**
	 * 卡顿区域
	 */
	public String catonArea;

	/**
	 * 标清播放次数
	 */
	public int playSdTimes = 0;
	/**
	 * 高清播放次数
	 */
	public int playHdTimes = 0;
	/**
	 * 超清播放次数
	 */
	public int playHd2Times = 0;
	
	/**
	 * Reset to empty and sent as playerinfo in reportPlayStats.
	 */
	public String playerInfo;
	/**
	 * Pairs of from&to positions in milliseconds, joined by "|"; for example a seek from 10000 to
	 * 60000 followed by a pause at 60500 gives "10000&60000|60500&60500".
	 */
	public String seekInfo;
	/**
	 * 标清播放时长
	 */
	public int sdDuration = 0;
	/**
	 * 高清播放时长
	 */
	public int hdDuration = 0;
	/**
	 * 超清播放时长
	 */
	public int hd2Duration = 0;
	/**
	 * Set by onSeekStart; only onSeekEnd adds the elapsed time to seekDuration, the other paths
	 * just clear it.
	 */
	boolean seeking = false;
	long seekStartTime = 0L;
	public int seekDuration = 0;

	/**
	 * Set only by onPlayReady, and sent as complete=1 in the end and stop reports.
	 */
	public boolean completed = false;
	/**
	 * 首帧耗时
	 */
	public int firstFrameCost = 0;
	/**
	 * 播放到视频的某个位置结束的
	 */
	public int videoTime = 0;
	
	/**
	 * Taken from the player at each stall and sent in the play-end report.
	 */
	public String httpHeader;
	
	public String videoCodec;
	
	/**
	 * Read only by onRequestTs, which sends TS statistics when it equals 2.
	 */
	public int definitionLevel;

	/**
	 * Gets every map, together with an event id, just before the matching UT hit is built, except
	 * for the proxy, AV-sync and cloud-config reports.
	 */
	private OnPlayerUTListener listener;

	/**
	 * True while a session's end reports are still owed; onPlaybackStart and onAdStart set it, and
	 * onPlayReady, onError and onAdEnd without sites clear it.
	 */
	private boolean sessionPending = true;
	/**
	 * Cleared by reportFirstFrame itself, so the first-frame hit is sent at most once per session.
	 */
	private boolean firstPlayPending = true;
	/**
	 * Last definition seen, compared in onDefinitionChanged to detect a real switch.
	 */
	private int definition = 0;
	/**
	 * Lets onPlaybackStopped report the end of a definition change to VPM in place of an
	 * impairment end.
	 */
	private boolean definitionSwitched = false;

	// 以下字段用于统计整个流程触发的事件，走没走过每个关键点
	private boolean statusSent = false;
	/**
	 * Turns true in onPrepared and is sent as has_onprepared.
	 */
	private boolean preparedFlag = false;
	private boolean errorFlag = false;
	/**
	 * Gates reportStopPlayback in onRelease, so release without a started session sends nothing.
	 */
	private boolean started = false;

	public static PlayerUtTracker getInstance() {
		if (instance == null) {
			instance = new PlayerUtTracker();
		}
		return instance;
	}

	/**
	 * Clears every per-session value and the shared PlayerUtParams; it also clears both pending
	 * flags, which onPlaybackStart sets again right after calling it.
	 */
	private void reset() {
		PlayerUtParams.getInstance().reset();
		adStats.reset();
		tsStats.reset();
		startTime = 0L;
		readyTime = 0L;
		infoTime = 0L;
		requestTime = 0L;
		preparedTime = 0L;
		playStartTime = 0L;
		playEndTime = 0L;
		draftTimeLen = 0;
		draftCount = 0;
		paused = false;
		pauseStartTime = 0L;
		pauseTimeLen = 0;
		pauseCount = 0;
		catonActive = false;
		catonStartTime = 0L;
		catonDuration = 0;
		catonCount = 0;
		catonArea = "";
		playSdTimes = 0;
		playHdTimes = 0;
		playHd2Times = 0;
		playerInfo = "";
		seekInfo = "";
		sdDuration = 0;
		hdDuration = 0;
		hd2Duration = 0;
		seeking = false;
		seekStartTime = 0L;
		seekDuration = 0;
		completed = false;
		firstFrameCost = 0;
		videoTime = 0;
		
		sessionPending = false;
		firstPlayPending = false;
		sdSwitchStart = 0L;
		hdSwitchStart = 0L;
		hd2SwitchStart = 0L;
		httpHeader = "";
		// Must be set before formatDefinition runs in onPlaybackStart, since the bitrate label is
		// built from it.
		videoCodec = "h264";
		
		statusSent = false;
		preparedFlag = false;
		errorFlag = false;
		started = false;
	}

	private PlayerUtTracker() {
	}

	/**
	 * Digests the device UUID concatenated with the current time in milliseconds, so two sessions
	 * started in the same millisecond on one device get the same id.
	 */
	private String createSessionId() {
		return DigestUtils.digestBase36(OttSystemConfig.getUUID() + System.currentTimeMillis());
	}

	/**
	 * Opens a session: clears state, records the start time, fills the shared parameters from the
	 * playback info and sends the play-request hit.
	 */
	public void onPlaybackStart(IVideo player, PlaybackInfo info) {
		reset();
		started = true;
		sessionPending = true;
		firstPlayPending = true;
		startTime = System.currentTimeMillis();
		adTime = startTime;
		definition = info.getDefinition();
		PlayerUtParams.getInstance().definition = definition;
		PlayerUtParams.getInstance().sessionId = createSessionId();
		PlayerUtParams.getInstance().videoIdText = info.getFiledId();
		// Definition 5 is reported as auto mode; any other value is reported as fixed, and
		// videoFormat is definition plus one, for example 2 gives 3.
		PlayerUtParams.getInstance().playMode = definition == 5 ? "auto" : "fix";
		PlayerUtParams.getInstance().bitrate = formatDefinition(definition);
		PlayerUtParams.getInstance().videoFormat = definition + 1;
		PlayerUtParams.getInstance().playCodes = 200;
		PlayerUtParams.getInstance().vt = info.getVideoType();
		// The login flag is 0 only when the yktk, A token and P token are all empty; any one
		// present gives 1.
		if(TextUtils.isEmpty(info.getYktk()) && TextUtils.isEmpty(info.getAToken()) && TextUtils.isEmpty(info.getPToken())) {
			PlayerUtParams.getInstance().login = 0;
		} else {
			PlayerUtParams.getInstance().login = 1;
		}
		// Video type 1 maps to pt 0, 2 to pt 1 and live, 3 to pt 2, and any other value to pt 3;
		// only types 2 and 3 store the play URL.
		if(info.getVideoType() == 1) {
			PlayerUtParams.getInstance().live = false;
			PlayerUtParams.getInstance().pt = 0;
		} else if(info.getVideoType() == 2) {
			PlayerUtParams.getInstance().live = true;
			PlayerUtParams.getInstance().pt = 1;
			PlayerUtParams.getInstance().playUrl = info.getVideoUri();
		} else if(info.getVideoType() == 3) {
			PlayerUtParams.getInstance().live = false;
			PlayerUtParams.getInstance().pt = 2;
			PlayerUtParams.getInstance().playUrl = info.getVideoUri();
		} else {
			PlayerUtParams.getInstance().live = false;
			PlayerUtParams.getInstance().pt = 3;
		}
		// Sent last, so the play-request hit carries the session id and all fields set above.
		reportPlayRequest();
	}
	
	public void onSourceReady(IVideo player) {
		readyTime = System.currentTimeMillis();
	}

	/**
	 * Stores program and user details on the shared parameters; the time stamp is kept only in
	 * infoTime.
	 */
	public void onVideoInfo(IVideo player, OttVideoInfo info) {
		infoTime = System.currentTimeMillis();
		// The album id falls back to the show id when the program id is empty.
		if (!TextUtils.isEmpty(info.getProgramId())) {
			PlayerUtParams.getInstance().albumId = info.getProgramId();
		} else {
			PlayerUtParams.getInstance().albumId = info.getShowId();
		}
		PlayerUtParams.getInstance().showId = info.getShowId();
		PlayerUtParams.getInstance().feeView = !info.isFree();
		PlayerUtParams.getInstance().trial = info.isPreview();
		PlayerUtParams.getInstance().freeTime = info.getPreviewTime();
		PlayerUtParams.getInstance().userId = info.getUserId();
		PlayerUtParams.getInstance().ytId = info.getUserId();
		PlayerUtParams.getInstance().member = info.isVip();
	}

	private void onRequestStart(IVideo player) {
		requestTime = System.currentTimeMillis();
	}

	/**
	 * First-frame cost is measured here as prepared time minus start time, for example a start at
	 * 1000 and prepared at 3500 gives 2500 ms; it is taken only once and only after a start was
	 * recorded.
	 */
	private void onPrepared(IVideo player) {
		preparedTime = System.currentTimeMillis();
		if (firstFrameCost <= 0 && startTime > 0) {
			firstFrameCost = (int) (preparedTime - startTime);
		}
		preparedFlag = true;
		reportPrepared();
	}
	
	/**
	 * Counts a pause and opens a pause interval; a pause is logged in seekInfo as a pair whose two
	 * positions are equal.
	 */
	private void onPause(IVideo player) {
		pauseCount++;
		pauseStartTime = System.currentTimeMillis();
		paused = true;
		int pos = player.getCurrentPosition();
		if(TextUtils.isEmpty(seekInfo)) {
			seekInfo = pos + "&" + pos;
		} else {
			seekInfo += "|" + pos + "&" + pos;
		}
	}

	/**
	 * Start times of the current SD, HD and HD2 stretches, set by onDefinitionPlayed and closed by
	 * onPlaybackStopped.
	 */
	long sdSwitchStart = 0L;
	long hdSwitchStart = 0L;
	long hd2SwitchStart = 0L;

	/**
	 * Handles player event 3: records duration and player type, and outside ads closes any open
	 * pause, stall and definition intervals, then sends the first-frame and playing hits if still
	 * owed.
	 */
	private void onPlaybackStopped(IVideo player) {
		long now = System.currentTimeMillis();
		PlayerUtParams.getInstance().videoAllTime = player.getDuration();
				
		// During an ad the player duration is kept as the ad duration.
		if(player.isAdPlaying()) {
			adStats.duration = player.getDuration() + "";
		}
		
		MediaPlayer.Type videoPlayerType = player.getMediaPlayerType();

		// The ADO player maps to pst 2, the DNA player to pst 4 and any other type to 0.
		if (videoPlayerType == MediaPlayer.Type.ADO_PLAYER) {
			PlayerUtParams.getInstance().pst = 2;
		} else if(videoPlayerType == MediaPlayer.Type.DNA_PLAYER) {
			PlayerUtParams.getInstance().pst = 4;
		}else {
			PlayerUtParams.getInstance().pst = 0;
		}

		if (player.isAdPlaying()) {
			PlayerUtParams.getInstance().adPlay = true;
		} else {
			PlayerUtParams.getInstance().adPlay = false;
			// The first non-ad event 3 fixes the start of the play window if nothing set it
			// earlier.
			if (playStartTime <= 0) {
				playStartTime = now;
			}
			// Adds the open pause to the total, for example a pause opened at 5000 and closed at
			// 8000 adds 3000 ms.
			if (paused && pauseStartTime > 0) {
				pauseTimeLen += (int) ((now - pauseStartTime));
				pauseStartTime = 0L;
			}
			paused = false;
			// A stall that began during a seek or a definition change is not reported to VPM as an
			// impairment end; a definition change is closed instead and its flag cleared.
			if(catonActive && catonStartTime > 0) {
				catonDuration += now - catonStartTime;
				catonStartTime = 0L;
				if(!seeking && !definitionSwitched) {
					VpmLogManager.getInstance().onImpairmentEnd();
				}
				if(definitionSwitched) {
					VpmLogManager.getInstance().onChangeDefinitionEnd();
					definitionSwitched = false;
				}
			}
			catonActive = false;
			
			if(seeking) {
			}
			seeking = false;
			
			
			// Only one stretch is closed, chosen in SD, HD, HD2 order, and all three starts are
			// then zeroed, so a stretch is counted once.
			if(sdSwitchStart > 0) {
				sdDuration = (int)(sdDuration + now - sdSwitchStart);
			} else if(hdSwitchStart > 0) {
				hdDuration = (int)(hdDuration + now - hdSwitchStart);
			} else if(hd2SwitchStart > 0) {
				hd2Duration = (int)(hd2Duration + now - hd2SwitchStart);
			}
			sdSwitchStart = 0L;
			hdSwitchStart = 0L;
			hd2SwitchStart = 0L;

			// Keeps the first playback position seen, so later events do not overwrite it.
			if(videoTime <= 0) {
				videoTime = player.getCurrentPosition();
			}
			if (firstPlayPending) {
				reportFirstFrame();
			}
		}
		// The playing-status hit goes out on the first event 3 of a session, ad or not.
		if (!statusSent) {
			statusSent = true;
			reportPlaying();
		}
	}

	/**
	 * Counts a seek, opens a seek interval, logs the current position and target in seekInfo and
	 * tells VPM a seek began.
	 */
	public void onSeekStart(IVideo player, int msec) {
		draftCount++;
		seeking = true;
		seekStartTime = System.currentTimeMillis();
		int pos = player.getCurrentPosition();
		if(TextUtils.isEmpty(seekInfo)) {
			seekInfo = pos + "&" + msec;
		} else {
			seekInfo += "|" + pos + "&" + msec;
		}
		VpmLogManager.getInstance().onSeekStart();
	}

	/**
	 * Seek time is added only if a seek was opened with a start time; VPM is told only when it
	 * still thinks a seek is running.
	 */
	public void onSeekEnd(IVideo player) {
		if(seeking && seekStartTime > 0) {
			seekDuration += System.currentTimeMillis() - seekStartTime;
		}
		if(VpmLogManager.getInstance().isSeeking()) {
			VpmLogManager.getInstance().onSeekEnd();
		}
		seeking = false;
	}

	/**
	 * A stall counts only after the play window has started or during a seek; earlier stalls are
	 * ignored.
	 */
	public void onCaton(IVideo player) {
		if (playStartTime > 0 || seeking) {
			catonActive = true;
			catonCount++;
			// 以5分钟为一段记录卡顿所在区段
			int section = player.getCurrentPosition() / 1000 / 60 / 5;
			// For example a position of 1380000 ms is 23 minutes, giving section 4; sections are
			// joined with ";".
			if(TextUtils.isEmpty(catonArea)) {
				catonArea = "" + section;
			} else {
				catonArea += ";" + section;
			}
			catonStartTime = System.currentTimeMillis();
			// The header is replaced at every stall, so the play-end report carries the last one.
			httpHeader = player.getHttpHeader();
			if(OTTPlayer.isDebug()) {
				Logger2.debug("OTT-UtManager", "http_header=" + httpHeader);
			}
			VpmLogManager.getInstance().onImpairmentStart(player.getCurrentPosition());
		}
	}

	/**
	 * Closes a pending session as completed: fills missing times and position, sends the first
	 * frame if still owed, then the play-end and play-stats hits; a second call sends nothing.
	 */
	public void onPlayReady(IVideo player) {
		if (sessionPending) {
			completed = true;
			if (playStartTime <= 0) {
				playStartTime = System.currentTimeMillis();
			}
			if(playEndTime <= 0) {
				playEndTime = System.currentTimeMillis(); 
			}
			if(videoTime <= 0) {
				videoTime = player.getCurrentPosition();
			}
			seeking = false;
			catonActive = false;
			seeking = false;
			if (firstPlayPending) {
				reportFirstFrame();
			}
			reportPlayEnd();
			reportPlayStats();
			sessionPending = false;
		}
	}

	/**
	 * Marks an error and closes the session: DRM error types get their own error-code hits, other
	 * codes go to the shared parameters, and the error hit and a VPM error follow while the
	 * session is pending.
	 */
	public void onError(IVideo player, IMediaError error) {
		errorFlag = true;
		if (playStartTime <= 0) {
			playStartTime = System.currentTimeMillis();
		}
		if(playEndTime <= 0) {
			playEndTime = System.currentTimeMillis(); 
		}
		if(videoTime <= 0) {
			videoTime = player.getCurrentPosition();
		}
		// All error-specific hits are sent only while a session is pending; the play-end hit below
		// runs in either case.
		if (sessionPending) {
			if (error != null) {
				ErrorType et = error.getErrorType();
				if (et == ErrorType.DRM_MAKE_URL_ERROR) {
					reportErrorCode("drmMakeUrlError", error.getCode());
				} else if (et == ErrorType.DRM_PLAY_ERROR) {
					reportErrorCode("drmPlayError", error.getCode());
				} else {
					PlayerUtParams.getInstance().setErrorCode(error.getCode());
				}
			}
			if (firstPlayPending) {
				reportFirstFrame();
			}
			// Sent even when error is null, since reportError then sends only the shared
			// parameters.
			reportError(error);
			// 预留VPM
			String url = "";
			String netSource = null;
			if(  player!=null)
				netSource = player.getNetSourceURL();
			// The VPM message is a JSON-style string: segment details when the environment info is
			// of type 1, otherwise just the player message and URL.
			if (error != null) {

				int code = error.getCode();
				int errorType = error.getExtra();
				String errorMsg = "";
				String errorReason = "";
				String cdnIp = "-1";
				if( player!=null){
					try {
						if(player instanceof OTTVideoView) {
							url = ((OTTVideoView)player).getCurrentPlayUrl();
						}
						  MediaEnvInfo info;
						if(error!=null) {
							info = error.getMediaEnvInfo();
							if(info!=null){
								// Info type 1 carries TS download details, and its IP becomes the
								// CDN IP; any other type reports -1.
								if(info.getInfoType() == 1){
									StringBuilder sb = new StringBuilder();
									if (!TextUtils.isEmpty("")) {
										sb.append("{\"msg\":\"" + player.getErrorMsg() + "\",");
									} else {
										sb.append("{");
									}
									if(!TextUtils.isEmpty(url)) {
										sb.append( "\"p_u\":\"" + url + "\","); 
									}
									sb.append( "\"ts_d_info_type\":\"" + info.getInfoType() + "\",");
									sb.append( "\"ts_d_error_code\":\"" + info.getErrorCode() + "\",");
									sb.append( "\"ts_d_error_index\":\"" + info.getErrorIndex() + "\",");
									sb.append( "\"ts_d_retry_count\":\"" + info.getRetryCount() + "\",");
									sb.append( "\"ts_d_ip\":\"" + info.getIp() + "\",");
									sb.append( "\"ts_d_error_bw\":\"" + info.getErrorBw() + "\"");
									sb.append("}");
							    	cdnIp = info.getIp();
							    	errorMsg = sb.toString();
								}else {
									cdnIp= "-1";
								}
							}
						}

						// Fallback message, for example a message timeout and no URL gives
						// {"msg":"timeout"}.
						if (TextUtils.isEmpty(errorMsg)) {
							StringBuilder sb = new StringBuilder();
							sb.append("{\"msg\":").append("\"").append(player.getErrorMsg());
							sb.append(TextUtils.isEmpty(url) ? "\"}" : ("\", \"p_u\":" + "\"" + url + "\"}"));
							errorMsg = sb.toString();
						}
						errorReason = player.getErrorReason();
						
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else{
					cdnIp= "-1";
					errorReason = "";
					errorMsg = "";
					url = "";
				}
				// Some codes are filtered out before VPM sees them; the UT error hit above is sent
				// regardless.
				if(shouldReportError(code, errorType)) {
					VpmLogManager.getInstance().onVideoError(code, errorMsg, errorType, errorReason, cdnIp, url, netSource);
				}
			}
		}
		reportPlayEnd();
		sessionPending = false;
	}
	
	/**
	 * Returns false for codes whose value divided by 10000 is 20100 with a remainder modulo
	 * 201000000 from 1000 to 4999, and for code 32; for example 201001234 gives remainder 1234 and
	 * is dropped, while 201000500 is kept.
	 */
	private boolean shouldReportError(int code, int errorType) {
		if(code/10000 == 20100) {
			int subCode = code % 201000000;
			if (subCode >= 1000 && subCode < 5000) {
				return false;
			}
		}
		if(code == 32) {
			return false;
		}
		return true;
	}

	/**
	 * Counts a play at definition 1, 2 or 3 and opens its stretch; other definitions are not
	 * counted.
	 */
	public void onDefinitionPlayed(IVideo player, int definition) {
		long now = System.currentTimeMillis();
		if(definition == 1) {
			playSdTimes++;
			sdSwitchStart = now;
		} else if(definition == 2) {
			playHdTimes++;
			hdSwitchStart = now;
		} else if(definition == 3) {
			playHd2Times++;
			hd2SwitchStart = now;
		}
	}

	/**
	 * Updates the reported definition, mode and bitrate; VPM hears of a change only when the value
	 * really differs from the last one.
	 */
	public void onDefinitionChanged(IVideo player, boolean fromUser, int definition) {
		definitionSwitched = this.definition != definition;
		this.definition = definition;
		PlayerUtParams.getInstance().definition = this.definition;
		PlayerUtParams.getInstance().playMode = this.definition == 5 ? "auto" : "fix";
		PlayerUtParams.getInstance().bitrate = formatDefinition(definition);
		PlayerUtParams.getInstance().videoFormat = definition + 1;
		if(definitionSwitched) {
			VpmLogManager.getInstance().onChangeDefinitionStart();
		}
	}

	/**
	 * Labels definitions 0 to 4 as LD, SD, HD, UD and 4K and any other value as HLS, joined to the
	 * codec; for example 2 with h264 gives HD_h264.
	 */
	private String formatDefinition(int definition) {
	    String result;
	    if(definition==0){
	        result = "LD"+"_"+videoCodec;
        }else if(definition==1){
            result = "SD"+"_"+videoCodec;
        }else if(definition==2){
            result = "HD"+"_"+videoCodec;
        }else if(definition==3){
            result = "UD"+"_"+videoCodec;
        }else if(definition==4){
            result = "4K"+"_"+videoCodec;
        }else{
            result = "HLS"+"_"+videoCodec;
        }
	    return result;
	}

	/**
	 * Routes player event codes 1, 2, 3, 4 and 6 to their handlers; every other code is ignored.
	 */
	public void onPlayerEvent(IVideo player, int event) {
		switch (event) {
		case 1:
			onRequestStart(player);
			break;
		case 2:
			onPrepared(player);
			break;
		case 3:
			onPlaybackStopped(player);
			break;
		case 4:
			onPause(player);
			break;
		case 6:
			onCaton(player);
			break;
		}
	}

	/**
	 * Only the DRM make-URL and DRM play events send a hit, with event types 4002 and 4003.
	 */
	public void onDrmEvent(IVideo player, IMediaMTopInfo videoInfo, VideoEvent playerEvent) {
		if(playerEvent == VideoEvent.DRM_MAKE_URL) {
			reportEvent("4002");
		} else if(playerEvent == VideoEvent.DRM_PLAY) {
			reportEvent("4003");
		}
	}
	
	/**
	 * Reopens the session for end reports; when no ad is playing, the play window starts now if it
	 * has not already.
	 */
	public void onAdStart(IVideo player, boolean adPlaying, AdSites sites) {
		sessionPending = true;
		PlayerUtParams.getInstance().adPlay = adPlaying;
		if(!adPlaying && playStartTime <= 0) {
			playStartTime = System.currentTimeMillis();
		}
	}

	/**
	 * A non-post-roll ad end with no sites closes the session as onPlayReady does, but without
	 * marking it complete; pause, stall and seek flags are cleared in every case without adding
	 * their time.
	 */
	public void onAdEnd(IVideo player, boolean postRoll, AdSites sites) {
		if (sessionPending) {
			if (!postRoll) {
				PlayerUtParams.getInstance().adPlay = false;
				if (sites == null) {
					sessionPending = false;
					if (playStartTime <= 0) {
						playStartTime = System.currentTimeMillis();
					}
					if(playEndTime <= 0) {
						playEndTime = System.currentTimeMillis(); 
					}
					if(videoTime <= 0) {
						videoTime = player.getCurrentPosition();
					}
					if (firstPlayPending) {
						reportFirstFrame();
					}
					reportPlayEnd();
					reportPlayStats();
				}
			}
		}
		paused = false;
		catonActive = false;
		seeking = false;
		
		if(postRoll) {
			adTime = System.currentTimeMillis();
		}
	}

	/**
	 * Returns an empty string for empty input and returns the input unchanged if it lacks PCDN;
	 * otherwise it keeps the text before the first comma, for example "abc,PCDN" gives "abc", or
	 * returns empty if there is no comma.
	 */
	private String stripPcdnSuffix(String s) {
		if (TextUtils.isEmpty(s)) return "";
		if (!s.contains("PCDN")) return s;
		if (s.contains(",")) {
			return s.substring(0, s.indexOf(","));
		} else {
			return "";
		}
	}

	/**
	 * Reads segment timing from either of two InfoExtend types, updates the CDN IP and, for
	 * records of kind 0, stores the segment values and adds to the shared TS count and length.
	 */
	public void onRequestTs(IVideo player, Object obj) {
		if (obj instanceof com.youku.aliplayercore.media.extend.InfoExtend || obj instanceof com.yunos.adoplayer.aidl.InfoExtend) {
			long bitRate, sendTime, btimeFirst, btimeLast, cost, length;
			String traceId = "";
			if (obj instanceof com.youku.aliplayercore.media.extend.InfoExtend) {
				InfoExtend mInfo = (InfoExtend) obj;
				bitRate = mInfo.getTsBitRate();
				sendTime = mInfo.getTsFirstSendTime();
				btimeFirst = mInfo.getTsFirstBackTime();
				btimeLast = mInfo.getTsLastBackTime();
				cost = mInfo.getTsDuration();
				length = mInfo.getTsLength();
				String ts_ip = mInfo.getTsIp();
				if (OTTPlayer.isDebug()) {
					Logger2.debug("OTT-UtManager", "onRequestTs tsIp=" + ts_ip);
				}
				PlayerUtParams.getInstance().cdnIp = stripPcdnSuffix(ts_ip);
			} else {
				com.yunos.adoplayer.aidl.InfoExtend mInfo = (com.yunos.adoplayer.aidl.InfoExtend) obj;
				bitRate = mInfo.getTsBitRate();
				sendTime = mInfo.getTsFirstSendTime();
				btimeFirst = mInfo.getTsFirstBackTime();
				btimeLast = mInfo.getTsLastBackTime();
				cost = mInfo.getTsDuration();
				length = mInfo.getTsLength();
				traceId = mInfo.getTraceId();

				String getNetSourceURL = player.getNetSourceURL();// 形如 [CDN]HTTP_DNS,IP:<ip>,PCDN
				// getNetSourceURL可能为空或不含IP，先判断再截取，避免substring抛异常
				String cdnIp = null;
				// With no usable source URL the earlier CDN IP is kept.
				if (getNetSourceURL == null || getNetSourceURL.equals("") || getNetSourceURL.contains("IP:") == false) {
					Logger2.error("OTT-UtManager", "onRequestTs:getNetSourceURL null===");
				} else {
					// Takes the text between "IP:" and the next comma after it, or up to the end
					// when there is none.
					int ipStart = getNetSourceURL.indexOf("IP:") + 3;
					int ipEnd = getNetSourceURL.indexOf(",", ipStart);
					cdnIp = getNetSourceURL.substring(ipStart,
					        ipEnd < 0 ? getNetSourceURL.length() : ipEnd);
				}
				if (!TextUtils.isEmpty(cdnIp)) {
					PlayerUtParams.getInstance().cdnIp = cdnIp;
				}
			}   
			if (OTTPlayer.isDebug()) {
				Logger2.debug("OTT-UtManager", "onRequestTs cdnIp=" + PlayerUtParams.getInstance().cdnIp);
			}  
			// 高8位为类型，低56位为数值
			int reason = (int) (bitRate >> 56);
			// Shifting left then right by 8 keeps the low 56 bits but repeats bit 55 into the top
			// byte; for example 0x0000000000001F40 gives kind 0 and value 8000.
			long bitRateValue = bitRate << 8;
			bitRateValue = bitRateValue >> 8;
			// Records of any other kind are dropped without changing any counter.
			switch (reason) {  
			case 0:
				tsStats.tsStartTime = bitRateValue;
				tsStats.firstBtime = btimeFirst;
				tsStats.lastBtime = btimeLast;
				tsStats.sendTime = sendTime;
				tsStats.duration = cost;
				tsStats.length = length;
				tsStats.traceId = traceId;
				PlayerUtParams.getInstance().tsCount++;
				PlayerUtParams.getInstance().tsLength += length;
				// The per-segment hit is sent only when definitionLevel is 2; the counters grow in
				// every case.
				if(definitionLevel == 2) {
					reportTsStats();
				}
				break;
			}
		}
	}
	
	/**
	 * Sends the stop hit once per started session.
	 */
	public void onRelease(IVideo player) {
		if (started) {
			reportStopPlayback();
			started = false;
		}
	}

	// --------------------UT Event---------------------------//

	/**
	 * 19999，播放请求
	 */
	private void reportPlayRequest() {
		HashMap<String, String> map = new HashMap<String, String>();
		PlayerUtParams.getInstance().fillMap("19999", map);
		try {
			// The listener runs inside the try, so an exception it throws skips the UT send for
			// that hit; the other report methods that notify a listener share this.
			if (listener != null) {
				listener.onPlayerEvent(19999, map);
			}
			UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder(pageName, 19999,
					"ott_player_play_request", PlayerUtParams.getInstance().sessionId, null, map);
			sendUt(builder);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 19999，播放prepared状态
	 */
	private void reportPrepared() {
		HashMap<String, String> map = new HashMap<String, String>();
		PlayerUtParams.getInstance().fillMap("19999", map);
		try {
			if (listener != null) {
				listener.onPlayerEvent(19999, map);
			}
			UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder(pageName, 19999,
					"ott_player_onprepared", PlayerUtParams.getInstance().sessionId, null, map);
			sendUt(builder);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 19999，播放playing状态
	 */
	private void reportPlaying() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("video_time", String.valueOf(videoTime));
		PlayerUtParams.getInstance().fillMap("19999", map);
		try {
			if (listener != null) {
				listener.onPlayerEvent(19999, map);
			}
			UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder(pageName, 19999,
					"ott_player_status_playing", PlayerUtParams.getInstance().sessionId, null, map);
			sendUt(builder);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 19999，调用Stop后上报
	 */
	private void reportStopPlayback() {
		// Fills any missing window ends, then sends them in seconds with the completion, prepared
		// and error flags.
		HashMap<String, String> map = new HashMap<String, String>();
		PlayerUtParams.getInstance().fillMap("19999", map);
		if (playStartTime <= 0L) {
			playStartTime = System.currentTimeMillis();
		}
		if (playEndTime <= 0L) {
			playEndTime = System.currentTimeMillis();
		}
		
		map.put("play_start_time", String.valueOf(playStartTime / 1000L));
		map.put("play_end_time", String.valueOf(playEndTime / 1000L));
		map.put("video_time", String.valueOf(videoTime));
		map.put("complete", completed ? "1" : "0");
		map.put("has_onprepared", preparedFlag ? "1" : "0");
		map.put("has_onerror", errorFlag ? "1" : "0");
		try {
			if (listener != null) {
				listener.onPlayerEvent(19999, map);
			}
			UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder(pageName, 19999,
					"ott_player_stopplayback", PlayerUtParams.getInstance().sessionId, null, map);
			sendUt(builder);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 发送UT，采集首帧时长
	 */
	private void reportFirstFrame() {
		// Cleared before sending, so a failed send still counts as the session's first frame.
		firstPlayPending = false;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("cost", String.valueOf(firstFrameCost));
		map.put("video_time", String.valueOf(videoTime));
		PlayerUtParams.getInstance().fillMap("2001", map);
		try {
			if (listener != null) {
				listener.onPlayerEvent(12002, map);
			}
			UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder(pageName, 12002, PlayerUtParams.getInstance().videoIdText,
					PlayerUtParams.getInstance().sessionId, null, map);
			sendUt(builder);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 播放质量的相关信息
	 */
	private void reportPlayEnd() {
		// Builds the quality summary: window times in seconds, pause, seek and stall totals and
		// the flags, closing any open pause first.
		if (playStartTime <= 0L) {
			playStartTime = System.currentTimeMillis();
		}
		if (playEndTime <= 0L) {
			playEndTime = System.currentTimeMillis();
		}

		if(paused && pauseStartTime > 0L) {
			pauseTimeLen += System.currentTimeMillis() - pauseStartTime;
			pauseStartTime = 0L;
		}
		paused = false;

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("buffer_time_len", String.valueOf(firstFrameCost));
		map.put("ping_rtt", "");
		map.put("ping_loss", "");
		map.put("http_header", httpHeader);
		map.put("total_caton_dur", String.valueOf(catonDuration));
		map.put("play_start_time", String.valueOf(playStartTime / 1000L));
		map.put("play_end_time", String.valueOf(playEndTime / 1000L));
		map.put("draft_time_len", String.valueOf(draftTimeLen));
		map.put("draft_cnt", String.valueOf(draftCount));

		map.put("pause_time_len", String.valueOf(pauseTimeLen));
		map.put("pause_cnt", String.valueOf(pauseCount));

		map.put("video_time", String.valueOf(videoTime));

		map.put("caton_cnt", String.valueOf(catonCount));
		map.put("caton_area", catonArea);
		map.put("complete", completed ? "1" : "0");
		map.put("has_onprepared", preparedFlag ? "1" : "0");
		map.put("has_onerror", errorFlag ? "1" : "0");
		PlayerUtParams.getInstance().fillMap("2008", map);
		try {
			if (listener != null) {
				listener.onPlayerEvent(12003, map);
			}
			// The window length in milliseconds goes as the hit's third argument, for example
			// 12000 to 57000 gives 45000.
			int behaviorCost = (int) (playEndTime - playStartTime);
			UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder(pageName, 12003, PlayerUtParams.getInstance().videoIdText,
					PlayerUtParams.getInstance().sessionId, String.valueOf(behaviorCost), map);
			sendUt(builder);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 播放的相关错误信息
	 * 
	 * @param error
	 *            当前错误
	 */
	private void reportError(IMediaError error) {
		// Error fields are added only for a non-null error; the network flag is checked at send
		// time.
		HashMap<String, String> map = new HashMap<String, String>();
		if (error != null) {

			map.put("error_code", String.valueOf(error.getCode()));
			map.put("error_msg", error.getErrorMsg());
			map.put("error_reason", error.getErrorReason());
			map.put("error_type", String.valueOf(error.getErrorType()));
			map.put("error_extra", String.valueOf(error.getExtra()));
			map.put("network_available", NetworkManager.isNetworkAvailable(OTTPlayer.getAppContext()) ? "1" : "0");
			map.put("has_onprepared", preparedFlag ? "1" : "0");
		}
		PlayerUtParams.getInstance().fillMap("4001", map);
		try {
			if (listener != null) {
				listener.onPlayerEvent(12010, map);
			}
			UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder(pageName, 12010, PlayerUtParams.getInstance().videoIdText,
					PlayerUtParams.getInstance().sessionId, null, map);
			sendUt(builder);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends the per-definition counts and durations, seekInfo and total seek time, using the same
	 * event id as the DRM and error-code hits.
	 */
	private void reportPlayStats() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("play_sd_times", String.valueOf(playSdTimes));
		map.put("play_hd_times", String.valueOf(playHdTimes));
		map.put("play_hd2_times", String.valueOf(playHd2Times));
		map.put("playerinfo", playerInfo);
		map.put("seekinfo", seekInfo);
		map.put("play_sd_duration", String.valueOf(sdDuration));
		map.put("play_hd_duration", String.valueOf(hdDuration));
		map.put("play_hd2_duration", String.valueOf(hd2Duration));
		map.put("seek_duration", String.valueOf(seekDuration));

		PlayerUtParams.getInstance().fillMap("4001", map);
		try {
			if (listener != null) {
				listener.onPlayerEvent(12008, map);
			}
			UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder(pageName, 12008, PlayerUtParams.getInstance().videoIdText,
					PlayerUtParams.getInstance().sessionId, null, map);
			sendUt(builder);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 4002、4003上报
	 * 
	 * @param eventType
	 */
	private void reportEvent(String eventType) {
		HashMap<String, String> map = new HashMap<String, String>();
		PlayerUtParams.getInstance().fillMap(eventType, map);
		try {
			if (listener != null) {
				listener.onPlayerEvent(12008, map);
			}
			UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder(pageName, 12008, PlayerUtParams.getInstance().videoIdText,
					PlayerUtParams.getInstance().sessionId, null, map);
			sendUt(builder);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 上报errorCode
	 * 
	 * @param eventType
	 */
	private void reportErrorCode(String eventType, int errorCode) {
		// The error code goes under errorCode and the event type names the shared parameter set.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("errorCode", String.valueOf(errorCode));
		PlayerUtParams.getInstance().fillMap(eventType, map);
		try {
			if (listener != null) {
				listener.onPlayerEvent(12008, map);
			}
			UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder(pageName, 12008, PlayerUtParams.getInstance().videoIdText,
					PlayerUtParams.getInstance().sessionId, null, map);
			sendUt(builder);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Maps level to statusId, signal to extra and temperature to errorCode under parameter set
	 * 4004.
	 */
	public void reportDeviceStatus(String deviceId, int level, int signal, int temperature) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("deviceId", deviceId);
		map.put("statusId", String.valueOf(level));
		map.put("extra", String.valueOf(signal));
		map.put("errorCode", String.valueOf(temperature));
		PlayerUtParams.getInstance().fillMap("4004", map);
		try {
			if (listener != null) {
				listener.onPlayerEvent(12008, map);
			}
			UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder(pageName, 12008, PlayerUtParams.getInstance().videoIdText,
					PlayerUtParams.getInstance().sessionId, null, map);
			sendUt(builder);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onAdLoaded(AdSites sites) {
	}

	public void onAdCleared(AdSites sites) {
	}
	
	/**
	 * Shared parameters are added first and the segment fields after them.
	 */
	private void reportTsStats() {
		HashMap<String, String> map = new HashMap<String, String>();
		PlayerUtParams.getInstance().fillMap("3005", map);
		tsStats.fillMap( map);
		try {
			if (listener != null) {
				listener.onPlayerEvent(12006, map);
			}
			UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder(pageName, 12006, PlayerUtParams.getInstance().videoIdText,
					PlayerUtParams.getInstance().sessionId, null, map);
			sendUt(builder);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adds the block time and the ad statistics for the current ad sites to the shared parameters.
	 */
	public void reportAdBlock(long blockTime) {
		HashMap<String, String> map = new HashMap<String, String>();
		PlayerUtParams.getInstance().fillMap("19999", map);
		map.put("block_time", String.valueOf(blockTime));
		AdSites sites = TopAdDataManager.getInstance().getAdSites();
		adStats.fillMap(sites, map);
		try {
			if (listener != null) {
				listener.onPlayerEvent(19999, map);
			}
			UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder(pageName, 19999,
					"ott_player_ad_block", PlayerUtParams.getInstance().sessionId, null, map);
			sendUt(builder);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void reportAdBlockSkip() {
		HashMap<String, String> map = new HashMap<String, String>();
		PlayerUtParams.getInstance().fillMap("19999", map);
		AdSites sites = TopAdDataManager.getInstance().getAdSites();
		adStats.fillMap(sites, map);
		try {
			if (listener != null) {
				listener.onPlayerEvent(19999, map);
			}
			UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder(pageName, 19999,
					"ott_player_ad_block_skip", PlayerUtParams.getInstance().sessionId, null, map);
			sendUt(builder);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Segment error fields are added only when info is present; a null info still sends the shared
	 * parameters.
	 */
	public void reportTsError(MediaEnvInfo info) {
		HashMap<String, String> map = new HashMap<String, String>();
		PlayerUtParams.getInstance().fillMap("19999", map);
		if (info!=null) {  
			map.put("ts_d_info_type", String.valueOf(info.getInfoType()));
			map.put("ts_d_error_code", String.valueOf(info.getErrorCode()));
			map.put("ts_d_error_index", String.valueOf(info.getErrorIndex()));
			map.put("ts_d_retry_count", String.valueOf(info.getRetryCount()));
			map.put("ts_d_ip", String.valueOf(info.getIp()));
			map.put("ts_d_error_bw", String.valueOf(info.getErrorBw()));
		}
		try {
			if (listener != null) {
				listener.onPlayerEvent(19999, map);
			}
			UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder(pageName, 19999,
					"ott_player_skip_ts_error", PlayerUtParams.getInstance().sessionId, null, map);
			sendUt(builder);
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}
	
	public void reportTsProxy(TsProxyManager.TsProxyInfo tsProxyInfo) {
		HashMap<String, String> map = new HashMap<String, String>();
		PlayerUtParams.getInstance().fillMap("19999", map);
		if(tsProxyInfo!=null){
			// The proxy type is the request status number, or an empty string when there is no
			// request result.
			map.put("ts_proxy_type", String.valueOf(  tsProxyInfo.getRequestResult() !=null ?  (Object) Integer.valueOf(tsProxyInfo.getRequestResult().getRequestStatus()):""));
			map.put("ts_proxy_type_desc", String.valueOf(  tsProxyInfo.getRequestResult() !=null ?  tsProxyInfo.getRequestResult().getDescription():""));
			map.put("ts_proxy_extra", tsProxyInfo.getProxyExtra());
			map.put("ts_d_error_code",tsProxyInfo.getErrorCode());
			map.put("ts_d_ip",tsProxyInfo.getIp());
			map.putAll( tsProxyInfo.getExtraParams());
		}
		try {
			 
			UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder(pageName, 19999,
					"ott_player_ts_proxy_statics", PlayerUtParams.getInstance().sessionId, null, map);
			sendUt(builder);
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}
	
	/**
	 * The extra map is copied over the shared parameters, so its keys replace any of the same
	 * name.
	 */
	public void reportTsProxyUsed( int type,HashMap<String, String> extraMap) {
		HashMap<String, String> map = new HashMap<String, String>();
		PlayerUtParams.getInstance().fillMap("19999", map);
		map.put("ts_proxy_used_type", String.valueOf( type ));
		map.putAll( extraMap);
		try {
			UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder(pageName, 19999,
					"ott_player_ts_proxy_used_statics", PlayerUtParams.getInstance().sessionId, null, map);
			sendUt(builder);
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}
	
	
	/**
	 * Adds the given statistics, then the current position and player type when a player is given.
	 */
	public void reportAvSync(IVideo player, TsStats stats ) {
		HashMap<String, String> map = new HashMap<String, String>();
		PlayerUtParams.getInstance().fillMap("19999", map);
		if (stats!=null) {
			stats.fillMap(map);
		}
		if (player!=null) {
			map.put("video_pos", String.valueOf(player.getCurrentPosition()));
			map.put("player_type", "" + player.getMediaPlayerType());
		}
		try {
			final UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder(pageName, 19999,
					"ott_player_av_sync_detect", PlayerUtParams.getInstance().sessionId, null, map);
			sendUt(builder);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sends the proxy switch result for a video id, with 1 or 0 for proxy use and switch enabling.
	 */
	public void reportProxySwitch(String uuid, int ret, boolean isHit,
			boolean enableProxySwitch) {
		HashMap<String, String> map = new HashMap<String, String>();
		PlayerUtParams.getInstance().fillMap("19999", map);
		map.put("video_id", uuid);
		map.put("error_code", String.valueOf(ret));
		map.put("use_proxy", isHit ? "1" : "0");
		map.put("enable_proxy_switch", enableProxySwitch ? "1" : "0");
		try {
			UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder(pageName, 19999,
					"ott_player_proxy_switch", PlayerUtParams.getInstance().sessionId, null, map);
			sendUt(builder);
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}
	
	public void reportProxySwitchError(String uuid, int ret, boolean isHit) {
		HashMap<String, String> map = new HashMap<String, String>();
		PlayerUtParams.getInstance().fillMap("19999", map);
		map.put("video_id", uuid);
		map.put("error_code", String.valueOf(ret));
		map.put("use_proxy", isHit ? "1" : "0");
		try {
			
			UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder(pageName, 19999,
					"ott_player_proxy_switch_error", PlayerUtParams.getInstance().sessionId, null, map);
			sendUt(builder);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sends the four cloud config error strings on top of the shared parameters.
	 */
	public void reportCloudConfigError(String  code, String  msg, String  sub_code, String  sub_msg) {
		HashMap<String, String> map = new HashMap<String, String>();
		PlayerUtParams.getInstance().fillMap("19999", map);
	 
		map.put("code", code);
		map.put("msg", msg);
		map.put("sub_code", sub_code);
		map.put("sub_msg", sub_msg);
		map.put("sub_msg", sub_msg);
		map.put("sub_msg", sub_msg);
		try {
	
			UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder(pageName, 19999,
					"ott_player_cloud_config_error", PlayerUtParams.getInstance().sessionId, null, map);
			sendUt(builder);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 真正发UT地方
	 * 
	 * @param builder
	 */
	private void sendUt(UTHitBuilders.UTHitBuilder builder) {
		// The built property map is both logged and sent, so debug output shows exactly what was
		// sent.
		Map<String, String> properties = builder.build();
		if(debugEnabled) {
			StringBuilder sb = new StringBuilder();
			String pageName = properties.get("PAGE");
			String eventId = properties.get("EVENTID");
			String videoId = properties.get("ARG1");
			String sessionId = properties.get("ARG2");
			sb.append("pageName=").append(pageName).append("|");
			sb.append("eventId=").append(eventId).append("|");
			sb.append("videoId=").append(videoId).append("|");
			sb.append("session_id=").append(sessionId).append("|");
			for(String field : properties.keySet()) {
				sb.append(field).append("=").append(properties.get(field)).append("|");
			}
			LongLogUtils.logLongInfo("OTT-UtManager", "sendUTBuilder:" + sb.toString());
		}
		// Hits go to the tracker for the player's UT app key.
		UTTracker tracker = UTAnalytics.getInstance().getTrackerByAppkey(OTTPlayer.getUTAppKey());
		tracker.send(properties);
	}
	
	public void setListener(OnPlayerUTListener listener) {
		this.listener = listener;
	}

	public OnPlayerUTListener getListener() {
		return listener;
	}
}
