/*
 * Holds the HTTP request methods of the common module.
 */
package com.yunos.tv.common.http;

/**
 * HTTP constants of the common module.
 */
public class HttpConstant {
    public enum HttpMethod {
        GET, POST
    }
}
