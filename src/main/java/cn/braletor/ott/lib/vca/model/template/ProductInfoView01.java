/*
 * Shows one product card with a left image, a title, a price, a stock figure and a QR code image.
 * The constructor inflates the layout with this frame as its root and caches the child views. init
 * then takes the host item frame; for type 1 with isVCA set, it also lets a tap on the card remove
 * it and ask that frame to hide its form. Each content setter stores its value and pushes it to
 * the matching view, with images loaded through Glide.
 */
package cn.braletor.ott.lib.vca.model.template;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.braletor.ott.lib.vca.view.VideoItemFrameLayout;

import com.bumptech.glide.Glide;

/**
 * 模板一
 */

public class ProductInfoView01 extends FrameLayout{

    /**
     * View.inflate is given this view as the root, so it attaches the layout here and returns the
     * root. This field therefore refers to this frame itself.
     */
    private View inflate;//模板一根布局
    private Context context;//上下文对象
    private ImageView iv_icon;
    private TextView tv_title;
    private TextView tv_money;
    private TextView tv_stock;
    private ImageView iv_qRcode;
    private String title;
    private String money;
    private String stock;
    private String qrCode;
    private String icon;
    private String media_id;
    private String platform_id;
    private Activity activity;
    private String hostUrl;
    private VideoItemFrameLayout videoItemFrameLayout;
    private String show_type;
    private int application_id;//应用ID
    private String object_id;//应用详情ID

    public String getShow_type() {
        return show_type;
    }

    public void setShow_type(String show_type) {
        this.show_type = show_type;
    }

    public ProductInfoView01(Context context) {
        super(context);
        // The card is made focusable so that it can take input focus on its own.
        setEnabled(true);
        setFocusable(true);
        this.context = context;
        inflate = View.inflate(context, R.layout.vca_library_product_view01, this);

        // Child lookups run only outside the layout editor preview. In preview the view fields
        // stay null, so the setters below are meant for runtime.
        if (!isInEditMode()){
            iv_icon = (ImageView) inflate.findViewById(R.id.iv_detail_pri);

            tv_title = (TextView) inflate.findViewById(R.id.tv_title_01);
            tv_money = (TextView) inflate.findViewById(R.id.tv_money);
            tv_stock = (TextView) inflate.findViewById(R.id.tv_stock);

            iv_qRcode = (ImageView) inflate.findViewById(R.id.iv_QRcode);
        }
    }

    public void init(final VideoItemFrameLayout itemFrame, String hostUrl, Activity activity,
                     Context context, String media_id, String platform_id,final int type, boolean isVCA){
        this.videoItemFrameLayout = itemFrame;
        this.hostUrl = hostUrl;
        this.media_id = media_id;
        this.activity = activity;
        this.platform_id = platform_id;

        // Only type 1 with isVCA true gets tap-to-close. Any other type or flag leaves the root
        // without a click listener.
        if (type == 1) {

            /**
             * 设置根布局的点击事件，点击根布局隐藏电商框
             */
            if (isVCA) {
                inflate.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The tap acts only while the root reports VISIBLE, so a tap on a hidden
                        // root does nothing.
                        if (inflate.getVisibility() == View.VISIBLE) {

                            removeView(inflate);
                            itemFrame.hideForm();
                        }
                    }
                });
            }
        }
    }

    public String getTitle() {
        return title;
    }

    /**
     * 设置标题
     * @param title
     */
    public void setTitle(String title) {
        this.title = title;
        // An empty string leaves the previous title on screen. Null is not filtered here and goes
        // straight to setText.
        if (!"".equals(title)){

            tv_title.setText(title);
        }
    }

    public String getMoney() {
        return money;
    }

    /**
     * 设置金钱
     * @param money
     */
    public void setMoney(String money) {
        this.money = money;
        // Same rule as the title: "" keeps the price already shown, and any other value, null
        // included, replaces it.
        if (!"".equals(money)){

            tv_money.setText(money);
        }
    }

    public String getStock() {
        return stock;
    }

    /**
     * 设置库存
     * @param stock
     */
    public void setStock(String stock) {
        this.stock = stock;
        // An empty string keeps the stock text already shown. Any other value is written through.
        if (!"".equals(stock)){

            tv_stock.setText(stock);
        }
    }

    public String getQrCode() {
        return qrCode;
    }

    /**
     * 设置二维码图片
     * @param qrCode
     */
    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
        if (!"".equals(qrCode)){
            // Glide loads the image into the QR view. An empty string skips the load and keeps
            // whatever image is already there.
            Glide.with(context).load(qrCode).into(iv_qRcode);
        }
    }

    public String getIcon() {
        return icon;
    }

    /**
     * 设置左侧图片
     * @param icon
     */
    public void setIcon(String icon) {
        this.icon = icon;
        if (!"".equals(icon)){
            // Same empty-string rule as the QR code, applied to the left image.
            Glide.with(context).load(icon).into(iv_icon);
        }
    }

    public void setApplication_id(int application_id) {
        this.application_id = application_id;
    }

    public void setObject_id(String object_id) {
        this.object_id = object_id;
    }

    public int getApplication_id() {
        return application_id;
    }

    public String getObject_id() {
        return object_id;
    }
}
