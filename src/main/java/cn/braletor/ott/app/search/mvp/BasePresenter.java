/*
 * Only declares the search page's two requests as nested interfaces; the data types of their
 * answers are taken by the nested interfaces of BaseView.
 */
package cn.braletor.ott.app.search.mvp;

/**
 * The presenters of the search page.
 */
public interface BasePresenter {

    /** Loads a page of matches: from initialLoadSize on, pageSize of them, in channel pagePosition. */
    interface SearchResultPresenter {

        void requestNetWork(int initialLoadSize, int pageSize, int pagePosition, String orderName);
    }

    /** Loads the channels of a category. */
    interface SearchChannelPresenter {

        void requestChannelData(String category);
    }
}
