/*
 * Turns a play response into a PlayInfo that holds a list of playable sources plus a Bundle of
 * extra key/value data; the response can be on-demand video info, a live detail or a bare URI. For
 * on-demand video, each non-empty plain quality list becomes a ykp2p playlist file in the app
 * cache dir, and each non-empty m3u8 list becomes a signed m3u8 URL with per-segment URLs. URLs
 * are signed through AntiPiracy only when the session data has both a sid and a token. Live
 * details become one ykls playlist file per quality. The static convert methods create and fill
 * the instance; callers then read mResultList, playCode and the extras through the getters.
 */
package com.youku.player.manager;

import android.os.Bundle;
import android.text.TextUtils;

import com.youku.m3u8.SegUrl;
import com.youku.player.base.entity.LiveDetail;
import com.youku.player.base.entity.VideoLive;
import com.youku.player.base.logger.LG;
import com.youku.player.base.utils.MD5Utils;
import com.youku.player.base.utils.QualityConvertUtil;
import com.youku.player.entity.AdInfo;
import com.youku.player.entity.Attachment;
import com.youku.player.entity.SidData;
import com.youku.player.entity.VideoInfo;
import com.youku.player.entity.VideoInfo.VideoUrlResults.VideoUrlBean;
import com.youku.player.manager.MediaResource.FileType;
import com.youku.player.manager.MediaResource.Quality;
import com.youku.player.manager.MediaResource.StreamType;
import com.youku.player.setting.PlayerSettings;
import com.youku.tv.antipiracy.AntiPiracy;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PlayInfo {

    public static final String TAG = PlayInfo.class.getSimpleName();

    /**
     * Keys into mExtraInfo, each written by a typed put method below; reading a key with a getter
     * of another type yields that getter's default instead of the stored value.
     */
    public static final String EI_VID = "vid";
    public static final String EI_NEXT_EXIST = "next";

    public static final String EI_FRONT_ADVERT_TIME = "front_advert_time";

    public static final  String   EI_DURATION_FROM_SERVER = "server_duration";

    public static final String EI_URI = "uri";// direct play of uri, put uri string into

    public static final String EI_CID = "cid";
    public static final String EI_CHANNELED = "channeled";

    public static final String EI_CATECODE = "catecode";

    public static final String EI_VIDEO_SOURCE_TYPE = "video_source_type";

    public static final String EI_QUALITY = "quality";




    public ResultList mResultList;
    /**
     * Starts at 200, so an instance built by any converter except the failure path counts as valid
     * in avalidCode; the video converter overwrites it with the server code when the response
     * failed.
     */
    public int playCode = 200;

    public String mTitle = null;
    public int mStartPlayTime = 0;
    public int mAdStartPlayTime = 0;

    /* 片头时长 */
    public int mSkipHeaderTime = 0;
    /* 片尾时长 */
    public int mSkipTailTime = 0;

    /**
     *  就是否为合作方视频广告, mIsPartnerAd = true：合作方， false：普通视频广告（OAD）
     *
     */
    public boolean mIsPartnerAd;

    //current OAD advert url.
    public String mOadAdvertUrl;

    /* OAD PartnerAdvert url */
    public String mSystemOadAdvertUrl;

    /**
     * Created by the first putExtra call; until then every getter returns its default.
     */
    public Bundle mExtraInfo = null;

    public SidData sidData;

    public ArrayList<Attachment> attachment;

    /**
     * 水印
     */
    public int waterMark;

    private void clearResultList() {
        if (mResultList!= null) {
            mResultList.clear();
        }
    }

    /**
     * The order comes from ResultList.sort; a null or empty list is left untouched.
     */
    private void sortResultList() {
        if (mResultList != null && !mResultList.isEmpty()) {
            mResultList.sort();
        }
    }

    /**
     * True both when no source was ever built (list still null) and when the list exists but holds
     * nothing.
     */
    public boolean isEmpty() {
        return null == mResultList || mResultList.isEmpty();
    }

    /**
     * The list is created even when url is empty, so such a call leaves a non-null but empty list,
     * which isEmpty still reports as empty.
     */
    private void buildResultList(String url, StreamType streamType, Quality quality, FileType fileType) {
        if (mResultList == null) {
            mResultList = new ResultList();
        }

        if (!TextUtils.isEmpty(url))
            mResultList.add(url, streamType, quality, fileType);
    }

    /**
     * Same as the four-argument form but attaches the segment list used by M3U8 sources; segsList
     * may be null.
     */
    private void buildResultList(String url, StreamType streamType, Quality quality, FileType fileType, ArrayList<SegUrl> segsList) {
        if (mResultList == null) {
            mResultList = new ResultList();
        }

        if (!TextUtils.isEmpty(url))
            mResultList.add(url, streamType, quality, fileType, segsList);
    }


    /**
     * Stored as a boolean so isNextExist can read it back with getBooleanFromKey.
     */
    public void putNextExist(boolean exist) {
		LG.d("PlayInfo", "exist:" + exist);
        putExtra(EI_NEXT_EXIST, exist);
    }

    /**
     * Stored as an int under EI_QUALITY; read it back with getIntFromKey.
     */
    public void putDefaultDefinition(int q) {
        putExtra(EI_QUALITY, q);
    }

    /**
     * Returns false when no Bundle exists or the key holds no boolean.
     */
    public boolean getBooleanFromKey(String key) {
        boolean result = false;
        if (mExtraInfo != null) {
            result = mExtraInfo.getBoolean(key, false);
        }

        return result;
    }

    /**
     * Returns 0 when no Bundle exists or the key holds no int, so 0 cannot be told apart from a
     * missing value.
     */
    public int getIntFromKey(String key) {
        int result = 0;
        if (mExtraInfo != null) {
            result = mExtraInfo.getInt(key, 0);
        }

        return result;
    }

    /**
     * Returns "" only when no Bundle exists at all; with a Bundle but no String under the key,
     * Bundle.getString gives null, so callers must handle both.
     */
    public String getStringFromKey(String key) {
        String result = "";
        if (mExtraInfo != null) {
            result = mExtraInfo.getString(key);
        }

        return result;
    }

    /**
     * Each put overload creates the Bundle on first use; a later put with the same key replaces
     * the earlier value, even one of another type.
     */
    public void putExtra(String key, int value) {
        if (mExtraInfo == null) {
            mExtraInfo = new Bundle();
        }

        mExtraInfo.putInt(key, value);
    }


	public void putVid(String vid) {
		putExtra(EI_VID, vid);
	}

	public void putFrontAdvertTime(int time) {
		LG.d("PlayInfo", "time:" + time);
		putExtra(EI_FRONT_ADVERT_TIME, time);

	}

    public void putCid(int cid) {
        putExtra(EI_CID, cid);
    }

    public void putChanneled(String channeled){
        putExtra(EI_CHANNELED, channeled);
    }

    public void putCateCode(String cateCode){
        putExtra(EI_CATECODE, cateCode);
    }

    /**
     * Kept as the raw String from the server, not parsed into a number.
     */
    public void putDurationInfo(String durationInfo){
        putExtra(EI_DURATION_FROM_SERVER, durationInfo);
    }

    public boolean isNextExist() {
        return getBooleanFromKey(EI_NEXT_EXIST);
    }

    /**
     * True only for 200, the default value that a successful video conversion keeps.
     */
    public boolean avalidCode() {
        return playCode == 200;
    }

    public void putVideoSourceType(String content){
        putExtra(EI_VIDEO_SOURCE_TYPE, content);
    }

    public void putExtra(String key, boolean value) {
        if (mExtraInfo == null) {
            mExtraInfo = new Bundle();
        }

        mExtraInfo.putBoolean(key, value);
    }

    public void putExtra(String key, String value) {
        if (mExtraInfo == null) {
            mExtraInfo = new Bundle();
        }

        mExtraInfo.putString(key, value);
    }

    /**
     * Returns null for a null input. A status other than "success" or a code other than 200 yields
     * an instance whose playCode is the server code and whose result list is still null. Otherwise
     * it copies title, head and tail skip points, sid data and attachments. It then adds one ykp2p
     * playlist source per non-empty plain list (flvhd, mp4, hd2, hd3, hd4) and one m3u8 source per
     * non-empty m3u8 list, and sorts them.
     */
    public static PlayInfo convertVideoInfo2PlayInfo(final VideoInfo v) {

        PlayInfo mInfo = new PlayInfo();

        if(v == null){
            LG.d(TAG, "convertVideoInfo2PlayInfo videoInfo is null." );
            mInfo = null;
            return mInfo;
        }

        //processing fail
        if(!v.status.equals("success") || v.code != 200){
            // With the code 200 but a non-success status, playCode stays 200 and avalidCode
            // reports true even though no source is built.
            mInfo.playCode = v.code;
            return mInfo;
        }

        // check some attributes

        mInfo.mTitle = v.title;
        mInfo.mSkipHeaderTime = v.getHeadAndTailPoint("head");
        mInfo.mSkipTailTime = v.getHeadAndTailPoint("tail");
        // Must be set before the handlers run: packageYkP2PFile reads info.sidData to decide
        // whether to sign, and the ad lookup in handleFlvData takes it.
        mInfo.sidData = v.sid_data;
        mInfo.attachment = v.attachment;
        mInfo.clearResultList();

        /**
         * para : results
         */
        if (null != v.results) {

            //flvhd
            if (hasResultList(v.results.flvhd))
                handleFlvData(mInfo, v.results.flvhd, v.showid, v.adv_result, v.showid + "_flvhd.m3u8", Quality.FLUENCY);

            //mp4
            if (hasResultList(v.results.mp4))
                handleFlvData(mInfo, v.results.mp4, v.showid, v.adv_result, v.showid + "_mp4.m3u8", Quality.HIGH);

            //hd2
            if (hasResultList(v.results.hd2))
                handleFlvData(mInfo, v.results.hd2, v.showid, v.adv_result, v.showid + "_hd2.m3u8", Quality.HD2);

            //hd3(hd1080p)
            if (hasResultList(v.results.hd3))
                handleFlvData(mInfo, v.results.hd3, v.showid, v.adv_result, v.showid + "_hd3.m3u8", Quality.HD1080P);

            //hd4
            if (hasResultList(v.results.hd4))
                handleFlvData(mInfo, v.results.hd4, v.showid, v.adv_result, v.showid + "_hd4.m3u8", Quality.HD4);

            //http flv
            if (hasResultList(v.results.m3u8_flv))
                handleM3u8Data(mInfo, v.results.m3u8_flv, v, Quality.FLUENCY);

            //mp4
            if (hasResultList(v.results.m3u8_mp4))
                handleM3u8Data(mInfo, v.results.m3u8_mp4, v, Quality.HIGH);

            //hd
            if (hasResultList(v.results.m3u8_hd))
                handleM3u8Data(mInfo, v.results.m3u8_hd, v, Quality.HD2);

            //hd3(hd1080p)
            if (hasResultList(v.results.m3u8_hd3))
                handleM3u8Data(mInfo, v.results.m3u8_hd3, v, Quality.HD1080P);
        }

        // Sorting after every addition gives the entries ResultList's order regardless of the
        // order the quality branches ran in.
        mInfo.sortResultList();

        return mInfo;
    }

    /**
     * Writes the beans as a ykp2p playlist into a cache file, then adds that file's path as an
     * MPEG4 SINGLE_NET source. For a showId of "abc" at FLUENCY the file is "abc_flvhd.m3u8". The
     * same show and quality always map to the same file, which is rewritten on each call.
     */
    private static void handleFlvData(final PlayInfo mInfo, final ArrayList<VideoUrlBean> mUrls, String showId, AdInfo adInfo, final String name, Quality quality) {
        File mFile = new File(AppContext.getContext().getCacheDir(), name);
        //set play url.
        packageYkP2PFile(mFile, mInfo, mUrls, quality);
        mInfo.buildResultList(mFile.getPath(), StreamType.MPEG4, quality, FileType.SINGLE_NET);

        /*
         * 若有本地广告, 设置本地广告url.
         */
        if (adInfo != null) {
            // Only a local ad file that exists and is non-empty sets mOadAdvertUrl; since each
            // quality repeats this lookup, the last call that finds a usable file decides the
            // value.
            final File mADFile = adInfo.getADFile(showId, mInfo.sidData);
            if (mADFile != null && mADFile.exists() && mADFile.length() > 0) {
                mInfo.mOadAdvertUrl = mADFile.getPath();
                LG.d(TAG, "handleFlvData mOadAdvertUrl : " + mInfo.mOadAdvertUrl);
            }
        }
    }

    /**
     * Pairs the m3u8 list with the plain list of the same quality (mp4 for HIGH, hd2 for HD2, hd3
     * for HD1080P, flvhd for FLUENCY) to build signed per-segment URLs; any other quality leaves
     * the segments null. Needs a non-empty mUrls, which the caller checks with hasResultList. Only
     * the first bean supplies the play URL, watermark and partner ad URL.
     */
    private static void handleM3u8Data(final PlayInfo mInfo, final ArrayList<VideoUrlBean> mUrls,final VideoInfo videoinfo, Quality quality) {

        ArrayList<SegUrl> segUrls = null;
        if (videoinfo != null && videoinfo.results != null) {
            switch (quality) {
                case HIGH:
                    if (hasResultList(videoinfo.results.mp4)) {
                        segUrls = getUrlSegs(videoinfo.results.mp4, videoinfo);
                    }
                    break;
                case HD2:
                    if (hasResultList(videoinfo.results.hd2)) {
                        segUrls = getUrlSegs(videoinfo.results.hd2, videoinfo);
                    }
                    break;
                case HD1080P:
                    if (hasResultList(videoinfo.results.hd3)) {
                        segUrls = getUrlSegs(videoinfo.results.hd3, videoinfo);
                    }
                    break;
                case FLUENCY:
                    if (hasResultList(videoinfo.results.flvhd)) {
                        segUrls = getUrlSegs(videoinfo.results.flvhd, videoinfo);
                    }
                    break;
            }
        }

        // Overwrites the watermark set by earlier handlers, so the last handler run wins.
        mInfo.waterMark = mUrls.get(0).watermark;

        // If the first bean's URL is empty, genEncyptUrl returns "" and buildResultList adds no
        // entry, even though segments were computed.
        mInfo.buildResultList(genEncyptUrl(mUrls.get(0).url,videoinfo), StreamType.M3U8, quality, FileType.SINGLE_NET, segUrls);


        /*
         * 合作方系统广告url.
         */
        mInfo.mSystemOadAdvertUrl = mUrls.get(0).adv;
        // Like waterMark, each m3u8 call replaces this, so the last non-empty m3u8 list processed
        // decides it.
        LG.d(TAG, "handleM3u8Data mSystemOadAdvertUrl : " + mInfo.mSystemOadAdvertUrl);
    }

    private static String getP2pFinalURL(String oriUrl){
        /*
         * get final url of p2purl.
         */
        Pattern pattern =Pattern.compile("(?<=//|)((\\w)+\\.)+\\w+");
        Matcher matcher = pattern.matcher(oriUrl);
        if(matcher.find()){
            oriUrl=oriUrl.replace("http://"+matcher.group(),"http://"+"127.0.0.1"+":" + PlayDataParams.accPort + "/"+ matcher.group());
        } else {
            LG.d("PlayInfo", "getP2pFinalURL not find. ");
        }

        return oriUrl;
    }

    /**
     * Signs one segment URL for the m3u8 proxy. It returns "" for an empty URL or null info, and
     * the URL unchanged when isEncyp is false. The vid passed to the signer is the text between
     * "fileid/" and the next "?". For example, ".../fileid/ABC?k=v" gives "ABC", and a URL without
     * "fileid/" gives null.
     */
    public static String genEncyptUrl4M3U8Proxy(String playUrl,VideoInfo mInfo) {
        if (TextUtils.isEmpty(playUrl) || mInfo == null) {
            LG.e(TAG, "genEncyptUrl4M3U8Proxy playUrl is null.");
            return "";
        }
        if(!isEncyp(mInfo.sid_data)){
            LG.d(TAG, "genEncyptUrl4M3U8Proxy don't ecnyp, return playUrl.");
            return playUrl;
        }

        StringBuilder sb = new StringBuilder();
        try {
            String vidRawRegex = "fileid/";// the file id follows "fileid/" and ends before "?"
            String endRawRegex = "?";
            //get vid
            String vid = findParam(playUrl, vidRawRegex, endRawRegex);

            AntiPiracy.setCtype("30");

            // The raw resource named "aes" is looked up by name in the app's package, and a newly
            // opened stream is handed to the signer on every call.
            int resId = AppContext.getContext().getResources().getIdentifier("aes", "raw", AppContext.getContext().getPackageName());
            InputStream inStream = AppContext.getContext().getResources().openRawResource(resId);
            String encyptResult = AntiPiracy.genEncyptUrl(inStream, playUrl, mInfo.sid_data.sid, vid, mInfo.sid_data.token,
                    mInfo.sid_data.oip, AppContext.getInstance().playParams.GUID);
            sb.append(encyptResult);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // An empty builder, from an exception or an empty signer result, falls back to the
        // unsigned URL rather than returning "".
        if (sb.length() == 0) {
            sb.append(playUrl);
        }

        return sb.toString();
    }
    /**
     * Signs the m3u8 play URL. It prefers the info's videoid_play as vid, but only when that is
     * non-empty and occurs in the URL. Otherwise the vid is the text after "vid=" up to the next
     * "&", so "...?vid=XY&s=1" gives "XY". Empty input, no session token, and a failed signing are
     * handled as in genEncyptUrl4M3U8Proxy.
     */
    private static String genEncyptUrl(String playUrl, VideoInfo mInfo) {
        if (TextUtils.isEmpty(playUrl) || mInfo == null) {
            LG.e(TAG, "genEncyptUrl playUrl is null.");
            return "";
        }
        if(!isEncyp(mInfo.sid_data)){
            LG.d(TAG, "don't ecnyp, return playUrl.");
            return playUrl;
        }

        StringBuilder sb = new StringBuilder();
        try {
            String vidRawRegex = "vid=";

            String vid = mInfo.videoid_play;
            if(TextUtils.isEmpty(vid) || (playUrl.indexOf(vid) == -1)) {
                //get vid
                String endRawRegex = "&";
                vid = findParam(playUrl, vidRawRegex, endRawRegex);
            }


            String sid = mInfo.sid_data.sid;

            AntiPiracy.setCtype("30");

            int resId = AppContext.getContext().getResources().getIdentifier("aes", "raw", AppContext.getContext().getPackageName());
            InputStream inStream = AppContext.getContext().getResources().openRawResource(resId);
            String encyptResult = AntiPiracy.genEncyptUrl(inStream, playUrl, sid, vid, mInfo.sid_data.token,
                    mInfo.sid_data.oip, AppContext.getInstance().playParams.GUID);
            sb.append(encyptResult);

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (sb.length() == 0) {
            sb.append(playUrl);
        }

        return sb.toString();
    }

    /** Whether the play session signs its urls: it has both a session id and a token. */
    private static boolean isEncyp(SidData sidData) {
        return sidData != null && !TextUtils.isEmpty(sidData.sid) && !TextUtils.isEmpty(sidData.token);
    }

    /**
     * Returns the text after the first occurrence of regex_name, up to the first regex_end after
     * it or to the end of path when regex_end is absent. Both arguments are matched as plain
     * substrings through indexOf, not as regular expressions. For example, "a/fileid/F1?x" with
     * "fileid/" and "?" gives "F1". Returns null when regex_name is absent; a null path throws
     * inside the try and also gives null.
     */
    private static synchronized String findParam(String path, String regex_name, String regex_end) {
        String result = null;
        try {
            int startIndex = path.indexOf(regex_name);
            if (startIndex != -1) {
                String startTmp = path.substring(startIndex + regex_name.length());
                int endIndex = startTmp.indexOf(regex_end);
                if (endIndex != -1) {
                    result = startTmp.substring(0, endIndex);
                } else {
                    result = startTmp;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Copies id, size, seconds and fileid of each non-null bean into a SegUrl and signs its url
     * with genEncyptUrl4M3U8Proxy. Null beans are skipped, so the result can be shorter than the
     * input. Returns null for null or empty input.
     */
    private static ArrayList<SegUrl> getUrlSegs(ArrayList<VideoUrlBean> urlBeen, VideoInfo videoInfo) {
        ArrayList<SegUrl> segUrls = null;
        if (urlBeen != null && urlBeen.size() > 0) {
            segUrls = new ArrayList<>();

            for (int index = 0; index < urlBeen.size(); index++) {
                VideoUrlBean bean = urlBeen.get(index);
                if (bean != null) {
                    SegUrl url = new SegUrl();
                    url.id = bean.id;
                    url.size = bean.size;
                    url.seconds = bean.seconds;
                    url.fileid = bean.fileid;

                    url.url = genEncyptUrl4M3U8Proxy(bean.url,videoInfo);

                    segUrls.add(url);
                }
            }
        }

        return segUrls;
    }

    /**
     * Builds the ykp2p playlist: a header with P2P and CDN timeouts chosen by quality (60 for HD4,
     * 50 for HD1080P, 30 otherwise) and retry counts of 3. Then, per non-null bean, it writes a
     * "#stream" line with its durations, an optional "p2purl" line and a "cdnurl" line.
     */
    private static void packageYkP2PFile(File mFile, PlayInfo info, ArrayList<VideoUrlBean> mUrls, Quality quality) {
        // An existing file is deleted and the append-mode FileWriter below recreates it, so the
        // file holds only this call's text; an absent file is created here instead.
        if (mFile.exists()) {
            mFile.delete();
        } else {
            try {
                mFile.createNewFile();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
        StringBuffer sb = new StringBuffer();
        sb.append("#ykp2p" + "\n");
        if(quality == Quality.HD4){
            sb.append("#p2p_timeout " + 60 + "\n");
        }else if(quality == Quality.HD1080P){
            sb.append("#p2p_timeout " + 50 + "\n");
        }else{
            sb.append("#p2p_timeout " + 30 + "\n");
        }
        sb.append("#p2p_retrycnt " + 3 + "\n");
        if (quality == Quality.HD4) {
            sb.append("#cdn_timeout " + 60 + "\n");
        } else if (quality == Quality.HD1080P) {
            sb.append("#cdn_timeout " + 50 + "\n");
        } else {
            sb.append("#cdn_timeout " + 30 + "\n");
        }
        sb.append("#cdn_retrycnt " + 3 + "\n");

        for (int i = 0; i < mUrls.size(); i++) {
            VideoUrlBean info2 = mUrls.get(i);
            if (info2 == null) {
                continue;
            }
            // Overwritten per bean, leaving the watermark of the last non-null bean.
            info.waterMark = info2.watermark;
            String url = null;
            // Each bean is signed on its own with the vid taken between "fileid/" and "?" of that
            // bean's URL.
            if(isEncyp(info.sidData)){
                String vidRawRegex = "fileid/";// the file id follows "fileid/" and ends before "?"
                String endRawRegex = "?";

                //get vid
                String vid = findParam(info2.url, vidRawRegex, endRawRegex);

                int resId = AppContext.getContext().getResources().getIdentifier("aes", "raw", AppContext.getContext().getPackageName());
                InputStream inStream = AppContext.getContext().getResources().openRawResource(resId);

                AntiPiracy.setCtype("30");
                url = AntiPiracy.genEncyptUrl(inStream,info2.url, info.sidData.sid, vid, info.sidData.token, info.sidData.oip, AppContext.getInstance().playParams.GUID);
            }else{
                LG.d(TAG, "don't encyp");
                url = info2.url;
            }
            sb.append("#stream duration=" + info2.seconds
                    + " duration_milliseconds_video=" + info2.milliseconds_video
                    + " duration_milliseconds_audio=" + info2.milliseconds_audio
                    + " ad=" + 1 + "\n");

            LG.d(TAG, "PlayInfo >> P2P >> accAvailable : " + PlayDataParams.accAvailable + " ,accPort : " + PlayDataParams.accPort);
            if(PlayDataParams.accAvailable && !TextUtils.isEmpty(PlayDataParams.accPort)) {
                String P2Purl = getP2pFinalURL(url);
                P2Purl = P2Purl + "&ua=ott&st=vod";
                sb.append("p2purl " + P2Purl + "\n");
                LG.d(TAG, "PlayInfo >> p2purl: " + P2Purl);
            }
            sb.append("cdnurl " + url + "\n");
            LG.d(TAG, "PlayInfo >> cdnurl: " + url);
        }

        FileWriter fw;
        try {
            // A failed write is only printed; the caller still adds the file path as a source.
            fw = new FileWriter(mFile, true);
            BufferedWriter bw = new BufferedWriter(fw);
            bw.append(new String(sb.toString().getBytes(), "utf-8"));
            bw.close();
            fw.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }


    }

    /**
     * Writes the ykls playlist for one quality into the named cache file and adds its path as an
     * MPEG4 LIVE source.
     */
    private static void handleYKLSData(PlayInfo mInfo, LiveDetail mLiveDetail, final String name, Quality quality) {
        File mFile = new File(AppContext.getContext().getCacheDir(), name);
        //set play url.
        packageYKLSFile(mFile, mLiveDetail, quality);
        mInfo.buildResultList(mFile.getPath(), StreamType.MPEG4, quality, FileType.LIVE);
    }

    /**
     * Writes a live playlist listing every VideoLive with a non-empty URL for the given quality:
     * the live URL for HIGH, the lower URL otherwise. If the detail or its list is null or empty, an empty file is left
     * behind.
     */
    private static void packageYKLSFile(File mFile, LiveDetail mLiveDetail, Quality quality) {
        LG.d(TAG, "packageYKLSFile start.");

        if (mFile.exists()) {
            mFile.delete();
        } else {
            try {
                mFile.createNewFile();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }

        // When an old file existed it was deleted above, so returning here leaves no file at all;
        // only a previously absent file remains as an empty one.
        if (mLiveDetail == null) {
            return;
        }

        ArrayList<VideoLive> mLives = mLiveDetail.getVideoLiveList();
        if (mLives == null || mLives.size() <= 0) {
            return;
        }

        final int len = mLives.size();

        //add time out.
        StringBuffer sb = new StringBuffer();
        // Header values are fixed: update timeout 1000, with timeout checking and stream switching
        // turned on. Each usable entry then gets a "#live_stream" line with retry count 3 and
        // timeout 120 before its "live_url" line.
        sb.append("#yklive" + "\n");
        sb.append("#yklive_update_timeout " + 1000 + "\n");
        sb.append("#enable_timeout_check " + 1 + "\n");
        sb.append("#enable_stream_switch " + 1 + "\n");

        String url = null;
        VideoLive info2 = null;
        for (int i = 0; i < len; i++) {
            info2 = mLives.get(i);
            if (info2 == null) {
                continue;
            }

            url = (quality == Quality.HIGH) ? info2.getLiveUrl() : info2.getLowerUrl();
            if (!TextUtils.isEmpty(url)) {
                sb.append("#live_stream retrycnt=" + 3 + " " + "timeout=" + 120 + "\n");
            } else {
                continue;
            }

            sb.append("live_url " + url + "\n");
            LG.d(TAG, "live_url: " + url);
        }

        FileWriter fw;
        try {
            // Append mode on a file that was just deleted or created, so the file ends up holding
            // only this playlist.
            fw = new FileWriter(mFile, true);
            BufferedWriter bw = new BufferedWriter(fw);
            bw.append(new String(sb.toString().getBytes(), "utf-8"));
            bw.close();
            fw.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds a cache file name by hashing each half of the URL separately with
     * MD5Utils.getMD5Lower and joining the two hashes. For an odd length the second half gets the
     * extra character; an 11-character URL splits into 5 and 6. Returns "" for a null or empty
     * URL.
     */
    public static String getLiveFileName(String url) {
        String liveURIFirst = "";
        String liveURISec = "";

        String name = "";
        if (TextUtils.isEmpty(url)) {
            return name;
        }

        int mid = url.length() / 2;
        liveURIFirst = url.substring(0, mid);			//get first half.
        liveURIFirst = MD5Utils.getMD5Lower(liveURIFirst);
        liveURISec = url.substring(mid, url.length());	//get second half.
        liveURISec = MD5Utils.getMD5Lower(liveURISec);
        name = liveURIFirst + liveURISec;

        return name;
    }
    private static boolean hasResultList(ArrayList<VideoUrlBean> urls) {
        return (urls != null) && urls.size() > 0;
    }

    /**
     * True when the URL the ykls writer would pick for this quality is non-empty: the live URL for
     * HIGH, the lower URL for FLUENCY and every other quality. False for a null entry.
     */
    private static boolean hasLiveResultList(VideoLive live, Quality quality){
        if(live == null){
            return false;
        }

        boolean exist = true;
        switch (quality){
            case HIGH:
                String liveUrl = live.getLiveUrl();
                exist = TextUtils.isEmpty(liveUrl) == false;
                break;
            case FLUENCY:
                String lowerUrl = live.getLowerUrl();
                exist = TextUtils.isEmpty(lowerUrl) == false;
                break;
            default:
                exist = TextUtils.isEmpty(live.getLowerUrl()) == false;
                break;
        }

        return exist;
    }

    /**
     * Returns null when the detail is null, its list is null or empty, or its first entry is null.
     * The first entry supplies the title and, through getLiveFileName, the file names, such as
     * hash + "_flvhd.ykls", yet each playlist lists every entry of the detail. Only FLUENCY and
     * HIGH are built, each only when the first entry has the matching URL; with neither, the
     * result list stays null.
     */
    public static PlayInfo convertLiveDetail2PlayInfo(final LiveDetail l) {
        LG.d(TAG, "convertLiveDetail2PlayInfo start");

        if (l == null) {
            return null;
        }

        PlayInfo mInfo = new PlayInfo();
        ArrayList<VideoLive> videoLiveList = l.getVideoLiveList();

        if (videoLiveList == null || videoLiveList.size() <= 0) {
            return null;
        }

        VideoLive info = videoLiveList.get(0);
        if (info == null) {
            return null;
        }

        mInfo.mTitle = info.getName();

        //set flvhd.ykls
        if (hasLiveResultList(info, Quality.FLUENCY)) {
            final String flvhd = getLiveFileName(info.getLowerUrl()) + "_flvhd" + ".ykls";
            handleYKLSData(mInfo, l, flvhd, Quality.FLUENCY);
        }

        //set high.ykls
        if (hasLiveResultList(info, Quality.HIGH)) {
            final String mp4 = getLiveFileName(info.getLiveUrl()) + "_high" + ".ykls";
            handleYKLSData(mInfo, l, mp4, Quality.HIGH);
        }
        
        LG.d(TAG, "convertLiveDetail2PlayInfo end");

        return mInfo;
    }

    public static PlayInfo convertURI2PlayInfo(String uri, String title) {
        if (TextUtils.isEmpty(uri)) {
            return null;
        }

        PlayInfo mInfo = new PlayInfo();
        mInfo.mTitle = title;

        boolean isROS = false;  //local device
        if(uri.startsWith("http:/")){
            isROS = true;
        }

        mInfo.buildResultList(uri,
                (isROS == false) ? StreamType.MPEG4 : StreamType.M3U8,
                QualityConvertUtil.definition2Quality(PlayerSettings.getPreferDefinition()),
                (isROS == true) ? FileType.SINGLE_NET : FileType.LOCAL);

        mInfo.putExtra(EI_URI, uri);

        return mInfo;
    }

}
