package cn.evvidor.ott.jni;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Method;

import stubs.video.VideoStandIn;

/**
 * Robolectric shadow of JNIInterface that attaches the stand-in of the native library "video"
 * (stubs.video.VideoStandIn): the library is not loaded, each native call goes to the stand-in by
 * name, and answers come back through JNIInterface's own callback. Registered for every test and
 * the start in src/test/resources/robolectric.properties. A native added to JNIInterface gets its
 * method here in the same one-line form (call("NativeName", its arguments...)); its answer is a
 * handler registered with VideoStandIn (see stubs/java/stubs/video/VideoStandIn.java).
 */
@Implements(value = JNIInterface.class, isInAndroidSdk = false)
public class ShadowJNIInterface {

    static {
        // Java runs this block before the class's first instance exists or any of its static
        // methods run, so the sink is already set before any @Implementation below can forward a
        // call. The sink is an anonymous class with no fields; everything it needs is looked up
        // again on each answer.
        VideoStandIn.get().setSink(new VideoStandIn.Sink() {
            @Override
            public void answer(int code, String result, int requestId) {
                try {
                    // getDeclaredMethod finds the method whatever its access level, but only when
                    // it is declared on JNIInterface itself and not on a superclass. The parameter
                    // types must match exactly (int, String, int). If callback's signature changes
                    // in JNIInterface, this lookup throws NoSuchMethodException on every answer
                    // and no result is delivered. The lookup is repeated on each answer rather
                    // than cached.
                    Method callback = JNIInterface.class.getDeclaredMethod("callback", int.class, String.class, int.class);
                    // Needed when callback is not public. Without it, invoke throws
                    // IllegalAccessException and the answer is swallowed by the catch below.
                    callback.setAccessible(true);
                    // Values are passed in the order answer received them: code, result,
                    // requestId. The ints are boxed for invoke and unboxed again by reflection.
                    // getInstance() is called afresh for each answer rather than once when the
                    // sink is built.
                    callback.invoke(JNIInterface.getInstance(), code, result, requestId);
                } catch (Exception e) {
                    // The test is not failed here. A broken callback path therefore shows up as a
                    // result that never arrives, with only a stack trace on standard error to
                    // explain it.
                    e.printStackTrace();
                }
            }
        });
    }

    /** ReLinker is not asked to load the native library. */
    @Implementation
    protected static void __staticInitializer__() {
    }

    private static Object call(String name, Object... args) {
        return VideoStandIn.get().call(name, args);
    }

    /**
     * Narrows a reply to the int that int-returning natives give back. Integer 5 or Long 5 gives
     * 5, and Double 2.9 gives 2 because intValue truncates toward zero. A Long outside int range
     * keeps only its low 32 bits, so 4294967297L becomes 1. null, the String "5" or any other
     * non-Number gives 0, because instanceof is false for all of them.
     */
    private static int asInt(Object o) {
        return o instanceof Number ? ((Number) o).intValue() : 0;
    }

    /**
     * Same rule for the long-returning natives. Integer 7 widens to 7L with no loss, Double 1.5
     * gives 1L, and null or a non-Number gives 0L. A Long above Integer.MAX_VALUE survives intact
     * here, whereas asInt would cut it to its low 32 bits.
     */
    private static long asLong(Object o) {
        return o instanceof Number ? ((Number) o).longValue() : 0L;
    }

    /**
     * The shape (long, int, String, int, String, int) is shared by many methods below, such as
     * AddPersonFollow, ReportAppExit and RequestChannelList. Because all six values are forwarded
     * unchanged, jsonLen is never compared with json.length(). A handler sees whatever lengths the
     * caller passed, including ones that disagree with the Strings.
     */
    @Implementation
    protected int AddLocalData(long pRequestModule, int requestId, String json, int jsonLen, String callback, int callbackLen) {
        return asInt(call("AddLocalData", pRequestModule, requestId, json, jsonLen, callback, callbackLen));
    }

    /**
     * Same shape as AddLocalData, so a handler cannot tell the two apart from the types in the
     * array; only the name key separates them.
     */
    @Implementation
    protected int AddPersonFollow(long pRequestModule, int requestId, String json, int jsonLen, String callback, int callbackLen) {
        return asInt(call("AddPersonFollow", pRequestModule, requestId, json, jsonLen, callback, callbackLen));
    }

    /**
     * Also six values in the order Long, Integer, String, Integer, String, Integer. Apart from the
     * key, a handler written for the json/callback shape reads this array the same way.
     */
    @Implementation
    protected int AddTagSubscribe(long pRequestModule, int nToken, String sTagName, int taglen, String sAccessToken, int tokenLen) {
        return asInt(call("AddTagSubscribe", pRequestModule, nToken, sTagName, taglen, sAccessToken, tokenLen));
    }

    @Implementation
    protected int AddTopicCollect(long pRequestModule, int requestId, String json, int jsonLen, String callback, int callbackLen) {
        return asInt(call("AddTopicCollect", pRequestModule, requestId, json, jsonLen, callback, callbackLen));
    }

    /**
     * Here index 2 is a String and index 3 an Integer, matching the types rather than the names of
     * the parameters. A handler reading args[2] must cast it to String; AddVideoRecord below has
     * the same layout.
     */
    @Implementation
    protected int AddVideoCollect(long pRequestModule, int RequestId, String nVideoId, int nChannelId, String accessToken, int nUserType) {
        return asInt(call("AddVideoCollect", pRequestModule, RequestId, nVideoId, nChannelId, accessToken, nUserType));
    }

