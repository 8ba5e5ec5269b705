/*
 * Public fields named like the JSON keys, so a serializer writes them as they stand.
 */
package com.torbedex.suntv.news.client.request.bean;

/** Body of the dispatch (ServiceAIP) request: identifies the box and the software. */
public class AIPRequest {
	public String sn;
	public String software_code;
	public String software_version;
	public String system_version;
	public String language;
}
