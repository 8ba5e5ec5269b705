/*
 * Outcome callback for the request managers: onFinish carries a result Bundle, onFail an error
 * message.
 */
package com.torbedex.suntv.news.client.inteface;

import android.os.Bundle;

public interface CompleteListner {
	public void onFinish(Bundle bundle);

	public void onFail(String msg);
}
