/*
 * Base for media top-info results: it stores one IMediaError, set through setMediaError and
 * returned by getErrorInfo, and leaves parsing and result storage to subclasses.
 */
package com.yunos.tv.player.top;

import com.yunos.tv.player.data.IMediaMTopInfo;
import com.yunos.tv.player.error.IMediaError;

import java.io.Serializable;

public abstract class TopInfoBase implements IMediaMTopInfo, Serializable {

    IMediaError mMediaError;

    @Override
    public IMediaError getErrorInfo() {
        return mMediaError;
    }

    public void setMediaError(IMediaError me) {
        mMediaError = me;
    }

    public abstract void parseFromJson(String source);
    public abstract void setDataResult(Object object);
}
