/*
 * Lists one page of episodes, indexes start to end inclusive, as buttons labelled with each
 * episode's sname. A button's tag holds its page-relative position, and a click posts a
 * GoToPlayEvent on the EventBus so playback is handled elsewhere. setPosition marks one row to
 * receive focus on the next redraw, and getPosition clears that mark.
 */
package cn.evvidor.ott.ui.detail.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.evvidor.chan.R;
import cn.evvidor.ott.bean.DetailBean;
import cn.evvidor.ott.bean.GoToPlayEvent;
import cn.evvidor.ott.ui.widgets.CButton;

import de.greenrobot.event.EventBus;

public class EpisodeShowAdapter extends BaseAdapter {
    Context context;
    int start = 0;
    int end = 0;
    DetailBean datas;
    Holder holder;
    /**
     * Page-relative row to focus on the next getView, or -1 for none.
     */
    private int toPosition = -1;

    public EpisodeShowAdapter(Context context, int start, int end, DetailBean datas) {
        this.context = context;
        this.start = start;
        this.end = end;
        this.datas = datas;
    }

    public void setPosition(int position) {
        // Converts an absolute index to a page row; for example, start 20 and position 23 give row
        // 3.
        this.toPosition = position - start;
        notifyDataSetChanged();
    }

    public void getPosition() {
        this.toPosition = -1;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The range is inclusive, so start 0 and end 9 give 10 rows.
        return end - start + 1;
    }

    @Override
    public Object getItem(int position) {
        return start + position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            holder = new Holder();
            convertView = View.inflate(context, R.layout.episode_show_item, null);
            holder.tv = (CButton) convertView.findViewById(R.id.episode_item_tv);
            convertView.setTag(holder);
            holder.tv.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus){
                        ((CButton)v).setTextColor(0xffffffff);
                    } else {
                        ((CButton)v).setTextColor(0xff6d7175);
                    }
                }
            });
            holder.tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The posted index is absolute (position + start). The click listener is only
                    // attached when the view is created, so it reads the current position from the
                    // view's tag.
                    EventBus.getDefault().post(new GoToPlayEvent(datas.getVid(),(Integer) v.getTag() + start));
                }
            });
        } else {
            holder = (Holder) convertView.getTag();
        }
        // The focused row keeps its current background; every other row gets the selector reset.
        if (toPosition == position) {
            holder.tv.requestFocus();
        }else {
            holder.tv.setBackgroundResource(R.drawable.detail_episode_selector);
        }
        // Reads the absolute index start+position, so the episode list must hold at least end+1
        // entries.
        holder.tv.setText(datas.getEpisodelist().get(start+position).getSname());
        holder.tv.setTag(position);
        return convertView;
    }

    class Holder {
        CButton tv;
    }
}
