/*
 * Shows a profile card with a head image, a name, a fan count and an intro text, plus four picture
 * tiles, each with a caption and a link. The constructor inflates the layout and caches its
 * children. init stores the host item frame and activity; for type 1 it makes the four tiles
 * clickable through this class's onClick, and also makes a tap on the root close the card when
 * isVCA is true. onClick maps the tapped tile to its own caption, picture and URL and passes them
 * to urlClick, which opens a non-empty URL through UrlJumper using the stored activity. Text and
 * image setters push values straight to the views, while the URL setters only store the link for
 * later taps.
 */
package cn.braletor.ott.lib.vca.model.template;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.braletor.ott.lib.vca.util.ResourceUtils;
import cn.braletor.ott.lib.vca.util.UrlJumper;
import cn.braletor.ott.lib.vca.view.VideoItemFrameLayout;

import com.bumptech.glide.Glide;

/**
 * 模板三
 */

public class ProductInfoView03 extends FrameLayout implements View.OnClickListener{

    /**
     * View.inflate with this view as root returns the root, so this field refers to this frame
     * itself.
     */
    private View inflate;//模板三根布局
    private Context context;//上下文对象
    private ImageView iv_head;
    private TextView tv_name;
    private TextView tv_fans;
    private LinearLayout ll_weibo;
    private TextView tv_weibo_info;
    private ImageView iv_pic_01;
    private ImageView iv_pic_02;
    private ImageView iv_pic_03;
    private ImageView iv_pic_04;
    private TextView tv_text_01;
    private TextView tv_text_02;
    private TextView tv_text_03;
    private TextView tv_text_04;

    private String head;
    private String name;
    private String fans;
    private String weiboInfo;
    private String url01;
    private String picture01;
    private String text01;
    private String url02;
    private String picture02;
    private String text02;
    private String url03;
    private String picture03;
    private String text03;
    private String url04;
    private String picture04;
    private String text04;

    /**
     * Starts false and is changed only by setClick. Setting it to false closes the card.
     */
    private boolean isClick = false;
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

    public ProductInfoView03(Context context) {
        super(context);
        this.context = context;
        inflate = View.inflate(context, R.layout.vca_library_product_view03,this);

        // The child views are looked up only at runtime. In the editor preview they stay null.
        if (!isInEditMode()){
            iv_head = (ImageView) inflate.findViewById(R.id.head1);
            tv_name = (TextView) inflate.findViewById(R.id.name1);
            tv_fans = (TextView) inflate.findViewById(R.id.fans1);
            ll_weibo = (LinearLayout) inflate.findViewById(R.id.weibo1);
            tv_weibo_info = (TextView) inflate.findViewById(R.id.weibo_info1);

            iv_pic_01 = (ImageView) inflate.findViewById(R.id.iv_pic_01);
            iv_pic_02 = (ImageView) inflate.findViewById(R.id.iv_pic_02);
            iv_pic_03 = (ImageView) inflate.findViewById(R.id.iv_pic_03);
            iv_pic_04 = (ImageView) inflate.findViewById(R.id.iv_pic_04);
            tv_text_01 = (TextView) inflate.findViewById(R.id.tv_text_01);
            tv_text_02 = (TextView) inflate.findViewById(R.id.tv_text_02);
            tv_text_03 = (TextView) inflate.findViewById(R.id.tv_text_03);
            tv_text_04 = (TextView) inflate.findViewById(R.id.tv_text_04);
        }
    }

