/*
 * Shows a TV-style grid of locally stored records, either viewing history or favorites depending
 * on the "name" argument, and lets the user delete one record or clear them all. onCreate picks
 * the request names, empty text and dialog tip for that mode. Pages are fetched through
 * HttpRequest by request name: the first page on every resume, and further pages whenever the
 * AutoLoadListener callback fires. Network callbacks only parse the reply into dataList and post a
 * message. The Handler then changes videoList, which is the same list the adapter displays.
 * setFocusView must be called before onCreateView, because onCreateView dereferences focusView
 * straight away.
 */
package cn.evvidor.ott.ui.user.fragment;

import static com.nineoldandroids.view.ViewPropertyAnimator.animate;

import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.GridView;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.evvidor.ott.App;
import cn.evvidor.ott.bean.RecordBean;
import cn.evvidor.ott.bean.RecordListBean;
import cn.evvidor.ott.jni.HttpResponseListener;
import cn.evvidor.ott.lib.HttpRequest;
import cn.evvidor.ott.ui.base.BaseFragment;
import cn.evvidor.ott.ui.categoryList.AutoLoadListener;
import cn.evvidor.ott.ui.categoryList.AutoLoadListener.AutoLoadCallBack;
import cn.evvidor.ott.ui.user.HisAndColActivity;
import cn.evvidor.ott.ui.user.MessageDeleDialog;
import cn.evvidor.ott.ui.user.MessageDeleDialog.Builder.onBtnClickListener;
import cn.evvidor.ott.ui.user.adapter.VideoGridAdapter;
import cn.evvidor.ott.ui.user.adapter.VideoGridAdapter.ViewHolder;
import cn.evvidor.ott.ui.widgets.CFocusView;
import cn.evvidor.ott.utils.AnimUtils;
import cn.evvidor.ott.utils.DisplayUtils;
import cn.evvidor.ott.utils.Lg;
import cn.evvidor.ott.utils.RecycleBitmap;
import cn.evvidor.ott.utils.Utils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

public class HistoryFragment extends BaseFragment {
    private static final String TAG = "HistoryFragment";

    /**
     * Holds the last parsed list reply; it is written in the network callback and read later by
     * the Handler on DATA_GET_SUCCESS, so the Handler uses whichever reply was stored most
     * recently.
     */
    private RecordListBean dataList;

    private static final int DATA_EXCUTE_ERROR = 2000;

    private static final int DATA_GET_SUCCESS = 2001;

    /**
     * Sent by the dialog's clear button before any request is made; the Handler itself then issues
     * the delete-all request.
     */
    private static final int DATA_DELETECLEAR_SUCCESS = 2002;

    /**
     * Sent by the dialog's delete button; the Handler removes the record at focusPos.
     */
    private static final int DATA_DELETE_SUCCESS = 2003;

    private MessageDeleDialog messageDeleDialog;
    /**
     * Passed to the adapter in initView; true for history, false for favorites, and left true when
     * the tag matches neither mode.
     */
    private boolean showProgress = true;
    private GridView mGridView;

    private List<RecordBean> videoList;

    private VideoGridAdapter mAdapter;

    private View view;
    private CFocusView focusView;

    /**
     * Index of the highlighted cell: set on selection and on focus gain, reset to 0 on focus loss;
     * DATA_DELETE_SUCCESS deletes the record at this index.
     */
    private int focusPos;
    /**
     * The cell most recently enlarged, kept so it can be shrunk when another cell is selected or
     * the grid loses focus.
     */
    private View preSelectView;

    /**
     * Set once a page returns fewer records than requested; it stops the auto-load callback from
     * asking for more.
     */
    private boolean hasLoadedAll = false;
    /**
     * These four strings are set only in onCreate and stay null if the tag matches neither mode.
     */
    private String getListRequest;
    private String deleteDataRequest;
    private String emptyString;
    private String clearTip;
    private TextView emptyView;

    /**
     * The url argument is ignored; the next page of 30 starts at the current count, so with 20
     * records shown it calls loadListData(20, 30). An empty list skips loading, so auto-load never
     * runs before the first page has arrived.
     */
    private AutoLoadCallBack callBack = new AutoLoadCallBack() {

        @Override
        public void execute(String url) {
            if (!hasLoadedAll && videoList.size() != 0) {
                loadListData(videoList.size(), 30);
            }
        }

    };

