/*
 * Wraps a native multi-source player so one instance can play a current data source while
 * preloading another, and can park a source with hold and bring it back with resume. Native
 * sources are told apart by integer ids; activeDataSourceId chooses which one later native calls
 * act on, and the id fields decide which native callbacks reach the app listeners. setDataSource
 * must come before preLoadDataSource, and resume needs hold followed by setDataSource. Most
 * methods lock on the class object, and UT events are begun and ended around setDataSource,
 * prepare, first frame, stop and errors.
 */
package com.youku.aliplayercore.impl;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.youku.aliplayercommon.moduletype.ModuleCode2SDKCode;
import com.youku.aliplayercommon.moduletype.ModuleType;
import com.youku.aliplayercommon.ut.model.EventInfoMap;
import com.youku.aliplayercommon.utils.LogUtils;
import com.youku.aliplayercore.AliPlayerCore;
import com.youku.aliplayercore.AliPlayerCoreNative;
import com.youku.aliplayercore.exception.AliPlayerCoreException;
import com.youku.aliplayercore.media.extend.InfoExtend;
import com.youku.aliplayercore.media.extend.SubtitleData;
import com.youku.aliplayercore.media.extend.TimedText;
import com.youku.aliplayercore.model.OutputParameterParcel;
import com.youku.aliplayercore.moduletype.ApcModuleType;
import com.youku.aliplayercore.ut.ApcUtHelper;
import com.youku.aliplayercore.ut.model.ApcContext;
import com.youku.aliplayercore.ut.model.TsErrorInfo;
import com.youku.aliplayercore.utils.ApcLog;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 视频解码能力实现
 */
public class AliPlayerCoreImpl implements AliPlayerCore {

    private static final String TAG = "Ap_Core_" + AliPlayerCoreImpl.class.getSimpleName();

    /**
     * Sentinel shared by every data-source id field; each check against it decides whether a
     * current, preloaded, held or resumable source exists.
     */
    private final int INVALID_DATA_SOURCE_ID = -1;

    private AliPlayerCoreNative mediaPlayer;
    /**
     * Id of the source the app is playing; onError only forwards errors whose id matches it, and
     * stop and reset clear it.
     */
    private int curDataSourceId = INVALID_DATA_SOURCE_ID;
    private String curUrl = "";
    private AliPlayerCore.OnVideoSizeChangedListener mVideoSizeChangedListener;

    /**
     * URL string of the pending preload; setDataSource with an identical string adopts the
     * preloaded source instead of adding a new one.
     */
    private String preLoadUrl = "";
    /**
     * URL captured by hold; preLoadDataSource and setDataSource reject this exact string until
     * cancelHold, resume or resetCurDataSourceEnv clears it.
     */
    private String holdUrl = "";
    /**
     * Latest TS segment info from onInfoExtend, copied into error reports by reportOnError and
     * cleared with the current-source state.
     */
    private InfoExtend curInfoExtend = null;
    private int preLoadDataSourceId = INVALID_DATA_SOURCE_ID;
    /**
     * Id of the last source whose native onPrepared fired; prepareAsync and prepare compare it
     * with the preload id to tell whether the preload had already finished preparing.
     */
    private int onPreparedDataSourceId = INVALID_DATA_SOURCE_ID;
    /**
     * Id of a preloaded source the app asked to prepare before native preparation ended; the
     * native onPrepared for this id then delivers the deferred callback.
     */
    private int prepareFinishedDataSourceId = INVALID_DATA_SOURCE_ID;
    /**
     * Id parked by hold; it is not cleared by stop or reset, only by cancelHold and resume.
     */
    private int holdDataSourceId = INVALID_DATA_SOURCE_ID;

    /**
     * Set by setDataSource when a hold exists, so resume only succeeds after hold followed by
     * setDataSource.
     */
    private int needResumeDataSourceId = INVALID_DATA_SOURCE_ID;
    /**
     * Becomes true at the first frame, after which a buffering start counts as a stream block;
     * seekTo clears it so buffering caused by a seek is not reported until the next first-frame
     * info.
     */
    private boolean isAutoBuffering = false;
    /**
     * Ensures the First_Frame UT event is ended once per current source until the state is reset.
     */
    private boolean isFirstFrameComing = false;
    /**
     * When true, checkSetSoftDec adds the soft-decode header to each source added.
     */
    private boolean isSoftDec = false;

    /**
     * Leaves isSoftDec false, so no soft-decode header is added.
     */
    public AliPlayerCoreImpl(Context context) {
        ApcLog.d(TAG, "new AliPlayerCoreImpl instance");
        mediaPlayer = new AliPlayerCoreNative(context);
    }

    public AliPlayerCoreImpl(Context context, boolean isSoftDec) {

        ApcLog.d(TAG, "new AliPlayerCoreImpl instance " + isSoftDec);
        this.isSoftDec = isSoftDec;
        mediaPlayer = new AliPlayerCoreNative(context);
    }

    /**
     * Changes which native source later mediaPlayer calls act on; callers that touch a preload or
     * held source activate it, act, then switch back to curDataSourceId so the app's calls keep
     * targeting the current source.
     */
    private void activeDataSourceId(int dataSourceId) {
        ApcLog.d(TAG, "activeDataSourceId before " + mediaPlayer.getActiveDataSource());
        mediaPlayer.activeDataSource(dataSourceId);
        ApcLog.d(TAG, "activeDataSourceId after " + mediaPlayer.getActiveDataSource());
    }

    /**
     * Clears holdUrl but not holdDataSourceId, so after stop or reset the held URL may be set
     * again while the held id stays available to setDataSource and resume.
     */
    private void resetCurDataSourceEnv() {
        ApcLog.d(TAG, "resetCurDataSourceEnv");
        curDataSourceId = INVALID_DATA_SOURCE_ID;
        curUrl = "";
        isAutoBuffering = false;
        isFirstFrameComing = false;
        holdUrl = "";
        curInfoExtend = null;
    }

