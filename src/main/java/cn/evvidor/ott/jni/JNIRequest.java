/*
 * Connects app code to a native request library through App.jniHandleId. A request method checks
 * its arguments, stores the caller's HttpResponseListener under a new integer id, and calls the
 * matching JNIInterface method with that id, the arguments with their byte lengths, and the
 * callback name. Native replies come back through JNICallback, which looks up the id, calls
 * onSuccess or onError and removes the entry. Push messages arrive through JNIMessageCallback and
 * are reposted as EventBus events. The later request methods pack their arguments into one ordered
 * JSON object with toParams. Fire-and-forget calls store no listener and pass a fixed id instead.
 */
package cn.evvidor.ott.jni;

import android.text.TextUtils;

import cn.braletor.ott.App;
import cn.braletor.ott.bean.MultiScreenMsgBean;
import cn.braletor.ott.eventBean.MultiScreenPlayEvent;
import cn.braletor.ott.lib.AppManager;
import cn.evvidor.ott.bean.MarqueeMsgEvent;
import cn.evvidor.ott.bean.PayResultEventBean;
import cn.evvidor.ott.bean.RefreshHomeEvent;
import cn.evvidor.ott.bean.RegisterResultEvent;
import cn.evvidor.ott.bean.ServerNoticeMsgArriveEvent;
import cn.evvidor.ott.bean.UserMessageArrivedEvent;
import cn.evvidor.ott.bean.UserMsg;
import cn.evvidor.ott.utils.Lg;

import com.alibaba.fastjson.JSON;