    /**
     * The name is stored under the "name" key, which onCreate reads back to choose the mode.
     */
    public static HistoryFragment newInstance(String name) {
        HistoryFragment newFragment = new HistoryFragment();
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    @Override
    public void setFocusView(CFocusView focus) {
        this.focusView = focus;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle mbundle = getArguments();
        if (mbundle == null) {
            Lg.e("start HistoryFragment params is invalid.");
            return;
        }
        // The history default applies only when the key is absent; an explicit empty value is
        // rejected by the next check.
        String tag = mbundle.getString("name", "user_history_fragment");
        if (TextUtils.isEmpty(tag)) {
            Lg.e("start HistoryFragment params is invalid.");
            return;
        } else if (tag.equals("user_history_fragment")) {
            showProgress = true;
            getListRequest = "getLocalRecordList";
            deleteDataRequest = "deleteLocalRecord";
            emptyString = getResources().getString(R.string.listempty_history);
            clearTip = "确认要清空观看记录？";
        } else if (tag.equals("user_favorite_fragment")) {
            showProgress = false;
            getListRequest = "getLocalCollectList";
            deleteDataRequest = "deleteLocalCollect";
            emptyString = getResources().getString(R.string.listempty_favorite);
            clearTip = "确认要清空我的收藏？";
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // focusView is dereferenced here, so setFocusView must already have been called.
        view = inflater.inflate(R.layout.user_history_frag, container, false);
        focusView.setImage(R.drawable.imagefocus_chan);
        focusView.setFocusOffset(App.FOCUS_WIDTH);
        initView();
        return view;
    }

    private void initView() {
        // videoList is handed to the adapter by reference, so later changes to it appear after
        // notifyDataSetChanged.
        mGridView = (GridView) view.findViewById(R.id.gv_videos);
        emptyView = (TextView) view.findViewById(R.id.tv_empty);
        emptyView.setText(emptyString);
        videoList = new ArrayList<RecordBean>();
        mAdapter = new VideoGridAdapter(getActivity(), videoList);
        mAdapter.showProgress(showProgress);
        mGridView.setAdapter(mAdapter);
        AutoLoadListener autoLoadListener = new AutoLoadListener(callBack);
        mGridView.setOnScrollListener(autoLoadListener);
        mGridView.setOnItemSelectedListener(new OnItemSelectedListener() {

            // 当item被选中的时候执行，getSelectedItemPosition会实时的获取当前选中的项的位置
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The previous cell is shrunk before the new one is enlarged. A cell with a
                // ViewHolder tag scales its poster, toggles the name marquee and moves the label;
                // a cell without one is scaled as a whole.
                focusPos = position;
                if (preSelectView != null) {
                    ViewHolder holder = (ViewHolder) preSelectView.getTag();
                    if (holder != null) {
                        holder.name.alwaysRun = false;
                        holder.name.setMarquee(false);
                        AnimUtils.startNarrowScaleAnimation(holder.pro);
                        // On deselection the label's translationY goes back to its scaleY value;
                        // on selection it is that value plus 7 HDPI-scaled pixels.
                        animate(holder.name).setDuration(250).translationY(holder.name.getScaleY())
                                .start();
                    } else {
                        AnimUtils.startNarrowScaleAnimation(preSelectView);
                    }
                }
                ViewHolder viewholder = (ViewHolder) view.getTag();
                if (viewholder != null) {
                    focusView.setFocusView(viewholder.pro);
                    viewholder.name.alwaysRun = true;
                    viewholder.name.setMarquee(true);
                    Utils.startMarquee(viewholder.name);
                    AnimUtils.startEnlargeScaleAnimation(viewholder.pro);
                    animate(viewholder.name)
                            .setDuration(250)
                            .translationY(
                                    viewholder.name.getScaleY() + DisplayUtils.getPxOnHDpi(7))
                            .start();
                } else {
                    focusView.setFocusView(view);
                    AnimUtils.startEnlargeScaleAnimation(view);
                }
                preSelectView = view;
            }

            // 当没有项被选中时
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        mGridView.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // When the grid gains focus, the current selection is highlighted again and
                // focusPos is synced with it, repeating the selection steps.
                if (hasFocus) {
                    View selecedView = mGridView.getSelectedView();
                    focusPos = mGridView.getSelectedItemPosition();
                    if (selecedView != null) {
                        ViewHolder viewholder = (ViewHolder) selecedView.getTag();
                        if (viewholder != null) {
                            focusView.setFocusView(viewholder.pro);
                            viewholder.name.alwaysRun = true;
                            viewholder.name.setMarquee(true);
                            AnimUtils.startEnlargeScaleAnimation(viewholder.pro);
                            animate(viewholder.name)
                                    .setDuration(250)
                                    .translationY(
                                            viewholder.name.getScaleY()
                                                    + DisplayUtils.getPxOnHDpi(7)).start();
                        } else {
                            focusView.setFocusView(view);
                            AnimUtils.startEnlargeScaleAnimation(selecedView);
                        }
                        preSelectView = selecedView;
                    }
                } else {
                    // When focus leaves the grid, focusPos drops to 0 and the last highlighted
                    // cell is shrunk, so a later delete without focus targets the first record.
                    focusPos = 0;
                    if (preSelectView != null) {
                        ViewHolder holder = (ViewHolder) preSelectView.getTag();
                        if (holder != null) {
                            holder.name.alwaysRun = false;
                            holder.name.setMarquee(false);
                            AnimUtils.startNarrowScaleAnimation(holder.pro);
                            animate(holder.name).setDuration(250).translationY(holder.name.getScaleY())
                                    .start();
                        } else {
                            AnimUtils.startNarrowScaleAnimation(preSelectView);
                        }
                    }
                }
            }
        });
        mGridView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The record's vid and type are passed under "content_id" and "content_type" to
                // the host's startActivity along with the record's action; the host must be a
                // HisAndColActivity.
                Bundle b = new Bundle();
                b.putLong("content_id", videoList.get(position).getVid());
                b.putString("content_type", videoList.get(position).getVideoType());
                ((HisAndColActivity) getActivity()).startActivity(videoList.get(position)
                        .getAction(), b);
            }
        });
    }

    /**
     * Returns false only when focus is inside the grid and the selected position is a multiple of
     * five (0, 5, 10 and so on); otherwise it returns true, including when the grid holds no
     * focus.
     */
    public boolean onLeftKeyDown() {
        View focusView = mGridView.findFocus();
        if (focusView != null) {
            if ((mGridView.getSelectedItemPosition() % 5) == 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * An empty or null list shows the empty text and hides the activity's head; otherwise the
     * reverse. Any exception, such as a host of another type or no host at all, is caught and
     * printed.
     */
    private void initHeadView() {
        try {
            if (videoList == null || videoList.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                ((HisAndColActivity) getActivity()).setHeadVisibility(View.INVISIBLE);
            } else {
                emptyView.setVisibility(View.INVISIBLE);
                ((HisAndColActivity) getActivity()).setHeadVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Handler handler = new Handler(new Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // Every branch below changes videoList or the empty text, and head visibility is
            // refreshed after each message; the callback returns false.
            if (msg != null) {
                switch (msg.what) {
                    case DATA_EXCUTE_ERROR:
                        emptyView.setText(R.string.data_error);
                        break;
                    case DATA_GET_SUCCESS:
                        emptyView.setText(emptyString);
                        // arg1 carries the requested offset, so only a page requested from offset
                        // 0 clears the list first.
                        if (msg.arg1 == 0) {
                            videoList.clear();
                        }
                        if (dataList.getVideoCollectList() != null) {
                            videoList.addAll(dataList.getVideoCollectList());
                            // The adapter is given the grid's current selected position before it
                            // is notified.
                            mAdapter.setSelectItem(mGridView.getSelectedItemPosition());
                            mAdapter.notifyDataSetChanged();
                        } else {
                            mAdapter.notifyDataSetChanged();
                        }
                        break;
                    case DATA_DELETECLEAR_SUCCESS:
                        // The delete-all request is sent, and the adapter and list are emptied at
                        // once, without waiting for the reply.
                        deleteLocalData(true, 0L);
                        mAdapter.clear();
                        videoList.clear();
                        break;
                    case DATA_DELETE_SUCCESS:
                        // The bounds check keeps a stale focusPos from indexing past the list, for
                        // example focusPos 4 with only 3 records left.
                        if (videoList != null && videoList.size() > focusPos &&
                                videoList.get(focusPos) != null) {
                            // The delete request is sent and the record is removed locally at
                            // once; the reply is only logged.
                            deleteLocalData(false, videoList.get(focusPos).getVid());
                            videoList.remove(focusPos);
                            mAdapter.notifyDataSetChanged();
                            initHeadView();
                        }
                        break;
                }
                initHeadView();
            }
            return false;
        }
    });

    @Override
    public void update() {
        super.update();
        initHeadView();
        focusView.setImage(R.drawable.imagefocus_chan);
        focusView.setFocusOffset(App.FOCUS_WIDTH);
    }

    /**
     * loadListData:加载列表数据. <br/>
     * 
     * @param index
     * @param num
     */
    public void loadListData(final int index, final int num) {
        // index is the offset of the first record and num the number requested; the request name
        // comes from the mode chosen in onCreate.
        HttpRequest.getInstance()
                .excute(getListRequest, index, num, new HttpResponseListener() {

                    @Override
                    public void onSuccess(String response) {
                        if (response == null) {
                            Lg.e(TAG, getListRequest + " response is null .");
                            // 服务端响应错误
                            handler.sendEmptyMessage(DATA_EXCUTE_ERROR);
                        } else {
                            dataList = JSON
                                    .parseObject(response, RecordListBean.class);
                            if (dataList == null) {
                                Lg.e(TAG, getListRequest
                                        + " parseObject response result is null,response is invalid.");
                                // 服务端响应无效
                                handler.sendEmptyMessage(DATA_EXCUTE_ERROR);
                            } else {
                                // A missing list, or one shorter than num, marks the end: asking
                                // for 30 and getting 12 sets hasLoadedAll, while getting exactly
                                // 30 clears it, so one more page is tried.
                                if (dataList.getVideoCollectList() == null
                                        || (dataList.getVideoCollectList() != null && num > dataList
                                                .getVideoCollectList().size())) {
                                    hasLoadedAll = true;
                                } else {
                                    hasLoadedAll = false;
                                }
                                // The offset travels with DATA_GET_SUCCESS and the list is cleared
                                // when it is handled, so a reload from offset 0 replaces the list
                                // instead of appending duplicates to it.
                                handler.obtainMessage(DATA_GET_SUCCESS, index, 0).sendToTarget();
                            }
                        }
                    }

                    @Override
                    public void onError(String error) {
                        // Errors are only logged; no message is posted, so the grid and empty text
                        // stay as they were.
                        Lg.e(TAG, getListRequest + ", onError --> "
                                + (TextUtils.isEmpty(error) ? "invalid" : error));
                    }
                });
    }

    /**
     * Sends the delete request for the mode; delAll true with vid 0 clears everything, false
     * deletes one vid. The reply is only logged.
     */
    public void deleteLocalData(Boolean delAll, Long vid) {
        HttpRequest.getInstance().excute(deleteDataRequest, delAll, vid,
                new HttpResponseListener() {
                    @Override
                    public void onSuccess(String response) {
                        if (response == null) {
                            Lg.e(TAG, deleteDataRequest + " response is null .");
                        } else {
                            Log.i("TAG", deleteDataRequest + ":"+response);
                        }
                    }
                    @Override
                    public void onError(String error) {
                        Lg.e(TAG, deleteDataRequest
                                + ", onError --> "
                                + (TextUtils.isEmpty(error) ? "invalid" : error));
                    }
                });
    }

    /**
     * showDialog:显示删除/清空确认对话框. <br/>
     */
    public void showDialog(boolean deleable) {
        // Does nothing when there is nothing to delete.
        if (videoList == null || videoList.size() == 0) {
            return;
        }

        // The dialog is built once and reused, so its tip and button actions are fixed at first
        // use; only the delete button's focusability is updated on each call.
        if (messageDeleDialog == null) {
            messageDeleDialog = new MessageDeleDialog.Builder(getActivity())
                    .setTip(clearTip)
                    .setOnBtnClickListener(new onBtnClickListener() {
                        @Override
                        public void onDelete() {
                            messageDeleDialog.dismiss();
                            handler.sendEmptyMessage(DATA_DELETE_SUCCESS);
                        }

                        @Override
                        public void onClear() {
                            messageDeleDialog.dismiss();
                            handler.sendEmptyMessage(DATA_DELETECLEAR_SUCCESS);
                        }
                    }).create();
        }
        messageDeleDialog.setDeleteFocusable(deleable);
        messageDeleDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads the first page of 20; because the offset is 0, this replaces the
        // list instead of appending to it.
        loadListData(0, 20);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Recycles the bitmaps held by views with id iv_pro_pic inside the grid.
        RecycleBitmap.recycleViewGroup(mGridView, new int[] {
                R.id.iv_pro_pic
        });
    }
}
