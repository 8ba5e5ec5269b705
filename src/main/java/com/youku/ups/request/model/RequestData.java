/*
 * Plain holder for an outgoing request's URL, header map and identifier.
 */
package com.youku.ups.request.model;

import java.util.Map;

public class RequestData {
    public Map<String, String> headers;

    public String url;

    public String id;
}
