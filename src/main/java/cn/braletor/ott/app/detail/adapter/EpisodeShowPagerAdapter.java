/*
 * Binds a row of title indicator buttons in a CRecyclerView where focus drives selection. A button
 * that gains focus becomes selectedPos, takes the focus style, is stored as the RecyclerView's
 * tag, scrolls into view and fires TitleChangeCallBack. A button that loses focus is repainted
 * transparent, unless markTagSelected has armed skipFocus; that lets the tagged button keep the
 * selected style it was just given for one focus loss.
 */
package cn.braletor.ott.app.detail.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.evvidor.chan.R;
import cn.braletor.ott.lib.wigdets.CButton;
import cn.braletor.ott.lib.wigdets.CRecyclerView;

import java.util.List;

public class EpisodeShowPagerAdapter extends RecyclerView.Adapter {
    List<String> titles;
    CRecyclerView recyclerView;
    private Context context;
    private TitleChangeCallBack titleCallback;
    public int selectedPos = 0;
    /**
     * Set by markTagSelected and consumed by the next focus loss of any indicator, which then
     * keeps its current look.
     */
    private boolean skipFocus = false;

    public EpisodeShowPagerAdapter(CRecyclerView recyclerView){
        this.recyclerView=recyclerView;
    }

    public void setTitles(List<String> titles) {
        this.titles = titles;
        notifyDataSetChanged();
    }

    public void setTitleCallback(TitleChangeCallBack titleCallback) {
        this.titleCallback = titleCallback;
    }

    /**
     * Rebinds every indicator so only the new index gets the selected look.
     */
    public void setSelectedPos(int selectedPos) {
        this.selectedPos = selectedPos;
        notifyDataSetChanged();
    }

    //当脚标监听不到变化时手动设置当前的tag为选中状态
    public void markTagSelected(){
        skipFocus=true;
        if(recyclerView!=null&&recyclerView.getTag()!=null){
            CButton tagButton=(CButton)recyclerView.getTag();
            tagButton.setBackgroundResource(R.drawable.episode_indic);
            tagButton.setTextColor(0xFF7B4E28);
        }
    }

    @Override
    public int getItemCount() {
        return titles==null?0:titles.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindIndicator((IndicatorHolder) holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createIndicatorView(parent,viewType);
    }

    /**
     * Guards against an empty list; otherwise position indexes titles directly.
     */
    public void bindIndicator(IndicatorHolder holder, int position){
        if(titles!=null&&titles.size()>0) {
            holder.indicatorButton.setText(titles.get(position));

            if (position == selectedPos) {
                holder.indicatorButton.setBackgroundResource(R.drawable.episode_indic);
                holder.indicatorButton.setTextColor(0xFF7B4E28);
            } else {
                holder.indicatorButton.setBackgroundResource(R.color.transparent);
                holder.indicatorButton.setTextColor(0x707B4E28);
            }

            holder.indicatorButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        // Focus alone moves selectedPos; no rebind happens, so other buttons keep
                        // whatever style they last had.
                        selectedPos = position;
                        holder.indicatorButton.setBackgroundResource(R.drawable.episode_tv_focuse);
                        holder.indicatorButton.setTextColor(Color.WHITE);
                        // markTagSelected uses this tag to find the last focused button.
                        recyclerView.setTag(holder.indicatorButton);
                        if (recyclerView!=null) {
                            recyclerView.scrollToPosition(position);
                        }
                        // titleCallback has no null check, so it must be set before any indicator
                        // gains focus.
                        titleCallback.titleChange();
                    } else {
                        // The first focus loss after markTagSelected clears the flag, so only that
                        // one loss is skipped.
                        if(skipFocus){
                            skipFocus=false;
                        }else{
                            holder.indicatorButton.setTextColor(0x707B4E28);
                            holder.indicatorButton.setBackgroundResource(R.color.transparent);
                        }
                    }
                }
            });
        }
    }

    /**
     * The view is inflated without a parent, so the root's XML layout params are not applied.
     */
    public IndicatorHolder createIndicatorView(ViewGroup parent, int viewType){
        View view= View.inflate(parent.getContext(), R.layout.episode_show_indicator_item,null);
        return new IndicatorHolder(view);
    }

    class IndicatorHolder extends RecyclerView.ViewHolder {
        CButton indicatorButton;

        public IndicatorHolder(View itemView) {
            super(itemView);

            indicatorButton = (CButton) itemView.findViewById(R.id.episode_show_indicator_btn);
        }
    }

    public interface TitleChangeCallBack {
        void titleChange();
    }
}
