// Stand-in for Alibaba's network library request entity: keeps the URL and headers it is given.
package anetwork.channel.entity;

import anetwork.channel.Request;

import java.util.LinkedHashMap;
import java.util.Map;

public class RequestImpl implements Request {
    private final String url;
    private final Map<String, String> headers = new LinkedHashMap<String, String>();

    public RequestImpl(String url) {
        this.url = url;
    }

    @Override
    public void addHeader(String name, String value) {
        headers.put(name, value);
    }
}
