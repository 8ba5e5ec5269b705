/*
 * Holds a method name and body pair, both public and mutable.
 */
package com.norveren.repack.sdk;

public class QueueNode {
    public String method;
    public String body;
    public QueueNode(String _method, String _body) {
        this.method = _method;
        this.body = _body;
    }
}
