/*
 * Shows the entries of one navigation block as fixed-size, focusable cards for a D-pad driven
 * list, each with an image and a title, and with the ranking number hidden. Gaining focus grows
 * the card with a spring to 1.1 scale, highlights the title and draws a focus frame sized after
 * layout; losing focus reverses this. A click reads the entry's optional JSON action parameters,
 * URL-encodes them with the action URL, and starts the entry's action on the hosting BaseActivity.
 * The focus, key and click listeners share the adapter's public fields, so callers can steer which
 * position may take focus and read back which view last did.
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
import cn.braletor.ott.bean.NavigationInfoBlockBean;
import cn.braletor.ott.bean.NavigationInfoItemBean;
import cn.braletor.ott.lib.DimenUtils;
import cn.braletor.ott.lib.ImageLoader2;
import cn.braletor.ott.lib.base.BaseActivity;
import cn.braletor.ott.lib.base.BaseApplication;
import cn.braletor.ott.lib.utils.MarqueeUtil;
import cn.braletor.ott.lib.wigdets.AlwaysMarqueeTextView;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringSystem;
import com.tumblr.backboard.performer.Performer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter for the items of a topic chart block.
 */
public class TopicFourItemAdapter extends RecyclerView.Adapter<TopicFourItemAdapter.ItemViewHolder>{

    /**
     * Called only when a handled item gains focus, never on loss.
     */
    private IItemFocusChangeListener focusChangeListener;

    public interface IItemFocusChangeListener {
        void itemFocusChange(View v, int pos);
    }

    /**
     * Set by the first bind after pendingInitialFocus is raised and by each handled focus gain;
     * nothing in this adapter clears it on focus loss.
     */
    public View focusedView;
    /**
     * Applied to every bound item's layout params, so all cards share this scaled size.
     */
    public int itemWidth = DimenUtils.scaleSize(260);
    public int itemHeight = DimenUtils.scaleSize(434);
    /**
     * One spring system serves all items; each bind creates a fresh spring on it.
     */
    final SpringSystem springSystem = SpringSystem.create();
    /**
     * When true, a focus change is handled only for the position that realFocusPos selects; the
     * user-list check on the host can still let other positions through.
     */
    public boolean singleFocusMode = true;
    /**
     * Zero means no pending target, so position 0 can never be a pending target. While it is above
     * zero, focus events on other positions are ignored in single-focus mode and left key presses
     * are swallowed; any handled focus change resets it to 0.
     */
    public int pendingFocusPosition = 0;
    /**
     * Consumed by the next item that binds, whatever its position, which then becomes focusedView.
     */
    public boolean pendingInitialFocus = false;
    private NavigationInfoBlockBean indexBlock;
    public RecyclerView.LayoutParams itemLayoutParams;
    private Context context;
    /**
     * Negative, so the focus frame's margins push it outward past the card's edges.
     */
    int itemMargin = -BaseApplication.focusOffset;

    public TopicFourItemAdapter(Context context) {
        this.context = context;
    }

    /**
     * Only a non-empty list triggers a refresh; a null or empty block is stored without notifying,
     * yet getItemCount will report 0 for it.
     */
    public void setNavigationInfo(NavigationInfoBlockBean indexBlock) {
        this.indexBlock = indexBlock;
        if(indexBlock!=null && indexBlock.getIndexContents()!=null && indexBlock.getIndexContents().size()!=0){
            notifyDataSetChanged();
        }

    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.charts_sub_adapter_item, parent, false);
        ItemViewHolder vh = new ItemViewHolder(v);

