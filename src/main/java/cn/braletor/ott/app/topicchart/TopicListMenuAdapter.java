/*
 * Binds the topic menu names into focusable rows and reports each row's focus gain to the activity
 * through MenuChange. The activity sets the selected position and the list before notifying, and
 * the first bind of that position requests focus, once per adapter. focusedView and focused are
 * public so the activity's key handling can send focus back to the last menu row.
 */
package cn.braletor.ott.app.topicchart;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.evvidor.chan.R;
import cn.braletor.ott.bean.Menu;

import java.util.List;

public class TopicListMenuAdapter extends RecyclerView.Adapter {

    /**
     * Last row to gain focus; focused turns false whenever any row loses focus.
     */
    public View focusedView;
    public boolean focused = true;
    private Context context;
    private List<Menu> menus;
    /**
     * Cleared after the first focus request, so later rebinds never take focus.
     */
    private boolean pendingInitialFocus = true;
    /**
     * Set false by a right press so the row losing focus keeps white text; reset to true on the
     * next focus gain.
     */
    private boolean useUnfocusColor = true;
    private int selectedPosition = 0;

    public TopicListMenuAdapter(Context context) {
        this.context = context;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public void setMenus(List<Menu> menus) {
        this.menus = menus;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((MenuViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public MenuViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.topic_list_menu_adapter_item, parent, false);
        return new MenuViewHolder(v);
    }

    public void bindItemViewHolder(final MenuViewHolder holder, final int position) {
        // position is captured at bind time, and the listeners below report that value.
        holder.titleView.setText(menus.get(position).getName());
        holder.itemRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context, "点击了选项卡" + position, Toast.LENGTH_SHORT).show();
            }
        });
        holder.itemRoot.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // The second argument is true on every call made here.
                    if (menuChangeListener != null)
                        menuChangeListener.menuChange(position, true);
                    focusedView = v;
                    focused = true;
                    holder.titleView.setTextColor(context.getResources().getColor(R.color.white));
                    holder.lineView.setVisibility(View.VISIBLE);
                    useUnfocusColor = true;
                } else {
                    focused = false;
                    // After a right press the row that focus left keeps white text while its line
                    // is hidden.
                    if (useUnfocusColor) {
                        holder.titleView.setTextColor(context.getResources().getColor(R.color.home_top_button_unfocus_color));
                    }
                    holder.lineView.setVisibility(View.INVISIBLE);
                }
            }
        });
        holder.itemView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Returns false even on a right press, so the key still goes on to normal focus
                // handling.
                if ((keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    TopicListMenuAdapter.this.useUnfocusColor = false;
                    holder.titleView.setTextColor(context.getResources().getColor(R.color.white));
                    return false;
                }
                return false;
            }
        });
        // Fires only for the row at selectedPosition, during the first bind that reaches it.
        if (pendingInitialFocus && selectedPosition == position) {
            pendingInitialFocus = false;
            holder.itemRoot.requestFocus();
        }
    }

    @Override
    public int getItemCount() {
        // Zero until setMenus is called.
        return menus != null ? menus.size() : 0;
    }

    class MenuViewHolder extends RecyclerView.ViewHolder {
        public View itemRoot;
        public TextView titleView;
        /**
         * Shown only while the row has focus.
         */
        public TextView lineView;

        public MenuViewHolder(View v) {
            super(v);
            itemRoot = v;
            titleView = (TextView) itemRoot.findViewById(R.id.text);
            lineView = (TextView) itemRoot.findViewById(R.id.text_line);
        }
    }

    /**
     * Called on a row's focus gain with that row's position.
     */
    public interface MenuChange {
        public void menuChange(int position, boolean first);
    }

    public MenuChange menuChangeListener = null;

    public void setMenuChangeListener(MenuChange listener) {
        menuChangeListener = listener;
    }

}
