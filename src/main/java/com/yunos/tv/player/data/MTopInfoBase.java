/*
 * Subclasses supply the parsing and data access; this base only carries the error slot.
 */
package com.yunos.tv.player.data;

import com.yunos.tv.player.error.IMediaError;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * Base of the MTop play-info answers: parsed from the response JSON, with the error set when the
 * request or the authorization failed.
 */
public abstract class MTopInfoBase implements IMediaMTopInfo, Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Transient, so the error is dropped on serialization and reads as null after deserialization.
     */
    protected transient IMediaError mMediaError;

    @Override
    public IMediaError getErrorInfo() {
        return mMediaError;
    }

    /**
     * DataRequester sets this on failure; setting it does not clear data already parsed.
     */
    public void setMediaError(IMediaError mediaError) {
        mMediaError = mediaError;
    }

    public abstract boolean isDataEmpty();

    public abstract JSONObject convertToJSObject();

    public abstract void parseFromJson(String json) throws JSONException;

    public abstract Object getDataResult();
}
