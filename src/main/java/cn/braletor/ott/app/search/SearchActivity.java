/*
 * Runs a TV search screen built from a keyboard, a channel filter, a result list, a
 * hot-recommendation fragment and an empty-result fragment. The keyboard and channel views call
 * back through BaseView.SearchView. Each new keyword or channel asks the presenter for a page from
 * offset 0, and scrolling asks for the next page from the current count while hasMore is true. The
 * presenter answers through showLoading, showEmptyView and onUpdateData, which swap fragments
 * inside rl_hotrecom. The keyword, channelId2, channelName and hasMore fields are the state shared
 * between these callbacks.
 */
package cn.braletor.ott.app.search;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import cn.evvidor.chan.R;
import cn.braletor.ott.App;
import cn.braletor.ott.app.search.entity.SearchResultEntity;
import cn.braletor.ott.app.search.mvp.BaseView;
import cn.braletor.ott.app.search.mvp.SearchResultPresenter;
import cn.braletor.ott.app.search.widget.SearchChannelView;
import cn.braletor.ott.app.search.widget.SearchResultView;
import cn.braletor.ott.app.search.widget.keyboard.KeyboardView;
import cn.evvidor.ott.bean.UpdateCollectEvent;
import cn.braletor.ott.lib.base.BaseActivity;
import cn.braletor.ott.lib.base.BaseApplication;
import cn.braletor.ott.lib.tvrecyclerview.widget.TvRecyclerView;
import cn.braletor.ott.lib.utils.LogUtils2;

import com.bumptech.glide.Glide;

