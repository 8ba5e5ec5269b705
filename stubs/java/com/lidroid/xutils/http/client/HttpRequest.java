// Stand-in for the xUtils library (com.lidroid.xutils), which is not served by Maven: the request methods.
package com.lidroid.xutils.http.client;

public class HttpRequest {
    public enum HttpMethod {
        /**
         * Only GET and POST here, where xUtils also offers PUT, DELETE, HEAD and others.
         */
        GET, POST
    }
}
