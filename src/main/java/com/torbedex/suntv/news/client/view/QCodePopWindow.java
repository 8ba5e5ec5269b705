/*
 * Popup that shows a QR code for a share link. The link is built from the share code given to the
 * constructor, and the code image is generated locally from that link text. Its size comes from
 * dimension resources, and it is focusable and dismissed by touching outside it.
 */
package com.torbedex.suntv.news.client.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.lidroid.xutils.BitmapUtils;
import com.torbedex.suntv.news.client.activity.R;
import com.torbedex.suntv.news.client.xutils.CreateQRImage;

public class QCodePopWindow extends PopupWindow{
	private Activity context;

	private BitmapUtils bitmapUtils; 
	/**
	 * 二维码
	 */
	private ImageView qcode;
	/**
	 * 显示区域的宽高
	 */
	private int width,height;

	public QCodePopWindow(Activity context, String shareCode){
		super(context);
		// Must be set before addPopWindow, which reads it to build the link.
		shareTid = shareCode;
		addPopWindow(context); 
	}


	@SuppressLint("NewApi")
	public void addPopWindow(final Activity context) {

		this.context = context;
		bitmapUtils = new BitmapUtils(context);
		View view = LayoutInflater.from(context).inflate(R.layout.qcode_pop_layout, null);
		setContentView(view);	

		qcode = (ImageView) view.findViewById(R.id.qcode_img);
		width = (int) context.getResources().getDimension(R.dimen.qcode_width);
		height = (int) context.getResources().getDimension(R.dimen.qcode_height);

		// The popup takes the same width and height as the resource-defined QR area.
		setWidth(width);
		setHeight(height);
		setFocusable(true);
		setOutsideTouchable(true);
		setAnimationStyle(R.style.AnimationRight);

		String qcodeURL = "http://share.newsapp.example/hqsxnew/global/shareTopicsIndex?from=singlemessage&isappinstalled=0&code="+shareTid;

		String url = "http://qrcode.example/share/qrcode.php?size=4&url="+Base64.encodeToString(qcodeURL.getBytes(), Base64.DEFAULT);
		// The bitmap is encoded from the plain link text.
		Bitmap qrCode = CreateQRImage.Create2DCode(qcodeURL);
		qcode.setImageBitmap(qrCode);
	}

	private String shareTid;
}