    /**
     * Clears every preload field, including the prepared and prepare-requested ids, so a stale id
     * cannot trigger a later onPrepared.
     */
    private void resetPreLoadDataSourceEnv() {
        ApcLog.d(TAG, "resetPreLoadDataSourceEnv");
        onPreparedDataSourceId = INVALID_DATA_SOURCE_ID;
        preLoadDataSourceId = INVALID_DATA_SOURCE_ID;
        prepareFinishedDataSourceId = INVALID_DATA_SOURCE_ID;
        preLoadUrl = "";
    }

    /**
     * Reads the size from the active source; called after a delivered preload onPrepared because
     * size callbacks for the preload id were suppressed while it was only a preload.
     */
    private void notifyVideoSizeChanged() {
        if (mVideoSizeChangedListener != null) {
            ApcLog.d(TAG, "notifyVideoSizeChanged");
            int width = mediaPlayer.getVideoWidth();
            int height = mediaPlayer.getVideoHeight();
            ApcContext.getInstance().setVideoHeight(height);
            ApcContext.getInstance().setVideoWidth(width);
            mVideoSizeChangedListener.onVideoSizeChanged(this, width, height);
        }
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
        // The lock is the class object, not the instance, so calls on all player instances in the
        // process are serialized against each other.
        synchronized (AliPlayerCoreImpl.class) {
            ApcLog.d(TAG, "setDisplay sf" + sh);
            mediaPlayer.setDisplay(sh);
        }
    }

    @Override
    public void setSurface(Surface surface) {
        synchronized (AliPlayerCoreImpl.class) {
            ApcLog.d(TAG, "setSurface surface:" + surface);
            mediaPlayer.setSurface(surface);
        }
    }

    @Override
    @TargetApi(16)
    public void setVideoScalingMode(int mode) {
        synchronized (AliPlayerCoreImpl.class) {
            mediaPlayer.setVideoScalingMode(mode);
        }
    }

    /**
     * Adds the preload as a second native source and starts preparing it while the current source
     * stays active, so the app keeps controlling playback of the current one.
     */
    @Override
    public void preLoadDataSource(Context context, Uri uri, Map<String, String> headers)
            throws IOException, AliPlayerCoreException {
        synchronized (AliPlayerCoreImpl.class) {
            ApcLog.markMilestoneLog(TAG, "preLoadDataSource");
            // A held URL can only come back through resume, so preloading it is refused.
            if (holdUrl.equals(uri.toString())) {
                // 状态挂起时 没有preload 意义
                ApcLog.d(TAG, "preLoadDataSource uri has hold, holdUrl ", holdUrl);
                throw new AliPlayerCoreException(
                        AliPlayerCoreException.AliPlayerCoreErrorCode.AliPlayerCore_PreLoadDateSource_Uri_Has_Hold_Error,
                        "");
            }
            // The current source must exist first because the preload is prepared by activating it
            // temporarily and then reactivating curDataSourceId.
            if (curDataSourceId == INVALID_DATA_SOURCE_ID) {
                // 要求先调用setDataSource后才能preLoadDataSource
                ApcLog.d(TAG,
                        "preLoadDataSource AliPlayerCore_PreLoadDateSource_Before_SetDateSource_Error");
                throw new AliPlayerCoreException(
                        AliPlayerCoreException.AliPlayerCoreErrorCode.AliPlayerCore_PreLoadDateSource_Before_SetDateSource_Error,
                        "");
            }
            preLoadUrl = uri.toString();
            ApcLog.d(TAG, "preLoadDataSource preLoadUrl ", uri.toString());
            // checkSetSoftDec may create a header map when headers is null and soft decoding is
            // on.
            preLoadDataSourceId = mediaPlayer.addDataSource(context, uri, checkSetSoftDec(headers));
            ApcLog.d(TAG, "preLoadDataSource preLoadDataSourceId ",
                    String.valueOf(preLoadDataSourceId));
            // preload事件不发送UT,preload成功后应该直接调用setDataSource
            activeDataSourceId(preLoadDataSourceId);
            // Acts on the preload because it was just activated; its native onPrepared will be
            // ignored unless the app later adopts it and asks to prepare.
            mediaPlayer.prepareAsync();
            ApcLog.d(TAG, "preLoadDataSource curDataSourceId ", String.valueOf(curDataSourceId));
            // Returns control to the current source so later calls such as start and pause are not
            // applied to the preload.
            activeDataSourceId(curDataSourceId);

        }
    }

