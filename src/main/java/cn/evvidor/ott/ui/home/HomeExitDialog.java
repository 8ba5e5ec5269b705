/*
 * Shows an exit confirmation dialog over a background bitmap that the caller supplies, and styles
 * it by `App.appType`. `onCreate` inflates the views, sets the variant's defaults and wires the
 * two buttons, then calls `update`, which overrides the text, logo and QR code from shared
 * preferences. The OK button ends the app and the cancel button only dismisses the dialog. The
 * background bitmap can be set before or after the dialog is created. It is released on back press
 * or stop.
 */
package cn.evvidor.ott.ui.home;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.evvidor.ott.App;
import cn.evvidor.ott.bean.AppType;
import cn.evvidor.ott.lib.UmengHelper;
import cn.evvidor.ott.ui.base.BaseActivity;
import cn.evvidor.ott.utils.ApolloUtils;
import cn.evvidor.ott.utils.DisplayUtils;
import cn.evvidor.ott.utils.ImageUtils;
import cn.evvidor.ott.utils.SharePrefUtils;
import cn.evvidor.ott.utils.Utils;
import cn.evvidor.ott.utils.ZxingHandler;

import com.umeng.analytics.MobclickAgent;

public class HomeExitDialog extends Dialog implements View.OnFocusChangeListener{
	
	private ImageView bgImg;
	/**
	 * Background bitmap handed in by `setBackImage`. On back press or stop it is passed to
	 * `Utils.recylceBitmap` and set to null, so the caller should not keep using it after that.
	 */
	private Bitmap bm;
	private Context context;
	private ImageView coverImg;
	private View ok;
	private View canel;
	
	private ImageView qrcode;
	private ImageView logo;
	private TextView desc;
	private TextView qrText;
	
	
	public HomeExitDialog(Context context) {
		super(context, R.style.exitDialog);
		this.context = context;
	}
	
	/**
	 * Before `onCreate` has run, `bgImg` is still null and the bitmap is only stored; `onCreate`
	 * applies it later. After that it is shown at once.
	 */
	public void setBackImage(Bitmap bm){
		this.bm = bm;
		if(bgImg != null){
			bgImg.setImageBitmap(this.bm);
		}
	}

	/**
	 * Must run after `onCreate`, because `desc`, `logo` and `qrcode` are null until then. An empty
	 * preference value leaves the view as `onCreate` set it.
	 */
	public void update(){
		String descString = SharePrefUtils
				.getString("home_exit_logo_text", "");
		if (!TextUtils.isEmpty(descString)) {
			// The regex matches a literal backslash followed by `n`. A stored value like `a\nb`
			// with a real backslash becomes two lines.
			desc.setText(descString.replaceAll("\\\\n", "\n"));
		}

		String fid = SharePrefUtils.getString("home_exit_logo_fid", "");
		if (!TextUtils.isEmpty(fid)) {
			ApolloUtils.getImageFetcher().loadImage(fid, logo,
					R.drawable.home_exit_logo);
		}

		String appUrl = SharePrefUtils.getString(
				"mobile_app_download_qrcode", "");
		if (!TextUtils.isEmpty(appUrl)) {

			// Builds the QR code at 390 units scaled for hdpi, with a centre icon. If the result
			// is null, the QR code image set in `onCreate` stays.
			Bitmap bitmap = ZxingHandler.createQRImage(appUrl,
					DisplayUtils.getPxOnHDpi(390),
					DisplayUtils.getPxOnHDpi(390), BitmapFactory
							.decodeResource(context.getResources(),
									R.drawable.qrcode_center_icon));
			if (bitmap != null) {
				qrcode.setImageBitmap(bitmap);
			}

		}
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);
		// Set before `setContentView`, so the dialog's window uses this animation style.
		this.getWindow().setWindowAnimations(R.style.exitDialogStyle);
		this.setContentView(R.layout.home_exit_layout);
		coverImg = (ImageView)this.findViewById(R.id.exit_cover);
		ok = this.findViewById(R.id.exit_ok);
		canel = this.findViewById(R.id.exit_cancel);
		qrcode = (ImageView) findViewById(R.id.exit_qrcode);
		logo = (ImageView) findViewById(R.id.exit_logo);
		bgImg = (ImageView)this.findViewById(R.id.bg);
		desc = (TextView)findViewById(R.id.exit_text);
		qrText = (TextView)findViewById(R.id.exit_qrcode_text);
		
		
		// Applies a bitmap given through `setBackImage` before the views existed.
		if(bm != null){
			bgImg.setImageBitmap(bm);
		}
		// The `chan` variant replaces the logo, QR code, button backgrounds and texts. The `else`
		// branch sets only the logo and QR code.
		if(App.appType == AppType.chan){
			coverImg.setBackgroundColor(context.getResources().getColor(R.color.chan_home_exit_dialog_cover_color));
			RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) logo.getLayoutParams();
			rp.width = DisplayUtils.getPxAdaptValueBaseOnHDpi(394);
			// With `is_xiaomi_channel`, the logo, `desc` and `ok` all move to the same 760-unit
			// left margin, and the QR code and its caption are hidden.
			if(App.is_xiaomi_channel){
				rp.leftMargin = DisplayUtils.getPxAdaptValueBaseOnHDpi(760);
			}
			logo.setLayoutParams(rp);
			logo.setImageResource(R.drawable.exit_logo_chan);
			qrcode.setImageBitmap(ImageUtils.ReadBitmapById(context, R.drawable.qrcode__for_chan));
			qrcode.setBackgroundResource(R.drawable.settings_feedback_qrcode_chan);
			qrText.setText(context.getResources().getString(R.string.home_exit_app_download_text_chan));
			
