/*
 * Shows a list of NavigationInfoItemBean entries as fixed-size RecyclerView cards, each with an
 * image and a one-line title. When a card gains focus, a rebound spring scales it from 1.0 to 1.1,
 * the title turns white on a highlight background with up to two lines, and a focus border is
 * sized after layout to cover the image plus the title. A click parses the item's action params
 * JSON (p1, p2, p3), URL-encodes them together with the action URL, and passes them with the item
 * ids to the host BaseActivity's startActionWithParams. Callers set selectedPosition and
 * pendingFocus from outside to steer which card animates and which view is recorded as
 * focusedView.
 */
package cn.braletor.ott.app.topicchart;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.braletor.ott.bean.NavigationInfoItemBean;
import cn.braletor.ott.lib.DimenUtils;
import cn.braletor.ott.lib.ImageLoader2;
import cn.braletor.ott.lib.base.BaseActivity;
import cn.braletor.ott.lib.base.BaseApplication;
import cn.braletor.ott.lib.utils.MarqueeUtil;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringSystem;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专题列表adapter
 */
public class TopicListAdapter2 extends RecyclerView.Adapter {
    /**
     * Holds the card that most recently gained styled focus, or the card bound while pendingFocus
     * was set; the adapter only writes it.
     */
    public View focusedView;
    /** 图片宽高 */
    public int itemWidth = DimenUtils.scaleSize(260), itemHeight = DimenUtils.scaleSize(340);
    /** 数据 */
    private List<NavigationInfoItemBean> items = null;
    /** 焦点缩放动画 */
    final SpringSystem springSystem = SpringSystem.create();
    /**
     * When false, focus styling still runs if the hosting activity's hasCusuerList() returns true.
     */
    public boolean focusAnimEnabled = true;

    /** 指定的选中位置, 大于0时代替 item 自身的 position 参与判断 */
    public int selectedPosition = 0;

    /** 为 true 时下一个绑定的 item 记为焦点 view */
    public boolean pendingFocus = false;
    /**
     * Negative of the focus offset, so the focus border overhangs the card by that amount on every
     * side.
     */
    int itemMargin = -BaseApplication.focusOffset;

    /**
     * The context is cast to TopicStandardActivity in the focus listener and to BaseActivity in
     * the click listener, so it must be both.
     */
    public TopicListAdapter2(Context ctx) {
        this.context = ctx;
    }

    public void setItems(List<NavigationInfoItemBean> items) {
        this.items = items;
    }

