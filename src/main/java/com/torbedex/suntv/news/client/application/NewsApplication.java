/*
 * Stores a static context handed in before onCreate, and uses it to set the screen size and start
 * the image loader once. It only holds that context for later use by getContext.
 */
package com.torbedex.suntv.news.client.application;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The news client's application object. Inside the app it is not the process's Application:
 * NewsActivity (the news main screen) builds it by hand, sets the static context first, then calls onCreate.
 */
public class NewsApplication extends Application {
	/**
	 * Shared by every caller of getContext(), and null until setContext is called.
	 */
	private static Context mContext;

	public static Context getContext() {
		return mContext;
	}

	public static void setContext(Context context) {
		mContext = context;
	}

	@Override
	public void onCreate() {
		// super.onCreate is not called: this object is never attached as the process's Application.
		Context context = getContext();
		// With no context set, onCreate does nothing.
		if (context != null) {
			Gloable.getInstance().init(context);
			// The isInited check stops a second init when onCreate runs again, for example when
			// the activity is created anew.
			if (!ImageLoader.getInstance().isInited()) {
				ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
			}
		}
	}
}
