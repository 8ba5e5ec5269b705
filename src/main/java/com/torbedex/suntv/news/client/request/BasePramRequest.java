/*
 * Generic over the body type; a caller sets one of the two fields and leaves the other null.
 */
package com.torbedex.suntv.news.client.request;

/**
 * The envelope every JSON request is sent in: {"request": {...}}, or {"Member": {...}} for the
 * registration request.
 */
public class BasePramRequest<T> {
	public T request;
	public T Member;
}
