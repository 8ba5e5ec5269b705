/*
 * A Dialog subclass that only passes on its two constructors, the second of which takes a theme
 * resource id.
 */
package cn.braletor.ott.lib.wigdets;

import android.app.Dialog;
import android.content.Context;

/**
 * Base of the app's full-screen dialogs.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, int theme) {
        super(context, theme);
    }
}
