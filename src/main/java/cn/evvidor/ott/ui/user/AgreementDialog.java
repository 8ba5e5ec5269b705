/*
 * Loads an agreement title and body from the server and shows them in a dialog over an optional
 * blurred bitmap. onCreate sets up the views and then starts the request. The response callback
 * parses the JSON into the desc and title fields and posts a message. The handler then copies
 * those fields into the text views, so the views are written only inside handleMessage.
 */
package cn.evvidor.ott.ui.user;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.evvidor.ott.App;
import cn.evvidor.ott.jni.HttpResponseListener;
import cn.evvidor.ott.lib.HttpRequest;
import cn.evvidor.ott.utils.Lg;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dialog that loads and shows the payment agreement text.
 */
public class AgreementDialog extends Dialog {
	
	private static final String TAG = "AgreementDialog";
	
	private Bitmap blurBitmap;
	
	private TextView tvTitle;
	private TextView tvContent;
	
	private String desc;
	private String title;

	public AgreementDialog(Context context, Bitmap bitmap, int theme) {
		super(context, theme);
		blurBitmap = bitmap;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_dialog_agreement);

		
		ImageView blur_bg = (ImageView)findViewById(R.id.blur_bg);
		if (blurBitmap != null) {
			blur_bg.setImageBitmap(blurBitmap);
		}
	
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvContent = (TextView) findViewById(R.id.tv_content);
		// The request starts only after both text views are found, because the handler that the
		// response triggers writes into them.
		getPaymentGreement();
	}
	
	private void getPaymentGreement(){
		HttpRequest.getInstance().excute("getPaymentGreement", App.epgUrl, new HttpResponseListener() {
			
			@Override
			public void onSuccess(String response) {
				if (response == null) {
					Lg.e(TAG, "getPaymentGreement response is null .");
					handler.sendEmptyMessage(HANDLE_DATA_EMPTY);
				}else{
					try {
						// Both keys are read with getString, which throws when a key is missing. A
						// missing DESC leaves desc null and ends on the empty path. A missing name
						// after a good DESC leaves title null, so the title view keeps its layout
						// text.
						desc = new JSONObject(response).getString("DESC");
						title = new JSONObject(response).getString("name");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if(desc ==null){
						Lg.e(TAG, "getPaymentGreement parseObject response result is null,response is invalid.");
						handler.sendEmptyMessage(HANDLE_DATA_EMPTY);
					}else {
						handler.sendEmptyMessage(HANDLE_DATA_SUCCESS);
					}
				}
			}
			
			@Override
			public void onError(String error) {
				// Errors are only logged and no message is posted, so the dialog keeps what the
				// layout shows.
				Lg.e(TAG, "getPaymentGreement , onError --> " + (TextUtils.isEmpty(error)?"invalid":error));
			}
			
		});
	}
	
	private final int HANDLE_DATA_EMPTY = 0x7D0;
	private final int HANDLE_DATA_SUCCESS = 0x7D1;
	
	/**
	 * Returning false lets the Handler's own handleMessage run as well, which does nothing here.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			if (msg != null) {
				switch (msg.what) {
				// The empty case leaves both views unchanged.
				case HANDLE_DATA_EMPTY: {
				
				}
					break;
				case HANDLE_DATA_SUCCESS: {
					tvContent.setText(desc);
					if(title != null){
						tvTitle.setText(title);
					}
				}
					break;
				default:
					break;
				}
			}
			return false;
		}
	});

}
