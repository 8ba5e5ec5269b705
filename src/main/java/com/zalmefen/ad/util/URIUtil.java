package com.zalmefen.ad.util;

import android.annotation.TargetApi;
import android.os.Build;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * URL相关模块工具类
 */
public class URIUtil {

    /**
     * 获取URL中QueryString  所有的参数列表<param name,value>
     * 这里param项没有排除重复项
     *
     * @param url 例如：http://ad.example/?t69zkm0k&cId=69751&album=69751&tips=ac%3Dhe#xx=yy
     * @return
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    static public Map<String, String> getAllQueryParameters(String url) {
        // Keeps first-seen order so rebuilt links list parameters as they appeared; a repeated
        // name keeps its first position but the last value.
        Map<String, String> paramsMap = new LinkedHashMap<String, String>();
        if (!TextUtils.isEmpty(url) && url.indexOf('?') != -1 && !url.endsWith("?")) {
            // 取出query string
            String queryString = url.split("[?]")[1].split("#")[0];
            if (queryString != null) {
                String paramSegments[] = queryString.split("[&]");
                String nv[];

                for (String paramString : paramSegments) {
                    if (!TextUtils.isEmpty(paramString)) {
                        // Split at the first '=' only, so a value holding '=' is kept whole; a
                        // bare name maps to an empty string.
                        nv = paramString.split("[=]", 2);
                        if (nv != null && nv.length >= 1) {
                            paramsMap.put(nv[0], (nv.length > 1) ? nv[1] : "");
                        }
                    }
                }
            }
        }
        return paramsMap;
    }

    /**
     * 获取不含QueryString的地址
     *
     * @param url 例如：http://ad.example/?t69zkm0k&cId=69751&album=69751&tips=ac%3Dhe#xx=yy
     * @return
     */
    static public String getBaseURL(String url) {
        if (isHttpProtocol(url) || isHttpsProtocol(url)) {
            // Non-http links come back unchanged, so addParameters then appends a second '?' to
            // them.
            return url.split("\\?")[0];
        }
        return url;

    }

    /**
     * 为链接添加单个参数 <key,value>
     *
     * @param url        例如：http://ad.example/?t69zkm0k&cId=69751&album=69751&tips=ac%3Dhe#xx=yy<br>
     * @param key        <key>
     * @param value      <value>
     * @param ignoreDiff 如果为true，则使用新的值覆盖已有的同名参数；否则保留原有的值。<br>
     * @return <br>
     * 例如 url=http://ad.example/?cId=1234<br>
     * param = <"cId","xyz"><br>
     * ignoreDiff = true<br>
     * 返回结果：http://ad.example/?cId=xyz<br>
     * <p>
     * 例如 url=http://ad.example/?cId=1234<br>
     * param = <"cId","xyz"><br>
     * ignoreDiff = false<br>
     * 返回结果：http://ad.example/?cId=1234<br>
     * <p>
     * 如果url为空，或者key为空的话，返回url传入值
     */
    static public String addParameter(String url, String key, String value, Boolean ignoreDiff) {
        if (url != null && key != null) {
            Map<String, String> param = new HashMap<String, String>();
            param.put(key, value);
            url = addParameters(url, param, ignoreDiff);
        }
        return url;
    }

    /**
     * 对传入字符串进行utf-8编码
     *
     * @param str
     * @return utf-8编码后的字符串
     */
    public static String encodeUrl(String str) {
        String result = "";
        if (str != null && str.length() != 0) {
            try {
                result = URLEncoder.encode(str, "UTF-8");
            } catch (UnsupportedEncodingException e) {
            } catch (NullPointerException e) {
            }

        }
        return result;
    }

