/*
 * Java front end to the native "video" library. The static initializer loads that library through
 * ReLinker. InitJNI yields a long module handle, which every request method takes as its first
 * argument, and close is documented to release it. The older requests pass each field as its own
 * argument and carry @JNIMethods names, while the newer ones pass one JSON string with its length
 * plus a callback string. The private callback and messageCallback methods are called from nowhere
 * in this class; they forward a code, request id and result to the JNIRequest singleton, and
 * access goes through the single instance from getInstance.
 */
package cn.evvidor.ott.jni;

import cn.braletor.ott.App;

import com.getkeepsafe.relinker.ReLinker;

/**
 * Besides the singleton reference, it keeps no Java state; whatever a session needs lives behind
 * the native handle. Every request is an instance native method, so each call also hands this
 * object to the native function. The JVM resolves a native method lazily. A method whose symbol
 * the library lacks therefore still loads without complaint and throws UnsatisfiedLinkError only
 * the first time it is called.
 */
public class JNIInterface {
    /**
     * The single instance, null until the first getInstance() call. Only getInstance() assigns it
     * and nothing clears it, so calling close() on the native handle leaves this object in place.
     */
    private static JNIInterface jniInterface = null;

    /**
     * 初始化 JNI 模块
     *
     * @return JNI 模块指针
     */
    public
    @JNIMethods(j = "RJModuleInit_jni", c = "RJModuleInit")
    native long InitJNI(long pRequestModule, String sHttpServerAddrParam, int nUserType);

    /**
     * 释放 JNI 模块
     */
    public
    @JNIMethods(c = "comca_mgmt_clean", j = "comca_mgmt_clean_jni")
    native long close(long pRequestModule);

    static {
        // Runs once during class initialization, before any native method here can be called;
        // ReLinker maps the name "video" to the platform library file name. App.getInstance() must
        // already return a live application, or this line throws. If anything thrown here escapes,
        // class initialization fails: the first use reports ExceptionInInitializerError and every
        // later use reports NoClassDefFoundError.
        ReLinker.loadLibrary(App.getInstance().getApplicationContext(), "video");
    }

    /**
     * Private and empty, so instances come only from getInstance(); per-session state is held
     * behind the long handle from InitJNI, not in Java fields.
     */
    private JNIInterface() {

    }

    /**
     * Returns the shared instance and creates it on the first call. This is the class's only
     * static method, so if the class has not been initialized yet, calling it runs the static
     * block first. The first call can therefore fail while loading the native library.
     */
    public static JNIInterface getInstance() {

        // True only before the first call; once set, the field is never reassigned.
        if (jniInterface == null) {
            jniInterface = new JNIInterface();
        }
        return jniInterface;
    }

    /**
     * Takes (code, result, requestId) and passes them on as (code, requestId, result), the order
     * JNIRequest.JNICallback is called with here. The method is private and nothing in this class
     * calls it, so only JNI or reflection can reach it. Both find it by name and by the signature
     * (int, String, int) returning int, so renaming it or reordering its parameters breaks any
     * such lookup.
     */
    private int callback(int code, String result, int requestId) {
        // The int that JNICallback returns goes straight back to the caller of callback(),
        // unchanged.
        return JNIRequest.getInstance().JNICallback(code, requestId, result);
    }

    /**
     * JNI 用户消息回调
     *
     * @param code      结果码
     * @param result    结果json数据
     * @param requestId 请求ID
     */
    private int messageCallback(int code, String result, int requestId) {
        // Same forwarding and argument reordering as callback(), but into JNIMessageCallback, a
        // separate JNIRequest entry. The same fixed name and signature apply.
        return JNIRequest.getInstance().JNIMessageCallback(code, requestId, result);
    }

    /**
     * 设置消息已读清零
     *
     * @param pRequestModule JNI初始化返回值
     * @param UserId         用户ID
     */
    public
    @JNIMethods(c = "user_umsg_unread_clean", j = "user_umsg_unread_clean _jni")
    native int UpdateUnreadMessageState(long pRequestModule, long UserId);

