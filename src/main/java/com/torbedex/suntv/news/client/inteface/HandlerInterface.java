/*
 * Lets a component hand out an android.os.Handler for posting work to it.
 */
package com.torbedex.suntv.news.client.inteface;

import android.os.Handler;

public interface HandlerInterface {
	public Handler getHandler();
}
