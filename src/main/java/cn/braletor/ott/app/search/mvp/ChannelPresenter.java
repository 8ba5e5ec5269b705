/*
 * Builds the searchable channel list for a category. requestChannelData replaces channelItems with
 * a fixed first entry. loadChannels then fetches the category's channels, appends them, drops
 * every entry whose isSearchSubject is 0 and posts CHANNEL_LIST to the handler. The handler is
 * bound to the looper of the thread that creates the presenter.
 */
package cn.braletor.ott.app.search.mvp;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.braletor.ott.bean.NavigationItemBean;
import cn.braletor.ott.bean.SubjectListBean;
import cn.braletor.ott.jni.HttpRequest;
import cn.braletor.ott.jni.SimpleHttpResponseListener;
import cn.braletor.ott.lib.base.BaseApplication;
import cn.braletor.ott.lib.utils.LogUtils2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ChannelPresenter extends MvpPresenter<BaseView.ChannelView> implements BasePresenter.SearchChannelPresenter {

    private static final int CHANNEL_LIST = 0x00c9;
    private String category;
    private List<NavigationItemBean> channelItems;
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                default:
                    return false;
            }
        }
    });

    public ChannelPresenter(BaseView.ChannelView view) {
        super(view);
    }

    @Override
    public void requestChannelData(String category) {
        this.category = category;
        channelItems = new ArrayList<>();
        // The seeded entry has subject id 0 and isSearchSubject 1, so it passes the filter and
        // stays first.
        NavigationItemBean vItem = new NavigationItemBean();
        vItem.setName("全部");
        vItem.setSubjectId(0);
        vItem.setIsSearchSubject(1);
        channelItems.add(vItem);
        loadChannels();
    }

    private void loadChannels(){
        HttpRequest.getInstance().excute("getChannelList", BaseApplication.userName, category, 86400, new SimpleHttpResponseListener() {
            @Override
            public void onSuccess(Object response) {
                handleChannelList((SubjectListBean) response);
            }

            @Override
            public void onError(String msg) {
                Log.e("TAG", "getChannelList onError , " + (msg == null ? "" : msg));
            }

            public void handleChannelList(SubjectListBean response) {
                // A null response is only logged, and nothing is posted to the handler.
                if (response == null ) {

                    LogUtils2.logError("TAG", "getChannelList response parse to entity failed , data is invalid !!!");
                } else {

                    if (response.getData() != null) {
                        channelItems.addAll(response.getData());
                    }

                    // Iterator.remove lets entries be dropped while walking the list without a
                    // ConcurrentModificationException. The filter covers both the seeded entry and
                    // the server data.
                    Iterator<NavigationItemBean> iterator = channelItems.iterator();
                    while (iterator.hasNext()) {
                        NavigationItemBean item = iterator.next();
                        if (item.getIsSearchSubject() == 0) {
                            iterator.remove();
                        }
                    }

                    handler.sendEmptyMessage(CHANNEL_LIST);
                }
            }
        });
    }

}
