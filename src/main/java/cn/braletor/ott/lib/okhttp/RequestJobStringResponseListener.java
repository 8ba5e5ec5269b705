package cn.braletor.ott.lib.okhttp;

/**
 * Result of a request job as the answer text.
 */
public interface RequestJobStringResponseListener extends RequestJobResponseListener<String> {
}