    @Implementation
    protected int AddVideoRecord(long pRequestModule, int RequestId, String nPageSize, int sKeyword, String accessToken, int nUserType) {
        return asInt(call("AddVideoRecord", pRequestModule, RequestId, nPageSize, sKeyword, accessToken, nUserType));
    }

    /**
     * Another six-value json/callback form. The int the caller gets back is the handler's reply
     * narrowed by asInt, not anything delivered through the sink.
     */
    @Implementation
    protected int DelMultiScreenBindingItem(long pRequestModule, int requestId, String json, int jsonLen, String callback, int callbackLen) {
        return asInt(call("DelMultiScreenBindingItem", pRequestModule, requestId, json, jsonLen, callback, callbackLen));
    }

    @Implementation
    protected int DeleteLocalData(long pRequestModule, int requestId, String json, int jsonLen, String callback, int callbackLen) {
        return asInt(call("DeleteLocalData", pRequestModule, requestId, json, jsonLen, callback, callbackLen));
    }

    @Implementation
    protected int DeletePersonFollow(long pRequestModule, int requestId, String json, int jsonLen, String callback, int callbackLen) {
        return asInt(call("DeletePersonFollow", pRequestModule, requestId, json, jsonLen, callback, callbackLen));
    }

    /**
     * After pRequestModule come two Integers, then String, String, Integer. Indexes 3 and 4 are
     * both Strings, unlike the alternating pattern in AddTagSubscribe.
     */
    @Implementation
    protected int DeleteTagSubscribe(long pRequestModule, int nToken, int nTagId, String sTagName, String sAccessToken, int nUserId) {
        return asInt(call("DeleteTagSubscribe", pRequestModule, nToken, nTagId, sTagName, sAccessToken, nUserId));
    }

    @Implementation
    protected int DeleteTopicCollect(long pRequestModule, int requestId, String json, int jsonLen, String callback, int callbackLen) {
        return asInt(call("DeleteTopicCollect", pRequestModule, requestId, json, jsonLen, callback, callbackLen));
    }

    /**
     * nUserId is a long, so the array is [Long, Long]. A handler that casts args[1] to Integer
     * throws ClassCastException, while reading it as Number works for either width.
     */
    @Implementation
    protected int DeleteUserMessage(long pRequestModule, long nUserId) {
        return asInt(call("DeleteUserMessage", pRequestModule, nUserId));
    }

    /**
     * Index 3 holds a Long between Integers: [Long, Integer, Integer, Long, String, Integer].
     * DeleteVideoRecord below uses exactly the same layout.
     */
    @Implementation
    protected int DeleteVideoCollect(long pRequestModule, int RequestId, int nVideoId, long nChannelId, String accessToken, int nUserType) {
        return asInt(call("DeleteVideoCollect", pRequestModule, RequestId, nVideoId, nChannelId, accessToken, nUserType));
    }

    @Implementation
    protected int DeleteVideoRecord(long pRequestModule, int RequestId, int nVideoId, long sKeyword, String accessToken, int nUserType) {
        return asInt(call("DeleteVideoRecord", pRequestModule, RequestId, nVideoId, sKeyword, accessToken, nUserType));
    }

    /**
     * One of the few natives returning long, so its reply goes through asLong. A handler answering
     * Integer 42 yields 42L, and a null reply yields 0L. The array is [Long, String, Integer].
     */
    @Implementation
    protected long InitJNI(long pRequestModule, String sHttpServerAddrParam, int nUserType) {
        return asLong(call("InitJNI", pRequestModule, sHttpServerAddrParam, nUserType));
    }

    @Implementation
    protected int ReportAppExit(long pRequestModule, int requestId, String json, int jsonLen, String callback, int callbackLen) {
        return asInt(call("ReportAppExit", pRequestModule, requestId, json, jsonLen, callback, callbackLen));
    }

    @Implementation
    protected int ReportErrorLog(long pRequestModule, int cBuffer, String nSizs, int strIntPut, String eLogKind, int eBuffer) {
        return asInt(call("ReportErrorLog", pRequestModule, cBuffer, nSizs, strIntPut, eLogKind, eBuffer));
    }

    @Implementation
    protected int ReportEventLog(long pRequestModule, int requestId, String json, int jsonLen, String callback, int callbackLen) {
        return asInt(call("ReportEventLog", pRequestModule, requestId, json, jsonLen, callback, callbackLen));
    }

    @Implementation
    protected int ReportHardwarInfo(long pRequestModule, int cBuffer, String nSizs, int strIntPut, String eLogKind, int eBuffer, String eGreek, int ArcagxMagic) {
        return asInt(call("ReportHardwarInfo", pRequestModule, cBuffer, nSizs, strIntPut, eLogKind, eBuffer, eGreek, ArcagxMagic));
    }

    @Implementation
    protected int ReportHardwareInfo(long pRequestModule, int cBuffer, String nSizs, int strIntPut, String eLogKind, int eBuffer) {
        return asInt(call("ReportHardwareInfo", pRequestModule, cBuffer, nSizs, strIntPut, eLogKind, eBuffer));
    }

    @Implementation
    protected int ReportInstalledAppInfo(long pRequestModule, int cBuffer, String nSizs, int strIntPut, String eLogKind, int eBuffer) {
        return asInt(call("ReportInstalledAppInfo", pRequestModule, cBuffer, nSizs, strIntPut, eLogKind, eBuffer));
    }

    /**
     * Six-value json/callback form, like ReportEventLog above; the int result again comes only
     * from the handler's reply.
     */
    @Implementation
    protected int ReportNetInfo(long pRequestModule, int requestId, String json, int jsonLen, String callback, int callbackLen) {
        return asInt(call("ReportNetInfo", pRequestModule, requestId, json, jsonLen, callback, callbackLen));
    }

