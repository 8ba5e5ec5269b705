/*
 * Shows a yes/no dialog built from the dialog_confirm layout, with a message, a title and an
 * optional lead icon, and reports the choice to an OnSelectListener as SELECT_OK or SELECT_CANCEL.
 * Every constructor calls init, which installs the back-key hook and reads a margin. The views
 * exist only once onCreate runs on first show, so setters called earlier find null views and do
 * nothing. For that reason, text passed to a constructor is kept in content and applied in
 * onCreate.
 */
package com.torbedex.suntv.news.client.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbedex.suntv.news.client.activity.R;

public class ConfirmDialog extends AlertDialog{

	private Button okBtn,cancelBtn;
	private TextView showmessage,titleTxt;
	private ImageView leadimg;
	
	private OnSelectListener selis;
	
	private String content;
	
	public static final int SELECT_CANCEL = 0 , SELECT_OK = 1;
	
	private int  descTextMarginTop;// 当没有图标时，desc 的texviw 位置与其他不一样
	
	public ConfirmDialog(Context context,
			int theme) {
		super(context, theme);
		init(context);
	}
	public ConfirmDialog(Context context) {
		super(context);
		init(context);
	}

	public ConfirmDialog(Context context, String content) {
		super(context);
		this.content = content;
		init(context);
	}
	
	public ConfirmDialog(Context context, int theme, String content) {
		super(context, theme);
		this.content = content;
		init(context);
	}
	
	private void init(Context context){
		// The back key can cancel the dialog, but a touch outside it cannot.
		setCancelable(true);
		setCanceledOnTouchOutside(false);
		setOnKeyListener(new OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if(event.getAction()==KeyEvent.ACTION_DOWN&&keyCode==KeyEvent.KEYCODE_BACK){
					if(selis!=null){
						selis.onSelect(SELECT_CANCEL);
					}
				}
				// Returning false lets the dialog's own back handling run after the listener, so
				// back both reports SELECT_CANCEL and cancels the dialog.
				return false;
			}
		});
		// getDimension returns pixels as a float and the cast drops the fraction, so 12.6 becomes
		// 12.
		descTextMarginTop = (int) context.getResources().getDimension(R.dimen.dialog_confirm_when_hidden_icon_msg_text_margin_top);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_confirm);
		okBtn = (Button)findViewById(R.id.confirm_dialog_yes);
		cancelBtn = (Button)findViewById(R.id.confirm_dialog_no);
		showmessage = (TextView)findViewById(R.id.confirm_dialog_message);
		leadimg = (ImageView)findViewById(R.id.confirm_dialog_leadimg);
		titleTxt =  (TextView)findViewById(R.id.confirm_dialog_title);
		// Applies the constructor text now that showmessage exists; null content leaves the
		// layout's own text.
		setMessage(content);
		okBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The choice is reported before the dialog is dismissed.
				if(selis!=null){
					selis.onSelect(SELECT_OK);
				}
				dismiss();
			}
		});
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(selis!=null){
					selis.onSelect(SELECT_CANCEL);
				}
				dismiss();
			}
		});
		

	}
	
	/**
	 * @Description：设置弹窗的信息内容
	 */
	public void setMessage(String msg){
		if(msg!=null){
			if(showmessage!=null){
				showmessage.setText(msg);
			}
		}
	}
	
	/**
	 * @Description：设置弹窗的主题标题
	 */
	public void setTitle(String msg){
		if(msg!=null){
			if(titleTxt!=null){
				titleTxt.setText(msg);
			}
		}
	}
	
	public void setLeadImgRes(int imgRes){
			if(leadimg!=null){
				leadimg.setImageResource(imgRes);
			}
	}
	
	/**
	 * 隐藏图标
	 * */
	public void hiddenLeadImg(){
		// Does nothing until onCreate has found the views. The cast needs the message view to sit
		// in a LinearLayout, because its params are read as LinearLayout.LayoutParams.
		if(leadimg!=null){
			leadimg.setVisibility(View.GONE);
			LinearLayout.LayoutParams lay = (LinearLayout.LayoutParams) showmessage.getLayoutParams();
			lay.topMargin = descTextMarginTop;
			showmessage.setLayoutParams(lay);
		}
	}
	
	public void setOnSelectListener(OnSelectListener otselis){
		this.selis = otselis;
	}
	
	public static interface OnSelectListener{
		public void onSelect(int type);
	}
}
