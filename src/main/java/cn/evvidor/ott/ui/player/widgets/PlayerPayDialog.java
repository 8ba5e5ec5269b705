/*
 * Shows a payment prompt with a title and two buttons, whose texts are string resource ids given
 * to the constructor. onCreate inflates the layout and forwards clicks to
 * PayDialogBtnClickCallback: 1 for the left button, 2 for the right.
 */
package cn.evvidor.ott.ui.player.widgets;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.evvidor.ott.ui.widgets.CButton;
import cn.evvidor.ott.ui.widgets.CDialog;

public class PlayerPayDialog extends CDialog {
    private CButton btn1;
    private CButton btn2;
    private TextView tvTitle;
    /**
     * String resource ids, applied through setText(int) in onCreate.
     */
    private int title, leftBtn, rightBtn;
    private PayDialogBtnClickCallback callback;

    public PlayerPayDialog(Context context, int theme, int title, int leftBtn, int rightBtn, PayDialogBtnClickCallback payDialogBtnClickCallback) {
        super(context, theme);
        this.title = title;
        this.leftBtn = leftBtn;
        this.rightBtn = rightBtn;
        this.callback = payDialogBtnClickCallback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.player_pay_dialog_layout);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        btn1 = (CButton) findViewById(R.id.btn_pay_l);
        btn2 = (CButton) findViewById(R.id.btn_pay_r);
        tvTitle.setText(title);
        btn1.setText(leftBtn);
        btn2.setText(rightBtn);
        // Clicks only report to the callback. The dialog does not dismiss itself, so the caller
        // decides when to close it.
        btn1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                callback.btnClick(1);
            }
        });
        btn2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                callback.btnClick(2);
            }
        });
    }

    public interface PayDialogBtnClickCallback {

        public void btnClick(int pos);

    }
}
