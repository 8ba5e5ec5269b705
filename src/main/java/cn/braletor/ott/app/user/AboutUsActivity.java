/*
 * Fills an about-us screen once, in onCreate. It shows the current time, the app-wide tid and
 * version name, a device address taken from up to three sources, and company details parsed with
 * fastjson from the "config_about_us" config value. Nothing refreshes after creation. Each company
 * field replaces the layout's text only when it is non-empty. The QR image loads only for a
 * non-null id, with a bundled drawable also handed to the loader.
 */
package cn.braletor.ott.app.user;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.braletor.ott.bean.AboutUsDataBean;
import cn.braletor.ott.bean.AboutUsResultBean;
import cn.braletor.ott.lib.ImageLoader2;
import cn.braletor.ott.lib.base.BaseActivity;
import cn.braletor.ott.lib.base.BaseApplication;
import cn.braletor.ott.lib.utils.DeviceUtils;

import com.alibaba.fastjson.JSON;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 关于我们
 */
public class AboutUsActivity  extends BaseActivity {
    TextView titleTimeView;
    AboutUsResultBean aboutUsResult;
    AboutUsDataBean aboutUsData;
    String tid;//tid
    String companyName;//公司名字
    String companyEmail;//公司邮箱
    String qrCodeFid;//二维码图
    String version;//版本号
    String serviceTel;//服务电话
    String macAddress;
    TextView companyNameView,serviceTelView,companyEmailView;
    TextView versionView,macAddressView,tidView;
    ImageView qrCodeView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.abount_as);
        initBackground();

        titleTimeView =  findViewById(R.id.title_time);
        qrCodeView =  findViewById(R.id.abount_us_qrcode);
        companyNameView =  findViewById(R.id.companyname);
        serviceTelView =  findViewById(R.id.servicephone);
        companyEmailView =  findViewById(R.id.company_email);
        versionView =   findViewById(R.id.version_content);
        macAddressView =findViewById(R.id.mac_address_content);
        tidView =   findViewById(R.id.abount_us_tid_content);


        // Formatted once as 24-hour HH:mm, e.g. 14:05, so the title clock shows the time the
        // screen opened and does not tick.
        long curTime = System.currentTimeMillis();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        String s = simpleDateFormat.format(new Date(curTime));

        titleTimeView.setText(s);
        String jsonDate = BaseApplication.getInstance().getConfigValue("config_about_us");
        tid = BaseApplication.tid;
        version = BaseApplication.versionName;
        System.out.println("版本号"+version);
        versionView.setText(version);
        tidView.setText(tid);
        // 依次尝试不同方式获取设备地址
        String csn =DeviceUtils.getEthMacAddress();
        // Each fallback runs only when the previous source gave null or an empty string; if all
        // three fail, the view shows whatever the last call returned.
        if(csn==null||csn.equals("")){
            csn = DeviceUtils.getMacAddress(this);
            if(csn==null||csn.equals("")){
                csn = DeviceUtils.getDefaultMacAddress();
            }
        }
        macAddressView.setText(csn);
        if(jsonDate!=null&&jsonDate!=""){
            // Maps the config JSON onto AboutUsDataBean; a null result skips all company fields
            // below.
            aboutUsData =  JSON.parseObject(jsonDate, AboutUsDataBean.class);
            if(aboutUsData!=null){
                companyName =aboutUsData.getCompanyName();
                companyEmail =aboutUsData.getCompanyEmail();
                qrCodeFid =aboutUsData.getNew_qrCodeFid();
                serviceTel =aboutUsData.getServiceTel();

                System.out.println("公司名字"+companyName);
                System.out.println("公司邮箱"+companyEmail);
                System.out.println("公司电话"+serviceTel);

                System.out.println("关于我们二维码图"+qrCodeFid);
                // A blank value leaves the layout's own default text in place instead of clearing
                // it.
                if(companyName!=null&&!companyName.equals("")){
                    companyNameView.setText(companyName);
                }
                if(serviceTel!=null&&!serviceTel.equals("")){
                    serviceTelView.setText(serviceTel);
                }
                if(companyEmail!=null&&!companyEmail.equals("")){
                    companyEmailView.setText(companyEmail);
                }
                // The QR image comes from the configured id, with the bundled drawable passed to
                // ImageLoader2 alongside it.
                if(qrCodeFid!=null){
                    ImageLoader2.getInstance().loadImage(qrCodeFid, qrCodeView, R.drawable.abount_us_qrcode);
                }

            }
        }
    }
}
