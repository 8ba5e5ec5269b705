/*
 * Stores detached page views for BaseItemAdapter, sorted into one bucket per view type and keyed
 * by the page position they last showed. A lookup prefers the view saved for the same position and
 * otherwise takes the one with the highest key. setViewTypeCount must be called before any other
 * method, because it allocates the buckets. moveActiveToScrap moves entries from activeViews into
 * the buckets, then trims each bucket to the length of activeViews.
 */
package cn.braletor.ott.app.topicchart.adapter;

import android.os.Build;
import android.util.SparseArray;
import android.view.View;

public class ViewRecycler {

    private int viewTypeCount;
    private SparseArray<View>[] typedViews;
    private SparseArray<View> defaultViews;
    private View[] activeViews = new View[0];
    private int[] activeTypes = new int[0];

    /**
     * Rejects counts below 1; calling it again replaces the buckets and discards all stored scrap.
     */
    public void setViewTypeCount(int viewTypeCount) {
        if (viewTypeCount < 1) {
            throw new IllegalArgumentException("Can't have a viewTypeCount < 1");
        }
        //noinspection unchecked
        SparseArray<View>[] scrapViews = new SparseArray[viewTypeCount];
        for (int i = 0; i < viewTypeCount; i++) {
            scrapViews[i] = new SparseArray<View>();
        }
        this.viewTypeCount = viewTypeCount;
        defaultViews = scrapViews[0];
        typedViews = scrapViews;
    }

    protected boolean isValidType(int viewType) {
        return viewType >= 0;
    }

    View getScrapView(int position, int viewType) {
        // With a single type the viewType argument is ignored; with several, an out-of-range type
        // returns null, so the caller builds a new view.
        if (viewTypeCount == 1) {
            return retrieveFromScrap(defaultViews, position);
        } else if (viewType >= 0 && viewType < typedViews.length) {
            return retrieveFromScrap(typedViews[viewType], position);
        }
        return null;
    }

    void addScrapView(View scrap, int position, int viewType) {
        if (viewTypeCount == 1) {
            defaultViews.put(position, scrap);
        } else {
            // viewType must be within the bucket range here, and put replaces any view already
            // stored for the same position.
            typedViews[viewType].put(position, scrap);
        }

        if (Build.VERSION.SDK_INT >= 14) {
            // setAccessibilityDelegate exists from API 14, hence the version check.
            scrap.setAccessibilityDelegate(null);
        }
    }

    void moveActiveToScrap() {
        final View[] activeViews = this.activeViews;
        final int[] activeTypes = this.activeTypes;
        final boolean multipleScraps = viewTypeCount > 1;
        SparseArray<View> scrap = defaultViews;
        // Each slot is emptied and marked NO_TYPE; views with a negative type are dropped rather
        // than stored, and the rest are keyed by their index in activeViews.
        for (int i = activeViews.length - 1; i >= 0; i--) {
            final View victim = activeViews[i];
            if (victim == null) {
                continue;
            }
            final int whichScrap = activeTypes[i];
            activeViews[i] = null;
            activeTypes[i] = BaseItemAdapter.NO_TYPE;
            //noinspection ConstantConditions
            if (!isValidType(whichScrap)) {
                continue;
            }
            if (multipleScraps) {
                scrap = typedViews[whichScrap];
            }
            scrap.put(i, victim);
            if (Build.VERSION.SDK_INT >= 14) {
                victim.setAccessibilityDelegate(null);
            }
        }
        trimScrap();
    }

    private void trimScrap() {
        final int activeCount = activeViews.length;
        final int typeCount = viewTypeCount;
        final SparseArray<View>[] typedViews = this.typedViews;
        for (int i = 0; i < typeCount; i++) {
            SparseArray<View> scrap = typedViews[i];
            final int scrapCount = scrap.size();
            // For example, 5 scrap views and 3 active slots give an excess of 2, so the entries at
            // indexes 4 and 3, the two highest positions, are removed; removing from the end keeps
            // the lower indexes valid.
            final int excess = scrapCount - activeCount;
            for (int j = 1; j <= excess; j++) {
                scrap.remove(scrap.keyAt(scrapCount - j));
            }
        }
    }

    static View retrieveFromScrap(SparseArray<View> scrapViews, int position) {
        final int size = scrapViews.size();
        if (size > 0) {
            // SparseArray keys are kept in ascending order, so when no key matches, the fallback
            // below takes the view with the highest position.
            for (int i = 0; i < size; i++) {
                final int fromPosition = scrapViews.keyAt(i);
                final View view = scrapViews.get(fromPosition);
                if (fromPosition == position) {
                    scrapViews.remove(fromPosition);
                    return view;
                }
            }
            final int index = size - 1;
            final View view = scrapViews.valueAt(index);
            scrapViews.remove(scrapViews.keyAt(index));
            return view;
        }
        return null;
    }
}
