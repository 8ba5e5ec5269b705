/*
 * Lists the two request methods of the http layer, GET and POST.
 */
package com.zalmefen.ad.http.async;

public enum HttpMethod {
    GET, POST
}
