/*
 * Static helpers that send GET requests through OkHttp. The params map is sent as request headers,
 * not as query parameters. Sync variants block the calling thread; on a non-2xx status they close
 * the body and throw an IOException whose cause is an HttpRequestFailReason holding the status
 * code. Async variants enqueue the call and report through callbacks. Bodies are gunzipped here
 * when Content-Encoding is gzip. When the installed AdDebugOptionReader reports debug, the URL and
 * full body are written through LongLog. A process-wide default client can be set once and read
 * back.
 */
package com.yunos.advert.sdk.util;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The Class HttpRequestManager used to execute http request. ALL these api should be called in background thread, except these described are not support.
 */
public class AdHttpRequestManager {

    /** The ok http client. */
    private static OkHttpClient okHttpClient = null;


    /** The Constant utf_str. */
    private static final String utf_str = "UTF-8";

    /**
     * The Interface HttpReaderCallback used to receive the Reader response data.
     */
    public static interface HttpReaderCallback {

        /**
         * On success callback.
         *
         * @param url the url of request.
         * @param reader the response Reader.
         * @throws IOException 
         */
        public void onSuccess(String url, Reader reader) throws IOException ;

        /**
         * On failure callback.
         *
         * @param url the url of request.
         * @param e the exception.
         */
        public void onFailure(String url, IOException e);
    }

    /**
     * The Interface HttpContentCallback used to receive the String response data.
     */
    public static interface HttpContentCallback {

        /**
         * On success callback.
         *
         * @param url the url of request.
         * @param content the content of response.
         * @throws IOException 
         */
        public void onSuccess(String url, String content) throws IOException ;

        /**
         * On failure callback.
         *
         * @param url the url of request.
         * @param e the exception.
         */
        public void onFailure(String url, IOException e);
    }
    
    /**
     * Carries the HTTP status code as the cause of the thrown or reported IOException. Callers get
     * it with e.getCause() and then getCode(). The constructor always overwrites the -1 default.
     */
    public static class HttpRequestFailReason extends Throwable{
        int mCode = -1;
        public HttpRequestFailReason(int code){
            mCode = code;
        }
        public int getCode(){
            return mCode;
        }
    }
    
    private static final String TAG = "OkHttp";
    
    private static AdDebugOptionReader debugReader;
    /**
     * A null reader is ignored, so an installed reader can be replaced but never removed.
     */
    public static void setDebug(AdDebugOptionReader reader){
        if(reader!=null){
            AdHttpRequestManager.debugReader = reader;
        }
    }
    /**
     * Returns false until a reader has been installed.
     */
    public static boolean isDebug(){
        if(debugReader!=null){
           return debugReader.isDebug(); 
        }
        return false;
    }
    
    /**
     * Returns the whole decoded body as a String. The body is closed in the finally block even if
     * decoding or logging throws.
     */
    public static String getHttpContentSync(OkHttpClient httpclient ,String urlstring, Map<String, String> params ) throws IOException{
        Request.Builder builder = new Request.Builder();
        if(params!=null){
            Headers requestbody = Headers.of(params);
            builder.headers(requestbody);
        }
        
        builder.url(urlstring);
        builder.get();
        Request request = builder.build();
        Response response = httpclient.newCall(request).execute();
        if(response.isSuccessful()){
          String buffer = null;
          try{
              String utf_str = "UTF-8";
              buffer = tryunzipHttpResponse(response, utf_str);
              if(isDebug()){
                  LongLog.d(TAG, "[DUMP] URL: " + urlstring);
                  LongLog.d(TAG, "[DUMP] RESPONSE: " + buffer);
              }
          }finally{
              response.body().close();
          }
          return buffer;
        }else{
            response.body().close();
            throw new IOException(response.message(),new HttpRequestFailReason(response.code()));
        }
    }

    /**
     * Sets the default okhttp client.
     *
     * @param client the new default ok http client
     */
    public static void setDefaultHttpClient( OkHttpClient client ){
        // Passing null leaves the client unset, so a later call can still succeed. Once a client
        // is stored, every further call throws, even with the same client.
        if(okHttpClient!=null){
            throw new IllegalArgumentException("default http client can only change once.");
        }
        okHttpClient = client;
    }

    /**
     * Gets the default http client.
     */
    public static OkHttpClient getDefaultHttpClient(){
        // Throws until setDefaultHttpClient has stored a non-null client.
        if(okHttpClient==null){
            throw new IllegalArgumentException("no okhttp client set.");
        }
        return okHttpClient;
    }

