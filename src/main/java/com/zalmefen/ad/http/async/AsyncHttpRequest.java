/*
 * Runs one HTTP GET or POST as a background task and reports the outcome to an IResponseHandler
 * through the task callbacks. onPreExecute calls onStart; doInBackground fills an
 * AsyncHttpResponse through setData and closes the request in a finally block; onPostExecute turns
 * that response into onTimeout, onFailure or onSuccess and then onFinished. Cancellation calls
 * onCancelled and then onFinished instead. setTimeout and setCan302 change the request built in
 * the constructor, so they must be called before execute.
 */
package com.zalmefen.ad.http.async;

import java.io.IOException;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.util.List;
import java.util.Map;

public class AsyncHttpRequest extends AsyncTask<Void, Integer, AsyncHttpResponse> {
    private HttpMethod method;
    private String url;
    private RequestParams params;
    private String userAgent;
    private Map<String, List<Object>> headers;
    private IResponseHandler handler;
    private HttpRequest req;



    public AsyncHttpRequest (HttpMethod method, String url, RequestParams params, String userAgent, Map<String, List<Object>> headers, IResponseHandler handler) {
        this.method = method;
        this.url = url;
        this.params = params;
        this.userAgent = userAgent;
        this.headers = headers;
        this.handler = handler;
        // Only POST and GET produce a request object; any other method leaves req null.
        if (method == HttpMethod.POST) {
            req = new HttpPostRequest(url);
        } else if (method == HttpMethod.GET) {
            req = new HttpGetRequest(url);
        }
    }

    /**
     * Parameters, user agent and headers are all applied before the status code is read, and the
     * headers from the connection are copied into the response along with the body.
     */
    private void setData(HttpRequest req, AsyncHttpResponse resp) throws MalformedURLException, IOException, SocketTimeoutException {
        req.setParameters(params);
        req.setUserAgent(userAgent);
        req.setHeaders(headers);
        int statusCode = req.getResponseCode();
        resp.setStatusCode(statusCode);
        resp.setHeaders(req.getConnection().getHeaderFields());
        // A status of 300 or above is recorded as a Throwable whose message is the code, so 404
        // becomes "404" and onPostExecute takes the failure path, while the body is still stored.
        if (statusCode >= 300) {
            resp.setThrowable(new Throwable(statusCode + ""));
        }
        resp.setResponse(req.getResponseBody());
    }

    public void setTimeout(int timeout) {
        req.setConnectTimeout(timeout);
    }

    public void setCan302(boolean can302) {
        req.setCan302(can302);
    }

    @Override
    protected AsyncHttpResponse doInBackground(Void... params) {
        AsyncHttpResponse resp = new AsyncHttpResponse();
        try {
            setData(req, resp);
        } catch (MalformedURLException e) {
            resp.setThrowable(e);
        } catch (SocketTimeoutException e) {
            resp.setThrowable(e);
        } catch (ConnectException e) {
            resp.setThrowable(e);
        } catch (IOException e) {
            resp.setThrowable(e);
        } finally {
            req.close();
        }
        return resp;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        if (handler != null) {
            handler.onCancelled();
            handler.onFinished();
        }
    }

    @Override
    protected void onPostExecute(AsyncHttpResponse result) {
        super.onPostExecute(result);
        if (handler != null) {
            if (result.getThrowable() != null) {
                // A refused connection is treated like a socket timeout, so the handler gets
                // onTimeout and never onFailure for either case.
                if (result.getThrowable() instanceof SocketTimeoutException || result.getThrowable() instanceof ConnectException) {
                    handler.onTimeout();
                } else {
                    if (result != null) {
                        // The status stays null when the failure came before a status was read,
                        // for example a malformed URL, and -1 is passed to onFailure then.
                        if (result.getStatusCode() != null) {
                            handler.onFailure(result.getStatusCode(), result.getHeaders(), result.getResponse(), result.getThrowable());
                        } else {
                            handler.onFailure(-1, result.getHeaders(), result.getResponse(), result.getThrowable());
                        }
                    }
                }
            } else {
                // Reached only when there was no exception and the status was below 300.
                handler.onSuccess(result.getStatusCode(), result.getHeaders(), result.getResponse());
            }
            // Runs after each of the three outcomes, so onFinished always follows onTimeout,
            // onFailure or onSuccess.
            handler.onFinished();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (handler != null) {
            handler.onStart();
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        if (handler != null) {
        }
    }
}
