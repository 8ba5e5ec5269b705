/*
 * Lists the devices bound to this terminal in a horizontal RecyclerView and lets the user unbind
 * them one at a time. loadBindingList fetches and parses the server list, sorts it newest first
 * and posts it to the handler. The handler then refills the bindings list the adapter was built
 * with, or shows the empty view. Tapping an item opens a DeleteConfirmDialog; confirming sets
 * unbinding, swaps the item's delete button for a progress bar and calls unbindItem, whose result
 * comes back as MSG_UNBOUND or MSG_UNBIND_FAILED. Both of those clear unbinding, which onKeyDown
 * checks.
 */
package cn.braletor.ott.app.multiscreen;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.braletor.ott.app.multiscreen.adapter.MultiScreenAdapter;
import cn.braletor.ott.app.multiscreen.holder.MultiScreenViewHolder;
import cn.braletor.ott.bean.MultiScreenMsgBean;
import cn.braletor.ott.eventBean.MultiScreenBindEvent;
import cn.braletor.ott.jni.HttpRequest;
import cn.evvidor.ott.jni.HttpResponseListener;
import cn.braletor.ott.lib.ApiUrls;
import cn.braletor.ott.lib.DimenUtils;
import cn.braletor.ott.lib.ToastUtils;
import cn.braletor.ott.lib.base.BaseActivity;
import cn.braletor.ott.lib.utils.LogUtils2;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * desc   : 多屏互动管理 页面
 */
public class MultiScreenManageActivity extends BaseActivity {

    private static final java.lang.String TITLE_TEXT = "多屏互动管理 可绑定4个终端账号";
    private static final int MSG_EMPTY = 1001;
    private static final int MSG_UNBIND_FAILED = 1002;
    private static final int MSG_LOADED = 2001;
    private static final int MSG_UNBOUND = 2002;
    private static final String TAG = "MultiScreenManageActivity";
    private View emptyView;
    private TextView titleText;
    private RecyclerView recyclerView;
    private MultiScreenAdapter adapter;
    /**
     * This same list object is given to the adapter, and the handler only clears, refills or
     * removes from it, always followed by a notify call.
     */
    private List<MultiScreenMsgBean> bindings = new ArrayList<>();
    /**
     * True from a confirmed delete until its success or failure message is handled.
     */
    private boolean unbinding = false;