import de.greenrobot.event.EventBus;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class JNIRequest {
    private static final String TAG = "HttpRequest";
    /**
     * Sent with its byte length to every native request that expects an answer, and also to most
     * fire-and-forget calls. ReportPlayLog, DeleteUserMessage, UpdateUnreadMessageState and
     * RequestComcaCleanCache take neither the name nor the length.
     */
    public static final String CALLBACKMETHODNAME = "callback";
    /**
     * Computed once as a byte count, the same way every other length passed to the native side is
     * computed. The name is plain ASCII, so the value is 8.
     */
    private static final int CALLBACKMETHODLENTH = CALLBACKMETHODNAME.getBytes().length;
    public static final String MESSAGECALLBACK = "messageCallback";
    private static int MESSAGECALLBACKLENGTH = MESSAGECALLBACK.getBytes().length;
    /**
     * Request-id counter shared by every request method. putIntoRequestQueue increments it before
     * adding startappId, so the first id issued in the process is 1001 and the next is 1002. The
     * class has a single instance, so the counter is never reset while the process runs.
     */
    private AtomicInteger appIdOffset = new AtomicInteger();
    /**
     * Counts arrivals at JNICallback, whether or not they match a stored id. Its value appears
     * only in the log line, where it can be compared with the ids issued to see how many replies
     * came back.
     */
    private AtomicInteger callbackCount = new AtomicInteger();
    /**
     * Holds -1 until the first registration. After that it holds the id most recently issued by
     * putIntoRequestQueue, whichever request method asked for it.
     */
    private int requestAppId = -1;
    /**
     * Pending requests, mapping an id to the listener waiting for that id's reply.
     * putIntoRequestQueue adds entries and httpResponseListenerCallBack removes them after a
     * reply, so a request whose reply never comes keeps its listener here. ConcurrentHashMap
     * rejects null values, so storing a null listener would throw; every caller checks for null
     * first.
     */
    private ConcurrentHashMap<Integer, HttpResponseListener> requestCache = new ConcurrentHashMap<>();
    /**
     * The single instance, created lazily by getInstance. The constructor is private, so all the
     * request state above belongs to this one object.
     */
    private static JNIRequest request;
    /**
     * Base added to the counter. Because the first id is 1001, a registered id never equals the 0
     * or 2 that fire-and-forget calls pass, so a reply carrying those values finds no listener.
     */
    private static final int startappId = 1000;

    private JNIRequest() {
    }

    public static JNIRequest getInstance() {
        // Creates the instance on first use and returns the same object afterwards, so every
        // caller shares one request table and one id counter.
        if (request == null) {
            request = new JNIRequest();
        }
        return request;
    }

    /**
     * Returns the latest id issued by any request method. It matches the caller's own request only
     * if no other request was registered between that call and this one.
     */
    public int getPreRequestAppId() {
        return requestAppId;
    }

    /**
     * 进行设备认证请求
     */
    protected void initiateDeviceAuthen(String url, String requestJson, HttpResponseListener listener) {
        // TextUtils.isEmpty rejects both null and empty strings, a stricter test than the later
        // methods, which only check for null. On rejection only an error is logged: nothing is
        // registered and the listener is never called, so the caller gets no reply at all.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(requestJson) || listener == null) {
            Lg.e(TAG, "initiateDeviceAuthen parameters is invalid , request failed .");
        } else {
            // The listener is stored before the native call, so a reply delivered during or right
            // after that call already finds its entry in requestCache.
            int appId = this.putIntoRequestQueue(listener);
            Lg.d(TAG, "initiateDeviceAuthen --> appId = " + appId + ", url = " + url + " , params = " + requestJson);
            // Each string goes with its byte length, not its character count. With Android's UTF-8
            // default charset, "a中" has 2 characters but 4 bytes. The returned code is only
            // logged, and the listener stays registered whatever the code is.
            int code = JNIInterface.getInstance().RequestDeviceAuthen(App.jniHandleId, appId, url, url.getBytes().length, requestJson,
                    requestJson.getBytes().length, CALLBACKMETHODNAME, CALLBACKMETHODLENTH);
            Lg.d("initiateDeviceAuthen code = " + code);
        }

    }

    /**
     * 请求启动的图片路径
     */
    protected void getScreenSplash(String url, HttpResponseListener listener) {
        // Same guard as initiateDeviceAuthen: url must be non-empty and the listener non-null,
        // otherwise only an error is logged.
        if (TextUtils.isEmpty(url) || listener == null) {
            Lg.e(TAG, "getScreenSplash parameters is invalid , request failed .");
        } else {
            int appId = this.putIntoRequestQueue(listener);
            Lg.d(TAG, "getScreenSplash --> url = " + url);
            // Unlike initiateDeviceAuthen, this method discards the native return code. Success or
            // failure reaches the caller only through JNICallback.
            JNIInterface.getInstance().RequestSplashScreen(App.jniHandleId, appId, url, url.getBytes().length, CALLBACKMETHODNAME,
                    CALLBACKMETHODLENTH);
        }

    }

    /**
     * 根据图片fid获取图片
     */
    protected void getImageByFid(String imageFid, HttpResponseListener listener) {
        if (TextUtils.isEmpty(imageFid) || listener == null) {
            Lg.e(TAG, "getImageByFid parameters is invalid , request failed .");
        } else {
            // The appId is logged next to the fid, so this request can be paired with the
            // JNICallback log line that carries the same id.
            int appId = this.putIntoRequestQueue(listener);
            Lg.d(TAG, "getImageByFid --> fid = " + imageFid + " , appId = " + appId);
            JNIInterface.getInstance().RequestImage(App.jniHandleId, appId, imageFid, 0, CALLBACKMETHODNAME,
                    CALLBACKMETHODLENTH);
        }
    }

    /**
     * 获取首页栏目列表
     */
    protected void getHomeMenuList(String json, Boolean hasAdScene, HttpResponseListener listener) {
        // hasAdScene is a Boolean object and must be non-null, because the call below unboxes it
        // into 1 or 0.
        if (TextUtils.isEmpty(json) || hasAdScene == null || listener == null) {
            Lg.e(TAG, "getHomeMenuList parameters is invalid , request failed .");
        } else {
            int appId = this.putIntoRequestQueue(listener);
            Lg.d(TAG, "getHomeMenuList --> url = " + json + " , appId = " + appId);
            // The argument order differs from most calls here: the ad-scene flag comes right after
            // the handle and before the appId. Any change to this call must keep that order to
            // match the native signature.
            JNIInterface.getInstance().RequestHomeMenuList(App.jniHandleId, hasAdScene ? 1 : 0, appId, json, json.getBytes().length,
                    CALLBACKMETHODNAME, CALLBACKMETHODLENTH);
        }

    }

    /**
     * 根据栏目id获取栏目详细信息
     */
    protected void getHomeMenuInfo(String json, Boolean hasAdScene, Integer subjectId, Integer subjectType, HttpResponseListener listener) {
        // Only json, hasAdScene and listener are checked. subjectId and subjectType pass through
        // unchecked, and the log labels subjectType as layoutId.
        if (TextUtils.isEmpty(json) || hasAdScene == null || listener == null) {
            Lg.e(TAG, "getHomeMenuInfo parameters is invalid , request failed .");
        } else {
            int appId = this.putIntoRequestQueue(listener);
            Lg.d(TAG, "getHomeMenuInfo --> url = " + json + " , appId = " + appId + " , subjectId = " + subjectId
                    + " , layoutId = " + subjectType);
            // Uses the same flag-before-appId order as getHomeMenuList, with subjectId and
            // subjectType placed ahead of the json and its byte length.
            JNIInterface.getInstance().RequestHomeMenuInfo(App.jniHandleId, hasAdScene ? 1 : 0, appId, subjectId, subjectType, json,
                    json.getBytes().length, CALLBACKMETHODNAME, CALLBACKMETHODLENTH);
        }
    }

    /**
     * 获取微信二维码信息
     */
    protected void getWXQrCode(String json, HttpResponseListener listener) {
        if (TextUtils.isEmpty(json) || listener == null) {
            Lg.e(TAG, "getWxQrCode parameters is invalid , request failed .");
        } else {
            int appId = this.putIntoRequestQueue(listener);
            Lg.d(TAG, "getWXQrCode --> url = " + json + " , appId = " + appId);
            // Sent through the native RequestWxBind call. As in the first few methods, an empty
            // json string is rejected by TextUtils.isEmpty before any id is issued.
            JNIInterface.getInstance().RequestWxBind(App.jniHandleId, appId, json, json.getBytes().length, CALLBACKMETHODNAME,
                    CALLBACKMETHODLENTH);
        }

    }

    /**
     * 获取收藏视频列表
     */
    protected void getLocalCollectList(Integer startIndex, Integer number, HttpResponseListener listener) {
        // The comparisons unbox startIndex and number, so both must be non-null. Only negative
        // values are rejected: number 0 passes here, whereas getVideoComment and the search
        // methods reject it with number <= 0.
        if (startIndex < 0 || number < 0 || listener == null) {
            Lg.e(TAG, "getLocalCollectList parameters is invalid , request failed .");
        } else {
            int appId = this.putIntoRequestQueue(listener);
            Lg.d(TAG, "getLocalCollectList --> startIndex = " + startIndex + " , number = " + number);
            JNIInterface.getInstance().RequestVideoCollectList(App.jniHandleId, appId, startIndex, number, CALLBACKMETHODNAME,
                    CALLBACKMETHODLENTH);
        }
    }

    /**
     * 删除本地收藏记录
     */
    protected void deleteLocalCollect(Boolean bool, Long vid, HttpResponseListener listener) {
        // Only the listener is checked. bool is unboxed to 1 or 0 for the native call, so it must
        // be non-null; the log names it delAll. vid is passed unchecked.
        if (listener == null) {
            Lg.e(TAG, "deleteLocalCollect parameters is invalid , request failed .");
        } else {
            int appId = this.putIntoRequestQueue(listener);
            Lg.d(TAG, "deleteLocalCollect --> delAll = " + bool + " , vid = " + vid);
            JNIInterface.getInstance().DeleteVideoCollect(App.jniHandleId, appId, bool ? 1 : 0, vid, CALLBACKMETHODNAME, CALLBACKMETHODLENTH);
        }
    }

    /**
     * 添加视频收藏记录
     */
    protected void addLocalCollect(String json, HttpResponseListener listener) {
        // A null json is rejected, but an empty string is accepted and sent with length 0.
        // getHomeMenuList, by contrast, also rejects empty text.
        if (listener == null || json == null) {
            Lg.e(TAG, "addLocalCollect parameters is invalid , request failed .");
        } else {
            int appId = this.putIntoRequestQueue(listener);
            Lg.d(TAG, "addLocalCollect --> json = " + json);
            JNIInterface.getInstance().AddVideoCollect(App.jniHandleId, appId, json, json.getBytes().length, CALLBACKMETHODNAME,
                    CALLBACKMETHODLENTH);
        }
    }

    /**
     * 获取观看历史记录列表
     */
    protected void getLocalRecordList(Integer startIndex, Integer number, HttpResponseListener listener) {
        // Same bounds as getLocalCollectList: startIndex 0 with number 0 is accepted, while
        // startIndex -1 is rejected before registration.
        if (startIndex < 0 || number < 0 || listener == null) {
            Lg.e(TAG, "getLocalRecordList parameters is invalid , request failed .");
        } else {
            int appId = this.putIntoRequestQueue(listener);
            Lg.d(TAG, "getLocalRecordList --> startIndex = " + startIndex + " , number = " + number);
            JNIInterface.getInstance().RequestVideoRecordList(App.jniHandleId, appId, startIndex, number, CALLBACKMETHODNAME,
                    CALLBACKMETHODLENTH);
        }
    }

    /**
     * 删除本地观看记录
     */
    protected void deleteLocalRecord(Boolean bool, Long vid, HttpResponseListener listener) {
        // Counterpart of deleteLocalCollect for watch records: only the listener is checked, and
        // bool becomes 1 or 0 in the native call.
        if (listener == null) {
            Lg.e(TAG, "deleteLocalRecord parameters is invalid , request failed .");
        } else {
            int appId = this.putIntoRequestQueue(listener);
            Lg.d(TAG, "deleteLocalRecord --> delAll = " + bool + " , vid = " + vid);
            JNIInterface.getInstance().DeleteVideoRecord(App.jniHandleId, appId, bool ? 1 : 0, vid, CALLBACKMETHODNAME, CALLBACKMETHODLENTH);
        }
    }

    /**
     * 添加视频观看记录
     */
    protected void addLocalRecord(String json, HttpResponseListener listener) {
        if (listener == null || json == null) {
            Lg.e(TAG, "addLocalRecord parameters is invalid , request failed .");
        } else {
            int appId = this.putIntoRequestQueue(listener);
            Lg.d(TAG, "addLocalRecord --> json = " + json);
            JNIInterface.getInstance().AddVideoRecord(App.jniHandleId, appId, json, json.getBytes().length, CALLBACKMETHODNAME, CALLBACKMETHODLENTH);
        }
    }

    /**
     * 进行产品鉴权
     */
    protected void getProductAuthen(String json, String aid, HttpResponseListener listener) {
        // Both strings must be non-null, and each is passed with its own byte length, json first
        // and aid second. The log labels json as url and aid as json.
        if (listener == null || aid == null || json == null) {
            Lg.e(TAG, "getProductAuthen parameters is invalid , request failed .");
        } else {
            int appId = this.putIntoRequestQueue(listener);
            Lg.d(TAG, "getProductAuthen --> url = " + json + " , json = " + aid + " , appId = " + appId);
            JNIInterface.getInstance().RequestProductAuthen(App.jniHandleId, appId, json, json.getBytes().length, aid,
                    aid.getBytes().length, CALLBACKMETHODNAME, CALLBACKMETHODLENTH);
        }
    }

    /**
     * 获取产品信息
     */
    protected void getProductInfo(String json, String localProductList, HttpResponseListener listener) {
        // localProductList is the second string and carries its own byte length. An empty string
        // passes, because only null is rejected.
        if (listener == null || localProductList == null || json == null) {
            Lg.e(TAG, "getProductInfo parameters is invalid , request failed .");
        } else {
            int appId = this.putIntoRequestQueue(listener);
            Lg.d(TAG, "getProductInfo --> url = " + json + " , json = " + localProductList + " , appId = " + appId);
            JNIInterface.getInstance().RequestProductInfo(App.jniHandleId, appId, json, json.getBytes().length,
                    localProductList, localProductList.getBytes().length, CALLBACKMETHODNAME, CALLBACKMETHODLENTH);
        }
    }

    /**
     * 获取产品列表信息
     */
    protected void getProductList(String json, String localAid, HttpResponseListener listener) {
        // localAid must be non-null. An empty value is accepted and sent with byte length 0.
        if (listener == null || localAid == null || json == null) {
            Lg.e(TAG, "getProductList parameters is invalid , request failed .");
        } else {
            int appId = this.putIntoRequestQueue(listener);
            Lg.d(TAG, "getProductList --> url = " + json + " , json = " + localAid + " , appId = " + appId);
            JNIInterface.getInstance().RequestProductList(App.jniHandleId, appId, json, json.getBytes().length, localAid,
                    localAid.getBytes().length, CALLBACKMETHODNAME, CALLBACKMETHODLENTH);
        }
    }

    /**
     * 上报硬件信息
     */
    protected void reportHardwareInfo(String json, String localHardwareInfo, HttpResponseListener listener) {
        if (listener == null || localHardwareInfo == null || json == null) {
            Lg.e(TAG, "reportHardwareInfo parameters is invalid , request failed .");
        } else {
            int appId = this.putIntoRequestQueue(listener);
            Lg.d(TAG, "reportHardwareInfo --> url = " + json + " , json = " + localHardwareInfo + " , appId = " + appId);
            // This three-argument form calls the native ReportHardwarInfo with two strings. The
            // two-argument reportHardwareInfo further down calls a different native method,
            // ReportHardwareInfo, with one string.
            JNIInterface.getInstance().ReportHardwarInfo(App.jniHandleId, appId, json, json.getBytes().length, localHardwareInfo,
                    localHardwareInfo.getBytes().length, CALLBACKMETHODNAME, CALLBACKMETHODLENTH);
        }
    }

    /**
     * 获取指定的视频详细信息
     */
    protected void getVideoDetail(String json, Long vid, HttpResponseListener listener) {
        // vid must be non-null. It is passed right after the appId and ahead of the json.
        if (listener == null || vid == null || json == null) {
            Lg.e(TAG, "getVideoDetail parameters is invalid , request failed .");
        } else {
            int appId = this.putIntoRequestQueue(listener);
            Lg.d(TAG, "getVideoDetail --> url = " + json + " , vid = " + vid + " , appId = " + appId);
            JNIInterface.getInstance().RequestVideoInfo(App.jniHandleId, appId, vid, json, json.getBytes().length, CALLBACKMETHODNAME,
                    CALLBACKMETHODLENTH);
        }
    }

    /**
     * 获取综艺视频详细信息
     */
    protected void getVarietyVideoDetail(String json, Long vid, HttpResponseListener listener) {
        // Same checks and argument layout as getVideoDetail; only the native method differs.
        if (listener == null || vid == null || json == null) {
            Lg.e(TAG, "getVarietyVideoDetail parameters is invalid , request failed .");
        } else {
            int appId = this.putIntoRequestQueue(listener);
            Lg.d(TAG, "getVarietyVideoDetail --> url = " + json + " , vid = " + vid + " , appId = " + appId);
            JNIInterface.getInstance().RequestVarietyVideoInfo(App.jniHandleId, appId, vid, json, json.getBytes().length, CALLBACKMETHODNAME,
                    CALLBACKMETHODLENTH);
        }
    }

    /**
     * 获取人物详细信息
     */
    protected void getPersonDetail(String json, Long pid, HttpResponseListener listener) {
        // Same shape as getVideoDetail, with the person id pid in place of vid.
        if (listener == null || pid == null || json == null) {
            Lg.e(TAG, "getPersonDetail parameters is invalid , request failed .");
        } else {
            int appId = this.putIntoRequestQueue(listener);
            Lg.d(TAG, "getPersonDetail --> url = " + json + " , pid = " + pid + " , appId = " + appId);
            JNIInterface.getInstance().RequestPersonInfo(App.jniHandleId, appId, pid, json, json.getBytes().length, CALLBACKMETHODNAME,
                    CALLBACKMETHODLENTH);
        }
    }

    /**
     * 上报视频打分结果
     */
    protected void reportVideoScore(String json, Long vid, Integer score, HttpResponseListener listener) {
        // The comparison unboxes score, so it must be non-null. A score of 0 is accepted and only
        // negative values are rejected: score -1 logs an error and sends nothing.
        if (listener == null || vid == null || json == null || score < 0) {
            Lg.e(TAG, "reportVideoScore parameters is invalid , request failed .");
        } else {
            int appId = this.putIntoRequestQueue(listener);
            Lg.d(TAG, "reportVideoScore --> url = " + json + " , vid = " + vid + " , appId = " + appId);
            JNIInterface.getInstance().ReportVideoScore(App.jniHandleId, appId, vid, score, json, json.getBytes().length, CALLBACKMETHODNAME,
                    CALLBACKMETHODLENTH);
        }
    }

    /**
     * 获取指定视频的评论
     */
    protected void getVideoComment(String json, Long vid, Integer startIndex, Integer number, HttpResponseListener listener) {
        // Paging rule: startIndex must be at least 0 and number at least 1. So startIndex 0 with
        // number 20 passes, while number 0 is rejected. Both must be non-null, because the checks
        // unbox them.
        if (listener == null || vid == null || json == null || startIndex < 0 || number <= 0) {
            Lg.e(TAG, "getVideoComment parameters is invalid , request failed .");
        } else {
            int appId = this.putIntoRequestQueue(listener);
            Lg.d(TAG, "getVideoComment --> url = " + json + " , vid = " + vid + " , appId = " + appId);
            JNIInterface.getInstance().RequestVideoComment(App.jniHandleId, appId, vid, startIndex, number, json, json.getBytes().length,
                    CALLBACKMETHODNAME, CALLBACKMETHODLENTH);
        }
    }

    /**
     * 获取指定视频的相关视频列表
     */
    protected void getRelatedVideo(String json, Long vid, HttpResponseListener listener) {
        // vid must be non-null. json may be empty, since only null is rejected.
        if (listener == null || vid == null || json == null) {
            Lg.e(TAG, "getRelatedVideo parameters is invalid , request failed .");
        } else {
            int appId = this.putIntoRequestQueue(listener);
            Lg.d(TAG, "getRelatedVideo --> url = " + json + " , vid = " + vid + " , appId = " + appId);
            JNIInterface.getInstance().RequestRelatedVideo(App.jniHandleId, appId, vid, json, json.getBytes().length, CALLBACKMETHODNAME,
                    CALLBACKMETHODLENTH);
        }
    }

    /**
     * 获取指定视频的相关人物列表
     */
    protected void getRelatedPerson(String json, Long vid, HttpResponseListener listener) {
        if (listener == null || vid == null || json == null) {
            Lg.e(TAG, "getRelatedPerson parameters is invalid , request failed .");
        } else {
            int appId = this.putIntoRequestQueue(listener);
            Lg.d(TAG, "getRelatedPerson --> url = " + json + " , vid = " + vid + " , appId = " + appId);
            JNIInterface.getInstance().RequestRelatedPerson(App.jniHandleId, appId, vid, json, json.getBytes().length, CALLBACKMETHODNAME,
                    CALLBACKMETHODLENTH);
        }
    }

    /**
     * 获取影视搜索列表
     */
    protected void getSearchList(String json, Integer startIndex, Integer number, String datajson, HttpResponseListener listener) {
        // Same paging rule as getVideoComment, plus a non-null datajson. The native call takes
        // json, then the paging pair, then datajson, each string with its own byte length.
        if (listener == null || datajson == null || json == null || startIndex < 0 || number <= 0) {
            Lg.e(TAG, "getSearchList parameters is invalid , request failed .");
        } else {
            int appId = this.putIntoRequestQueue(listener);
            Lg.d(TAG, "getSearchList --> url = " + json + " , json = " + datajson + " , appId = " + appId);
            JNIInterface.getInstance().RequestSearchList(App.jniHandleId, appId, json, json.getBytes().length, startIndex, number, datajson,
                    datajson.getBytes().length, CALLBACKMETHODNAME, CALLBACKMETHODLENTH);
        }
    }

    /**
     * 获取标签搜索列表
     */
    protected void getTagSearchList(String json, Integer startIndex, Integer number, String datajson, HttpResponseListener listener) {
        if (listener == null || datajson == null || json == null || startIndex < 0 || number <= 0) {
            Lg.e(TAG, "getTagSearchList parameters is invalid , request failed .");
        } else {
            int appId = this.putIntoRequestQueue(listener);
            Lg.d(TAG, "getTagSearchList --> url = " + json + " , json = " + datajson + " , appId = " + appId);
            // Takes the same arguments as getSearchList but sends them through the native
            // video_tag_list method.
            JNIInterface.getInstance().video_tag_list(App.jniHandleId, appId, json, json.getBytes().length, startIndex, number, datajson,
                    datajson.getBytes().length, CALLBACKMETHODNAME, CALLBACKMETHODLENTH);
        }
    }

    /**
     * 获取影视搜索索引
     */
    protected void getSearchIndex(String json, HttpResponseListener listener) {
        // The request carries only json, so a null json or a null listener are the only rejected
        // inputs.
        if (listener == null || json == null) {
            Lg.e(TAG, "getSearchIndex parameters is invalid , request failed .");
        } else {
            int appId = this.putIntoRequestQueue(listener);
            Lg.d(TAG, "getSearchIndex --> url = " + json + " , appId = " + appId);
            JNIInterface.getInstance().RequestSearchIndex(App.jniHandleId, appId, json, json.getBytes().length, CALLBACKMETHODNAME,
                    CALLBACKMETHODLENTH);
        }
    }

    /**
     * 获取包月列表
     */
    protected void getPaymentList(String json, Integer startIndex, Integer number, HttpResponseListener listener) {
        // Only number is range-checked. startIndex is passed unchecked, so startIndex -1 with
        // number 10 reaches the native call. number must be non-null for the comparison.
        if (listener == null || number <= 0 || json == null) {
            Lg.e(TAG, "getPaymentList parameters is invalid , request failed .");
        } else {
            int appId = this.putIntoRequestQueue(listener);
            Lg.d(TAG, "getPaymentList --> url = " + json + " , startIndex = " + startIndex + " , number = " + number + " , appId = " + appId);
            JNIInterface.getInstance().RequestPaymentList(App.jniHandleId, appId, json, json.getBytes().length,
                    startIndex, number, CALLBACKMETHODNAME, CALLBACKMETHODLENTH);
        }
    }

    /**
     * 获取频道菜单列表
     */
    protected void getProgramMenu(String json, Integer subjectId, Integer subjectType, HttpResponseListener listener) {
        // subjectId must be positive, so 0 is rejected here, while getTopicInfo accepts a topicId
        // of 0. subjectType is not checked.
        if (listener == null || subjectId <= 0 || json == null) {
            Lg.e(TAG, "getProgramMenu parameters is invalid , request failed .");
        } else {
            int appId = this.putIntoRequestQueue(listener);
            Lg.d(TAG, "getProgramMenu --> url = " + json + " , subjectId = " + subjectId + " , subjectType = " + subjectType + " , appId = " + appId);
            JNIInterface.getInstance().RequestProgramMenu(App.jniHandleId, appId, subjectId,
                    subjectType, json, json.getBytes().length, CALLBACKMETHODNAME, CALLBACKMETHODLENTH);
        }
    }

    /**
     * 获取节目列表
     */
    protected void getProgramList(String json, Integer topicId, Integer startIndex, Integer number, HttpResponseListener listener) {
        // topicId is passed unchecked; only json and the paging pair are validated.
        if (listener == null || startIndex < 0 || json == null || number <= 0) {
            Lg.e(TAG, "getProgramList parameters is invalid , request failed .");
        } else {
            int appId = this.putIntoRequestQueue(listener);
            Lg.d(TAG, "getProgramList --> url = " + json + " , topicId = " + topicId + " , appId = " + appId);
            JNIInterface.getInstance().RequestProgramList(App.jniHandleId, appId, topicId, startIndex, number, json, json.getBytes().length,
                    CALLBACKMETHODNAME, CALLBACKMETHODLENTH);
        }
    }

    /**
     * 获取视频的播放地址
     */
    protected void getVideoPlayUrl(String json, Long vid, Integer definition, HttpResponseListener listener) {
        // The checks unbox vid and definition, so both must be non-null, and either being negative
        // rejects the request. The log labels definition as sid.
        if (listener == null || vid < 0 || json == null || definition < 0) {
            Lg.e(TAG, "getVideoPlayUrl parameters is invalid , request failed .");
        } else {
            int appId = this.putIntoRequestQueue(listener);
            Lg.d(TAG, "getVideoPlayUrl --> url = " + json + " , vid = " + vid + " , sid = " + definition);
            JNIInterface.getInstance().RequestVideoPlayUrl(App.jniHandleId, appId, vid, definition, json, json.getBytes().length,
                    CALLBACKMETHODNAME, CALLBACKMETHODLENTH);
        }
    }

    /**
     * 根据栏目id获取专题信息
     */
    protected void getTopicInfo(String json, Integer topicId, HttpResponseListener listener) {
        // A topicId of 0 passes, because only negative values are rejected.
        if (listener == null || topicId < 0 || json == null) {
            Lg.e(TAG, "getTopicInfo parameters is invalid , request failed .");
        } else {
            int appId = this.putIntoRequestQueue(listener);
            Lg.d(TAG, "getTopicInfo --> url = " + json + " , subjectId = " + topicId + " , appId = " + appId);
            JNIInterface.getInstance().RequestTopicInfo(App.jniHandleId, appId, topicId, json, json.getBytes().length,
                    CALLBACKMETHODNAME, CALLBACKMETHODLENTH);
        }
    }

    /**
     * 获取设备版本信息
     */
    protected void getVersionInfo(String json, HttpResponseListener listener) {
        // Only null is rejected, so an empty json is sent with length 0.
        if (listener == null || json == null) {
            Lg.e(TAG, "getVersionInfo parameters is invalid , request failed .");
        } else {
            int appId = this.putIntoRequestQueue(listener);
            Lg.d(TAG, "getVersionInfo --> url = " + json + " , appId = " + appId);
            JNIInterface.getInstance().RequestVersionInfo(App.jniHandleId, appId, json, json.getBytes().length,
                    CALLBACKMETHODNAME, CALLBACKMETHODLENTH);
        }
    }

    /**
     * 获取APP协议信息
     */
    protected void getPaymentGreement(String json, HttpResponseListener listener) {
        if (listener == null || json == null) {
            Lg.e(TAG, "getPaymentGreement parameters is invalid , request failed .");
        } else {
            int appId = this.putIntoRequestQueue(listener);
            Lg.d(TAG, "getPaymentGreement --> url = " + json + " , appId = " + appId);
            JNIInterface.getInstance().RequestPaymentGreement(App.jniHandleId, appId, json, json.getBytes().length,
                    CALLBACKMETHODNAME, CALLBACKMETHODLENTH);
        }
    }

    /**
     * 获取筛选条件列表
     */
    protected void getFilterCondition(String json, Integer subjectId, HttpResponseListener listener) {
        // subjectId is not validated here and goes straight to the native call, ahead of the json.
        if (listener == null || json == null) {
            Lg.e(TAG, "getFilterCondition parameters is invalid , request failed .");
        } else {
            int appId = this.putIntoRequestQueue(listener);
            Lg.d(TAG, "getFilterCondition --> url = " + json + " , appId = " + appId + " , subjectId = " + subjectId);
            JNIInterface.getInstance().RequestFilterCondition(App.jniHandleId, appId, subjectId, json, json.getBytes().length,
                    CALLBACKMETHODNAME, CALLBACKMETHODLENTH);
        }
    }

    /**
     * 获取筛选结果列表
     */
    protected void getFilterResultList(String json, String datajson, Integer startIndex, Integer number, HttpResponseListener listener) {
        // Five checks before any id is used: listener, json and datajson non-null, startIndex at
        // least 0, and number at least 1.
        if (listener == null || startIndex < 0 || json == null || number <= 0 || datajson == null) {
            Lg.e(TAG, "getFilterResultList parameters is invalid , request failed .");
        } else {
            int appId = this.putIntoRequestQueue(listener);
            Lg.d(TAG, "getFilterResultList --> url = " + json + " , appId = " + appId + " , json = " + datajson);
            // The arguments go in this order: json with its length, then the paging pair, then
            // datajson with its length, matching getSearchList.
            JNIInterface.getInstance().RequestFilterResult(App.jniHandleId, appId, json,
                    json.getBytes().length, startIndex, number, datajson, datajson.getBytes().length,
                    CALLBACKMETHODNAME, CALLBACKMETHODLENTH);
        }
    }

    /**
     * 获取用户信息
     */
    protected void getUserInfo(HttpResponseListener listener) {
        if (listener == null) {
            Lg.e(TAG, "getUserInfo parameters is invalid , request failed .");
        } else {
            int appId = this.putIntoRequestQueue(listener);
            Lg.d(TAG, "getUserInfo --> appId = " + appId);
            // The request carries no payload. Only the handle, the new appId and the callback name
            // go to the native side.
            JNIInterface.getInstance().RequestUserInfo(App.jniHandleId, appId, CALLBACKMETHODNAME, CALLBACKMETHODLENTH);
        }
    }

    /**
     * 获取用户消息列表
     */
    protected void getUserMessageList(Integer startIndex, Integer number, HttpResponseListener listener) {
        // startIndex must be at least 0 and number at least 1, both non-null, before an id is
        // issued.
        if (listener == null || startIndex < 0 || number <= 0) {
            Lg.e(TAG, "getUserMessageList parameters is invalid , request failed .");
        } else {
            int appId = this.putIntoRequestQueue(listener);
            Lg.d(TAG, "getUserMessageList --> appId = " + appId);
            JNIInterface.getInstance().RequestUserMessage(App.jniHandleId, appId, startIndex, number, CALLBACKMETHODNAME, CALLBACKMETHODLENTH);
        }
    }

    /**
     * 删除用户消息记录
     */
    protected void delUserMessageById(Long messageId) {
        // Uses no listener, no appId and no callback name: the delete is sent and any native
        // result is ignored. messageId is passed unchecked.
        Lg.d(TAG, "delUserMessageById --> msgId = " + messageId);
        JNIInterface.getInstance().DeleteUserMessage(App.jniHandleId, messageId);
    }

    /**
     * 获取未读消息数
     */
    protected void getUnReadMessageCount(HttpResponseListener listener) {
        // Takes no payload. The reply reaches onSuccess as the raw response string, like every
        // other registered request.
        if (listener == null) {
            Lg.e(TAG, "getUnReadMessageCount parameters is invalid , request failed .");
        } else {
            int appId = this.putIntoRequestQueue(listener);
            Lg.d(TAG, "getUnReadMessageCount --> appId = " + appId);
            JNIInterface.getInstance().RequestUnreadMessageCount(App.jniHandleId, appId, CALLBACKMETHODNAME, CALLBACKMETHODLENTH);
        }
    }

    /**
     * 修改用户消息状态
     */
    protected void updateUnreadMessageState(Long messageId) {
        // Fire-and-forget like delUserMessageById, so nothing in this class can observe whether
        // the state change succeeded.
        Lg.d(TAG, "updateUnreadMessageState --> msgId = " + messageId);
        JNIInterface.getInstance().UpdateUnreadMessageState(App.jniHandleId, messageId);
    }

    /**
     * 获取订单列表
     */
    protected void getUserOrderList(String json, Integer startIndex, Integer number, HttpResponseListener listener) {
        // Same paging rule as getUserMessageList, plus a non-null json that is passed before the
        // paging pair.
        if (listener == null || json == null || startIndex < 0 || number <= 0) {
            Lg.e(TAG, "getUserOrderList parameters is invalid , request failed .");
        } else {
            int appId = this.putIntoRequestQueue(listener);
            Lg.d(TAG, "getUserOrderList --> appId = " + appId);
            JNIInterface.getInstance().RequestUserOrderList(App.jniHandleId, appId, json, json.getBytes().length, startIndex, number,
                    CALLBACKMETHODNAME, CALLBACKMETHODLENTH);
        }
    }

    /**
     * 上报硬件信息
     */
    protected void reportHardwareInfo(String json, HttpResponseListener listener) {
        if (listener == null || json == null) {
            Lg.e(TAG, "reportHardwareInfo parameters is invalid , request failed .");
        } else {
            int appId = this.putIntoRequestQueue(listener);
            Lg.d(TAG, "reportHardwareInfo --> " + " appId = " + appId + " , json = " + json);
            // Two-argument form: a single json string sent through the native ReportHardwareInfo,
            // not the ReportHardwarInfo of the three-argument overload.
            JNIInterface.getInstance().ReportHardwareInfo(App.jniHandleId, appId, json, json.getBytes().length, CALLBACKMETHODNAME, CALLBACKMETHODLENTH);
        }
    }

    /**
     * 上报应用列表信息
     */
    protected void reportInstalledAppInfo(String json, HttpResponseListener listener) {
        if (listener == null || json == null) {
            Lg.e(TAG, "reportInstalledAppInfo parameters is invalid , request failed .");
        } else {
            int appId = this.putIntoRequestQueue(listener);
            Lg.d(TAG, "reportInstalledAppInfo --> " + " appId = " + appId + " , json = " + json);
            JNIInterface.getInstance().ReportInstalledAppInfo(App.jniHandleId, appId, json, json.getBytes().length, CALLBACKMETHODNAME,
                    CALLBACKMETHODLENTH);
        }
    }

    /**
     * 上报用户反馈内容
     */
    protected void reportUserFeedback(String json, HttpResponseListener listener) {
        if (listener == null || json == null) {
            Lg.e(TAG, "reportUserFeedback parameters is invalid , request failed .");
        } else {
            int appId = this.putIntoRequestQueue(listener);
            Lg.d(TAG, "reportUserFeedback --> " + " appId = " + appId + " , json = " + json);
            JNIInterface.getInstance().ReportUserFeedbck(App.jniHandleId, appId, json, json.getBytes().length, CALLBACKMETHODNAME,
                    CALLBACKMETHODLENTH);
        }
    }

    /**
     * 上报用户错误日志信息
     */
    protected void ReportErrorLog(String errorInfo, HttpResponseListener listener) {
        // errorInfo must be non-null. An empty string is accepted and sent with length 0.
        if (listener == null || errorInfo == null) {
            Lg.e(TAG, "ReportErrorLog parameters is invalid , request failed .");
        } else {
            int appId = this.putIntoRequestQueue(listener);
            Lg.d(TAG, "ReportErrorLog --> " + " appId = " + appId + " , json = " + errorInfo);
            JNIInterface.getInstance().ReportErrorLog(App.jniHandleId, appId, errorInfo, errorInfo.getBytes().length, CALLBACKMETHODNAME,
                    CALLBACKMETHODLENTH);
        }
    }

    /**
     * 上报用户播放日志信息
     */
    protected void ReportPlayLog(String playLog) {
        if (playLog == null) {
            Lg.e(TAG, "ReportPlayLog parameters is invalid , request failed .");
        } else {
            Lg.d(TAG, "ReportPlayLog --> " + "  json = " + playLog);
            // Registers no listener. The fixed 2 sits where other calls put the appId, and no
            // callback name is passed. Registered ids start at 1001, so a reply carrying 2 would
            // find no listener and JNICallback would return -1.
            JNIInterface.getInstance().ReportPlayLog(App.jniHandleId, 2, playLog, playLog.getBytes().length);
        }
    }

    /**
     * 获取缓存的视频列表
     */
    protected void getRequestComcaGetCache(HttpResponseListener listener) {
        if (listener == null) {
            Lg.e(TAG, "getRequestComcaGetCache parameters is invalid , request failed .");
        } else {
            int appId = this.putIntoRequestQueue(listener);
            Lg.d(TAG, "getRequestComcaGetCache --> appId = " + appId);
            JNIInterface.getInstance().RequestComcaGetCache(App.jniHandleId, appId, CALLBACKMETHODNAME, CALLBACKMETHODLENTH);
        }
    }

    /**
     * 清除缓存的视频列表
     */
    protected void getRequestComcaCleanCache(HttpResponseListener listener) {
        if (listener == null) {
            Lg.e(TAG, "getRequestComcaCleanCache parameters is invalid , request failed .");
        } else {
            // The listener is only checked for null. It is not stored, and the native call
            // receives just the handle, so no reply reaches it.
            JNIInterface.getInstance().RequestComcaCleanCache(App.jniHandleId);
        }
    }

    /**
     * 获取版本状态
     */
    protected void checkVersion(HttpResponseListener listener) {
        if (listener == null) {
            Lg.e(TAG, "checkVersion parameters is invalid , request failed .");
        } else {
            int appId = this.putIntoRequestQueue(listener);
            Lg.d(TAG, "checkVersion --> " + " appId = " + appId);
            JNIInterface.getInstance().RequestVersionStatus(App.jniHandleId, appId, CALLBACKMETHODNAME, CALLBACKMETHODLENTH);
        }
    }

    /**
     * 获取关于我们的信息
     */
    protected void getAboutUsInfo(String json, HttpResponseListener listener) {
        // Also the target of getAboutUs, so this null-only check guards both entry points.
        if (listener == null || json == null) {
            Lg.e(TAG, "getAboutUsInfo parameters is invalid , request failed .");
        } else {
            int appId = this.putIntoRequestQueue(listener);
            Lg.d(TAG, "getAboutUsInfo --> appId = " + appId);
            JNIInterface.getInstance().RequestAboutUsInfo(App.jniHandleId, appId, json, json.getBytes().length,
                    CALLBACKMETHODNAME, CALLBACKMETHODLENTH);
        }
    }

    /**
     * 获取轮播链接的信息
     */
    protected void getCarouselUrlParams(String json, HttpResponseListener listener) {
        if (listener == null || json == null) {
            Lg.e(TAG, "getCarouselUrlParams parameters is invalid , request failed .");
        } else {
            int appId = this.putIntoRequestQueue(listener);
            Lg.d(TAG, "getCarouselUrlParams --> appId = " + appId);
            JNIInterface.getInstance().RequestCarouselUrlParams(App.jniHandleId, appId, json, json.getBytes().length,
                    CALLBACKMETHODNAME, CALLBACKMETHODLENTH);
        }
    }

    /**
     * 进行用户的注销
     */
    protected void userLogout(String json, HttpResponseListener listener) {
        if (listener == null || json == null) {
            Lg.e(TAG, "userLogout parameters is invalid , request failed .");
        } else {
            int appId = this.putIntoRequestQueue(listener);
            Lg.d(TAG, "userLogout --> appId = " + appId);
            JNIInterface.getInstance().UserLogout(App.jniHandleId, appId, json, json.getBytes().length, CALLBACKMETHODNAME, CALLBACKMETHODLENTH);
        }
    }

    /**
     * 获取所有的专题列表
     */
    protected void getAllTopicList(String json, Integer tagId, Integer startIndex, Integer number, HttpResponseListener listener) {
        // tagId is not validated. The paging pair must be non-null, with startIndex at least 0 and
        // number at least 1.
        if (listener == null || json == null || startIndex < 0 || number <= 0) {
            Lg.e(TAG, "getAllTopicList parameters is invalid , request failed .");
        } else {
            int appId = this.putIntoRequestQueue(listener);
            Lg.d(TAG, "getAllTopicList --> appId = " + appId);
            JNIInterface.getInstance().RequestAllTopicList(App.jniHandleId, appId, tagId,
                    startIndex, number, json, json.getBytes().length, CALLBACKMETHODNAME, CALLBACKMETHODLENTH);
        }
    }

    /**
     * 获取单个专题的列表
     */
    protected void getSingleTopicList(String json, Integer topicId, HttpResponseListener listener) {
        if (listener == null || json == null) {
            Lg.e(TAG, "getSingleTopicList parameters is invalid , request failed .");
        } else {
            int appId = this.putIntoRequestQueue(listener);
            Lg.d(TAG, "getSingleTopicList --> appId = " + appId);
            // topicId goes before the json, as in getTopicInfo, and is passed without a range
            // check.
            JNIInterface.getInstance().RequestSingleTopicList(App.jniHandleId, appId, topicId,
                    json, json.getBytes().length, CALLBACKMETHODNAME, CALLBACKMETHODLENTH);
        }
    }

    /**
     * 获取VIP的视频列表
     */
    protected void getVipVideoList(String json, HttpResponseListener listener) {
        if (listener == null || json == null) {
            Lg.e(TAG, "getVipVideoList parameters is invalid , request failed .");
        } else {
            int appId = this.putIntoRequestQueue(listener);
            Lg.d(TAG, "getVipVideoList --> appId = " + appId);
            JNIInterface.getInstance().RequestVipList(App.jniHandleId, appId, json, json.getBytes().length,
                    CALLBACKMETHODNAME, CALLBACKMETHODLENTH);
        }
    }

    /**
     * 上报用户页面跳转之间的日志
     */
    /**
     * 上报页面跳转日志 (without an answer)
     */
    protected void reportPageSkipLog(String json) {
        if (json == null) {
            Lg.e(TAG, "reportPageSkipLog parameters is invalid , request failed .");
        } else {
            Lg.d(TAG, "reportPageSkipLog --> json = " + json);
            // This form passes 0 as the appId but still sends the callback name. No entry ever has
            // id 0, so a reply, if one comes, is unmatched and JNICallback returns -1 without
            // calling anything.
            JNIInterface.getInstance().ReportPageSkipInfo(App.jniHandleId, 0, json, json.getBytes().length, CALLBACKMETHODNAME,
                    CALLBACKMETHODLENTH);
        }
    }

    /**
     * Overload that does register a listener, for callers that need the reply.
     */
    protected void reportPageSkipLog(String json, HttpResponseListener listener) {
        if (listener == null || json == null) {
            Lg.e(TAG, "reportPageSkipLog parameters is invalid , request failed .");
        } else {
            int appId = this.putIntoRequestQueue(listener);
            Lg.d(TAG, "reportPageSkipLog --> " + " appId = " + appId + " , json = " + json);
            JNIInterface.getInstance().ReportPageSkipInfo(App.jniHandleId, appId, json, json.getBytes().length, CALLBACKMETHODNAME,
                    CALLBACKMETHODLENTH);
        }
    }

    /**
     * 进行视频的点赞或者取消点赞
     */
    protected void approveVideo(String json, Long vId, Integer approved, HttpResponseListener listener) {
        // Only json and listener are checked. vId and approved go to the native side unchecked.
        if (json == null || listener == null) {
            Lg.e(TAG, "approveVideo parameters is invalid , request failed .");
        } else {
            int appId = this.putIntoRequestQueue(listener);
            Lg.d(TAG, "approveVideo --> " + " appId = " + appId + " , vid = " + vId + " , type = " + approved);
            JNIInterface.getInstance().RequestVideoApprove(App.jniHandleId, appId, vId, approved, json, json.getBytes().length,
                    CALLBACKMETHODNAME, CALLBACKMETHODLENTH);
        }
    }

    /**
     * 获取走马灯的通知消息
     */
    protected void getMarqueeNotice(HttpResponseListener listener) {
        if (listener == null) {
            Lg.e(TAG, "getMarqueeNotice parameters is invalid , request failed .");
        } else {
            int appId = this.putIntoRequestQueue(listener);
            Lg.d(TAG, "getMarqueeNotice --> " + " appId = " + appId);
            JNIInterface.getInstance().RequestMarqueeNotice(App.jniHandleId, appId, CALLBACKMETHODNAME, CALLBACKMETHODLENTH);
        }
    }

    /**
     * 订阅列表查询
     */
    protected void getRequestUserTagSubscribeGet(String userid, HttpResponseListener listener) {
        // userid must be non-null and is passed without a byte length, unlike most string
        // arguments in this class.
        if (userid == null || listener == null) {
            Lg.e(TAG, "getRequestUserTagSubscribeGet parameters is invalid , request failed .");
        } else {
            int appId = this.putIntoRequestQueue(listener);
            Lg.d(TAG, "getRequestUserTagSubscribeGet --> id = " + userid);
            JNIInterface.getInstance().RequestUserTagSubscribeGet(App.jniHandleId, appId, userid, CALLBACKMETHODNAME, CALLBACKMETHODLENTH);
        }
    }

    /**
     * 订阅列表查询
     */
    protected void getTagSubscribeList(Integer startIndex, Integer number, HttpResponseListener listener) {
        // Negative paging values are rejected, but number 0 passes, as in getLocalCollectList.
        if (startIndex < 0 || number < 0 || listener == null) {
            Lg.e(TAG, "getTagSubscribeList parameters is invalid , request failed .");
        } else {
            int appId = this.putIntoRequestQueue(listener);
            Lg.d(TAG, "getTagSubscribeList --> startIndex = " + startIndex + " , number = " + number);
            JNIInterface.getInstance().RequestTagSubscribeList(App.jniHandleId, appId, startIndex, number, CALLBACKMETHODNAME,
                    CALLBACKMETHODLENTH);
        }
    }

    /**
     * 删除订阅的标签
     */
    protected void deleteTagSubscribe(Boolean delAll, String userid, HttpResponseListener listener) {
        if (listener == null) {
            Lg.e(TAG, "deleteTagSubscribe parameters is invalid , request failed .");
        } else {
            int appId = this.putIntoRequestQueue(listener);
            Lg.d(TAG, "deleteTagSubscribe --> delAll = " + delAll + " , vid = " + userid);
            // delAll is unboxed to 1 or 0 and must be non-null. userid, logged as vid, is passed
            // unchecked and without a length.
            JNIInterface.getInstance().DeleteTagSubscribe(App.jniHandleId, appId, delAll ? 1 : 0, userid, CALLBACKMETHODNAME, CALLBACKMETHODLENTH);
        }
    }

    /**
     * 添加标签订阅
     */
    protected void addTagSubscribe(String json, HttpResponseListener listener) {
        // Same json-and-listener check as addLocalCollect; the json goes to AddTagSubscribe with
        // its byte length.
        if (listener == null || json == null) {
            Lg.e(TAG, "addTagSubscribe parameters is invalid , request failed .");
        } else {
            int appId = this.putIntoRequestQueue(listener);
            Lg.d(TAG, "addTagSubscribe --> json = " + json);
            JNIInterface.getInstance().AddTagSubscribe(App.jniHandleId, appId, json, json.getBytes().length, CALLBACKMETHODNAME, CALLBACKMETHODLENTH);
        }
    }

    /**
     * JNI回调接口。
     */
    protected int JNICallback(int result, int appId, String response) {
        // callbackCount.addAndGet runs for every arrival, so the count also includes replies whose
        // id is unknown.
        Lg.d(TAG, "JNICallback " + callbackCount.addAndGet(1) + " --> result = " + result + " , appId = " + appId + " , response = " + response);

        // -1 is returned when no listener is stored for appId. That covers a fire-and-forget id
        // such as 0, and an id that already got its reply and was removed, so a second reply for
        // the same id reaches nobody.
        int method_result = -1;
        HttpResponseListener listener;
        if (requestCache != null && requestCache.containsKey(appId)) {
            listener = requestCache.get(appId);
            // Delivery and removal happen in httpResponseListenerCallBack, and its 0 is returned
            // to the native caller after a delivery.
            method_result = httpResponseListenerCallBack(appId, result, listener, response);
        }
        return method_result;
    }

    /**
     * 产生请求id，并将请求id，请求和回调作为键值对缓存起来
     */
    private synchronized int putIntoRequestQueue(HttpResponseListener listener) {
        // The method is synchronized, so issuing the id, the duplicate check and the two writes
        // below form one step. For example, the third call gives 3 + 1000 = 1003. Past
        // Integer.MAX_VALUE, the int sum wraps to negative values.
        int key = appIdOffset.addAndGet(1) + startappId;
        // A clash is only logged. put then replaces the older listener, and that older listener is
        // never called.
        if (requestCache.containsKey(key)) {
            Lg.e(TAG, "putIntoRequestQueue appId = " + key + " has exist .");
        }
        // Recorded for getPreRequestAppId before the listener is stored.
        requestAppId = key;
        requestCache.put(key, listener);
        return key;
    }

    /**
     * 进行回调
     */
    private int httpResponseListenerCallBack(int key, int result, HttpResponseListener listener, String response) {
        // Returns 0 when a listener was called and -1 when the listener argument is null.
        int method_result = -1;
        if (listener == null) {
            Lg.e(TAG, "listener is null");
        } else {
            // Result 0 means success and hands the raw response string to onSuccess. Any other
            // value is converted to text, so result -3 calls onError("-3"), and the response
            // string is not passed on in that case.
            if (result == 0) {
                listener.onSuccess(response);
            } else {
                listener.onError(result + "");
            }
            // Removal follows the listener call, so each id gets one delivery. If the listener
            // throws, this line and the return are skipped, and the exception propagates out of
            // JNICallback.
            requestCache.remove(key);
            method_result = 0;

        }
        return method_result;
    }

    protected int JNIMessageCallback(int type, int len, String ms) {
        // ms may be null; the log then prints the word null.
        Lg.d("HttpRequest", "JNIMessageCallback  arrived , msg result ====>  msgType = " + type + " , response = " + (ms == null ? "null" : ms));
        // Only types 2002, 2003, 2004, 2005, 2007 and 2010 are handled. Any other type is logged and
        // dropped, and the method still returns 0.
        switch (type) {
            case 2002:
                // The raw message text travels inside RefreshHomeEvent. The payment and register
                // cases below also wrap ms unchanged.
                EventBus.getDefault().post(new RefreshHomeEvent(true, ms));
                Lg.d(TAG, "-------homeRefresh result callback successfully------- .");
                break;
            case 2003:
                EventBus.getDefault().post(new PayResultEventBean(ms));
                Lg.d(TAG, "-------pay succuss callback successfully------- .");
                break;
            case 2004:
                EventBus.getDefault().post(new RegisterResultEvent(ms));
                Lg.d(TAG, "-------register result callback successfully------- .");
                break;
            // a bound phone's command: the page in front opens it, or the multi-screen service when no page is
            case 2005:
                // Unlike the other cases, the text is parsed into MultiScreenMsgBean before
                // posting, so subscribers receive the bean rather than the string.
                EventBus.getDefault().post(new MultiScreenPlayEvent(JSON.parseObject(ms, MultiScreenMsgBean.class),
                        AppManager.getInstance().getCurrentActivity() == null));
                break;
            case 2007:
                // Posts the same UserMessageArrivedEvent as case 2010, which also parses the
                // message.
                EventBus.getDefault().post(new UserMessageArrivedEvent(true));
                Lg.d(TAG, "-------new user message callback successfully------- .");
                break;
            case 2010:
                EventBus.getDefault().post(new UserMessageArrivedEvent(true));
                Lg.d(TAG, "-------new server message callback successfully------- .");
                // Runs after UserMessageArrivedEvent has been posted, so that event goes out
                // before the notice events below.
                handleServerNoticeMsg(ms);
                break;
        }
        return 0;
    }

    public void stop(int appId) {
    }

    /**
     * 处理服务器通知消息
     */
    private void handleServerNoticeMsg(String message) {
        try {
            // Parses the message text into UserMsg. A parse error is caught by the handler at the
            // end of this method.
            UserMsg userMsg = JSON.parseObject(message, UserMsg.class);
            if (userMsg != null) {
                // Posted for every non-null parsed message, whatever its showtype, and before any
                // MarqueeMsgEvent.
                EventBus.getDefault().post(new ServerNoticeMsgArriveEvent(true));
            }
            switch (userMsg.getShowtype()) {
                // Only the marquee showtype posts a second event; any other showtype is logged as
                // invalid.
                case UserMsg.marquee_show_type:
                    EventBus.getDefault().post(new MarqueeMsgEvent(true));
                    break;
                default:
                    Lg.e(TAG, "invalid userMsg showtype " + userMsg.getShowtype());
                    break;
            }
        } catch (Exception e) {
            // Any exception is printed and swallowed, so a bad notice never propagates back into
            // JNIMessageCallback, which still returns 0.
            e.printStackTrace();
        }
    }

    // ---- Requests of the newer pages (HttpRequest.excute names). Each sends its parameters as one JSON
    // object to the native request of the same name, answered through callback like the others. ----

    /**
     * 上报网络信息
     */
    protected void ReportNetInfo(String netType, String netInfo) {
        // Fire-and-forget with appId 0. toParams drops null values, so netType "wifi" with a null
        // netInfo is sent as {"netType":"wifi"}.
        String json = toParams("netType", netType, "netInfo", netInfo);
        Lg.d(TAG, "ReportNetInfo --> json = " + json);
        JNIInterface.getInstance().ReportNetInfo(App.jniHandleId, 0, json, json.getBytes().length, CALLBACKMETHODNAME, CALLBACKMETHODLENTH);
    }

    /**
     * 添加本地数据(搜索历史、轮播收藏)
     */
    protected void addLocalData(String table, String key, String data, HttpResponseListener listener) {
        if (listener == null) {
            Lg.e(TAG, "addLocalData parameters is invalid , request failed .");
        } else {
            // These JSON-style methods check only the listener, and null arguments simply
            // disappear from the JSON. Keys keep the given order, giving
            // {"table":…,"key":…,"data":…}.
            String json = toParams("table", table, "key", key, "data", data);
            int appId = this.putIntoRequestQueue(listener);
            Lg.d(TAG, "addLocalData --> appId = " + appId + " , json = " + json);
            JNIInterface.getInstance().AddLocalData(App.jniHandleId, appId, json, json.getBytes().length, CALLBACKMETHODNAME,
                    CALLBACKMETHODLENTH);
        }
    }

    /**
     * 添加人物关注
     */
    protected void addPersonFollow(String data, HttpResponseListener listener) {
        if (listener == null) {
            Lg.e(TAG, "addPersonFollow parameters is invalid , request failed .");
        } else {
            // The data string is stored as a JSON string value, so quotes inside it are escaped
            // rather than parsed as structure.
            String json = toParams("data", data);
            int appId = this.putIntoRequestQueue(listener);
            Lg.d(TAG, "addPersonFollow --> appId = " + appId + " , json = " + json);
            JNIInterface.getInstance().AddPersonFollow(App.jniHandleId, appId, json, json.getBytes().length, CALLBACKMETHODNAME,
                    CALLBACKMETHODLENTH);
        }
    }

    /**
     * 添加专题收藏
     */
    protected void addTopicCollect(String data, HttpResponseListener listener) {
        if (listener == null) {
            Lg.e(TAG, "addTopicCollect parameters is invalid , request failed .");
        } else {
            String json = toParams("data", data);
            int appId = this.putIntoRequestQueue(listener);
            Lg.d(TAG, "addTopicCollect --> appId = " + appId + " , json = " + json);
            JNIInterface.getInstance().AddTopicCollect(App.jniHandleId, appId, json, json.getBytes().length, CALLBACKMETHODNAME,
                    CALLBACKMETHODLENTH);
        }
    }

    /**
     * 删除多屏绑定
     */
    protected void delMultiScreenBindingItem(String tid, String bindAppId, String url, HttpResponseListener listener) {
        if (listener == null) {
            Lg.e(TAG, "delMultiScreenBindingItem parameters is invalid , request failed .");
        } else {
            // The bound app's id travels under the JSON key appId, which is separate from the
            // local request id appId registered just below.
            String json = toParams("tid", tid, "appId", bindAppId, "url", url);
            int appId = this.putIntoRequestQueue(listener);
            Lg.d(TAG, "delMultiScreenBindingItem --> appId = " + appId + " , json = " + json);
            JNIInterface.getInstance().DelMultiScreenBindingItem(App.jniHandleId, appId, json, json.getBytes().length, CALLBACKMETHODNAME,
                    CALLBACKMETHODLENTH);
        }
    }

    /**
     * 删除本地数据
     */
    protected void deleteLocalData(String table, String key, Boolean delAll, String value, HttpResponseListener listener) {
        if (listener == null) {
            Lg.e(TAG, "deleteLocalData parameters is invalid , request failed .");
        } else {
            // delAll is written as JSON true or false, whereas the older delete methods turn their
            // flag into 1 or 0.
            String json = toParams("table", table, "key", key, "delAll", delAll, "value", value);
            int appId = this.putIntoRequestQueue(listener);
            Lg.d(TAG, "deleteLocalData --> appId = " + appId + " , json = " + json);
            JNIInterface.getInstance().DeleteLocalData(App.jniHandleId, appId, json, json.getBytes().length, CALLBACKMETHODNAME,
                    CALLBACKMETHODLENTH);
        }
    }

    /**
     * 删除人物关注
     */
    protected void deletePersonFollow(Boolean delAll, String name, HttpResponseListener listener) {
        if (listener == null) {
            Lg.e(TAG, "deletePersonFollow parameters is invalid , request failed .");
        } else {
            // Same Boolean rule as deleteLocalData: delAll becomes true or false, and a null
            // delAll is left out of the JSON.
            String json = toParams("delAll", delAll, "name", name);
            int appId = this.putIntoRequestQueue(listener);
            Lg.d(TAG, "deletePersonFollow --> appId = " + appId + " , json = " + json);
            JNIInterface.getInstance().DeletePersonFollow(App.jniHandleId, appId, json, json.getBytes().length, CALLBACKMETHODNAME,
                    CALLBACKMETHODLENTH);
        }
    }

    /**
     * 删除专题收藏
     */
    protected void deleteTopicCollect(Boolean delAll, String id, HttpResponseListener listener) {
        if (listener == null) {
            Lg.e(TAG, "deleteTopicCollect parameters is invalid , request failed .");
        } else {
            String json = toParams("delAll", delAll, "id", id);
            int appId = this.putIntoRequestQueue(listener);
            Lg.d(TAG, "deleteTopicCollect --> appId = " + appId + " , json = " + json);
            JNIInterface.getInstance().DeleteTopicCollect(App.jniHandleId, appId, json, json.getBytes().length, CALLBACKMETHODNAME,
                    CALLBACKMETHODLENTH);
        }
    }

    /**
     * 获取推荐内容
     */
    protected void getAIRecommend(String server, String epgId, String key, String extra, Integer startIndex, Integer number, Integer cacheTime, HttpResponseListener listener) {
        if (listener == null) {
            Lg.e(TAG, "getAIRecommend parameters is invalid , request failed .");
        } else {
            // Seven pairs, with the Integer values written as JSON numbers. For example,
            // startIndex 0, number 20 and cacheTime 300 give
            // "startIndex":0,"number":20,"cacheTime":300.
            String json = toParams("server", server, "epgId", epgId, "key", key, "extra", extra, "startIndex", startIndex, "number", number, "cacheTime", cacheTime);
            int appId = this.putIntoRequestQueue(listener);
            Lg.d(TAG, "getAIRecommend --> appId = " + appId + " , json = " + json);
            JNIInterface.getInstance().RequestAIRecommend(App.jniHandleId, appId, json, json.getBytes().length, CALLBACKMETHODNAME,
                    CALLBACKMETHODLENTH);
        }
    }

    /**
     * 获取退出推荐
     */
    protected void getAppExitRecommandData(String server, String epgId, Integer type, HttpResponseListener listener) {
        if (listener == null) {
            Lg.e(TAG, "getAppExitRecommandData parameters is invalid , request failed .");
        } else {
            // type is an Integer and is written as a JSON number; a null type is omitted by
            // toParams.
            String json = toParams("server", server, "epgId", epgId, "type", type);
            int appId = this.putIntoRequestQueue(listener);
            Lg.d(TAG, "getAppExitRecommandData --> appId = " + appId + " , json = " + json);
            JNIInterface.getInstance().RequestAppExitRecommandData(App.jniHandleId, appId, json, json.getBytes().length, CALLBACKMETHODNAME,
                    CALLBACKMETHODLENTH);
        }
    }

    /**
     * 获取区块内容
     */
    protected void getBlockContent(String server, String epgId, Integer type, Integer cacheTime, HttpResponseListener listener) {
        if (listener == null) {
            Lg.e(TAG, "getBlockContent parameters is invalid , request failed .");
        } else {
            String json = toParams("server", server, "epgId", epgId, "type", type, "cacheTime", cacheTime);
            int appId = this.putIntoRequestQueue(listener);
            Lg.d(TAG, "getBlockContent --> appId = " + appId + " , json = " + json);
            JNIInterface.getInstance().RequestBlockContent(App.jniHandleId, appId, json, json.getBytes().length, CALLBACKMETHODNAME,
                    CALLBACKMETHODLENTH);
        }
    }

    /**
     * 获取轮播频道
     */
    protected void getCarouselChannel(String server, String epgId, Integer cacheTime, HttpResponseListener listener) {
        if (listener == null) {
            Lg.e(TAG, "getCarouselChannel parameters is invalid , request failed .");
        } else {
            String json = toParams("server", server, "epgId", epgId, "cacheTime", cacheTime);
            int appId = this.putIntoRequestQueue(listener);
            Lg.d(TAG, "getCarouselChannel --> appId = " + appId + " , json = " + json);
            JNIInterface.getInstance().RequestCarouselChannel(App.jniHandleId, appId, json, json.getBytes().length, CALLBACKMETHODNAME,
                    CALLBACKMETHODLENTH);
        }
    }

    /**
     * 获取轮播当前节目
     */
    protected void getCarouselNowProgram(String server, String epgId, Integer cacheTime, HttpResponseListener listener) {
        if (listener == null) {
            Lg.e(TAG, "getCarouselNowProgram parameters is invalid , request failed .");
        } else {
            String json = toParams("server", server, "epgId", epgId, "cacheTime", cacheTime);
            int appId = this.putIntoRequestQueue(listener);
            Lg.d(TAG, "getCarouselNowProgram --> appId = " + appId + " , json = " + json);
            JNIInterface.getInstance().RequestCarouselNowProgram(App.jniHandleId, appId, json, json.getBytes().length, CALLBACKMETHODNAME,
                    CALLBACKMETHODLENTH);
        }
    }

    /**
     * 轮播产品鉴权
     */
    protected void getCarouselProductAuth(String projId, String data, HttpResponseListener listener) {
        if (listener == null) {
            Lg.e(TAG, "getCarouselProductAuth parameters is invalid , request failed .");
        } else {
            // projId and data are placed as two string fields. getDetailProductAuth and the user
            // order methods use the same pair layout.
            String json = toParams("projId", projId, "data", data);
            int appId = this.putIntoRequestQueue(listener);
            Lg.d(TAG, "getCarouselProductAuth --> appId = " + appId + " , json = " + json);
            JNIInterface.getInstance().RequestCarouselProductAuth(App.jniHandleId, appId, json, json.getBytes().length, CALLBACKMETHODNAME,
                    CALLBACKMETHODLENTH);
        }
    }

    /**
     * 获取轮播节目单
     */
    protected void getCarouselProgram(String server, String epgId, String channelId, Integer cacheTime, HttpResponseListener listener) {
        if (listener == null) {
            Lg.e(TAG, "getCarouselProgram parameters is invalid , request failed .");
        } else {
            String json = toParams("server", server, "epgId", epgId, "channelId", channelId, "cacheTime", cacheTime);
            int appId = this.putIntoRequestQueue(listener);
            Lg.d(TAG, "getCarouselProgram --> appId = " + appId + " , json = " + json);
            JNIInterface.getInstance().RequestCarouselProgram(App.jniHandleId, appId, json, json.getBytes().length, CALLBACKMETHODNAME,
                    CALLBACKMETHODLENTH);
        }
    }

    /**
     * 获取频道列表
     */
    protected void getChannelList(String server, String category, Integer cacheTime, HttpResponseListener listener) {
        if (listener == null) {
            Lg.e(TAG, "getChannelList parameters is invalid , request failed .");
        } else {
            // category takes the place of epgId here; server, category and cacheTime are sent in
            // that order.
            String json = toParams("server", server, "category", category, "cacheTime", cacheTime);
            int appId = this.putIntoRequestQueue(listener);
            Lg.d(TAG, "getChannelList --> appId = " + appId + " , json = " + json);
            JNIInterface.getInstance().RequestChannelList(App.jniHandleId, appId, json, json.getBytes().length, CALLBACKMETHODNAME,
                    CALLBACKMETHODLENTH);
        }
    }

    /**
     * 获取榜单内容
     */
    protected void getChartsContent(String server, String epgId, String channelId, Integer cacheTime, HttpResponseListener listener) {
        if (listener == null) {
            Lg.e(TAG, "getChartsContent parameters is invalid , request failed .");
        } else {
            String json = toParams("server", server, "epgId", epgId, "channelId", channelId, "cacheTime", cacheTime);
            int appId = this.putIntoRequestQueue(listener);
            Lg.d(TAG, "getChartsContent --> appId = " + appId + " , json = " + json);
            JNIInterface.getInstance().RequestChartsContent(App.jniHandleId, appId, json, json.getBytes().length, CALLBACKMETHODNAME,
                    CALLBACKMETHODLENTH);
        }
    }

    /**
     * 获取榜单菜单
     */
    protected void getChartsMenu(String server, String epgId, String channelId, Integer cacheTime, HttpResponseListener listener) {
        if (listener == null) {
            Lg.e(TAG, "getChartsMenu parameters is invalid , request failed .");
        } else {
            String json = toParams("server", server, "epgId", epgId, "channelId", channelId, "cacheTime", cacheTime);
            int appId = this.putIntoRequestQueue(listener);
            Lg.d(TAG, "getChartsMenu --> appId = " + appId + " , json = " + json);
            JNIInterface.getInstance().RequestChartsMenu(App.jniHandleId, appId, json, json.getBytes().length, CALLBACKMETHODNAME,
                    CALLBACKMETHODLENTH);
        }
    }

    /**
     * 保存直播试看时长
     */
    protected void getComcaLivePreviewTimeAdd(String data, HttpResponseListener listener) {
        if (listener == null) {
            Lg.e(TAG, "getComcaLivePreviewTimeAdd parameters is invalid , request failed .");
        } else {
            // The payload is {"data":…}, and a null data gives {}.
            String json = toParams("data", data);
            int appId = this.putIntoRequestQueue(listener);
            Lg.d(TAG, "getComcaLivePreviewTimeAdd --> appId = " + appId + " , json = " + json);
            JNIInterface.getInstance().RequestComcaLivePreviewTimeAdd(App.jniHandleId, appId, json, json.getBytes().length, CALLBACKMETHODNAME,
                    CALLBACKMETHODLENTH);
        }
    }

    /**
     * 获取直播试看时长
     */
    protected void getComcaLivePreviewTimeGet(String type, String sid, HttpResponseListener listener) {
        if (listener == null) {
            Lg.e(TAG, "getComcaLivePreviewTimeGet parameters is invalid , request failed .");
        } else {
            String json = toParams("type", type, "sid", sid);
            int appId = this.putIntoRequestQueue(listener);
            Lg.d(TAG, "getComcaLivePreviewTimeGet --> appId = " + appId + " , json = " + json);
            JNIInterface.getInstance().RequestComcaLivePreviewTimeGet(App.jniHandleId, appId, json, json.getBytes().length, CALLBACKMETHODNAME,
                    CALLBACKMETHODLENTH);
        }
    }

    /**
     * 获取详情内容
     */
    protected void getDetailContent(String server, String epgId, String vid, Integer cacheTime, HttpResponseListener listener) {
        if (listener == null) {
            Lg.e(TAG, "getDetailContent parameters is invalid , request failed .");
        } else {
            // vid is a String in this method, so it is written as a JSON string, unlike the Long
            // vid of getVideoDetail.
            String json = toParams("server", server, "epgId", epgId, "vid", vid, "cacheTime", cacheTime);
            int appId = this.putIntoRequestQueue(listener);
            Lg.d(TAG, "getDetailContent --> appId = " + appId + " , json = " + json);
            JNIInterface.getInstance().RequestDetailContent(App.jniHandleId, appId, json, json.getBytes().length, CALLBACKMETHODNAME,
                    CALLBACKMETHODLENTH);
        }
    }

    /**
     * 详情产品鉴权
     */
    protected void getDetailProductAuth(String projId, String data, HttpResponseListener listener) {
        if (listener == null) {
            Lg.e(TAG, "getDetailProductAuth parameters is invalid , request failed .");
        } else {
            String json = toParams("projId", projId, "data", data);
            int appId = this.putIntoRequestQueue(listener);
            Lg.d(TAG, "getDetailProductAuth --> appId = " + appId + " , json = " + json);
            JNIInterface.getInstance().RequestDetailProductAuth(App.jniHandleId, appId, json, json.getBytes().length, CALLBACKMETHODNAME,
                    CALLBACKMETHODLENTH);
        }
    }

    /**
     * 获取入口地址
     */
    protected void getEntryUrl(String url, HttpResponseListener listener) {
        if (listener == null) {
            Lg.e(TAG, "getEntryUrl parameters is invalid , request failed .");
        } else {
            String json = toParams("url", url);
            int appId = this.putIntoRequestQueue(listener);
            Lg.d(TAG, "getEntryUrl --> appId = " + appId + " , json = " + json);
            JNIInterface.getInstance().RequestEntryUrl(App.jniHandleId, appId, json, json.getBytes().length, CALLBACKMETHODNAME,
                    CALLBACKMETHODLENTH);
        }
    }

    /**
     * 获取筛选数据
     */
    protected void getFitlerData(String url, Integer cacheTime, HttpResponseListener listener) {
        if (listener == null) {
            Lg.e(TAG, "getFitlerData parameters is invalid , request failed .");
        } else {
            // There is no server or epgId here; the url and cacheTime alone make up the request.
            String json = toParams("url", url, "cacheTime", cacheTime);
            int appId = this.putIntoRequestQueue(listener);
            Lg.d(TAG, "getFitlerData --> appId = " + appId + " , json = " + json);
            JNIInterface.getInstance().RequestFitlerData(App.jniHandleId, appId, json, json.getBytes().length, CALLBACKMETHODNAME,
                    CALLBACKMETHODLENTH);
        }
    }

    /**
     * 获取首页导航内容
     */
    protected void getHomeNavContent(String server, String channelId, String userToken, String typeId, HttpResponseListener listener) {
        if (listener == null) {
            Lg.e(TAG, "getHomeNavContent parameters is invalid , request failed .");
        } else {
            String json = toParams("server", server, "channelId", channelId, "userToken", userToken, "typeId", typeId);
            int appId = this.putIntoRequestQueue(listener);
            Lg.d(TAG, "getHomeNavContent --> appId = " + appId + " , json = " + json);
            JNIInterface.getInstance().RequestHomeNavContent(App.jniHandleId, appId, json, json.getBytes().length, CALLBACKMETHODNAME,
                    CALLBACKMETHODLENTH);
        }
    }

    /**
     * 获取首页导航列表
     */
    protected void getHomeNavigationList(String server, String params, String cacheTime, HttpResponseListener listener) {
        if (listener == null) {
            Lg.e(TAG, "getHomeNavigationList parameters is invalid , request failed .");
        } else {
            // cacheTime is a String in this method, so it is written as a JSON string, "300"
            // rather than 300 as in the Integer-typed methods.
            String json = toParams("server", server, "params", params, "cacheTime", cacheTime);
            int appId = this.putIntoRequestQueue(listener);
            Lg.d(TAG, "getHomeNavigationList --> appId = " + appId + " , json = " + json);
            JNIInterface.getInstance().RequestHomeNavigationList(App.jniHandleId, appId, json, json.getBytes().length, CALLBACKMETHODNAME,
                    CALLBACKMETHODLENTH);
        }
    }

    /**
     * 获取热词
     */
    protected void getHotword(String server, String epgId, Integer cacheTime, HttpResponseListener listener) {
        if (listener == null) {
            Lg.e(TAG, "getHotword parameters is invalid , request failed .");
        } else {
            String json = toParams("server", server, "epgId", epgId, "cacheTime", cacheTime);
            int appId = this.putIntoRequestQueue(listener);
            Lg.d(TAG, "getHotword --> appId = " + appId + " , json = " + json);
            JNIInterface.getInstance().RequestHotword(App.jniHandleId, appId, json, json.getBytes().length, CALLBACKMETHODNAME,
                    CALLBACKMETHODLENTH);
        }
    }

    /**
     * 获取列表菜单
     */
    protected void getListMenuData(String url, Integer cacheTime, HttpResponseListener listener) {
        if (listener == null) {
            Lg.e(TAG, "getListMenuData parameters is invalid , request failed .");
        } else {
            String json = toParams("url", url, "cacheTime", cacheTime);
            int appId = this.putIntoRequestQueue(listener);
            Lg.d(TAG, "getListMenuData --> appId = " + appId + " , json = " + json);
            JNIInterface.getInstance().RequestListMenuData(App.jniHandleId, appId, json, json.getBytes().length, CALLBACKMETHODNAME,
                    CALLBACKMETHODLENTH);
        }
    }

    /**
     * 获取列表节目
     */
    protected void getListProgramData(String url, Integer cacheTime, HttpResponseListener listener) {
        if (listener == null) {
            Lg.e(TAG, "getListProgramData parameters is invalid , request failed .");
        } else {
            String json = toParams("url", url, "cacheTime", cacheTime);
            int appId = this.putIntoRequestQueue(listener);
            Lg.d(TAG, "getListProgramData --> appId = " + appId + " , json = " + json);
            JNIInterface.getInstance().RequestListProgramData(App.jniHandleId, appId, json, json.getBytes().length, CALLBACKMETHODNAME,
                    CALLBACKMETHODLENTH);
        }
    }

    /**
     * 获取直播详情
     */
    protected void getLiveDetailContent(String server, String epgId, String contentId, Integer cacheTime, HttpResponseListener listener) {
        if (listener == null) {
            Lg.e(TAG, "getLiveDetailContent parameters is invalid , request failed .");
        } else {
            String json = toParams("server", server, "epgId", epgId, "contentId", contentId, "cacheTime", cacheTime);
            int appId = this.putIntoRequestQueue(listener);
            Lg.d(TAG, "getLiveDetailContent --> appId = " + appId + " , json = " + json);
            JNIInterface.getInstance().RequestLiveDetailContent(App.jniHandleId, appId, json, json.getBytes().length, CALLBACKMETHODNAME,
                    CALLBACKMETHODLENTH);
        }
    }

    /**
     * 按键获取本地数据
     */
    protected void getLocalDataById(String table, String key, String value, HttpResponseListener listener) {
        if (listener == null) {
            Lg.e(TAG, "getLocalDataById parameters is invalid , request failed .");
        } else {
            String json = toParams("table", table, "key", key, "value", value);
            int appId = this.putIntoRequestQueue(listener);
            Lg.d(TAG, "getLocalDataById --> appId = " + appId + " , json = " + json);
            JNIInterface.getInstance().RequestLocalDataById(App.jniHandleId, appId, json, json.getBytes().length, CALLBACKMETHODNAME,
                    CALLBACKMETHODLENTH);
        }
    }

    /**
     * 获取本地数据列表
     */
    protected void getLocalDataList(String table, String key, Integer startIndex, Integer number, HttpResponseListener listener) {
        if (listener == null) {
            Lg.e(TAG, "getLocalDataList parameters is invalid , request failed .");
        } else {
            // startIndex and number are not range-checked here, unlike the older paging methods,
            // and nulls are omitted from the JSON.
            String json = toParams("table", table, "key", key, "startIndex", startIndex, "number", number);
            int appId = this.putIntoRequestQueue(listener);
            Lg.d(TAG, "getLocalDataList --> appId = " + appId + " , json = " + json);
            JNIInterface.getInstance().RequestLocalDataList(App.jniHandleId, appId, json, json.getBytes().length, CALLBACKMETHODNAME,
                    CALLBACKMETHODLENTH);
        }
    }

    /**
     * 获取登录地址
     */
    protected void getLoginUrl(String mac, HttpResponseListener listener) {
        if (listener == null) {
            Lg.e(TAG, "getLoginUrl parameters is invalid , request failed .");
        } else {
            // mac is the only field, so a null mac leaves the payload as {}.
            String json = toParams("mac", mac);
            int appId = this.putIntoRequestQueue(listener);
            Lg.d(TAG, "getLoginUrl --> appId = " + appId + " , json = " + json);
            JNIInterface.getInstance().RequestLoginUrl(App.jniHandleId, appId, json, json.getBytes().length, CALLBACKMETHODNAME,
                    CALLBACKMETHODLENTH);
        }
    }

    /**
     * 获取多屏绑定列表
     */
    protected void getMultiScreenBindingList(HttpResponseListener listener) {
        if (listener == null) {
            Lg.e(TAG, "getMultiScreenBindingList parameters is invalid , request failed .");
        } else {
            // toParams with no pairs gives "{}", a 2-byte payload.
            String json = toParams();
            int appId = this.putIntoRequestQueue(listener);
            Lg.d(TAG, "getMultiScreenBindingList --> appId = " + appId + " , json = " + json);
            JNIInterface.getInstance().RequestMultiScreenBindingList(App.jniHandleId, appId, json, json.getBytes().length, CALLBACKMETHODNAME,
                    CALLBACKMETHODLENTH);
        }
    }

    /**
     * 获取订单列表
     */
    protected void getOrderList(String projId, Integer startIndex, Integer number, Integer type, HttpResponseListener listener) {
        if (listener == null) {
            Lg.e(TAG, "getOrderList parameters is invalid , request failed .");
        } else {
            String json = toParams("projId", projId, "startIndex", startIndex, "number", number, "type", type);
            int appId = this.putIntoRequestQueue(listener);
            Lg.d(TAG, "getOrderList --> appId = " + appId + " , json = " + json);
            JNIInterface.getInstance().RequestOrderList(App.jniHandleId, appId, json, json.getBytes().length, CALLBACKMETHODNAME,
                    CALLBACKMETHODLENTH);
        }
    }

    /**
     * 获取人物关注列表
     */
    protected void getPersonFollowList(Integer startIndex, Integer number, HttpResponseListener listener) {
        if (listener == null) {
            Lg.e(TAG, "getPersonFollowList parameters is invalid , request failed .");
        } else {
            // The paging values go unchecked, so negative numbers reach the native side exactly as
            // written.
            String json = toParams("startIndex", startIndex, "number", number);
            int appId = this.putIntoRequestQueue(listener);
            Lg.d(TAG, "getPersonFollowList --> appId = " + appId + " , json = " + json);
            JNIInterface.getInstance().RequestPersonFollowList(App.jniHandleId, appId, json, json.getBytes().length, CALLBACKMETHODNAME,
                    CALLBACKMETHODLENTH);
        }
    }

    /**
     * 获取直播状态
     */
    protected void getRequestLiveStatus(String server, String epgId, String lid, String sid, Integer cacheTime, HttpResponseListener listener) {
        if (listener == null) {
            Lg.e(TAG, "getRequestLiveStatus parameters is invalid , request failed .");
        } else {
            String json = toParams("server", server, "epgId", epgId, "lid", lid, "sid", sid, "cacheTime", cacheTime);
            int appId = this.putIntoRequestQueue(listener);
            Lg.d(TAG, "getRequestLiveStatus --> appId = " + appId + " , json = " + json);
            JNIInterface.getInstance().RequestLiveStatus(App.jniHandleId, appId, json, json.getBytes().length, CALLBACKMETHODNAME,
                    CALLBACKMETHODLENTH);
        }
    }

    /**
     * 获取直播地址
     */
    protected void getRequestLiveUrl(String server, String epgId, String lid, String sid, String params, Integer cacheTime, HttpResponseListener listener) {
        if (listener == null) {
            Lg.e(TAG, "getRequestLiveUrl parameters is invalid , request failed .");
        } else {
            // params is a String, so any JSON text in it is escaped and sent as one string value
            // rather than nested as an object.
            String json = toParams("server", server, "epgId", epgId, "lid", lid, "sid", sid, "params", params, "cacheTime", cacheTime);
            int appId = this.putIntoRequestQueue(listener);
            Lg.d(TAG, "getRequestLiveUrl --> appId = " + appId + " , json = " + json);
            JNIInterface.getInstance().RequestLiveUrl(App.jniHandleId, appId, json, json.getBytes().length, CALLBACKMETHODNAME,
                    CALLBACKMETHODLENTH);
        }
    }

    /**
     * 查询人物关注
     */
    protected void getRequestUserPpersonFollowGet(String name, HttpResponseListener listener) {
        if (listener == null) {
            Lg.e(TAG, "getRequestUserPpersonFollowGet parameters is invalid , request failed .");
        } else {
            String json = toParams("name", name);
            int appId = this.putIntoRequestQueue(listener);
            Lg.d(TAG, "getRequestUserPpersonFollowGet --> appId = " + appId + " , json = " + json);
            JNIInterface.getInstance().RequestUserPpersonFollowGet(App.jniHandleId, appId, json, json.getBytes().length, CALLBACKMETHODNAME,
                    CALLBACKMETHODLENTH);
        }
    }

    /**
     * 查询专题收藏
     */
    protected void getRequestUserTopicCollectGet(String id, HttpResponseListener listener) {
        if (listener == null) {
            Lg.e(TAG, "getRequestUserTopicCollectGet parameters is invalid , request failed .");
        } else {
            String json = toParams("id", id);
            int appId = this.putIntoRequestQueue(listener);
            Lg.d(TAG, "getRequestUserTopicCollectGet --> appId = " + appId + " , json = " + json);
            JNIInterface.getInstance().RequestUserTopicCollectGet(App.jniHandleId, appId, json, json.getBytes().length, CALLBACKMETHODNAME,
                    CALLBACKMETHODLENTH);
        }
    }

    /**
     * 查询视频收藏
     */
    protected void getRequestVideoCollectGet(String vid, HttpResponseListener listener) {
        if (listener == null) {
            Lg.e(TAG, "getRequestVideoCollectGet parameters is invalid , request failed .");
        } else {
            String json = toParams("vid", vid);
            int appId = this.putIntoRequestQueue(listener);
            Lg.d(TAG, "getRequestVideoCollectGet --> appId = " + appId + " , json = " + json);
            JNIInterface.getInstance().RequestVideoCollectGet(App.jniHandleId, appId, json, json.getBytes().length, CALLBACKMETHODNAME,
                    CALLBACKMETHODLENTH);
        }
    }

    /**
     * 查询视频播放记录
     */
    protected void getRequestVideoRecordGet(String vid, HttpResponseListener listener) {
        if (listener == null) {
            Lg.e(TAG, "getRequestVideoRecordGet parameters is invalid , request failed .");
        } else {
            String json = toParams("vid", vid);
            int appId = this.putIntoRequestQueue(listener);
            Lg.d(TAG, "getRequestVideoRecordGet --> appId = " + appId + " , json = " + json);
            JNIInterface.getInstance().RequestVideoRecordGet(App.jniHandleId, appId, json, json.getBytes().length, CALLBACKMETHODNAME,
                    CALLBACKMETHODLENTH);
        }
    }

    /**
     * 获取支付SDK地址
     */
    protected void getSdkSetUrl(String param, String projId, HttpResponseListener listener) {
        if (listener == null) {
            Lg.e(TAG, "getSdkSetUrl parameters is invalid , request failed .");
        } else {
            String json = toParams("param", param, "projId", projId);
            int appId = this.putIntoRequestQueue(listener);
            Lg.d(TAG, "getSdkSetUrl --> appId = " + appId + " , json = " + json);
            JNIInterface.getInstance().RequestSdkSetUrl(App.jniHandleId, appId, json, json.getBytes().length, CALLBACKMETHODNAME,
                    CALLBACKMETHODLENTH);
        }
    }

    /**
     * 获取搜索结果
     */
    protected void getSearchResult(String server, String keyword, Integer startIndex, Integer number, String orderName, Integer position, Integer cacheTime, HttpResponseListener listener) {
        if (listener == null) {
            Lg.e(TAG, "getSearchResult parameters is invalid , request failed .");
        } else {
            // Seven pairs in a fixed order. keyword and orderName are strings; startIndex, number,
            // position and cacheTime are numbers.
            String json = toParams("server", server, "keyword", keyword, "startIndex", startIndex, "number", number, "orderName", orderName, "position", position, "cacheTime", cacheTime);
            int appId = this.putIntoRequestQueue(listener);
            Lg.d(TAG, "getSearchResult --> appId = " + appId + " , json = " + json);
            JNIInterface.getInstance().RequestSearchResult(App.jniHandleId, appId, json, json.getBytes().length, CALLBACKMETHODNAME,
                    CALLBACKMETHODLENTH);
        }
    }

    /**
     * 获取专题收藏列表
     */
    protected void getTopicCollectList(Integer startIndex, Integer number, HttpResponseListener listener) {
        if (listener == null) {
            Lg.e(TAG, "getTopicCollectList parameters is invalid , request failed .");
        } else {
            String json = toParams("startIndex", startIndex, "number", number);
            int appId = this.putIntoRequestQueue(listener);
            Lg.d(TAG, "getTopicCollectList --> appId = " + appId + " , json = " + json);
            JNIInterface.getInstance().RequestTopicCollectList(App.jniHandleId, appId, json, json.getBytes().length, CALLBACKMETHODNAME,
                    CALLBACKMETHODLENTH);
        }
    }

    /**
     * 获取专题内容
     */
    protected void getTopicContent(String server, String epgId, String subjectId, Integer cacheTime, HttpResponseListener listener) {
        if (listener == null) {
            Lg.e(TAG, "getTopicContent parameters is invalid , request failed .");
        } else {
            // subjectId is a String here, unlike the Integer subjectId of the older
            // getHomeMenuInfo, so it is written as a JSON string.
            String json = toParams("server", server, "epgId", epgId, "subjectId", subjectId, "cacheTime", cacheTime);
            int appId = this.putIntoRequestQueue(listener);
            Lg.d(TAG, "getTopicContent --> appId = " + appId + " , json = " + json);
            JNIInterface.getInstance().RequestTopicContent(App.jniHandleId, appId, json, json.getBytes().length, CALLBACKMETHODNAME,
                    CALLBACKMETHODLENTH);
        }
    }

    /**
     * 获取专题列表
     */
    protected void getTopicList(String server, String epgId, String channelId, Integer cacheTime, HttpResponseListener listener) {
        if (listener == null) {
            Lg.e(TAG, "getTopicList parameters is invalid , request failed .");
        } else {
            String json = toParams("server", server, "epgId", epgId, "channelId", channelId, "cacheTime", cacheTime);
            int appId = this.putIntoRequestQueue(listener);
            Lg.d(TAG, "getTopicList --> appId = " + appId + " , json = " + json);
            JNIInterface.getInstance().RequestTopicList(App.jniHandleId, appId, json, json.getBytes().length, CALLBACKMETHODNAME,
                    CALLBACKMETHODLENTH);
        }
    }

    /**
     * 获取专题菜单
     */
    protected void getTopicMenu(String server, String epgId, String id, Integer cacheTime, HttpResponseListener listener) {
        if (listener == null) {
            Lg.e(TAG, "getTopicMenu parameters is invalid , request failed .");
        } else {
            String json = toParams("server", server, "epgId", epgId, "id", id, "cacheTime", cacheTime);
            int appId = this.putIntoRequestQueue(listener);
            Lg.d(TAG, "getTopicMenu --> appId = " + appId + " , json = " + json);
            JNIInterface.getInstance().RequestTopicMenu(App.jniHandleId, appId, json, json.getBytes().length, CALLBACKMETHODNAME,
                    CALLBACKMETHODLENTH);
        }
    }

    /**
     * 查询用户登录状态
     */
    protected void getUserLoginStatus(String url, HttpResponseListener listener) {
        if (listener == null) {
            Lg.e(TAG, "getUserLoginStatus parameters is invalid , request failed .");
        } else {
            String json = toParams("url", url);
            int appId = this.putIntoRequestQueue(listener);
            Lg.d(TAG, "getUserLoginStatus --> appId = " + appId + " , json = " + json);
            JNIInterface.getInstance().RequestUserLoginStatus(App.jniHandleId, appId, json, json.getBytes().length, CALLBACKMETHODNAME,
                    CALLBACKMETHODLENTH);
        }
    }

    /**
     * 查询订单状态
     */
    protected void getUserOrderStatus(String projId, String data, HttpResponseListener listener) {
        if (listener == null) {
            Lg.e(TAG, "getUserOrderStatus parameters is invalid , request failed .");
        } else {
            String json = toParams("projId", projId, "data", data);
            int appId = this.putIntoRequestQueue(listener);
            Lg.d(TAG, "getUserOrderStatus --> appId = " + appId + " , json = " + json);
            JNIInterface.getInstance().RequestUserOrderStatus(App.jniHandleId, appId, json, json.getBytes().length, CALLBACKMETHODNAME,
                    CALLBACKMETHODLENTH);
        }
    }

    /**
     * 获取产品购买页
     */
    protected void getUserProductWeb(String projId, String data, HttpResponseListener listener) {
        if (listener == null) {
            Lg.e(TAG, "getUserProductWeb parameters is invalid , request failed .");
        } else {
            String json = toParams("projId", projId, "data", data);
            int appId = this.putIntoRequestQueue(listener);
            Lg.d(TAG, "getUserProductWeb --> appId = " + appId + " , json = " + json);
            JNIInterface.getInstance().RequestUserProductWeb(App.jniHandleId, appId, json, json.getBytes().length, CALLBACKMETHODNAME,
                    CALLBACKMETHODLENTH);
        }
    }

    /**
     * 获取播放地址
     */
    protected void getVideoUrl(String server, String epgId, String vid, String params, Integer cacheTime, HttpResponseListener listener) {
        if (listener == null) {
            Lg.e(TAG, "getVideoUrl parameters is invalid , request failed .");
        } else {
            String json = toParams("server", server, "epgId", epgId, "vid", vid, "params", params, "cacheTime", cacheTime);
            int appId = this.putIntoRequestQueue(listener);
            Lg.d(TAG, "getVideoUrl --> appId = " + appId + " , json = " + json);
            JNIInterface.getInstance().RequestVideoUrl(App.jniHandleId, appId, json, json.getBytes().length, CALLBACKMETHODNAME,
                    CALLBACKMETHODLENTH);
        }
    }

    /**
     * 视频产品鉴权
     */
    protected void getVideoinfProductAuthen(String server, String data, HttpResponseListener listener) {
        if (listener == null) {
            Lg.e(TAG, "getVideoinfProductAuthen parameters is invalid , request failed .");
        } else {
            String json = toParams("server", server, "data", data);
            int appId = this.putIntoRequestQueue(listener);
            Lg.d(TAG, "getVideoinfProductAuthen --> appId = " + appId + " , json = " + json);
            JNIInterface.getInstance().RequestVideoinfProductAuthen(App.jniHandleId, appId, json, json.getBytes().length, CALLBACKMETHODNAME,
                    CALLBACKMETHODLENTH);
        }
    }

    /**
     * 获取观影券列表
     */
    protected void getVouchersList(String projId, Integer startIndex, Integer number, HttpResponseListener listener) {
        if (listener == null) {
            Lg.e(TAG, "getVouchersList parameters is invalid , request failed .");
        } else {
            String json = toParams("projId", projId, "startIndex", startIndex, "number", number);
            int appId = this.putIntoRequestQueue(listener);
            Lg.d(TAG, "getVouchersList --> appId = " + appId + " , json = " + json);
            JNIInterface.getInstance().RequestVouchersList(App.jniHandleId, appId, json, json.getBytes().length, CALLBACKMETHODNAME,
                    CALLBACKMETHODLENTH);
        }
    }

    /**
     * 上报事件日志
     */
    protected void reportEventLog(String event, String data) {
        // Fire-and-forget with appId 0, so a reply, if any, finds no listener.
        String json = toParams("event", event, "data", data);
        Lg.d(TAG, "reportEventLog --> json = " + json);
        JNIInterface.getInstance().ReportEventLog(App.jniHandleId, 0, json, json.getBytes().length, CALLBACKMETHODNAME, CALLBACKMETHODLENTH);
    }

    /**
     * 同步多屏绑定列表
     */
    protected void syncMultiScreenBindingList(String url) {
        String json = toParams("url", url);
        Lg.d(TAG, "syncMultiScreenBindingList --> json = " + json);
        JNIInterface.getInstance().SyncMultiScreenBindingList(App.jniHandleId, 0, json, json.getBytes().length, CALLBACKMETHODNAME, CALLBACKMETHODLENTH);
    }

    /**
     * 设置登录用户
     */
    protected void userLoginSet(String userId) {
        String json = toParams("userId", userId);
        Lg.d(TAG, "userLoginSet --> json = " + json);
        // Passes appId 0 and stores no listener, so callers cannot learn the outcome through
        // JNICallback.
        JNIInterface.getInstance().UserLoginSet(App.jniHandleId, 0, json, json.getBytes().length, CALLBACKMETHODNAME, CALLBACKMETHODLENTH);
    }

    /**
     * 上报应用退出
     */
    public void reportAppExit() {
        // Public, unlike most methods here. It sends an empty {} payload with appId 0.
        String json = toParams();
        Lg.d(TAG, "reportAppExit --> json = " + json);
        JNIInterface.getInstance().ReportAppExit(App.jniHandleId, 0, json, json.getBytes().length, CALLBACKMETHODNAME, CALLBACKMETHODLENTH);
    }

    /**
     * 设备认证 (same request as initiateDeviceAuthen)
     */
    protected void deviceAuth(String url, String requestJson, HttpResponseListener listener) {
        // Delegates with the same arguments, so the non-empty checks of initiateDeviceAuthen
        // apply.
        initiateDeviceAuthen(url, requestJson, listener);
    }

    /**
     * 启动图信息 (same request as getScreenSplash)
     */
    protected void getSplashInfo(String url, HttpResponseListener listener) {
        getScreenSplash(url, listener);
    }

    /**
     * 关于我们 (same request as getAboutUsInfo)
     */
    protected void getAboutUs(String url, HttpResponseListener listener) {
        // The url argument is passed as the json of getAboutUsInfo, which only rejects null, so an
        // empty url is still sent.
        getAboutUsInfo(url, listener);
    }

    /**
     * 服务器时间与本机时间之差(毫秒)
     */
    public long getServeTime() {
        // Asks the native side for its server time through the same handle the requests use.
        long serverTime = JNIInterface.getInstance().getServerTime(App.jniHandleId);
        // A non-positive server time makes the method return 0. Otherwise the result is server
        // minus local: server 1,000,500 and local 1,000,000 give 500, and a server that lags
        // behind gives a negative offset.
        return serverTime <= 0 ? 0 : serverTime - System.currentTimeMillis();
    }

    private static String toParams(Object... keyValues) {
        // JSONObject(true) keeps insertion order, so keys appear in the JSON in the order the
        // caller lists them.
        com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject(true);
        // Reads the arguments as key, value pairs. The test i + 1 < length skips a trailing key
        // that has no value, so ("a", 1, "b") yields {"a":1}.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            // Each key slot is cast to String, so a non-String key throws ClassCastException. A
            // repeated key keeps the later value.
            json.put((String) keyValues[i], keyValues[i + 1]);
        }
        // Default serialization leaves out null values, so a missing argument is omitted rather
        // than sent as null.
        return json.toJSONString();
    }
}
