/*
 * Runs the ad flow on top of AdvertBase. init registers the device once and keeps the
 * server-issued id in the app cache; later ad-list requests are signed and sent through
 * AdRequestHelper. Network callbacks never call listeners directly; they post a message code to a
 * main-looper Handler. That handler reports init to the IniListener, renders through showAdData,
 * or tells the current AdvertListener the ad finished. Ad slots come from a fixed default item or
 * from the "config_about_us" cache entry, parsed into adItems and mediaItems. init must run before
 * any ad request, because requests read the deviceId, encodedInfo and default item it sets.
 */
package com.norveren.repack.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.braletor.ott.bean.AboutUsDataBean;
import cn.braletor.ott.bean.AdListResultBean;
import cn.braletor.ott.lib.base.BaseApplication;
import cn.braletor.ott.lib.okhttp.AdRequestHelper;
import cn.braletor.ott.lib.okhttp.RequestJobObjectResponseListener;
import cn.braletor.ott.lib.okhttp.RequestJobStringResponseListener;

import com.alibaba.fastjson.JSON;
import com.norveren.repack.sdk.advert.AdItem;
import com.norveren.repack.sdk.advert.AdItemBase;
import com.norveren.repack.sdk.advert.AdvertBase;
import com.norveren.repack.sdk.advert.AdvertConfig;
import com.norveren.repack.sdk.advert.AdvertEnvironment;
import com.norveren.repack.sdk.advert.DeviceParams;
import com.norveren.repack.sdk.advert.MediaAdItem;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Repacker extends AdvertBase {

    private static Repacker instance = null;

    /**
     * Lazily created singleton, so the context passed on any later call is ignored and the first
     * caller's context is kept.
     */
    public static Repacker getInstance(Context context) {
        if (instance == null) {
            instance = new Repacker(context);
        }
        return instance;
    }

    /**
     * When the context itself implements IniListener it receives init results; otherwise no init
     * callback is delivered.
     */
    public Repacker(Context context) {
        this.context = context;
        if (context instanceof IniListener) {

            Log.d("TEA", "context instanceof IniListener");
            iniListener = (IniListener) context;
        }
    }

    /**
     * The default item and encoded device info are set first so that any request made after init
     * has them. Activation only runs when no device id was cached by an earlier successful
     * activation.
     */
    public void init() {

        defaultItem.itemChannel = "YOUR_APP_ID";
        defaultItem.itemKey = "YOUR_POSITION_ID_1";
        defaultItem.itemPosition = "YOUR_POSITION_ID_2";

        AdvertEnvironment.init(context);
        try {
            AdvertConfig.encodedInfo = URLEncoder.encode(new DeviceParams(context).getDeviceInfo(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // With a cached id the network is skipped and init success is reported straight through
        // the handler.
        AdvertConfig.deviceId = BaseApplication.getAppCache().get("tea_deviceid");
        //读取deviceId判断是否激活
        if(TextUtils.isEmpty(AdvertConfig.deviceId)){
            activateDevice();
        }else{
            handler.sendEmptyMessage(SdkConstants.CALLBACK_INIT);
        }
    }

    @SuppressWarnings("unchecked")
    private void parseAdConfig(){
        adItems.clear();
        mediaItems.clear();
        String config = BaseApplication.getAppCache().get("config_about_us");
        if(!TextUtils.isEmpty(config)){
            AboutUsDataBean bean = JSON.parseObject(config, AboutUsDataBean.class);
            if (bean != null) {
                String type = bean.getAdvertVid();
                String mediatype = bean.getAdvertMediatype();
                if(!TextUtils.isEmpty(type)){
                    String [] itemArray = type.split("\\.");
                    for (String item : itemArray) {
                        if(!TextUtils.isEmpty(item)){
                            String [] iArr = item.split(",");
                            if(iArr.length >= 3){
                                AdItem adItem = new AdItem();
                                adItem.itemKey = iArr[0];
                                adItem.itemChannel = iArr[1];
                                adItem.itemPosition = iArr[2];
                                adItems.add(adItem);
                            }
                        }
                    }
                }
                if(!TextUtils.isEmpty(mediatype)){
                    String [] itemArray = mediatype.split("\\.");
                    for (String item : itemArray) {
                        if(!TextUtils.isEmpty(item)){
                            String [] iArr = item.split(",");
                            if(iArr.length >= 3){
                                MediaAdItem adItem = new MediaAdItem();
                                adItem.itemKey = iArr[0];
                                adItem.itemChannel = iArr[1];
                                adItem.itemPosition = iArr[2];
                                mediaItems.add(adItem);
                            }
                        }
                    }
                }
            }
        }
    }

    /***
     * 播放广告
     * @param adId 广告Id
     * @param type 1:默认广告位
     */
    public void showAdvert(String adId, int type, TextView mask, RelativeLayout layout, ImageView advertImage, String action, AdvertListener listener){
        advertListener = listener;
        imageView = advertImage;
        attachLayout(layout);
        textView = mask;
        adType = action;
        // Type 1 skips the configured slots and requests the default item, the same request
        // PicRepacker makes.
        if(type == 1){
            requestAd(2, listener);
        }else{
            // The config is parsed only while both lists are empty, so once either holds an item,
            // later changes to the cached config are not picked up.
            if(adItems.size() == 0 && mediaItems.size() == 0){
                parseAdConfig();
            }
            AdItemBase item= null;
            // The first choice is the configured ad item whose key equals adId.
            if(!TextUtils.isEmpty(adId)){
                for(int i=0; i < adItems.size(); i++){
                    if(adItems.get(i).itemKey.equals(adId)){
                        currentAd = adItems.get(i) ;
                        item = currentAd;
                        break;
                    }
                }
            }
            // The fallback matches the action string against media item keys. With no action, or
            // no match in either list, the listener is told the ad finished and no request is
            // sent.
            if(item == null){
                if(TextUtils.isEmpty(adType)){
                    listener.onAdvertFinish();
                    return;
                }else{
                    for(MediaAdItem i : mediaItems){
                        if(i.itemKey.equals(adType)){
                            currentAd = i;
                            item = currentAd;
                            break;
                        }
                    }
                }
            }
            if(item == null){
                listener.onAdvertFinish();
            }else{
            	// The chosen item's channel becomes the global adId, which the activation
            	// signature also reads.
            	AdvertConfig.adId = currentAd.itemChannel;
                fetchAdList(currentAd.itemChannel, currentAd.itemPosition, "",
                        "\u9000\u51fa\u6b64\u5e7f\u544a\u53ef\u80fd\u4f1a\u5f71\u54cd\u540e\u7eed\u6d41\u7a0b\uff01",
                        listener);
            }
        }
    }

    /**
     * 设备激活
     */
    private void activateDevice() {
        // The signature input is the plain concatenation appKey + appSecret + adId + signKey,
        // signed by AdvertConfig.sign as UTF-8.
        String sig1 = AdvertConfig.appKey + AdvertConfig.appSecret + AdvertConfig.adId + AdvertConfig.signKey;
        String sig = AdvertConfig.sign(sig1, "UTF-8");

        DeviceParams param = new DeviceParams(context);
        AdRequestHelper.registerAdByDeviceAndType(AdvertConfig.serverUrl() + "device/activeDevice.action",
                AdvertConfig.ACC_SERVER_API_VERSION,
                AdvertConfig.appKey, AdvertConfig.appSecret,
                AdvertConfig.adId, "0",
                param.getDeviceType().toString(), "0",
                param.getMacAddress(), param.getTelephonyId((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)),
                param.getDeviceInfo(), param.getModel(),
                param.getBrand(), "", sig, "50",
                "", "0", new RequestJobStringResponseListener() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            JSONObject dataObj = object.getJSONObject("data");
                            // getJSONObject and getString throw when "data" or "deviceid" is
                            // absent, which reaches the catch and posts ERROR_INIT. Storing the id
                            // under "tea_deviceid" is what lets init skip activation on the next
                            // launch.
                            String deviceid = dataObj.getString("deviceid");
                            AdvertConfig.deviceId = deviceid;
                            BaseApplication.getAppCache().put("tea_deviceid", AdvertConfig.deviceId);
                            handler.sendEmptyMessage(SdkConstants.CALLBACK_INIT);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            handler.sendEmptyMessage(SdkConstants.ERROR_INIT);
                        }
                    }
                    @Override
                    public void onError(int errorCode, String msg) {
                        handler.sendEmptyMessage(SdkConstants.ERROR_INIT);
                    }
                });
    }

    /**
     * Always resets currentAd to the default item. Type 2 passes the default channel and position
     * as pid and channel; any other type passes its channel and key.
     */
    public void requestAd(int type, AdvertListener listener) {
        currentAd = defaultItem;
        if (type == 2) {
            fetchAdList(defaultItem.itemChannel, defaultItem.itemPosition, "", "", listener);
        } else {
            fetchAdList(defaultItem.itemChannel, defaultItem.itemKey, "", "", listener);
        }
    }

    /**
     * 请求广告列表,通过handler返回
     */
    public void fetchAdList(String pid, String channel, String position, String posname,
                            AdvertListener listener) {
        // This listener replaces any earlier one, so when requests overlap only the most recent
        // listener hears the outcome.
        advertListener = listener;
        // Signed over appKey + deviceId + appSecret + pid + channel + signKey; position is sent
        // but is not part of the signature.
        String sign1 = AdvertConfig.appKey + AdvertConfig.deviceId
                + AdvertConfig.appSecret + pid + channel + AdvertConfig.signKey;
        String sign = AdvertConfig.sign(sign1, "UTF-8");
        AdRequestHelper.loadAdListByGet(
                AdvertConfig.serverUrl() + "ad/getAdList.action",
                AdvertConfig.apiVersion, AdvertConfig.deviceId,
                AdvertConfig.channelId,
                SdkConstants.appCode,
                AdvertConfig.appKey, AdvertConfig.appSecret,
                pid,channel,
                position,
                AdvertConfig.encodedInfo,
                "0",
                AdvertConfig.pageSize,
                sign,
                new RequestJobObjectResponseListener<AdListResultBean>() {
                    @Override
                    public void onSuccess(AdListResultBean response) {
                        handleAdList(response);
                    }

                    /**
                     * 处理加载广告列表回调
                     */
                    public void handleAdList(AdListResultBean bean) {
                        // A missing or empty ad list counts as an error, so the listener only
                        // receives onAdvertFinish.
                        if (bean.getData() == null || bean.getData().getAdlist() == null
                                || bean.getData().getAdlist().size() <= 0) {
                            handler.sendEmptyMessage(SdkConstants.CALLBACK_ADVERT_ERROR);
                        } else {
                            // The data is held in a field because the handler reads it when the
                            // success message is processed.
                            adData = bean.getData();
                            handler.sendEmptyMessage(SdkConstants.CALLBACK_ADVERT_SUCCESS);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        handler.sendEmptyMessage(SdkConstants.CALLBACK_ADVERT_ERROR);
                    }
                });
    }

    /**
     * 广告动作回调接口
     */
    public interface AdvertListener {
        public void onAdvertPause(String action);

        public void onAdvertFinish();
    }

    /**
     * 激活成功提供执行广告操作
     */
    public interface IniListener {
        public void onIniSuccess();
    }

    /**
     * Configured slots filled by parseAdConfig and looked up by key in showAdvert.
     */
    private List<AdItem> adItems = new ArrayList<AdItem>();
    private List<MediaAdItem> mediaItems = new ArrayList<MediaAdItem>();
    protected AdItemBase currentAd;
    private AdListResultBean.DataBean adData;
    /**
     * Default slot used by requestAd; init fills its fields.
     */
    private AdItem defaultItem = new AdItem();

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SdkConstants.ERROR_INIT:
                    Log.d("TEA", "tea ini error");
                    // An activation failure still reports init success when deviceId is non-null,
                    // for example an empty string read from the cache; with a null id nothing is
                    // reported.
                    if(AdvertConfig.deviceId != null && iniListener != null){
                        iniListener.onIniSuccess();
                    }
                    break;
                case SdkConstants.CALLBACK_INIT:
                    Log.d("TEA", "tea ini success");
                    if(iniListener != null){
                        iniListener.onIniSuccess();
                    }
                    break;
                case SdkConstants.CALLBACK_ADVERT_SUCCESS:
                    showAdData(adData);
                    break;
                case SdkConstants.CALLBACK_ADVERT_ERROR:
                    if(advertListener != null){
                        advertListener.onAdvertFinish();
                    }
                    break;
            }
        }
    };
}
