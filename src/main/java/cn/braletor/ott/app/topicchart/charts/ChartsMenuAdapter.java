/*
 * Feeds a RecyclerView of menu tabs, one per content entry, each showing its name and scaling up
 * on focus through a rebound spring. Contents arrive through setContents, and bindHolder attaches
 * per-position spring, click and focus listeners each time a holder is bound. A focus change
 * repaints the tab's title and background, records the focused view in public fields and reports
 * the tab position to the change listener.
 */
package cn.braletor.ott.app.topicchart.charts;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.evvidor.chan.R;
import cn.braletor.ott.app.topicchart.bean.ChartsMenuBean;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringSystem;
import com.tumblr.backboard.performer.Performer;

import java.util.List;

public class ChartsMenuAdapter extends RecyclerView.Adapter<ChartsMenuAdapter.MenuHolder> {

    private Context context;

    private List<ChartsMenuBean.DataBean.ContentBean> contents;

    private IMenuChangeLisener menuChangeListener;

    /**
     * Becomes true whenever any tab gains focus and false when one loses it, so it follows the
     * latest focus event rather than a particular tab.
     */
    public boolean focused = true;// 是否获得焦点

    /**
     * Checked when a tab loses focus: true keeps the white title and leaves the background, false
     * resets the colour and clears the background. Every focus gain clears it.
     */
    private boolean tabSelected;

    public View focusedView;

    public interface IMenuChangeLisener {
        public void menuChangeLisener(int position);
    }


    public ChartsMenuAdapter(Context context) {
        this.context = context;
    }

    /**
     * Null or empty lists are ignored, so earlier contents stay and nothing refreshes; otherwise
     * the list is kept by reference and every row is rebound.
     */
    public void setContents(List<ChartsMenuBean.DataBean.ContentBean> contents) {
        if (contents == null || contents.size() == 0) {
            return;
        }
        this.contents = contents;
        notifyDataSetChanged();
    }

    public void setMenuChangeListener(IMenuChangeLisener listener) {
        this.menuChangeListener = listener;
    }

    @Override
    public MenuHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public MenuHolder createHolder(ViewGroup parent, final int viewType) {
        return new MenuHolder(LayoutInflater.from(context).inflate(R.layout.charts_menu_adapter_item, parent, false));
    }


    public void bindHolder(final MenuHolder menuHolder, final int position) {
        menuHolder.titleView.setText(contents.get(position).getName());
        // A fresh spring is created at each bind and captured by the listeners below, which
        // replace those from an earlier bind; its two performers drive scale X and Y together.
        final Spring spring = springSystem.createSpring();
        spring.addListener(new Performer(menuHolder.rootView, View.SCALE_X));
        spring.addListener(new Performer(menuHolder.rootView, View.SCALE_Y));

        menuHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context, "点击了选项卡" + position, Toast.LENGTH_SHORT).show();
            }
        });

        menuHolder.rootView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    menuHolder.titleView.setTextColor(context.getResources().getColor(R.color.white));
                    menuHolder.bgLayout.setBackgroundResource(R.drawable.charts_menu_bg);

                    // Zeroing velocity and snapping to 1 before aiming at 1.1 makes each focus
                    // grow from normal size to 110% instead of continuing from a half-shrunk
                    // state.
                    spring.setVelocity(0);
                    spring.setCurrentValue(1f);
                    spring.setEndValue(1.1);
                    tabSelected = false;
                    focused = true;
                    focusedView = v;
                    // Reports the position captured at bind time, so a tab bound at position 2
                    // reports 2; a listener has to be set before any tab gains focus.
                    menuChangeListener.menuChangeLisener(position);

                } else {
                    focused = false;
                    if(tabSelected) {
                        menuHolder.titleView.setTextColor(context.getResources().getColor(R.color.white));
                    } else {
                        menuHolder.titleView.setTextColor(context.getResources().getColor(R.color.home_top_button_unfocus_color));
                        menuHolder.bgLayout.setBackgroundDrawable(null);
                    }
                    spring.setEndValue(1.0f);
                }

            }
        });

    }


    @Override
    public void onBindViewHolder(MenuHolder holder, final int position) {
        bindHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        if (contents == null || contents.size() == 0) {
            return 0;
        }
        return contents.size();
    }

    /*******************   弹簧效果的东西   *****************/
    private final SpringSystem springSystem = SpringSystem.create();

    class MenuHolder extends RecyclerView.ViewHolder {

        private LinearLayout bgLayout;

        private View rootView;

        private TextView titleView;


        public MenuHolder(View view) {
            super(view);

            rootView = view;
            titleView = (TextView) rootView.findViewById(R.id.ctv_menu);
            bgLayout = (LinearLayout) rootView.findViewById(R.id.ll);

        }
    }
}
