// Stand-in for the TOP (Taobao Open Platform) client (com.taobao.api): posts the API call as a signed
// form to the gateway url it is given (the ad SDK's server setting, pointed at this machine) and
// hands back the raw JSON body; an "error_response" body makes an unsuccessful response.
package com.taobao.api;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

public class DefaultTaobaoClient {
    private final String serverUrl;
    private final String appKey;
    private final String appSecret;
    private final String format;
    private final int connectTimeout;
    private final int readTimeout;
    private boolean needEnableParser = true;
    private boolean ignoreSSLCheck;

    public DefaultTaobaoClient(String serverUrl, String appKey, String appSecret, String format, int connectTimeout,
            int readTimeout) {
        this.serverUrl = serverUrl;
        this.appKey = appKey;
        this.appSecret = appSecret;
        this.format = format;
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
    }

    public void setNeedEnableParser(boolean needEnableParser) {
        this.needEnableParser = needEnableParser;
    }

    /**
     * The flag is stored but never read, so post() opens the connection unchanged. TOP's client is
     * different: when this is set, it skips certificate checks for https.
     */
    public void setIgnoreSSLCheck(boolean ignoreSSLCheck) {
        this.ignoreSSLCheck = ignoreSSLCheck;
    }

    /**
     * This stub never calls request.check(), and it fills only the body and the error fields
     * whatever needEnableParser is set to. TOP's client is different: it checks the request before
     * sending it and answers a rule failure with an error response, and it parses the answer into
     * the response's typed fields.
     */
    public <T extends TaobaoResponse> T execute(TaobaoRequest<T> request) throws ApiException {
        Map<String, String> params = new TreeMap<String, String>(request.getTextParams());
        params.put("method", request.getApiMethodName());
        params.put("app_key", appKey);
        params.put("format", format);
        params.put("v", "2.0");
        params.put("sign_method", "md5");
        Long ts = request.getTimestamp();
        params.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new Date(ts != null ? ts : System.currentTimeMillis())));
        params.put("sign", sign(params));
        String body = post(params);
        T response;
        try {
            response = request.getResponseClass().newInstance();
        } catch (Exception e) {
            throw new ApiException(e);
        }
        response.setBody(body);
        try {
            JSONObject error = new JSONObject(body).optJSONObject("error_response");
            if (error != null) {
                response.setErrorCode(error.optString("code"));
                response.setMsg(error.optString("msg"));
                response.setSubCode(error.optString("sub_code"));
                response.setSubMsg(error.optString("sub_msg"));
            }
        } catch (Exception e) {
            throw new ApiException(e);
        }
        return response;
    }

    /** TOP's md5 signature: secret + sorted key/value pairs + secret, upper-case hex. */
    private String sign(Map<String, String> sorted) throws ApiException {
        StringBuilder sb = new StringBuilder(appSecret == null ? "" : appSecret);
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            if (e.getValue() != null && e.getValue().length() > 0) {
                sb.append(e.getKey()).append(e.getValue());
            }
        }
        sb.append(appSecret == null ? "" : appSecret);
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : md5) {
                hex.append(String.format("%02X", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new ApiException(e);
        }
    }

    private String post(Map<String, String> params) throws ApiException {
        HttpURLConnection conn = null;
        try {
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getValue() == null) {
                    continue;
                }
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
            conn = (HttpURLConnection) new URL(serverUrl).openConnection();
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
            OutputStream out = conn.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            int code = conn.getResponseCode();
            if (code >= 400) {
                throw new ApiException("HTTP " + code + " from " + serverUrl);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0;) {
                buf.write(b, 0, n);
            }
            in.close();
            return buf.toString("UTF-8");
        } catch (ApiException e) {
            throw e;
        } catch (Exception e) {
            throw new ApiException(e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private boolean useSimplifyJson;

    /** Asks the gateway for the simplified JSON form (no response wrapper). */
    public void setUseSimplifyJson(boolean useSimplifyJson) {
        // The flag is never read, so execute() sends no simplify parameter. TOP's client is
        // different: it adds that parameter to the request when this is set.
        this.useSimplifyJson = useSimplifyJson;
    }
}
