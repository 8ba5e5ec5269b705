/*
 * Shows a brand-and-product card: a round brand logo with a name and fan count, a product title,
 * image and description, and four arrow images, two of which slide continuously. The constructor
 * inflates the layout and, outside the editor preview, runs init to cache the children and start
 * the arrow animations. initView then stores the host frame, activity and ids, makes the card
 * visible and sets all four arrow images. When isVCA is 1, initView also makes the fan count and
 * description clickable. onClick opens the product or brand URL for those two views through
 * UrlJumper, and onTouchEvent consumes every touch that reaches the card.
 */
package cn.braletor.ott.lib.vca.model.template;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.braletor.ott.lib.vca.model.CircleImageView;
import cn.braletor.ott.lib.vca.network.DensityUtils;
import cn.braletor.ott.lib.vca.util.ResourceUtils;
import cn.braletor.ott.lib.vca.util.UrlJumper;
import cn.braletor.ott.lib.vca.view.VideoItemFrameLayout;

/**
 * 模板四
 */

public class ProductInfoView04 extends FrameLayout implements View.OnClickListener{

    private View inflate;//模板三根布局
    private Context context;//上下文对象
    /**
     * Multiplier for the arrow slide distance. At 1, each moving arrow travels -16 dp.
     */
    private float scale = 1f;
    private CircleImageView brandLogo;
    private TextView brandName;
    private TextView brandFans;
    private TextView productName;
    private ImageView productIcon;
    private TextView productDes;
    private ImageView jiantou01;
    private ImageView jiantou02;
    private ImageView jiantou03;
    private ImageView jiantou04;

    private String brandUrl;
    private String productUrl;
    private boolean isClick = false;
    private String media_id;
    private String platform_id;
    private Activity activity;
    private String hostUrl;
    private VideoItemFrameLayout videoItemFrameLayout;
    public LinearLayout ll_brand;
    private String show_type;
    private int application_id;//应用ID
    private String object_id;//应用详情ID

    public String getShow_type() {
        return show_type;
    }

    public void setShow_type(String show_type) {
        this.show_type = show_type;
    }

    public ProductInfoView04(Context context) {
        super(context);
        this.context = context;
        inflate = View.inflate(context, R.layout.vca_library_product_view03,this);

        if (!isInEditMode()){
            init();
        }
    }

    private void init() {

        ll_brand = (LinearLayout) inflate.findViewById(R.id.ll_brand_01);
        brandLogo = (CircleImageView) inflate.findViewById(R.id.iv_logo);
        brandName = (TextView) inflate.findViewById(R.id.tv_name);
        brandFans = (TextView) inflate.findViewById(R.id.tv_num_fans);
        jiantou01 = (ImageView) inflate.findViewById(R.id.iv_jiantou01);
        jiantou02 = (ImageView) inflate.findViewById(R.id.iv_jiantou02);
        // The arrow slides left on the x axis from 0 to -16 dp (with scale 1) over 2000 ms,
        // slowing toward the end. A repeatCount of 10000 with the default restart mode gives 10001
        // runs, about 20002 s or roughly five and a half hours, and each run jumps back to 0.
        ObjectAnimator animator =
                ObjectAnimator.ofFloat(jiantou02, "translationX", 0, DensityUtils.dpToPx(context, -16 * scale));
        animator.setDuration(2000);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setRepeatCount(10000);
        animator.start();

        productName = (TextView) inflate.findViewById(R.id.tv_title);
        jiantou03 = (ImageView) inflate.findViewById(R.id.iv_jiantou03);
        jiantou04 = (ImageView) inflate.findViewById(R.id.iv_jiantou04);
        // Same motion for the product row's arrow. Only jiantou02 and jiantou04 are animated;
        // jiantou01 and jiantou03 stay still.
        ObjectAnimator animator02 =
                ObjectAnimator.ofFloat(jiantou04, "translationX", 0, DensityUtils.dpToPx(context, -16 * scale));
        animator02.setDuration(2000);
        animator02.setInterpolator(new DecelerateInterpolator());
        animator02.setRepeatCount(10000);
        animator02.start();

        productIcon = (ImageView) inflate.findViewById(R.id.iv_msg_image);
        productDes = (TextView) inflate.findViewById(R.id.tv_msg);
    }

    public void initView(VideoItemFrameLayout videoItemFrameLayout, String hostUrl, Activity activity, Context context, String media_id
            , String platform_id, int application_id, String object_id, int
                                 isVCA){
        this.videoItemFrameLayout = videoItemFrameLayout;
        this.hostUrl = hostUrl;
        this.activity = activity;
        this.media_id = media_id;
        this.platform_id = platform_id;
        this.application_id = application_id;
        this.object_id = object_id;

        // Visibility is forced on each time initView runs.
        setVisibility(VISIBLE);

        // The same left-arrow drawable, found by name, goes on all four arrows. This lookup uses
        // the context argument, not the field.
        int drawable_id = ResourceUtils.getDrawableRes(context, "vca_library_zuo_jiantou");
        jiantou01.setImageResource(drawable_id);
        jiantou02.setImageResource(drawable_id);
        jiantou03.setImageResource(drawable_id);
        jiantou04.setImageResource(drawable_id);


        // isVCA is an int flag here. Only the value 1 enables the two links; any other value
        // leaves them inert.
        if (isVCA == 1) {

            brandFans.setOnClickListener(this);
            productDes.setOnClickListener(this);
        }
    }

    public boolean isClick() {
        return isClick;
    }

    public void setClick(boolean click) {
        isClick = click;

        // False removes the card content and hides the host form. This needs initView first,
        // because videoItemFrameLayout is set only there.
        if (!isClick){

            removeView(inflate);
            videoItemFrameLayout.hideForm();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        return true;
    }

    public String getBrandUrl() {
        return brandUrl;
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

    @Override
    public void onClick(View v) {

        // Ids are resolved by name on each click: "tv_msg" is the description and "tv_num_fans" is
        // the fan count, both wired in initView. Each link opens only when its URL is neither null
        // nor empty.
        int id = v.getId();

        if (id == ResourceUtils.getIdRes(context, "tv_msg")){

            if (!TextUtils.isEmpty(productUrl)) {
                UrlJumper.openUrl(activity, productUrl);
            }
        }else if (id == ResourceUtils.getIdRes(context, "tv_num_fans")){

            if (!TextUtils.isEmpty(getBrandUrl())) {
                UrlJumper.openUrl(activity, getBrandUrl());
            }
        }
    }
}