    @Override
    public void cancelPreLoadDataSource() {
        // Calling this with no preload is a no-op apart from a log line.
        synchronized (AliPlayerCoreImpl.class) {
            if (preLoadDataSourceId == INVALID_DATA_SOURCE_ID) {
                ApcLog.d(TAG, "preLoadDataSourceId is not set, ignore cancelPreLoadDataSource");
            }
            else {

                ApcLog.markMilestoneLog(TAG, "cancelPreLoadDataSource");
                // The preload must be active for stop, reset and releaseOnly to tear down that
                // source rather than the playing one.
                activeDataSourceId(preLoadDataSourceId);
                mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer.releaseOnly();
                // Reactivates the current source before clearing the preload fields, so nothing
                // afterwards targets the released id.
                activeDataSourceId(curDataSourceId);
                resetPreLoadDataSourceEnv();
            }
        }
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers)
            throws IOException, IllegalArgumentException, SecurityException, IllegalStateException,
            AliPlayerCoreException {

        synchronized (AliPlayerCoreImpl.class) {
            ApcLog.markMilestoneLog(TAG, "setDataSource");
            // Remembers the held source as resumable; the new source added below becomes current
            // while the held one stays parked.
            if (holdDataSourceId != INVALID_DATA_SOURCE_ID) {
                needResumeDataSourceId = holdDataSourceId;
            }

            // A held URL can only return through resume, which reactivates the parked source
            // without adding a new one.
            if (holdUrl.equals(uri.toString())) {
                // 状态挂起时 只能使用resume 进行恢复数据源
                ApcLog.d(TAG, "uri has hold, holdUrl ", holdUrl);
                throw new AliPlayerCoreException(
                        AliPlayerCoreException.AliPlayerCoreErrorCode.AliPlayerCore_SetDataSource_Uri_Has_Hold_Error,
                        "");
            }
            ApcLog.d(TAG, "setDataSource uri ", uri.toString());
            // The start-time header is only logged here; a non-numeric value is silently ignored.
            if (headers != null && headers.get("datasource_start_time_ms") != null) {
                try {
                    ApcLog.d(TAG, "setDataSource and need seek to " + Integer.valueOf(headers.get(
                            "datasource_start_time_ms")));
                }
                catch (NumberFormatException e) {
                }
            }
            // If a preload exists and its URL string matches, it becomes current; otherwise it is
            // cancelled and a new source is added.
            if (preLoadDataSourceId != INVALID_DATA_SOURCE_ID) {
                if (preLoadUrl.equals(uri.toString())) {
                    ApcLog.d(TAG, "uri has preload, change curDataSourceId id to preLoadDataSourceId");
                    // Returns early with preLoadDataSourceId still set, so the next prepareAsync
                    // or prepare takes the preload path and delivers onPrepared from the existing
                    // preparation.
                    curUrl = preLoadUrl;
                    activeDataSourceId(preLoadDataSourceId);
                    curDataSourceId = preLoadDataSourceId;
                    // 直接启动新的ut
                    ApcUtHelper.sendEvent(this, "AliPlayer_Play_Start");
                    ApcUtHelper.sendEventBegin("AliPlayer_Play_End");
                    ApcUtHelper.sendEventBegin("AliPlayer_Prepared");
                    return;
                }
                else {
                    ApcLog.d(TAG, "uri not the same with preload uri, cancelPreLoadDataSource");
                    // Releases the unmatched preload before the new source is added, so at most
                    // one preload source is kept.
                    cancelPreLoadDataSource();
                }

            }
            // 直接启动新的ut
            ApcUtHelper.sendEvent(this, "AliPlayer_Play_Start");
            // Play_End is ended in stop and Prepared in the onPrepared delivery paths, so each
            // setDataSource opens one pair of timings.
            ApcUtHelper.sendEventBegin("AliPlayer_Play_End");
            ApcUtHelper.sendEventBegin("AliPlayer_Prepared");

            ApcLog.d(TAG, "before setDataSource update curDataSourceId  ",
                    String.valueOf(curDataSourceId), "preLoadDataSourceId ",
                    String.valueOf(preLoadDataSourceId), " curUrl ", curUrl);
            // The new source gets a fresh native id and becomes both current and active.
            curDataSourceId = mediaPlayer.addDataSource(context, uri, checkSetSoftDec(headers));
            activeDataSourceId(curDataSourceId);
            // Only the id is cleared; preLoadUrl and the prepared ids keep old values until
            // resetPreLoadDataSourceEnv runs.
            preLoadDataSourceId = INVALID_DATA_SOURCE_ID;
            ApcLog.d(TAG, "after setDataSource update curDataSourceId  ",
                    String.valueOf(curDataSourceId), "preLoadDataSourceId ",
                    String.valueOf(preLoadDataSourceId));

            curUrl = uri.toString();
            // Debug logging prints the URL piece by piece, split at each newline.
            if (LogUtils.enableDebug) {

                String[] urls = curUrl.split("\n");
                ApcLog.d(TAG, "--------------------");
                for (String one : urls) {
                    ApcLog.d(TAG, "" + one);
                }
                ApcLog.d(TAG, "--------------------");
            }
        }
    }

    @Override
    public void prepareAsync() throws IllegalStateException {

        // Always calls native prepareAsync on the active source, even after adopting a preload.
        // With a preload pending, prepareFinishedDataSourceId is set; if native onPrepared already
        // fired for that id, onPrepared is delivered right here on the calling thread while the
        // lock is held, else the native callback delivers it. Without a preload only the
        // First_Frame timer begins.
        synchronized (AliPlayerCoreImpl.class) {
            ApcLog.markMilestoneLog(TAG, "prepareAsync " + mediaPlayer.getActiveDataSource());
            mediaPlayer.prepareAsync();
            if (preLoadDataSourceId != INVALID_DATA_SOURCE_ID) {
                prepareFinishedDataSourceId = preLoadDataSourceId;
                if (preLoadDataSourceId == onPreparedDataSourceId) {
                    if (listener != null) {

                        ApcLog.d(TAG, "onPrepared called in prepareAsync");
                        // Ends the Prepared timing and clears the preload fields before calling
                        // the listener, so a reentrant prepare from the listener does not see the
                        // preload again.
                        ApcUtHelper.sendEventEnd(this, "AliPlayer_Prepared");
                        // 已经有回调，则清除
                        resetPreLoadDataSourceEnv();
                        listener.onPrepared(this);
                        notifyVideoSizeChanged();
                    }
                }
            }
            else {
                ApcUtHelper.sendEventBegin("AliPlayer_First_Frame");
            }
        }
    }

    @Override
    public void prepare() throws IOException, IllegalStateException {
        // Unlike prepareAsync, the preload path skips native prepare; if the preload is already
        // prepared, onPrepared is posted to the main-thread handler, otherwise the native callback
        // for prepareFinishedDataSourceId delivers it. Example: preload id 5 prepared before
        // prepare() runs, so onPreparedDataSourceId is 5, equal to preLoadDataSourceId, and a
        // message is sent.
        synchronized (AliPlayerCoreImpl.class) {
            ApcLog.markMilestoneLog(TAG, "prepare " + mediaPlayer.getActiveDataSource());
            if (preLoadDataSourceId != INVALID_DATA_SOURCE_ID) {
                prepareFinishedDataSourceId = preLoadDataSourceId;
                if (preLoadDataSourceId == onPreparedDataSourceId) {
                    mHandler.sendEmptyMessage(MSG_REPORT_ON_PREPARED);
                }
            }
            else {

                mediaPlayer.prepare();
                ApcUtHelper.sendEventBegin("AliPlayer_First_Frame");
            }
        }
    }