    /**
     * The negative border margins are set once per holder here; bindItem only changes the border's
     * height and visibility.
     */
    public ItemHolder createItemHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.topic_standard_adapter_item, parent, false);
        ItemHolder itemHolder = new ItemHolder(root);
        // 添加一个自适应焦点框大小
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) itemHolder.focusBorder.getLayoutParams();
        params.leftMargin = itemMargin;
        params.rightMargin = itemMargin;
        params.topMargin = itemMargin;
        params.bottomMargin = itemMargin;
        itemHolder.focusBorder.setLayoutParams(params);
        return itemHolder;
    }

    /**
     * Resets the title to its unfocused style first, because a recycled holder may still carry the
     * styling of a previously focused card.
     */
    public void bindItem(final ItemHolder holder, final int position) {
        holder.title.setText(items.get(position).getName());

        ImageLoader2.getInstance().loadImage(items.get(position).getImg(), holder.image, R.drawable.placeholder_07);
        holder.title.setTextColor(context.getResources().getColor(R.color.home_text_color2));
        holder.title.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        holder.title.setMaxLines(1);

        //加入动画
        final Spring spring = springSystem.createSpring();
        spring.addListener(new com.tumblr.backboard.performer.Performer(holder.itemView, View.SCALE_X));
        spring.addListener(new com.tumblr.backboard.performer.Performer(holder.itemView, View.SCALE_Y));
        // Only the first bind after pendingFocus is set is recorded, because the flag is cleared
        // at once.
        if (pendingFocus) {
            pendingFocus = false;
            focusedView = holder.itemView;
        }
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // A selectedPosition above 0 replaces this card's own position in the check below.
                // For example, with selectedPosition 3 only the card at position 3 passes, and
                // position 0 can never be chosen this way.
                int realSelectedPosition = position;
                if (selectedPosition > 0) {
                    realSelectedPosition = selectedPosition;
                }
                // Styling is skipped unless animation is enabled and this card is the chosen one,
                // or the activity's hasCusuerList() returns true.
                if (!(focusAnimEnabled && realSelectedPosition == position) && !((TopicStandardActivity) context).hasCusuerList()) {
                    return;
                }
                if (hasFocus) {
                    focusedView = holder.itemView;
                    // Velocity and current value are reset first, so every focus animates from 1.0
                    // to 1.1 instead of continuing from a half-finished shrink.
                    spring.setVelocity(0.0);
                    spring.setCurrentValue(1.0);
                    spring.setEndValue(1.1);
                    holder.title.setTextColor(context.getResources().getColor(R.color.white));
                    holder.title.setBackgroundColor(context.getResources().getColor(R.color.home_list_item2_bg_color));

                    // Allowing two lines can make the title taller, so the border height is
                    // measured only after layout.
                    holder.title.setMaxLines(2);
                    // Posting defers the measurement until the title has been laid out; the
                    // isFocused check drops the work if focus has already moved on.
                    holder.title.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (holder.itemView.isFocused()) {
                                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.focusBorder.getLayoutParams();
                                    // Title and image heights plus both overhangs. For example, a
                                    // 40 px title, a 300 px image and an itemMargin of -10 give
                                    // 340 + 20 = 360 px.
                                    lp.height = holder.title.getHeight() + holder.image.getHeight() - itemMargin * 2;
                                    holder.focusBorder.setLayoutParams(lp);
                                    holder.focusBorder.setVisibility(View.VISIBLE);
                                }
                            } catch (Exception e) {

                            }
                        }
                    });
                } else {
                    // Unlike the focus path, the spring is not reset here, so the card shrinks
                    // back to 1.0 from whatever scale it has reached.
                    holder.focusBorder.setVisibility(View.GONE);
                    spring.setEndValue(1.0);
                    holder.title.setTextColor(context.getResources().getColor(R.color.white_99));
                    holder.title.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                    holder.title.setMaxLines(1);
                }
                // Clears the override after the first focus change that gets past the check, so
                // the chosen position takes effect only once.
                selectedPosition = 0;
            }
        });
        holder.itemView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // While an override position is pending, a left D-pad press is consumed so focus
                // cannot leave leftwards; every other key returns false and is handled normally.
                if (KeyEvent.KEYCODE_DPAD_LEFT == keyCode && keyEvent.getAction() == KeyEvent.ACTION_DOWN && selectedPosition > 0) {
                    return true;
                }
                return false;
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each value starts empty, so missing or unparsable action params are sent as
                // empty strings.
                String p1 = "", p2 = "", p3 = "", url = "";
                if (!TextUtils.isEmpty(items.get(position).getActionParams())) {
                    try {
                        // Only the JSONObject constructor can throw here, because optString
                        // returns a default, so a parse failure leaves all three values empty.
                        JSONObject jsonObject = new JSONObject(items.get(position).getActionParams());
                        p1 = jsonObject.optString("p1", "");
                        p2 = jsonObject.optString("p2", "");
                        p3 = jsonObject.optString("p3", "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                try {
                    url = items.get(position).getActionUrl();
                    // An empty or null URL is passed through unchanged. Otherwise URLEncoder
                    // form-encodes it, so "a b/c" becomes "a+b%2Fc".
                    url = TextUtils.isEmpty(url) ? url : URLEncoder.encode(url, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                try {
                    p1 = TextUtils.isEmpty(p1) ? p1 : URLEncoder.encode(p1, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                try {
                    p2 = TextUtils.isEmpty(p2) ? p2 : URLEncoder.encode(p2, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                try {
                    p3 = TextUtils.isEmpty(p3) ? p3 : URLEncoder.encode(p3, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                ((BaseActivity) context).startActionWithParams(items.get(position).getAction(),
                        MarqueeUtil.pair("epgId", String.valueOf(items.get(position).getEpgId())),
                        MarqueeUtil.pair("contentId", String.valueOf(items.get(position).getContentId())),
                        MarqueeUtil.pair("action", String.valueOf(items.get(position).getAction())),
                        MarqueeUtil.pair("actionParam_p1", p1),
                        MarqueeUtil.pair("actionParam_p2", p2),
                        MarqueeUtil.pair("actionParam_p3", p3),
                        MarqueeUtil.pair("actionUrl", url),
                        MarqueeUtil.pair("sid", String.valueOf(items.get(position).getSid())));
            }
        });

        // Every bind forces the card to itemWidth × itemHeight, overriding the size in the
        // inflated layout.
        RecyclerView.LayoutParams lpk = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        lpk.width = itemWidth;
        lpk.height = itemHeight;
        holder.itemView.setLayoutParams(lpk);
    }

    public int getItemCount() {
        // A null list reports zero items, so the adapter can be attached before setItems is
        // called.
        return items != null ? items.size() : 0;
    }

    private Context context;

    /**
     * The layout must contain img, focus1 and text; focus1 must sit inside a RelativeLayout,
     * because its layout params are cast to that type.
     */
    class ItemHolder extends RecyclerView.ViewHolder {

        public View root;
        public ImageView image, focusBorder;
        public TextView title;

        public ItemHolder(View itemView) {
            super(itemView);
            root = itemView;
            image = (ImageView) root.findViewById(R.id.img);
            focusBorder = (ImageView) root.findViewById(R.id.focus1);
            title = (TextView) root.findViewById(R.id.text);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates ItemHolder instances.
        bindItem((ItemHolder) holder, position);
    }
}