    @Implementation
    protected int ReportPageSkipInfo(long pRequestModule, int cBuffer, String nSizs, int strIntPut, String eLogKind, int eBuffer) {
        return asInt(call("ReportPageSkipInfo", pRequestModule, cBuffer, nSizs, strIntPut, eLogKind, eBuffer));
    }

    /**
     * Only four values reach the handler: [Long, Integer, String, Integer]. A handler indexing
     * past 3 would fall outside the array.
     */
    @Implementation
    protected int ReportPlayLog(long pRequestModule, int cBuffer, String nSizs, int strIntPut) {
        return asInt(call("ReportPlayLog", pRequestModule, cBuffer, nSizs, strIntPut));
    }

    @Implementation
    protected int ReportUserFeedbck(long pRequestModule, int cBuffer, String nSizs, int strIntPut, String eLogKind, int eBuffer) {
        return asInt(call("ReportUserFeedbck", pRequestModule, cBuffer, nSizs, strIntPut, eLogKind, eBuffer));
    }

    /**
     * Eight values with a Long at index 2: [Long, Integer, Long, Integer, String, Integer, String,
     * Integer].
     */
    @Implementation
    protected int ReportVideoScore(long pRequestModule, int RequestId, long nChannelId, int sKeyword, String accessToken, int nUserType, String sAccessToken, int userToken) {
        return asInt(call("ReportVideoScore", pRequestModule, RequestId, nChannelId, sKeyword, accessToken, nUserType, sAccessToken, userToken));
    }

    /**
     * Same json/callback shape. A handler shared between this and other such methods would have to
     * rely on the key, not on the array types.
     */
    @Implementation
    protected int RequestAIRecommend(long pRequestModule, int requestId, String json, int jsonLen, String callback, int callbackLen) {
        return asInt(call("RequestAIRecommend", pRequestModule, requestId, json, jsonLen, callback, callbackLen));
    }

    @Implementation
    protected int RequestAboutUsInfo(long pRequestModule, int RequestId, String nChannelId, int sKeyword, String accessToken, int nUserType) {
        return asInt(call("RequestAboutUsInfo", pRequestModule, RequestId, nChannelId, sKeyword, accessToken, nUserType));
    }

    /**
     * Nine values: four Integers after pRequestModule, then String, Integer, String, Integer. This
     * is the same tail that RequestTopicInfo uses after its two Integers.
     */
    @Implementation
    protected int RequestAllTopicList(long pRequestModule, int nItemCurrentPosition, int nItemOffsetCountById, int oParserHandle, int nPageSize, String sHttpServerAddrParam, int nUserType, String sAssetName, int AssetId) {
        return asInt(call("RequestAllTopicList", pRequestModule, nItemCurrentPosition, nItemOffsetCountById, oParserHandle, nPageSize, sHttpServerAddrParam, nUserType, sAssetName, AssetId));
    }

    @Implementation
    protected int RequestAppExitRecommandData(long pRequestModule, int requestId, String json, int jsonLen, String callback, int callbackLen) {
        return asInt(call("RequestAppExitRecommandData", pRequestModule, requestId, json, jsonLen, callback, callbackLen));
    }

    @Implementation
    protected int RequestBlockContent(long pRequestModule, int requestId, String json, int jsonLen, String callback, int callbackLen) {
        return asInt(call("RequestBlockContent", pRequestModule, requestId, json, jsonLen, callback, callbackLen));
    }

    @Implementation
    protected int RequestCarouselChannel(long pRequestModule, int requestId, String json, int jsonLen, String callback, int callbackLen) {
        return asInt(call("RequestCarouselChannel", pRequestModule, requestId, json, jsonLen, callback, callbackLen));
    }

    @Implementation
    protected int RequestCarouselNowProgram(long pRequestModule, int requestId, String json, int jsonLen, String callback, int callbackLen) {
        return asInt(call("RequestCarouselNowProgram", pRequestModule, requestId, json, jsonLen, callback, callbackLen));
    }

    @Implementation
    protected int RequestCarouselProductAuth(long pRequestModule, int requestId, String json, int jsonLen, String callback, int callbackLen) {
        return asInt(call("RequestCarouselProductAuth", pRequestModule, requestId, json, jsonLen, callback, callbackLen));
    }

    @Implementation
    protected int RequestCarouselProgram(long pRequestModule, int requestId, String json, int jsonLen, String callback, int callbackLen) {
        return asInt(call("RequestCarouselProgram", pRequestModule, requestId, json, jsonLen, callback, callbackLen));
    }

    /**
     * Same (long, int, String, int, String, int) types as RequestImage, forwarded under a
     * different key.
     */
    @Implementation
    protected int RequestCarouselUrlParams(long pRequestModule, int cBuffer, String sHttpServerAddrParam, int nUserType, String sAssetName, int AssetId) {
        return asInt(call("RequestCarouselUrlParams", pRequestModule, cBuffer, sHttpServerAddrParam, nUserType, sAssetName, AssetId));
    }

    @Implementation
    protected int RequestChannelList(long pRequestModule, int requestId, String json, int jsonLen, String callback, int callbackLen) {
        return asInt(call("RequestChannelList", pRequestModule, requestId, json, jsonLen, callback, callbackLen));
    }

    @Implementation
    protected int RequestChartsContent(long pRequestModule, int requestId, String json, int jsonLen, String callback, int callbackLen) {
        return asInt(call("RequestChartsContent", pRequestModule, requestId, json, jsonLen, callback, callbackLen));
    }

    @Implementation
    protected int RequestChartsMenu(long pRequestModule, int requestId, String json, int jsonLen, String callback, int callbackLen) {
        return asInt(call("RequestChartsMenu", pRequestModule, requestId, json, jsonLen, callback, callbackLen));
    }

