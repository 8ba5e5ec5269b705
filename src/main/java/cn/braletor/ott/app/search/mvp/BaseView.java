/*
 * Only declares callbacks: SearchView takes both input events and output states, while ChannelView
 * only receives the channel list.
 */
package cn.braletor.ott.app.search.mvp;

import cn.braletor.ott.app.search.entity.SearchResultEntity;

import java.util.List;

/**
 * The views of the search page that the presenters and widgets report to.
 */
public interface BaseView {

    /** The search page: keyword and channel changes in, results and states out. */
    interface SearchView {

        void onKeyUpdate(String keyword);

        void onChannelUpdate(int channelId, String channelName);

        void showLoading(boolean show);

        void onHotLabelClick(String item);

        void showEmptyView();

        /**
         * Takes the whole DataBean, so channels and a page of matches arrive in one call together
         * with the append flag.
         */
        void onUpdateData(SearchResultEntity.DataBean searchEntity, boolean append);
    }

    /** The channel column of the search page. */
    interface ChannelView {

        void setData(List<SearchResultEntity.DataBean.SubjectBean> datas);
    }
}
