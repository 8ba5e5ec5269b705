/*
 * Decodes one extended info report from the native player into typed fields that callers read
 * through getters. A report arrives either as a Parcel or as a semicolon-separated string, and the
 * two parsing constructors hand it to a matching parser. Each parser reads a 3xx type code, then a
 * 4xx message code, then a payload whose shape depends on that pair, and sets only the fields for
 * that pair. The string path first strips a leading report-time segment, then walks tokens through
 * mSavedString, which each read helper advances. Values are read strictly in the order the sender
 * wrote them, so any change to a payload must be made in both parsers.
 */
package com.youku.aliplayercore.media.extend;

import android.os.Handler;
import android.os.Parcel;

import com.youku.aliplayercore.utils.ApcLog;
import com.youku.aliplayercore.utils.ApcUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Each instance holds one report. Fields that the received type and message pair does not touch
 * keep their Java defaults or the initial values given below, so a getter's value means something
 * only for the pair that sets it.
 */
public final class InfoExtend {
    private static final String TAG = "Ap_Core_InfoExtend";

    /**
     * Inclusive range of the first-item type codes accepted by isValidKey; the TYPE_MSG_ constants
     * below fall inside it.
     */
    private static final int FIRST_TYPE_CODE = 300;
    private static final int LAST_TYPE_CODE = 399;

    /**
     * Inclusive range of the second-item message codes, covering the MEDIA_INFO_EXTEND_ constants
     * below; isValidKey accepts either range.
     */
    private static final int FIRST_MSG_CODE = 400;
    private static final int LAST_MSG_CODE = 499;

    /**
     * Type codes are the first value of every report and select the case in parseParcel and
     * parseString. A type without a case, such as TYPE_MSG_TRACE, is logged and leaves every field
     * unset.
     */
    public static final int TYPE_MSG_STATISTICS_NETWORK = 301;
    public static final int TYPE_MSG_STATISTICS_PREPARED = 302;
    public static final int TYPE_MSG_STATISTICS_STOPED = 303;
    public static final int TYPE_MSG_DATASOURCE_STATE = 304;
    public static final int TYPE_MSG_VIDEO_BITRATE = 305;
    public static final int TYPE_MSG_FIRST_FRAME_TIME = 306;
    public static final int TYPE_MSG_AVSYNC_DETECT = 307;
    public static final int TYPE_MSG_TRACE = 309;

    /**
     * Message codes are the second value of a report and select which payload follows within its
     * type. A code that its type's branch does not test reads no payload.
     */
    public static final int MEDIA_INFO_EXTEND_BUFFERING_RATE = 401;
    public static final int MEDIA_INFO_EXTEND_BUFFERING_SPEED = 402;
    // for last player, it  means the estimate buffering time.
    private static final int MEDIA_INFO_EXTEND_ESTIMATE_BUFFERING_TIME = 403;
    // for last player, it  means the estimate play time.
    private static final int MEDIA_INFO_EXTEND_ESTIMATE_PLAY_TIME = 404;
    public static final int MEDIA_INFO_EXTEND_UNSUPPORT_FORMAT = 405;
    public static final int MEDIA_INFO_EXTEND_CODEC_INFO = 406;

    public static final int MEDIA_INFO_EXTEND_NEWWORK_DISCONNECT = 407;
    public static final int MEDIA_INFO_EXTEND_NEWWORK_RECONNECT = 408;
    private static final int MEDIA_INFO_EXTEND_STOPED_INFO = 409;
    public static final int MEDIA_INFO_EXTEND_VIDEO_CUR_BITRATE = 410;
    public static final int MEDIA_INFO_EXTEND_NETWORK_RESPONSE = 411;

    public static final int MEDIA_INFO_EXTEND_DATASOURCE_ABNORMAL = 412;

    public static final int MEDIA_INFO_EXTEND_PREPARED_AUDIO_TRACKINFO = 413;
    public static final int MEDIA_INFO_EXTEND_DATASOURCE_TS_SEGMENT_INFO = 414;
    public static final int MEDIA_INFO_EXTEND_PREPARED_VIDEO_TRACKINFO = 415;

    public static final int MEDIA_INFO_EXTEND_AVSYNC_DETECTINFO = 416;

    public static final int MEDIA_INFO_EXTEND_PLAY_LIST_INFO = 417;
    public static final int MEDIA_INFO_EXTEND_CHANGE_SOURCE_INFO = 418;