    @Override
    public void start() throws IllegalStateException {
        synchronized (AliPlayerCoreImpl.class) {
            ApcLog.markMilestoneLog(TAG, "start " + mediaPlayer.getActiveDataSource());
            mediaPlayer.start();
        }
    }

    @Override
    public void stop() throws IllegalStateException {
        synchronized (AliPlayerCoreImpl.class) {

            // Playback metrics are read before Play_End is ended so the event carries decoder
            // type, codec, bitrate and fps; state is reset before the native stop.
            ApcLog.markMilestoneLog(TAG, "stop " + mediaPlayer.getActiveDataSource());
            getAliPlayerInfo();
            ApcUtHelper.sendEventEnd(this, "AliPlayer_Play_End",
                    ApcUtHelper.getEventInfoMap());

            resetCurDataSourceEnv();
            mediaPlayer.stop();
        }
    }

    @Override
    public void pause() throws IllegalStateException {
        synchronized (AliPlayerCoreImpl.class) {

            ApcLog.d(TAG, "pause ", String.valueOf(mediaPlayer.getActiveDataSource()));
            mediaPlayer.pause();
        }
    }

    @Override
    public void setWakeMode(Context context, int mode) {
        synchronized (AliPlayerCoreImpl.class) {
            mediaPlayer.setWakeMode(context, mode);
        }
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        synchronized (AliPlayerCoreImpl.class) {
            ApcLog.d(TAG, "setScreenOnWhilePlaying ", String.valueOf(screenOn));
            mediaPlayer.setScreenOnWhilePlaying(screenOn);
        }
    }

    @Override
    public int getVideoWidth() {
        synchronized (AliPlayerCoreImpl.class) {
            return mediaPlayer.getVideoWidth();
        }
    }

    @Override
    public int getVideoHeight() {
        synchronized (AliPlayerCoreImpl.class) {
            return mediaPlayer.getVideoHeight();
        }
    }

    @Override
    public boolean isPlaying() {
        synchronized (AliPlayerCoreImpl.class) {
            return mediaPlayer.isPlaying();
        }
    }

    @Override
    public void seekTo(int msec) throws IllegalStateException {
        synchronized (AliPlayerCoreImpl.class) {
            // Clears isAutoBuffering so buffering triggered by the seek is not reported as a
            // stream block.
            ApcLog.d(TAG, "seekTo ", String.valueOf(msec));
            mediaPlayer.seekTo(msec);
            isAutoBuffering = false;
        }
    }

    @Override
    public int getCurrentPosition() {
        synchronized (AliPlayerCoreImpl.class) {
            return mediaPlayer.getCurrentPosition();
        }
    }

    @Override
    public int getDuration() {
        synchronized (AliPlayerCoreImpl.class) {
            return mediaPlayer.getDuration();
        }
    }

    @Override
    public void release() {
        synchronized (AliPlayerCoreImpl.class) {
            mediaPlayer.release();
        }
    }

    @Override
    public void reset() {
        synchronized (AliPlayerCoreImpl.class) {

            // Clears the current-source state but not the preload or hold fields.
            ApcLog.d(TAG, "reset ", String.valueOf(mediaPlayer.getActiveDataSource()));
            resetCurDataSourceEnv();
            mediaPlayer.reset();
        }
    }

    @Override
    public void hold() {
        synchronized (AliPlayerCoreImpl.class) {
            // Pauses and parks the current id and URL; the usual sequence is hold, setDataSource
            // with another URL, then resume or cancelHold.
            ApcLog.markMilestoneLog(TAG, "hold " + mediaPlayer.getActiveDataSource());
            pause();
            holdDataSourceId = curDataSourceId;
            holdUrl = curUrl;
        }
    }

    @Override
    public void cancelHold() throws AliPlayerCoreException {
        synchronized (AliPlayerCoreImpl.class) {
            ApcLog.markMilestoneLog(TAG, "cancelHold:" + holdDataSourceId);
            // Activates the held source to stop, reset and release it, clears every hold field,
            // then returns to the current source; with no hold this is a no-op.
            if (holdDataSourceId != INVALID_DATA_SOURCE_ID) {
                activeDataSourceId(holdDataSourceId);
                mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer.releaseOnly();
                needResumeDataSourceId = INVALID_DATA_SOURCE_ID;
                holdDataSourceId = INVALID_DATA_SOURCE_ID;
                holdUrl = "";
                activeDataSourceId(curDataSourceId);
            }
        }
    }

    @Override
    public void resume() throws AliPlayerCoreException {
        // Throws unless setDataSource ran after hold. Reactivates the held id, makes it current
        // and starts it; the nested start is fine because synchronized is reentrant on the same
        // thread.
        synchronized (AliPlayerCoreImpl.class) {
            ApcLog.markMilestoneLog(TAG, "resume " + mediaPlayer.getActiveDataSource());
            if (needResumeDataSourceId == INVALID_DATA_SOURCE_ID) {
                ApcLog.d(TAG, "not hold first, ignore resume");
                throw new AliPlayerCoreException(
                        AliPlayerCoreException.AliPlayerCoreErrorCode.AliPlayerCore_Resume_State_Error, "");
            }
            else {

                activeDataSourceId(needResumeDataSourceId);
                curDataSourceId = needResumeDataSourceId;
                // TODO 是否需要把该方法加锁
                start();
                needResumeDataSourceId = INVALID_DATA_SOURCE_ID;
                holdDataSourceId = INVALID_DATA_SOURCE_ID;
                holdUrl = "";
            }
        }
    }