    /**
     * Only pRequestModule is passed, so the array has a single Long element.
     */
    @Implementation
    protected int RequestComcaCleanCache(long pRequestModule) {
        return asInt(call("RequestComcaCleanCache", pRequestModule));
    }

    /**
     * Four values, [Long, Integer, String, Integer], the same types as RequestMarqueeNotice.
     */
    @Implementation
    protected int RequestComcaGetCache(long pRequestModule, int RequestId, String nChannelId, int sKeyword) {
        return asInt(call("RequestComcaGetCache", pRequestModule, RequestId, nChannelId, sKeyword));
    }

    @Implementation
    protected int RequestComcaLivePreviewTimeAdd(long pRequestModule, int requestId, String json, int jsonLen, String callback, int callbackLen) {
        return asInt(call("RequestComcaLivePreviewTimeAdd", pRequestModule, requestId, json, jsonLen, callback, callbackLen));
    }

    @Implementation
    protected int RequestComcaLivePreviewTimeGet(long pRequestModule, int requestId, String json, int jsonLen, String callback, int callbackLen) {
        return asInt(call("RequestComcaLivePreviewTimeGet", pRequestModule, requestId, json, jsonLen, callback, callbackLen));
    }

    @Implementation
    protected int RequestDetailContent(long pRequestModule, int requestId, String json, int jsonLen, String callback, int callbackLen) {
        return asInt(call("RequestDetailContent", pRequestModule, requestId, json, jsonLen, callback, callbackLen));
    }

    @Implementation
    protected int RequestDetailProductAuth(long pRequestModule, int requestId, String json, int jsonLen, String callback, int callbackLen) {
        return asInt(call("RequestDetailProductAuth", pRequestModule, requestId, json, jsonLen, callback, callbackLen));
    }

    @Implementation
    protected int RequestDeviceAuthen(long pRequestModule, int RequestId, String nChannelId, int sKeyword, String accessToken, int nUserType, String sAccessToken, int userToken) {
        return asInt(call("RequestDeviceAuthen", pRequestModule, RequestId, nChannelId, sKeyword, accessToken, nUserType, sAccessToken, userToken));
    }

    @Implementation
    protected int RequestEntryUrl(long pRequestModule, int requestId, String json, int jsonLen, String callback, int callbackLen) {
        return asInt(call("RequestEntryUrl", pRequestModule, requestId, json, jsonLen, callback, callbackLen));
    }

    /**
     * Seven values, with ints and Strings alternating after the first Integer: [Long, Integer,
     * Integer, String, Integer, String, Integer].
     */
    @Implementation
    protected int RequestFilterCondition(long pRequestModule, int RequestId, int nChannelId, String sKeyword, int nType, String sCollectToken, int nDefinition) {
        return asInt(call("RequestFilterCondition", pRequestModule, RequestId, nChannelId, sKeyword, nType, sCollectToken, nDefinition));
    }

    /**
     * Ten values, the widest arrays in this class. The identical signature is forwarded under the
     * key video_tag_list at the end of the class.
     */
    @Implementation
    protected int RequestFilterResult(long pRequestModule, int RequestId, String accountToken, int nUserId, int nChannelId, int nType, String accessToken, int nUserType, String sCollectToken, int nDefinition) {
        return asInt(call("RequestFilterResult", pRequestModule, RequestId, accountToken, nUserId, nChannelId, nType, accessToken, nUserType, sCollectToken, nDefinition));
    }

    /**
     * The key is this method's name exactly as written, so a handler must be registered under
     * RequestFitlerData for this call to reach it.
     */
    @Implementation
    protected int RequestFitlerData(long pRequestModule, int requestId, String json, int jsonLen, String callback, int callbackLen) {
        return asInt(call("RequestFitlerData", pRequestModule, requestId, json, jsonLen, callback, callbackLen));
    }

    /**
     * Nine values: four Integers after pRequestModule, then String, Integer, String, Integer.
     * RequestProgramList has the same types.
     */
    @Implementation
    protected int RequestHomeMenuInfo(long pRequestModule, int requestId, int pageNum, int pageSize, int menuId, String accessToken, int userId, String userToken, int userTokenLen) {
        return asInt(call("RequestHomeMenuInfo", pRequestModule, requestId, pageNum, pageSize, menuId, accessToken, userId, userToken, userTokenLen));
    }

    /**
     * Seven values; compared with RequestHomeMenuInfo, it has one int fewer before accessToken.
     */
    @Implementation
    protected int RequestHomeMenuList(long pRequestModule, int pageNum, int pageSize, String accessToken, int userId, String userToken, int userTokenLen) {
        return asInt(call("RequestHomeMenuList", pRequestModule, pageNum, pageSize, accessToken, userId, userToken, userTokenLen));
    }

    @Implementation
    protected int RequestHomeNavContent(long pRequestModule, int requestId, String json, int jsonLen, String callback, int callbackLen) {
        return asInt(call("RequestHomeNavContent", pRequestModule, requestId, json, jsonLen, callback, callbackLen));
    }

    @Implementation
    protected int RequestHomeNavigationList(long pRequestModule, int requestId, String json, int jsonLen, String callback, int callbackLen) {
        return asInt(call("RequestHomeNavigationList", pRequestModule, requestId, json, jsonLen, callback, callbackLen));
    }

    @Implementation
    protected int RequestHotword(long pRequestModule, int requestId, String json, int jsonLen, String callback, int callbackLen) {
        return asInt(call("RequestHotword", pRequestModule, requestId, json, jsonLen, callback, callbackLen));
    }

