/*
 * A paged list of live schedule entries, plus a separate list of live channels. Pages are merged
 * by calling append on the first page with each later page. hasMore then compares the merged entry
 * count against the total that the latest page reported.
 */
package com.youku.player.base.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class LiveDetail implements Serializable {
    private static final long serialVersionUID = 6079113324968536667L;
    private int count;
    private ArrayList<LiveDetailItem> liveDetails;
    private String time;
    private ArrayList<VideoLive> mVideoLiveList;
    public int page;

    /**
     * Returns false and changes nothing when src or its list is null. The first merge takes src's
     * list object itself rather than a copy. count is overwritten with src's total, not added to
     * it.
     */
    public boolean append(LiveDetail src) {
        if (src == null || src.getLiveDetails() == null) {
            return false;
        }
        if (liveDetails == null) {
            liveDetails = src.getLiveDetails();
        } else {
            liveDetails.addAll(src.getLiveDetails());
        }
        count = src.count;
        return true;
    }

    public ArrayList<VideoLive> getVideoLiveList() {
        return mVideoLiveList;
    }

    public void setVideoLiveList(ArrayList<VideoLive> itemVideoList) {
        mVideoLiveList = itemVideoList;
    }

    public String getTime() {
        return time;
    }

    public int getCount() {
        return count;
    }

    public ArrayList<LiveDetailItem> getLiveDetails() {
        return liveDetails;
    }

    public int getSize() {
        return liveDetails == null ? 0 : liveDetails.size();
    }

    /**
     * Example: a total of 50 after two pages of 20 gives 40 < 50, so true; a null list counts as
     * size 0.
     */
    public boolean hasMore() {
        return getSize() < getCount();
    }

    public static class LiveDetailItem implements Serializable {
        private static final long serialVersionUID = 8713281403857856647L;
        private int id;
        private String name;
        private String startDate;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getStartDate() {
            return startDate;
        }
    }
}
