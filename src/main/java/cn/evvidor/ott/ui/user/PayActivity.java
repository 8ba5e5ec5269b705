/*
 * Runs the checkout screen for one product passed in the launching intent's bundle. onCreate reads
 * the product, vname, pay method, video id and any existing order id, and finishes at once when no
 * product is present. It then fills the product panel, shows the user's name and avatar, and
 * starts two chained requests: getPayInfo fetches the VIP flag into renew, then getProductInfo
 * submits the order and receives the QR payload, which the handler renders. A PayResultEventBean
 * refreshes the cached user, shows PaySuccessDialog and posts an order-list refresh. Both dialogs
 * share one blurred bitmap, which onDestroy recycles.
 */
package cn.evvidor.ott.ui.user;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.evvidor.ott.App;
import cn.evvidor.ott.bean.OrderPaySuccess;
import cn.evvidor.ott.bean.PayResultEventBean;
import cn.evvidor.ott.bean.ProductBean;
import cn.evvidor.ott.bean.RefOrderListEvent;
import cn.evvidor.ott.bean.UserBean;
import cn.evvidor.ott.bean.UserInfoEvent;
import cn.evvidor.ott.bean.UserStateEvent;
import cn.evvidor.ott.jni.HttpResponseListener;
import cn.evvidor.ott.lib.HttpRequest;
import cn.evvidor.ott.lib.UmengHelper;
import cn.evvidor.ott.ui.base.BaseActivity;
import cn.evvidor.ott.utils.CircleTransform;
import cn.evvidor.ott.utils.DisplayUtils;
import cn.evvidor.ott.utils.Lg;
import cn.evvidor.ott.utils.Utils;
import cn.evvidor.ott.utils.ZxingHandler;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "PayActivity";

    // UI 控件定义
    private TextView tvTitle, codeDesc;
    private TextView tvName, tvPName, tvPrice, tvVName, tvSiprice, tvValidity;
    private ImageView ivIcon, ivQrCode;
    private TextView tvAgreement;

    /**
     * Compared with "1" to pick the code description text; any other value, including the empty
     * default, selects the other text.
     */
    private String payMethod;
    private String vname = "";
    /**
     * Read with getLong, so it is 0 when the bundle lacks it; PaySuccessDialog uses whether it is
     * nonzero to choose the argument to finishTopActivity.
     */
    private long vid;

    /**
     * Created by the first dialog that needs it and shared by both dialogs; recycled in onDestroy.
     */
    private Bitmap bm;
    private ProductBean productBean;
    /**
     * Set from the order response's PicUrl; it is the text that message 2001 passes to
     * ZxingHandler.encode.
     */
    private String picUrl;
    /**
     * The server's isVip value from getPayInfo. It stays 0 if that request fails or its JSON lacks
     * the field, and it is sent as Renew and passed to the success dialog.
     */
    private int renew;

    private AgreementDialog agreeDialog;
    private PaySuccessDialog successDialog;
    /**
     * The string "0" marks an order not yet created; getProductInfo replaces it with the server's
     * OrderId, which the payment-success analytics call reports.
     */
    private String ordID = "0";

    /**
     * Created with the activity on the main thread, so messages sent from the HTTP callbacks are
     * handled there. Message 2001 builds the QR bitmap from picUrl, and 2000 means no code is
     * available and does nothing.
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            if (msg != null) {
                switch (msg.what) {
                case 2001:
                    Bitmap qrBitmap = ZxingHandler.encode(picUrl,
                            DisplayUtils.getPxOnHDpi(539),
                            DisplayUtils.getPxOnHDpi(539));
                    if (qrBitmap != null)
                        ivQrCode.setImageBitmap(qrBitmap);
                    break;
                case 2000:
                    break;
                }
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_pay_activity);

        Bundle bundle = getIntent().getBundleExtra("activity_bundle_extra");
        if (bundle != null) {
            productBean = (ProductBean) bundle.getSerializable("Bean");
            vname = bundle.getString("Vname", "");
            payMethod = bundle.getString("PayMethod", "");
            vid = bundle.getLong("Vid");
            ordID = bundle.getString("OrdID", "0");
        }
        // Nothing below can run without a product, since initView and getProductInfo both read it.
        if (productBean == null) {
            Lg.e(TAG, "PayActivity bundle.getSerializable is null");
            finish();
        } else {
            Log.i("TAG",
                    "ProductID:" + productBean.getProductID() + ";productName:"
                            + productBean.getProductName());
            initView();
            initLogin();
            // Starts the request chain; the order request is sent only after the user info call
            // answers.
            getPayInfo();
        }
    }

    private void initView() {
        initBackGround(R.drawable.bg_paying);

        tvTitle = (TextView) this.findViewById(R.id.tv_title);
        tvTitle.setText("收银台");
        LinearLayout llSingle = (LinearLayout) this
                .findViewById(R.id.ll_singlepay);
        LinearLayout llVippay = (LinearLayout) this
                .findViewById(R.id.ll_vippay);
        tvAgreement = (TextView) this.findViewById(R.id.tv_agreement);
        tvAgreement.setOnClickListener(this);
        // Starts unfocusable so D-pad focus skips it until onKeyDown toggles it.
        tvAgreement.setFocusable(false);

        // 支付信息显示
        tvName = (TextView) this.findViewById(R.id.tv_name);
        ivIcon = (ImageView) this.findViewById(R.id.iv_icon);
        tvPName = (TextView) this.findViewById(R.id.tv_pName);
        tvPrice = (TextView) this.findViewById(R.id.tv_price);
        tvVName = (TextView) this.findViewById(R.id.tv_vName);
        tvSiprice = (TextView) this.findViewById(R.id.tv_siprice);
        tvValidity = (TextView) this.findViewById(R.id.tv_validity);

        // 二维码显示
        ivQrCode = (ImageView) this.findViewById(R.id.iv_qr);
        codeDesc = (TextView) this.findViewById(R.id.tv_codeDesc1);
        if ("1".equals(payMethod))// 支付方式 1:支付宝 2:微信
            codeDesc.setText(R.string.pay_alipay);
        else
            codeDesc.setText(R.string.pay_weixin);

        // Type "1" shows the single-item panel with vname and validity in days; any other type
        // shows the VIP panel with the product name.
        if ("1".equals(productBean.getProductType())) {// 产品类型 1单片
            llSingle.setVisibility(View.VISIBLE);
            // The price string holds an integer count of hundredths, so "1990" becomes 19.90 with
            // the 元 suffix; a non-numeric price throws NumberFormatException.
            tvSiprice.setText(
                    new DecimalFormat("0.00")
                            .format(Integer.parseInt(productBean.getPrice())
                                    / 100.0) + "元");
            tvVName.setText(vname);
            tvValidity.setText(productBean.getPTime() + "天");
        } else {
            llVippay.setVisibility(View.VISIBLE);
            tvPName.setText(productBean.getProductName());
            tvPrice.setText(
                    new DecimalFormat("0.00")
                            .format(Integer.parseInt(productBean.getPrice())
                                    / 100.0) + "元");
        }
    }

    /**
     * Sends the product, price, order id, vname, vid and renew flag, with PayMethod fixed to 2 and
     * DeviceType to 1.
     */
    private void getProductInfo() {
        Log.i("TAG", "getProductInfo");
        Map<String, String> mMap = new HashMap<String, String>();
        mMap.put("ProductID", productBean.getProductID());
        mMap.put("Price", productBean.getPrice());
        mMap.put("PayMethod", "2"); // 1 支付宝，2 微信
        mMap.put("DeviceType", "1");
        mMap.put("OrdID", ordID);
        mMap.put("vname", vname);
        mMap.put("vid", vid + "");
        mMap.put("Renew", renew + "");

        String json = JSON.toJSONString(mMap);
        Log.i("TAG", "json:" + json);
        HttpRequest.getInstance().excute("getProductInfo", App.epgUrl, json,
                new HttpResponseListener() {

                    @Override
                    public void onSuccess(String response) {
                        if (response == null) {
                            Lg.e(TAG, "getProductList response is null .");
                            handler.sendEmptyMessage(2000);
                        } else {
                            // Only the first order for this screen, while ordID is still "0",
                            // triggers an order-list refresh; reloading an existing order does
                            // not.
                            if ("0".equals(ordID)) {// 第一次下单,刷新订单列表
                                EventBus.getDefault()
                                        .post(new RefOrderListEvent(true));
                            }
                            try {
                                picUrl = new JSONObject(response)
                                        .getString("PicUrl");
                                ordID = new JSONObject(response)
                                        .getString("OrderId");
                                // An empty PicUrl sends 2000 so no QR image is drawn; a missing
                                // field throws JSONException and also ends in 2000.
                                if (!TextUtils.isEmpty(picUrl))
                                    handler.sendEmptyMessage(2001);
                                else
                                    handler.sendEmptyMessage(2000);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                handler.sendEmptyMessage(2000);
                            }
                        }
                    }

                    // A failed request only logs, so the QR view stays empty.
                    @Override
                    public void onError(String error) {
                        Lg.e(TAG, "getProductInfo , onError --> "
                                + (TextUtils.isEmpty(error) ? "invalid"
                                        : error));
                    }
                });
    }

    /**
     * When logged in, shows the nickname if set and loads App.userPic cropped to a circle, with
     * the default portrait as placeholder and fallback. When logged out, hides the name and shows
     * the default portrait.
     */
    private void initLogin() {
        if (isLogin()) {
            if (App.userNickName != null) {
                tvName.setText(App.userNickName);
                tvName.setVisibility(View.VISIBLE);
            }
            Glide.with(this).load(App.userPic)
                    .transform(new CircleTransform(this))
                    .error(R.drawable.user_portrait_default3)
                    .placeholder(R.drawable.user_portrait_default3).into(ivIcon);
        } else {
            tvName.setVisibility(View.INVISIBLE);
            Glide.with(this).load(R.drawable.user_portrait_default3)
                    .transform(new CircleTransform(this)).into(ivIcon);
        }
    }

    private boolean isLogin() {
        // A userId of 0 counts as logged out.
        return (App.userId != 0);
    }

    /**
     * EventBus delivers this on the main thread; a user state change redraws the name and avatar.
     */
    public void onEventMainThread(UserStateEvent event) {
        if (event == null) {
            Lg.e("ConsumeActivity", " event is null.");
        } else {
            initLogin();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_agreement:
            showAgreeDialog();
            break;
        default:
            break;
        }

    }

    /**
     * The dialog is built on the first call and reused, so later calls show it with the orderPay
     * and renew values from that first call.
     */
    private void showSuccessDialog(OrderPaySuccess orderPay, int renew) {
        if (bm == null)
            bm = Utils.blur(this);
        if (successDialog == null) {
            successDialog = new PaySuccessDialog(this, bm, R.style.myDialog,
                    vid, productBean.getProductType(),
                    productBean.getProductName(), orderPay, renew);
            WindowManager.LayoutParams lay = successDialog.getWindow()
                    .getAttributes();
            lay.height = App.ScreenHeight;
            lay.width = App.ScreenWidth;
        }
        successDialog.show();
    }

    private void showAgreeDialog() {
        if (bm == null)
            bm = Utils.blur(this);
        if (agreeDialog == null) {
            agreeDialog = new AgreementDialog(this, bm, R.style.myDialog);
            WindowManager.LayoutParams lay = agreeDialog.getWindow()
                    .getAttributes();
            lay.height = App.ScreenHeight;
            lay.width = App.ScreenWidth;
        }
        agreeDialog.show();
    }

    /**
     * Each press of any key other than back, enter or center flips whether the agreement link can
     * take focus. One D-pad press makes it reachable and the next makes it unreachable again; the
     * key is then passed on as usual.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK && keyCode != KeyEvent.KEYCODE_ENTER
                && keyCode != KeyEvent.KEYCODE_DPAD_CENTER) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (tvAgreement.isFocusable())
                    tvAgreement.setFocusable(false);
                else
                    tvAgreement.setFocusable(true);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Utils.recylceBitmap(bm);
    }

    /**
     * Parses the result JSON into OrderPaySuccess, then refreshes the cached user, shows the
     * success dialog, refreshes the order list and reports the payment with the current ordID and
     * vname.
     */
    protected void onEventMainThread(PayResultEventBean event) {
        Log.i("TAG", "PayActivity-onEventMainThread");
        if (event == null || event.getResult() == null) {
            Lg.e(TAG, " event is null.");
        } else {
            OrderPaySuccess orderPay = JSON.parseObject(event.getResult(),
                    OrderPaySuccess.class);
            undateUserInfo();
            showSuccessDialog(orderPay, renew);// 更新会员成功显示
            EventBus.getDefault().post(new RefOrderListEvent(true));
            UmengHelper.paySuccessEvent(this, this.ordID, this.vname);
        }
    }

    /**
     * Copies endtime, starttime and isVip from the server into the cached current_user object,
     * saves it back and posts UserInfoEvent; a JSON error skips both the save and the event.
     */
    private void undateUserInfo() {
        HttpRequest.getInstance().excute("getUserInfo",
                new HttpResponseListener() {

                    @Override
                    public void onSuccess(String response) {
                        if (response == null) {
                            Lg.e(TAG, "getUserInfo response is null .");
                        } else {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                UserBean user = (UserBean) App.mCache
                                        .getAsObject("current_user");
                                user.setEndtime(jsonObject
                                        .getString("endtime"));// 更新VIP截至时间
                                user.setStarttime(jsonObject
                                        .getString("starttime"));
                                user.setVipFlag(Integer.parseInt(jsonObject
                                        .getString("isVip")));
                                App.mCache.put("current_user", user);
                                EventBus.getDefault()
                                        .post(new UserInfoEvent(true));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(String error) {
                        Lg.e(TAG, "getUserInfo , onError --> "
                                + (TextUtils.isEmpty(error) ? "invalid"
                                        : error));
                    }
                });
    }

    /**
     * Fetches the VIP flag before ordering so the order's Renew reflects it. A successful reply
     * and a request error both go on to getProductInfo, but a null reply ends the chain and no
     * order is sent.
     */
    private void getPayInfo() {
        HttpRequest.getInstance().excute("getUserInfo",
                new HttpResponseListener() {

                    @Override
                    public void onSuccess(String response) {
                        if (response == null) {
                            Lg.e(TAG, "getUserInfo response is null .");
                        } else {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                renew = Integer
                                        .parseInt(jsonObject.getString("isVip"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            getProductInfo();
                        }
                    }

                    @Override
                    public void onError(String error) {
                        getProductInfo();
                        Lg.e(TAG, "getUserInfo , onError --> "
                                + (TextUtils.isEmpty(error) ? "invalid"
                                        : error));
                    }
                });
    }

}
