package cn.braletor.ott.lib.okhttp;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * 网络请求接口
 */
public interface ApiService {
    /**
     * 不设置网络缓存
     * @param url 完整请求地址
     */
    @Headers("Cache-Control: public, max-age=" + 0)
    @POST
    Call<ResponseBody> postApi(@Url String url, @HeaderMap Map<String, Object> headerParams);

    /**
     * 设置网络缓存
     * @param url
     */
    @Headers("Cache-Control: public, max-age=" + (60 * 60 * 24))
    @POST
    Call<ResponseBody> postApiByCache(@Url String url,
                           @Query("version") String version,
                           @Query("channelsid") String channelsid,
                           @Query("cpid") String cpid,
                           @Query("appid") String appid,
                           @Query("ip") String ip,
                           @Query("hardware") String hardware,
                           @Query("ishandle") String ishandle,
                           @Query("devicename") String devicename,
                           @Query("imei") String imei,
                           @Query("ethernet_mac") String ethernet,
                           @Query("wlan_mac") String wlan,
                           @Query("bluetooth_mac") String bluetooth,
                           @Query("applist") String applist,
                           @Query("sign") String sign,
                           @Query("versioncode") String versioncode,
                           @Query("deviceid") String deviceid,
                           @Query("dtype") String dtype
    );

    /**
     * 获取轮播频道列表
     */
    @Headers("Cache-Control: public, max-age=" + (30 * 60))
    @GET("getCarouselChannel")
    Call<ResponseBody> requestCarouselChannel();

    /**
     * 获取轮播节目列表
     */
    @Headers("Cache-Control: public, max-age=" + (0))
    @GET("getCarouselPrograms")
    Call<ResponseBody> requestCarouselProgram(@Query("channelId") String channelId);

    /**
     * 获取API（添加参数请用@Url，否则用@Query）
     * 不缓存
     */
    @GET
    @Headers("Cache-Control: public, max-age=" + 0)
    Call<ResponseBody> getApi(@Url String url);

    /**
     * 获取API（添加参数请用@Url，否则用@Query）
     * 缓存30分钟
     */
    @GET
    @Headers("Cache-Control: public, max-age=" + (30 * 60))
    Call<ResponseBody> getApi2(@Url String url);

    /**
     * 下载文件接口
     */
    @Streaming
    @GET("play")
    Call<ResponseBody> downloadFile(@Query("fid") String fid);

    /**
     * 下载文件接口
     */
    @Streaming
    @GET
    Call<ResponseBody> downloadFileWithFullUrl(@Url String fileUrl);
}
