/*
 * Wraps the platform Dialog, passing each constructor's arguments to the superclass unchanged, and
 * adds a call that sizes the dialog's window from an activity's display.
 */
package cn.evvidor.ott.ui.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.WindowManager;

public class CDialog extends Dialog {

	public CDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public CDialog(Context context, int theme) {
		super(context, theme);
	}

	public CDialog(Context context) {
		super(context);
	}

	public void setWindowManager(Activity ac) {
		
		int widthPixels = ac.getWindowManager().getDefaultDisplay().getWidth();
		int heightPixels = ac.getWindowManager().getDefaultDisplay().getHeight();

		WindowManager.LayoutParams lp = getWindow().getAttributes();

		lp.width = widthPixels;
		// The window is made 100 pixels taller than the display, so a 1080-pixel display gives
		// 1180.
		lp.height = heightPixels+100;
		getWindow().setAttributes(lp);
	}

}
