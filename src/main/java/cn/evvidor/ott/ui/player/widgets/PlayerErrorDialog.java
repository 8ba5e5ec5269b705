/*
 * Shows a non-cancelable error dialog with a message, a QR code image and a cancel button, styled
 * by App.appType. onCreate inflates the layout, binds the views and picks the default QR image.
 * setCode and setDesc write into those views, so they take effect only after the dialog has been
 * created; before that, setDesc does nothing.
 */
package cn.evvidor.ott.ui.player.widgets;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.evvidor.ott.App;
import cn.evvidor.ott.bean.AppType;
import cn.evvidor.ott.ui.widgets.CDialog;
import cn.evvidor.ott.ui.widgets.CTextView;
import cn.evvidor.ott.utils.ApolloUtils;
import cn.evvidor.ott.utils.DisplayUtils;

import com.bumptech.glide.Glide;

public class PlayerErrorDialog extends CDialog {
	private static final String TAG = "PlayerErrorDialog";
	private ImageView imgBg, qrcode;
	private CTextView canel;
	private Context context;
	private TextView qrcodeText,desc;
	private String codeFid;


	private Handler handler;

	public PlayerErrorDialog(Context context) {
		super(context, R.style.exitDialog);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.player_error_dialog_layout);
		imgBg = (ImageView) findViewById(R.id.player_error_bg);
		canel = (CTextView) findViewById(R.id.player_error_cancel);
		qrcode = (ImageView) findViewById(R.id.player_error_qrcode);
		qrcodeText = (TextView)findViewById(R.id.player_error_qrcode_text);
		desc = (TextView)findViewById(R.id.player_error_text);

		// Glide loads the bundled default QR code for the app type; setCode may replace it later.
		if (App.appType == AppType.chan){
			Glide.with(context).load(R.drawable.qrcode__for_chan).into(qrcode);
		}else {
			Glide.with(context).load(R.drawable.haokan_qrcode).into(qrcode);
		}

		if (App.appType == AppType.chan){
			imgBg.setImageResource(R.color.brong);
			qrcode.setBackgroundResource(R.drawable.settings_feedback_qrcode_chan);
			canel.setTextColor(0xff582201);
			canel.setBackgroundResource(R.drawable.chan_detail_btn_selector);
			// For the Xiaomi channel the QR code and its caption are hidden, and the description's
			// left margin is set to 800 base units, scaled.
			if (App.is_xiaomi_channel){
				qrcode.setVisibility(View.GONE);
				qrcodeText.setVisibility(View.GONE);
				RelativeLayout.LayoutParams params= (RelativeLayout.LayoutParams)desc.getLayoutParams();
				params.leftMargin = DisplayUtils.getPxAdaptValueBaseOnHDpi(800);
				desc.setLayoutParams(params);
			}
		}

		canel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});
		// For chan, focus turns the text white and losing focus restores 0xff582201, the color set
		// above; other app types keep their color.
		canel.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (App.appType == AppType.chan){
					if (hasFocus){
						((CTextView)v).setTextColor(0xffffffff);
					}else {
						((CTextView)v).setTextColor(0xff582201);
					}
				}
			}
		});

		// The back key and outside taps do not dismiss it; in this class only the cancel button
		// calls dismiss.
		setCancelable(false);

	}

	/**
	 * 设置二维码图片
	 */
	public void setCode(String fid){
		this.codeFid = fid;
		// An empty or null fid leaves the current image; otherwise the image is fetched with the
		// app's default QR code as the placeholder. qrcode must already be bound, so call this
		// after onCreate.
		if (!TextUtils.isEmpty(fid)){
			if (App.appType == AppType.chan){
				ApolloUtils.getImageFetcher().loadImage(fid, qrcode, R.drawable.qrcode__for_chan);
			}else {
				ApolloUtils.getImageFetcher().loadImage(fid, qrcode, R.drawable.haokan_qrcode);
			}
		}
	}

	/**
	 * 设置说明文字
	 */
	public void setDesc(String ds,String content,int type){
		if (null != desc){
			// Empty content leaves the current text unchanged, whatever ds is.
			if (!TextUtils.isEmpty(content)){
				// Type 1 uses a fixed network-failure message with error code 110; otherwise ds is
				// followed by a line with the code, so ds "Playback failed" and content "404" give
				// two lines ending in （错误代码：404）.
				if (type == 1){
					desc.setText("出错了，网络连接失败，\n请检查网络设置后重试。\n错误代码：110");
				}else {
					desc.setText(ds+"\n（错误代码："+content+"）");
				}
			}
		}
	}
}
