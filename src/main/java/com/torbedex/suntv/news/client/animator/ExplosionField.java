/*
 * Makes a view that covers the whole activity content area, added on top of it.
 */
package com.torbedex.suntv.news.client.animator;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * A transparent view laid over the whole window, on which exploding views are drawn. Only
 * attaching it is used by the client.
 */
public class ExplosionField extends View {
	public ExplosionField(Context context) {
		super(context);
	}

	/**
	 * Added as the last child of the content frame with MATCH_PARENT in both directions, so it
	 * draws above the existing views. The view is returned so the caller can keep or remove it.
	 */
	public static ExplosionField attach2Window(Activity activity) {
		ViewGroup rootView = (ViewGroup) activity.findViewById(Window_ID_ANDROID_CONTENT);
		ExplosionField explosionField = new ExplosionField(activity);
		rootView.addView(explosionField, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		return explosionField;
	}

	/**
	 * An alias of Window.ID_ANDROID_CONTENT, the id of the activity's content frame.
	 */
	private static final int Window_ID_ANDROID_CONTENT = android.view.Window.ID_ANDROID_CONTENT;
}
