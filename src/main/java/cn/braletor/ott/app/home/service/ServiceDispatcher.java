/*
 * A lazily created singleton keeps at most one reminder queued on a main-thread Handler. refresh
 * cancels the queued task, finds the soonest future start in the shared reservation list, stores
 * that reservation in pending and posts remindTask for the time left. remindTask shows the dialog
 * for that reservation and then calls refresh, so each reminder schedules the next. All onEvent
 * methods call reload, which replaces the shared list on the main thread and then calls refresh.
 */
package cn.braletor.ott.app.home.service;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import cn.braletor.ott.app.home.dialog.LiveStartDialog;
import cn.braletor.ott.lib.base.BaseActivity;
import cn.braletor.ott.lib.base.BaseApplication;
import cn.braletor.ott.lib.utils.LogUtils2;
import cn.braletor.ott.lib.utils.MarqueeUtil;
import cn.braletor.ott.livebean.ReserveBean;
import cn.braletor.ott.livebean.ReserveChangeEvent;
import cn.braletor.ott.livebean.ReserveDeleteEvent;
import cn.braletor.ott.livebean.UserStateEvent;
import cn.braletor.ott.livedb.DbQueryListener;
import cn.braletor.ott.livedb.ReserveDao;

import java.util.List;

/**
 * Reminds the user of reserved live programmes: it waits for the next reserved start time in
 * BaseApplication.reserveList (server clock) and then offers, over the page in front, to open the
 * live programme. Changes to the reservations or to the user reload the list from the database.
 */
public class ServiceDispatcher {
    private static final String TAG = "ServiceDispatcher";
    private static ServiceDispatcher instance;
    /**
     * Bound to the main looper, so remindTask and the reload result both run on the UI thread,
     * where the dialog is shown.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The reservation whose reminder is currently posted; null when nothing is scheduled.
     */
    private ReserveBean pending;

    public static synchronized ServiceDispatcher getInstance() {
        if (instance == null) {
            instance = new ServiceDispatcher();
        }
        return instance;
    }

    private final Runnable remindTask = new Runnable() {
        @Override
        public void run() {
            // The bean is copied into a local before refresh runs, because refresh resets pending
            // and may store the next reservation there.
            ReserveBean bean = pending;
            pending = null;
            if (bean != null) {
                remind(bean);
            }
            refresh();
        }
    };

    /**
     * Schedules the reminder of the earliest reservation that has not started yet.
     */
    public void refresh() {
        handler.removeCallbacks(remindTask);
        pending = null;
        // Current time on the server clock: a local time of 1,000,000 ms with a serverTimeDiff of
        // 5,000 gives 1,005,000.
        long now = System.currentTimeMillis() + BaseApplication.serverTimeDiff;
        List<ReserveBean> reserves = BaseApplication.reserveList;
        if (reserves == null) {
            return;
        }
        // Keeps the smallest start time strictly after now and skips null entries. When two start
        // times are equal, the first one in the list wins because the comparison is strict.
        for (ReserveBean bean : reserves) {
            if (bean != null && bean.getLiveStartTimeStamp() > now
                    && (pending == null || bean.getLiveStartTimeStamp() < pending.getLiveStartTimeStamp())) {
                pending = bean;
            }
        }
        if (pending != null) {
            LogUtils2.logDebug(TAG, "next live reminder : " + pending.getName());
            // The delay is always positive because only future starts are chosen: a start of
            // 1,065,000 against a now of 1,005,000 waits 60,000 ms.
            handler.postDelayed(remindTask, pending.getLiveStartTimeStamp() - now);
        }
    }

    private void remind(final ReserveBean bean) {
        Activity top = BaseApplication.getServiceManager().getCurrentActivity();
        // If no suitable page is in front, the reminder is skipped, and remindTask still goes on
        // to refresh.
        if (!(top instanceof BaseActivity) || top.isFinishing()) {
            return;
        }
        final BaseActivity activity = (BaseActivity) top;
        new LiveStartDialog.LiveStartDialogBuilder(activity).setText(bean.getName())
                .show(activity, new LiveStartDialog.RemindLiveListener() {
                    @Override
                    public void start() {
                        activity.startActionWithParams(bean.getAction(),
                                MarqueeUtil.param("epgId", String.valueOf(bean.getEpgId())),
                                MarqueeUtil.param("contentId", String.valueOf(bean.getLid())),
                                MarqueeUtil.param("action", bean.getAction()));
                    }
                }).show();
    }

    private void reload() {
        ReserveDao.queryReserves(0, 100, new DbQueryListener() {
            @Override
            public void query(final List<ReserveBean> reserveBeans) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The list is cleared even when the query returns null or nothing, so
                        // removing every reservation leaves no reminder scheduled.
                        BaseApplication.reserveList.clear();
                        if (reserveBeans != null && reserveBeans.size() > 0) {
                            BaseApplication.addLivingReserves(reserveBeans);
                        }
                        refresh();
                    }
                });
            }
        });
    }

    /**
     * User, change and delete events are handled alike: each one reloads the list from the
     * database.
     */
    public void onEvent(UserStateEvent event) {
        reload();
    }

    public void onEvent(ReserveChangeEvent event) {
        reload();
    }

    public void onEvent(ReserveDeleteEvent event) {
        reload();
    }
}