    @Implementation
    protected int RequestImage(long pRequestModule, int cBuffer, String sHttpServerAddrParam, int nUserType, String sAssetName, int AssetId) {
        return asInt(call("RequestImage", pRequestModule, cBuffer, sHttpServerAddrParam, nUserType, sAssetName, AssetId));
    }

    @Implementation
    protected int RequestListMenuData(long pRequestModule, int requestId, String json, int jsonLen, String callback, int callbackLen) {
        return asInt(call("RequestListMenuData", pRequestModule, requestId, json, jsonLen, callback, callbackLen));
    }

    @Implementation
    protected int RequestListProgramData(long pRequestModule, int requestId, String json, int jsonLen, String callback, int callbackLen) {
        return asInt(call("RequestListProgramData", pRequestModule, requestId, json, jsonLen, callback, callbackLen));
    }

    @Implementation
    protected int RequestLiveDetailContent(long pRequestModule, int requestId, String json, int jsonLen, String callback, int callbackLen) {
        return asInt(call("RequestLiveDetailContent", pRequestModule, requestId, json, jsonLen, callback, callbackLen));
    }

    @Implementation
    protected int RequestLiveStatus(long pRequestModule, int requestId, String json, int jsonLen, String callback, int callbackLen) {
        return asInt(call("RequestLiveStatus", pRequestModule, requestId, json, jsonLen, callback, callbackLen));
    }

    @Implementation
    protected int RequestLiveUrl(long pRequestModule, int requestId, String json, int jsonLen, String callback, int callbackLen) {
        return asInt(call("RequestLiveUrl", pRequestModule, requestId, json, jsonLen, callback, callbackLen));
    }

    @Implementation
    protected int RequestLocalDataById(long pRequestModule, int requestId, String json, int jsonLen, String callback, int callbackLen) {
        return asInt(call("RequestLocalDataById", pRequestModule, requestId, json, jsonLen, callback, callbackLen));
    }

    @Implementation
    protected int RequestLocalDataList(long pRequestModule, int requestId, String json, int jsonLen, String callback, int callbackLen) {
        return asInt(call("RequestLocalDataList", pRequestModule, requestId, json, jsonLen, callback, callbackLen));
    }

    @Implementation
    protected int RequestLoginUrl(long pRequestModule, int requestId, String json, int jsonLen, String callback, int callbackLen) {
        return asInt(call("RequestLoginUrl", pRequestModule, requestId, json, jsonLen, callback, callbackLen));
    }

    /**
     * Four values with a String at index 2, matching the declared types rather than the parameter
     * names.
     */
    @Implementation
    protected int RequestMarqueeNotice(long pRequestModule, int RequestId, String nPageNum, int nPageSize) {
        return asInt(call("RequestMarqueeNotice", pRequestModule, RequestId, nPageNum, nPageSize));
    }

    @Implementation
    protected int RequestMultiScreenBindingList(long pRequestModule, int requestId, String json, int jsonLen, String callback, int callbackLen) {
        return asInt(call("RequestMultiScreenBindingList", pRequestModule, requestId, json, jsonLen, callback, callbackLen));
    }

    @Implementation
    protected int RequestOrderList(long pRequestModule, int requestId, String json, int jsonLen, String callback, int callbackLen) {
        return asInt(call("RequestOrderList", pRequestModule, requestId, json, jsonLen, callback, callbackLen));
    }

    @Implementation
    protected int RequestPersonFollowList(long pRequestModule, int requestId, String json, int jsonLen, String callback, int callbackLen) {
        return asInt(call("RequestPersonFollowList", pRequestModule, requestId, json, jsonLen, callback, callbackLen));
    }

    @Implementation
    protected int RequestPaymentGreement(long pRequestModule, int RequestId, String nChannelId, int sKeyword, String accessToken, int nUserType) {
        return asInt(call("RequestPaymentGreement", pRequestModule, RequestId, nChannelId, sKeyword, accessToken, nUserType));
    }

    /**
     * Eight values: [Long, Integer, String, Integer, Integer, Integer, String, Integer].
     */
    @Implementation
    protected int RequestPaymentList(long pRequestModule, int RequestId, String nChannelId, int sKeyword, int nPageNum, int nPageSize, String accessToken, int nUserType) {
        return asInt(call("RequestPaymentList", pRequestModule, RequestId, nChannelId, sKeyword, nPageNum, nPageSize, accessToken, nUserType));
    }

    /**
     * Index 2 is a Long here. RequestRelatedPerson, RequestRelatedVideo, RequestVarietyVideoInfo
     * and RequestVideoInfo all share this seven-value layout.
     */
    @Implementation
    protected int RequestPersonInfo(long pRequestModule, int RequestId, long sKeyword, String accessToken, int nUserType, String sAccessToken, int userToken) {
        return asInt(call("RequestPersonInfo", pRequestModule, RequestId, sKeyword, accessToken, nUserType, sAccessToken, userToken));
    }

    @Implementation
    protected int RequestProductAuthen(long pRequestModule, int RequestId, String nChannelId, int sKeyword, String accessToken, int nUserType, String sAccessToken, int userToken) {
        return asInt(call("RequestProductAuthen", pRequestModule, RequestId, nChannelId, sKeyword, accessToken, nUserType, sAccessToken, userToken));
    }

    @Implementation
    protected int RequestProductInfo(long pRequestModule, int RequestId, String nChannelId, int sKeyword, String accessToken, int nUserType, String sAccessToken, int userToken) {
        return asInt(call("RequestProductInfo", pRequestModule, RequestId, nChannelId, sKeyword, accessToken, nUserType, sAccessToken, userToken));
    }

