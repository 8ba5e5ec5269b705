/*
 * Lists one page of episode numbers, start to end inclusive, as buttons whose text is the absolute
 * number. sidMap maps that number to the id posted in a GoToPlayEvent; numbers with no entry are
 * drawn dimmed and show a toast when clicked. setPosition marks one page-relative row to take
 * focus on the next redraw, and getPosition clears that mark.
 */
package cn.evvidor.ott.ui.detail.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Toast;

import cn.evvidor.chan.R;
import cn.evvidor.ott.App;
import cn.evvidor.ott.bean.AppType;
import cn.evvidor.ott.bean.DetailBean;
import cn.evvidor.ott.bean.GoToPlayEvent;
import cn.evvidor.ott.ui.widgets.CButton;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class EpisodeTvAdapter extends BaseAdapter {
    Context context;
    int end = 0;
    int start = 0;
    DetailBean datas;
    Holder holder;
    /**
     * Background alpha, out of 255, for numbers missing from sidMap.
     */
    private int alpha=100;
    /**
     * Keyed by absolute episode number, which is start plus row.
     */
    private HashMap<Integer,Integer> sidMap;
    private int toPosition = -1;

    public EpisodeTvAdapter(Context context, int start, int end, DetailBean datas,HashMap<Integer,Integer> msHashMap) {
        this.context = context;
        this.start = start;
        this.end = end;
        this.datas = datas;
        this.sidMap=msHashMap;
    }

    public void setPosition(int position) {
        // Converts an absolute number to a page row; start 21 and position 25 give row 4.
        this.toPosition = position - start;
        notifyDataSetChanged();
    }

    public void getPosition() {
        this.toPosition = -1;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The range is inclusive, so start 1 and end 20 give 20 buttons.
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
            convertView = View.inflate(context, R.layout.episode_tv_item, null);
            holder.tv = (CButton) convertView.findViewById(R.id.episode_item_tv);
            convertView.setTag(holder);
            holder.tv.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus){
                        ((CButton)v).setTextColor(0xffffffff);

                    } else {
                        ((CButton)v).setTextColor(0xff7f3900);
                    }
                }
            });
            holder.tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is reset on every getView, so it matches the row that the recycled
                    // view currently shows.
                    int pos = (Integer) v.getTag();
                    if(sidMap.get(start + pos)!=null){
                        EventBus.getDefault().post(new GoToPlayEvent(datas.getVid(),sidMap.get(start + pos)));
                    }else{
                        // There is no sid for this number, so nothing is played.
                        Toast.makeText(context,context.getString(R.string.video_details_all_item_delete),Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.tv.setTag(position);
        if (toPosition == position) {
            holder.tv.requestFocus();
        }else {
            // The selector drawable depends on the app type; chan builds use their own.
            if(App.appType== AppType.chan){
                holder.tv.setBackgroundResource(R.drawable.chan_detail_episode_selector);
            }else {
                holder.tv.setBackgroundResource(R.drawable.detail_episode_selector);
            }
        }
        holder.tv.setText(""+(start+position));
        // Numbers missing from sidMap get the unfocused text colour and a dimmed background.
        if(sidMap.get(start + position)==null){
            holder.tv.setTextColor(0xff7f3900);
            holder.tv.getBackground().setAlpha(alpha);
        }
        return convertView;
    }

    class Holder {
        CButton tv;
    }
}
