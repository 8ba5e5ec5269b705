/*
 * Sends one form-encoded POST off the main thread and hands the reply body to a listener. The
 * caller passes the name-value pairs to the constructor, sets a listener, then runs the task.
 * doInBackground builds a client with one-minute connect and read timeouts and posts the pairs as
 * UTF-8 to the obtainVerification path, under the host named by the chan.auth.host system
 * property. It returns the body only on status 200. onPostExecute then gives that body to the
 * listener, or null when the status was anything else or an exception was thrown.
 */
package cn.belrafen.cinema.https;

import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

public class HttpRequestAsyncTask extends AsyncTask<Void, Void, String> implements
        ApplicationConstant {

    private String resultString;
    private OnCompleteListener onCompleteListener;
    /**
     * Both timeouts are in milliseconds, so a stalled connect or a silent socket fails after 60000
     * ms and ends in a null result.
     */
    private static final int REQUEST_TIME_OUT = 60000;
    private static final int RESPONSE_TIME_OUT = 60000;

    private ArrayList<BasicNameValuePair> localArrayList;

    public HttpRequestAsyncTask(ArrayList<BasicNameValuePair> localArrayList) {
        this.localArrayList = localArrayList;
    }

    private HttpClient buildHttpClient() {
        HttpClient httpclient = new DefaultHttpClient();
        httpclient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT,
                REQUEST_TIME_OUT);
        httpclient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, RESPONSE_TIME_OUT);

        return httpclient;
    }

    @Override
    protected String doInBackground(Void... params) {
        try {
            HttpClient hc = buildHttpClient();
            HttpPost httppost = new HttpPost(System.getProperty("chan.auth.host", "http://auth.example:8080/")
                    + "AuthServers/AuthenticationServers/obtainVerification");
            // 添加参数
            httppost.setEntity(new UrlEncodedFormEntity(localArrayList, CHARSET_UTF8));

            HttpResponse response = hc.execute(httppost);

            int status = response.getStatusLine().getStatusCode();

            // A non-200 reply is not read; aborting the request frees its connection before null
            // is returned.
            if (status != 200) {

                Log.i("HTTP", "getStatusCode=" + response.getStatusLine().getStatusCode());
                // 断开连接
                if (httppost != null) {
                    httppost.abort();
                }
                return null;
            }

            HttpEntity responseEntity = response.getEntity();

            // The body is kept in a field as well as returned, and onPostExecute reads the field
            // when result is non-null, so both hold the same text.
            resultString = EntityUtils.toString(responseEntity, CHARSET_UTF8);

            return resultString;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public OnCompleteListener getOnCompleteListener() {
        return onCompleteListener;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        // If no listener is set by the time the task finishes, the result is dropped.
        if (onCompleteListener != null) {
            if (result == null) {
                onCompleteListener.onComplete(null);
            } else {

                onCompleteListener.onComplete(resultString);
            }

        }
    }

    @Override
    protected void onPreExecute() {

        super.onPreExecute();
    }

    public void setOnCompleteListener(OnCompleteListener onCompleteListener) {
        this.onCompleteListener = onCompleteListener;
    }

    public interface OnCompleteListener<T> {
        void onComplete(String resultString);
    }
}
