/*
 * Binds TopicItemBean posters and names into RecyclerView items and moves a shared CFocusView
 * frame onto whichever item gains focus. setData supplies the list and the startTag mode; when
 * startTag is false, binding position 0 posts a message that focuses that item. The focus handler
 * then sets the frame directly and restores its image 500 ms later. Any focus change scrolls to
 * the item, enlarges it, starts its marquee title and reports the position to OnItemLitener, and
 * clicks open the item's action through the hosting BaseActivity. mHandler defers these focus
 * steps for both binding and focus code.
 */
package cn.evvidor.ott.ui.topic;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.evvidor.ott.bean.TopicItemBean;
import cn.evvidor.ott.ui.base.BaseActivity;
import cn.evvidor.ott.ui.widgets.AlwaysMarqueeTextView;
import cn.evvidor.ott.ui.widgets.CFocusView;
import cn.evvidor.ott.utils.AnimUtils;
import cn.evvidor.ott.utils.ApolloUtils;
import cn.evvidor.ott.utils.DisplayUtils;
import cn.evvidor.ott.utils.Utils;

import java.util.List;

public class TopicRVAdapter extends RecyclerView.Adapter<TopicRVAdapter.ViewHolder>implements View.OnClickListener{
    private List<TopicItemBean> dataList;
    private LayoutInflater mInflater;
    private CFocusView focusView;
    private RecyclerView rView;
    private View startView;
    private Context context;
    /**
     * True by default; false asks for the first item to be focused when it is bound. Any item
     * losing focus sets it back to true.
     */
    private boolean startTag = true;
    private OnItemLitener mOnItemLitener;

    class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout topic_ll;
        private RelativeLayout rLayout;
        private LinearLayout ll_layout;
        private ImageView iView;
        private TextView tv_grade;
        private AlwaysMarqueeTextView tv_name;
        private RelativeLayout layout;