    /**
     * Key-object store looked up through getObject, which accepts only keys in the two code
     * ranges; the constructors clear it before throwing on a failed parse.
     */
    private final HashMap<Integer, Object> mKeyObjectMap = new HashMap<>();
    /**
     * Handler given to the parsing constructors; stays null for the no-argument constructor.
     */
    private Handler mHandler;
    /**
     * Filled by readVideoBitRateList, which replaces it with a new list on each call.
     */
    private List<String> mBitRateList = null;
    private String unSupportFormatName; // Getter only
    private String codecInfo; // Getter only
    /**
     * Server status, read only for a NETWORK report carrying the NETWORK_RESPONSE message.
     */
    private int mNetServerStatus;
    /**
     * Holds the short codec name cut from the video track text when that text matches, otherwise
     * the full text; mVideoCodecInfoAll keeps the full text.
     */
    private String mVideoCodecInfo;
    private String mVideoCodecInfoAll;
    /**
     * Audio track text as received. mAudioTrackInfoAll is set to the same value, and neither is
     * shortened, unlike the video pair.
     */
    private String mAudioTrackInfo;
    private String mAudioTrackInfoAll;
    private String avSyncMsg;

    //add for ts down start
    private int tsInfoType;//0:normal download info;1:error code;2:http dns error
    //info
    private int tsSegmentNumber;
    /**
     * Together with tsSegmentNumber, these are filled only when a TS segment report has info type
     * 0, in the order they are listed here.
     */
    private long tsFirstSendTime;
    private long tsFirstBackTime;
    private long tsLastBackTime;
    private long tsBitRate;
    private long tsDuration;
    private long tsLength;
    private String tsIp;
    //error
    private int tsDownErrorCode = 0;
    /**
     * Error fields for TS info type 1. The -1 index and the empty CDN address remain when no error
     * report was parsed.
     */
    private int tsDownIndex = -1;
    private int tsDownReTryCount = 0;
    private String tsDownCdnIp = "";
    private long tsDownBw = 0;
    //dns
    private int tsDnsErrorCode;
    //add for ts dowm end

    private long mCurDownLoadSpeed; // Getter
    private int mProgressPercent; // Getter

    /**
     * Read as a long from a VIDEO_BITRATE report carrying the VIDEO_CUR_BITRATE message.
     */
    private long mCurVideoBitRate;

    /**
     * At most one of these audio flags is set per audio track report: the first of ac3, dts and
     * eac3 found in that text.
     */
    private boolean isDolbyAudio;//getter
    private boolean isDolbyPlusAudio;
    private boolean isDtsAudio;//getter

    /**
     * Main and sub codes from a DATASOURCE_STATE report carrying the DATASOURCE_ABNORMAL message,
     * read in that order.
     */
    private int mAbnormalMainCode;
    private int mAbnormalSubCode;

    private String traceId;//trace id

    /**
     * Result and tag from a CHANGE_SOURCE_INFO message; the result is read first.
     */
    private int mChangeDataSourceResult;
    private int mChangeDataSourceTag;
    private int mPlayNumber;//播放单中视频数量

    //动态库中设置的日志时间戳
    private long mInfoReportTime = 0;
    /**
     * Unread tail of a string report. Each read helper takes the head token and stores the rest
     * here, or null once the last token is consumed, so helper calls must follow the sender's
     * token order.
     */
    private String mSavedString = null;


    /**
     * Leaves every field at its default without parsing; values can then be set through the public
     * setters.
     */
    public InfoExtend() {
    }

    /**
     * Parses a binary report. On a false result the key map is cleared and the constructor throws,
     * so no half-built instance is returned.
     */
    public InfoExtend(Parcel parcel, Handler handler) {
        mHandler = handler;
        if (!parseParcel(parcel)) {
            mKeyObjectMap.clear();
            throw new IllegalArgumentException("parseParcel() fails");
        }
    }

    /**
     * Parses a string report. The leading report-time segment is removed first, because
     * parseString expects the type token at the head of the string.
     */
    public InfoExtend(String strParcel, Handler handler) {
        mHandler = handler;
        strParcel = parseReportTime(strParcel);
        if (!parseString(strParcel)) {
            mKeyObjectMap.clear();
            throw new IllegalArgumentException("parseString() fails");
        }
    }

