/*
 * Builds and sends the ad requests. The ad-list fetch and the play-duration report each become one
 * formatted GET URL. Device registration is a POST whose fields travel as query parameters. Local
 * files are uploaded as multipart and then deleted. All requests run asynchronously through
 * Retrofit's enqueue: typed listeners get the JSON body parsed into a bean, string listeners get
 * the raw text, and transport failures arrive with code -1. The shared static apiService runs on
 * RetrofitManager's normal client, whose cache lifetime follows each request's Cache-Control
 * header.
 */
package cn.braletor.ott.lib.okhttp;

import cn.braletor.ott.bean.AdListResultBean;
import cn.braletor.ott.lib.utils.LogUtils2;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.apache.commons.io.FileUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class AdRequestHelper {

    /**
     * 接口基础地址
     */
    private final static String BASE_URL = System.getProperty("chan.ad.url", "http://203.0.113.1:8180/");

    /**
     * 文件上传地址
     */
    private final static String FILE_BASE_URL = System.getProperty("chan.adfile.url", "http://203.0.113.2:8088/");

    /**
     * 网络请求入口
     */
    private static ApiService apiService = ApiServiceFactory.getNormalApiService(BASE_URL);

    /**
     * The first %s is the endpoint path or URL, followed by 13 query values in the caller's
     * argument order; String.format inserts them verbatim with no URL encoding, and a null
     * argument becomes the text "null".
     */
    private final static String AD_LIST_URL_FORMAT = "%s?versioncode=%s&deviceid=%s&dtype=%s&version=%s&channelsid=%s&cpid=%s&appid=%s&postionid=%s&videoname=%s&mac=%s&os=%s&vip=%s&sign=%s";

    /**
     * Same layout with 15 query values; since every value is a String, a swapped argument in
     * reportPlayDuration still compiles and silently goes to the wrong key.
     */
    private final static String PLAY_DURATION_URL_FORMAT = "%s?versioncode=%s&deviceid=%s&dtype=%s&version=%s&channelsid=%s&cpid=%s&appid=%s&postionid=%s&logid=%s&adid=%s&logdate=%s&duration=%s&mac=%s&os=%s&sign=%s";

    private final static String TAG = AdRequestHelper.class.getSimpleName();

    /**
     * Runs before each ApiService request so the static field is non-null; RetrofitManager
     * memoizes one Retrofit per base URL, so a rebuild reuses the same client and cache.
     */
    private static void ensureApiService() {
        if (apiService == null) {
            apiService = ApiServiceFactory.getNormalApiService(BASE_URL);
        }
    }

    /**
     * 获取广告列表
     *
     * @param callback
     */
    public static void loadAdListByGet(String url, String versionCode, String deviceId, String dtype, String version, String channelsId, String cpid, String appid, String positionId, String videoName, String mac, String os, String vip, String sign, RequestJobObjectResponseListener<AdListResultBean> callback) {

        ensureApiService();

        // Example: url "ad/list", versionCode "12" and deviceId "d1" give
        // "ad/list?versioncode=12&deviceid=d1&..." up to "&sign=" plus sign; via @Url, Retrofit
        // resolves a relative path against BASE_URL, while an absolute URL replaces it.
        String urlStr = String.format(AD_LIST_URL_FORMAT, url, versionCode, deviceId, dtype, version, channelsId, cpid, appid, positionId, videoName, mac, os, vip, sign);

        String tag = "getAdListByGet";
        // getApi sends max-age=0, which the normal client's network interceptor copies onto the
        // response, so a stored reply is stale at once.
        Call<ResponseBody> call = apiService.getApi(urlStr);

        enqueueCall(call, tag, callback);

    }

    /**
     * 上报播放时长
     *
     * @param callback
     */
    public static void reportPlayDuration(String url, String versionCode, String deviceId, String dtype, String version, String channelsId, String cpid, String appid, String positionId, String logId, String adId, String logDate, String duration, String mac, String os, String sign, RequestJobObjectResponseListener<AdListResultBean> callback) {

        ensureApiService();

        String urlStr = String.format(PLAY_DURATION_URL_FORMAT, url, versionCode, deviceId, dtype, version, channelsId, cpid, appid, positionId, logId, adId, logDate, duration, mac, os, sign);

        String tag = "upPlayDuration";
        Call<ResponseBody> call = apiService.getApi(urlStr);

        // The report reply uses the same AdListResultBean listener type, so a 2xx body is parsed
        // as that bean, and an unparsable body ends in onSuccess(null).
        enqueueCall(call, tag, callback);

    }

    /**
     * 上传文件，完成后删除本地文件
     */
    public static void uploadFile(final File file) {
        // A null or missing file only logs and returns, before any request and without deleting
        // anything.
        if (file == null || !file.exists()) {
            LogUtils2.logErrorWithDefaultTag("-----uploadSingleFile file 为空或者不存在 !-----");
            return;
        }

        // UploadService's relative path android/index.php resolves against FILE_BASE_URL, which
        // Retrofit requires to end with a slash.
        Retrofit retrofit = RetrofitManager.getInstance().getNormalRetrofit(FILE_BASE_URL);
        UploadService service = retrofit.create(UploadService.class);

        RequestBody requestFile = RequestBody.create(MediaType.parse("application/otcet-stream"), file);
        // The part is named "file" and carries the local file name as its filename; the file
        // content is streamed from disk when the request is written.
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        RequestBody description = RequestBody.create(MediaType.parse("multipart/form-data"), "upload-single-file");

        Call<ResponseBody> call = service.uploadSingleFile(description, body);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {
                    // The body is read only for printing; an IOException while reading is printed,
                    // and the status check and deletion below still run.
                    String result = response.body() != null ? response.body().string().toString() : null;
                    System.out.println("-------uploadSingleFile result --> " + result);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (response.isSuccessful()) {
                    System.out.println("------上传文件" + file.getAbsolutePath() + "成功！");
                } else {
                    System.out.println("------上传文件" + file.getAbsolutePath() + "失败！");
                }
                // Runs for any HTTP reply, error statuses included; deleteQuietly ignores a failed
                // deletion.
                FileUtils.deleteQuietly(file);

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                System.out.println("------上传文件" + file.getAbsolutePath() + "失败！");
                // A transport failure also deletes the file, so no local copy is left for another
                // attempt.
                FileUtils.deleteQuietly(file);
            }
        });

    }

    /**
     * Sends a POST to livePath with every field as a query parameter, some under other names, such
     * as ethernet as ethernet_mac, and hands the reply to the listener as raw text.
     */
    public static void registerAdByDeviceAndType(String livePath,
                                                 String version,
                                                 String channelsid,
                                                 String cpid,
                                                 String appid,
                                                 String ip,
                                                 String hardware,
                                                 String ishandle,
                                                 String devicename,
                                                 String imei,
                                                 String ethernet,
                                                 String wlan,
                                                 String bluetooth,
                                                 String applist,
                                                 String sign,
                                                 String versioncode,
                                                 String deviceid,
                                                 String dtype, RequestJobStringResponseListener callback) {

        ensureApiService();

        String tag = "registerAdByDeviceAndType - ";

        // postApiByCache adds a one-day max-age (86400 s) header, but OkHttp's cache stores only
        // GET responses, so this POST reaches the server each time.
        Call<ResponseBody> call = apiService.postApiByCache(livePath, version, channelsid, cpid, appid, ip,
                hardware, ishandle, devicename, imei, ethernet, wlan, bluetooth, applist, sign, versioncode, deviceid, dtype);

        enqueueStringCall(call, tag, callback);

    }


    /**
     * The typed listener does the body reading and JSON parsing; with a null callback the request
     * is still sent and its result is dropped.
     */
    private static <T> void enqueueCall(Call<ResponseBody> call, final String tag, final RequestJobObjectResponseListener<T> callback) {

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (callback != null) {
                    callback.handleResponse(tag, response);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (callback != null) {
                    callback.handleFailure(t);
                }
            }
        });

    }

    private static void enqueueStringCall(Call<ResponseBody> call, final String tag, final RequestJobStringResponseListener listener) {

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (listener != null) {
                    try {
                        if (response.isSuccessful()) {
                            // A successful reply without a body makes body() null; the exception
                            // is caught below and reported as onSuccess(null).
                            String result = response.body().string().toString();
                            LogUtils2.logDebug(TAG, tag + " result --> " + result);
                            listener.onSuccess(result);
                        } else {
                            // Example: status 500 with error body "busy" gives onError(500,
                            // "busy"); if reading the error body throws, the catch gives
                            // onError(500, "").
                            listener.onError(response.code(), response.errorBody().string().toString());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (response.isSuccessful()) {
                            listener.onSuccess(null);
                        } else {
                            listener.onError(response.code(), "");
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (listener != null) {
                    // Failures with no HTTP response use code -1, plus the throwable's message or
                    // a fixed fallback text when it has none.
                    if (t != null && t.getMessage() != null) {
                        listener.onError(-1, t.getMessage().toString());
                    } else {
                        listener.onError(-1, "unkhown error!");
                    }
                }
            }
        });

    }

}
