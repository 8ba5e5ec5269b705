/*
 * Notifies a subject detail view that the item at position took focus.
 */
package com.torbedex.suntv.news.client.inteface;

public interface ChangeSubjectDetailInterface {
	public void subjectItemFocuse(int position);
}
