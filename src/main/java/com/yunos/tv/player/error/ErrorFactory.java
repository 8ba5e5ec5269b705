/*
 * Builds IMediaError values. Each method fills a new MediaErrorHolder with the media type and
 * error type, then attaches an ErrorDetail made by the matching ErrorDetail.createErrorDetail
 * overload, so the media type decides the detail subclass. The methods differ only in where the
 * code and message come from (an ErrorCodes value, or raw numbers and text) and in which of extra,
 * cause and reason they pass on. None sets MediaEnvInfo, so it stays null unless a caller calls
 * setMediaEnvInfo on the result.
 */
package com.yunos.tv.player.error;

import com.yunos.tv.player.data.MediaType;

public class ErrorFactory {

    /**
     * Code and message come from errorCodes, which must not be null, and extra keeps the -1
     * default.
     */
    public static IMediaError createError(MediaType mediaType, ErrorType errorType,
                                          ErrorCodes errorCodes) {
        IMediaError error = null;
        MediaErrorHolder holder = new MediaErrorHolder();
        holder.setMediaType(mediaType);
        holder.setErrorType(errorType);
        holder.setErrorDetail(ErrorDetail.createErrorDetail(mediaType,
                errorCodes.getCode(), errorCodes.getMessage()));
        error = holder;
        return error;
    }

    /**
     * Same as createError, but with a caller-given extra in place of -1.
     */
    public static IMediaError createErrorWithExtra(MediaType mediaType, ErrorType errorType,
                                                   ErrorCodes errorCodes, int extra) {
        IMediaError error = null;
        MediaErrorHolder holder = new MediaErrorHolder();
        holder.setMediaType(mediaType);
        holder.setErrorType(errorType);
        holder.setErrorDetail(ErrorDetail.createErrorDetail(mediaType,
                errorCodes.getCode(), extra, errorCodes.getMessage()));
        error = holder;
        return error;
    }

    /**
     * The cause becomes the detail's Throwable cause, and errorReason stays empty.
     */
    public static IMediaError createErrorWithCause(MediaType mediaType, ErrorType errorType,
                                                   ErrorCodes errorCodes, int extra, Throwable cause) {
        IMediaError error = null;
        MediaErrorHolder holder = new MediaErrorHolder();
        holder.setMediaType(mediaType);
        holder.setErrorType(errorType);
        holder.setErrorDetail(ErrorDetail.createErrorDetail(mediaType,
                errorCodes.getCode(), extra, errorCodes.getMessage(), cause));
        error = holder;
        return error;
    }

    /**
     * what becomes the code; with no message given, getErrorMsg on the result returns the empty
     * default.
     */
    public static IMediaError createErrorWithCodes(MediaType mediaType, ErrorType errorType,
                                                   int what, int extra) {
        IMediaError error = null;
        MediaErrorHolder holder = new MediaErrorHolder();
        holder.setMediaType(mediaType);
        holder.setErrorType(errorType);
        holder.setErrorDetail(ErrorDetail.createErrorDetail(mediaType, what,
                extra));
        error = holder;
        return error;
    }

    /**
     * what becomes the code, and errorMessage is stored as given, even if it is null.
     */
    public static IMediaError createErrorWithMessage(MediaType mediaType, ErrorType errorType,
                                                     int what, int extra, String errorMessage) {
        IMediaError error = null;
        MediaErrorHolder holder = new MediaErrorHolder();
        holder.setMediaType(mediaType);
        holder.setErrorType(errorType);
        holder.setErrorDetail(ErrorDetail.createErrorDetail(mediaType, what,
                extra, errorMessage));
        error = holder;
        return error;
    }

    /**
     * The only variant that sets errorReason, which MediaErrorHolder.getErrorReason then returns.
     */
    public static IMediaError createErrorWithDetails(MediaType mediaType, ErrorType errorType,
                                                     int what, int extra, String errorMessage, Throwable original, String errorReason) {
        IMediaError error = null;
        MediaErrorHolder holder = new MediaErrorHolder();
        holder.setMediaType(mediaType);
        holder.setErrorType(errorType);
        holder.setErrorDetail(ErrorDetail.createErrorDetail(mediaType, what,
                extra, errorMessage, original, errorReason));
        error = holder;
        return error;
    }

}
