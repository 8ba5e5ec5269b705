/*
 * Mutable request body for a carousel product check, holding a single seriesId, a list seriesIds,
 * or both, next to the seriesType. The class is plain get/set pairs, so the caller decides which
 * id field to fill and nothing here checks that one of them is present.
 */
package cn.braletor.ott.app.carousel.beans;

import java.io.Serializable;
import java.util.List;

/**
 * The product check request of one or several channels (seriesType 3: carousel).
 */
public class CarouselAutherBean implements Serializable {

    private long seriesId;
    /**
     * Stays null unless a caller sets it, so a request built for one channel may carry only
     * seriesId.
     */
    private List<Long> seriesIds;
    private int seriesType;

    public long getSeriesId() {
        return seriesId;
    }

    public void setSeriesId(long seriesId) {
        this.seriesId = seriesId;
    }

    public List<Long> getSeriesIds() {
        return seriesIds;
    }

    public void setSeriesIds(List<Long> seriesIds) {
        this.seriesIds = seriesIds;
    }

    public int getSeriesType() {
        return seriesType;
    }

    public void setSeriesType(int seriesType) {
        this.seriesType = seriesType;
    }
}
