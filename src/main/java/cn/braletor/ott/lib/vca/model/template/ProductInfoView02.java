/*
 * Shows a second product card with a title, a message and a main image. It also has three
 * icon-and-label rows (like, performance, explain), a car type with its description text, and a QR
 * code image. The constructor inflates the layout with this frame as root and caches its children.
 * init must be called next: it stores the host item frame that setClick later needs, sets three
 * coloured images by resource name and spins them once. Content setters store a value and push it
 * to its view, text through setText and images through Glide, mostly skipping empty strings.
 */
package cn.braletor.ott.lib.vca.model.template;

import android.content.Context;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.braletor.ott.lib.vca.util.ResourceUtils;
import cn.braletor.ott.lib.vca.view.VideoItemFrameLayout;

import com.bumptech.glide.Glide;

/**
 * 模板二
 */

public class ProductInfoView02 extends FrameLayout{

    /**
     * View.inflate with this view as root returns the root, so this field refers to this frame
     * itself.
     */
    private View inflate;//模板二根布局
    private Context context;//上下文对象
    private RelativeLayout rl_titl;
    private ImageView iv_icon;
    private ImageView iv_like;
    private ImageView iv_performance;
    private ImageView iv_explain;
    private ImageView iv_green;
    private ImageView iv_red;
    private ImageView iv_blue;
    private ImageView iv_qr_code;
    private TextView tv_title;
    private TextView tv_msg;
    private TextView tv_like;
    private TextView tv_performance;
    private TextView tv_explain;
    private TextView tv_car_type;
    private TextView tv_car_msg;
    private String icon;
    private String like;
    private String performance;
    private String explain;
    private String car_type;
    private String car_msg;
    private String qr_code;
    private String title;
    private String msg;
    private String tv_like_msg;
    private String tv_performance_msg;
    private String tv_explain_msg;

    /**
     * Starts false and is changed only by setClick. Setting it to false also closes the card.
     */
    private boolean isClick = false;
    private String media_id;
    private String platform_id;
    private String hostUrl;
    private VideoItemFrameLayout videoItemFrameLayout;
    private String show_type;

    public String getShow_type() {
        return show_type;
    }

    public void setShow_type(String show_type) {
        this.show_type = show_type;
    }

    public ProductInfoView02(Context context) {
        super(context);
        this.context = context;
        inflate = View.inflate(context, R.layout.vca_library_product_view02, this);

        // The children are looked up only outside the editor preview. In preview every view field
        // stays null.
        if (!isInEditMode()){
            iv_green = (ImageView) inflate.findViewById(R.id.iv_green);
            iv_red = (ImageView) inflate.findViewById(R.id.iv_red);
            iv_blue = (ImageView) inflate.findViewById(R.id.iv_blue);

            iv_icon = (ImageView) inflate.findViewById(R.id.iv_pro02_icon);
            iv_like = (ImageView) inflate.findViewById(R.id.iv_like);
            iv_performance = (ImageView) inflate.findViewById(R.id.iv_performance);
            iv_explain = (ImageView) inflate.findViewById(R.id.iv_explain);

            tv_like = (TextView) inflate.findViewById(R.id.tv_like);
            tv_performance = (TextView) inflate.findViewById(R.id.tv_performance);
            tv_explain = (TextView) inflate.findViewById(R.id.tv_explain);

            tv_car_type = (TextView) inflate.findViewById(R.id.tv_car_type);
            tv_car_msg = (TextView) inflate.findViewById(R.id.tv_car_msg);

            iv_qr_code = (ImageView) inflate.findViewById(R.id.iv_car_QRcode);

            tv_title = (TextView) inflate.findViewById(R.id.tv_titl);
            tv_msg = (TextView) inflate.findViewById(R.id.tv_msg_01);

            rl_titl = (RelativeLayout) inflate.findViewById(R.id.rl_titl);
        }
    }

