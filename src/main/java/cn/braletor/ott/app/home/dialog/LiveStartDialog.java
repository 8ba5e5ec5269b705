/*
 * Builds a fixed-size centered confirmation dialog that shows a formatted prompt containing the
 * builder's text, with confirm and cancel buttons. Confirm calls the given listener's start()
 * before dismissing, and cancel only dismisses. The dialog closes itself ten seconds after it is
 * built.
 */
package cn.braletor.ott.app.home.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.braletor.ott.lib.DimenUtils;
import cn.braletor.ott.lib.utils.ImageUtils;

public class LiveStartDialog extends Dialog {

    public LiveStartDialog(Context context) {
        super(context);
    }

    public LiveStartDialog(Context context, int theme) {
        super(context, theme);
    }


    public static class LiveStartDialogBuilder {

        private Context context;
        private ImageView bgImage;
        private TextView nameText;
        private Button sureButton, cancelButton;
        /**
         * Defaults to an empty string, so the prompt is formatted with nothing inserted when
         * setText is never called.
         */
        private String text = "";

        public LiveStartDialogBuilder(Context context) {
            this.context = context;
        }

        public LiveStartDialogBuilder setText(String text) {
            this.text = text;
            return this;
        }

        /**
         * Returns the configured dialog without calling show() on it, so the caller must show it;
         * the ten-second timer starts here, not when the dialog appears.
         */
        public LiveStartDialog show(Context context, final RemindLiveListener listener) {
            @SuppressLint("InflateParams")
            View layout = LayoutInflater.from(context).inflate(R.layout.live_start_dialog, null);
            final LiveStartDialog dialog = new LiveStartDialog(context, R.style.ConfirmDialog);
            dialog.setContentView(layout);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            window.setGravity(Gravity.CENTER);
            params.width = DimenUtils.scaleSize(800);
            params.height = DimenUtils.scaleSize(365);
            window.setAttributes(params);
            bgImage = (ImageView) layout.findViewById(R.id.bg);
            nameText = (TextView) layout.findViewById(R.id.name);
            sureButton = (Button) layout.findViewById(R.id.sure);
            cancelButton = (Button) layout.findViewById(R.id.cancel);
            sureButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.start();
                    }
                    dialog.dismiss();
                }
            });


            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // The bitmap is decoded only to read its height and is recycled right after. For
            // example, a height of 424 gives 424 * 50 / 212 = 100, and each margin becomes -2 *
            // scaleHeight(100).
            Bitmap bitmap = ImageUtils.decodeResourceBitmap(context,R.drawable.pop_bg);
            //将给定的padding值按照长和宽做相应的调整，调整到与图片比例一致
            int paddingTemp = bitmap.getHeight()*50/212;
            int padding = -DimenUtils.scaleHeight(paddingTemp)*2;
            bitmap.recycle();
            // Negative margins let the background image extend past the layout's edges on all four
            // sides.
            RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams)bgImage.getLayoutParams();
            rlp.leftMargin = padding;
            rlp.rightMargin = padding;
            rlp.topMargin = padding;
            rlp.bottomMargin = padding;
            bgImage.setLayoutParams(rlp);

            nameText.setText(String.format(context.getResources().getString(R.string.live_start_text), text));
            // dismiss automatically after 10 seconds
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The isShowing check means a dialog already closed by a button, or never
                    // shown, is not dismissed a second time.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }, 10 * 1000);


            return dialog;
        }

    }

    public interface RemindLiveListener {
        void start();
    }

}