    /**
     * 为链接添加多个参数
     *
     * @param url        例如：http://ad.example/?t69zkm0k&cId=69751&album=69751&tips=ac%3Dhe#xx=yy<br>
     * @param param      <param name, param value>
     * @param ignoreDiff 如果为true，则同名的参数使用新的值覆盖；否则保留原有的值。<br>
     * @return <br>
     * 例如 url=http://ad.example/?cId=1234<br>
     * param = <"cId","xyz"><br>
     * ignoreDiff = true<br>
     * 返回结果：http://ad.example/?cId=xyz<br>
     * <p>
     * * 例如 url=http://ad.example/?cId=1234<br>
     * param = <"cId","xyz"><br>
     * ignoreDiff = false<br>
     * 返回结果：http://ad.example/?cId=1234<br>
     * <p>
     * 如果url为空，或者param为空的话，返回url传入值
     */
    static public String addParameters(String url, Map<String, String> param, Boolean ignoreDiff) {
        if (url != null && param != null) {
            StringBuilder sb = new StringBuilder();
            sb.append(getBaseURL(url)).append("?");
            String key = null;
            Map<String, String> queryParam = getAllQueryParameters(url);
            // Unboxing means a null ignoreDiff throws.
            if (ignoreDiff) {
                queryParam.putAll(param);
            } else {
                for (String k : param.keySet()) {
                    if (!queryParam.containsKey(k)) {
                        queryParam.put(k, param.get(k));
                    }
                }
            }
            Iterator<String> it = queryParam.keySet().iterator();
            while (it.hasNext()) {
                key = it.next();
                if (key != null) {
                    // Values are written as given, with no encoding.
                    sb.append(key).append("=").append(queryParam.get(key));
                    if (it.hasNext()) {
                        sb.append("&");
                    }
                }
            }
            url = sb.toString(); // 覆盖
        }
        return url;
    }

    /**
     * 产测HTTP协议
     *
     * @param url
     * @return Boolean
     */
    static public Boolean isHttpProtocol(String url) {
        return isXProtocol(url, "http:");
    }

    /**
     * 产测HTTPS协议
     *
     * @param url
     * @return Boolean
     */
    static public Boolean isHttpsProtocol(String url) {
        return isXProtocol(url, "https:");
    }

    /**
     * 产测File协议
     *
     * @param url
     * @return Boolean
     */
    static public Boolean isFileProtocol(String url) {
        return isXProtocol(url, "file:");
    }


    /**
     * 检测是否是指定的协议 <br>
     *
     * @param url      传入的URL
     * @param protocol 如http:
     * @return true表示是该协议;false表示不是该协议
     */
    static public Boolean isXProtocol(String url, String protocol) {
        if (url != null) {
            // Case and surrounding spaces are ignored; the protocol text must be lower case to
            // match.
            url = url.trim().toLowerCase(Locale.getDefault());
        }
        return (url != null && url.indexOf(protocol) == 0);
    }

    /**
     * 提取链接中的文件名
     *
     * @param url
     * @return
     */
    static public String getFileName(String url) {
        // An unparsable link gives an empty name; a link with no path throws.
        String fileName = "";
        try {
            URI uri = new URI(url);
            // file path of url
            String path = uri.getPath();
            // filename in path
            fileName = path.substring(path.lastIndexOf('/') + 1, path.length());
        } catch (URISyntaxException e) {
        }
        return fileName;
    }


    static public String getFixedString(String url) {
        if (url == null) {
            return null;
        }
        URL uri = null;
        try {
            uri = new URL(url);
            // Rebuilding through URI quotes characters that the plain string left raw, such as
            // spaces.
            URI fixuri = new URI(uri.getProtocol(), uri.getAuthority(), uri.getPath(), uri.getQuery(), uri.getRef());
            return fixuri.toString();

        } catch (MalformedURLException e) {
        } catch (URISyntaxException e) {
        }
        return null;
    }

    static public Boolean isValidURL(String url) {
        return getFixedString(url) != null;

    }

    /**
     * http://ad.example/234.jpg?v=1.2 -->jpg
     *
     * @param url
     * @return
     */
    static public String getUrlSuffix(String url) {
        String suffix = "";
        if (url != null && !url.isEmpty() && !url.equals("null")) {
            int last = url.lastIndexOf("/");
            suffix = url.substring(last + 1);
            if (suffix.indexOf("?") != -1) {
                // Takes the part after the first dot of the last path segment, so a name with no
                // dot throws and "a.tar.gz" gives "tar".
                suffix = suffix.split("\\?")[0].split("\\.")[1].toLowerCase();
            } else {
                suffix = suffix.split("\\.")[1].toLowerCase();
            }
        }

        return suffix;
    }
}