    public void init(final VideoItemFrameLayout videoItemFrameLayout, String hostUrl, Context context, String media_id, String platform_id){
        this.videoItemFrameLayout = videoItemFrameLayout;
        this.hostUrl = hostUrl;
        this.media_id = media_id;
        this.platform_id = platform_id;

        // Drawables are resolved by name at run time through ResourceUtils. The returned ids go
        // straight to setImageResource.
        int green_id = ResourceUtils.getDrawableRes(context, "vca_library_green");
        int red_id = ResourceUtils.getDrawableRes(context, "vca_library_red");
        int blue_id = ResourceUtils.getDrawableRes(context, "vca_library_blue");
        iv_green.setImageResource(green_id);
        iv_red.setImageResource(red_id);
        iv_blue.setImageResource(blue_id);

        // One turn from 0 to 359 degrees around each image's own centre (pivot 0.5, 0.5 relative
        // to itself). No repeat count is set, so it plays once.
        RotateAnimation animation = new RotateAnimation(0f, 359f, RotateAnimation.RELATIVE_TO_SELF,
                0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(500);
        // fillAfter keeps the final angle once the 500 ms run ends, instead of snapping back to 0.
        animation.setFillAfter(true);
        // A single animation object drives all three images, so they turn in step.
        iv_green.startAnimation(animation);
        iv_red.startAnimation(animation);
        iv_blue.startAnimation(animation);
    }

    public boolean isClick() {

        return isClick;
    }

    public void setClick(boolean click) {
        // False is the close signal: the card content is removed and the host frame hides its
        // form. This needs init to have run first, because videoItemFrameLayout is set only there.
        // True just records the flag.
        isClick = click;

        if (!isClick){

            removeView(inflate);
            videoItemFrameLayout.hideForm();
        }
    }

    public String getIcon() {

        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;

        // An empty string skips the load and keeps the old image. Null is not filtered and goes to
        // Glide.
        if (!"".equals(icon)){
            Glide.with(context).load(icon).into(iv_icon);
        }
    }

    public String getLike() {

        return like;
    }

    public void setLike(String like) {
        this.like = like;

        if (!"".equals(like)){
            Glide.with(context).load(like).into(iv_like);
        }
    }

    public String getPerformance() {

        return performance;
    }

    public void setPerformance(String performance) {
        this.performance = performance;

        // Unlike the other image setters there is no empty-string check here, so every value, ""
        // included, is handed to Glide.
        Glide.with(context).load(performance).into(iv_performance);
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;

        if (!"".equals(explain)){
            Glide.with(context).load(explain).into(iv_explain);
        }
    }

    public String getCar_type() {
        return car_type;
    }

    public void setCar_type(String car_type) {
        this.car_type = car_type;

        // requestFocus runs before setFocusable(true). Focus is granted only if the car type view
        // is already focusable when it is asked.
        if (!"".equals(car_type)){
            tv_car_type.setText(car_type);
            tv_car_type.requestFocus();
            tv_car_type.setFocusable(true);
        }
    }

    public String getCar_msg() {
        return car_msg;
    }

    public void setCar_msg(String car_msg) {
        this.car_msg = car_msg;

        // An empty string keeps the previous description text.
        if (!"".equals(car_msg)){
            tv_car_msg.setText(car_msg);
        }
    }

    public String getQr_code() {
        return qr_code;
    }

    public void setQr_code(String qr_code) {
        this.qr_code = qr_code;

        // Same empty-string rule as the other image setters: "" keeps the QR image already shown.
        if (!"".equals(qr_code)){
            Glide.with(context).load(qr_code).into(iv_qr_code);
        }
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;

        // The title and message setters keep the old text when given an empty string.
        if (!"".equals(title)){
            tv_title.setText(title);
        }
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;

        if (!"".equals(msg)){
            tv_msg.setText(msg);
        }
    }

    public String getTv_like_msg() {
        return tv_like_msg;
    }

    /**
     * The three *_msg setters fill the labels beside the like, performance and explain icons. Each
     * one keeps the old label on an empty string.
     */
    public void setTv_like_msg(String tv_like_msg) {
        this.tv_like_msg = tv_like_msg;

        if (!"".equals(tv_like_msg)){
            tv_like.setText(tv_like_msg);
        }
    }

    public String getTv_performance_msg() {
        return tv_performance_msg;
    }

    public void setTv_performance_msg(String tv_performance_msg) {
        this.tv_performance_msg = tv_performance_msg;

        if (!"".equals(tv_performance_msg)){
            tv_performance.setText(tv_performance_msg);
        }
    }

    public String getTv_explain_msg() {
        return tv_explain_msg;
    }

    public void setTv_explain_msg(String tv_explain_msg) {
        this.tv_explain_msg = tv_explain_msg;

        if (!"".equals(tv_explain_msg)){
            tv_explain.setText(tv_explain_msg);
        }
    }
}
