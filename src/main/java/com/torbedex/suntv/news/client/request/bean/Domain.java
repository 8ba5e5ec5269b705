/*
 * Pairs a name with its url; all three fields are public, and id, unlike the other two, has no
 * getter or setter.
 */
package com.torbedex.suntv.news.client.request.bean;

/** One service domain handed out by the dispatch answer; kept in the client's database. */
public class Domain {
	public int id;
	public String name;
	public String url;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