    @Implementation
    protected int RequestProductList(long pRequestModule, int RequestId, String nChannelId, int sKeyword, String accessToken, int nUserType, String sAccessToken, int userToken) {
        return asInt(call("RequestProductList", pRequestModule, RequestId, nChannelId, sKeyword, accessToken, nUserType, sAccessToken, userToken));
    }

    @Implementation
    protected int RequestProgramList(long pRequestModule, int requestId, int pageNum, int pageSize, int subjectId, String accessToken, int userId, String userToken, int userTokenLen) {
        return asInt(call("RequestProgramList", pRequestModule, requestId, pageNum, pageSize, subjectId, accessToken, userId, userToken, userTokenLen));
    }

    /**
     * Eight values; RequestProgramList above has the same layout with one more int before
     * accessToken.
     */
    @Implementation
    protected int RequestProgramMenu(long pRequestModule, int requestId, int pageNum, int pageSize, String accessToken, int userId, String userToken, int userTokenLen) {
        return asInt(call("RequestProgramMenu", pRequestModule, requestId, pageNum, pageSize, accessToken, userId, userToken, userTokenLen));
    }

    @Implementation
    protected int RequestRelatedPerson(long pRequestModule, int RequestId, long sKeyword, String accessToken, int nUserType, String sAccessToken, int userToken) {
        return asInt(call("RequestRelatedPerson", pRequestModule, RequestId, sKeyword, accessToken, nUserType, sAccessToken, userToken));
    }

    @Implementation
    protected int RequestRelatedVideo(long pRequestModule, int RequestId, long sKeyword, String accessToken, int nUserType, String sAccessToken, int userToken) {
        return asInt(call("RequestRelatedVideo", pRequestModule, RequestId, sKeyword, accessToken, nUserType, sAccessToken, userToken));
    }

    @Implementation
    protected int RequestSdkSetUrl(long pRequestModule, int requestId, String json, int jsonLen, String callback, int callbackLen) {
        return asInt(call("RequestSdkSetUrl", pRequestModule, requestId, json, jsonLen, callback, callbackLen));
    }

    /**
     * Six values: [Long, Integer, String, Integer, String, Integer].
     */
    @Implementation
    protected int RequestSearchIndex(long pRequestModule, int pageNum, String accessToken, int nUserType, String sAccessToken, int userToken) {
        return asInt(call("RequestSearchIndex", pRequestModule, pageNum, accessToken, nUserType, sAccessToken, userToken));
    }

    /**
     * Ten values; index 2 is the search String and index 6 the accessToken String.
     */
    @Implementation
    protected int RequestSearchList(long pRequestModule, int pageNum, String search, int pageSize, int subjectId, int nType, String accessToken, int nUserType, String sAccessToken, int userToken) {
        return asInt(call("RequestSearchList", pRequestModule, pageNum, search, pageSize, subjectId, nType, accessToken, nUserType, sAccessToken, userToken));
    }

    @Implementation
    protected int RequestSearchResult(long pRequestModule, int requestId, String json, int jsonLen, String callback, int callbackLen) {
        return asInt(call("RequestSearchResult", pRequestModule, requestId, json, jsonLen, callback, callbackLen));
    }

    @Implementation
    protected int RequestSingleTopicList(long pRequestModule, int pageNum, int subjectId, String accessToken, int nUserType, String sAccessToken, int userToken) {
        return asInt(call("RequestSingleTopicList", pRequestModule, pageNum, subjectId, accessToken, nUserType, sAccessToken, userToken));
    }

    @Implementation
    protected int RequestSplashScreen(long pRequestModule, int RequestId, String nChannelId, int sKeyword, String accessToken, int nUserType) {
        return asInt(call("RequestSplashScreen", pRequestModule, RequestId, nChannelId, sKeyword, accessToken, nUserType));
    }

    @Implementation
    protected int RequestTagSubscribeList(long pRequestModule, int nToken, int nPageSize, int nPageNum, String sAccessToken, int nUserId) {
        return asInt(call("RequestTagSubscribeList", pRequestModule, nToken, nPageSize, nPageNum, sAccessToken, nUserId));
    }

    @Implementation
    protected int RequestTopicCollectList(long pRequestModule, int requestId, String json, int jsonLen, String callback, int callbackLen) {
        return asInt(call("RequestTopicCollectList", pRequestModule, requestId, json, jsonLen, callback, callbackLen));
    }

    @Implementation
    protected int RequestTopicContent(long pRequestModule, int requestId, String json, int jsonLen, String callback, int callbackLen) {
        return asInt(call("RequestTopicContent", pRequestModule, requestId, json, jsonLen, callback, callbackLen));
    }

    /**
     * Seven values: two Integers after pRequestModule, then String, Integer, String, Integer.
     */
    @Implementation
    protected int RequestTopicInfo(long pRequestModule, int nItemCurrentPosition, int nItemOffsetCountById, String sHttpServerAddrParam, int nUserType, String sAssetName, int AssetId) {
        return asInt(call("RequestTopicInfo", pRequestModule, nItemCurrentPosition, nItemOffsetCountById, sHttpServerAddrParam, nUserType, sAssetName, AssetId));
    }

    @Implementation
    protected int RequestTopicList(long pRequestModule, int requestId, String json, int jsonLen, String callback, int callbackLen) {
        return asInt(call("RequestTopicList", pRequestModule, requestId, json, jsonLen, callback, callbackLen));
    }

    @Implementation
    protected int RequestTopicMenu(long pRequestModule, int requestId, String json, int jsonLen, String callback, int callbackLen) {
        return asInt(call("RequestTopicMenu", pRequestModule, requestId, json, jsonLen, callback, callbackLen));
    }

