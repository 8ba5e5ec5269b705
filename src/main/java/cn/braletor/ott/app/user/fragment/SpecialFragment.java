/*
 * Lists collected topics in a paged list that can be navigated by keys, with deletion of single
 * items in edit mode and clearing of the whole list. requestCollectList fetches pageSize items
 * from a given offset. Its listener parses the response into listBean, sets hasMore when the page
 * came back full, and posts to a Handler. The Handler replaces the items for offset 0 and appends
 * them for any other offset, then clears the loading-more flag and refreshes the empty state.
 * updateEmptyState hides the list when it is empty and reports View.GONE (8) or View.VISIBLE (0)
 * for this fragment to UserActivity.
 */
package cn.braletor.ott.app.user.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import cn.evvidor.chan.R;
import cn.braletor.ott.app.user.UserActivity;
import cn.braletor.ott.app.user.adapter.SpecialAdapter;
import cn.braletor.ott.app.user.widgets.BaseView;
import cn.braletor.ott.bean.RecordBean;
import cn.braletor.ott.bean.RecordListBean;
import cn.braletor.ott.jni.HttpRequest;
import cn.evvidor.ott.jni.HttpResponseListener;
import cn.braletor.ott.lib.tvrecyclerview.widget.TvRecyclerView;
import cn.braletor.ott.lib.wigdets.CTVRecyclerView;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

