/*
 * Runs a keyword search page by page and reports results to the SearchView. requestNetWork
 * computes the page index, shows loading and starts the request. The callback stores the response
 * in searchResult and posts SEARCH_RESULT or SEARCH_RESULT_EMPTY to the handler, which runs on the
 * creating thread's looper and calls the view. currentPage is set before the request and decides
 * whether an empty result shows the empty view or appends nothing.
 */
package cn.braletor.ott.app.search.mvp;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.braletor.ott.app.search.entity.SearchResultEntity;
import cn.braletor.ott.jni.HttpRequest;
import cn.braletor.ott.jni.SimpleHttpResponseListener;
import cn.braletor.ott.lib.base.BaseApplication;

public class SearchResultPresenter extends MvpPresenter<BaseView.SearchView> implements BasePresenter.SearchResultPresenter{

    private static final int SEARCH_RESULT_EMPTY = 0x03e8;
    private static final int SEARCH_RESULT = 0x03e9;
    private int currentPage;
    private SearchResultEntity.DataBean searchResult;
    private String keyword;

    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case SEARCH_RESULT_EMPTY:
                    // An empty first page shows the empty view. An empty later page passes null
                    // data with the second argument true, as for any page after the first.
                    if (currentPage == 0) {
                        view.showEmptyView();
                    } else {
                        view.onUpdateData(null, true);
                    }
                    view.showLoading(false);
                    break;
                case SEARCH_RESULT:
                    // The second argument is true for every page after the first, so the view can
                    // tell a fresh list from a later page.
                    view.onUpdateData(searchResult, currentPage != 0);
                    view.showLoading(false);
                    break;
                default:
                    return false;
            }
            return false;
        }
    });

    public SearchResultPresenter(BaseView.SearchView view,String keyword) {
        super(view);
        this.keyword = keyword;
    }

    @Override
    public void requestNetWork(int initialLoadSize, int pageSize,int pagePosition, String orderName) {
        // Counts pages already loaded, rounded up. With 25 items at 10 per page, 25 % 10 is 5, so
        // 2 + 1 gives page 3; 0 items give page 0. pageSize must be non-zero, or the modulo throws
        // ArithmeticException.
        int skipCount = initialLoadSize % pageSize == 0 ? initialLoadSize / pageSize : initialLoadSize / pageSize + 1;
        this.currentPage = skipCount;

        view.showLoading(true);
        HttpRequest.getInstance().excute("getSearchResult", BaseApplication.userName, keyword, skipCount, pageSize, orderName, pagePosition, 0, new SimpleHttpResponseListener() {
            @Override
            public void onSuccess(Object response) {
                handleSearchResult((SearchResultEntity) response);
            }

            @Override
            public void onError(String msg) {
                Log.e("TAG", "getSearchResult onError , " + (msg == null ? "" : msg));
                handler.sendEmptyMessage(SEARCH_RESULT_EMPTY);
            }

            public void handleSearchResult(SearchResultEntity response) {
                if (response == null || response.getData() == null) {
                    handler.sendEmptyMessage(SEARCH_RESULT_EMPTY);
                } else {
                    searchResult = response.getData();

                    // A data object with no content is treated the same as a null response or a
                    // request error.
                    if (searchResult.getListcontent().getContent() == null || searchResult.getListcontent().getContent().size() == 0) {
                        handler.sendEmptyMessage(SEARCH_RESULT_EMPTY);
                    } else {
                        handler.sendEmptyMessage(SEARCH_RESULT);
                    }
                }

            }
        });
    }

}