        // Margins are set once per created holder, not on each bind.
        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) vh.focusView.getLayoutParams();
        rlp.leftMargin = itemMargin;
        rlp.rightMargin = itemMargin;
        rlp.topMargin = itemMargin;
        rlp.bottomMargin = itemMargin;
        vh.focusView.setLayoutParams(rlp);

        return vh;
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {
        // A null entry skips all binding, so a recycled holder keeps its earlier content and
        // listeners.
        if (indexBlock.getIndexContents().get(position) != null) {
            holder.titleView.setText(indexBlock.getIndexContents().get(position).getDisplayName());

            ImageLoader2.getInstance().loadImage(indexBlock.getIndexContents().get(position).getImg(), holder.imageView, R.drawable.placeholder_07);

            holder.rankingNumberView.setVisibility(View.GONE);

            // The Performers copy the spring's value into the card's X and Y scale.
            final Spring spring = springSystem.createSpring();
            spring
                    .addListener(new Performer(holder.itemView, View.SCALE_X))
                    .addListener(new Performer(holder.itemView, View.SCALE_Y));

            if (pendingInitialFocus) {
                pendingInitialFocus = false;
                focusedView = holder.itemView;
            }

            holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Example: with pendingFocusPosition 3, in single-focus mode an event on
                    // position 5 is ignored, while one on position 3 is handled and then clears
                    // the pending value.
                    final int realFocusPos = pendingFocusPosition > 0 ?
                            pendingFocusPosition : position;

                    // If the single-focus test fails, the context is cast to ChartsSubActivity, so
                    // the host must be that activity in that case.
                    if ((singleFocusMode && realFocusPos == position)
                            || ((ChartsSubActivity) context).hasUserList()
                            ) {
                        if (hasFocus) {
                            focusedView = holder.itemView;
                            // Resetting velocity and value first makes each grow start from normal
                            // scale instead of carrying on a running animation.
                            spring.setVelocity(0);
                            spring.setCurrentValue(1);

                            spring.setEndValue(1.1);
                            holder.titleView.setVisibility(View.VISIBLE);
                            holder.titleView.setMaxLines(2);
                            holder.titleView.setTextColor(context.getResources().getColor(R.color.white));
                            holder.titleView.setBackgroundColor(context.getResources().getColor(R.color.home_list_item2_bg_color));
                            // Posted so that the heights are read after the title's new line limit
                            // has been laid out. Example: title 60, image 374 and itemMargin -8
                            // give a frame height of 60 + 374 + 16 = 450. The frame is shown only
                            // if the item still has focus when the post runs.
                            holder.titleView.post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (holder.itemView.isFocused()) {
                                            RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) holder.focusView.getLayoutParams();
                                            rlp.height = holder.titleView.getHeight() + holder.imageView.getHeight() - itemMargin * 2;
                                            holder.focusView.setLayoutParams(rlp);
                                            holder.focusView.setVisibility(View.VISIBLE);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                            if (focusChangeListener != null) {
                                focusChangeListener.itemFocusChange(v, position);
                            }

                        } else {
                            // The frame is hidden at once, while the scale eases back to 1 through
                            // the spring.
                            holder.focusView.setVisibility(View.GONE);

                            spring.setEndValue(1);

                            holder.titleView.setTextColor(context.getResources().getColor(R.color.brown));
                            holder.titleView.setMaxLines(1);
                            holder.titleView.setBackgroundColor(0);

                        }

                        // Cleared after every handled gain or loss, which ends the left-key block.
                        pendingFocusPosition = 0;

                    }

                }
            });

            holder.itemView.setOnKeyListener(new View.OnKeyListener() {

                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Only key-down is checked, and other keys always fall through to default
                    // handling.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (pendingFocusPosition > 0) { // swallow left presses while a focus move is pending
                            return true;
                        }
                    }

                    return false;
                }
            });

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The three parameters default to empty; keys missing from the JSON stay
                    // empty, and malformed JSON leaves all three empty.
                    String p1 = "";
                    String p2 = "";
                    String p3 = "";
                    if (!TextUtils.isEmpty(indexBlock.getIndexContents().get(position).getActionParams())) {
                        try {
                            JSONObject jsonObject = new JSONObject(indexBlock.getIndexContents().get(position).getActionParams());
                            p1 = jsonObject.optString("p1", "");
                            p2 = jsonObject.optString("p2", "");
                            p3 = jsonObject.optString("p3", "");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    String urlEncode = "";
                    try {
                        // A null or empty action URL is passed on unencoded.
                        urlEncode = indexBlock.getIndexContents().get(position).getActionUrl();
                        if (!TextUtils.isEmpty(urlEncode)) {
                            urlEncode = URLEncoder.encode(urlEncode, "utf-8");
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // Each parameter is encoded in its own try block, so one encoding failure
                    // leaves only that value raw; the encoded values, with epgId, contentId,
                    // action and sid as strings, then go to startActionWithParams, which needs the
                    // context to be a BaseActivity.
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

                    ((BaseActivity) context).startActionWithParams(indexBlock.getIndexContents().get(position).getAction(),
                            MarqueeUtil.pair("epgId", String.valueOf(indexBlock.getIndexContents().get(position).getEpgId())),
                            MarqueeUtil.pair("contentId", String.valueOf(indexBlock.getIndexContents().get(position).getContentId())),
                            MarqueeUtil.pair("action", String.valueOf(indexBlock.getIndexContents().get(position).getAction())),
                            MarqueeUtil.pair("actionParam_p1", p1),
                            MarqueeUtil.pair("actionParam_p2", p2),
                            MarqueeUtil.pair("actionParam_p3", p3),
                            MarqueeUtil.pair("actionUrl", urlEncode),
                            MarqueeUtil.pair("sid", String.valueOf(indexBlock.getIndexContents().get(position).getSid())));
                }
            });

            // Holds the params of whichever item was bound last.
            itemLayoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            itemLayoutParams.width = itemWidth;
            itemLayoutParams.height = itemHeight;
            holder.itemView.setLayoutParams(itemLayoutParams);
        }
    }

    @Override
    public int getItemCount() {
        // Zero for a null block, a null list or an empty list; otherwise the list size.
        return indexBlock!=null && indexBlock.getIndexContents()!=null && indexBlock.getIndexContents().size()!=0 ? indexBlock.getIndexContents().size() : 0;
    }

    /**
     * rootView is the same view as itemView; the views are looked up once here and reused on each
     * bind.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView imageView;
        public ImageView focusView;
        public AlwaysMarqueeTextView titleView;
        public TextView rankingNumberView;
        public TextView extraTextView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            imageView = (ImageView) rootView.findViewById(R.id.img);
            focusView = (ImageView) rootView.findViewById(R.id.focus);
            titleView = (AlwaysMarqueeTextView) rootView.findViewById(R.id.text);
            rankingNumberView = (TextView) rootView.findViewById(R.id.tv_ranking_number);
        }
    }

    /**
     * Replaces any earlier listener; null turns notification off.
     */
    public void setItemFocusChangeListener(IItemFocusChangeListener focusChangeListener) {
        this.focusChangeListener = focusChangeListener;
    }
}
