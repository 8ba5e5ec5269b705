/*
 * Generic RecyclerView adapter base that owns a list of items, sends a matching change
 * notification for each list edit, and hands each non-null element to the subclass's bindItem
 * during binding.
 */
package cn.braletor.ott.lib.wigdets.adapter;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T, D extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<D> {

    protected List<T> items = new ArrayList<>();

    /**
     * Appends and notifies the inserted range starting at the old size: with 3 items, adding 2
     * gives size 5 and a range from 3 of length 2. A null argument does nothing.
     */
    public void addItems(List<T> itemTs) {
        if (itemTs != null) {
            items.addAll(itemTs);
            notifyItemRangeInserted(items.size() - itemTs.size(), itemTs.size());
        }
    }

    /**
     * The current list is let go before the swap. Passing null leaves an empty list rather than a
     * null one.
     */
    public void replaceItems(List<T> itemTs) {
        items = new ArrayList<>();
        if (itemTs != null) {
            items = itemTs;
        }
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        if (items != null) {
            // remove(int) picks the index overload, so position must lie in 0 to size - 1 or the
            // list throws before any notification.
            items.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void clearItems() {
        if (items != null) {
            items.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(final D holder, final int position) {
        // Null elements are skipped without calling bindItem, leaving the holder as it was.
        if (items != null) {
            final T t = items.get(position);
            if (t != null) {
                bindItem(holder, position, t);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }


    /**
     * Returns the adapter's own list, not a copy, so edits made through it send no notifications.
     */
    public List<T> getItems() {
        return items;
    }

    protected abstract void bindItem(D holder, int position, T t);

}
