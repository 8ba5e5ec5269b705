/*
 * Sends blocking HTTP GET or POST requests with fixed headers and one-second connect and read
 * timeouts, and returns the response body as one string. Both methods log the request, read the
 * body line by line and close their streams in finally. Errors never propagate: the caller gets
 * the part of the body read before the failure, or an empty string. On the Android main thread the
 * platform raises NetworkOnMainThreadException, which the catch turns into an empty result.
 */
package com.norveren.repack.sdk;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

public class HttpUtil{
	
	/**
	 * params must already be URL-encoded query text, because it is appended after "?" unchanged;
	 * an empty params still leaves a trailing "?".
	 */
	public static String httpGet(String urlNameString, String params) {
        Log.i("TEA", urlNameString + "?" + params);
		String result = "";
		StringBuilder sb = null;
        BufferedReader in = null;
        try {
            String urlNameStr = urlNameString + "?" + params;
            URL realUrl = new URL(urlNameStr);
            URLConnection connection = realUrl.openConnection();
            connection.setRequestProperty("accept", "*/*");
            connection.setRequestProperty("connection", "Keep-Alive");
            connection.setRequestProperty("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");
            
            // Timeouts and request properties have to be set before connect(), because setting
            // request properties after connecting throws IllegalStateException.
            connection.setConnectTimeout(1000);
            connection.setReadTimeout(1000);
            connection.connect();
            // The response headers are only printed to standard output and have no effect on the
            // result.
            Map<String, List<String>> map = connection.getHeaderFields();
            for (String key : map.keySet()) {
                System.out.println(key + "--->" + map.get(key));
            }
            in = new BufferedReader(new InputStreamReader(
                    connection.getInputStream()));
            String line;
            sb = new StringBuilder();
            // readLine strips line terminators, so a body of "a\nb" comes back as "ab".
            while ((line = in.readLine()) != null) {
            	sb.append(line);
            }
            result = sb.toString();
        } catch (Exception e) {
            // sb is non-null only once the input stream has opened, so a read timeout partway
            // through the body returns the partial text instead of "".
            if (sb != null) {
                result = sb.toString();
            }
            System.out.println("发送GET请求出现异常！" + e);
            e.printStackTrace();
        }
        // 使用finally块来关闭输入流
        finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
	}

    	/**
    	 * Unlike httpGet, params go into the request body rather than the URL; the "?" form
    	 * appears only in the log line.
    	 */
    	public static String httpPost(String urlNameString, String params) {
        PrintWriter out = null;
        BufferedReader in = null;
        StringBuilder sb = null;
        Log.i("TEA", urlNameString + "?" + params);
        String result = "";
        try {
            URL realUrl = new URL(urlNameString);
            URLConnection conn = realUrl.openConnection();
            // 设置通用的请求属性
            conn.setRequestProperty("accept", "*/*");
            conn.setRequestProperty("connection", "Keep-Alive");
            conn.setRequestProperty("user-agent",
                    "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");
            
            //设置连接超时时间和读取超时时间
            conn.setConnectTimeout(1000);
            conn.setReadTimeout(1000);
            
            // Asking an HttpURLConnection for its output stream switches the method from GET to
            // POST. The body must be written and flushed before getInputStream sends the request
            // and reads the reply.
            conn.setDoOutput(true);
            conn.setDoInput(true);
            // 获取URLConnection对象对应的输出流
            out = new PrintWriter(conn.getOutputStream());
            // 发送请求参数
            out.print(params);
            // flush输出流的缓冲
            out.flush();

            in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            String line;
            sb = new StringBuilder();
            while ((line = in.readLine()) != null) {
                sb.append(line);
            }
            result = sb.toString();
        } catch (Exception e) {
            if (sb != null) {
                result = sb.toString();
            }
            System.out.println("发送 POST 请求出现异常！" + e);
            e.printStackTrace();
        }
        //使用finally块来关闭输出流、输入流
        finally{
            try{
                // The writer is closed before the reader; PrintWriter.close does not throw
                // IOException, so only closing the reader can reach this catch.
                if(out!=null){
                    out.close();
                }
                if(in!=null){
                    in.close();
                }
            }
            catch(IOException ex){
            	ex.printStackTrace();
            }
        }
        return result;
    }
	
}
