/*
 * A product card overlay that inflates its own layout, wires arrow and icon clicks once initView
 * supplies the host frame, activity and identifiers, and swaps the product image between two URLs
 * on each arrow press. Clearing the click flag through setClick tears the card down and asks the
 * host VideoItemFrameLayout to hide its form, so initView must run before setClick(false).
 * Application and object ids are held for callers through plain getters and setters.
 */
package cn.braletor.ott.lib.vca.model.template;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.braletor.ott.lib.vca.util.ResourceUtils;
import cn.braletor.ott.lib.vca.util.UrlJumper;
import cn.braletor.ott.lib.vca.view.VideoItemFrameLayout;

import com.bumptech.glide.Glide;

public class ProductInfoView05 extends FrameLayout implements View.OnClickListener{
    private ImageView zuo;
    Context context;
    private ImageView you;
    private ImageView productIcon;
    private TextView productName;
    private TextView productDes;

    private String LogoUrl;
    private String show_type;
    private String productIconUrl;

    private VideoItemFrameLayout videoItemFrameLayout;

    private boolean isClick = false;

    /**
     * Selects which URL next() loads: false means LogoUrl and true means productIconUrl; it flips
     * only after a load has been started.
     */
    private boolean booNext;

    private View inflate;

    private Activity activity;
    private String hostUrl;

    private String productUrl;

    private int application_id;
    private String object_id;

    private String media_id;
    private String platform_id;

    public String getShow_type() {
        return show_type;
    }

    public void setShow_type(String show_type) {
        this.show_type = show_type;
    }

    public ProductInfoView05(Context context) {
        super(context);
        this.context = context;
        // Passing this as the root attaches the layout to the card, and the children are then
        // found through the returned view.
        inflate = View.inflate(context, R.layout.vca_library_product_view05, this);
        // Child lookups are skipped in layout-editor previews, so the fields stay null there and
        // initView, which dereferences them, cannot run.
        if (!isInEditMode()){
            zuo = inflate.findViewById(R.id.iv_zuo_jiantou);
            you = inflate.findViewById(R.id.iv_you_jiantou);
            productIcon = inflate.findViewById(R.id.iv_logo_01);
            productName = inflate.findViewById(R.id.tv_title_02);
            productDes = inflate.findViewById(R.id.tv_msg_02);
        }
    }


    public void initView(VideoItemFrameLayout videoItemFrameLayout, String hostUrl,
                         Activity activity, Context context, String media_id, String platform_id,
                         int application_id, String object_id, int type) {
        this.videoItemFrameLayout = videoItemFrameLayout;
        this.hostUrl = hostUrl;
        this.activity = activity;
        this.media_id = media_id;
        this.platform_id = platform_id;
        this.application_id = application_id;
        this.object_id = object_id;
        // 设置左右箭头图片
        int res_zuo = ResourceUtils.getMipmapRes(context, "vca_library_zuo_jiantou");
        int res_you = ResourceUtils.getMipmapRes(context, "vca_library_you_jiantou");

        zuo.setImageResource(res_zuo);
        you.setImageResource(res_you);
        setVisibility(VISIBLE);

        zuo.setOnClickListener(this);
        you.setOnClickListener(this);
        // Only type 1 makes the product icon clickable; other types leave just the two arrows
        // active.
        if (type == 1){
            productIcon.setOnClickListener(this);
        }
    }

    public boolean isClick() {
        return isClick;
    }

    public void setClick(boolean click) {
        isClick = click;
        // Setting false detaches the inflated view and calls hideForm on the host frame, which is
        // null until initView has run.
        if (!isClick){
            this.removeView(inflate);
            videoItemFrameLayout.hideForm();
        }
    }

    @Override
    public void onClick(View view) {
        // Ids are compared with values resolved by name, so those names must match the ids
        // declared in the layout; both arrows share the same toggle.
        int infoId = view.getId();
        if (infoId == ResourceUtils.getIdRes(context, "iv_zuo_jiantou")){
            next();
        }else if (infoId == ResourceUtils.getIdRes(context, "iv_you_jiantou")){
            next();
        }else if (infoId == ResourceUtils.getIdRes(context, "iv_logo_01")){
            // A null or blank productUrl is ignored, so the icon click does nothing until a URL is
            // present.
            if (productUrl!=null&&productUrl.trim().length()>0){
                UrlJumper.openUrl(activity, productUrl);
            }
        }
    }
    /**
     * Example: starting with booNext false, the first press loads LogoUrl and sets booNext to
     * true; the second press loads productIconUrl and sets it back to false.
     */
    public void next() {
        if (!booNext){
            // An empty URL returns before the flag flips, so the next press tries the same URL
            // again instead of moving on.
            if("".equals(LogoUrl)){
                return ;
            }
            Glide.with(context).load(LogoUrl).into(productIcon);
        }else {
            if("".equals(productIconUrl)){
                return ;
            }
            Glide.with(context).load(productIconUrl).into(productIcon);
        }
        booNext = !booNext;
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
