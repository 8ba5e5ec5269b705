/*
 * Binds image rows whose height is the parent's height divided by the number of items, measured
 * when a holder is created. Binding resizes the row, tags it as not a switcher item, and loads the
 * bean's small image into it. Holders inflate switcher_ite and spread the focus frame 10 px beyond
 * the item on each side.
 */
package cn.braletor.ott.app.list.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.evvidor.chan.R;
import cn.braletor.ott.app.list.bean.SwitcherItemBean;
import cn.braletor.ott.lib.ImageLoader2;

import com.facebook.rebound.SpringSystem;

import java.util.List;

public class SwitcherAdapter extends RecyclerView.Adapter {

    private List<SwitcherItemBean> items;
    private FocusChange focusChangeListener;
    final SpringSystem springSystem = SpringSystem.create();
    private int itemHeight;
    private boolean selected = false;
    /**
     * Only stored and returned by this class.
     */
    private int focusPosition;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((SwitcherViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public void setFocusPosition(int focusPosition) {
        this.focusPosition = focusPosition;
    }

    public int getFocusPosition() {
        return focusPosition;
    }

    public SwitcherAdapter(List<SwitcherItemBean> items, FocusChange listener) {
        this.items = items;
        this.focusChangeListener = listener;
    }

    public SwitcherViewHolder createHolder(ViewGroup parent, int viewType) {
       // Integer division: a 600 px parent with 4 items gives 150; with 7 items it gives 85,
       // dropping the remainder. An empty list throws ArithmeticException, and a parent that has
       // not been laid out yet gives 0.
       this.itemHeight=parent.getHeight()/items.size();
       return new SwitcherViewHolder(parent);
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    public void bindHolder(SwitcherViewHolder vh, final int position) {

        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) vh.itemView.getLayoutParams();
        // Uses the height computed by the most recent createHolder call.
        lp.height=itemHeight;
        vh.itemView.setLayoutParams(lp);
        // Marks the view under is_switcher_recyclerview_item with false.
        vh.itemView.setTag(R.id.is_switcher_recyclerview_item,false);
        SwitcherItemBean bean=items.get(position);
        ImageLoader2.getInstance().displayImage(bean.getSmallImage(), vh.imageView);

    }

    public class SwitcherViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        public ImageView focusView;
        public ImageView coverView;
        /**
         * A negative margin of 10 px makes the focus frame extend past each edge of the
         * RelativeLayout content.
         */
        int margin=-10;

        public SwitcherViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.img);
            focusView = (ImageView) itemView.findViewById(R.id.focus);
            coverView = (ImageView)itemView.findViewById(R.id.cover);
            RelativeLayout.LayoutParams fp= (RelativeLayout.LayoutParams) focusView.getLayoutParams();
            fp.leftMargin=margin;
            fp.rightMargin=margin;
            fp.topMargin=margin;
            fp.bottomMargin=margin;
            focusView.setLayoutParams(fp);
        }

        public SwitcherViewHolder(ViewGroup parent) {
            // Inflated with parent for its layout params but not attached, because RecyclerView
            // attaches holders itself.
            this(LayoutInflater.from(parent.getContext()).inflate(R.layout.switcher_ite,parent,false));
        }
    }


    /**
     * Callback taking a row position and whether that row gained focus.
     */
    public interface FocusChange {
        void focusChange(int position, boolean hasFocus);
    }
}
