/*
 * Wraps a vertical play-history list that is nested inside one home row. The constructor finds the
 * inner CTVRecyclerView, gives it a vertical ListLayoutManager and a PlayHistoryAdapter built over
 * the holder's records list, and tags both the list and the row.
 */
package cn.braletor.ott.app.home.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.evvidor.chan.R;
import cn.braletor.ott.app.list.bean.RecordItemBean;
import cn.braletor.ott.app.home.view.PlayHistoryAdapter;
import cn.braletor.ott.lib.tvrecyclerview.TwoWayLayoutManager;
import cn.braletor.ott.lib.tvrecyclerview.widget.ListLayoutManager;
import cn.braletor.ott.lib.tvrecyclerview.widget.TvRecyclerView;
import cn.braletor.ott.lib.wigdets.CTVRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class RecordHolder extends RecyclerView.ViewHolder {
    public CTVRecyclerView recyclerView;
    /**
     * This exact list instance is handed to the PlayHistoryAdapter constructor, and it starts
     * empty.
     */
    public List<RecordItemBean> records = new ArrayList<>();
    PlayHistoryAdapter adapter;

    public RecordHolder(Context context, View itemView) {
        super(itemView);
        recyclerView = (CTVRecyclerView) itemView.findViewById(R.id.record_recyclerview);
        // setHasFixedSize(true) tells RecyclerView that adapter changes do not alter the list's
        // own size, so it can skip a full relayout of itself.
        recyclerView.setHasFixedSize(true);
        ListLayoutManager layoutManager = new ListLayoutManager(context, TwoWayLayoutManager.Orientation.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setInterceptKeyEvent(true);
        adapter = new PlayHistoryAdapter(context, records);
        recyclerView.setAdapter(adapter);
        // The Boolean tag under is_record_recyclerview lets code that only has the View recognise
        // this nested list.
        recyclerView.setTag(R.id.is_record_recyclerview, true);
        // The border-key listener returns false for every direction and key event, so it never
        // reports a border key as handled.
        recyclerView.setOnInBorderKeyEventListener(new TvRecyclerView.OnInBorderKeyEventListener() {
            @Override
            public boolean onInBorderKeyEvent(int direction, int viewId, KeyEvent event) {
                return false;
            }
        });

        // The row view gets its own tag, so the row and the nested list inside it can each be
        // recognised separately.
        itemView.setTag(R.id.is_record_recyclerview_itemView, true);
    }

    public RecordHolder(ViewGroup parent) {
        this(parent.getContext(), LayoutInflater.from(parent.getContext()).inflate(R.layout.record_item, parent, false));
    }
}