    /**
     * UserSet Tag Subscribe
     */
    public native @JNIMethods(c = "user_tag_Subscribe_add", j = "user_tag_Subscribe_add_jni")
    int AddTagSubscribe(long pRequestModule, int nToken, String sTagName, int taglen, String sAccessToken, int tokenLen);

    /**
     * UserDel Tag Subscribe
     */
    public native @JNIMethods(c = "user_tag_Subscribe_del", j = "user_tag_Subscribe_del_jni")
    int DeleteTagSubscribe(long pRequestModule, int nToken, int nTagId, String sTagName, String sAccessToken, int nUserId);

    /**
     * Get Unread Messages Count
     *
     * @param pRequestModule JNI初始模块指针
     * @param nUserId        用户ID
     * @param accountToken   帐户令牌
     */
    public native @JNIMethods(c = "user_umsg_unread_num", j = "user_umsg_unread_num_jni")
    int RequestUnreadMessageCount(long pRequestModule, long nUserId, String accountToken, int userToken);

    /**
     * Get Tag Sbuscribe List
     */
    public native @JNIMethods(c = "user_tag_Subscribe_list", j = "user_tag_Subscribe_list_jni")
    int RequestTagSubscribeList(long pRequestModule, int nToken, int nPageSize, int nPageNum, String sAccessToken, int nUserId);

    /**
     * Get User Tag Subcribe status
     */
    public native @JNIMethods(c = "user_tag_Subscribe_get", j = "user_tag_Subscribe_get_jni")
    int RequestUserTagSubscribeGet(long pRequestModule, int nToken, String sAccessToken, String sAccessTokenL, int nUserId);

    /**
     * User Version Status Get request
     */
    public
    @JNIMethods(c = "user_version_check", j = "user_version_check_jni")
    native int RequestVersionStatus(long pRequestModule, int nToken, String sAccessToken, int nUserId);

    /**
     * Get All Messages
     *
     * @param pRequestModule JNI初始模块指针
     * @param nItemsPerPage  每页条目数
     * @param nPageNum       第几页
     * @param sAccessToken   access_token
     * @param nUserId        user_id
     */
    public
    @JNIMethods(c = "user_umsg_get", j = "user_umsg_get_jni")
    native int RequestUserMessage(long pRequestModule, int requestId, int nItemsPerPage, int nPageNum, String sAccessToken, int nUserId);

    /**
     * Delete A Message
     *
     * @param pRequestModule JNI初始模块指针
     * @param nUserId        用户ID
     */
    public
    @JNIMethods(c = "user_umsg_del", j = "user_umsg_del_jni")
    native int DeleteUserMessage(long pRequestModule, long nUserId);

    /**
     * 查询用户信息
     */
    public
    @JNIMethods(c = "get_user_info", j = "get_user_info_jni")
    native int RequestUserInfo(long pRequestModule, int nCallBackAddress, String sAccessToken, int nUserId);

    /**
     * 用户注销登陆(logut)
     */
    public
    @JNIMethods(c = "user_logout", j = "user_logout_jni")
    native int UserLogout(long pRequestModule, int userId, String sAccessToken, int nUserType, String sUserToken, int userTokenLen);

    /**
     * 请求首页菜单内容
     *
     * @param pRequestModule JNI初始模块指针
     * @param accessToken    token
     */
    public
    @JNIMethods(c = "comca_get_menu_list", j = "comca_get_menu_list_jni")
    native int RequestHomeMenuList(long pRequestModule, int pageNum, int pageSize, String accessToken, int userId, String userToken, int userTokenLen);

    /**
     * 请求菜单列表内容
     *
     * @param pRequestModule JNI初始模块指针
     * @param menuId         频道id
     * @param accessToken    token
     */
    public
    @JNIMethods(c = "comca_menu_info", j = "comca_menu_info_jni")
    native int RequestHomeMenuInfo(long pRequestModule, int requestId, int pageNum, int pageSize, int menuId, String accessToken, int userId, String userToken, int userTokenLen);

    /**
     * 请求专题列表内容
     *
     * @param pRequestModule JNI初始模块指针
     * @param accessToken    token
     */
    public
    @JNIMethods(c = "comca_subject_list", j = "comca_subject_list_jni")
    native int RequestProgramList(long pRequestModule, int requestId, int pageNum, int pageSize, int subjectId, String accessToken, int userId, String userToken, int userTokenLen);


