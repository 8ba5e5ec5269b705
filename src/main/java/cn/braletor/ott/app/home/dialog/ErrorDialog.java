/*
 * Shows an error message, plus an error code when one is given, in a dialog that ignores outside
 * touches. Both the confirm button and the back key finish the hosting activity, not just the
 * dialog, so the context passed in must be an Activity, and a BaseActivity for the button path.
 * The text views are filled in onCreate from the ErrorBean given to the constructor.
 */
package cn.braletor.ott.app.home.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.braletor.ott.app.home.bean.ErrorBean;
import cn.braletor.ott.lib.base.BaseActivity;
import cn.braletor.ott.lib.wigdets.BaseDialog;

public class ErrorDialog extends BaseDialog {
    private ErrorBean errorBean;
    private TextView msgText, codeText;
    private Context context;
    private Button sureButton;

    public ErrorDialog(Context context, ErrorBean errorBean) {
        super(context, R.style.NoneDialog);
        this.context = context;
        this.errorBean = errorBean;
        // Outside taps are ignored, so the only ways out are the button and back, and both end the
        // activity.
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_error_dialog);
        msgText = (TextView) findViewById(R.id.error_msg);
        codeText = (TextView) findViewById(R.id.error_code);
        sureButton = (Button) findViewById(R.id.sureBtn);
        sureButton.setOnClickListener(sureClickListener);
        if (errorBean != null) {
            msgText.setText(errorBean.getErrorMsg());
            // Integer.MIN_VALUE means there is no code, and the code view is removed from the
            // layout. Any other value is appended to the prefix; for example 404 gives "错误码:404".
            if(errorBean.getErrorCode() == Integer.MIN_VALUE) {
                codeText.setVisibility(View.GONE);
            } else {
                codeText.setText("错误码:" + errorBean.getErrorCode());
            }
        }
    }

    /**
     * The cast makes a context that is not a BaseActivity fail here with a ClassCastException.
     */
    private View.OnClickListener sureClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
         ((BaseActivity)context).finish();
        }
    };


    @Override
    public void onBackPressed() {
        ((Activity)context).finish();
    }
}
