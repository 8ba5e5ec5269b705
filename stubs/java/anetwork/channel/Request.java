// Stand-in for Alibaba's network library (anetwork.channel) request interface: only the members
// the m3u8 proxy calls. No request is sent through it.
package anetwork.channel;

public interface Request {
    void addHeader(String name, String value);
}
