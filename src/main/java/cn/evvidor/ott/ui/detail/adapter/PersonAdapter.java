/*
 * Shows people as image cards in a RecyclerView, with each card's position kept as the tag on its
 * name text view. Gaining focus scrolls the list to the card, enlarges it, moves and whitens the
 * name, starts its marquee and puts the focus frame on the image; losing focus undoes each of
 * these. Clicking hands the person's PID and action to the hosting DetailBaseAct, and a right key
 * press on the last card is swallowed.
 */
package cn.evvidor.ott.ui.detail.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.evvidor.chan.R;
import cn.evvidor.ott.bean.PshBean;
import cn.evvidor.ott.ui.detail.DetailBaseAct;
import cn.evvidor.ott.ui.widgets.AlwaysMarqueeTextView;
import cn.evvidor.ott.ui.widgets.CFocusView;
import cn.evvidor.ott.ui.widgets.CImageView;
import cn.evvidor.ott.ui.widgets.CRecyclerView;
import cn.evvidor.ott.ui.widgets.CRelativeLayout;
import cn.evvidor.ott.utils.ApolloUtils;
import cn.evvidor.ott.utils.Utils;

import com.bumptech.glide.Glide;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.util.ArrayList;
import java.util.List;

public class PersonAdapter extends RecyclerView.Adapter<PersonAdapter.ViewHolder> {
    /**
     * Starts empty; addDatas swaps in the caller's list rather than appending to it.
     */
    private List<PshBean> datas;
    private Context context;
    private CFocusView focusView;
    private CRecyclerView recyclerView;
    public PersonAdapter(Context context, CFocusView focusView, CRecyclerView recyclerView){
        super();
        this.context=context;
        this.focusView=focusView;
        this.recyclerView=recyclerView;
        datas=new ArrayList<PshBean>();
    }
    public void addDatas(List<PshBean> datas){
        // The list is kept by reference, so later changes the caller makes to it show up on the
        // next bind.
        this.datas=datas;
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        // A null list, which addDatas(null) would leave, counts as zero items.
        return datas==null?0:datas.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int postion) {
        // A null image id loads the placeholder through Glide; otherwise the image fetcher loads
        // the image with the same placeholder.
        if(datas.get(postion).getPersonfid()==null){
            Glide.with(context).load(R.drawable.placeholder_13).into(holder.img);
        }else{
            ApolloUtils.getImageFetcher().loadImage(datas.get(postion).getPersonfid(),holder.img,R.drawable.placeholder_13);
        }
        holder.tv.setText(datas.get(postion).getPname());
        holder.tv.setTag(postion);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=View.inflate(parent.getContext(), R.layout.detail_list_item,null);
        ViewHolder holder=new ViewHolder(view);
        return holder;
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        private AlwaysMarqueeTextView tv;
        private CImageView img;
        private CRelativeLayout layout;
        public ViewHolder(View view) {
            super(view);
            layout= (CRelativeLayout) view.findViewById(R.id.detail_list_item_layout);
            tv= (AlwaysMarqueeTextView) view.findViewById(R.id.detail_item_tv);
            img= (CImageView) view.findViewById(R.id.detail_item_img);
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((DetailBaseAct)context).gotoDetailFromP(datas.get((int)tv.getTag()).getPID(),datas.get((int)tv.getTag()).getAction());
                }
            });
            layout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if(hasFocus){
                        recyclerView.scrollToPosition((int)tv.getTag());
                        //动画放大
                        tv.setTextColor(0xFFFFFFFF);
                        // The offset is the current scaleY plus 10, so an unscaled text view moves
                        // down 11 pixels; losing focus sets it back to scaleY, which is 1 when
                        // unscaled.
                        ViewPropertyAnimator.animate(tv).setDuration(350).translationY(tv.getScaleY()+10).start();
                        tv.alwaysRun=true;
                        tv.setMarquee(true);
                        Utils.startMarquee(tv);

                        // Grows the card to 108% over 350 ms; losing focus animates it back to
                        // 100%.
                        ViewPropertyAnimator.animate(layout).setDuration(350).scaleX(1.08f).scaleY(1.08f).start();
                        focusView.setFocusView(img);
                        //设置自定义焦点框的图片替换默认背景
                        focusView.setImageResource(R.drawable.imagefocus);

                    }else{
                        tv.setTextColor(Color.GRAY);
                        ViewPropertyAnimator.animate(tv).setDuration(350).translationY(tv.getScaleY()).start();
                        tv.alwaysRun=false;
                        tv.setMarquee(false);
                        Utils.stopMarquee(tv);
                        ViewPropertyAnimator.animate(layout).setDuration(350).scaleX(1f).scaleY(1f).start();
                    }
                }
            });
            layout.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    switch (keyCode){
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            // Returning true consumes the key, so focus cannot move right past the
                            // last card; other cards and other keys return false and get default
                            // handling.
                            int loc= (int) tv.getTag();
                            if(loc==(datas.size()-1)){
                                return true;
                            }else{
                                return false;
                            }
                    }
                    return false;
                }
            });
        }
    }
}
