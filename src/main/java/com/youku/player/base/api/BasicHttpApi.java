/*
 * Runs one GET and records what came back on the request's RequestParam. The url is checked, the
 * user agent and optional cookie header are set, and the whole body is read as UTF-8 text. Status,
 * text, final url after redirects and collected cookies are stored before the status is judged, so
 * callers can still read them when a non-200 status throws. Only a 200 answer goes on to the
 * validator and then the parser.
 */
package com.youku.player.base.api;

import com.youku.player.base.api.exception.ParseException;
import com.youku.player.base.api.exception.PlayerException;
import com.youku.player.base.api.exception.SecurityException;
import com.youku.player.base.logger.LG;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.protocol.HttpClientContext;
import org.apache.http.util.EntityUtils;

import java.io.IOException;
import java.net.URI;
import java.util.List;

/**
 * GET requests with the app's user agent: sends the request's cookie when asked, keeps the
 * answer's cookies and text on the request, checks the answer and reads it.
 */
public class BasicHttpApi extends AbstractHttpApi {
    private static final String TAG = "BasicHttpApi";
    private final HttpClient httpClient;
    private final String userAgent;

    public BasicHttpApi(HttpClient httpClient, String userAgent) {
        this.httpClient = httpClient;
        this.userAgent = userAgent;
    }

    @Override
    public <T> T doHttpRequest(String url, RequestParam<T> requestParam)
            throws ParseException, SecurityException, PlayerException, IOException {
        // An empty or null url fails at once with code 0, before any network use.
        if (url == null || url.length() == 0) {
            throw new PlayerException("empty url");
        }
        HttpGet get = new HttpGet(url);
        if (userAgent != null && userAgent.length() > 0) {
            get.setHeader("User-Agent", userAgent);
        }
        if (requestParam != null && requestParam.isSetCookie && requestParam.requestCookie != null
                && requestParam.requestCookie.length() > 0) {
            get.setHeader("Cookie", requestParam.requestCookie);
        }
        // A fresh context per call records only the redirects this request followed.
        HttpClientContext context = HttpClientContext.create();
        HttpResponse response = httpClient.execute(get, context);
        int status = response.getStatusLine().getStatusCode();
        // The body is read in full here even when requestParam is null and the answer is thrown
        // away; a response without an entity counts as empty text.
        String content = response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), "UTF-8");
        LG.d(TAG, "doHttpRequest " + url + " status " + status);
        if (requestParam == null) {
            return null;
        }
        requestParam.statusCode = status;
        requestParam.entryContent = content;
        // The last redirect location is the url that finally answered; with no redirect, baseURL
        // keeps whatever the caller set.
        List<URI> redirects = context.getRedirectLocations();
        if (redirects != null && !redirects.isEmpty()) {
            requestParam.baseURL = redirects.get(redirects.size() - 1).toString();
        }
        if (requestParam.isUpdateCookie) {
            StringBuilder cookies = new StringBuilder();
            for (Header h : response.getHeaders("Set-Cookie")) {
                String v = h.getValue();
                int semi = v.indexOf(';');
                // Only each header's leading name=value pair is kept, each closed by a semicolon:
                // headers "a=1; Path=/" and "b=2" give "a=1;b=2;".
                cookies.append(semi < 0 ? v : v.substring(0, semi)).append(';');
            }
            // With no Set-Cookie headers the previous responseCookie stays, unless isCoverCookie
            // asks for it to be replaced by the empty string.
            if (cookies.length() > 0 || requestParam.isCoverCookie) {
                requestParam.responseCookie = cookies.toString();
            }
        }
        // Any final status other than 200, other 2xx codes included, throws with that status as
        // the exception's code.
        if (status != 200) {
            throw new PlayerException(status, "http status " + status + " for " + url);
        }
        // Validation runs only when it is both asked for and a validator is present; a refusal
        // throws SecurityException.
        if (requestParam.needValidate && requestParam.validator != null) {
            requestParam.validator.validate(status, content);
        }
        try {
            // With no parser the call succeeds and returns null; a parser's JSONException becomes
            // a ParseException that keeps it as the cause.
            return requestParam.parser == null ? null : requestParam.parser.parse(content);
        } catch (org.json.JSONException e) {
            throw new ParseException(e.getMessage(), e);
        }
    }
}
