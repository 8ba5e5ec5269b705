/*
 * Shows a feedback screen with a QR code and device details: version, user id, public TID and MAC
 * address. onCreate sets the layout, then setUI finds the views and setDate fills them, in that
 * order, since setDate writes into the views that setUI looks up.
 */
package cn.evvidor.ott.ui.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.evvidor.ott.App;
import cn.evvidor.ott.bean.AppInfo;
import cn.evvidor.ott.ui.base.BaseActivity;
import cn.evvidor.ott.utils.ApolloUtils;
import cn.evvidor.ott.utils.DeviceUtils;
import cn.evvidor.ott.utils.SharePrefUtils;

import com.bumptech.glide.Glide;

public class QuestionFeedBackActivity extends BaseActivity{
    private ImageView qrCodeImg;
    private TextView tvVersion, tvUid, tvTid, tvMac;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.question_feedback_layout);
        initBackGround();
        setUI();
        setDate();
    }

    private void setUI() {
        tvVersion = (TextView) findViewById(R.id.tv_version);
        tvUid = (TextView) findViewById(R.id.tv_uid);
        tvTid = (TextView) findViewById(R.id.tv_tid);
        tvMac = (TextView) findViewById(R.id.tv_mac);
        qrCodeImg = (ImageView) findViewById(R.id.iv_qr);
    }

    private void setDate() {
        int qrCodeRes = R.drawable.qrcode__for_chan;
        String qrCodeFid = SharePrefUtils.getString("wx_qrcode_img", "");
        // A saved QR image id is loaded through the ApolloUtils image fetcher, which is also given
        // the bundled drawable. When no id is saved, Glide loads the bundled drawable directly.
        if (!TextUtils.isEmpty(qrCodeFid)) ApolloUtils.getImageFetcher().loadImage(qrCodeFid, qrCodeImg, qrCodeRes);
        else Glide.with(this).load(qrCodeRes).into(qrCodeImg);
        String mac = DeviceUtils.getLanMac();
        // Falls back to the wireless MAC only when the wired one is empty.
        if (mac.equals("")) {
            mac = DeviceUtils.getWlanMac();
        }
        // A user id of 0 shows a fixed label instead of the number.
        tvUid.setText(App.userId == 0L ? "未登录": App.userId + "");
        tvTid.setText(App.publicTID);
        tvVersion.setText(AppInfo.getVersionName());
        tvMac.setText(mac);
    }

}
