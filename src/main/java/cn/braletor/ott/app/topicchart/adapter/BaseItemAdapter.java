/*
 * Base PagerAdapter whose pages are plain Views that get reused. instantiateItem passes the
 * subclass's getView a scrap view from ViewRecycler, and destroyItem hands each removed page back
 * to the recycler, keyed by position and view type. Subclasses implement getView and may override
 * the two view-type methods.
 */
package cn.braletor.ott.app.topicchart.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseItemAdapter extends PagerAdapter {
    public BaseItemAdapter() {
        this(new ViewRecycler());
    }

    BaseItemAdapter(ViewRecycler recycler) {
        this.recycler = recycler;
        // This runs inside the constructor, before subclass fields are initialized, so an
        // overriding getViewTypeCount must return a value that does not depend on those fields.
        recycler.setViewTypeCount(getViewTypeCount());
    }

    public int getViewTypeCount() {
        return 1;
    }

    public int getItemViewType(int position) {
        return 0;
    }

    public abstract View getView(int position, View convertView, ViewGroup parent);

    @Override
    public void notifyDataSetChanged() {
        // Moves active views into scrap before the pager rebuilds its pages.
        recycler.moveActiveToScrap();
        super.notifyDataSetChanged();
    }

    final static int NO_TYPE = -1;

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        final int itemViewType = getItemViewType(position);
        // Returning NO_TYPE keeps a position out of recycling; getView then gets null and must
        // build a new view.
        final View scrap = itemViewType != NO_TYPE
                ? recycler.getScrapView(position, itemViewType)
                : null;
        final View view = getView(position, scrap, container);
        container.addView(view);
        return view;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        final View view = (View) object;
        container.removeView(view);
        final int itemViewType = getItemViewType(position);
        if (itemViewType != NO_TYPE) {
            recycler.addScrapView(view, position, itemViewType);
        }
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // Identity is enough because instantiateItem returns the page view itself as the key
        // object.
        return view == object;
    }

    private final ViewRecycler recycler;
}