    public void init(final VideoItemFrameLayout itemFrame, String hostUrl, Activity activity,
                     Context context, String media_id, String platform_id, final int type, boolean isVCA){
        this.videoItemFrameLayout = itemFrame;
        this.hostUrl = hostUrl;
        this.media_id = media_id;
        this.activity = activity;
        this.platform_id = platform_id;


        // With any type other than 1, neither the tiles nor the root get listeners, so the card
        // only displays content.
        if (type == 1) {

            /**
             * 给四个图标设置回调点击事件
             */
            iv_pic_01.setOnClickListener(this);
            iv_pic_02.setOnClickListener(this);
            iv_pic_03.setOnClickListener(this);
            iv_pic_04.setOnClickListener(this);

            // isVCA only adds tap-to-close on the root. The tile links work whenever type is 1,
            // whatever isVCA is.
            if (isVCA) {
                /**
                 * 设置根布局的点击事件，点击根布局隐藏电商框
                 */
                inflate.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // A tap on the root does nothing unless the root reports VISIBLE.
                        if (inflate.getVisibility() == View.VISIBLE) {

                            removeView(inflate);
                            itemFrame.hideForm();
                        }
                    }
                });
            }
        }
    }

    public boolean isClick() {
        return isClick;
    }

    public void setClick(boolean click) {
        isClick = click;

        // Passing false removes the card content and hides the host form. This needs init first,
        // because videoItemFrameLayout is set only there.
        if (!isClick){

            removeView(inflate);
            videoItemFrameLayout.hideForm();
        }
    }

    @Override
    public void onClick(View v) {

        // Each candidate id is looked up by resource name on every click and compared with the
        // tapped view's id. For example, a tap on the third tile matches "iv_pic_03" and passes
        // text03, picture03 and url03. An id that matches none of the four does nothing.
        int id = v.getId();

        if (id == ResourceUtils.getIdRes(context, "iv_pic_01")){

            urlClick(iv_pic_01, tv_text_01, getText01(), getPicture01(), getUrl01());
        }else if (id == ResourceUtils.getIdRes(context, "iv_pic_02")){

            urlClick(iv_pic_02, tv_text_02, getText02(), getPicture02(), getUrl02());
        }else if (id == ResourceUtils.getIdRes(context, "iv_pic_03")){

            urlClick(iv_pic_03, tv_text_03, getText03(), getPicture03(), getUrl03());
        }else if (id == ResourceUtils.getIdRes(context, "iv_pic_04")){

            urlClick(iv_pic_04, tv_text_04, getText04(), getPicture04(), getUrl04());
        }
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so a tile whose URL was never set, or
     * was set empty, ignores the tap. Otherwise the link opens through UrlJumper with the activity
     * from init.
     */
    private void urlClick(ImageView iv, TextView tv, String text, String picture, String url){

        if (!TextUtils.isEmpty(url)){

            UrlJumper.openUrl(activity, url);

            // setFocusable comes first so that requestFocus can succeed and leave the tapped tile
            // focused.
            iv.setFocusable(true);
            iv.requestFocus();
        }
    }

    public String getHead() {
        return head;
    }

    /**
     * 设置图片
     * @param head
     */
    public void setHead(String head) {
        // The profile and tile setters have no empty check. Every value, null or "" included, goes
        // straight to Glide or setText.
        this.head = head;
        Glide.with(context).load(head).into(iv_head);
    }

    public String getName() {
        return name;
    }

    /**
     * 设置姓名
     * @param name
     */
    public void setName(String name) {
        this.name = name;
        tv_name.setText(name);
    }

    public String getFans() {
        return fans;
    }

    /**
     * 设置粉丝
     * @param fans
     */
    public void setFans(String fans) {
        this.fans = fans;
        tv_fans.setText(fans);
    }

    public String getWeiboInfo() {
        return weiboInfo;
    }

    /**
     * 设置微博简介
     * @param weiboInfo
     */
    public void setWeiboInfo(String weiboInfo) {
        this.weiboInfo = weiboInfo;
        tv_weibo_info.setText(weiboInfo);
    }

    public void setPicture01(String picture01) {
        this.picture01 = picture01;
        Glide.with(context).load(picture01).into(iv_pic_01);
    }

    public void setText01(String text01) {
        this.text01 = text01;
        tv_text_01.setText(text01);
    }

    /**
     * The URL is only stored here. onClick reads it back through getUrl01 when the first tile is
     * tapped, and the same holds for the other three URL setters.
     */
    public void setUrl01(String url01) {
        this.url01 = url01;
    }

    public void setPicture02(String picture02) {
        this.picture02 = picture02;
        Glide.with(context).load(picture02).into(iv_pic_02);
    }

    public void setText02(String text02) {
        this.text02 = text02;
        tv_text_02.setText(text02);
    }

    public void setUrl02(String url02) {
        this.url02 = url02;
    }

    public void setPicture03(String picture03) {
        this.picture03 = picture03;
        Glide.with(context).load(picture03).into(iv_pic_03);
    }

    public void setText03(String text03) {
        this.text03 = text03;
        tv_text_03.setText(text03);
    }

    public void setUrl03(String url03) {
        this.url03 = url03;
    }

    public void setPicture04(String picture04) {
        this.picture04 = picture04;
        Glide.with(context).load(picture04).into(iv_pic_04);
    }

    public void setText04(String text04) {
        this.text04 = text04;
        tv_text_04.setText(text04);
    }

    public void setUrl04(String url04) {
        this.url04 = url04;
    }

    public String getUrl01() {
        return url01;
    }

    public String getUrl02() {
        return url02;
    }

    public String getUrl03() {
        return url03;
    }

    public String getUrl04() {
        return url04;
    }

    public String getPicture01() {
        return picture01;
    }

    public String getText01() {
        return text01;
    }

    public String getPicture02() {
        return picture02;
    }

    public String getText02() {
        return text02;
    }

    public String getPicture03() {
        return picture03;
    }

    public String getText03() {
        return text03;
    }

    public String getPicture04() {
        return picture04;
    }

    public String getText04() {
        return text04;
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