    /**
     * Index 1 is a Long here, then String and Integer. A handler must not cast it to Integer.
     */
    @Implementation
    protected int RequestUnreadMessageCount(long pRequestModule, long nUserId, String accountToken, int userToken) {
        return asInt(call("RequestUnreadMessageCount", pRequestModule, nUserId, accountToken, userToken));
    }

    @Implementation
    protected int RequestUserInfo(long pRequestModule, int nCallBackAddress, String sAccessToken, int nUserId) {
        return asInt(call("RequestUserInfo", pRequestModule, nCallBackAddress, sAccessToken, nUserId));
    }

    @Implementation
    protected int RequestUserLoginStatus(long pRequestModule, int requestId, String json, int jsonLen, String callback, int callbackLen) {
        return asInt(call("RequestUserLoginStatus", pRequestModule, requestId, json, jsonLen, callback, callbackLen));
    }

    @Implementation
    protected int RequestUserMessage(long pRequestModule, int requestId, int nItemsPerPage, int nPageNum, String sAccessToken, int nUserId) {
        return asInt(call("RequestUserMessage", pRequestModule, requestId, nItemsPerPage, nPageNum, sAccessToken, nUserId));
    }

    @Implementation
    protected int RequestUserOrderList(long pRequestModule, int RequestId, String nPageNum, int nPageSize, int sKeyword, int nType, String accountToken, int nUserId) {
        return asInt(call("RequestUserOrderList", pRequestModule, RequestId, nPageNum, nPageSize, sKeyword, nType, accountToken, nUserId));
    }

    @Implementation
    protected int RequestUserOrderStatus(long pRequestModule, int requestId, String json, int jsonLen, String callback, int callbackLen) {
        return asInt(call("RequestUserOrderStatus", pRequestModule, requestId, json, jsonLen, callback, callbackLen));
    }

    /**
     * The key is this name as spelled, so a handler must be registered under
     * RequestUserPpersonFollowGet.
     */
    @Implementation
    protected int RequestUserPpersonFollowGet(long pRequestModule, int requestId, String json, int jsonLen, String callback, int callbackLen) {
        return asInt(call("RequestUserPpersonFollowGet", pRequestModule, requestId, json, jsonLen, callback, callbackLen));
    }

    @Implementation
    protected int RequestUserProductWeb(long pRequestModule, int requestId, String json, int jsonLen, String callback, int callbackLen) {
        return asInt(call("RequestUserProductWeb", pRequestModule, requestId, json, jsonLen, callback, callbackLen));
    }

    /**
     * Two Strings sit next to each other at indexes 2 and 3, followed by one Integer.
     */
    @Implementation
    protected int RequestUserTagSubscribeGet(long pRequestModule, int nToken, String sAccessToken, String sAccessTokenL, int nUserId) {
        return asInt(call("RequestUserTagSubscribeGet", pRequestModule, nToken, sAccessToken, sAccessTokenL, nUserId));
    }

    @Implementation
    protected int RequestUserTopicCollectGet(long pRequestModule, int requestId, String json, int jsonLen, String callback, int callbackLen) {
        return asInt(call("RequestUserTopicCollectGet", pRequestModule, requestId, json, jsonLen, callback, callbackLen));
    }

    @Implementation
    protected int RequestVarietyVideoInfo(long pRequestModule, int RequestId, long sKeyword, String accessToken, int nUserType, String sAccessToken, int userToken) {
        return asInt(call("RequestVarietyVideoInfo", pRequestModule, RequestId, sKeyword, accessToken, nUserType, sAccessToken, userToken));
    }

    @Implementation
    protected int RequestVersionInfo(long pRequestModule, int nItemCurrentPosition, String sHttpServerAddrParam, int nUserType, String sAssetName, int AssetId) {
        return asInt(call("RequestVersionInfo", pRequestModule, nItemCurrentPosition, sHttpServerAddrParam, nUserType, sAssetName, AssetId));
    }

    @Implementation
    protected int RequestVersionStatus(long pRequestModule, int nToken, String sAccessToken, int nUserId) {
        return asInt(call("RequestVersionStatus", pRequestModule, nToken, sAccessToken, nUserId));
    }

    /**
     * A Long at index 2 is followed by an Integer. RequestVideoPlayUrl below has the same
     * eight-value layout.
     */
    @Implementation
    protected int RequestVideoApprove(long pRequestModule, int RequestId, long sKeyword, int nVideoId, String accessToken, int nUserType, String sAccessToken, int userToken) {
        return asInt(call("RequestVideoApprove", pRequestModule, RequestId, sKeyword, nVideoId, accessToken, nUserType, sAccessToken, userToken));
    }

    @Implementation
    protected int RequestVideoCollectGet(long pRequestModule, int requestId, String json, int jsonLen, String callback, int callbackLen) {
        return asInt(call("RequestVideoCollectGet", pRequestModule, requestId, json, jsonLen, callback, callbackLen));
    }

    /**
     * Index 4 is a String and index 5 an Integer, going by the declared types.
     * RequestVideoRecordList has the same layout.
     */
    @Implementation
    protected int RequestVideoCollectList(long pRequestModule, int RequestId, int nPageNum, int nPageSize, String nUserId, int sUserToken) {
        return asInt(call("RequestVideoCollectList", pRequestModule, RequestId, nPageNum, nPageSize, nUserId, sUserToken));
    }

    /**
     * Nine values, with the Long at index 2 followed by two Integers.
     */
    @Implementation
    protected int RequestVideoComment(long pRequestModule, int RequestId, long sKeyword, int nPageNum, int nPageSize, String accessToken, int nUserType, String sAccessToken, int userToken) {
        return asInt(call("RequestVideoComment", pRequestModule, RequestId, sKeyword, nPageNum, nPageSize, accessToken, nUserType, sAccessToken, userToken));
    }

