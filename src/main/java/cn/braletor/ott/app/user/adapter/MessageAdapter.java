/*
 * Shows RecordBean entries as wide message rows with a scrolling title. Focus runs the marquee
 * and, in delete mode, swaps the time label for a delete button; a click either opens the record
 * or removes it. bindItem, inherited from BaseListAdapter, casts each holder and item and
 * delegates to bindRecord. bindRecord installs listeners that read the shared deleteMode flag each
 * time they fire. setDeleteMode restyles only the currently focused row; the others change when
 * their own focus changes. A removal updates the items list, then the RecyclerView notifications,
 * then the optional delete listener.
 */
package cn.braletor.ott.app.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.braletor.ott.bean.RecordBean;
import cn.braletor.ott.lib.DimenUtils;
import cn.braletor.ott.lib.base.BaseActivity;
import cn.braletor.ott.lib.utils.MarqueeUtil;
import cn.braletor.ott.lib.wigdets.AlwaysMarqueeTextView;
import cn.braletor.ott.lib.wigdets.CTVRecyclerView;
import cn.braletor.ott.lib.wigdets.adapter.BaseListAdapter;

public class MessageAdapter extends BaseListAdapter {
    /**
     * Scaled by DimenUtils from a 1480 by 105 design size and applied once in each holder's
     * constructor.
     */
    public int itemWidth = DimenUtils.scaleSize(1480);
    public int itemHeight = DimenUtils.scaleSize(105);
    private OnItemDeletedListener deleteListener;
    private OnItemonItemSelectedListener selectedListener;
    private boolean deleteMode;
    /**
     * Must be a BaseActivity, because the click handler casts it to start the record's action.
     */
    private Context context;

    public MessageAdapter(Context context) {
        super();
        this.context = context;
    }

    @Override
    protected void bindItem(final RecyclerView.ViewHolder viewHolder, final int position, Object data) {
        // The casts assume holders come from inflateViewHolder and items are RecordBean; anything
        // else throws ClassCastException.
        bindRecord((MessageViewHolder) viewHolder, position, (RecordBean) data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they shift after each deletion.
        return position;
    }

    protected void bindRecord(final MessageViewHolder viewHolder, final int position, final RecordBean record) {
        // The title is the record name; the marquee scrolls it when it is too long.
        viewHolder.title.setText(record.getVname());

        viewHolder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Both views are first reset to their normal-mode state, so a row that loses
                // focus, or is drawn outside delete mode, never keeps a stale delete button.
                viewHolder.deleteButton.setVisibility(View.GONE);
                viewHolder.timeText.setVisibility(View.INVISIBLE);
                if (deleteMode) {
                    viewHolder.deleteButton.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
                    // In delete mode the focused row removes the time entirely (GONE) to make room
                    // for the button, while unfocused rows keep its space reserved (INVISIBLE).
                    viewHolder.timeText.setVisibility(hasFocus ? View.GONE : View.INVISIBLE);
                }
                if (hasFocus) {
                    viewHolder.title.alwaysRun = true;
                    viewHolder.title.setMarquee(true);
                    MarqueeUtil.startMarquee(viewHolder.title);
                    // Reports the position captured at bind time, not a live lookup.
                    if (selectedListener != null) selectedListener.OnItemSelected(v, position);
                } else {
                    viewHolder.title.alwaysRun = false;
                    viewHolder.title.setMarquee(false);
                    MarqueeUtil.stopMarquee(viewHolder.title);
                }
            }
        });
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Outside delete mode a click passes the record's action to the hosting
                // BaseActivity with epgId, contentId and action parameters.
                if (deleteMode) {
                    // The live position is needed because the row may have moved since binding;
                    // NO_POSITION means the holder is not currently bound to a position, so the
                    // click does nothing.
                    int adapterPosition = viewHolder.getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Log.i("TAG", "position:" + position);
                    items.remove(adapterPosition);
                    notifyItemRemoved(adapterPosition);
                    // After a row is removed, the rows after it are rebound so their captured
                    // positions shift down.
                    notifyItemRangeChanged(adapterPosition, items.size() - adapterPosition);
                    // Called after the list has shrunk, so the index is where the record was; for
                    // example, deleting row 0 of 3 reports 0, and the two remaining rows are
                    // rebound as 0 and 1.
                    if (deleteListener != null) {
                        deleteListener.OnItemDeleted(record, adapterPosition);
                    }
                } else {
                    ((BaseActivity) context).startActionWithParams(record.getAction(),
                            MarqueeUtil.buildParam("epgId", String.valueOf(record.getEpgId())),
                            MarqueeUtil.buildParam("contentId", String.valueOf(record.getVid())),
                            MarqueeUtil.buildParam("action", String.valueOf(record.getAction()))
                    );
                }
            }
        });
    }

    /**
     * Acts only when the mode really changes, and restyles just the focused row, whose focus
     * listener will not run again until focus moves.
     */
    public void setDeleteMode(boolean deleteMode, CTVRecyclerView recyclerView) {
        if (this.deleteMode != deleteMode) {
            this.deleteMode = deleteMode;
            if (recyclerView.getFocusedChild() != null) {
                MessageViewHolder viewHolder = (MessageViewHolder) recyclerView.getChildViewHolder(recyclerView.getFocusedChild());
                if (viewHolder != null) {
                    viewHolder.deleteButton.setVisibility(this.deleteMode ? View.VISIBLE : View.GONE);
                    // Uses the same mapping as the focus listener, so the focused row looks as if
                    // its focus had just been gained.
                    viewHolder.timeText.setVisibility(this.deleteMode ? View.GONE : View.INVISIBLE);
                }
            }
        }
    }

    public MessageViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        return new MessageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ly_item_message, parent, false));
    }

    class MessageViewHolder extends RecyclerView.ViewHolder {
        AlwaysMarqueeTextView title;
        TextView timeText;
        TextView line;
        ImageView unreadIcon;
        View deleteButton;

        public MessageViewHolder(View itemView) {
            super(itemView);
            title = (AlwaysMarqueeTextView) itemView.findViewById(R.id.tv_title);
            line = (TextView) itemView.findViewById(R.id.tv_line);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            unreadIcon = (ImageView) itemView.findViewById(R.id.iv_unreadIcon);
            deleteButton = itemView.findViewById(R.id.rl_delete);
            // The cast relies on the item view having been inflated against the RecyclerView
            // parent; the fixed size overrides the layout file's size.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            params.width = itemWidth;
            params.height = itemHeight;
        }
    }

    public void setOnItemDeletedListener(OnItemDeletedListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public interface OnItemDeletedListener {
        void OnItemDeleted(RecordBean record, int position);
    }

    public void setOnItemSelectedListener(OnItemonItemSelectedListener deleteListener) {
        this.selectedListener = deleteListener;
    }

    public interface OnItemonItemSelectedListener {
        void OnItemSelected(View itemView, int position);
    }

}