    /**
     * Get a reader InputStream with reading response stream by provided params.
     *@param httpclient okhttpclient.
     * @param urlstring the string url of reqeust.
     * @param params the map of request params.
     * @return the reader stream
     */
    public static Reader getHttpReaderSync( OkHttpClient httpclient, String urlstring, HashMap<String, String> params ) throws IOException{
        
        // The returned Reader holds the open response body, and the caller must close it. In debug
        // mode the body has already been fully read and closed, and an in-memory copy is returned
        // instead.
        Request.Builder builder = new Request.Builder();
        
        if(params!=null){
            Headers requestbody = Headers.of(params);
            builder.headers(requestbody);
        }
        
        builder.url(urlstring);
        builder.get();
        Request request = builder.build();
        Response response = httpclient.newCall(request).execute();
        if(response.isSuccessful()){
          Reader readerstream = tryunzipHttpResponseStream(response, utf_str);
          return isDebug() ? dumpReaderStream(urlstring, readerstream) : readerstream;
        }else{
            response.body().close();
            throw new IOException(response.message(),new HttpRequestFailReason(response.code()));
        }
    }
    
    
    /**
     * Returns the open Response only on success, so the caller is responsible for closing its
     * body.
     */
    public static Response getHttpResponseSync(OkHttpClient httpclient, String urlstring, HashMap<String, String> params) throws IOException{
        Request.Builder builder = new Request.Builder();
        
        if(params!=null){
            Headers requestbody = Headers.of(params);
            builder.headers(requestbody);
        }
        
        builder.url(urlstring);
        builder.get();
        Request request = builder.build();
        Response response = httpclient.newCall(request).execute();
        if(response.isSuccessful()){
            return response;
        }else{
            response.body().close();
            throw new IOException(response.message(),new HttpRequestFailReason(response.code()));
        }
        
        
    }
    
    @NonNull
    private static Reader dumpReaderStream(String urlstring,Reader stream2) throws IOException{
        Reader readerstream = stream2;
                final char[] buf = new char[1024];
                StringBuilder sb = new StringBuilder();
        while(true){
            int readlen = readerstream.read(buf, 0, buf.length);
            if(readlen<0){
                break;
            }else{
                sb.append(buf,0,readlen);
            }
        }
        readerstream.close();
        String dumpstring = sb.toString();
        LongLog.d(TAG, "[DUMP] URL: " + urlstring);
        LongLog.d(TAG, "[DUMP] RESPONSE: " + dumpstring);
        ByteArrayInputStream dumpstream = new ByteArrayInputStream(dumpstring.getBytes());
        readerstream = new InputStreamReader(dumpstream);
        return readerstream;
    }
    
    /**
     * Get a reader InputStream by provided params
     * NOTE: if fail, will call callback.onFailre.
     * @param httpclient httpclient to be used
     * @param urlstring the string url of reqeust.
     * @param params the hashmap of request params.
     * @param calback the calback to receive the reader stream.
     */
    public static void getHttpReaderAsync(OkHttpClient httpclient, final String urlstring, HashMap<String,String> params,final HttpReaderCallback calback){

        Request.Builder builder = new Request.Builder();
        
        if(params!=null){
            Headers requestbody = Headers.of(params);
            builder.headers(requestbody);
        }
        
        builder.url(urlstring);
        builder.get();
        Request request = builder.build();

        // OkHttp calls these methods on its own dispatcher thread, not the caller's. The URL
        // passed to the callback is OkHttp's parsed form of the request URL. The debug dump uses
        // urlstring as given.
        Callback restrue = new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                calback.onFailure(call.request().url().toString(), e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if(!response.isSuccessful()){
                    response.body().close();
                    calback.onFailure(call.request().url().toString(), new IOException(response.message(),new HttpRequestFailReason(response.code())));
                    return;
                }
                // The reader passed to onSuccess is not closed here, so the callback must close
                // it. An IOException thrown by onSuccess propagates out of onResponse.
                Reader readerstream = tryunzipHttpResponseStream(response, utf_str);
                Reader reader = isDebug() ? dumpReaderStream(urlstring, readerstream) : readerstream;
                calback.onSuccess(call.request().url().toString(), reader);
            }
        };