    /**
     * 请求专题索引
     *
     * @param pRequestModule JNI初始模块指针
     * @param accessToken    token
     */
    public
    @JNIMethods(c = "comca_subject_index", j = "comca_subject_index_jni")
    native int RequestProgramMenu(long pRequestModule, int requestId, int pageNum, int pageSize, String accessToken, int userId, String userToken, int userTokenLen);

    /**
     * 话题详情（行）
     */
    public
    @JNIMethods(c = "comca_video_topicinfo", j = "comca_video_topicinfo_jni")
    native int RequestSingleTopicList(long pRequestModule, int pageNum, int subjectId, String accessToken, int nUserType, String sAccessToken, int userToken);


    /**
     * 默认关键字搜索
     */
    public
    @JNIMethods(c = "comca_search_index", j = "comca_search_index_jni")
    native int RequestSearchIndex(long pRequestModule, int pageNum, String accessToken, int nUserType, String sAccessToken, int userToken);


    /**
     * 搜索内容列表
     */
    public
    @JNIMethods(c = "comca_search_list", j = "comca_search_list_jni")
    native int RequestSearchList(long pRequestModule, int pageNum, String search, int pageSize, int subjectId, int nType, String accessToken, int nUserType, String sAccessToken, int userToken);


    /**
     * 获取长视频是否点赞信息详情
     */
    public
    @JNIMethods(c = "comca_video_approve", j = "comca_video_approve_jni")
    native int RequestVideoApprove(long pRequestModule, int RequestId, long sKeyword, int nVideoId, String accessToken, int nUserType, String sAccessToken, int userToken);


    /**
     * 获取视频播放地址
     */
    public
    @JNIMethods(c = "video_Play_url", j = "video_Play_url_jni")
    native int RequestVideoPlayUrl(long pRequestModule, int RequestId, long sKeyword, int nVideoId, String accessToken, int nUserType, String sAccessToken, int userToken);


    /**
     * 获取短视频详情或电视剧详情
     */
    public
    @JNIMethods(c = "comca_video_info", j = "comca_video_info_jni")
    native int RequestVideoInfo(long pRequestModule, int RequestId, long sKeyword, String accessToken, int nUserType, String sAccessToken, int userToken);


    /**
     * 请求编剧相关动态
     */
    public
    @JNIMethods(c = "comca_related_person", j = "comca_related_person_jni")
    native int RequestRelatedPerson(long pRequestModule, int RequestId, long sKeyword, String accessToken, int nUserType, String sAccessToken, int userToken);


    /**
     * 综艺影片详情
     */
    public
    @JNIMethods(c = "comca_variety_video_info", j = "comca_variety_video_info_jni")
    native int RequestVarietyVideoInfo(long pRequestModule, int RequestId, long sKeyword, String accessToken, int nUserType, String sAccessToken, int userToken);

    /**
     * 编剧详情
     */
    public
    @JNIMethods(c = "comca_person_info", j = "comca_person_info_jni")
    native int RequestPersonInfo(long pRequestModule, int RequestId, long sKeyword, String accessToken, int nUserType, String sAccessToken, int userToken);

    /**
     * 请求相关推荐
     */
    public
    @JNIMethods(c = "comca_related_video", j = "comca_related_video_jni")
    native int RequestRelatedVideo(long pRequestModule, int RequestId, long sKeyword, String accessToken, int nUserType, String sAccessToken, int userToken);


    /**
     * 请求视频评论列表
     */
    public
    @JNIMethods(c = "comca_get_video_cmt", j = "comca_get_video_cmt_jni")
    native int RequestVideoComment(long pRequestModule, int RequestId, long sKeyword, int nPageNum, int nPageSize, String accessToken, int nUserType, String sAccessToken, int userToken);


    /**
     * 收藏列表
     */
    public
    @JNIMethods(c = "video_collect_list", j = "video_collect_list_jni")
    native int RequestVideoCollectList(long pRequestModule, int RequestId, int nPageNum, int nPageSize, String nUserId, int sUserToken);


