/*
 * Builds a dialog that shows the filter_dialog layout in a fixed-size window pinned to the bottom
 * of the screen. Builder.build inflates the layout, creates the dialog with FilterDialogStyle,
 * sets the window's size, gravity and animation through its layout attributes, and then installs
 * the content view. The two constructors only pass the context and optional theme to Dialog.
 */
package cn.braletor.ott.app.list;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.evvidor.chan.R;
import cn.braletor.ott.lib.DimenUtils;

public class FilterDialog extends Dialog {
    public FilterDialog(Context context) {
        super(context);
    }

    public FilterDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public FilterDialog build() {
            View view = LayoutInflater.from(context).inflate(R.layout.filter_dialog, null);
            final FilterDialog dialog = new FilterDialog(context, R.style.FilterDialogStyle);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            // Width and height go through DimenUtils.scaleSize, so 800 and 380 are passed to the
            // scaler rather than used as raw pixel sizes.
            params.width = DimenUtils.scaleSize(800);
            params.height = DimenUtils.scaleSize(380);
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
            window.setWindowAnimations(R.style.exitDialogStyle);

            dialog.setContentView(view);

            return dialog;
        }
    }
}