    @Override
    public boolean isEnableHold() {
        // Always reports hold as supported.
        return true;
    }

    @Override
    public boolean isSupprotChangeDataSource() {
        // The native player reports 1 when it can switch sources in place; any other value counts
        // as unsupported.
        int result = mediaPlayer.getIntParameter(KEY_PARAMETER_IS_SUPPORT_CHANGE_DATASOURCE);
        ApcLog.d(TAG, "isSupprotChangeDataSource:", String.valueOf(result));
        return result == 1;
    }

    @Override
    public void changeDataSource(Context context, Uri uri, Map<String, String> headers)
            throws IOException, IllegalArgumentException, SecurityException, IllegalStateException,
            AliPlayerCoreException {
        // Builds parallel key and value arrays with "URI" at index 0 followed by each header; for
        // two headers both arrays have length 3. Runs without the class lock, and a null header
        // key or value would throw on toString.
        ApcLog.markMilestoneLog(TAG, "changeDataSource:" + uri);
        int index = 0;
        String[] keys = new String[headers != null ? headers.size() + 1 : 1];
        String[] values = new String[headers != null ? headers.size() + 1 : 1];

        keys[index] = "URI";
        values[index] = uri.toString();

        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                index++;
                keys[index] = entry.getKey().toString();
                values[index] = entry.getValue().toString();
            }
        }
        mediaPlayer.setParameter(KEY_PARAMETER_CHANGE_DATASOURCE, keys, values);
    }

    @Override
    public void setAudioStreamType(int streamtype) {
        // Only logs; the stream type is not passed to the native player.
        ApcLog.d(TAG, "setAudioStreamType " + streamtype);
    }

    @Override
    public void setLooping(boolean looping) {
        synchronized (AliPlayerCoreImpl.class) {
            ApcLog.d(TAG, "setLooping " + looping);
            mediaPlayer.setLooping(looping);
        }
    }

    @Override
    public boolean isLooping() {
        synchronized (AliPlayerCoreImpl.class) {
            return mediaPlayer.isLooping();
        }
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        // Unlike most setters, this one runs without the class lock.
        mediaPlayer.setVolume(leftVolume, rightVolume);
    }

    @Override
    public void recycle() {
        synchronized (AliPlayerCoreImpl.class) {

            ApcLog.markMilestoneLog(TAG, "recycle " + mediaPlayer.getActiveDataSource());
            // Drops any queued deferred onPrepared so it cannot fire after the native player is
            // recycled; mHandler is null afterwards.
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
                mHandler = null;
            }
            mediaPlayer.recycle();
        }
    }

    @Override
    public void setAudioSessionId(int sessionId)
            throws IllegalArgumentException, IllegalStateException {
        mediaPlayer.setAudioSessionId(sessionId);
    }

    @Override
    public int getAudioSessionId() {
        return mediaPlayer.getAudioSessionId();
    }

    @Override
    public void attachAuxEffect(int effectId) {
        mediaPlayer.attachAuxEffect(effectId);
    }

    @Override
    public void setAuxEffectSendLevel(float level) {
        mediaPlayer.setAuxEffectSendLevel(level);
    }

    @Override
    @TargetApi(16)
    public void addTimedTextSource(String path, String mimeType)
            throws IOException, IllegalArgumentException, IllegalStateException {
        mediaPlayer.addTimedTextSource(path, mimeType);
    }

    @Override
    @TargetApi(16)
    public void addTimedTextSource(Context context, Uri uri, String mimeType)
            throws IOException, IllegalArgumentException, IllegalStateException {
        mediaPlayer.addTimedTextSource(context, uri, mimeType);
    }

    @Override
    @TargetApi(16)
    public void addTimedTextSource(FileDescriptor fd, String mimeType)
            throws IllegalArgumentException, IllegalStateException {
        mediaPlayer.addTimedTextSource(fd, mimeType);
    }

    @Override
    @TargetApi(16)
    public void addTimedTextSource(FileDescriptor fd, long offset, long length, String mime)
            throws IllegalArgumentException, IllegalStateException {
        mediaPlayer.addTimedTextSource(fd, offset, length, mime);
    }

    @Override
    @TargetApi(16)
    public void selectTrack(int index) throws IllegalStateException {
        mediaPlayer.selectTrack(index);
    }

    @Override
    @TargetApi(16)
    public void deselectTrack(int index) throws IllegalStateException {
        mediaPlayer.deselectTrack(index);
    }

    /**
     * What value of the message prepare() posts to deliver a deferred onPrepared.
     */
    private static final int MSG_REPORT_ON_PREPARED = 1;
    /**
     * Stored so prepareAsync and the main-thread handler can deliver onPrepared outside the native
     * callback.
     */
    private OnPreparedListener listener;
    /**
     * Bound to the main looper, so onPrepared posted by prepare arrives on the main thread
     * whatever thread called prepare.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_REPORT_ON_PREPARED:
                    ApcLog.d(TAG, "MSG_REPORT_ON_PREPARED");
                    if (listener != null) {
                        ApcLog.d(TAG, "onPrepared called");
                        // Runs without the class lock, unlike the native-callback and prepareAsync
                        // delivery paths.
                        ApcUtHelper.sendEventEnd(AliPlayerCoreImpl.this, "AliPlayer_Prepared");
                        resetPreLoadDataSourceEnv();
                        listener.onPrepared(AliPlayerCoreImpl.this);
                        notifyVideoSizeChanged();
                    }
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public void setOnPreparedListener(final OnPreparedListener listener) {
        this.listener = listener;
        // Example with current id 3 and preload id 5: if 5 prepares before the app asks, the
        // callback records it and is ignored, and prepareAsync or prepare delivers it later; if
        // the app asked first, prepareFinishedDataSourceId is 5 and this callback delivers it; a
        // callback for 3 collects metrics, ends Prepared and is delivered directly.
        mediaPlayer.setOnPreparedListener(new AliPlayerCoreNative.OnPreparedListener() {

            @Override
            public void onPrepared(AliPlayerCoreNative mp, int dataSourceId) {
                synchronized (AliPlayerCoreImpl.class) {

                    ApcLog.markMilestoneLog(TAG, "onPrepared " + dataSourceId);
                    // Recorded for every id before the checks, so prepareAsync and prepare can see
                    // a preload that finished early.
                    onPreparedDataSourceId = dataSourceId;
                    if (dataSourceId == prepareFinishedDataSourceId) {
                        ApcLog.d(TAG, "onPrepared , call delay onPrepared, prepareFinishedDataSourceId ",
                                String.valueOf(prepareFinishedDataSourceId));
                        // Reactivates the adopted preload before delivering, so the listener's
                        // calls act on it.
                        activeDataSourceId(prepareFinishedDataSourceId);
                        resetPreLoadDataSourceEnv();
                        listener.onPrepared(AliPlayerCoreImpl.this);
                        notifyVideoSizeChanged();
                    }
                    else if (preLoadDataSourceId == dataSourceId) {
                        ApcLog.d(TAG, "onPrepared ignore , preLoadDataSourceId ",
                                String.valueOf(preLoadDataSourceId));
                    }

                    else {
                        // The size callback for a non-preload source passes through on its own, so
                        // notifyVideoSizeChanged is not called on this path.
                        getAliPlayerInfo();
                        ApcLog.d(TAG, "getAliPlayerInfo done");
                        ApcUtHelper.sendEventEnd(AliPlayerCoreImpl.this, "AliPlayer_Prepared");
                        ApcLog.d(TAG, "sendEventEnd done");
                        listener.onPrepared(AliPlayerCoreImpl.this);
                    }
                }
            }
        });
    }

    @Override
    public void setOnCompletionListener(final OnCompletionListener listener) {
        // Completion, buffering and seek callbacks are forwarded whatever their data-source id,
        // unlike prepared, size and error callbacks.
        mediaPlayer.setOnCompletionListener(new AliPlayerCoreNative.OnCompletionListener() {

            @Override
            public void onCompletion(AliPlayerCoreNative mp, int dataSourceId) {
                ApcLog.d(TAG, "onCompletion dataSourceId ", String.valueOf(dataSourceId));
                listener.onCompletion(AliPlayerCoreImpl.this);
            }
        });
    }

    @Override
    public void setOnBufferingUpdateListener(final OnBufferingUpdateListener listener) {
        mediaPlayer.setOnBufferingUpdateListener(
                new AliPlayerCoreNative.OnBufferingUpdateListener() {

                    @Override
                    public void onBufferingUpdate(AliPlayerCoreNative mp, int percent,
                            int dataSourceId) {
                        ApcLog.d(TAG, "onBufferingUpdate percent ", String.valueOf(percent),
                                " dataSourceId ", String.valueOf(dataSourceId));
                        listener.onBufferingUpdate(AliPlayerCoreImpl.this, percent);
                    }
                });
    }

    @Override
    public void setOnSeekCompleteListener(final OnSeekCompleteListener listener) {
        mediaPlayer.setOnSeekCompleteListener(new AliPlayerCoreNative.OnSeekCompleteListener() {

            @Override
            public void onSeekComplete(AliPlayerCoreNative mp, int dataSourceId) {
                ApcLog.d(TAG, "onSeekComplete dataSourceId " + String.valueOf(dataSourceId));
                listener.onSeekComplete(AliPlayerCoreImpl.this);
            }
        });
    }

    @Override
    public void setOnVideoSizeChangedListener(final OnVideoSizeChangedListener listener) {

        mVideoSizeChangedListener = listener;
        mediaPlayer.setOnVideoSizeChangedListener(new AliPlayerCoreNative.OnVideoSizeChangedListener() {

            @Override
            public void onVideoSizeChanged(AliPlayerCoreNative mp, int width, int height,
                    int dataSourceId) {
                ApcLog.d(TAG, "onVideoSizeChanged width ", String.valueOf(width), " height ",
                        String.valueOf(height));
                // Size changes from the preload are dropped; the size is reported through
                // notifyVideoSizeChanged once the preload is delivered as prepared.
                if (preLoadDataSourceId == dataSourceId) {
                    ApcLog.d(TAG, "onPrepared ignore , preLoadDataSourceId ",
                            String.valueOf(preLoadDataSourceId));
                }

                else {
                    ApcContext.getInstance().setVideoHeight(height);
                    ApcContext.getInstance().setVideoWidth(width);
                    listener.onVideoSizeChanged(AliPlayerCoreImpl.this, width, height);
                }
            }
        });
    }

    @Override
    @TargetApi(16)
    public void setOnTimedTextListener(final OnTimedTextListener listener) {
        mediaPlayer.setOnTimedTextListener(new AliPlayerCoreNative.OnTimedTextListener() {
            @Override
            @TargetApi(16)
            public void onTimedText(AliPlayerCoreNative mp, TimedText text) {
                ApcLog.d(TAG, "onTimedText");
                // The listener gets a new TimedText holding only the bounds; with a null input it
                // gets an empty one rather than null.
                TimedText cText = new TimedText();
                if (text != null) {
                    cText.setBounds(text.getBounds());
                }
                listener.onTimedText(AliPlayerCoreImpl.this, cText);
            }
        });
    }

    @Override
    public void setOnSubtitleDataListener(final OnSubtitleDataListener listener) {
        mediaPlayer.setOnSubtitleDataListener(new AliPlayerCoreNative.OnSubtitleDataListener() {
            @Override
            @TargetApi(16)
            public void onSubtitleData(AliPlayerCoreNative mp, SubtitleData data) {
                ApcLog.d(TAG, "onSubtitleData");
                listener.onSubtitleData(AliPlayerCoreImpl.this, data);
            }
        });
    }

    @Override
    public void setOnErrorListener(final OnErrorListener listener) {
        mediaPlayer.setOnErrorListener(new AliPlayerCoreNative.OnErrorListener() {

            @Override
            public boolean onError(AliPlayerCoreNative mp, int what, int extra, int dataSourceId) {
                ApcLog.d(TAG, "onError what ", String.valueOf(what), " dataSourceId ",
                        String.valueOf(dataSourceId));
                // Every error is converted to the SDK code and reported to UT, whatever its
                // data-source id, before the filter below.
                int sdkWhat = ModuleCode2SDKCode.convert(getModuleType(), what);

                // 统一上报错误事件
                reportOnError(sdkWhat, what, extra);
                // Errors from other sources never reach the app and return false; an error from
                // the preload also cancels it, so a later setDataSource with that URL loads a new
                // source.
                if (curDataSourceId != dataSourceId) {
                    ApcLog.d(TAG, "curDataSourceId != dataSourceId ",
                            String.valueOf(curDataSourceId), " ignore onError");
                    if (dataSourceId == preLoadDataSourceId) {
                        cancelPreLoadDataSource();
                    }
                    return false;
                }
                else {

                    return listener.onError(AliPlayerCoreImpl.this, sdkWhat, extra);
                }
            }
        });
    }

    @Override
    public void setOnInfoListener(final OnInfoListener listener) {
        mediaPlayer.setOnInfoListener(new AliPlayerCoreNative.OnInfoListener() {

            @Override
            public boolean onInfo(AliPlayerCoreNative mp, int what, int extra, int dataSourceId) {
                ApcLog.d(TAG, "onInfo ", String.valueOf(what), " dataSourceId ",
                        String.valueOf(dataSourceId));
                // Buffering only counts as a stream block after the first frame and before any
                // seek; a key-frame info whose extra is 9999 sends its own event. Every info is
                // still forwarded.
                if (what == MEDIA_INFO_BUFFERING_START && isAutoBuffering) {
                    ApcUtHelper.sendEvent(AliPlayerCoreImpl.this,
                            "AliPlayer_Streaming_Block");
                }
                else if (what == AliPlayerCoreNative.MEDIA_INFO_KEYFRAME_INFO
                        && extra == 9999) {
                    ApcUtHelper.sendEvent(AliPlayerCoreImpl.this,
                            "AliPlayer_Keyframe0");
                }

                return listener.onInfo(AliPlayerCoreImpl.this, what, extra);
            }
        });
    }

    @Override
    public void setOnInfoExtendListener(final OnInfoExtendListener listener) {
        mediaPlayer.setOnInfoExtendListener(new AliPlayerCoreNative.OnInfoExtendListener() {

            @Override
            public boolean onInfoExtend(AliPlayerCoreNative mp, int what, int extra, Object obj) {
                ApcLog.d(TAG, "InfoExtend ", String.valueOf(what), " extra ", String.valueOf(extra));
                if (what == InfoExtend.TYPE_MSG_FIRST_FRAME_TIME) {
                    ApcLog.markMilestoneLog(TAG, "onInfoExtend 306");
                }
                if (what == InfoExtend.TYPE_MSG_FIRST_FRAME_TIME) {

                    // The First_Frame timing is ended once until resetCurDataSourceEnv clears the
                    // flag; every first-frame info enables stream-block reporting.
                    if (!isFirstFrameComing) {
                        isFirstFrameComing = true;
                        ApcUtHelper.sendEventEnd(AliPlayerCoreImpl.this,
                                "AliPlayer_First_Frame",
                                ApcUtHelper.getEventInfoMap());
                    }

                    isAutoBuffering = true;
                }
                if (what == InfoExtend.TYPE_MSG_DATASOURCE_STATE) {
                    if (extra == InfoExtend.MEDIA_INFO_EXTEND_BUFFERING_SPEED) {
                        // Assumes obj is an InfoExtend for this extra value; the cast throws
                        // otherwise.
                        InfoExtend info = (InfoExtend)obj;
                        ApcContext.getInstance().setAvgDownloadKbps(info.getCurrentDownRatio());
                    }
                    if (extra == InfoExtend.MEDIA_INFO_EXTEND_DATASOURCE_TS_SEGMENT_INFO) {
                        // Kept so a later error report can include the TS download details.
                        curInfoExtend = (InfoExtend)obj;
                    }
                }

                if (what == InfoExtend.TYPE_MSG_AVSYNC_DETECT) {
                    ApcUtHelper.sendEvent(AliPlayerCoreImpl.this, "AliPlayer_Av_Sync");
                }
                // Every extended info is forwarded regardless of the handling above.
                return listener.onInfoExtend(AliPlayerCoreImpl.this, what, extra, obj);
            }
        });
    }

    @Override
    public boolean setParameter(int key, Parcel value) {
        return mediaPlayer.setParameter(key, value);
    }

    /**
     * Copies decoder type, codec, average bitrate and fps into ApcContext for UT events; if one
     * query throws, the remaining ones are skipped and the exception is only printed.
     */
    private void getAliPlayerInfo() {
        try {

            OutputParameterParcel outputParcel = getParcelParameter(KEY_PARAMETER_DECODER_TYPE);
            ApcContext.getInstance().setDecoderType(outputParcel.getDecoderType());

            outputParcel = getParcelParameter(KEY_PARAMETER_SOURCE_CODEC_TYPE);
            ApcContext.getInstance().setSourceCodecType(outputParcel.getSourceCodecType());

            outputParcel = getParcelParameter(KEY_PARAMETER_VIDEO_AVG_BITRATE);
            ApcContext.getInstance().setAvgBitrateKbps(outputParcel.getAvgBitrateKbps());

            outputParcel = getParcelParameter(KEY_PARAMETER_VIDEO_FRAME_RATE);
            ApcContext.getInstance().setAvgFps(outputParcel.getAvgFps());

        }
        catch (AliPlayerCoreException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns a parcel holding only the field for the key asked; an unmatched key gives an empty
     * parcel. The display-aspect key is answered from two separate width and height integer
     * parameters.
     */
    @Override
    public OutputParameterParcel getParcelParameter(int key) throws AliPlayerCoreException {
        ApcLog.d(TAG, "getParcelParameter key ", String.valueOf(key));
        OutputParameterParcel pacel = new OutputParameterParcel();
        if (key == KEY_PARAMETER_DISPLAY_ASPECT_RATIO) {
            // VideoFrame::getDAR 获取播放视频显示宽高
            int darWidth = mediaPlayer.getIntParameter(KEY_PARAMETER_DISPLAY_ASPECT_RATIO_WIDTH);
            int daqHeight = mediaPlayer.getIntParameter(KEY_PARAMETER_DISPLAY_ASPECT_RATIO_HEIGHT);
            ApcLog.d(TAG, "Display aspect width ", String.valueOf(darWidth), " height ",
                    String.valueOf(daqHeight));
            pacel.setDarWidth(darWidth);
            pacel.setDarHeight(daqHeight);
        }
        else if (key == KEY_PARAMETER_DECODER_TYPE) {
            int decoderType = mediaPlayer.getIntParameter(key);
            ApcLog.d(TAG, "decoderType ", String.valueOf(decoderType));
            pacel.setDecoderType(decoderType);
        }
        else if (key == KEY_PARAMETER_SOURCE_CODEC_TYPE) {
            int sourceCodecType = mediaPlayer.getIntParameter(key);
            ApcLog.d(TAG, "sourceCodecType ", String.valueOf(sourceCodecType));
            pacel.setSourceCodecType(sourceCodecType);
        }
        else if (key == KEY_PARAMETER_SOURCE_BITRATE) {
            long curKbps = mediaPlayer.getLongParameter(key);
            pacel.setVideoCurBitrate(curKbps);
            ApcLog.d(TAG, "videoCurBitrate ", String.valueOf(curKbps));
        }
        else if (key == KEY_PARAMETER_VIDEO_AVG_BITRATE) {
            long avgKbps = mediaPlayer.getLongParameter(key);
            ApcLog.d(TAG, "avgKbps ", String.valueOf(avgKbps));
            pacel.setAvgBitrateKbps(avgKbps);
        }
        else if (key == KEY_PARAMETER_VIDEO_FRAME_RATE) {
            double avgFps = mediaPlayer.getDoubleParameter(key);
            ApcLog.d(TAG, "avgFps ", String.valueOf(avgFps));
            pacel.setAvgFps(avgFps);
        }
        else if (key == KEY_PARAMETER_NETSOURCE_URL) {
            String url = mediaPlayer.getStringParameter(key);
            ApcLog.d(TAG, "vidoeUrl ", url);
            pacel.setVideoUrl(url);
        }
        else if (key == KEY_PARAMETER_NETSOURCE_URL_RESPHEADER) {
            String url = mediaPlayer.getStringParameter(key);
            ApcLog.d(TAG, "urlResponseHeader ", url);
            pacel.setUrlResponseHeader(url);
        }
        ApcLog.d(TAG, "End:getParcelParameter");
        return pacel;
    }

    @Override
    public ModuleType getModuleType() {
        return ApcModuleType.ModuleType_Ali_Player;
    }

    private void reportOnError(int what, int originWhat, int extra) {
        EventInfoMap eventInfoMap = ApcUtHelper.getEventInfoMap();
        // URLs of 10000 characters or more are left out of the report.
        if (curUrl.length() < 10000) {
            eventInfoMap.put("url", String.valueOf(curUrl));
        }
        eventInfoMap.put("what", String.valueOf(originWhat));
        eventInfoMap.put("extra", String.valueOf(extra));

        // Only codes from 500000 to 599999 pass the division test. Example: extra 500000 gives
        // 500000 % 999 = 500, inside 400 to 599, so the response header is attached.
        if (extra / 100000 == 5) {
            int httpIndex = extra % 999;
            if (httpIndex == 1 || httpIndex == 3 || httpIndex == 4 || httpIndex == 8 || (
                    httpIndex >= 400 && httpIndex < 600)) {
                // A failure to read the header is ignored, so the error event is still sent.
                try {
                    eventInfoMap.put("httpHeader",
                            getParcelParameter(KEY_PARAMETER_NETSOURCE_URL_RESPHEADER)
                                    .getUrlResponseHeader());
                }
                catch (Exception e) {
                }
            }
        }
        // TS download details from the last segment info are merged into the event map when
        // available.
        if (curInfoExtend != null) {
            TsErrorInfo tsErrorInfo = new TsErrorInfo();
            tsErrorInfo.tsDownErrorCode = curInfoExtend.getTsDownErrorCode();
            tsErrorInfo.tsDownIndex = curInfoExtend.getTsDownErrorIndex();
            tsErrorInfo.tsDownReTryCount = curInfoExtend.getTsDownReTryCount();
            tsErrorInfo.tsDownCdnIp = curInfoExtend.getTsDownCdnIp();
            tsErrorInfo.tsDownBw = curInfoExtend.getTsDownErrorBW();
            eventInfoMap.setMap(tsErrorInfo.mergeArgs(eventInfoMap.getMap()));
        }
        ApcUtHelper.sendErrorEvent(this, "AliPlayer_Error", what, eventInfoMap);
    }

    /**
     * Adds the soft-decode header into the caller's own map when one is passed, creating a new map
     * only for null; without soft decoding the headers come back unchanged, null included.
     */
    private Map<String, String> checkSetSoftDec(Map<String, String> headers) {
        if (isSoftDec) {
            if (headers == null) {
                headers = new HashMap<>();
            }
            ApcLog.d(TAG, "set soft dec");
            headers.put("source force hardware decode", "0");
        }
        return headers;
    }
}