    /**
     * 收藏入库
     */
    public
    @JNIMethods(c = "video_collect_add", j = "video_collect_add_jni")
    native int AddVideoCollect(long pRequestModule, int RequestId, String nVideoId, int nChannelId, String accessToken, int nUserType);

    /**
     * 收藏出库
     */
    public
    @JNIMethods(c = "video_collect_del", j = "video_collect_del_jni")
    native int DeleteVideoCollect(long pRequestModule, int RequestId, int nVideoId, long nChannelId, String accessToken, int nUserType);


    /**
     * 历史列表
     */
    public
    @JNIMethods(c = "video_record_list", j = "video_record_list_jni")
    native int RequestVideoRecordList(long pRequestModule, int RequestId, int nPageNum, int nPageSize, String nUserId, int sUserToken);

    /**
     * 播放历史
     */
    public
    @JNIMethods(c = "video_record_add", j = "video_record_add_jni")
    native int AddVideoRecord(long pRequestModule, int RequestId, String nPageSize, int sKeyword, String accessToken, int nUserType);

    /**
     * 播放历史出库
     */
    public
    @JNIMethods(c = "video_record_del", j = "video_record_del_jni")
    native int DeleteVideoRecord(long pRequestModule, int RequestId, int nVideoId, long sKeyword, String accessToken, int nUserType);


    /**
     * 清理缓存
     */
    public
    @JNIMethods(c = "comca_clean_cache", j = "comca_clean_cache_jni")
    native int RequestComcaCleanCache(long pRequestModule);

    /**
     * 请求筛选条件
     */
    public
    @JNIMethods(c = "comca_filter_condition", j = "comca_filter_condition_jni")
    native int RequestFilterCondition(long pRequestModule, int RequestId, int nChannelId, String sKeyword, int nType, String sCollectToken, int nDefinition);

    /**
     * 筛选查询
     */
    public
    @JNIMethods(c = "comca_video_filter", j = "comca_video_filter_jni")
    native int RequestFilterResult(long pRequestModule, int RequestId, String accountToken, int nUserId, int nChannelId, int nType, String accessToken, int nUserType, String sCollectToken, int nDefinition);


    /**
     * 标签查询
     */
    public
    @JNIMethods  (c = "video_tag_list", j = "video_tag_list_jni")
    native int video_tag_list(long pRequestModule, int RequestId, String accountToken, int nUserId, int nChannelId, int nType, String accessToken, int nUserType, String sCollectToken, int nDefinition);


    /**
     * 获取缓存
     */
    public
    @JNIMethods(c = "comca_get_cache", j = "comca_get_cache_jni")
    native int RequestComcaGetCache(long pRequestModule, int RequestId, String nChannelId, int sKeyword);

    /**
     * 免密支付协议确认
     */
    public
    @JNIMethods(c = "payment_greement", j = "payment_greement_jni")
    native int RequestPaymentGreement(long pRequestModule, int RequestId, String nChannelId, int sKeyword, String accessToken, int nUserType);

    /**
     * 产品支付列表
     */
    public
    @JNIMethods(c = "payment_list", j = "payment_list_jni")
    native int RequestPaymentList(long pRequestModule, int RequestId, String nChannelId, int sKeyword, int nPageNum, int nPageSize, String accessToken, int nUserType);


    /**
     * 大字符轮播
     */
    public
    @JNIMethods(c = "umsg_horseracelamp_get", j = "umsg_horseracelamp_get_jni")
    native int RequestMarqueeNotice(long pRequestModule, int RequestId, String nPageNum, int nPageSize);

    /**
     * 用户订单列表
     */
    public
    @JNIMethods(c = "user_order_list", j = "user_order_list_jni")
    native int RequestUserOrderList(long pRequestModule, int RequestId, String nPageNum, int nPageSize, int sKeyword, int nType, String accountToken, int nUserId);

    /**
     * 错误日志
     */
    public native @JNIMethods(c = "log_error_report", j = "log_error_report_jni")
    int ReportErrorLog(long pRequestModule, int cBuffer, String nSizs, int strIntPut, String eLogKind, int eBuffer);

