/*
 * A full-screen dialog confirming a completed purchase, shown over the blurred bitmap the caller
 * passes in. onCreate picks the single-item or VIP layout from the product type, chooses a
 * new-service or renewal title, and formats the order's validity dates and length. Its button
 * closes the dialog and finishes activities through AppManager. All data comes from the
 * constructor, so a created instance does not reflect any later order.
 */
package cn.evvidor.ott.ui.user;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.evvidor.ott.bean.OrderPaySuccess;
import cn.evvidor.ott.utils.AppManager;

import java.text.SimpleDateFormat;

public class PaySuccessDialog extends Dialog {
    private ImageView blur_bg;
    private Bitmap blurBitmap;
    private TextView tvTitle, tvName, tvTip, tvValidime, tvCycletime;
    private LinearLayout nameLayout;
    private Button installBtn;
    private String pType, pname;
    private long vid;
    /**
     * formater reads the server's timestamps and formater2 writes them back as dotted dates
     * without the time.
     */
    SimpleDateFormat formater2 = new SimpleDateFormat("yyyy.MM.dd");
    SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private OrderPaySuccess orderPay;
    private int renew;

    public PaySuccessDialog(Context context, Bitmap blurBitmap, int theme,
            long vid, String pType, String pname, OrderPaySuccess orderPay,
            int renew) {
        super(context, theme);
        this.blurBitmap = blurBitmap;
        this.pType = pType;
        this.pname = pname;
        this.vid = vid;
        this.orderPay = orderPay;
        this.renew = renew;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_dialog_paysuccess);
        blur_bg = (ImageView) this.findViewById(R.id.blur_bg);
        tvTitle = (TextView) this.findViewById(R.id.title);
        tvName = (TextView) this.findViewById(R.id.tv_name);
        tvTip = (TextView) this.findViewById(R.id.tv_tip);
        tvValidime = (TextView) this.findViewById(R.id.tv_validime);
        tvCycletime = (TextView) this.findViewById(R.id.tv_cycletime);
        nameLayout = (LinearLayout) this.findViewById(R.id.ll_name);
        installBtn = (Button) this.findViewById(R.id.installBtn);
        installBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PaySuccessDialog.this.dismiss();
                // vid is 0 when PayActivity's bundle had no Vid; that case passes 1 instead of 2.
                if (PaySuccessDialog.this.vid != 0)
                    AppManager.getAppManager()
                            .finishTopActivity(2);
                else
                    AppManager.getAppManager()
                            .finishTopActivity(1);
            }
        });

        blur_bg.setImageBitmap(blurBitmap);
        // Type "1" shows the name row and tip is hidden; for other types a positive renew selects
        // the renewal title.
        if ("1".equals(pType)) {
            showSinglePayView(true);
            tvName.setText(orderPay.getVName());
            tvTitle.setText(pname + "服务开通成功");
        } else {
            showSinglePayView(false);
            if (renew > 0)
                tvTitle.setText("VIP会员续费成功");
            else
                tvTitle.setText(pname + "服务开通成功");
        }

        String start = "";
        String end = "";
        // Both dates share one try, so a parse failure on the start date also leaves the end date
        // empty; a missing time stays an empty string beside the dash.
        try {
            if (orderPay.getStartTime() != null)
                start = formater2.format(formater.parse(orderPay.getStartTime()));
            if (orderPay.getEndTime() != null)
                end = formater2.format(formater.parse(orderPay.getEndTime()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        tvValidime.setText(start + " - " + end);
        try {
            // The length is in hours: "720" gives 30 days, a multiple of 30, so it shows 1个月,
            // while "168" gives 7 and shows 7天. A length of "0" shows 0个月, and a non-numeric or
            // null length leaves the layout's text.
            int leng = Integer.parseInt(orderPay.getTimeLength()) / 24;
            if (leng % 30 == 0)
                tvCycletime.setText((leng / 30) + "个月");
            else
                tvCycletime.setText(leng + "天");
        } catch (NumberFormatException e) {

        }
    }

    private void showSinglePayView(boolean show) {
        if (show) {
            nameLayout.setVisibility(View.VISIBLE);
            tvTip.setVisibility(View.GONE);
        } else {
            nameLayout.setVisibility(View.GONE);
            tvTip.setVisibility(View.VISIBLE);
        }
    }
}