public class SpecialFragment extends Fragment implements BaseView.MyView {
    private CTVRecyclerView recyclerView;
    private SpecialAdapter adapter;
    private List<RecordBean> records;
    /**
     * The number of items asked for per request. A page shorter than this marks the end of the
     * list.
     */
    private final int pageSize = 35;
    private RecordListBean listBean;
    /**
     * Starts as true so that the first load-more request is allowed.
     */
    private boolean hasMore = true;
ImageView loadingImage;
    Animation loadingAnimation;
    public static SpecialFragment newInstance() {
        return new SpecialFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_special, container, false);
    }

    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg != null) {
                // Only messages 2001 and 2003 carry a RecordListBean in obj. For the other codes,
                // list is null and is not used.
                RecordListBean list = (RecordListBean) msg.obj;
                switch (msg.what) {

                    // request returned no data
                    case 2000:
                        System.out.println("\u4e13\u9898\u6536\u85cf" + msg.what);
                        break;

                    // next page loaded
                    case 2001:
                        if (list.getVideoCollectList() != null) {
                            adapter.addItems(list.getVideoCollectList());
                        }
                        break;
                    // delete all
                    case 2002:
                                // The server is asked to delete everything, with a vid of 0,
                                // before the adapter and the records list are cleared here.
                                deleteCollect(true,0L);
                        adapter.clearItems();
                        records.clear();
                        break;
                // first page loaded
                case 2003:
                    // Focus is read before the items are replaced. If the list had focus and items
                    // remain, selecting 0 is posted so that it runs after the new items are laid
                    // out.
                    View focusChild = recyclerView.getFocusedChild();
                    if (list.getVideoCollectList() != null) {
                                        adapter.replaceItems(list.getVideoCollectList());
                                    }else {
                                        adapter.clearItems();
                                    }
                                    if (focusChild != null) {
                                        if (adapter.getItemCount() > 0) {
                                            recyclerView.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    recyclerView.setSelection(0);
                                                }
                                            });
                                        }
                                    }
                        break;
                    case 2004:
                                    if (listBean.getVideoCollectList() != null) {
                                        records.addAll(listBean.getVideoCollectList());
                                        adapter.addItems(listBean.getVideoCollectList());
                                    }
                                    break;
                    // item deleted
                    case 2005:
                        // arg1 is the removed position. If the item count now equals it, the
                        // removed item was the last one, so selection moves to the new last item.
                        // For example, with five items, deleting position 4 leaves four items and
                        // selects position 3.
                        final int position = msg.arg1;
                        recyclerView.post(new Runnable() {
                                        @Override
                                        public void run() {

                                           try {
                                               if (adapter.getItemCount() >= 1 && adapter.getItemCount() == position) {
                                                   recyclerView.setSelection(position - 1);
                                               }

                                           }catch (Exception e){
                                               e.printStackTrace();
                                           }
                                        }
                                    });
                        updateEmptyState();
                        break;
                }

                // Runs after every message code, so a failed or empty request also releases the
                // loading-more flag and refreshes the empty state.
                recyclerView.setLoadingMore(false);
                updateEmptyState();
            }
            return false;
        }
    });
    @Override
    public void onViewCreated(View view,  Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = (CTVRecyclerView) view.findViewById(R.id.recyclerview);
        loadingImage = (ImageView) view.findViewById(R.id.my_loading);
        //旋转动画
        loadingAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.img);
        //添加动画
        LinearInterpolator lin = new LinearInterpolator();
        loadingAnimation.setInterpolator(lin);
        // The linear interpolator with a 5000 ms cycle gives the loading animation a constant
        // speed.
        loadingAnimation.setDuration(5000);//设置动画持续周期
        recyclerView.setHasFixedSize(true);
        recyclerView.setSelectFirstVisiblePosition(false);
        recyclerView.setSelectedItemAtCentered(true);
        //去除动画
        recyclerView.setItemAnimator(null);
        adapter = new SpecialAdapter(getActivity());
        // Item animations are turned off above and stable ids are turned on here, so adds and
        // removals redraw without animation.
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemDeletedListener(new SpecialAdapter.OnItemDeletedListener() {
            @Override
            public void OnItemDeleted(RecordBean recordBean, int position) {
                // The server delete is sent without waiting for its result. The local list changes
                // no matter what the server returns.
                deleteCollect(false,recordBean.getVid());
                // The selection message runs at once when the item count is at least 1 and equals
                // the deleted position. In every other case it waits 150 ms.
                final long delayMillis = (adapter.getItemCount() < 1 || adapter.getItemCount() != position) ? 150 : 0;
                Message msg = Message.obtain();
                msg.what = 2005;
                msg.arg1 = position;
                handler.sendMessageDelayed(msg, delayMillis);
                updateEmptyState();
            }
        });

        records = new ArrayList<>();

        recyclerView.setOnLoadMoreListener(new TvRecyclerView.OnLoadMoreListener() {
            @Override
            public boolean onLoadMore() {
                // The loading flag is set, and cleared again when nothing more will be fetched.
                recyclerView.setLoadingMore(true);
                if (!hasMore) {
                    recyclerView.setLoadingMore(false);
                    return false;
                } else {
                    // The offset is the adapter's current count. For example, after a first page
                    // of 35 items the next request is for 35 items from offset 35.
                    requestCollectList(adapter.getItemCount(), pageSize);
                    System.out.println("\u4e13\u9898\u6536\u85cf\u83b7\u53d6");
                    return true;
                }
            }
        });
        loadFirstPage();
    }

    private void updateEmptyState() {
        // Callbacks can arrive after the fragment is detached, when getActivity returns null. The
        // casts below also need the host to be a UserActivity.
        if (getActivity() == null) {
            return;
        }
        if (adapter.getItemCount() <= 0) {
            System.out.println("\u4e13\u9898\u6536\u85cfrecordAdapter.getItemCount()\u300a=0 ");
            recyclerView.setVisibility(View.GONE);
            ((UserActivity) getActivity()).onFragmentVisibilityChanged(8, this);
        } else {
            System.out.println("\u4e13\u9898\u6536\u85cfrecordAdapter.getItemCount() ");
            recyclerView.setVisibility(View.VISIBLE);
            ((UserActivity) getActivity()).onFragmentVisibilityChanged(0, this);
        }

    }

    @Override
    public void showEditMode(boolean within) {
        // Hands the recycler to the adapter together with the edit-mode flag.
        adapter.setEditMode(within, recyclerView);
    }

    @Override
    public boolean onInBorderKeyEvent(int direction, int keyCode, KeyEvent event) {
        boolean result = false;
        // RIGHT on ACTION_DOWN at the border selects the first visible item and consumes the
        // event. Other keys return false.
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                recyclerView.setSelection(recyclerView.getFirstVisiblePosition());
                result = true;
            }
        }
        return result;
    }

    @Override
    public void clearAllData() {
        // Clearing goes through the Handler, so it runs on the Handler's thread and is followed by
        // the loading-flag reset and the empty-state refresh.
        handler.sendEmptyMessage(2002);
    }

    @Override
    public void setData(List<RecordBean> records) {
        // Appends to the adapter only. The records list is left unchanged.
        adapter.addItems(records);
    }

    public void requestCollectList(final int start, final int count) {
        HttpRequest.getInstance().excute("getTopicCollectList", start, count,  new HttpResponseListener() {
            @Override
            public void onSuccess(String response) {
                System.out.println("\u4e13\u9898\u6536\u85cfresponse" + response);
                if (response == null) {
                    handler.sendEmptyMessage(2000);
                    System.out.println("\u4e13\u9898\u6536\u85cfresponse==null");
                } else {
                    listBean = JSON.parseObject(response, RecordListBean.class);
                    if (listBean == null) {
                        handler.sendEmptyMessage(2000);
                        System.out.println("\u4e13\u9898\u6536\u85cfdataList==null");
                    } else {
                        // For example, asking for 35 and getting 35 keeps hasMore true, while
                        // getting 12, or a null list, sets it to false.
                        hasMore = (listBean.getVideoCollectList() != null && count == listBean.getVideoCollectList().size());
                        // An offset of 0 means a first load and uses 2003 to replace the items.
                        // Any other offset uses 2001 to append.
                        handler.obtainMessage(start == 0 ? 2003 : 2001, listBean).sendToTarget();
                    }
                }
            }

            @Override
            public void onError(String s) {
                handler.sendEmptyMessage(2000);
            }
        });
    }
    //删除收藏
    public void deleteCollect(Boolean deleteAll,Long vid) {
        // Both the success and error callbacks are empty, so nothing local depends on the server's
        // answer.
        HttpRequest.getInstance().excute("deleteTopicCollect", deleteAll, vid,new HttpResponseListener() {
            @Override
            public void onSuccess(String s) {

            }

            @Override
            public void onError(String s) {

            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again, it reports its visibility to UserActivity again, based
        // on whether the adapter holds any items.
        if (!hidden && adapter != null) {
            if (adapter.getItemCount() <= 0) {
                ((UserActivity) getActivity()).onFragmentVisibilityChanged(8, this);
            } else {
                ((UserActivity) getActivity()).onFragmentVisibilityChanged(0, this);
            }
        }
    }

    public void loadFirstPage() {
        // An offset of 0 sends the result through message 2003, which replaces the items and may
        // reset the selection to 0.
        requestCollectList(0, pageSize);
    }
}
