/*
 * Shows a paged list of records on a TV-style recycler view and keeps it in step with requests
 * made through HttpRequest. loadPage asks for 35 items at a time; the response listener parses the
 * reply and posts a message to the handler. The handler then updates the adapter, shows or hides
 * the list and clears the loading flag. Scrolling to the end calls loadPage again at the current
 * item count while hasMore is true. Border key events move the selection or start a spring bounce
 * on the focused view, and clearAllData issues a delete and empties the list.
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
import cn.braletor.ott.app.user.MessageActivity;
import cn.braletor.ott.app.user.adapter.MessageAdapter;
import cn.braletor.ott.app.user.widgets.BaseView;
import cn.braletor.ott.app.user.widgets.WrapContentGridLayoutManager;
import cn.braletor.ott.bean.RecordBean;
import cn.braletor.ott.bean.RecordListBean;
import cn.braletor.ott.eventBean.UpdateRecordEvent;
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

import de.greenrobot.event.EventBus;

import java.util.List;

public class PlayRecordFragment extends Fragment implements BaseView.MyView {

    /**
     * Message codes for the handler. LOAD_DATA_OK changes no items, but it still goes through the
     * empty-state update and resets the loading flag.
     */
    private static final int LOAD_DATA_OK = 2000;
    private static final int DELETE_LIST = 2002;
    private static final int REFRESH = 2003;
    private static final int SHOW_EMPTY_VIEW = 2004;
    private static final int LOAD_MORE_DATA = 2001;
    private boolean firstLaunch = true;
    /**
     * Becomes false once a page comes back without a list or with fewer items than requested. For
     * example, asking for 35 and getting 20 stops further load-more requests.
     */
    private boolean hasMore = true;
    private final int pageSize = 35;

    private CTVRecyclerView recyclerView;
    private MessageAdapter adapter;
    /**
     * Holds the most recently parsed response, replaced on each successful parse.
     */
    private RecordListBean recordList;

    /**
     * Names of the remote methods passed to HttpRequest. They are set in onCreate, which runs
     * before onViewCreated starts the first load.
     */
    private String collectListMethod;
    private String deleteMethod;

    /**
     * Built with the Looper of the thread that creates the fragment, so network callbacks touch
     * the adapter and views only through this callback.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (null != msg) {
                // Messages sent with sendEmptyMessage carry a null obj. Only REFRESH and
                // LOAD_MORE_DATA read list, and those are sent through obtainMessage with a
                // non-null recordList.
                RecordListBean list = (RecordListBean) msg.obj;
                switch (msg.what) {
                    case LOAD_DATA_OK:
                        break;
                    case LOAD_MORE_DATA:
                        if (list.getVideoCollectList() != null) // 添加到列表中
                            adapter.addItems(list.getVideoCollectList());
                        break;
                    case REFRESH:
                        // Focus is read before the items are replaced, so it reflects whether the
                        // old list held focus.
                        View focusedView = recyclerView.getFocusedChild();
                        if (list.getVideoCollectList() != null) {// 刷新列表
                            adapter.replaceItems(list.getVideoCollectList());
                        } else {
                            adapter.clearItems();
                        }
                        if (focusedView != null && adapter.getItemCount() > 0) {// 重设焦点至recyclerview
                            // Posted so the selection is made after the adapter change has been
                            // laid out.
                            recyclerView.post(new Runnable() {
                                @Override
                                public void run() {
                                    recyclerView.setSelection(0);
                                }
                            });
                        }
                        break;
                    case DELETE_LIST:
                        // Asks for deletion of every record, passing isAll true and id 0, then
                        // empties the adapter right away without waiting for the reply.
                        deleteRecord(true, 0l);
                        adapter.clearItems();
                        break;
                    case SHOW_EMPTY_VIEW:
                        adapter.clearItems();
                        break;
                }
                // Runs after every case, so each message also re-evaluates list visibility.
                updateEmptyState();
                recyclerView.setLoadingMore(false);
            }
            // Returning false lets Handler.handleMessage run as well, which does nothing for a
            // plain Handler.
            return false;
        }
    });

    /**
     * Hides the list when the adapter is empty and reports the change to the host activity. The
     * host must be a MessageActivity or the cast fails.
     */
    private void updateEmptyState() {
        if (adapter.getItemCount() <= 0) {
            recyclerView.setVisibility(View.GONE);
            if (getActivity() != null) {
                ((MessageActivity) getActivity()).onFragmentVisibilityChanged(View.GONE, this);
            }
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            if (getActivity() != null) {
                ((MessageActivity) getActivity()).onFragmentVisibilityChanged(View.VISIBLE, this);
            }
        }
    }

    /**
     * Stores the given page string under the key "name" in the fragment arguments.
     */
    public static PlayRecordFragment newInstance(String page) {
        PlayRecordFragment fragment = new PlayRecordFragment();
        Bundle args = new Bundle();
        args.putString("name", page);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        firstLaunch = false;
        collectListMethod = "getLocalCollectList";
        deleteMethod = "deleteLocalCollect";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_play_record, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = (CTVRecyclerView) view.findViewById(R.id.recyclerview);
        recyclerView.setHasFixedSize(true);

        recyclerView.setInterceptKeyEvent(true);
        recyclerView.setSelectFirstVisiblePosition(false);
        recyclerView.setSelectedItemAtCentered(true);
        recyclerView.setSpacing(DimenUtils.scaleSize(0), DimenUtils.scaleSize(0));
        // Vertical grid with one column, so items stack in a single list.
        WrapContentGridLayoutManager layoutManager = new WrapContentGridLayoutManager
                (TwoWayLayoutManager.Orientation.VERTICAL, 1, 1);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new MessageAdapter(getActivity());
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);

        // Marks loading and requests the next page at offset equal to the current item count, so
        // with 35 items loaded it calls loadPage(35, 35). It returns true only when a request is
        // issued.
        recyclerView.setOnLoadMoreListener(new TvRecyclerView.OnLoadMoreListener() {
            @Override
            public boolean onLoadMore() {
                recyclerView.setLoadingMore(true);
                if (hasMore) {
                    loadPage(adapter.getItemCount(), pageSize);
                    return true;
                }
                return false;
            }
        });

        // A tension of 100 with a friction of 1 gives a lightly damped spring, so the bounce
        // oscillates before settling.
        spring = springSystem.createSpring();
        spring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(100, 1));

        recyclerView.setOnInBorderKeyEventListener(new TvRecyclerView.OnInBorderKeyEventListener() {
            @Override
            public boolean onInBorderKeyEvent(int direction, int keyCode, KeyEvent event) {

                Log.i("TAG", "OnInBorderKey:" + keyCode);

                // At the list border, D-pad down bounces the focused view. D-pad right moves to
                // the next item unless focus is on the last one; with 10 items, focus at 3 moves
                // to 4, and at 9 it stays.
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == (KeyEvent.ACTION_DOWN)) {
                    animateFocus(getActivity().getCurrentFocus());
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == (KeyEvent.ACTION_DOWN)) {
                    View child = recyclerView.getFocusedChild();
                    if (null != child) {
                        int position = recyclerView.getChildAdapterPosition(child);
                        if (position < adapter.getItemCount() - 1) {
                            recyclerView.setSelection(position + 1);
                        }
                    }
                } else {
                    return false;
                }
                // Both handled keys are consumed even when the selection does not move.
                return true;
            }
        });

        recyclerView.setFocusHandler(new TvRecyclerView.FocusHandler() {
            @Override
            public boolean handle(View view, int keyCode) {
                // Enter on the last item is consumed here and goes no further.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    View focus = getActivity().getCurrentFocus();
                    if (null != focus && recyclerView.getChildAdapterPosition(focus) == adapter.getItemCount() - 1) {
                        return true;
                    }
                }
                return false;
            }
        });

        // Called only after the adapter exists, because the handler cases use it.
        loadFirstPage();
    }

    /**
     * Offset 0 sends the response down the REFRESH or SHOW_EMPTY_VIEW path, which replaces rather
     * than appends.
     */
    public void loadFirstPage() {
        loadPage(0, pageSize);
    }


    @Override
    public void showEditMode(boolean showDelete) {
        adapter.setDeleteMode(showDelete, recyclerView);
    }

    @Override
    public boolean onInBorderKeyEvent(int direction, int keyCode, KeyEvent event) {
        boolean b = false;
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == (KeyEvent.ACTION_DOWN)) {
            // Right at the activity border moves the selection to the first visible item.
            recyclerView.setSelection(recyclerView.getFirstVisiblePosition());
            b = true;
        }
        return b;
    }

    @Override
    public void clearAllData() {
        // Routed through the handler so the delete and the clearing happen on the handler's
        // thread.
        handler.sendEmptyMessage(DELETE_LIST);
    }

    @Override
    public void setData(List<RecordBean> data) {
        // Appends directly and does not update the empty state.
        adapter.addItems(data);
    }

    public void loadPage(final int offset, final int limit) {
        HttpRequest.getInstance().excute(collectListMethod, offset, limit, new HttpResponseListener() {
            @Override
            public void onSuccess(String response) {
                if (null != response) {
                    recordList = JSON.parseObject(response, RecordListBean.class);
                    if (null == recordList) {
                        LogUtils2.logError("RoundedImageView", collectListMethod + " parseObject response result is null,response is invalid.");
                        // A response that parses to null empties the list when it was the first
                        // page. On a later page it leaves the loaded items in place.
                        handler.sendEmptyMessage(offset == 0 ? SHOW_EMPTY_VIEW : LOAD_DATA_OK);
                    } else {
                        // For example, with limit 35 and exactly 35 items returned, hasMore stays
                        // true and another page may be requested.
                        hasMore = recordList.getVideoCollectList() != null && limit == recordList.getVideoCollectList().size();
                        handler.obtainMessage(offset == 0 ? REFRESH : LOAD_MORE_DATA, recordList).sendToTarget();
                    }
                } else {
                    LogUtils2.logError("RoundedImageView", collectListMethod + " response is null .");
                    handler.sendEmptyMessage(offset == 0 ? SHOW_EMPTY_VIEW : LOAD_DATA_OK);
                }
            }

            @Override
            public void onError(String error) {
                // LOAD_DATA_OK leaves the list and hasMore as they are and clears the loading flag.
                LogUtils2.logError("RoundedImageView", collectListMethod + ", onError --> " + (TextUtils.isEmpty(error) ? "invalid" : error));
                handler.sendEmptyMessage(LOAD_DATA_OK);
            }
        });
    }

    /**
     * EventBus posts happen only when deleteMethod equals "deleteLocalRecord". A full delete posts
     * an update with null, and a single delete posts the adapter's first item, or null if the
     * adapter is empty. The delete request is then sent in every case, and its reply is only
     * logged.
     */
    public void deleteRecord(final Boolean isAll, Long id) {
        if (isAll && deleteMethod.equalsIgnoreCase("deleteLocalRecord")) {
            EventBus.getDefault().post(new UpdateRecordEvent(null));
        } else if (!isAll && deleteMethod.equalsIgnoreCase("deleteLocalRecord")) {
            if (adapter.getItems() != null && adapter.getItems().size() > 0) {
                // 以列表第一项为标准更新首页
                EventBus.getDefault().post(new UpdateRecordEvent((RecordBean) adapter.getItems().get(0)));
            } else {
                // 播放记录列表为空，首页显示为空
                EventBus.getDefault().post(new UpdateRecordEvent(null));
            }

        }
        HttpRequest.getInstance().excute(deleteMethod, isAll, id, new HttpResponseListener() {
            @Override
            public void onSuccess(String response) {
                if (null != response) {
                    Log.i("TAG", deleteMethod + ":" + response);
                } else {
                    LogUtils2.logError("RoundedImageView", deleteMethod + " response is null .");
                }
            }

            @Override
            public void onError(String error) {
                LogUtils2.logError("RoundedImageView", deleteMethod + ", onError --> " + (TextUtils.isEmpty(error) ? "invalid" : error));
            }
        });
    }

    /**
     * One Performer and one spring are shared and retargeted to whichever view gets the bounce.
     */
    Performer translationAnimator;
    SpringSystem springSystem = SpringSystem.create();
    private Spring spring;
    private View animatedView = null;

    private void animateFocus(View focus) {
        if (focus == null) {
            return;
        }
        // The same view is already bound to the translationY performer.
        if (translationAnimator != null
                && animatedView != null
                && animatedView == focus
                && translationAnimator.getProperty().getName().equals(View.TRANSLATION_Y.getName())
                ) {
            synchronized (spring) {
                // The bounce restarts only when the spring is at rest or has nearly settled just
                // below zero, a value in (-1.5, 0]. Otherwise a bounce already in progress is left
                // to run.
                if (spring.isAtRest() || (spring.getCurrentValue() <= 0 && Math.abs(spring.getCurrentValue()) < 1.5f)) {
                    spring.setCurrentValue(5);
                    spring.setEndValue(0);

                }
            }

            return;
        }

        // The spring is settled at its end value and old listeners are removed before rebinding,
        // so the previously animated view stops moving.
        spring.setCurrentValue(spring.getEndValue());
        spring.removeAllListeners();
        spring.setAtRest();

        if (translationAnimator == null) {
            translationAnimator = new Performer(focus, View.TRANSLATION_Y);
        } else {
            translationAnimator.setTarget(focus);
            translationAnimator.setProperty(View.TRANSLATION_Y);
        }
        spring.addListener(translationAnimator);

        // Each bounce starts the translation at 5 and springs back to 0.
        spring.setCurrentValue(5);
        spring.setEndValue(0);
        animatedView = focus;
    }

}