    /**
     * PageSkipInfo
     */
    public native @JNIMethods(c = "log_page_report", j = "log_page_report_jni")
    int ReportPageSkipInfo(long pRequestModule, int cBuffer, String nSizs, int strIntPut, String eLogKind, int eBuffer);

    /**
     * hardware
     */
    public native @JNIMethods(c = "log_hardware_report", j = "log_hardware_report_jni")
    int ReportHardwareInfo(long pRequestModule, int cBuffer, String nSizs, int strIntPut, String eLogKind, int eBuffer);

    /**
     * installed App Info
     */
    public native @JNIMethods(c = "log_app_report", j = "log_app_report_jni")
    int ReportInstalledAppInfo(long pRequestModule, int cBuffer, String nSizs, int strIntPut, String eLogKind, int eBuffer);

    /**
     * play log
     */
    public native @JNIMethods(c = "log_upload_put", j = "log_upload_put_jni")
    int ReportPlayLog(long pRequestModule, int cBuffer, String nSizs, int strIntPut);

    /**
     * user Feedback
     */
    public native @JNIMethods(c = "log_user_report", j = "log_user_report_jni")
    int ReportUserFeedbck(long pRequestModule, int cBuffer, String nSizs, int strIntPut, String eLogKind, int eBuffer);

    /**
     * hardware report
     */
    public native @JNIMethods(c = "comca_hardware_report", j = "comca_hardware_report_jni")
    int ReportHardwarInfo(long pRequestModule, int cBuffer, String nSizs, int strIntPut, String eLogKind, int eBuffer, String eGreek, int ArcagxMagic);


    /**
     * hardware authen
     */
    public
    @JNIMethods(c = "comca_device_authen", j = "comca_device_authen_jni")
    native int RequestDeviceAuthen(long pRequestModule, int RequestId, String nChannelId, int sKeyword, String accessToken, int nUserType, String sAccessToken, int userToken);

    /**
     * video score
     */
    public
    @JNIMethods(c = "comca_video_score", j = "comca_video_score_jni")
    native int ReportVideoScore(long pRequestModule, int RequestId, long nChannelId, int sKeyword, String accessToken, int nUserType, String sAccessToken, int userToken);

    /**
     * product authen
     */
    public
    @JNIMethods(c = "product_authen", j = "product_authen_jni")
    native int RequestProductAuthen(long pRequestModule, int RequestId, String nChannelId, int sKeyword, String accessToken, int nUserType, String sAccessToken, int userToken);

    /**
     * return productid List
     */
    public
    @JNIMethods(c = "product_list", j = "product_list_jni")
    native int RequestProductList(long pRequestModule, int RequestId, String nChannelId, int sKeyword, String accessToken, int nUserType, String sAccessToken, int userToken);

    /**
     * Get Product info by productid
     */
    public
    @JNIMethods(c = "product_info", j = "product_info_jni")
    native int RequestProductInfo(long pRequestModule, int RequestId, String nChannelId, int sKeyword, String accessToken, int nUserType, String sAccessToken, int userToken);


    /**
     * 微信绑定请求
     */
    public
    @JNIMethods(c = "comca_wx_bind", j = "comca_wx_bind_jni")
    native int RequestWxBind(long pRequestModule, int RequestId, String nChannelId, int sKeyword, String accessToken, int nUserType);

    /**
     * 关于我们信息请求
     */
    public
    @JNIMethods(c = "comca_corp_desc", j = "comca_corp_desc_jni")
    native int RequestAboutUsInfo(long pRequestModule, int RequestId, String nChannelId, int sKeyword, String accessToken, int nUserType);

    /**
     * 开机广告请求
     */
    public
    @JNIMethods(c = "comca_splash_screen", j = "comca_splash_screen_jni")
    native int RequestSplashScreen(long pRequestModule, int RequestId, String nChannelId, int sKeyword, String accessToken, int nUserType);

    /**
     * Vip频道列表
     */
    public
    @JNIMethods(c = "comca_vip_video_list", j = "comca_vip_video_list_jni")
    native int RequestVipList(long pRequestModule, int RequestId, String nChannelId, int sKeyword, String accessToken, int nUserType);

