/*
 * Shows RecordBean entries as fixed-size cards, each with a name and a numeric id. Focusing a card
 * scrolls its title, and clicking it either opens the record or, in delete mode, removes it.
 * bindItem, the hook inherited from BaseListAdapter, casts each holder and item and hands them to
 * bindRecord. bindRecord installs focus and click listeners that read the shared deleteMode flag
 * each time they fire, so setDeleteMode changes how already-bound cards behave without rebinding
 * them. A removal updates the inherited items list first, then the RecyclerView notifications,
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

public class CarouselAdapter extends BaseListAdapter {
    /**
     * Card size in pixels, scaled by DimenUtils from a 340 by 86 design size; it is read once in
     * each holder's constructor, so later changes only affect holders created afterwards.
     */
    public int itemWidth = DimenUtils.scaleSize(340);
    public int itemHeight = DimenUtils.scaleSize(86);
    private OnItemDeletedListener deleteListener;
    private OnItemonItemSelectedListener selectedListener;
    /**
     * Read inside the click and focus listeners at event time; change it through setDeleteMode so
     * the focused card's cross icon is updated at once.
     */
    private boolean deleteMode;
    /**
     * Cast to BaseActivity on a normal click, so the adapter must be built with a context of that
     * type.
     */
    private Context context;

    public CarouselAdapter(Context context) {
        super();
        this.context = context;
    }

    @Override
    protected void bindItem(final RecyclerView.ViewHolder viewHolder, final int position, Object data) {
        // The casts assume every holder came from inflateViewHolder and every item is a
        // RecordBean; anything else throws ClassCastException.
        bindRecord((CarouselViewHolder) viewHolder, position, (RecordBean) data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so after a deletion every later card's id shifts down by one.
        return position;
    }

    protected void bindRecord(final CarouselViewHolder viewHolder, final int position, final RecordBean record) {
        viewHolder.title.setText(record.getVname());
        // Appending an empty string makes sure the String overload of setText is used, whatever
        // type getVid returns.
        viewHolder.channelId.setText(record.getVid() + "");
        viewHolder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The cross follows focus only while delete mode is on; otherwise it stays as
                // setDeleteMode last left it.
                if (deleteMode) {
                    viewHolder.deleteIcon.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
                }
                if (hasFocus) {
                    viewHolder.title.alwaysRun = true;
                    viewHolder.title.setMarquee(true);
                    MarqueeUtil.startMarquee(viewHolder.title);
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
                // Outside delete mode a click hands the record's action to the hosting
                // BaseActivity, together with epgId, contentId and action parameters.
                if (deleteMode) {
                    // The live adapter position is used rather than the captured one, because the
                    // card may have moved since binding; NO_POSITION means the holder is not
                    // currently bound to a position, so the click is ignored.
                    int adapterPosition = viewHolder.getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION) return;
                    Log.i("TAG", "position:" + position);
                    items.remove(adapterPosition);
                    notifyItemRemoved(adapterPosition);
                    // Removing an item rebinds every following item so their captured
                    // positions move down by one.
                    notifyItemRangeChanged(adapterPosition, items.size() - adapterPosition);
                    // The listener runs after the list has shrunk, so the index is where the
                    // record used to be; for example, deleting the third of five cards reports 2
                    // and leaves four items.
                    if (deleteListener != null) deleteListener.OnItemDeleted(record, adapterPosition);
                } else {
                    ((BaseActivity) context).startActionWithParams(record.getAction(),
                            MarqueeUtil.buildParam("epgId",String.valueOf(record.getEpgId())),
                            MarqueeUtil.buildParam("contentId",String.valueOf(record.getVid())),
                            MarqueeUtil.buildParam("action",String.valueOf(record.getAction()))
                    );
                }
            }
        });
    }

    /**
     * Acts only on a real change. The focused card, if any, has its cross shown or hidden here,
     * because its focus listener will not fire again until focus moves. Other cards are left
     * alone, since their crosses follow focus.
     */
    public void setDeleteMode(boolean deleteMode, CTVRecyclerView recyclerView) {
        if (this.deleteMode != deleteMode) {
            this.deleteMode = deleteMode;
            if (recyclerView.getFocusedChild() != null) {
                CarouselViewHolder viewHolder = (CarouselViewHolder) recyclerView.getChildViewHolder(recyclerView.getFocusedChild());
                if (viewHolder != null) {
                    viewHolder.deleteIcon.setVisibility(this.deleteMode ? View.VISIBLE : View.GONE);
                }
            }
        }
    }

    public CarouselViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching gives the root RecyclerView.LayoutParams,
        // which the holder constructor casts and resizes.
        return new CarouselViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ly_item_carousel_collect, parent, false));
    }

    class CarouselViewHolder extends RecyclerView.ViewHolder {
        AlwaysMarqueeTextView title;
        TextView channelId;
        ImageView deleteIcon;

        public CarouselViewHolder(View itemView) {
            super(itemView);
            title = (AlwaysMarqueeTextView) itemView.findViewById(R.id.tv_channelName);
            channelId = (TextView) itemView.findViewById(R.id.tv_channel);
            deleteIcon = (ImageView) itemView.findViewById(R.id.ivCross);
            // Overrides whatever size the layout file declares with the scaled card size.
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
