/*
 * A view holder for a record_item row that holds its own vertical CTVRecyclerView. The constructor
 * sets up the inner list with a ListLayoutManager and a RecordAdapter made over the records list.
 * It tags both the inner list and the row view so that they can be found by tag later. The
 * ViewGroup constructor inflates the layout and delegates.
 */
package cn.braletor.ott.app.list.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.evvidor.chan.R;
import cn.braletor.ott.app.list.bean.RecordItemBean;
import cn.braletor.ott.app.list.view.RecordAdapter;
import cn.braletor.ott.lib.tvrecyclerview.TwoWayLayoutManager;
import cn.braletor.ott.lib.tvrecyclerview.widget.ListLayoutManager;
import cn.braletor.ott.lib.tvrecyclerview.widget.TvRecyclerView;
import cn.braletor.ott.lib.wigdets.CTVRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class RecordItemHolder extends RecyclerView.ViewHolder {
        public CTVRecyclerView recyclerView;
        public RecordAdapter adapter;

        /**
         * The list is created here and passed to the RecordAdapter below at construction.
         */
        public List<RecordItemBean> records = new ArrayList<>();

        public RecordItemHolder(Context context,View itemView) {
                super(itemView);
                this.recyclerView = (CTVRecyclerView) itemView.findViewById(R.id.record_recyclerview);
                // setHasFixedSize tells RecyclerView that adapter content changes do not change
                // the inner list's own size, so it can skip a full relayout of it.
                this.recyclerView.setHasFixedSize(true);
                // ListLayoutManager with VERTICAL orientation stacks the records in one column.
                this.recyclerView.setLayoutManager(new ListLayoutManager(context, TwoWayLayoutManager.Orientation.VERTICAL));
                this.recyclerView.setInterceptKeyEvent(true);

                adapter = new RecordAdapter(context,records);
                this.recyclerView.setAdapter(adapter);
                // Marks the inner list with the is_record_recyclerview tag, so code elsewhere can
                // tell it from other RecyclerViews by checking getTag for this key.
                this.recyclerView.setTag(R.id.is_record_recyclerview, true);
                // The listener returns false for every direction and position, so it never handles
                // a key event that arrives at the inner list's border.
                this.recyclerView.setOnInBorderKeyEventListener(new TvRecyclerView.OnInBorderKeyEventListener() {
                        @Override
                        public boolean onInBorderKeyEvent(int direction, int position, KeyEvent event) {
                                return false;
                        }
                });
                // The row view gets its own tag key, separate from the inner list's, so either one
                // can be recognised.
                itemView.setTag(R.id.is_record_recyclerview_itemView, true);
        }
        public RecordItemHolder(ViewGroup parent){
                this(parent.getContext(), LayoutInflater.from(parent.getContext()).inflate(R.layout.record_item, parent,false));
        }
}
