/*
 * A full-screen dialog for deleting one message or clearing all of them. Builder.create inflates
 * the layout, wires both buttons to an onBtnClickListener and hands the delete button to the
 * dialog, which later lets callers toggle its focus and text color. Clearing takes two clicks: the
 * first relabels the clear button, hides the delete button and shows the tip, and the second calls
 * onClear. Every show restores the first state, and the menu key closes the dialog.
 */
package cn.evvidor.ott.ui.user;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.evvidor.ott.App;

public class MessageDeleDialog extends Dialog {

    /**
     * Set only through setDelButton, which create() calls; calling setDeleteFocusable before that
     * throws NullPointerException.
     */
    private Button delButton;

    public MessageDeleDialog(Context context) {
        super(context);
    }

    public MessageDeleDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Besides focus, this recolors the button: white while focusable and the user_ts_tv color
     * otherwise.
     */
    public void setDeleteFocusable(boolean focusable) {
        this.delButton.setFocusable(focusable);
        if(focusable){
            this.delButton.setTextColor(Color.parseColor("#ffffff"));
        }else{
            this.delButton.setTextColor(getContext().getResources().getColor(R.color.user_ts_tv));
        }
    }

    public void setDelButton(Button delButton) {
        this.delButton = delButton;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Checks the event's key code rather than the keyCode argument; a menu press closes the
        // dialog and the key still reaches the default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (isShowing()) {
                    dismiss();
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public static class Builder {
        private Context context;
        /**
         * Reassigned on each create(); the click and show listeners read these fields when they
         * fire, so they act on the views from the latest create() call.
         */
        private Button btnDelete, btnClear;
        private TextView tvTip;
        private String tipStr;
        private MessageDeleDialog.Builder.onBtnClickListener listener;
        /**
         * Applied to the delete button in create() without the color change that
         * MessageDeleDialog.setDeleteFocusable makes.
         */
        private boolean deleteFocusable = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setOnBtnClickListener(onBtnClickListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setTip(String tip) {
            this.tipStr = tip;
            return this;
        }

        public Builder setDeleteFocusable(boolean f) {
            this.deleteFocusable = f;
            return this;
        }

        /**
         * Options must be set before this call: without a listener neither button gets a click
         * handler, and a null tip keeps the layout's own text.
         */
        public MessageDeleDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final MessageDeleDialog dialog = new MessageDeleDialog(context,
                    R.style.NoneDialog2);
            View layout = inflater.inflate(R.layout.dialog_msg_dele, null);
            dialog.setContentView(layout);
            dialog.getWindow().setWindowAnimations(R.style.msg_animation);
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            // Sizes the window to the screen dimensions held in App.
            lp.width = App.ScreenWidth;
            lp.height = App.ScreenHeight;

            btnDelete = (Button) layout.findViewById(R.id.btn_delete);
            btnClear = (Button) layout.findViewById(R.id.btn_clear);
            tvTip = (TextView) layout.findViewById(R.id.tv_tip);
            if(tipStr != null){
                tvTip.setText(tipStr);
            }
            btnDelete.setFocusable(this.deleteFocusable);
            if (listener != null) {
                btnDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onDelete();
                    }
                });
                // The button label is the only state: after the first click it reads "确定清空", so
                // the next click goes to onClear.
                btnClear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // first click asks for confirmation, second click clears
                        if ("全部清空".equals(((Button) v).getText().toString())) {
                            btnClear.setText("确定清空");
                            btnDelete.setVisibility(View.INVISIBLE);
                            tvTip.setVisibility(View.VISIBLE);
                        } else {
                            listener.onClear();
                        }
                    }
                });
            }
            dialog.setDelButton(btnDelete);
            // Each time the dialog appears the confirmation step is undone, so a clear started
            // earlier has to be confirmed again.
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {

                @Override
                public void onShow(DialogInterface dialogInterface) {
                    tvTip.setVisibility(View.GONE);
                    btnDelete.setVisibility(View.VISIBLE);
                    btnClear.setText("全部清空");
                }
            });
            return dialog;
        }

        public interface onBtnClickListener {
            public void onDelete();

            public void onClear();
        }
    }
}
