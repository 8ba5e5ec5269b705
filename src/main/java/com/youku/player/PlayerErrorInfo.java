package com.youku.player;

/**
 * Groups are set only by comments; PE_HTTP_PREPAREASYNC_TIME_OUT, PE_HTTP_BUFFER_TIME_OUT and
 * PE_HTTP_OTHERS are system player errors despite the HTTP prefix.
 */
public enum PlayerErrorInfo {

    /** 未知错误 */
    PE_INFO_UNKNOW,
    /** 不支持的播放内核 */
    PE_PLAYER_UNSUPPORT,

    // HTTP 返回的错误码
    /** FFPlayer : 连接重置 */
    PE_HTTP_1_CONNECT_RESET,
    /** FFPlayer : 访问超时 */
    PE_HTTP_2_CONNECT_TIMEOUT,
    /** FFPlayer : 打开失败 */
    PE_HTTP_10_OPEN_ERROR,
    /** FFPlayer : 规定时间内, demux出来的数据包小于最小数据包OR 解码出现错误 */
    PE_HTTP_20_DEMUXER_TIMEOUT,
    /** FFPlayer : 视频切片跳转失败 */
    PE_HTTP_25_SLICE_READ_ERROR,
    /** FFPlayer : IO 错误 */
    PE_HTTP_30_IO_ERROR,


    /** http 错误 continue */
    PE_HTTP_100_CONTINUE,

    /** Moved Permanently */
    PE_HTTP_301_MOVED_PERMANENTLY,

    /** Found */
    PE_HTTP_302_FOUND,

    /** Not Modified */
    PE_HTTP_304_NOT_MODIFIED,

    /** Temporary Redirect */
    PE_HTTP_307_TEMPORARY_REDIRECT,


    /** Bad Request */
    PE_HTTP_400_BAD_REQUEST,

    /** Unauthorized */
    PE_HTTP_401_UNAUTHORIZED,

    /** Forbidden */
    PE_HTTP_403_FORBIDDEN,

    /** Not Found */
    PE_HTTP_404_NOT_FOUND,

    /** Gone */
    PE_HTTP_410_GONE,

    /** Internal Server Error */
    PE_HTTP_500_INTERNAL_SERVER_ERROR,

    /** Not Implemented */
    PE_HTTP_501_NOT_IMPLEMENTED,
    /** SystemPlayer : MediaPlayer.prepareAsync异常 */
    PE_HTTP_PREPAREASYNC_TIME_OUT,
    /** SystemPlayer : 卡顿超时 */
    PE_HTTP_BUFFER_TIME_OUT,
    /** SystemPlayer : 其它错误 */
    PE_HTTP_OTHERS,


    // 播放打开错误
    /** FFPlayer : 未知错误 */
    PE_OPEN_UNKNOW,
    /** FFPlayer : 视频格式错误 */
    PE_OPEN_VIDEO_FORMAT_ERROR,
    /** FFPlayer : 数据读取错误(不是HTTP返回的错误码) */
    PE_OPEN_DATA_READ_ERROR,
    /** FFPlayer : 数据读取超时(不是HTTP返回的错误码) */
    PE_OPEN_DATA_READ_TIMEOUT,
    /** FFPlayer : Can not find audio & video stream */
    PE_OPEN_NO_DATA,
    /** FFPlayer : 系统原因 */
    PE_OPEN_HARDWARE_ERROR,
    /** 硬解 : 播放时提示,视频流不存在 */
    PE_OPEN_HW_VIDEO_STREAM_NO_EXIST,
    /** 硬解 : 播放时提示,硬解码错误 */
    PE_OPEN_HW_DECODER_ERROR,
    /** 硬解 : 播放时提示,硬解码不支持的解码类型 */
    PE_OPEN_HW_DECODE_TYPE_NO_SUPPORT,
    /** 硬解 : 播放时提示,硬解开启失败 */
    PE_OPEN_HW_OPEN_HARDWARD_FAILED,
    /** 硬解 : 播放时提示,硬解码器不存在  */
    PE_OPEN_HW_HARDWARE_DECODER_NO_EXIST,
    /** PlayerLib : DNA错误 */
    PE_OPEN_DNA_ERROR
}