        public ViewHolder(View view) {
            super(view);
            topic_ll = (LinearLayout)view.findViewById(R.id.topic_ll);
            rLayout = (RelativeLayout)view.findViewById(R.id.ranking_rlayout);
            ll_layout = (LinearLayout)view.findViewById(R.id.ll_ranking_layout);
            layout = (RelativeLayout)view.findViewById(R.id.insidelayout);
            iView = (ImageView)view.findViewById(R.id.iv_ranking_pic);
            tv_grade = (TextView)view.findViewById(R.id.tv_ranking_grade);
            tv_name = (AlwaysMarqueeTextView)view.findViewById(R.id.tv_ranking_name);
        }

    }

    public void setOnItemLitener(OnItemLitener mOnItemLitener) {
        this.mOnItemLitener = mOnItemLitener;
    }

    /**
     * Stores the list reference and the mode without notifying the RecyclerView, so changes appear
     * only after a rebind is triggered.
     */
    public void setData(List<TopicItemBean> beanList, boolean isTag) {
        dataList = beanList;
        startTag = isTag;
    }

    public TopicRVAdapter(Context context, CFocusView focusView, RecyclerView rView) {
        mInflater = LayoutInflater.from(context);
        this.context = context;
        this.focusView = focusView;
        this.rView = rView;
    }

    @Override
    public int getItemCount() {
        // dataList is set only by setData, so setData must run before the RecyclerView asks for
        // the count.
        return dataList.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewholder, final int position) {
        // Holders are reused across positions, so the current position is stored on rLayout and
        // read back by the focus and click listeners.
        viewholder.rLayout.setTag(position);
        ApolloUtils.getImageFetcher().loadImage(dataList.get(position).getPosterfid(), viewholder.iView,
                R.drawable.placeholder_16);
        String name = dataList.get(position).getNAME();
        if (name != null) {
            viewholder.tv_name.setText(name);
        }
        // startView is kept and message 1 requests focus later, after the current bind pass
        // returns.
        if (position == 0 && startTag == false) {
            startView = viewholder.rLayout;
            mHandler.sendEmptyMessage(1);
        }
        // The first item gets 200 design units of left padding and the last 44 of right padding;
        // in a one-item list only the left padding applies, because position 0 is checked first.
        if(position == 0){
            viewholder.topic_ll.setPadding(DisplayUtils.getPxOnHDpi(200), 0, 0, 0);
        }else if(position == dataList.size()-1){
            viewholder.topic_ll.setPadding(0, 0, DisplayUtils.getPxOnHDpi(44), 0);
        }else{
            viewholder.topic_ll.setPadding(0, 0, 0, 0);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        // Inflating with a null parent ignores the layout params of the XML root.
        View view = mInflater.inflate(R.layout.topic_item, null);
        final ViewHolder holder = new ViewHolder(view);
        holder.rLayout.setFocusable(true);
        holder.rLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    // The tag is read at focus time, so it reflects the most recent bind of this
                    // holder.
                    final int position = (Integer)holder.rLayout.getTag();
                    rView.scrollToPosition(position);
                    focusView.setParame(0, -10, 0);
                    view.bringToFront();
                    // In the default mode the frame is placed in a posted Runnable, so it runs
                    // after this focus callback returns.
                    if (startTag) {
                        mHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                focusView.setFocusView(holder.layout);
                            }
                        });
                    } else {
                        focusView.setParame(0, -8, 0);
                        focusView.setFocusView(holder.layout);
                        // Message 0 restores the imagefocus drawable on the frame after 500 ms.
                        mHandler.sendEmptyMessageDelayed(0, 500);// 延迟500毫秒后重设焦点框图片

                    }

                    AnimUtils.startEnlargeScaleAnimation(holder.rLayout);
                    if(mOnItemLitener!=null){
                        mOnItemLitener.onFocusChangeListener(position);
                    }
                    holder.tv_name.alwaysRun = true;
                    Utils.startMarquee(holder.tv_name);
                    holder.tv_name.setVisibility(View.VISIBLE);
                } else {
                    // Losing focus returns the adapter to the default mode until setData is called
                    // again with false.
                    startTag = true;
                    AnimUtils.startNarrowScaleAnimation(holder.rLayout);
                    holder.tv_name.alwaysRun = false;
                    Utils.stopMarquee(holder.tv_name);
                    holder.tv_name.setVisibility(View.INVISIBLE);
                }
            }
        });
        holder.rLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final int position = (Integer)holder.rLayout.getTag();
                Bundle bundle = new Bundle();
                bundle.putLong("content_id", dataList.get(position).getContentid());
                // The item's content id and action params go into the bundle passed to
                // BaseActivity.startActivity along with its action.
                bundle.putString("action_param",dataList.get(position).getActionparams());
				((BaseActivity) context).startActivity(dataList.get(position).getAction(), bundle);
            }
        });
        return holder;
    }

    /**
     * 加载起始item
     * 
     * @param startRL
     */
    public void getStartItem(RelativeLayout startRL) {
        // Measures with spec 0 (UNSPECIFIED, size 0), then offsets the on-screen location by 196
        // and 445 design units and trims 10 from the height. With location (100, 50), size 300 x
        // 200 and unscaled offsets, the rect is (296, 495, 596, 685).
        if (startRL != null) {
            int w = 0, h = 0;
            startRL.measure(w, h);
            w = startRL.getMeasuredWidth();
            h = startRL.getMeasuredHeight();
            int[] location = new int[2];
            startRL.getLocationOnScreen(location);
            int x = DisplayUtils.getPxOnHDpi(196);
            int y = DisplayUtils.getPxOnHDpi(445);
            int parame = DisplayUtils.getPxOnHDpi(10);
            x = location[0] + x;
            y = location[1] + y;
            Rect rect = new Rect(x, y, x + w, y + h - parame);
            focusView.setNew(rect, true);
            focusView.invalidate();
        }
    }

    public static interface OnItemLitener {
        void onFocusChangeListener(int position);
    }

    private final int ISVIEW_MSG = 2;
    /**
     * Message 0 restores the frame image and message 1 moves focus to startView, which binding
     * sets before sending that message.
     */
    public Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    focusView.setImageResource(R.drawable.imagefocus);
                    break;
                case 1:
                    startView.requestFocus();
            }
        };
    };


    /**
     * recyclerview item 点击状态
     */
    private OnRecyclerViewItemClickListener mOnRecyclerViewItemClickListener = null; // 专门来盛放接口的实现类

    public static interface OnRecyclerViewItemClickListener { // 接口
        public void onItemClick(View v, int position);
    }

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener listener) {
        mOnRecyclerViewItemClickListener = listener;
    }

    /**
     * Expects the clicked view's tag to be an Integer position, like the one binding stores on
     * rLayout.
     */
    @Override
    public void onClick(View v) {
        if (mOnRecyclerViewItemClickListener != null) {
            mOnRecyclerViewItemClickListener.onItemClick(v, (Integer)v.getTag());
        }
    }
}