    /**
     * 请求轮播图片  carouselurl
     */
    public
    @JNIMethods(c = "carouselurl", j = "carouselurl_jni")
    native int RequestCarouselUrlParams(long pRequestModule, int cBuffer, String sHttpServerAddrParam, int nUserType, String sAssetName, int AssetId);

    /**
     * 获取图片文件请求
     */
    public
    @JNIMethods(c = "comca_get_file", j = "comca_get_file_jni")
    native int RequestImage(long pRequestModule, int cBuffer, String sHttpServerAddrParam, int nUserType, String sAssetName, int AssetId);

    /**
     * 全部专题列表
     */
    public
    @JNIMethods(c = "comca_topic_collect_list", j = "comca_topic_collect_list_jni")
    native int RequestAllTopicList(long pRequestModule, int nItemCurrentPosition, int nItemOffsetCountById, int oParserHandle, int nPageSize, String sHttpServerAddrParam, int nUserType,
                                   String sAssetName, int AssetId);

    /**
     * 专题详情
     */
    public
    @JNIMethods(c = "comca_topic_info", j = "comca_topic_info_jni")
    native int RequestTopicInfo(long pRequestModule, int nItemCurrentPosition, int nItemOffsetCountById, String sHttpServerAddrParam, int nUserType,
                                String sAssetName, int AssetId);


    /**
     * 获取最新版本
     */
    public
    @JNIMethods(c = "version_get", j = "version_get_jni")
    native int RequestVersionInfo(long pRequestModule, int nItemCurrentPosition,
                                  String sHttpServerAddrParam, int nUserType, String sAssetName, int AssetId);

    // ---- Native requests of the newer pages: the parameters come as one JSON object (json, jsonLen);
    // requests with a requestId are answered through callback. ----

    public native int ReportNetInfo(long pRequestModule, int requestId, String json, int jsonLen, String callback, int callbackLen);

    /**
     * jsonLen and callbackLen travel beside their strings, so the caller computes them.
     * String.length() counts UTF-16 units, which stops matching a UTF-8 byte count once the text
     * holds non-ASCII characters. The value passed has to follow whatever unit the native function
     * reads.
     */
    public native int AddLocalData(long pRequestModule, int requestId, String json, int jsonLen, String callback, int callbackLen);

    public native int AddPersonFollow(long pRequestModule, int requestId, String json, int jsonLen, String callback, int callbackLen);

    /**
     * The String parameter named callback is unrelated to the private callback() method above. Its
     * meaning is decided by the native function, and nothing in Java checks it or json for null
     * before the call.
     */
    public native int AddTopicCollect(long pRequestModule, int requestId, String json, int jsonLen, String callback, int callbackLen);

    /**
     * If the reply comes back through callback(), this requestId is the value handed to
     * JNIRequest.JNICallback. Two outstanding requests that share an id cannot be told apart
     * there.
     */
    public native int DelMultiScreenBindingItem(long pRequestModule, int requestId, String json, int jsonLen, String callback, int callbackLen);

    /**
     * With the short JNI symbol, only the name is matched, not the parameter types. Changing an
     * int here to long, for example, still compiles and links, yet the native function then
     * receives arguments it does not expect.
     */
    public native int DeleteLocalData(long pRequestModule, int requestId, String json, int jsonLen, String callback, int callbackLen);

    /**
     * The Java side adds no threading: the calling thread stays inside this call for as long as
     * the native function runs.
     */
    public native int DeletePersonFollow(long pRequestModule, int requestId, String json, int jsonLen, String callback, int callbackLen);

    /**
     * The int returned is the native call's immediate result, separate from any code delivered
     * later through callback(); nothing in this class inspects it.
     */
    public native int DeleteTopicCollect(long pRequestModule, int requestId, String json, int jsonLen, String callback, int callbackLen);

    public native int RequestAIRecommend(long pRequestModule, int requestId, String json, int jsonLen, String callback, int callbackLen);

    /**
     * The method name is used exactly as written to find the native symbol, so it has to match
     * that symbol letter for letter.
     */
    public native int RequestAppExitRecommandData(long pRequestModule, int requestId, String json, int jsonLen, String callback, int callbackLen);