			ok.setBackground(context.getResources().getDrawable(R.drawable.chan_home_exit_btn_selector));
			canel.setBackground(context.getResources().getDrawable(R.drawable.chan_home_exit_btn_selector));
			((TextView)ok).setText(context.getResources().getString(R.string.home_exit_cancel_text_chan));
			
			desc.setText(context.getResources().getString(R.string.home_exit_desc_text_chan));
		
			if (App.is_xiaomi_channel) {
				qrcode.setVisibility(View.GONE);
				qrText.setVisibility(View.GONE);
				RelativeLayout.LayoutParams rp2 = (RelativeLayout.LayoutParams) desc.getLayoutParams();
				rp2.leftMargin = DisplayUtils.getPxAdaptValueBaseOnHDpi(760);
				desc.setLayoutParams(rp2);
								
				RelativeLayout.LayoutParams rp3 = (RelativeLayout.LayoutParams) ok.getLayoutParams();
				rp3.leftMargin = DisplayUtils.getPxAdaptValueBaseOnHDpi(760);
				ok.setLayoutParams(rp3);
			}

		}else{
			logo.setImageResource(R.drawable.home_exit_logo);
			qrcode.setImageBitmap(ImageUtils.ReadBitmapById(context, R.drawable.qrcode_545));
		}
		// Both listeners point to `onFocusChange` below, which does nothing.
		ok.setOnFocusChangeListener(this);
		canel.setOnFocusChangeListener(this);
		ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The click is reported, then the dialog closes and the activity finishes. The
				// cast requires the dialog to be built with a `BaseActivity` context, otherwise it
				// throws `ClassCastException`. `finishAllActivity` then closes the rest of the
				// app's activities.
				UmengHelper.onExitBtnClick(context);
				MobclickAgent.onKillProcess(context);
				dismiss();
				((BaseActivity)context).finish();
				App.getAppManager().finishAllActivity();
			}
		});
		
		canel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UmengHelper.onGoonBtnClick(context);
				dismiss();
				
			}
		});
		// Runs last so that stored preference values win over the defaults set above.
		update();
	
	}

	
	@Override
	public void onBackPressed() {
		// Dismisses the dialog instead of calling `super`, then releases the background bitmap.
		dismiss();
		if(this.bm != null){
			Utils.recylceBitmap(bm);
			bm = null;
		}
		
	}
	
	@Override
	protected void onStop() {
	    
	    super.onStop();
	    // The `isRecycled` check skips a bitmap that was already recycled elsewhere.
	    if(bm != null && !bm.isRecycled()){
	        Utils.recylceBitmap(bm);
	        bm = null;
	    }
	    
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		
	}
}
