/*
 * Shows carousel collection records in a grid, fetched page by page through HttpRequest's
 * getLocalDataList call, and removes records through deleteLocalData. The HTTP callbacks only post
 * messages to a Handler. The handler applies each result to the CarouselAdapter, clears the
 * loading flag and calls updateVisibility, which tells the hosting UserActivity whether the list
 * is empty. A start offset of 0 replaces the items and any other offset appends a page. hasMore,
 * set from whether a full page came back, stops further load-more fetches. Border key handling
 * moves the selection on DPAD right and bounces the focused item with a spring on DPAD down.
 */
package cn.braletor.ott.app.user.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.evvidor.chan.R;
import cn.braletor.ott.app.user.UserActivity;
import cn.braletor.ott.app.user.adapter.CarouselAdapter;
import cn.braletor.ott.app.user.widgets.BaseView;
import cn.braletor.ott.app.user.widgets.WrapCarouselGridLayoutManager;
import cn.braletor.ott.bean.RecordBean;
import cn.braletor.ott.bean.RecordListBean;
import cn.braletor.ott.jni.HttpRequest;
import cn.evvidor.ott.jni.HttpResponseListener;
import cn.braletor.ott.lib.DimenUtils;
import cn.braletor.ott.lib.tvrecyclerview.TwoWayLayoutManager;
import cn.braletor.ott.lib.tvrecyclerview.widget.TvRecyclerView;
import cn.braletor.ott.lib.utils.LogUtils2;
import cn.braletor.ott.lib.wigdets.CTVRecyclerView;

import com.alibaba.fastjson.JSON;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.tumblr.backboard.performer.Performer;

import java.util.List;

/**
 * 收藏记录
 */
public class CarouselCollectFragment extends Fragment implements BaseView.MyView{
    private CTVRecyclerView recyclerView;
    private CarouselAdapter adapter;
    /**
     * Stays true until a successful page returns a null list or fewer than pageSize items; while
     * it is false, onLoadMore declines to fetch.
     */
    private boolean hasMore = true;

    /**
     * Size of every request. The next offset is the adapter's item count, so with 35 items shown
     * the next request asks for start 35, size 35.
     */
    private final int pageSize = 35;

    /**
     * Holds the most recently parsed response, even a null one; the handler reads each response
     * from its message instead of from this field.
     */
    private RecordListBean recordList;

    SpringSystem springSystem = SpringSystem.create();
    /**
     * Created on the first animateFocus call that needs a new target, then retargeted, so one
     * Performer serves every focused view.
     */
    Performer animator;

    private Spring spring;

    /**
     * Hides the list when the adapter is empty and reports GONE or VISIBLE to the host either way;
     * the cast requires the host activity to be a UserActivity.
     */
    private void updateVisibility() {
        if (adapter.getItemCount() <= 0) {
            recyclerView.setVisibility(View.GONE);
            // getActivity returns null once the fragment is detached, and the report is then
            // skipped.
            if(getActivity() != null)
                ((UserActivity) getActivity()).onFragmentVisibilityChanged(View.GONE, this);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            if(getActivity() != null)
                ((UserActivity) getActivity()).onFragmentVisibilityChanged(View.VISIBLE,this);
        }
    }

