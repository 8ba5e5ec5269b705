/*
 * Carries one request both ways. The caller sets the parser, validator and cookie switches, and
 * doHttpRequest writes back status, text, answer cookies and the final url. doHttpRequest takes
 * its url as an argument and only writes baseURL.
 */
package com.youku.player.base.api;

import com.youku.player.base.api.validator.Validator;
import com.youku.player.base.parser.Parser;

/**
 * One request of the player SDK: its url, how the answer is checked and read, its cookies, and
 * after the request the answer's text (entryContent) and the final url (baseURL, changed by
 * redirects).
 */
public class RequestParam<T> {
    public String baseURL;
    public final Parser<T> parser;
    public final Validator validator;
    /** Whether the answer is required to pass the validator. */
    public final boolean needValidate;
    public boolean isSetCookie;
    public boolean isUpdateCookie;
    /**
     * Lets an answer without cookies clear responseCookie to an empty string; read only when
     * isUpdateCookie is set.
     */
    public boolean isCoverCookie;
    public String requestCookie;
    public String responseCookie;
    public String entryContent;
    public int statusCode;

    public RequestParam(Parser<T> parser) {
        // No validator and needValidate false, so the answer is never checked before parsing.
        this(parser, null, false);
    }

    public RequestParam(Parser<T> parser, Validator validator, boolean needValidate) {
        this.parser = parser;
        this.validator = validator;
        this.needValidate = needValidate;
    }

    public RequestParam<T> setURL(String url) {
        this.baseURL = url;
        return this;
    }
}
