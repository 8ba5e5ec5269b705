/*
 * Loads a media info record in the background and reports it two ways: through the per-call
 * MTopVideoCallback at each task stage, and through an optional MTopInfoCallback that receives a
 * pass or fail verdict on the handler's thread. Each getMTopInfo call first cancels any unfinished
 * task, so one manager keeps at most one running request in its task field. The work step fetches
 * through TopDao or DataRequester depending on OTTPlayer.thirdParty. A missing response is
 * replaced by an empty instance carrying a network or no-data error, so callbacks receive a record
 * rather than null.
 */
package com.yunos.tv.player.data;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.yunos.tv.common.common.Logger2;
import com.yunos.tv.common.common.WorkAsyncTask;
import com.yunos.tv.common.http.HttpConstant;
import com.yunos.tv.common.network.NetworkManager;
import com.yunos.tv.player.OTTPlayer;
import com.yunos.tv.player.callback.MTopVideoCallback;
import com.yunos.tv.player.config.OttSystemConfig;
import com.yunos.tv.player.error.ErrorCodes;
import com.yunos.tv.player.error.ErrorFactory;
import com.yunos.tv.player.error.ErrorType;
import com.yunos.tv.player.top.TopDao;

/**数据加载管理类,内部起异步线程去获取数据
 */
public class MTopDataManager {
    private static final boolean debug = OttSystemConfig.DEBUG;
    private static final String TAG = MTopDataManager.class.getSimpleName();

    /**
     * Current request; replaced on each getMTopInfo call and set to null only when cancelTask
     * actually cancels it.
     */
    protected WorkAsyncTask task = null;

    protected Context context;
    /**
     * Bound to the context's main looper when a context exists, otherwise to the looper of the
     * constructing thread, which must have one for new Handler() to succeed.
     */
    protected Handler handler;

    protected MTopInfoCallback callback;
    /**
     * When true the verdict is still computed but not delivered; the flag is read when the posted
     * runnable runs, not when it is posted.
     */
    private boolean isPreLoad = false;

    public MTopDataManager(Context context) {
        this.context = context;
        if(this.context != null) {
            handler = new Handler(this.context.getMainLooper());
        } else {
            handler = new Handler();
        }

    }


    /**
     * Acts only on a task that is neither cancelled nor finished; a finished task stays in the
     * field.
     */
    public final void cancelTask() {
        if(task != null && !task.isCancelled() && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancel(true);
            task = null;
        }
    }

    /**
     * Returns true when no task exists, so a manager that never started reads the same as a
     * cancelled one.
     */
    public final boolean isTaskCancelled() {
        boolean result = true;
        if(task != null) {
            result = task.isCancelled();
        }
        return result;
    }

    // get MTop info from mtop server
    public final <T extends MTopInfoBase> void getMTopInfo(final MediaType mediaType, final HttpConstant.HttpMethod httpMethod, final MTopVideoCallback<T> mtopCallback, final Class<T> tclass) {
        // Stops the earlier request first, so its work ends through the cancel path instead of
        // reaching onPost.
        cancelTask();
        if(context == null){
            Logger2.d(TAG,"getMTopInfo context is null");
        }
        task = new WorkAsyncTask<T>(context) {

            @Override
            public void onPre() throws Exception {
                super.onPre();
                mtopCallback.onPre();
            }

            @Override
            public void onUpdate(Object... values) throws Exception {
                super.onUpdate(values);
                mtopCallback.onUpdate(values);
            }

            @Override
            public void onCancel(boolean result) {
                super.onCancel(result);
                mtopCallback.onCancel(result);
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                mtopCallback.onError(e);
            }

            @Override
            public void onPost(boolean result, T mTopRes) throws Exception {
                // Repeats the work-step fallback so mtopCallback.onPost never receives null.
                if (mTopRes == null) {
                    mTopRes = tclass.newInstance();
                    if (!NetworkManager.isNetworkAvailable(context)) {
                        mTopRes.setMediaError(ErrorFactory.createError(mediaType, ErrorType.NETWORK_ERROR, ErrorCodes.NETWORK_UNAVAILABLE));
                    } else {
                        mTopRes.setMediaError(ErrorFactory.createError(mediaType, ErrorType.AUTH_ERROR, ErrorCodes.MTOP_NODATA));
                    }
                }
                // The task's success flag is forced to false whenever the record carries error
                // info.
                if (mTopRes == null || mTopRes.getErrorInfo() != null) {
                    result = false;
                }
                super.onPost(result, mTopRes);
                mtopCallback.onPost(result, mTopRes);
            }

            @Override
            public T doProgress() throws Exception {
                // Request parameters come from the callback at run time, not call time; the
                // third-party path reads videoId and token from them directly.
                MTopParam paramMTop = mtopCallback.beforeDoProgress();
                T mTopRes = null;
                if (OTTPlayer.thirdParty) {
                    mTopRes = TopDao.getTaoTvTopInfo(mediaType, paramMTop.videoId, paramMTop.token, tclass);
                } else {
                    mTopRes = DataRequester.requestMTopInfo(mediaType, httpMethod, paramMTop, tclass);
                }
                // Example: a null response while NetworkManager reports no network yields
                // NETWORK_ERROR with NETWORK_UNAVAILABLE; with the network up it yields AUTH_ERROR
                // with MTOP_NODATA, and in both cases ret becomes false.
                if (mTopRes == null) {
                    mTopRes = tclass.newInstance();
                    if (!NetworkManager.isNetworkAvailable(context)) {
                        mTopRes.setMediaError(ErrorFactory.createError(mediaType, ErrorType.NETWORK_ERROR, ErrorCodes.NETWORK_UNAVAILABLE));
                    } else {
                        mTopRes.setMediaError(ErrorFactory.createError(mediaType, ErrorType.AUTH_ERROR, ErrorCodes.MTOP_NODATA));
                    }
                }
                boolean ret = (mTopRes != null && mTopRes.getErrorInfo() == null);

                // Final copies let the posted runnable capture this request's record and verdict.
                final T tmp = mTopRes;
                final boolean authorized = ret;
                // Delivered asynchronously on the handler's thread, so its timing relative to
                // mtopCallback.doProgress and onPost is not fixed.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Logger2.log("WorkAsyncTask", "getMTopInfo isPreLoad=" + isPreLoad);
                        if (callback != null && !isPreLoad) {
                            callback.onAuthority(authorized, tmp);
                        }
                    }
                });
                mtopCallback.doProgress(mTopRes);
                return mTopRes;
            }
        };

        task.execute();
    }

    public void setCallback(MTopInfoCallback callback) {
        this.callback = callback;
    }

    public void setPreLoad(boolean preLoad) {
        isPreLoad = preLoad;
    }


    /**
     * passed is true only when a record exists with no error info; result is that record.
     */
    public interface MTopInfoCallback {
        void onAuthority(boolean passed, Object result);
    }
}