    /**
     * 创建实例
     */
    public static CarouselCollectFragment newInstance() {
        return new CarouselCollectFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_carousel_collect, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = (CTVRecyclerView) view.findViewById(R.id.recyclerview);
        recyclerView.setHasFixedSize(true);
        recyclerView.setInterceptKeyEvent(true);


        recyclerView.setSelectFirstVisiblePosition(false);
        recyclerView.setSelectedItemAtCentered(true);
        WrapCarouselGridLayoutManager layoutManager=new WrapCarouselGridLayoutManager(TwoWayLayoutManager.Orientation.VERTICAL, 4, 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemSpacing(DimenUtils.scale(42), DimenUtils.scale(24));

        adapter = new CarouselAdapter(getActivity());
        // Stable ids let the recycler view match items across replacements and deletions; the
        // adapter must supply them through getItemId.
        adapter.setHasStableIds(true);
        // After the adapter reports a deletion, the record is removed on the data side by its vid.
        // If the deleted item sat in the last child slot, the selection steps back one so focus
        // stays on an item.
        adapter.setOnItemDeletedListener(new CarouselAdapter.OnItemDeletedListener() {
            @Override
            public void OnItemDeleted(RecordBean recordBean, int position) {

                    // false deletes only this vid instead of clearing every record.
                    deleteRecord(false, recordBean.getVid());
                    // Example: with 5 children and a deleted position of 4, the selection moves to
                    // 3; with a single child nothing is selected.
                    if (recyclerView.getChildCount() > 1 && recyclerView.getChildCount() - 1 == position) {
                        // If position - 1 no longer exists, the exception is swallowed and the
                        // selection stays where it was.
                        try {
                            recyclerView.setSelection(position - 1);
                        } catch (IndexOutOfBoundsException e) {
                        }
                    }
                // Runs after every deletion, so removing the last item hides the list and notifies
                // the host.
                updateVisibility();
            }
        });
        recyclerView.setAdapter(adapter);

        //加载更多
        recyclerView.setOnLoadMoreListener(new TvRecyclerView.OnLoadMoreListener() {
            @Override
            public boolean onLoadMore() {
                // The loading flag is set before the hasMore check, so when no fetch starts it
                // stays set until a later handler message clears it.
                recyclerView.setLoadingMore(true);
                if (!hasMore) {
                    return false;
                }
                // The item count is the next offset. A non-empty list gives a non-zero start, so
                // the result arrives as LAOD_COLLECT_FINISH and is appended; with an empty list
                // start is 0 and the result replaces the items.
                loadCollectPage(adapter.getItemCount(), pageSize);
                return true;
            }
        });

        // Tension 100 with friction 1 gives a lightly damped spring, so the 5-to-0 translation in
        // animateFocus bounces before it settles.
        spring = springSystem.createSpring();
        spring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(100, 1));

        recyclerView.setOnInBorderKeyEventListener(new TvRecyclerView.OnInBorderKeyEventListener() {
            @Override
            public boolean onInBorderKeyEvent(int direction, int keyCode, KeyEvent keyEvent) {
                Log.i("TAG", "OnInBorderKey:"+keyCode);
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                      && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    // DPAD down at the list edge bounces the focused view, and returning true
                    // keeps focus in the list.
                    animateFocus(getActivity().getCurrentFocus());
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                      && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    // Moves the selection one adapter position forward unless the focused item is
                    // the last. The key is consumed either way, so focus does not leave the list.
                    View view = recyclerView.getFocusedChild();
                    if (view != null) {
                        int po = recyclerView.getChildAdapterPosition(view);
                        if (po < adapter.getItemCount() - 1) {
                            recyclerView.setSelection(po + 1);
                        }

                    }
                }
              else {
                    // Other keys and key-up events return false and go to the default focus
                    // search.
                    return false;
                }
                return true;

            }
        });