    /**
     * As an instance method, it needs the object from getInstance(); with the constructor private,
     * there is no other way to call it from outside.
     */
    public native int RequestBlockContent(long pRequestModule, int requestId, String json, int jsonLen, String callback, int callbackLen);

    public native int RequestCarouselChannel(long pRequestModule, int requestId, String json, int jsonLen, String callback, int callbackLen);

    public native int RequestCarouselNowProgram(long pRequestModule, int requestId, String json, int jsonLen, String callback, int callbackLen);

    public native int RequestCarouselProductAuth(long pRequestModule, int requestId, String json, int jsonLen, String callback, int callbackLen);

    public native int RequestCarouselProgram(long pRequestModule, int requestId, String json, int jsonLen, String callback, int callbackLen);

    /**
     * New request fields go inside the JSON text. The signature and the native symbol stay the
     * same when fields are added, so only the JSON builder and the native parser need to agree.
     */
    public native int RequestChannelList(long pRequestModule, int requestId, String json, int jsonLen, String callback, int callbackLen);

    public native int RequestChartsContent(long pRequestModule, int requestId, String json, int jsonLen, String callback, int callbackLen);

    public native int RequestChartsMenu(long pRequestModule, int requestId, String json, int jsonLen, String callback, int callbackLen);

    /**
     * The Add and Get calls for live preview time are separate native calls with identical shapes;
     * the Java layer keeps no copy of the value between them.
     */
    public native int RequestComcaLivePreviewTimeAdd(long pRequestModule, int requestId, String json, int jsonLen, String callback, int callbackLen);

    public native int RequestComcaLivePreviewTimeGet(long pRequestModule, int requestId, String json, int jsonLen, String callback, int callbackLen);

    /**
     * The json and callback strings reach native code as local references that are valid only
     * during the call. The native side must copy their contents if it keeps them afterwards.
     */
    public native int RequestDetailContent(long pRequestModule, int requestId, String json, int jsonLen, String callback, int callbackLen);

    public native int RequestDetailProductAuth(long pRequestModule, int requestId, String json, int jsonLen, String callback, int callbackLen);

    public native int RequestEntryUrl(long pRequestModule, int requestId, String json, int jsonLen, String callback, int callbackLen);

    /**
     * Bound by its exact name as written; changing the letters changes the JNI symbol it looks
     * for.
     */
    public native int RequestFitlerData(long pRequestModule, int requestId, String json, int jsonLen, String callback, int callbackLen);

    public native int RequestHomeNavContent(long pRequestModule, int requestId, String json, int jsonLen, String callback, int callbackLen);

    /**
     * A Java exception left pending by the native function is thrown from this call when it
     * returns, so the caller sees it here rather than inside callback().
     */
    public native int RequestHomeNavigationList(long pRequestModule, int requestId, String json, int jsonLen, String callback, int callbackLen);

    public native int RequestHotword(long pRequestModule, int requestId, String json, int jsonLen, String callback, int callbackLen);

    public native int RequestListMenuData(long pRequestModule, int requestId, String json, int jsonLen, String callback, int callbackLen);

    public native int RequestListProgramData(long pRequestModule, int requestId, String json, int jsonLen, String callback, int callbackLen);

    public native int RequestLiveDetailContent(long pRequestModule, int requestId, String json, int jsonLen, String callback, int callbackLen);

    /**
     * Takes the same six arguments as its neighbours. The distinction between this and
     * RequestLocalDataList lies entirely in the native function chosen and the JSON content, not
     * in the Java signature.
     */
    public native int RequestLocalDataById(long pRequestModule, int requestId, String json, int jsonLen, String callback, int callbackLen);

    public native int RequestLocalDataList(long pRequestModule, int requestId, String json, int jsonLen, String callback, int callbackLen);

    public native int RequestLoginUrl(long pRequestModule, int requestId, String json, int jsonLen, String callback, int callbackLen);

    public native int RequestMultiScreenBindingList(long pRequestModule, int requestId, String json, int jsonLen, String callback, int callbackLen);

    public native int RequestOrderList(long pRequestModule, int requestId, String json, int jsonLen, String callback, int callbackLen);

