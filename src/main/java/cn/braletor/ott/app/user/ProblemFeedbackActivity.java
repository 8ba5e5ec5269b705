/*
 * Shows a feedback and support screen with the current time, the user ID or a not-logged-in
 * notice, the locale code, local IP and MAC address. When an about-us JSON is cached, it also
 * shows a feedback QR image and the host version. Everything is read once in onCreate and nothing
 * refreshes afterwards.
 */
package cn.braletor.ott.app.user;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.braletor.ott.bean.AboutUsDataBean;
import cn.braletor.ott.lib.ImageLoader2;
import cn.braletor.ott.lib.base.BaseActivity;
import cn.braletor.ott.lib.base.BaseApplication;
import cn.braletor.ott.lib.utils.DeviceUtils;
import cn.braletor.ott.lib.utils.StringUtils2;

import com.alibaba.fastjson.JSON;

import java.text.SimpleDateFormat;
import java.util.Date;

//*************************意见反馈页面**************************************************
//*************************************************************************************

public class ProblemFeedbackActivity extends BaseActivity{
	TextView titleTime;
	String pgNum;
	String localId;
	long userId;
	AboutUsDataBean aboutUs;
	String feedbackQrCode;
	String companyQQ;
	TextView userIdView,localIdView,customerPhoneView,macAddressView,localPgNumView,ipView;
	ImageView feedbackQrcodeImg;//反馈页面二维码
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.problem_feedback);
		initBackground();
		this.titleTime = (TextView) findViewById(R.id.title_time);
		this.userIdView = (TextView) findViewById(R.id.user_idname_content);//用户ID
		this.localIdView = (TextView) findViewById(R.id.local_idname_content);//本地ID
		this.macAddressView = (TextView) findViewById(R.id.local_mac_address_content);//MAC地址
		this.customerPhoneView = (TextView) findViewById(R.id.customerphone_content);//电话服务
		this.feedbackQrcodeImg = (ImageView) findViewById(R.id.feedback_qrcode_img);//意见反馈二维码
		this.localPgNumView = (TextView) findViewById(R.id.local_pg_num);//参考PG版本号
		this.ipView=(TextView) findViewById(R.id.ip_content);
		
		long millis = System.currentTimeMillis();
		// The clock is set once as HH:mm, so it shows the time the page opened, for example 14:05.
		SimpleDateFormat sdf=new SimpleDateFormat("HH:mm");
		this.titleTime.setText(sdf.format(new Date(millis)));
		
		localId = BaseApplication.localeCode;
		userId =BaseApplication.uid;
		// An exception from the IP lookup is printed and the IP view is left unchanged.
		try {
			String ip = StringUtils2.getLocalIp();
			this.ipView.setText(ip);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// A uid of 0 is treated as logged out.
		if(userId==0){
			this.userIdView.setText("用户未登录");
		}else{
			this.userIdView.setText(String.valueOf(userId));
		}
		this.localIdView.setText(localId);
		// Same three-step MAC fallback: primary, then context-based, then the fallback, each tried
		// when the previous one is null or empty.
		String address = DeviceUtils.getPrimaryMac();
		if(address==null || address.equals("")){
			address = DeviceUtils.getMacFromContext(this);
			if(address==null || address.equals("")){
				address = DeviceUtils.getFallbackMac();
			}
		}
		this.macAddressView.setText(address);
		// The cached "config_about_us" JSON drives both the QR image and the version text; when it
		// is absent or parses to null, both views keep their layout defaults.
		String aboutUsJson =  BaseApplication.getAppCache().getString("config_about_us");
		if(aboutUsJson !=null && aboutUsJson !=""){
			aboutUs = JSON.parseObject(aboutUsJson,AboutUsDataBean.class);
			if (aboutUs!=null) {
				feedbackQrCode=aboutUs.getNew_feedbackQrCodeFid();
				companyQQ=aboutUs.getCompanyQQ();
				System.out.println("意见反馈二维码"+feedbackQrCode);
				System.out.println("意见反馈电话"+companyQQ);
				
				// The remote QR image is requested only when the bean carries a QR id.
				if (feedbackQrCode!=null) {
					//以下是加载的意见反馈二维码 的封面
					ImageLoader2.getInstance().loadImage(feedbackQrCode,feedbackQrcodeImg,R.drawable.feedback_qrcode);
				}
				try {
					// The version view is filled only inside the about-us branch, and is left as
					// it is for a null or empty version name.
					pgNum = BaseApplication.hostVersionName;
					if(pgNum!=null && !pgNum.equals("")){
						this.localPgNumView.setText(pgNum);
					}
				} catch (Exception e) {
				}
			}
		}
		
		
	}
	
}