        httpclient.newCall(request).enqueue(restrue);
    }


    /**
     * Get a http content data with provided params
     * NOTE: if fail, will call callback.onFailre.
     * @param httpclient httpclient to be used
     * @param urlstring the string url of reqeust.
     * @param params the hashmap of request params.
     * @param calback the calback to receive the content data.
     */
    public static void getHttpContentAsync(OkHttpClient httpclient,final String urlstring, HashMap<String,String> params,final HttpContentCallback calback){

        Request.Builder builder = new Request.Builder();
        
        if(params!=null){
            Headers requestbody = Headers.of(params);
            builder.headers(requestbody);
        }
        
        builder.url(urlstring);
        builder.get();
        Request request = builder.build();

        Callback restrue = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                calback.onFailure(call.request().url().toString(), e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if(!response.isSuccessful()){
                    response.body().close();
                    calback.onFailure(call.request().url().toString(), new IOException(response.message(),new HttpRequestFailReason(response.code())));
                    return;
                }
                // The helper consumes and closes the body in both the gzip and plain cases, so the
                // callback gets a detached String.
                String content = tryunzipHttpResponse(response, utf_str);
                calback.onSuccess(call.request().url().toString(), content);
            }
        };

        httpclient.newCall(request).enqueue(restrue);
    }


    /**
     * Common json http header with Connection,Charset,Accept-Encoding .
     *
     * @return the hash map
     */
    public static HashMap<String, String> commonJsonHttpHeader() {
        // Setting Accept-Encoding explicitly stops OkHttp from decompressing transparently. The
        // tryunzip helpers exist for that case.
        HashMap<String, String> headers = new HashMap<String, String>();
        try {
            headers.put("Connection", "Keep-Alive");
            headers.put("Charset", "UTF-8");
            headers.put("Accept-Encoding", "gzip");
        } catch (Exception e) {
        }
        return headers;
    }

    /**
     * Try to unzip http response data with String.
     *
     * @param response the http response.
     * @param charset the charset of response.
     * @return the String response.
     * @throws IOException 
     */
    private static String tryunzipHttpResponse(Response response,
            String charset) throws IOException {
        final String contentEncoding = response.headers().get("Content-Encoding");
        // The header must equal "gzip" exactly. A value such as "GZIP" or "gzip, br" takes the
        // plain path. When OkHttp has already decompressed the body it removes this header, so the
        // plain path applies then too.
        if ((false == TextUtils.isEmpty(contentEncoding)) && TextUtils.equals(contentEncoding, "gzip")) {
            GZIPInputStream unzipstream = new GZIPInputStream(response.body().byteStream());
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];// 新建一个Buffer存储
            int len = -1;
            try {
                // Copies the body in 1024-byte chunks and decodes the text only once, after all
                // bytes are buffered. A multi-byte character split across two chunks is therefore
                // still decoded correctly.
                while (-1!=(len=unzipstream.read(buffer))) {
                    os.write(buffer, 0, len);
                }
                return new String(os.toByteArray(), charset);
            }finally{
                os.close();
                // Closing the GZIPInputStream also closes the underlying body stream.
                unzipstream.close();
            }
            
            
        } else {
            // Here the charset argument is not used. ResponseBody.string() decodes with the
            // Content-Type charset, or UTF-8 if none is given, and closes the body.
            return response.body().string();
        }
    }

    /**
     * Try to unzip http response data with Reader.
     *
     * @param response the http response.
     * @param charset the charset of response.
     * @return the Reader response.
     * @throws IOException 
     */
    public static Reader tryunzipHttpResponseStream(Response response,
            String charset) throws IOException {
        final String contentEncoding = response.headers().get("Content-Encoding");
        if ((false == TextUtils.isEmpty(contentEncoding)) && TextUtils.equals(contentEncoding, "gzip")) {
            GZIPInputStream unzipstream = new GZIPInputStream(response.body()
                    .byteStream());
            // The charset argument applies only to this gzip branch. The plain branch decodes
            // according to Content-Type. Closing the returned reader releases the body.
            return new InputStreamReader(unzipstream, charset);
        } else {
            return response.body().charStream();
        }
    }

    /**
     * Try to unzip http response data with InputStream.
     *
     * @param response the http response.
     * @param charset the charset of response.
     * @return the InputStream response.
     * @throws IOException 
     */
    public static InputStream tryunzipHttpResponseInputStream(Response response,
            String charset) throws IOException {
        final String contentEncoding =response.headers().get("Content-Encoding");
        if ((false == TextUtils.isEmpty(contentEncoding)) && TextUtils.equals(contentEncoding, "gzip")) {
            // The charset argument is not used here. The returned stream wraps the body, and
            // closing it releases the response.
            return new GZIPInputStream(response.body().byteStream());
        } else {
            return response.body().byteStream();
        }
    }
}