    /**
     * Splits off the text before the first ';' and returns everything after it; the first segment
     * is dropped even when it holds no time. For "reportTime:1234;1$302;..." mInfoReportTime
     * becomes 1234 and "1$302;..." is returned. A time that fails to parse is only printed and
     * leaves the time at 0. The input must contain a ';', since indexOf returns -1 otherwise and
     * substring(0, -1) throws.
     */
    private String parseReportTime(String parcelString) {
        String strTime = parcelString.substring(0, parcelString.indexOf(";"));
        String strContent = parcelString.substring(parcelString.indexOf(";") + 1);

        if (strTime.contains("reportTime:")) {
            try {
                strTime = strTime.substring(strTime.indexOf(":") + 1);
                mInfoReportTime = Long.parseLong(strTime);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        return strContent;
    }

    /**
     * Reads the type int, then a message int, then the payload in the order each branch lists. An
     * empty parcel leaves every field unset and still counts as success.
     */
    private boolean parseParcel(Parcel parcel) {
        int type;
        // Rewinds so that reading starts at the type code, whatever position the caller left the
        // parcel at.
        parcel.setDataPosition(0);
        if (parcel.dataAvail() == 0) {
            return true;
        }

        type = parcel.readInt();
        switch (type) {
            case TYPE_MSG_STATISTICS_NETWORK:
                ApcLog.i(TAG, "type is :TYPE_MSG_STATISTICS_NETWORK " + type);
                // Disconnect and reconnect carry no payload; only NETWORK_RESPONSE is followed by
                // a status int.
                int stateMsg = parcel.readInt();
                if (MEDIA_INFO_EXTEND_NEWWORK_DISCONNECT != stateMsg
                        && MEDIA_INFO_EXTEND_NEWWORK_RECONNECT != stateMsg) {
                    if (MEDIA_INFO_EXTEND_NETWORK_RESPONSE == stateMsg) {
                        mNetServerStatus = parcel.readInt();
                    }
                }
                break;
            case TYPE_MSG_STATISTICS_PREPARED:
                ApcLog.i(TAG, "type is :TYPE_MSG_STATISTICS_PREPARED " + type);
                int msg = parcel.readInt();
                ApcLog.i(TAG, "msg is :" + msg);
                if (MEDIA_INFO_EXTEND_UNSUPPORT_FORMAT == msg) {
                    // Strings in a parcel are length-prefixed byte arrays decoded by
                    // parseStringFromParcel, so no separate length is read here.
                    unSupportFormatName = parseStringFromParcel(parcel);
                } else if (MEDIA_INFO_EXTEND_CODEC_INFO == msg) {
                    codecInfo = parseStringFromParcel(parcel);
                } else if (MEDIA_INFO_EXTEND_PREPARED_AUDIO_TRACKINFO == msg) {
                    mAudioTrackInfo = parseStringFromParcel(parcel);
                    mAudioTrackInfoAll = mAudioTrackInfo;
                    ApcLog.i(TAG, "AudioTrack info:" + mAudioTrackInfo);
                    String[] splitInfo;
                    if (mAudioTrackInfo != null) {
                        // Only the text between the first and any second "audio track" marker is
                        // searched. For "a audio track codec:ac3,48000", splitInfo[1] is "
                        // codec:ac3,48000" and the Dolby flag is set.
                        splitInfo = mAudioTrackInfo.split("audio track");
                        ApcLog.i(TAG, "splitInfo[1]: " + (splitInfo.length > 1 ? splitInfo[1] : null));
                        if (splitInfo.length > 1 && splitInfo[1] != null) {
                            // The first match wins. "codec:eac3" does not contain "codec:ac3", so
                            // eac3 tracks reach the last branch.
                            if (splitInfo[1].indexOf("codec:ac3") != -1) {
                                ApcLog.i(TAG, "AudioTrack info contain ac3");
                                setDolby(true);
                            } else if (splitInfo[1].indexOf("codec:dts") != -1) {
                                if (mHandler != null) {
                                }
                                setDts(true);
                            } else if (splitInfo[1].indexOf("codec:eac3") != -1) {
                                setDolbyPlus(true);
                            }
                        }
                    }
                } else if (MEDIA_INFO_EXTEND_PREPARED_VIDEO_TRACKINFO == msg) {
                    mVideoCodecInfo = parseStringFromParcel(parcel);
                    mVideoCodecInfoAll = mVideoCodecInfo;
                    ApcLog.i(TAG, "Video codec info :" + mVideoCodecInfo);
                    try {
                        // Expects comma-separated fields with the codec third:
                        // "w:1920,h:1080,codec:h264" leaves "h264" in mVideoCodecInfo. A space
                        // before "codec:" fails startsWith and keeps the full text; a null string
                        // throws here, and the exception is caught and logged.
                        String[] splitInfo = mVideoCodecInfo.split(",");
                        if (splitInfo != null && splitInfo.length >= 3) {
                            String temp = splitInfo[2];
                            if (temp != null && temp.startsWith("codec:")) {
                                temp = temp.substring(6, temp.length());
                                temp = temp.trim();
                                ApcLog.i(TAG, "After Parsed codec information : " + temp);
                                setVideoCodecInfo(temp);
                            }
                        }
                    } catch (Exception e) {
                        ApcLog.e(TAG, "Parse codec info error");
                    }
                }
                break;
            case TYPE_MSG_STATISTICS_STOPED:
                ApcLog.i(TAG, "type is :TYPE_MSG_STATISTICS_STOPED " + type);
                stateMsg = parcel.readInt();
                // Only the STOPED_INFO message carries a string, which is read and logged without
                // being stored.
                if (MEDIA_INFO_EXTEND_STOPED_INFO == stateMsg) {
                    //LEGACY: implement me if need
                    ApcLog.i(TAG, "MEDIA_INFO_EXTEND_STOPED_INFO" + parseStringFromParcel(parcel));
                }
                break;
            case TYPE_MSG_DATASOURCE_STATE:
                stateMsg = parcel.readInt();
                // The speed long comes first, then the progress int; swapping these reads would
                // misalign both values.
                if (MEDIA_INFO_EXTEND_BUFFERING_SPEED == stateMsg) {
                    mCurDownLoadSpeed = parcel.readLong();
                    mProgressPercent = parcel.readInt();
                } else if (MEDIA_INFO_EXTEND_DATASOURCE_ABNORMAL == stateMsg) {
                    ApcLog.i(TAG, "type is :TYPE_MSG_DATASOURCE_STATE :" + stateMsg);
                    mAbnormalMainCode = parcel.readInt();
                    mAbnormalSubCode = parcel.readInt();
                } else if (MEDIA_INFO_EXTEND_DATASOURCE_TS_SEGMENT_INFO == stateMsg) {
                    tsInfoType = parcel.readInt();
                    // Each info type has its own payload layout; values other than 0, 1 or 2 read
                    // nothing further.
                    if (tsInfoType == 0) {//normal
                        ApcLog.i(TAG, "Ts segment info, normal download info");
                        tsSegmentNumber = parcel.readInt();
                        tsFirstSendTime = parcel.readLong();
                        tsFirstBackTime = parcel.readLong();
                        tsLastBackTime = parcel.readLong();
                        tsBitRate = parcel.readLong();
                        tsDuration = parcel.readLong();
                        tsLength = parcel.readLong();
                        tsIp = parseStringFromParcel(parcel);
                    } else if (tsInfoType == 1) {//error
                        ApcLog.i(TAG, "Ts segment info, error info");
                        tsDownErrorCode = parcel.readInt();
                        tsDownIndex = parcel.readInt();
                        tsDownReTryCount = parcel.readInt();
                        // The CDN address arrives as an int and is turned into text by
                        // ApcUtils.intToIp.
                        tsDownCdnIp = ApcUtils.intToIp(parcel.readInt());
                        tsDownBw = parcel.readLong();
                    } else if (tsInfoType == 2) {//http dnserror
                        ApcLog.i(TAG, "Ts segment info, http dns error info");
                        tsDnsErrorCode = parcel.readInt();
                    }
                } else if (MEDIA_INFO_EXTEND_PLAY_LIST_INFO == stateMsg) {
                    mPlayNumber = parcel.readInt();
                    ApcLog.d(TAG, "mPlayNumber:" + mPlayNumber);
                } else if (MEDIA_INFO_EXTEND_CHANGE_SOURCE_INFO == stateMsg) {
                    mChangeDataSourceResult = parcel.readInt();
                    mChangeDataSourceTag = parcel.readInt();
                    ApcLog.d(TAG, "ChgSourceProc: result:" + mChangeDataSourceResult + " ,tag:" + mChangeDataSourceTag);
                }
                break;
            case TYPE_MSG_VIDEO_BITRATE:
                ApcLog.i(TAG, "type is :TYPE_MSG_VIDEO_BITRATE " + type);
                stateMsg = parcel.readInt();
                if (MEDIA_INFO_EXTEND_VIDEO_CUR_BITRATE == stateMsg) {
                    mCurVideoBitRate = parcel.readLong();
                    ApcLog.i(TAG, "MEDIA_INFO_EXTEND_VIDEO_CUR_BITRATE" + mCurVideoBitRate);
                }
                break;
            case TYPE_MSG_AVSYNC_DETECT:
                ApcLog.i(TAG, "type is :TYPE_MSG_AVSYNC_DETECT " + type);
                stateMsg = parcel.readInt();
                if (MEDIA_INFO_EXTEND_AVSYNC_DETECTINFO == stateMsg) {
                    avSyncMsg = parseStringFromParcel(parcel);
                }
                break;
            default:
                // An unknown type is not a failure; the report just leaves all fields at their
                // defaults.
                ApcLog.w(TAG, "no handle message type, ignore it " + type);
                break;
        }

        return true;
    }


    /**
     * 循环解析针对调用parseStringFromParcel的地方
     */
    private int readStringToInt(String fmt) {
        // Reads the head token as an int and advances mSavedString. Tokens are kind$value
        // separated by ';', with kind 1 for int: "1$302;1$413" returns 302 and leaves "1$413". An
        // empty string gives 0 and leaves the tail as it is. A head lacking "1$", or a value that
        // fails parseInt, gives 0 but still advances.
        if (fmt.isEmpty()) {
            return 0;
        }

        int val;
        String strItem;
        if (fmt.indexOf(";") >= 0) {
            strItem = fmt.substring(0, fmt.indexOf(";"));
            mSavedString = fmt.substring(fmt.indexOf(";") + 1);

            if (strItem.contains("1$")) {
                try {
                    strItem = strItem.substring(strItem.indexOf("$") + 1);
                    val = Integer.parseInt(strItem);
                } catch (NumberFormatException e) {
                    val = 0;
                    e.printStackTrace();
                }
            } else {
                ApcLog.e(TAG, "readStringToInt : should not be here !");
                val = 0;
            }

        } else {
            // This is the last token: it is consumed whole and mSavedString becomes null, so any
            // further read would throw NullPointerException at isEmpty. The sender must supply at
            // least as many tokens as the branch reads.
            if (fmt.contains("1$")) {
                try {
                    strItem = fmt.substring(fmt.indexOf("$") + 1);
                    val = Integer.parseInt(strItem);
                } catch (NumberFormatException e) {
                    val = 0;
                    e.printStackTrace();
                }
            } else {
                val = 0;
            }
            mSavedString = null;
        }


        return val;
    }

    private long readStringToLong(String fmt) {
        // Same scheme as readStringToInt, but for tokens marked "2$" and parsed with
        // Long.parseLong: "2$1500000;1$80" gives 1500000 and leaves "1$80".
        if (fmt.isEmpty()) {
            return 0;
        }

        long val;
        String strItem;
        if (fmt.indexOf(";") >= 0) {
            strItem = fmt.substring(0, fmt.indexOf(";"));
            mSavedString = fmt.substring(fmt.indexOf(";") + 1);

            if (strItem.contains("2$")) {
                try {
                    strItem = strItem.substring(strItem.indexOf("$") + 1);
                    val = Long.parseLong(strItem);
                } catch (NumberFormatException e) {
                    val = 0;
                    e.printStackTrace();
                }
            } else {
                ApcLog.e(TAG, "readStringToLong : should not be here !");
                val = 0;
            }

        } else {
            if (fmt.contains("2$")) {
                try {
                    strItem = fmt.substring(fmt.indexOf("$") + 1);
                    val = Long.parseLong(strItem);
                } catch (NumberFormatException e) {
                    val = 0;
                    e.printStackTrace();
                }
            } else {
                val = 0;
            }
            mSavedString = null;
        }


        return val;
    }

    private String readNextString(String fmt) {
        // String counterpart for tokens marked "3$". The text after the first '$' is returned, and
        // a value containing the n*u*l*l marker becomes null. A value cannot itself hold ';',
        // since that ends the token; an empty input gives null.
        if (fmt.isEmpty()) {
            return null;
        }

        String str;
        if (fmt.indexOf(";") >= 0) {
            str = fmt.substring(0, fmt.indexOf(";"));
            mSavedString = fmt.substring(fmt.indexOf(";") + 1);
            if (str.contains("3$")) {
                String temp = str.substring(str.indexOf("$") + 1);
                if (temp.contains("n*u*l*l")) {
                    str = null;
                } else {
                    str = temp;
                }
            } else {
                ApcLog.e(TAG, "readNextString : should not be here !");
                str = null;
            }

        } else {
            if (fmt.contains("3$")) {
                try {
                    str = fmt.substring(fmt.indexOf("$") + 1);
                    if (str.contains("n*u*l*l")) {
                        str = null;
                    }
                } catch (NumberFormatException e) {
                    str = null;
                    e.printStackTrace();
                }
            } else {
                str = null;
            }
            mSavedString = null;
        }

        return str;
    }

    /**
     * 暂时简单按parcel的格式处理
     */
    private boolean parseString(String strParcel) {

        int type;
        if (strParcel.isEmpty()) {
            return true;
        }
        // Seeds the cursor; every read below takes its input from mSavedString and writes the
        // remainder back.
        mSavedString = strParcel;

        // For "1$305;1$410;2$2500000", the type is 305, the message 410, and mCurVideoBitRate
        // becomes 2500000, which leaves mSavedString null.
        type = readStringToInt(mSavedString);
        ApcLog.d(TAG, "onInfoExtent type: " + type);
        switch (type) {
            case TYPE_MSG_STATISTICS_NETWORK:
                ApcLog.i(TAG, "type is :TYPE_MSG_STATISTICS_NETWORK " + type);
                int stateMsg = readStringToInt(mSavedString);
                if (MEDIA_INFO_EXTEND_NEWWORK_DISCONNECT != stateMsg
                        && MEDIA_INFO_EXTEND_NEWWORK_RECONNECT != stateMsg) {
                    if (MEDIA_INFO_EXTEND_NETWORK_RESPONSE == stateMsg) {
                        mNetServerStatus = readStringToInt(mSavedString);
                    }
                }
                break;
            case TYPE_MSG_STATISTICS_PREPARED:
                ApcLog.i(TAG, "type is :TYPE_MSG_STATISTICS_PREPARED " + type);
                ApcLog.i(TAG, "saved : " + mSavedString);
                int msg = readStringToInt(mSavedString);
                ApcLog.i(TAG, "msg is :" + msg);
                if (MEDIA_INFO_EXTEND_UNSUPPORT_FORMAT == msg) {
                    unSupportFormatName = readNextString(mSavedString);
                } else if (MEDIA_INFO_EXTEND_CODEC_INFO == msg) {
                    codecInfo = readNextString(mSavedString);
                } else if (MEDIA_INFO_EXTEND_PREPARED_AUDIO_TRACKINFO == msg) {
                    // Steps past the length token; the text itself comes from the following "3$"
                    // token.
                    int strLen = readStringToInt(mSavedString);
                    mAudioTrackInfo = readNextString(mSavedString);
                    mAudioTrackInfoAll = mAudioTrackInfo;
                    ApcLog.i(TAG, "AudioTrack info:" + mAudioTrackInfo);
                    String[] splitInfo;
                    if (mAudioTrackInfo != null) {
                        splitInfo = mAudioTrackInfo.split("audio track");
                        ApcLog.i(TAG, "splitInfo[1]: " + (splitInfo.length > 1 ? splitInfo[1] : null));
                        if (splitInfo.length > 1 && splitInfo[1] != null) {
                            if (splitInfo[1].indexOf("codec:ac3") != -1) {
                                ApcLog.i(TAG, "AudioTrack info contain ac3");
                                setDolby(true);
                            } else if (splitInfo[1].indexOf("codec:dts") != -1) {
                                if (mHandler != null) {
                                }
                                setDts(true);
                            } else if (splitInfo[1].indexOf("codec:eac3") != -1) {
                                setDolbyPlus(true);
                            }
                        }
                    }
                } else if (MEDIA_INFO_EXTEND_PREPARED_VIDEO_TRACKINFO == msg) {
                    // Same length token as in the audio branch, consumed to reach the text.
                    int strLen = readStringToInt(mSavedString);
                    mVideoCodecInfo = readNextString(mSavedString);
                    mVideoCodecInfoAll = mVideoCodecInfo;
                    ApcLog.i(TAG, "Video codec info :" + mVideoCodecInfo);
                    try {
                        String[] splitInfo = mVideoCodecInfo.split(",");
                        if (splitInfo != null && splitInfo.length >= 3) {
                            String temp = splitInfo[2];
                            if (temp != null && temp.startsWith("codec:")) {
                                temp = temp.substring(6, temp.length());
                                temp = temp.trim();
                                ApcLog.i(TAG, "After Parsed codec information : " + temp);
                                setVideoCodecInfo(temp);
                            }
                        }
                    } catch (Exception e) {
                        ApcLog.e(TAG, "Parse codec info error");
                    }
                }
                break;
            case TYPE_MSG_DATASOURCE_STATE:
                stateMsg = readStringToInt(mSavedString);
                ApcLog.d(TAG, "onInfoExtent stateMsg: " + stateMsg);
                if (MEDIA_INFO_EXTEND_BUFFERING_SPEED == stateMsg) {
                    mCurDownLoadSpeed = readStringToLong(mSavedString);
                    mProgressPercent = readStringToInt(mSavedString);
                    ApcLog.i(TAG, "onInfoExtent mProgressPercent:" + mProgressPercent);
                } else if (MEDIA_INFO_EXTEND_DATASOURCE_ABNORMAL == stateMsg) {
                    ApcLog.i(TAG, "type is :TYPE_MSG_DATASOURCE_STATE :" + stateMsg);
                    mAbnormalMainCode = readStringToInt(mSavedString);
                    mAbnormalSubCode = readStringToInt(mSavedString);
                } else if (MEDIA_INFO_EXTEND_DATASOURCE_TS_SEGMENT_INFO == stateMsg) {
                    tsInfoType = readStringToInt(mSavedString);
                    if (tsInfoType == 0) {//normal
                        ApcLog.i(TAG, "Ts segment info, normal download info");
                        tsSegmentNumber = readStringToInt(mSavedString);
                        tsFirstSendTime = readStringToLong(mSavedString);
                        tsFirstBackTime = readStringToLong(mSavedString);
                        tsLastBackTime = readStringToLong(mSavedString);
                        tsBitRate = readStringToLong(mSavedString);
                        tsDuration = readStringToLong(mSavedString);
                        tsLength = readStringToLong(mSavedString);
                        // Length token before the IP string, consumed to keep the cursor aligned.
                        int strLen = readStringToInt(mSavedString);
                        tsIp = readNextString(mSavedString);
                    } else if (tsInfoType == 1) {//error
                        ApcLog.i(TAG, "Ts segment info, error info");
                        tsDownErrorCode = readStringToInt(mSavedString);
                        tsDownIndex = readStringToInt(mSavedString);
                        tsDownReTryCount = readStringToInt(mSavedString);
                        // Read as an int token, then converted to text as in the parcel path.
                        int cdnIp = readStringToInt(mSavedString);
                        tsDownCdnIp = ApcUtils.intToIp(cdnIp);
                        tsDownBw = readStringToLong(mSavedString);

                    } else if (tsInfoType == 2) {//http dnserror
                        ApcLog.i(TAG, "Ts segment info, http dns error info");
                        tsDnsErrorCode = readStringToInt(mSavedString);
                    }
                } else if (MEDIA_INFO_EXTEND_PLAY_LIST_INFO == stateMsg) {
                    mPlayNumber = readStringToInt(mSavedString);
                    ApcLog.d(TAG, "mPlayNumber:" + mPlayNumber);
                } else if (MEDIA_INFO_EXTEND_CHANGE_SOURCE_INFO == stateMsg) {
                    mChangeDataSourceResult = readStringToInt(mSavedString);
                    mChangeDataSourceTag = readStringToInt(mSavedString);
                    ApcLog.d(TAG, "ChgSourceProc: result:" + mChangeDataSourceResult + " ,tag:" + mChangeDataSourceTag);
                }
                break;
            case TYPE_MSG_VIDEO_BITRATE:
                ApcLog.i(TAG, "type is :TYPE_MSG_VIDEO_BITRATE " + type);
                stateMsg = readStringToInt(mSavedString);
                if (MEDIA_INFO_EXTEND_VIDEO_CUR_BITRATE == stateMsg) {
                    mCurVideoBitRate = readStringToLong(mSavedString);
                    ApcLog.i(TAG, "MEDIA_INFO_EXTEND_VIDEO_CUR_BITRATE" + mCurVideoBitRate);
                }
                break;
            case TYPE_MSG_AVSYNC_DETECT:
                ApcLog.i(TAG, "type is :TYPE_MSG_AVSYNC_DETECT " + type);
                stateMsg = readStringToInt(mSavedString);
                if (MEDIA_INFO_EXTEND_AVSYNC_DETECTINFO == stateMsg) {
                    avSyncMsg = readNextString(mSavedString);
                }
                break;
            default:
                ApcLog.w(TAG, "no handle message type, ignore it " + type);
                break;
        }

        return true;
    }


    /**
     * valid key regions:
     * [300..399]
     * [400..499]
     */
    private boolean isValidKey(int key) {
        // Bounds are inclusive: 300 and 499 pass, 299 and 500 fail.
        return (key >= FIRST_TYPE_CODE && key <= LAST_TYPE_CODE)
                || (key >= FIRST_MSG_CODE && key <= LAST_MSG_CODE);
    }

    /**
     * Rejects out-of-range keys before the map lookup, so an entry under such a key is still
     * reported as absent.
     */
    private boolean containsKey(int key) {
        return isValidKey(key) && mKeyObjectMap.containsKey(key);
    }

    /**
     * Returns the stored object for a present key. An absent or out-of-range key throws
     * IllegalArgumentException rather than returning null.
     */
    private Object getObject(int key) {
        if (containsKey(key)) {
            return mKeyObjectMap.get(key);
        }
        throw new IllegalArgumentException("Invalid key: " + key);
    }

    /**
     * Reads a version int that is not kept, then a count, then that many strings; a count of zero
     * or less leaves an empty list.
     */
    private void readVideoBitRateList(Parcel parcel) {
        int version = parcel.readInt();
        int count = parcel.readInt();
        mBitRateList = new ArrayList<String>();
        for (int i = 0; i < count; i++) {
            mBitRateList.add(parcel.readString());
        }
    }


    /**
     * Reads one length-prefixed byte array and decodes it with the platform default charset. A
     * null or empty array is logged and yields null, so callers store null for empty text.
     */
    private String parseStringFromParcel(Parcel parcel) {
        String text = null;
        byte[] data = parcel.createByteArray();
        if (data == null || data.length == 0) {
            ApcLog.e(TAG, "text length is 0");
            return null;
        }
        text = new String(data);
        ApcLog.i(TAG, "Parse String from parcel string =" + text);
        return text;
    }

    /**
     * Returns the download speed from a buffering-speed report; the setter overwrites the same
     * field.
     */
    public long getCurrentDownRatio() {
        return mCurDownLoadSpeed;
    }

    public void setCurrentDownRatio(long ratio) {
        mCurDownLoadSpeed = ratio;
    }

    /**
     * Progress percent, read after the speed in the same buffering-speed report.
     */
    public int getProgressPrecent() {
        return mProgressPercent;
    }

    public void setProgressPrecent(int progressPrecent) {
        mProgressPercent = progressPrecent;
    }

    /**
     * Set only by a PREPARED report carrying the CODEC_INFO message; null otherwise.
     */
    public String getCodecInfo() {
        return codecInfo;
    }

    /**
     * Set only by a PREPARED report carrying the UNSUPPORT_FORMAT message; null otherwise.
     */
    public String getUnSupportFormatName() {
        return unSupportFormatName;
    }

    public long getCurrentVideoBitRate() {
        return mCurVideoBitRate;
    }

    public int getNetServerStatus() {
        return mNetServerStatus;
    }

    /**
     * True only after an audio track text containing codec:ac3.
     */
    public boolean isDolbyAudio() {
        return isDolbyAudio;
    }

    /**
     * Set by eac3 detection, or directly through the public setDolbyPlus.
     */
    public boolean isDolbyPlusAudio() {
        return isDolbyPlusAudio;
    }

    public void setDolbyPlus(boolean dolby) {
        isDolbyPlusAudio = dolby;
    }

    private void setDolby(boolean dolby) {
        isDolbyAudio = dolby;
    }

    /**
     * True only after an audio track text containing codec:dts and not codec:ac3.
     */
    public boolean isDtsAudio() {
        return isDtsAudio;
    }

    private void setDts(boolean dts) {
        isDtsAudio = dts;
    }

    public int getTsSegmentNumber() {
        return tsSegmentNumber;
    }

    public long getTsFirstSendTime() {
        return tsFirstSendTime;
    }

    public long getTsFirstBackTime() {
        return tsFirstBackTime;
    }

    public long getTsLastBackTime() {
        return tsLastBackTime;
    }

    public long getTsBitRate() {
        return tsBitRate;
    }

    public int getAbnormalMainCode() {
        return mAbnormalMainCode;
    }

    public int getAbnormalSubCode() {
        return mAbnormalSubCode;
    }

    /**
     * 0 for normal, 1 for error, 2 for DNS error, as read from the TS segment report; the other TS
     * getters hold values only for their matching type.
     */
    public int getTsDownInfoType() {
        return tsInfoType;
    }

    public int getTsDownErrorCode() {
        return tsDownErrorCode;
    }

    /**
     * Stays -1 unless an error-type TS report supplied an index.
     */
    public int getTsDownErrorIndex() {
        return tsDownIndex;
    }

    public int getTsDownReTryCount() {
        return tsDownReTryCount;
    }

    /**
     * Empty text unless an error-type TS report was parsed.
     */
    public String getTsDownCdnIp() {
        return tsDownCdnIp;
    }

    public long getTsDownErrorBW() {
        return tsDownBw;
    }

    public int getTsDownDnsCode() {
        return tsDnsErrorCode;
    }

    public long getTsDuration() {
        return tsDuration;
    }

    public long getTsLength() {
        return tsLength;
    }

    public String getTsIp() {
        return tsIp;
    }

    public String getTraceId() {
        return traceId;
    }

    /**
     * Returns the short codec name after a matching video track parse, the full text when it did
     * not match, or whatever setVideoCodecInfo last stored.
     */
    public String getVideoCodecInfo() {
        return mVideoCodecInfo;
    }

    /**
     * Full video track text, untouched by setVideoCodecInfo.
     */
    public String getVideoCodecInfoAll() {
        return mVideoCodecInfoAll;
    }

    /**
     * Holds the same value as getAudioCodecInfoAll.
     */
    public String getAudioCodecInfo() {
        return mAudioTrackInfo;
    }

    public String getAudioCodecInfoAll() {
        return mAudioTrackInfoAll;
    }

    /**
     * Overwrites only the short form; the full text in mVideoCodecInfoAll is kept.
     */
    public void setVideoCodecInfo(String codec) {
        mVideoCodecInfo = codec;
    }

    /**
     * Text from an AVSYNC_DETECT report carrying the AVSYNC_DETECTINFO message, or null.
     */
    public String getAvSyncMsg() {
        return avSyncMsg;
    }

    /**
     * Count read from a PLAY_LIST_INFO message, or set directly through setPlayNumber.
     */
    public int getPlayNumber() {
        return mPlayNumber;
    }

    public void setPlayNumber(int playNumber) {
        mPlayNumber = playNumber;
    }

    public int getChangeDataSourceResult() {
        return mChangeDataSourceResult;
    }

    public void setChangeDataSourceResult(int result) {
        mChangeDataSourceResult = result;
    }

    public int getChangeDataSourceTag() {
        return mChangeDataSourceTag;
    }

    public void setChangeDataSourceTag(int tag) {
        mChangeDataSourceTag = tag;
    }

    /**
     * Time parsed from the leading segment of a string report. It is 0 for parcel reports, for the
     * empty constructor, and for a time that fails to parse.
     */
    public long getInfoReportTime() {
        return mInfoReportTime;
    }
}
