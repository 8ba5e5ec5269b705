/*
 * Read side of a service answer: error and emptiness can be tested apart from fetching the data
 * itself.
 */
package com.yunos.tv.player.data;

import com.yunos.tv.player.error.IMediaError;

import org.json.JSONObject;

/**
 * A play-info answer of the MTop/TOP services: its data (empty when the service gave none), the
 * data as JSON, and the error when the request failed.
 */
public interface IMediaMTopInfo {
    IMediaError getErrorInfo();

    boolean isDataEmpty();

    Object getDataResult();

    JSONObject convertToJSObject();
}
