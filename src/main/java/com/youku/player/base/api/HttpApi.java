package com.youku.player.base.api;

import com.youku.player.base.api.exception.ParseException;
import com.youku.player.base.api.exception.PlayerException;
import com.youku.player.base.api.exception.SecurityException;

import java.io.IOException;

/**
 * Sends the player SDK's requests.
 */
public interface HttpApi {
    /**
     * GETs url and reads the answer with requestParam (null: the answer is dropped, null is
     * returned).
     */
    <T> T doHttpRequest(String url, RequestParam<T> requestParam)
            throws ParseException, SecurityException, PlayerException, IOException;
}
