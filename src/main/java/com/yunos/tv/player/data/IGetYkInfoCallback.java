package com.yunos.tv.player.data;

public interface IGetYkInfoCallback<T> {
    /**
     * @param success true if data is valid and retrieved
     * @param data result data if success
     */
    public void onGetInfoResult(boolean success, T data);
}