    /**
     * Nothing here waits for or caches the answer. Repeated calls each reach the native function
     * again, so the caller decides how often to ask.
     */
    public native int RequestLiveStatus(long pRequestModule, int requestId, String json, int jsonLen, String callback, int callbackLen);

    public native int RequestPersonFollowList(long pRequestModule, int requestId, String json, int jsonLen, String callback, int callbackLen);

    public native int RequestLiveUrl(long pRequestModule, int requestId, String json, int jsonLen, String callback, int callbackLen);

    /**
     * The doubled letter in the name is part of the native symbol it binds to, so keep it as
     * written.
     */
    public native int RequestUserPpersonFollowGet(long pRequestModule, int requestId, String json, int jsonLen, String callback, int callbackLen);

    public native int RequestUserTopicCollectGet(long pRequestModule, int requestId, String json, int jsonLen, String callback, int callbackLen);

    public native int RequestVideoCollectGet(long pRequestModule, int requestId, String json, int jsonLen, String callback, int callbackLen);

    public native int RequestVideoRecordGet(long pRequestModule, int requestId, String json, int jsonLen, String callback, int callbackLen);

    /**
     * Any URL or other value this sets is held on the native side, behind pRequestModule; no Java
     * field records it.
     */
    public native int RequestSdkSetUrl(long pRequestModule, int requestId, String json, int jsonLen, String callback, int callbackLen);

    public native int RequestSearchResult(long pRequestModule, int requestId, String json, int jsonLen, String callback, int callbackLen);

    public native int RequestTopicCollectList(long pRequestModule, int requestId, String json, int jsonLen, String callback, int callbackLen);

    public native int RequestTopicContent(long pRequestModule, int requestId, String json, int jsonLen, String callback, int callbackLen);

    public native int RequestTopicList(long pRequestModule, int requestId, String json, int jsonLen, String callback, int callbackLen);

    public native int RequestTopicMenu(long pRequestModule, int requestId, String json, int jsonLen, String callback, int callbackLen);

    /**
     * The same module handle has to be passed here as for the other requests; a handle released by
     * close() is not checked for in Java.
     */
    public native int RequestUserLoginStatus(long pRequestModule, int requestId, String json, int jsonLen, String callback, int callbackLen);

    public native int RequestUserOrderStatus(long pRequestModule, int requestId, String json, int jsonLen, String callback, int callbackLen);

    public native int RequestUserProductWeb(long pRequestModule, int requestId, String json, int jsonLen, String callback, int callbackLen);

    public native int RequestVideoUrl(long pRequestModule, int requestId, String json, int jsonLen, String callback, int callbackLen);

    /**
     * The name is spelled as the native symbol expects; renaming it needs a matching native
     * change.
     */
    public native int RequestVideoinfProductAuthen(long pRequestModule, int requestId, String json, int jsonLen, String callback, int callbackLen);

    public native int RequestVouchersList(long pRequestModule, int requestId, String json, int jsonLen, String callback, int callbackLen);

    /**
     * Report calls share the request shape of the Request ones, so a requestId and callback string
     * are still passed even when only the immediate int result is used.
     */
    public native int ReportEventLog(long pRequestModule, int requestId, String json, int jsonLen, String callback, int callbackLen);

    public native int SyncMultiScreenBindingList(long pRequestModule, int requestId, String json, int jsonLen, String callback, int callbackLen);

    /**
     * Changes native-side login state in place; this object holds no login fields that would need
     * updating alongside it.
     */
    public native int UserLoginSet(long pRequestModule, int requestId, String json, int jsonLen, String callback, int callbackLen);

    /**
     * Last of the JSON-style calls. The getters that follow take only the handle and return their
     * value directly, without a request id or callback string.
     */
    public native int ReportAppExit(long pRequestModule, int requestId, String json, int jsonLen, String callback, int callbackLen);

    /** 外网IP (int, network byte order) */
    public native int getOutIP(long pRequestModule);

    /** 用户校验时间 */
    public native long getUserCheckTime(long pRequestModule);

    /** 服务器时间(毫秒) */
    public native long getServerTime(long pRequestModule);
}