public class SearchActivity extends BaseActivity implements BaseView.SearchView {
    private Fragment currentFragment;
    private HotRecomFragment hotFragment;
    private SearchResultEmptyFragment tagFragment;
    private SearchResultView resultView;
    private SearchChannelView channelView;
    private View loadingView;
    private KeyboardView keyboardView;
    private int channelId2;// 二级栏目
    private String keyword;
    private SearchResultPresenter presenter;
    private boolean hasMore = true;
    /**
     * Also the threshold for hasMore: a page that comes back full is taken to mean another page
     * may follow.
     */
    private final int pageSize = 48;
    private String channelName = "全部";
    /**
     * Message 1 clears Glide's memory cache and requests a garbage collection; showLoading queues
     * it.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch(msg.what){
                case 1:
                    Glide.get(App.getInstance()).clearMemory();
                    Runtime.getRuntime().gc();
                    break;

            }

            // Returning false lets the Handler's own handleMessage run as well.
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Read before the views are built because the presenter and the hot fragment both take
        // msgSubType.
        msgSubType = BaseApplication.userExtraI;
        loadIntentParams();

    }

    private void loadIntentParams() {
        initBackground();
        loadingView = findViewById(R.id.pb_loading);
        resultView = (SearchResultView) findViewById(R.id.search_view_result);
        Log.d("TAG", "epgIdParam: " + msgSubType);
        presenter = new SearchResultPresenter(this, msgSubType);
        resultView.setOnLoadMoreListener(new TvRecyclerView.OnLoadMoreListener() {
            @Override
            public boolean onLoadMore() {
                Log.i("TAG", "onLoadMore" + hasMore);
                if (hasMore) {
                    // The offset is the number of rows already shown, so each request continues
                    // where the list ends; true is returned whether or not a request was made.
                    presenter.requestNetWork(resultView.getCount(), pageSize, channelId2, keyword);
                }
                return true;
            }
        });
        channelView = (SearchChannelView) findViewById(R.id.search_view_channel);
        resultView.setNextRightView(channelView);
        channelView.setSearchView(this);

        keyboardView = (KeyboardView) findViewById(R.id.search_view_keyboard);
        keyboardView.setSearchView(this);

        hotFragment = HotRecomFragment.newInstance(msgSubType);
        hotFragment.setSearchView(this);
        // commitAllowingStateLoss commits even after state has been saved, dropping the change on
        // restore instead of throwing.
        this.getFragmentManager().beginTransaction().add(R.id.rl_hotrecom, hotFragment, hotFragment.getClass().getSimpleName()).commitAllowingStateLoss();

        // Tracks whichever fragment is shown so later transactions know what to hide.
        currentFragment = hotFragment;
    }

    @Override
    public void onKeyUpdate(String keyword) {
        this.keyword = keyword;
        // Any keyword change restarts paging.
        hasMore = true;
        // An empty keyword returns to the hot fragment and resets the channel to 0 with its
        // default name, so the next search starts unfiltered.
        if (TextUtils.isEmpty(keyword)) {
            resultView.setVisibility(View.GONE);
            channelView.setVisibility(View.GONE);
            this.getFragmentManager().beginTransaction().hide(currentFragment).show(hotFragment).commitAllowingStateLoss();
            currentFragment = hotFragment;
            channelView.resetActivated();
            channelId2 = 0;
            channelName = "全部";
        } else {
            // Keeps the current channel filter for the new keyword.
            presenter.requestNetWork(0, pageSize, channelId2, keyword);
        }

    }

    @Override
    public void onChannelUpdate(int channelId, String channelName) {
        this.channelId2 = channelId;
        this.channelName = channelName;
        hasMore = true;
        presenter.requestNetWork(0, pageSize, channelId, keyword);
    }


    @Override
    public void showLoading(boolean show) {
        if (!isFinishing()) {
            loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        // Queued on every call, shown or hidden, so each loading change triggers a cache clear 150
        // ms later.
        handler.sendEmptyMessageDelayed(1,150);
    }

    @Override
    public void onHotLabelClick(String item) {
        keyboardView.setKeyword(item);
    }

    @Override
    public void showEmptyView() {
        if (!TextUtils.isEmpty(keyword)) {
            if (channelId2 == 0) { //仅仅在全部中显示
                if (!isFinishing()) {
                    resultView.setVisibility(View.GONE);
                    channelView.setVisibility(View.GONE);
                    FragmentTransaction transaction = this.getFragmentManager().beginTransaction();
                    // Created and added only on the first empty result; after that it is just
                    // shown again.
                    if (tagFragment == null) {
                        tagFragment = SearchResultEmptyFragment.newInstance(msgSubType);
                        transaction.add(R.id.rl_hotrecom, tagFragment, tagFragment.getClass().getSimpleName());
                    }
                    transaction.hide(currentFragment).show(tagFragment).commitAllowingStateLoss();
                    currentFragment = tagFragment;

                }
            }

            // Clears the result list on every empty answer, whatever the channel.
            resultView.setData(null, channelName, keyword, false);
        }
    }

    @Override
    public void onUpdateData(SearchResultEntity.DataBean searchEntity, boolean append) {
        // Paging stops when an append returns nothing, when the activity is finishing, or when the
        // keyword was cleared while the request was pending; that response is then ignored.
        if ((append && searchEntity == null) || isFinishing() || TextUtils.isEmpty(keyword)) {
            hasMore = false;
        } else {
            // The first result hides whichever fragment is visible and reveals the list.
            if (currentFragment != null && !currentFragment.isHidden()) {
                this.getFragmentManager().beginTransaction().hide(currentFragment).commitAllowingStateLoss();
                resultView.setVisibility(View.VISIBLE);
            }
            // Channel tabs are refreshed only for channel 0, so choosing a channel does not
            // replace the tabs it came from.
            if (channelId2 == 0) {
                channelView.setData(searchEntity.getListsubject());
            }
            resultView.setData(searchEntity.getListcontent(), channelName, keyword, append);

            // For example, 48 rows keeps hasMore true and 30 rows sets it false.
            hasMore = searchEntity.getListcontent().getContent().size() >= pageSize;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // MENU while the hot fragment is visible opens its delete dialog, and that result decides
        // whether the key is consumed.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (hotFragment.isVisible()) {
                    return hotFragment.showDeleteDialog();

                }
            }
        }

        return super.onKeyDown(keyCode, event);
    }


    public void onEventMainThread(UpdateCollectEvent collect) {
        if (collect == null) {
            LogUtils2.logError("TAG", " event is null.");
            return;
        }
        // For collect type 10, search history is reloaded one second later on the handler's
        // thread.
        if (collect.getCollectType() == 10) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (hotFragment != null) {
                        hotFragment.reloadSearchHistory();
                    }
                }
            }, 1000);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Runtime.getRuntime().gc();

    }
}
