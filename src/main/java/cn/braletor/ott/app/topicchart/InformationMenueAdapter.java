/*
 * Backs a menu list whose rows show a name and use the view's activated state to mark the selected
 * entry. Focus works as in InformationListAdapter: focusedHolder, focusRequest and initialFocus
 * send early focus back to the selected row. When focus moves to a different row, the new position
 * is reported through InfoMenueInterface and becomes selectedPosition. D-pad left on key-down goes
 * to the listener and marks the current row activated again.
 */
package cn.braletor.ott.app.topicchart;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.braletor.ott.app.topicchart.bean.MenuIF;
import cn.braletor.ott.lib.DimenUtils;

import java.util.List;

public class InformationMenueAdapter extends RecyclerView.Adapter {

    private List<MenuIF> menus;

    /**
     * Row drawn as activated. It changes as soon as another row gains focus, not only on a click.
     */
    public int selectedPosition;

    private InfoMenueInterface listener;

    private MenuHolder focusedHolder = null;
    private boolean focusRequest = false;

    /**
     * Becomes true on the first setData and never resets in this class.
     */
    public boolean dataLoaded = false;

    public boolean initialFocus = true;

    private Context context;

    public InformationMenueAdapter(Context context) {
        this.context = context;
    }

    /**
     * Unlike the list adapter, this notifies the RecyclerView itself, so rows rebind with the new
     * selection.
     */
    public void setData(int selectPo, List<MenuIF> menus) {

        this.selectedPosition = selectPo;
        this.menus = menus;
        this.notifyDataSetChanged();
        dataLoaded = true;
    }


    @Override
    public int getItemCount() {
        return (menus != null) ? menus.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemHolder((MenuHolder) holder, position);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    /**
     * Returns false if the selected row has not been bound yet in the initial phase.
     */
    public boolean requestSelectedFocus() {
        boolean ret = false;

        if (null != focusedHolder) {
            focusRequest = true;
            focusedHolder.itemView.requestFocus();
            ret = true;
        }

        return ret;
    }

    public void finishInitialFocus() {
        if (initialFocus) {
            if (focusRequest) {
                if (null != focusedHolder) {
                    if (focusedHolder.itemView.hasFocus()) {
                        focusRequest = false;
                    }
                }
            }
            initialFocus = false;
        }
    }

    /*
     * Create MenuHolder instance for datum at position
     */
    public MenuHolder createItemHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.information_menue_dapter, parent, false);
        final MenuHolder holder = new MenuHolder(view);

        return holder;
    }

    /*
     * Bind MenuHolder with view to datum at position
     */
    public void bindItemHolder(final MenuHolder holder, final int position) {

        // A null or empty name falls back to a fixed label.
        if (menus.get(position).getName() != null && !menus.get(position).getName().equals("")) {
            holder.title.setText(menus.get(position).getName());
        } else {
            holder.title.setText("未知");
        }

        // The activated state marks the selected row; in the initial phase that row also becomes
        // the focus target.
        if (selectedPosition == position) {
            holder.itemView.setActivated(true);
            if (initialFocus) {
                focusedHolder = holder;
            }
        } else {
            holder.itemView.setActivated(false);
        }

        holder.position = position;
        holder.itemView.setFocusable(true);
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // A pending request bounces focus from any other row back to focusedHolder, and
                // clears itself first once the initial phase is over.
                if (focusRequest) {
                    if (null != focusedHolder) {
                        if (holder.position != focusedHolder.position) {

                            if (!initialFocus) {
                                focusRequest = false;
                            }

                            focusedHolder.itemView.requestFocus();

                            return;
                        }
                    }
                }

                if (!initialFocus) {
                    focusRequest = false;
                }

                // Selection follows focus. The listener hears only real changes, and the focused
                // row's activated state is cleared.
                if (hasFocus) {
                    if (selectedPosition != position) {
                        listener.setOnkeyFocusChange(position);
                    }
                    holder.itemView.setActivated(false);
                    focusedHolder = holder;
                    selectedPosition = position;

                }
                // The same left padding is applied whether focus is gained or lost.
                holder.title.setPadding(DimenUtils.scale(18), 0, 0, 0);
            }
        });

        holder.itemView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Left key-down is always consumed. With a listener set, the row is also marked
                // activated so it shows as selected while the listener handles the key.
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (listener != null) {
                            listener.setOnkeyLeft();
                            holder.itemView.setActivated(true);
                        }
                        return true;
                    }

                }
                return false;
            }
        });
    }

    /**
     * Keeps the bound position so focus handlers can compare it with focusedHolder.
     */
    class MenuHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public int position = 0;

        public MenuHolder(View v) {
            super(v);

            title = (TextView) v.findViewById(R.id.text);
        }
    }

    public interface InfoMenueInterface {
        public void setOnkeyLeft();

        public void setOnkeyFocusChange(int position);
    }

    public void setListener(InfoMenueInterface listener) {
        this.listener = listener;
    }


}
