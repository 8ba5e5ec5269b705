/*
 * Holds candidate playback Results, each wrapping a MediaResource, and picks one by quality and
 * decode type. Callers add entries through the add overloads, may reorder them with sort, then
 * select with getResultByDefinition or getResultByDefinitionAndType. Each selection stores its
 * pick in mCurResult, which getCurResult returns. getSupportDefinitions lists the qualities that
 * can be offered for a decode type, consulting the saved player UA for non-zero types. Fallback
 * selection follows list order, so sorting first changes which entry a fallback returns.
 */
package com.youku.player.manager;

import android.text.TextUtils;

import com.youku.m3u8.SegUrl;
import com.youku.player.base.logger.LG;
import com.youku.player.base.utils.PlayerUACheckUtils;
import com.youku.player.base.utils.QualityConvertUtil;
import com.youku.player.entity.PlayerTypes;
import com.youku.player.manager.MediaResource.FileType;
import com.youku.player.manager.MediaResource.Quality;
import com.youku.player.manager.MediaResource.StreamType;
import com.youku.player.manager.strategy.PlayerDefinition;
import com.youku.player.manager.strategy.Result;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class ResultList extends ArrayList<Result> {

    private static final long serialVersionUID = -3019503553816000798L;
    private static final String TAG = "ResultList";
    
    /**
     * Last pick made by a getResultBy method; it is null after an empty or unmatched selection and
     * is not reset by add or sort.
     */
    private Result mCurResult = null;
    
    /**
     * Orders by decode type descending, then quality ascending in enum declaration order, then
     * stream type descending. Example: decode types 1 and 0 put the type-1 result first regardless
     * of quality.
     */
    private class DefaultComparator implements Comparator<Result> {
        @Override
        public int compare(Result r1, Result r2) {
            int result = r2.getDecodeType() - r1.getDecodeType();
            if (result == 0) {  //decodeType相等时，在比较清晰度，清晰度相等时在比较流的类型，优先选择M3U8流
                result = r1.mMediaResource.mQuality.compareTo(r2.mMediaResource.mQuality);
                if (result == 0) {
                    result = r2.mMediaResource.mStreamType.compareTo(r1.mMediaResource.mStreamType);
                }
            }
            
            return result;
        }
    }

    //判断是否存在适合的M3U8资源
    private boolean systemResultIsExist(Quality quality) {
        // True only when some entry has this quality and an M3U8 stream; a null quality yields
        // false without scanning.
        if (quality != null){
            for (Result result : this) {
                if (quality.ordinal() == result.mMediaResource.mQuality.ordinal() &&
                        result.mMediaResource.mStreamType == StreamType.M3U8) {
                    LG.e(TAG, "systemResultIsExist quality is find, true ");
                    return true;
                }
            }
        }else{
            LG.e(TAG, "systemResultIsExist quality is null, false ");
            return false;
        }
        LG.e(TAG, "systemResultIsExist quality not found, false ");
        return false;
    }

    public void add(String url, StreamType streamType, Quality quality, FileType fileType) {
        // TextUtils.isEmpty also treats null as empty, so a null or blank URL is dropped silently
        // and no Result is created.
        if (TextUtils.isEmpty(url)) {
            LG.w(TAG, "TextUtils.isEmpty(uri)");
            return;
        }

        MediaResource resource = new MediaResource(streamType, quality, fileType, url);
        LG.d(TAG, "add uri:" + url);
        add(new Result(resource));
    }

    /**
     * Same as the four-argument add, but the segment list is kept on the MediaResource.
     */
    public void add(String url, StreamType streamType, Quality quality, FileType fileType, ArrayList<SegUrl> segUrlList) {
        if (TextUtils.isEmpty(url)) {
            LG.w(TAG, "TextUtils.isEmpty(uri)");
            return;
        }

        MediaResource resource = new MediaResource(streamType, quality, fileType, url, segUrlList);
        LG.d(TAG, "add uri:" + url);
        add(new Result(resource));
    }

    public Result getCurResult() {
        return mCurResult;
    }

    /**
     * Picks the first entry whose quality is the same enum constant. Otherwise it falls back to
     * the first entry, or to null when the list is empty. mCurResult is set on every path.
     */
    public Result getResultByDefinition(Quality quality) {
        Result result = null;

        LG.d(TAG, "getResultByDefinition:size=" + this.size());
        for (Iterator<Result> iterator = this.iterator(); iterator.hasNext();) {
            result = iterator.next();
            if (result.mMediaResource.mQuality == quality) {
                mCurResult = result;
                return result;
            }
        }

        if (this.size() > 0) {
            mCurResult = this.get(0);
        } else {
            mCurResult = null;
        }
        return mCurResult;
    }

    /**
     * 根据所支持的最高清晰度以及Media Player 解码类型来匹配地址
     */
    public Result getResultByDefinitionAndType(Quality quality, int decodeType) {
        Result result = null;  //返回数据地址
        int index = 0;

        if (this.size() > 0 && quality != null) {
            //将最新的加入解码类型的支持进行判断filter
            index = QualityConvertUtil.quality2Definition(quality);  //接口返回的最高清晰度
            while (index > 0) {
                for (Iterator<Result> iterator = this.iterator(); iterator.hasNext();) {
                    result = iterator.next();
                    if (result != null && result.mMediaResource != null && result.mMediaResource.mQuality != null) {
                        LG.d(TAG, "getResultByDefinitionAndType decodeType(in) : " + decodeType + " ,definition(in) : " + index +
                                " ,quality : " + QualityConvertUtil.quality2Definition(result.mMediaResource.mQuality) +
                                " ,stream : " + result.mMediaResource.mStreamType);
                        // For decode type 0, an entry must be M3U8, must already carry decode type
                        // 0 and must sit at the current level.
                        if (decodeType == 0) {  // 判断SO是否加载OK
                            if (result.mMediaResource.mStreamType == StreamType.M3U8 && result.getDecodeType() == decodeType
                                    && (QualityConvertUtil.quality2Definition(result.mMediaResource.mQuality) == index)) {
                                mCurResult = result;
                                LG.d(TAG, "accurate find(" + decodeType + ") ,quality : " + index);
                                return result;
                            }
                        } else { //解码支持类型返回，有可能返回Demux aacType or AVC  decodeType
                            //Result =  MPEG4 、Media Player支持 、PlayerUA校验是否通过     或者M3U8
                            if (QualityConvertUtil.quality2Definition(result.mMediaResource.mQuality) == index) {
                                // An entry with a non-zero decode type is returned as is. A type-0
                                // entry at this level is cloned and given the requested decode
                                // type, so the stored entry keeps type 0. If clone yields null,
                                // the scan continues.
                                if (result.getDecodeType() != 0) {
                                    mCurResult = result;
                                    LG.d(TAG, "accurate find(" + decodeType + ") ,quality : " + index);
                                    return result;
                                } else if (result != null) {  //Result = M3U8的类型，但是所支持的清晰度和DECODE_TYPE 0相同
                                    Result tmpResult = result.clone();
                                    if (tmpResult != null) {
                                        tmpResult.setDecodeType(decodeType);
                                        mCurResult = tmpResult;
                                        LG.d(TAG, "tmpResult accurate find(" + decodeType + ") ,quality : " + index);
                                        return tmpResult;
                                    }
                                }
                            }
                        }
                    } else {
                        LG.d(TAG, "continue index : " + index);
                    }
                }
                index--;
            }

            // No level matched. Decode type 0 falls back to the first M3U8 or local entry in list
            // order, and any other decode type takes the first entry. With no qualifying entry,
            // mCurResult becomes null.
            for (Iterator<Result> iterator = this.iterator(); iterator.hasNext();) {
                result = iterator.next();
                if (decodeType == 0) {  //软解
                    if (result.mMediaResource.mStreamType == StreamType.M3U8 || result.mMediaResource.mFileType == FileType.LOCAL) {
                        mCurResult = result;
                        LG.d(TAG, "default, don't match definition find(" + decodeType + ")");
                        return result;
                    }
                } else {  //硬解 
                    mCurResult = get(0);
                    LG.d(TAG, "default, don't match definition find(" + decodeType + ")");
                    return result;
                }
            }
            mCurResult = null;
            LG.d(TAG, "no found");
            return mCurResult;

        } else {
            // An empty list or a null quality selects nothing.
            LG.d(TAG, "size is 0");
            mCurResult = null;
            return mCurResult;
        }
    }

    /**
     * Returns distinct qualities in the order they first appear in the list.
     */
    public List<Quality> getSupportDefinitions(int currentDecodeType) {

        LG.d(TAG, "getSupportDefinitions currentDecodeType :  " + currentDecodeType);
        List<Quality> supportQualities = new ArrayList<Quality>();

        // Decode type 0 offers only qualities that have an M3U8 entry.
        if (currentDecodeType == 0) {  //软解
            for (Result result : this) {
                if (!supportQualities.contains(result.mMediaResource.mQuality) &&
                        result.mMediaResource.mStreamType == StreamType.M3U8){
                    supportQualities.add(result.mMediaResource.mQuality);
                    LG.d(TAG, "StreamType m3u8 add ");
                }
            }
        } else {  //So 
            AppContext.getInstance();
            PlayerTypes saveUA = PlayerUACheckUtils.getPlayerSaveUA(AppContext.getContext());
            for (Result result : this) {
                if (!supportQualities.contains(result.mMediaResource.mQuality)) {
                    // For other decode types, each quality is mapped through the saved UA. When
                    // the mapping yields 0, the quality is offered only if an M3U8 entry of it
                    // exists; otherwise it is offered directly. The mapping depends only on
                    // quality and UA, so a quality rejected once is rejected for all of its
                    // entries.
                    int tmpDecodeType = PlayerDefinition.getPlayerDecodeByDefinition(result.mMediaResource.mQuality, saveUA);
                    LG.d(TAG, "tmpDecodeType : " + tmpDecodeType);
                    if (tmpDecodeType == 0) {  //MPEG4
                        if (systemResultIsExist(result.mMediaResource.mQuality)) {
                            supportQualities.add(result.mMediaResource.mQuality);
                            LG.d(TAG, "StreamType MPEG4 m3u8 add ");
                        }
                    } else {
                        supportQualities.add(result.mMediaResource.mQuality);
                        LG.d(TAG, "StreamType MPEG4 add ");
                    }
                }
            }
        }
        return supportQualities;
    }

    /**
     * Sorts in place with DefaultComparator and logs the order before and after; mCurResult is not
     * touched.
     */
    public void sort() {
        LG.d(TAG, "before sort:");
        for (Result result : this) {
            LG.d(TAG, "DecodeType:" + result.getDecodeType() + "|quality:" + result.mMediaResource.mQuality + "|" + result.mMediaResource);
        }

        Collections.sort(this, new DefaultComparator());

        LG.d(TAG, "after sort:");
        for (Result result : this) {
            LG.d(TAG, "DecodeType:" + result.getDecodeType() + "|quality:" + result.mMediaResource.mQuality + "|" + result.mMediaResource);
        }
    }
}
