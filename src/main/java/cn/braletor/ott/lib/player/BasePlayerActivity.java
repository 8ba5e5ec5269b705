/*
 * Hosts a player page and a player view. Launch parameters are read from the intent on create and
 * again on each new intent. Between onStart and onStop it listens for time-tick and connectivity
 * broadcasts and runs a timer, and both forward to playerPage.onTimeNetReceive; onStop undoes
 * exactly what onStart set up. switchPlayerPage and switchPlayer can be called in either order,
 * because whichever runs second connects the player to the page.
 */
package cn.braletor.ott.lib.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.braletor.ott.eventBean.TestBean;
import cn.braletor.ott.lib.base.BaseActivity;
import cn.braletor.ott.lib.utils.LogUtils2;

import java.net.URLDecoder;
import java.util.Timer;
import java.util.TimerTask;

public class BasePlayerActivity extends BaseActivity {

    /**
     * Cleared back to an empty string in onDestroy.
     */
    protected String playId = "";
    /** Page parameters of the action that opened the player page (intent extras, see loadPlayParams). */
    protected String epgId;
    protected String contentIdParam;
    protected String episodeIdParam;
    protected String playUrl;
    protected String actionName;
    protected String screenTypeText;
    protected String titleText;
    protected String playModeText;
    protected boolean isAutoPlay = false;

    private IntentFilter networkFilter;
    /**
     * Created fresh in each onStart, then cancelled and nulled in onStop.
     */
    private Timer netTimer;
    protected BasePlayerPage playerPage;
    protected BasePlayer player;
    /**
     * Stays -1 until switchPlayerPage records the chosen type.
     */
    private int playerType = -1;

    /**
     * Runs on the main thread for both registered actions; the null check covers broadcasts that
     * arrive before any page exists.
     */
    private BroadcastReceiver netReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (playerPage != null) {
                playerPage.onTimeNetReceive(context, intent);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadPlayParams(getIntent());
    }

    /**
     * Reads the action's extras: epgId, contentId, sid, action, actionParam_p1..p3 and the URL-encoded
     * actionUrl, from the extras or from the "bundleParams" bundle when the page was opened with one.
     */
    protected void loadPlayParams(Intent intent) {
        if (intent == null) {
            return;
        }
        // When a "bundleParams" bundle is present, it alone is read and the top-level extras are
        // ignored.
        Bundle extras = intent.getBundleExtra("bundleParams");
        if (extras == null) {
            extras = intent.getExtras();
        }
        if (extras == null) {
            return;
        }
        // Bundle.getString returns null for a missing key, so a new intent that lacks a key clears
        // the earlier value.
        epgId = extras.getString("epgId");
        contentIdParam = extras.getString("contentId");
        episodeIdParam = extras.getString("sid");
        actionName = extras.getString("action");
        screenTypeText = extras.getString("actionParam_p1");
        titleText = extras.getString("actionParam_p2");
        playModeText = extras.getString("actionParam_p3");
        String url = extras.getString("actionUrl");
        // playUrl first keeps the raw value so that empty or undecodable input still leaves it
        // set.
        playUrl = url;
        if (!TextUtils.isEmpty(url)) {
            try {
                // URLDecoder turns "a%20b+c" into "a b c". A malformed escape such as "%zz" throws
                // IllegalArgumentException, which is caught below, and the raw string is kept.
                playUrl = URLDecoder.decode(url, "utf-8");
            } catch (Exception e) {
                playUrl = url;
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        loadPlayParams(intent);
        // New parameters have arrived, so any seek-bar drag that is in progress is stopped.
        if(player != null) {
            player.stopSeekBar();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils2.logError("playerdev", "onDestroy......");
        playId = "";
        // When a player exists, only the player is notified. The page is hidden and destroyed
        // directly only when no player was ever created.
        if (player != null) {
            player.onActivityDestroy();
        } else if (playerPage != null) {
            playerPage.setVisibility(View.INVISIBLE);
            playerPage.onActivityDestroy();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registers the network receiver and starts the minute timer, despite the method's name.
        loadIntentParams();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unregisters the receiver and cancels the timer, balancing the setup done in onStart.
        goToHome();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(player != null) player.stopSeekBar();
    }

    protected void switchPlayerPage(int playerType) {

        // Type 4 selects RealPlayerPage and type 3 selects YouKuPlayerPage. Any other value,
        // including -1, builds a CIBNPlayerPage that receives the type. Every branch destroys the
        // previous page first.
        if (playerType == 4) {
            if (playerPage != null) {
                playerPage.onActivityDestroy();
                playerPage = null;
            }
            playerPage = new RealPlayerPage(this, null);
        } else if(playerType == 3){
            if (playerPage != null) {
                playerPage.onActivityDestroy();
                playerPage = null;
            }
            playerPage = new YouKuPlayerPage(this, null);
        }else {
            if (playerPage != null) {
                playerPage.onActivityDestroy();
                playerPage = null;
            }
            playerPage = new CIBNPlayerPage(this, null, playerType);
        }
        // If a player already exists, it is detached from the old page and attached to the new
        // one. Otherwise the page waits for switchPlayer to attach it.
        if (player != null) {
            player.removePlayer();
            player.initPlayer(playerPage);
            player.setPlayerType(playerType);
        }

        this.playerType = playerType;
    }

    protected void switchPlayer(boolean isLive) {
        // The old player is detached only when both objects exist, and the field is replaced
        // either way.
        if (player != null && playerPage != null) {
            player.removePlayer();
        }
        if (isLive) {
            player = new LivePlayer(this, null);
        } else {
            player = new NormalPlayer(this, null);
        }
        if (playerPage != null) {
            player.initPlayer(playerPage);
        }
    }

    private void loadIntentParams() {
        // A new filter is built on every start, because goToHome unregisters the receiver on every
        // stop.
        networkFilter = new IntentFilter();
        networkFilter.addAction(Intent.ACTION_TIME_TICK);
        networkFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(netReceiver, networkFilter);
        netTimer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                try {
                    if (playerPage != null) {
                        // Runs on the Timer's background thread with a null context and intent, so
                        // the page has to accept nulls there.
                        playerPage.onTimeNetReceive(null, null);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // A delay of 0 and a period of 60000 ms give a first run right away, then one run per
        // minute.
        netTimer.schedule(timerTask, 0, 60000);
    }

    /**
     * 注销广播并停止定时器
     */
    private void goToHome() {
        // Depends on onStart having registered the receiver, since unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered.
        this.unregisterReceiver(netReceiver);
        if (netTimer != null) {
            netTimer.cancel();
            // Nulled so that the next onStart creates a fresh Timer; a cancelled Timer cannot be
            // scheduled again.
            netTimer = null;
        }
    }

    /**
     * Only logs the event's message.
     */
    public void onEventMainThread(TestBean event) {
        LogUtils2.logDebugWithDefaultTag("onEventMainThread-->msg:" + event.getMsg());
    }

}
