/*
 * Shows a download QR code with a partly coloured caption. onCreate reads the stored download link
 * and builds the caption, colouring characters 4 through 14. onCreateView first sets a bundled QR
 * image. When a link is stored, it replaces that image with a code generated from the link with a
 * centre icon; if generation returns null, the bundled image stays.
 */
package cn.evvidor.ott.ui.setting;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.evvidor.ott.ui.base.BaseFragment;
import cn.evvidor.ott.ui.widgets.CFocusView;
import cn.evvidor.ott.utils.DisplayUtils;
import cn.evvidor.ott.utils.ImageUtils;
import cn.evvidor.ott.utils.Lg;
import cn.evvidor.ott.utils.SharePrefUtils;
import cn.evvidor.ott.utils.ZxingHandler;

public class AppDownLoadFragment extends BaseFragment{
	
    private final String TAG = "AppDownLoadFragment";
	
    private TextView textView;
    private ImageView qrImageView;
    private SpannableString spannableString;
    /**
     * Empty unless the preference holds a link; while empty, the bundled QR image is kept.
     */
    private String appUrl = "";
     
    
    public AppDownLoadFragment(CFocusView focusView) {
		super();
		this.focusView = focusView;
	}
	 
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	appUrl = SharePrefUtils.getString("mobile_app_download_qrcode","");
    	Lg.d(TAG,"appDownUrl : "+ appUrl);
        spannableString = new SpannableString(getResources().getString(R.string.app_download_text1));
    	// Covers indices 4 up to but not including 15. The exclusive flags mean text inserted at
    	// either edge stays uncoloured.
    	spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.app_download_text_color)),4,15,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.app_download_frag_layout, container,false);
		qrImageView = (ImageView) root.findViewById(R.id.qrcodeImg);
		textView = (TextView) root.findViewById(R.id.text1);
		qrImageView.setImageBitmap(ImageUtils.ReadBitmapById(getActivity(), R.drawable.qrcode_545));
		textView.setText(spannableString);
		if(!TextUtils.isEmpty(appUrl)){
			// Width and height come from the same value, so the generated code is square.
			Bitmap bitmap = ZxingHandler.createQRImage(appUrl, DisplayUtils.getPxOnHDpi(545),DisplayUtils.getPxOnHDpi(545), BitmapFactory.decodeResource(getResources(), R.drawable.qrcode_center_icon_110));
 			if(bitmap != null){
 				qrImageView.setImageBitmap(bitmap);
 			}
		}
		return root;
	}
	
	 @Override
	 public void onDestroy() {
	   	super.onDestroy();
	 }
	
}
