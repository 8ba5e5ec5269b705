/*
 * Plain holder pairing an integer id with a subject kept as a single string.
 */
package com.torbedex.suntv.news.client.bean;

public class SubjectJson {
	public int id;
	public String subjectJson;
}
