/*
 * A vertical brand card overlay that inflates its layout, fills a thumbnail image by resource name
 * and, for type 1, opens the product link when the brand logo or the URL text is tapped. initView
 * stores the host frame, activity and identifiers, and it must come before both clicks and
 * setClick(false). setClick(false) removes the card and asks the host VideoItemFrameLayout to hide
 * its form. Application and object ids are exposed through plain accessors.
 */
package cn.braletor.ott.lib.vca.model.template;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.evvidor.chan.R;
import cn.braletor.ott.lib.vca.util.ResourceUtils;
import cn.braletor.ott.lib.vca.util.UrlJumper;
import cn.braletor.ott.lib.vca.model.CircleImageView;
import cn.braletor.ott.lib.vca.model.VerticalTextView;
import cn.braletor.ott.lib.vca.view.VideoItemFrameLayout;

public class ProductInfoView06 extends FrameLayout implements View.OnClickListener{

    /**
     * Public so that callers can reach the brand container directly; it stays null in editor
     * previews.
     */
    public RelativeLayout rl_brand;
    private ImageView iv_sltContent;
    private ImageView productIcon;
    private VerticalTextView productName;
    private VerticalTextView webUrl;
    private VerticalTextView productDes;
    private CircleImageView brandLogo;

    private String brandUrl;

    private VideoItemFrameLayout videoItemFrameLayout;

    private boolean isClick = false;
    private Context context;

    private String hostUrl;
    private View inflate;
    private Activity activity;
    private String show_type;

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

    public ProductInfoView06(Context context) {
        super(context);
        this.context = context;
        inflate = View.inflate(context, R.layout.vca_library_product_view06, this);
        // Lookups are skipped in layout-editor previews, so the fields are null there and initView
        // would fail on iv_sltContent.
        if (!isInEditMode()){
            rl_brand = inflate.findViewById(R.id.rl_brand);
            iv_sltContent = inflate.findViewById(R.id.iv_sltContent);
            productIcon = inflate.findViewById(R.id.iv_brand_pic_01);
            brandLogo = inflate.findViewById(R.id.iv_brand_logo_02);
            productName = inflate.findViewById(R.id.tv_brand_title_02);
            webUrl = inflate.findViewById(R.id.tv_brand_url_02);
            productDes = inflate.findViewById(R.id.tv_brand_msg_02);
        }
    }

    public void initView(VideoItemFrameLayout videoItemFrameLayout, String hostUrl, Activity activity,
                         Context context, String media_id, String platform_id, int application_id, String object_id, int type){
        this.videoItemFrameLayout = videoItemFrameLayout;
        this.hostUrl = hostUrl;
        this.activity = activity;
        this.media_id = media_id;
        this.platform_id = platform_id;
        this.application_id = application_id;
        this.object_id = object_id;
        // The thumbnail is resolved by mipmap name at runtime, so renaming the resource breaks it
        // without any compile error.
        int res_des = ResourceUtils.getMipmapRes(context, "vca_library_slt_content");
        iv_sltContent.setImageResource(res_des);
        // Other type values register no listeners, which leaves the card display-only.
        if (type == 1){
            brandLogo.setOnClickListener(this);
            webUrl.setOnClickListener(this);
        }

    }

    public boolean isClick() {
        return isClick;
    }

    public void setClick(boolean click) {
        isClick = click;
        // Clearing the flag removes the inflated view and calls hideForm, which needs
        // videoItemFrameLayout to have been set by initView.
        if (!isClick){
            this.removeView(inflate);
            videoItemFrameLayout.hideForm();
        }
    }
    @Override
    public void onClick(View view) {
        int infoId = view.getId();
        // Ids are resolved by name and must match those declared in the layout; a null or
        // whitespace-only URL turns the tap into a no-op.
        if (infoId == ResourceUtils.getIdRes(context, "iv_brand_logo_02")){
            if (brandUrl!=null&&brandUrl.trim().length()>0){
                UrlJumper.openUrl(activity, productUrl);
            }
        }else if (infoId == ResourceUtils.getIdRes(context, "tv_brand_url_02")){
            if (productUrl!=null&&productUrl.trim().length()>0){
                UrlJumper.openUrl(activity, productUrl);
            }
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
