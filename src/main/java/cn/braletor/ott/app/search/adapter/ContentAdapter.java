/*
 * Shows search result content items as scalable posters in a RecyclerView and opens the chosen
 * item. Each item view keeps one Spring in its R.id.spring_tag tag. Binding clears and re-adds
 * that spring's scale listeners and recycling clears them, so one spring per view is reused
 * without stacking listeners. Focus grows the item through the spring and switches the title to a
 * two-line highlighted style, and a posted task sizes the focus frame once the title has been laid
 * out. A click calls openContent, which URL-encodes the action parameters, starts the action on
 * the hosting BaseActivity and saves a search history record.
 */
package cn.braletor.ott.app.search.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.braletor.ott.app.search.entity.ContentBean;
import cn.braletor.ott.app.search.widget.CommonView2;
import cn.braletor.ott.bean.RecordBean;
import cn.evvidor.ott.bean.UpdateCollectEvent;
import cn.braletor.ott.jni.HttpRequest;
import cn.evvidor.ott.jni.HttpResponseListener;
import cn.braletor.ott.lib.DimenUtils;
import cn.braletor.ott.lib.ErrorReporter;
import cn.braletor.ott.lib.ImageLoader2;
import cn.braletor.ott.lib.ImageUrlUtil;
import cn.braletor.ott.lib.base.BaseActivity;
import cn.braletor.ott.lib.utils.ParamUtils;
import cn.braletor.ott.lib.wigdets.adapter.BaseListAdapter;

import com.alibaba.fastjson.JSON;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringSystem;
import com.tumblr.backboard.performer.Performer;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索结果adapter
 */

