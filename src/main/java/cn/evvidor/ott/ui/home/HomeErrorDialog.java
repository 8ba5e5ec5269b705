/*
 * Shows a non-cancellable error dialog with the message and, when present, the code from an
 * ErrorBean; confirming or pressing back finishes the host activity.
 */
package cn.evvidor.ott.ui.home;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.evvidor.ott.bean.ErrorBean;
import cn.evvidor.ott.ui.base.BaseActivity;
import cn.evvidor.ott.ui.widgets.CDialog;

import com.umeng.analytics.MobclickAgent;

public class HomeErrorDialog extends CDialog {
	private TextView errorMsg;
	private TextView errorCode;
	private Button sureBtn;
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Ends the Umeng analytics session before finishing; context must be a BaseActivity
			// for the cast.
			MobclickAgent.onKillProcess(context);
			((BaseActivity) context).finish();
		}
	};
	private Context context;
	private ErrorBean errorBean;
	public HomeErrorDialog(Context context , ErrorBean bean) {
		super(context, R.style.NoneDialog);
		this.context = context;
		errorBean = bean;
		// Touches outside do not close it, leaving only the button and back.
		setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.home_error_dialog);
		
		errorMsg = (TextView) findViewById(R.id.error_msg);
		errorCode = (TextView) findViewById(R.id.error_code);
		sureBtn = (Button) findViewById(R.id.sureBtn);
		sureBtn.setOnClickListener(onClickListener);
		
		if(errorBean != null){
			errorMsg.setText(errorBean.getErrorMsg());
			// Integer.MIN_VALUE marks a bean without a code, so that line is hidden instead of
			// showing the number.
			if(errorBean.getErrorCode() == Integer.MIN_VALUE){
				errorCode.setVisibility(View.GONE);
			}else{
				errorCode.setText("错误码:" + errorBean.getErrorCode());
			}
		}
		
	}
	
	@Override
	public void onBackPressed() {
		((Activity) context).finish();
	}
}