    /**
     * The handler is built with the activity, so the HTTP callbacks hand their results over
     * through postMessage, and all list and view changes happen here on that thread.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            MultiScreenViewHolder viewHolder;
            int adapterPosition;
            switch (message.what) {
                case MSG_EMPTY:
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    break;
                case MSG_UNBIND_FAILED:
                    ToastUtils.showCommonToast(MultiScreenManageActivity.this, "解绑失败！");
                    // For this message obj is the view holder of the item being deleted, so its
                    // delete button and spinner are restored in place.
                    viewHolder = (MultiScreenViewHolder) message.obj;
                    viewHolder.deleteButton.setVisibility(View.VISIBLE);
                    viewHolder.deleteProgressBar.setVisibility(View.GONE);
                    unbinding = false;
                    break;
                case MSG_LOADED:
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    // The list is cleared and refilled rather than replaced, so the adapter keeps
                    // working on the same list; a full notifyDataSetChanged follows because the
                    // whole content may differ.
                    bindings.clear();
                    bindings.addAll((Collection<? extends MultiScreenMsgBean>) message.obj);
                    adapter.notifyDataSetChanged();
                    break;
                case MSG_UNBOUND:
                    // The event carries false, so this activity's own onEventMainThread does not
                    // reload, while MultiScreenBindActivity reloads on any event.
                    EventBus.getDefault().post(new MultiScreenBindEvent(false));
                    // Position is looked up from the unbound entry since earlier removals or a
                    // reload may have shifted it.
                    adapterPosition = bindings.indexOf(message.obj);
                    if (adapterPosition >= 0) {
                        bindings.remove(adapterPosition);
                        adapter.notifyItemRemoved(adapterPosition);
                        adapter.notifyItemRangeChanged(0, bindings.size() - adapterPosition);
                    }
                    // Removing the last binding switches to the empty view, the same state
                    // MSG_EMPTY gives.
                    if (bindings.isEmpty()) {
                        recyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                    unbinding = false;
                    break;
            }
            return false;
        }
    });
    private ManageItemOnlickListener itemClickListener = new ManageItemOnlickListener() {
        @Override
        public void onItemClick(final int adapterPosition, final MultiScreenViewHolder viewHolder) {
            // The position and holder are captured as final for the confirm callback; unbindItem
            // rechecks the position because the list may have changed while the dialog was open.
            DeleteConfirmDialog deleteConfirmDialog = new DeleteConfirmDialog(MultiScreenManageActivity.this, new DeleteConfirmDialog.DeleteConfirmListener() {
                @Override
                public void delete() {
                    unbinding = true;
                    viewHolder.deleteButton.setVisibility(View.GONE);
                    viewHolder.deleteProgressBar.setVisibility(View.VISIBLE);
                    unbindItem(adapterPosition, viewHolder);
                }

                // Cancelling leaves the item and unbinding untouched, since the dialog has already
                // dismissed itself.
                @Override
                public void cancel() {

                }
            });
            deleteConfirmDialog.show();
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manage);
        syncBindingList();
        initBackground();
        goToHome();
        loadIntentParams();
        // The list results are applied through recyclerView, emptyView and adapter, which
        // loadIntentParams assigns just before this call.
        loadBindingList();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While an unbind is in flight, every key except Back that reaches onKeyDown is reported
        // as handled; Back still gets the default handling.
        if (unbinding && keyCode != KeyEvent.KEYCODE_BACK) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    private void loadIntentParams() {
        emptyView = findViewById(R.id.exceptionLayout);
        adapter = new MultiScreenAdapter(bindings);
        adapter.setItemClickListener(itemClickListener);

        recyclerView = (RecyclerView) findViewById(R.id.dataRecyclerView);
        // The constructor order is left, right, bottom, top, so each item gets only a scaled
        // 40-unit gap on its right.
        SpacingItemDecoration itemDecoration = new SpacingItemDecoration(0, DimenUtils.scaleSize(40), 0, 0);
        // Items run left to right and are not reversed, so the first (newest) binding sits at the
        // left.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(itemDecoration);
    }

    private void goToHome() {
        titleText = (TextView) findViewById(R.id.title);
        SpannableString spannableString = new SpannableString(TITLE_TEXT);
        // Both spans cover index 7 to the end of the 16-character TITLE_TEXT, the part after the
        // space, giving it a scaled 28-unit size and manage_tip_color; a shorter text would make
        // setSpan throw.
        spannableString.setSpan(new AbsoluteSizeSpan(DimenUtils.scaleSize(28)), 7, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.manage_tip_color)), 7, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        titleText.setText(spannableString);

    }

    public void loadBindingList() {
        HttpRequest.getInstance().excute("getMultiScreenBindingList", new HttpResponseListener() {
                    @Override
                    public void onSuccess(String response) {
                        // An empty body, a missing or empty data array, a parse error and a
                        // request error all end in MSG_EMPTY and show the empty view; getJSONArray
                        // throws when "data" is absent.
                        if (TextUtils.isEmpty(response)) {
                            LogUtils2.logErrorWithDefaultTag("----getMultiScreenBindingList---response is empty!");
                            postMessage(MSG_EMPTY, "");
                        } else {
                            LogUtils2.logDebugWithDefaultTag("----getMultiScreenBindingList---response is : " + response);
                            try {
                                JSONObject object = new JSONObject(response);
                                if (object == null) {
                                    LogUtils2.logErrorWithDefaultTag("----getMultiScreenBindingList---response parse failed!");
                                    postMessage(MSG_EMPTY, "");
                                } else {
                                    // 解析返回json
                                    JSONArray dataArray = object.getJSONArray("data");
                                    if (dataArray == null || dataArray.length() == 0) {
                                        LogUtils2.logErrorWithDefaultTag("----getMultiScreenBindingList---response data is null or array.length is 0.");
                                        postMessage(MSG_EMPTY, "");
                                    } else {
                                        List<MultiScreenMsgBean> list = new ArrayList<>();
                                        for (int i=0;i<dataArray.length();i++){
                                            JSONObject json = dataArray.getJSONObject(i);
                                            MultiScreenMsgBean msg = new MultiScreenMsgBean();
                                            // The opt getters let an entry with missing fields
                                            // still be listed: strings default to empty, ids to 0
                                            // and ctime to the current time in seconds, so such an
                                            // entry sorts ahead of ones with earlier ctimes.
                                            msg.setTermname(json.optString("termname", ""));
                                            msg.setNickname(json.optString("nickname", ""));
                                            msg.setPortraitUrl(json.optString("portraiturl", ""));
                                            msg.setCtime(json.optLong("ctime", System.currentTimeMillis()/1000L));
                                            msg.setTid(json.optLong("tid", 0L));
                                            msg.setAppid(json.optLong("appid", 0L));
                                            msg.setUid(json.optLong("uid", 0L));
                                            msg.setChid(json.optLong("chid", 0L));
                                            msg.setOpenid(json.optString("openid", ""));

                                            list.add(msg);
                                        }

                                        // 按照扫码时间倒序排列
                                        Collections.sort(list, new Comparator() {
                                            @Override
                                            public int compare(Object o1, Object o2) {
                                               return compareByCtime((MultiScreenMsgBean) o1, (MultiScreenMsgBean) o2);
                                            }

                                            public int compareByCtime(MultiScreenMsgBean msg1, MultiScreenMsgBean msg2){
                                                // The negated difference gives descending ctime
                                                // order: for ctimes 100 and 200, comparing the first
                                                // to the second returns -(100 - 200) = 100, so the
                                                // 200 entry comes first.
                                                return  - (int) (msg1.getCtime() - msg2.getCtime());
                                            }
                                        });
                                        // The finished list is posted rather than applied here, so
                                        // bindings stays untouched until the handler runs.
                                        postMessage(MSG_LOADED, list);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                postMessage(MSG_EMPTY, "");
                            }
                        }
                    }

                    @Override
                    public void onError(String error) {
                        LogUtils2.logError("TAG", "getMultiScreenBindingList onError , " + (error == null ? "" : error));
                        postMessage(MSG_EMPTY, "");
                    }
                }

        );
    }

    private void unbindItem(int adapterPosition, final MultiScreenViewHolder viewHolder) {

        // The holder's current adapter position overrides the captured one, since items may have
        // been removed since the click; RecyclerView.NO_POSITION (-1) fails the range check below.
        int itemPosition = recyclerView.getChildAdapterPosition(viewHolder.itemView);
        if (adapterPosition != itemPosition){
            adapterPosition = itemPosition;
        }

        if (adapterPosition >= bindings.size() || adapterPosition < 0){
            postMessage(MSG_UNBIND_FAILED, viewHolder);
            return;
        }

        // msgBean is final so the success message can carry the entry itself, which the handler
        // then finds with indexOf.
        final MultiScreenMsgBean msgBean = bindings.get(adapterPosition);
        if (msgBean == null) {
            postMessage(MSG_UNBIND_FAILED, viewHolder);
            return;
        }
        // The server request names the binding by its tid and appid.
        HttpRequest.getInstance().excute("delMultiScreenBindingItem", msgBean.getTid(),
                msgBean.getAppid(), ApiUrls.utermUrl,
                new HttpResponseListener() {
                    @Override
                    public void onSuccess(String response) {
                        if (TextUtils.isEmpty(response)) {
                            LogUtils2.logErrorWithDefaultTag("-----delMultiBindingItem onSuccess response is empty，delete failed！");
                            postMessage(MSG_UNBIND_FAILED, viewHolder);
                        } else {
                            LogUtils2.logInfo(TAG, "delMultiScreenBindingItem  response -->" + response);
                            try {
                                JSONObject object = new JSONObject(response);
                                // Only a JSON body with code 200 counts as success; a missing code
                                // reads as 0 and is treated as a failure, as is any body that is
                                // not a JSON object.
                                if (object.optInt("code", 0) == 200) {
                                    postMessage(MSG_UNBOUND, msgBean);
                                } else {
                                    LogUtils2.logErrorWithDefaultTag("-----delMultiBindingItem onSuccess response code isn't 200 ," +
                                            "delete failed！!");
                                    postMessage(MSG_UNBIND_FAILED, viewHolder);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                LogUtils2.logErrorWithDefaultTag("-----delMultiBindingItem onSuccess response parse failed！");
                                postMessage(MSG_UNBIND_FAILED, viewHolder);
                            }
                        }
                    }

                    @Override
                    public void onError(String error) {
                        LogUtils2.logError("TAG", "getMultiScreenBindingList onError , " + (error == null ? "" : error));
                        // Every failure path posts the holder, so the handler can restore that
                        // item's delete button and clear unbinding.
                        postMessage(MSG_UNBIND_FAILED, viewHolder);
                    }
                }

        );

    }

    /**
     * This request is sent without a response listener, so nothing in this class reacts to its
     * outcome.
     */
    private void syncBindingList() {
        HttpRequest.getInstance().excute("syncMultiScreenBindingList", ApiUrls.utermUrl);
    }

    /**
     * Message.obtain takes a pooled Message; obj carries the payload that each handler case casts
     * back, which is a holder, a list or a bean.
     */
    private void postMessage(int msgId, Object obj) {
        Message msg1 = Message.obtain();
        msg1.what = msgId;
        msg1.obj = obj;
        handler.sendMessage(msg1);
    }

    /**
     * 多屏互动绑定状态改变
     */
    public void onEventMainThread(MultiScreenBindEvent bindEvent) {

        if (bindEvent == null) {
            LogUtils2.logError("BaseActivity", " event is null.");
            return;
        }

        // Only bind events (isBind true) reload the list; the unbind event this activity posts
        // itself is ignored, since the handler has already removed that entry.
        boolean isBind = bindEvent.isBind();
        if (isBind) {
            loadBindingList();
        }
    }
}