public class ContentAdapter extends BaseListAdapter {
    /**
     * Used for resources and, in openContent, cast to BaseActivity, so it must be a BaseActivity
     * instance.
     */
    private Context context;
    final SpringSystem springSystem = SpringSystem.create();
    public int itemWidth = DimenUtils.scale(230);
    public int itemHeight = DimenUtils.scale(390);

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, int position, Object data) {
        bindContent((ContentViewHolder) holder, position, (ContentBean) data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createContentHolder(parent, viewType);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Delegates to releaseSpring, which also runs the base class recycling.
        releaseSpring((ContentViewHolder) holder);
    }

    public ContentAdapter(Context context) {
        this.context = context;
    }

    private Spring focusSpring;

    public void releaseSpring(ContentViewHolder holder) {
        super.onViewRecycled(holder);

        // Views that were never bound have no spring tag, so there is nothing to detach.
        if (holder.itemView.getTag(R.id.spring_tag) != null) {
            focusSpring = (Spring) holder.itemView.getTag(R.id.spring_tag);
            focusSpring.removeAllListeners();
        }
    }

    protected void bindContent(final ContentViewHolder holder, int position, final ContentBean bean) {
        final View itemView = holder.itemView;
        // 每次都重新移除并添加监听
        Spring focusSpring;
        // A reused view already owns a spring. Removing its listeners first keeps exactly two
        // Performers on it, no matter how often the view is rebound.
        if (itemView.getTag(R.id.spring_tag) != null) {
            focusSpring = (Spring) itemView.getTag(R.id.spring_tag);
            focusSpring.removeAllListeners();
        } else {
            focusSpring = springSystem.createSpring();
            itemView.setTag(R.id.spring_tag, focusSpring);
        }
        focusSpring.addListener(new Performer(itemView, View.SCALE_X));
        focusSpring.addListener(new Performer(itemView, View.SCALE_Y));

        //init
        holder.titleView.setTextColor(context.getResources().getColor(R.color.home_text_color2));
        // A recycled view may still carry the focused style, so the unfocused colors and
        // single-line title are applied on every bind.
        holder.titleView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        holder.titleView.setMaxLines(1);

        // 设置item的大小
        RecyclerView.LayoutParams rl = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        rl.width = itemWidth;
        rl.height = itemHeight;
        itemView.setLayoutParams(rl);

        final Spring finalExtraSpring = focusSpring;
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus) {
                    // Velocity is zeroed and the value reset to 1 so each focus starts the grow
                    // animation from normal size. The target scale is derived by
                    // ImageUrlUtil.scaleForWidth from the item's current width.
                    finalExtraSpring.setVelocity(0);
                    finalExtraSpring.setCurrentValue(1);
                    double endValue = ImageUrlUtil.scaleForWidth(itemView.getWidth());
                    finalExtraSpring.setEndValue(endValue);

                    holder.titleView.setTextColor(context.getResources().getColor(R.color.white));
                    holder.titleView.setBackgroundColor(context.getResources().getColor(R.color.home_list_item2_bg_color));
                    holder.titleView.setMaxLines(2);

                    //标题文字多于一行时focus的高度需要自适应文字高度
                    holder.titleView.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The task runs after the two-line title is laid out, so its
                                // height is real, and it is skipped if focus has already left.
                                // Example: a title of 60 px, an image of 300 px and margins of 5
                                // and 5 give a focus frame height of 350 px.
                                if (itemView.isFocused()) {
                                    RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) holder.focusView.getLayoutParams();
                                    rlp.height = holder.titleView.getHeight() + holder.imageView.getHeight() - rlp.bottomMargin - rlp.topMargin;
                                    holder.focusView.setLayoutParams(rlp);

                                    holder.focusView.setVisibility(View.VISIBLE);
                                }
                            } catch (Exception e) {

                            }
                        }
                    });

                } else {
                    // Losing focus springs back to scale 1 from wherever the animation is, hides
                    // the frame and restores the unfocused title style.
                    finalExtraSpring.setEndValue(1);

                    holder.focusView.setVisibility(View.GONE);

                    holder.titleView.setTextColor(context.getResources().getColor(R.color.home_text_color2));
                    holder.titleView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                    holder.titleView.setMaxLines(1);
                }
            }
        });

        holder.titleView.setText(bean.getDisplayName());
        ImageLoader2.getInstance().loadImage(bean.getImg(), holder.imageView, R.drawable.placeholder_260_346);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The report runs after openContent, so an exception thrown there skips the
                // report.
                openContent(bean);
                ErrorReporter.reportSearchPlay(context, bean.getDisplayName(), bean.getContentId(), bean.getContentType());
            }
        });
    }

    /**
     * 创建搜索结果内容
     */
    public ContentViewHolder createContentHolder(ViewGroup parent, int viewType) {
        return new ContentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.search_list_item2, parent, false));
    }

    class ContentViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        ImageView focusView;
        public TextView titleView;
        public RelativeLayout imageLayout;

        public ContentViewHolder(View itemView) {
            super(itemView);

            // The item layout's root must be a CommonView2, whose fields supply the image, focus
            // frame, title and image container.
            CommonView2 commonView = (CommonView2) itemView;
            imageView = commonView.img;
            focusView = commonView.focus;
            titleView = commonView.textView;
            imageLayout = commonView.imgLayout;
        }
    }

    public void openContent(ContentBean contentBean) {
        String p1;
        String p2 = "";
        String p3 = "";
        String actionUrl;

        p1 = "";
        // A missing or malformed JSON string leaves p1, p2 and p3 as empty strings. Keys absent
        // from valid JSON also default to empty.
        if (!TextUtils.isEmpty(contentBean.getActionParams())) {
            try {
                JSONObject jsonObject = new JSONObject(contentBean.getActionParams());
                p1 = jsonObject.optString("p1", "");
                p2 = jsonObject.optString("p2", "");
                p3 = jsonObject.optString("p3", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        actionUrl = "";

        try {
            // A null or empty URL is passed on as it is. Others are form-encoded; for example, "a
            // b&c" becomes "a+b%26c".
            actionUrl = contentBean.getActionUrl();
            if (!TextUtils.isEmpty(actionUrl)) {
                actionUrl = URLEncoder.encode(actionUrl, "utf-8");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Each value is encoded in its own try, so one failure leaves the others intact. UTF-8 is
        // a charset every Java platform must support, so these catches do not fire in practice.
        try {
            if (!TextUtils.isEmpty(p1)) {
                p1 = URLEncoder.encode(p1, "utf-8");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            if (!TextUtils.isEmpty(p2)) {
                p2 = URLEncoder.encode(p2, "utf-8");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            if (!TextUtils.isEmpty(p3)) {
                p3 = URLEncoder.encode(p3, "utf-8");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


        ((BaseActivity) context).startActionWithParams(contentBean.getAction(),
                ParamUtils.param("epgId", String.valueOf(contentBean.getEpgId())),
                ParamUtils.param("contentId", String.valueOf(contentBean.getContentId())),
                ParamUtils.param("action", String.valueOf(contentBean.getAction())),
                ParamUtils.param("actionParam_p1", p1),
                ParamUtils.param("actionParam_p2", p2),
                ParamUtils.param("actionParam_p3", p3),
                ParamUtils.param("actionUrl", actionUrl),
                ParamUtils.param("sid", String.valueOf(contentBean.getSid())));

        // The history record is built after navigation has started. getContentId must hold a
        // decimal number, otherwise parseLong throws NumberFormatException here. The stored number
        // is the encoded p1.
        RecordBean bean = new RecordBean();
        bean.setAction(contentBean.getAction());
        bean.setEpgId(contentBean.getEpgId());
        bean.setVid(Long.parseLong(contentBean.getContentId()));
        bean.setVname(contentBean.getDisplayName());
        bean.setNo(p1);
        // The record is stored as fastjson text under searchHistory, keyed by vid. On success,
        // UpdateCollectEvent(10) is posted on the default EventBus; errors are ignored.
        HttpRequest.getInstance().excute("addLocalData", "searchHistory", "vid", JSON.toJSONString(bean), new HttpResponseListener() {
            @Override
            public void onSuccess(String data) {
                EventBus.getDefault().post(new UpdateCollectEvent(10));
            }

            @Override
            public void onError(String error) {
            }
        });
    }
}