    @Implementation
    protected int RequestVideoInfo(long pRequestModule, int RequestId, long sKeyword, String accessToken, int nUserType, String sAccessToken, int userToken) {
        return asInt(call("RequestVideoInfo", pRequestModule, RequestId, sKeyword, accessToken, nUserType, sAccessToken, userToken));
    }

    @Implementation
    protected int RequestVideoPlayUrl(long pRequestModule, int RequestId, long sKeyword, int nVideoId, String accessToken, int nUserType, String sAccessToken, int userToken) {
        return asInt(call("RequestVideoPlayUrl", pRequestModule, RequestId, sKeyword, nVideoId, accessToken, nUserType, sAccessToken, userToken));
    }

    @Implementation
    protected int RequestVideoRecordGet(long pRequestModule, int requestId, String json, int jsonLen, String callback, int callbackLen) {
        return asInt(call("RequestVideoRecordGet", pRequestModule, requestId, json, jsonLen, callback, callbackLen));
    }

    @Implementation
    protected int RequestVideoRecordList(long pRequestModule, int RequestId, int nPageNum, int nPageSize, String nUserId, int sUserToken) {
        return asInt(call("RequestVideoRecordList", pRequestModule, RequestId, nPageNum, nPageSize, nUserId, sUserToken));
    }

    @Implementation
    protected int RequestVideoUrl(long pRequestModule, int requestId, String json, int jsonLen, String callback, int callbackLen) {
        return asInt(call("RequestVideoUrl", pRequestModule, requestId, json, jsonLen, callback, callbackLen));
    }

    /**
     * Forwarded under the key RequestVideoinfProductAuthen, exactly as the method is named.
     */
    @Implementation
    protected int RequestVideoinfProductAuthen(long pRequestModule, int requestId, String json, int jsonLen, String callback, int callbackLen) {
        return asInt(call("RequestVideoinfProductAuthen", pRequestModule, requestId, json, jsonLen, callback, callbackLen));
    }

    @Implementation
    protected int RequestVipList(long pRequestModule, int RequestId, String nChannelId, int sKeyword, String accessToken, int nUserType) {
        return asInt(call("RequestVipList", pRequestModule, RequestId, nChannelId, sKeyword, accessToken, nUserType));
    }

    @Implementation
    protected int RequestVouchersList(long pRequestModule, int requestId, String json, int jsonLen, String callback, int callbackLen) {
        return asInt(call("RequestVouchersList", pRequestModule, requestId, json, jsonLen, callback, callbackLen));
    }

    @Implementation
    protected int RequestWxBind(long pRequestModule, int RequestId, String nChannelId, int sKeyword, String accessToken, int nUserType) {
        return asInt(call("RequestWxBind", pRequestModule, RequestId, nChannelId, sKeyword, accessToken, nUserType));
    }

    @Implementation
    protected int SyncMultiScreenBindingList(long pRequestModule, int requestId, String json, int jsonLen, String callback, int callbackLen) {
        return asInt(call("SyncMultiScreenBindingList", pRequestModule, requestId, json, jsonLen, callback, callbackLen));
    }

    /**
     * Two values, both boxed as Long: [Long, Long].
     */
    @Implementation
    protected int UpdateUnreadMessageState(long pRequestModule, long UserId) {
        return asInt(call("UpdateUnreadMessageState", pRequestModule, UserId));
    }

    @Implementation
    protected int UserLoginSet(long pRequestModule, int requestId, String json, int jsonLen, String callback, int callbackLen) {
        return asInt(call("UserLoginSet", pRequestModule, requestId, json, jsonLen, callback, callbackLen));
    }

    /**
     * Six values: [Long, Integer, String, Integer, String, Integer].
     */
    @Implementation
    protected int UserLogout(long pRequestModule, int userId, String sAccessToken, int nUserType, String sUserToken, int userTokenLen) {
        return asInt(call("UserLogout", pRequestModule, userId, sAccessToken, nUserType, sUserToken, userTokenLen));
    }

    /**
     * Returns long, so the reply goes through asLong, and a null reply closes with 0L. The key is
     * the lowercase name close.
     */
    @Implementation
    protected long close(long pRequestModule) {
        return asLong(call("close", pRequestModule));
    }

    /**
     * Returns int, so a Long reply larger than Integer.MAX_VALUE is cut to its low 32 bits by
     * asInt.
     */
    @Implementation
    protected int getOutIP(long pRequestModule) {
        return asInt(call("getOutIP", pRequestModule));
    }

    /**
     * Returns long through asLong, so a Long reply above Integer.MAX_VALUE comes back unchanged.
     * getUserCheckTime below works the same way.
     */
    @Implementation
    protected long getServerTime(long pRequestModule) {
        return asLong(call("getServerTime", pRequestModule));
    }

    @Implementation
    protected long getUserCheckTime(long pRequestModule) {
        return asLong(call("getUserCheckTime", pRequestModule));
    }

    /**
     * The signature is identical to RequestFilterResult, but the key is this lowercase underscored
     * name, so each needs its own handler.
     */
    @Implementation
    protected int video_tag_list(long pRequestModule, int RequestId, String accountToken, int nUserId, int nChannelId, int nType, String accessToken, int nUserType, String sCollectToken, int nDefinition) {
        return asInt(call("video_tag_list", pRequestModule, RequestId, accountToken, nUserId, nChannelId, nType, accessToken, nUserType, sCollectToken, nDefinition));
    }

}