        // Returns true only for ENTER on the last adapter item; every other key or position
        // returns false.
        recyclerView.setFocusHandler(new TvRecyclerView.FocusHandler() {

            @Override
            public boolean handle(View currentFocus, int keyCode) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    View view = CarouselCollectFragment.this.getActivity().getCurrentFocus();
                    if (view != null) {
                        int po = recyclerView.getChildAdapterPosition(view);
                        if (po == adapter.getItemCount() - 1) {
                            return true;
                        }
                    }
                }
                return false;
            }
        });
        // The first load runs as soon as the views exist, as a refresh from offset 0.
        refresh();
    }


    /**
     * Offset 0 makes the callback post REFRESH_DATA_FINISH or CLEAR_ALL_DATA, so existing items
     * are swapped out rather than appended to.
     */
    public void refresh() {
        loadCollectPage(0, pageSize);
    }


    @Override
    public void showEditMode(boolean showCheckBox) {
        adapter.setDeleteMode(showCheckBox, recyclerView);
    }

    @Override
    public boolean onInBorderKeyEvent(int direction, int keyCode, KeyEvent keyEvent) {
        // This is the fragment's own border handler from BaseView.MyView, separate from the
        // recycler view's listener; other keys and key-up return false.
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            //当前处于左侧的项目上时，右侧按键，把焦点置于列表首部的项目上
            recyclerView.setSelection(recyclerView.getFirstVisiblePosition());
            return true;
        }
        return false;
    }

    /**
     * Message codes for the handler. LOAD_DATA_FINISH has no case, so its message only clears the
     * loading flag and updates visibility.
     */
    private final int LOAD_DATA_FINISH = 2000;
    private final int REFRESH_DATA_FINISH = 2003;
    private final int LAOD_COLLECT_FINISH = 2001;
    private final int CLEAR_RECORD_FINISH = 2002;
    private final int CLEAR_ALL_DATA = 2004;

    @Override
    public void clearAllData() {
        // Posts CLEAR_RECORD_FINISH, whose case both asks the data side to delete every record and
        // empties the adapter; CLEAR_ALL_DATA only empties the adapter.
        this.handler.sendEmptyMessage(CLEAR_RECORD_FINISH);
    }

    @Override
    public void setData(List<RecordBean> recordBeans) {
        // Appends directly, leaving hasMore, the loading flag and visibility as they were.
        this.adapter.addItems(recordBeans);
    }

    /**
     * Bound to the looper of the thread that creates the fragment, so every view change from the
     * HTTP callbacks runs on that thread.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg != null) {
                // Messages from sendEmptyMessage carry a null obj, so list is null there; only the
                // REFRESH and LAOD cases read it.
                RecordListBean list = (RecordListBean) msg.obj;
                switch (msg.what) {
                    case LAOD_COLLECT_FINISH:
                        // The response is carried in the message itself, so a newer response
                        // cannot replace it before this message runs.
                        if (list.getVideoCollectList() != null)
                            adapter.addItems(list.getVideoCollectList());
                        break;

                    case REFRESH_DATA_FINISH:
                        // The focused child is read before the items change. The selection moves
                        // to 0 only if the list already had focus, so a refresh does not pull
                        // focus into the list.
                        View view = recyclerView.getFocusedChild();
                        if (list.getVideoCollectList() != null)
                            adapter.replaceItems(list.getVideoCollectList());
                        else
                            adapter.clearItems();

                        if (view != null && adapter.getItemCount() > 0){
                            // Posting runs the selection after this message, once the replaced
                            // items can be laid out.
                            recyclerView.post(new Runnable() {
                                @Override
                                public void run() {
                                    recyclerView.setSelection(0);
                                }
                            });
                        }
                        break;

                    case CLEAR_RECORD_FINISH:
                        // true with vid 0 asks deleteLocalData to clear every record; the vid is
                        // sent as the string "0".
                        deleteRecord(true, 0L);
                        adapter.clearItems();
                        break;

                    case CLEAR_ALL_DATA:
                        adapter.clearItems();
                        break;
                }
                // Every handled message ends here, including LOAD_DATA_FINISH: loading stops and
                // the host learns whether the list is empty.
                recyclerView.setLoadingMore(false);
                updateVisibility();
            }
            // Returning false lets the Handler run its own handleMessage as well, which does
            // nothing for a plain Handler.
            return false;
        }
    });

    /**
     * Fetches size records from offset start of the carouselCollect data keyed by vid. A null or
     * unparseable response posts CLEAR_ALL_DATA for the first page and LOAD_DATA_FINISH otherwise.
     * A parsed response posts REFRESH_DATA_FINISH for start 0 and LAOD_COLLECT_FINISH otherwise,
     * with the result as the message object.
     */
    public void loadCollectPage(final int start, final int size) {
        HttpRequest.getInstance().excute("getLocalDataList", "carouselCollect", "vid", start, size, new HttpResponseListener() {
            @Override
            public void onSuccess(String data) {
                if (data == null) {
                    LogUtils2.logError("RoundedImageView", "getLocalDataList carouselCollect response is null .");
                    handler.sendEmptyMessage(start == 0 ? CLEAR_ALL_DATA : LOAD_DATA_FINISH);
                } else {
                    RecordListBean result = JSON.parseObject(data, RecordListBean.class);
                    recordList = result;
                    if (result == null) {
                        LogUtils2.logError("RoundedImageView", "getLocalDataList carouselCollect parseObject response result is null," +
                              "response is invalid.");
                        handler.sendEmptyMessage(start == 0 ? CLEAR_ALL_DATA : LOAD_DATA_FINISH);
                    } else {
//                        更新加载更多标识
                        hasMore = result.getVideoCollectList() != null && size == result.getVideoCollectList().size();
                        handler.obtainMessage(start == 0 ? REFRESH_DATA_FINISH : LAOD_COLLECT_FINISH, result).sendToTarget();
                    }
                }
            }

            @Override
            public void onError(String msg) {
                // LOAD_DATA_FINISH leaves the items as they are and clears the loading flag.
                LogUtils2.logError("RoundedImageView", "getLocalDataList carouselCollect " +
                      ", onError --> " + (TextUtils.isEmpty(msg) ? "invalid" : msg));
                // A failed refresh also posts LOAD_DATA_FINISH, so the old items stay on screen.
                handler.sendEmptyMessage(LOAD_DATA_FINISH);
            }
        });
    }

    /**
     * Asks deleteLocalData to remove one record by vid, or every carouselCollect record when
     * clearAllData is true. The response is only logged, and callers change the adapter
     * themselves, so a failed delete still leaves the item removed from the screen.
     */
    public void deleteRecord(Boolean clearAllData, Long vid) {
        HttpRequest.getInstance().excute("deleteLocalData", "carouselCollect", "vid", clearAllData, vid + "", new HttpResponseListener() {
            @Override
            public void onSuccess(String data) {
                if (data == null) {
                    LogUtils2.logError("RoundedImageView", "deleteLocalData carouselCollect response is null .");
                } else {
                    Log.i("TAG", "deleteLocalData carouselCollect :" + data);
                }
            }

            @Override
            public void onError(String msg) {
                LogUtils2.logError("RoundedImageView", "deleteLocalData carouselCollect " +
                      ", onError --> " + (TextUtils.isEmpty(msg) ? "invalid" : msg));
            }
        });
    }

    /**
     * 当随着UserActivity的切换而隐藏或显示时，调用该方法
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // adapter is null until onViewCreated has run, so nothing is reported before then. Unlike
        // updateVisibility, this leaves the list's own visibility as it is.
        if (!hidden && adapter != null) {

            if (adapter.getItemCount() <= 0) {
                if(getActivity() != null) {
                    ((UserActivity) getActivity()).onFragmentVisibilityChanged(View.GONE, this);
                }
            } else {
                if (getActivity() != null) {
                    ((UserActivity) getActivity()).onFragmentVisibilityChanged(View.VISIBLE, this);
                }
            }
        }
    }
  /**
   * The view the Performer currently drives; animateFocus compares the next view with it to decide
   * whether to retarget.
   */
  private View focusedView = null;

    /**
     * Bounces a view by driving its translationY from 5 back to 0. For the same view, a bounce
     * restarts only when the spring is at rest or has settled near zero. For a different view, the
     * spring is reset, the Performer is detached and retargeted, and a new bounce starts.
     */
    private void animateFocus(View nextFocus) {
        if (nextFocus == null) {
            return;
        }

        if (animator != null && focusedView != null && focusedView == nextFocus && animator.getProperty().getName().equals(View.TRANSLATION_Y.getName())) {
            synchronized (spring) {
                // Example: a current value of -1.0 passes, since it is at most 0 and under 1.5 in
                // size, while 3.0 mid-swing is ignored. Repeated presses therefore do not restart
                // a bounce that is still moving.
                if (spring.isAtRest() || (spring.getCurrentValue() <= 0 && Math.abs(spring.getCurrentValue()) < 1.5)) {
                    spring.setCurrentValue(5);
                    spring.setEndValue(0);
                }
            }
        } else {
            // The spring is moved to its end value and put at rest before the Performer is
            // attached again, so the new bounce starts from a settled state.
            spring.setCurrentValue(spring.getEndValue());
            spring.removeAllListeners();
            spring.setAtRest();
            if (animator == null) {
                animator = new Performer(nextFocus, View.TRANSLATION_Y);
            } else {
                animator.setTarget(nextFocus);
                animator.setProperty(View.TRANSLATION_Y);
            }
            spring.addListener(animator);
            spring.setCurrentValue(5);
            spring.setEndValue(0);
            focusedView = nextFocus;
        }
    }
}
