/*
 * Full-screen activity that plays a live carousel channel and shows its program schedule. onCreate
 * reads the domain and signing parameters from the cache, builds the views and the player, then
 * fetches the channel list and the schedule over HTTP; the channel response starts playback for
 * the id carried in the launching intent. Picking a channel on the left list resets the player,
 * signs a fresh stream URL and refetches the schedule. A handler loop runs once a second to move
 * the highlighted program forward, and favourites live as a comma-joined id string in shared
 * preferences. isCollect decides whether list positions index channelList or channelcollect, so it
 * must agree with the list the left view shows.
 */
package cn.evvidor.ott.ui.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;

import cn.evvidor.chan.R;
import cn.evvidor.ott.App;
import cn.evvidor.ott.bean.CarouselChannelBean;
import cn.evvidor.ott.bean.CarouselProgramBean;
import cn.evvidor.ott.lib.ACache;
import cn.evvidor.ott.ui.base.BaseActivity;
import cn.evvidor.ott.ui.player.widgets.CarouselBottomView;
import cn.evvidor.ott.ui.player.widgets.CarouselLeftView;
import cn.evvidor.ott.ui.player.widgets.exitpage.PreLoadingView;
import cn.evvidor.ott.ui.widgets.CSurfaceView;
import cn.evvidor.ott.utils.Lg;
import cn.evvidor.ott.utils.MD5FileUtil;
import cn.evvidor.ott.utils.SharePrefUtils;
import cn.evvidor.ott.utils.TimeUtils;
import cn.evvidor.ott.utils.ToastUtils;
import cn.braletor.carousel.CMediaPlayer;
import cn.braletor.carousel.CarouselSdk;
import cn.braletor.carousel.HttpClientUtils;
import cn.braletor.carousel.Listener4JsonArray;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class CarouselPlayer extends BaseActivity {

    private static final String TAG = "CarouselPlayer";
    private CSurfaceView surface_view;
    private ProgressBar pb;
    private CarouselLeftView left_view;
    private CarouselBottomView bottom_view;
    private MHandler handler;
    /**
     * Last time read by checkUpdate; it is compared directly with the parsed program start and end
     * values, so both must use the same unit.
     */
    private long now_time = 0;
    //当前播放节目的 下标
    private int program_pos = 0;

    /**
     * Created in initPlayer, reset and reused on every channel switch, and released only in
     * onDestroy.
     */
    private CMediaPlayer player;
    private SurfaceHolder holder;
    /**
     * Time of the last back press that showed the exit toast; a second press within 2000 ms of it
     * finishes the activity.
     */
    private long mExitTime;

    /**
     * Mirrors the collect button state; each click flips it, and changeChannel resets it from
     * checkIsCollect.
     */
    private boolean isBotC = false;

    // 收藏列表
    private List<CarouselChannelBean> channelcollect;
    /**
     * True while the left list shows favourites, so click positions refer to channelcollect
     * instead of channelList.
     */
    private boolean isCollect = false;
    /**
     * Selected index in the favourites list, or -1; the channel click handler keeps exactly one of
     * collect_pos and channel_pos set.
     */
    private int collect_pos = -1;
    /**
     * Selected index in the full channel list, or -1 until the channel response finds channel_id
     * or the user picks a channel.
     */
    private int channel_pos = -1;
    private PreLoadingView preLoadingView;

    private CarouselSdk mCarouselSdk;
    private List<CarouselChannelBean> channelList;
    private List<CarouselProgramBean> programList;
    /**
     * Id of the playing channel; starts from the intent's content_id and is updated by
     * changeChannel, and the date-change refetch uses it.
     */
    private int channel_id;

    /**
     * Base address; endpoint names are appended to it with no separator, so it must already end
     * with one.
     */
    private String carouseUrl = "";

    /**
     * The first three come from the cache once; sign is recomputed for every stream URL because it
     * covers the current time.
     */
    private String secert, channel, ttl, sign;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.carousel_player_lay);
        handler = new MHandler();
        // Must run first: the fetches and the URL signing below read carouseUrl and the signing
        // parameters it loads.
        initCarouselSdk();
        initView();
        // Runs before the channel fetch because the channel response calls setDataSource on this
        // player.
        initPlayer();

        initChannelList2();
        // The intent must carry a bundle under activity_bundle_extra; its long content_id is
        // narrowed to int, and its string form is later matched against channel ids.
        channel_id =  (int) getIntent().getBundleExtra("activity_bundle_extra").getLong("content_id");
        // Runs alongside the channel fetch, so the two responses may arrive in either order.
        initProgram2(channel_id + "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction(Intent.ACTION_DATE_CHANGED);
        // Listens for the date changing so the lists are refetched; it is unregistered in onPause.
        registerReceiver(timer_netReceiver, iFilter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(timer_netReceiver);
        // Closing the activity whenever it leaves the foreground lets onDestroy stop the timer and
        // release the player.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Ends the one-second schedule loop so no message reaches this activity after it is gone.
        handler.removeMessages(1001);
        if (player!=null) {
            player.stop();
            player.release();
            player=null;
        }
        super.onDestroy();
    }

    /**
     * Message 1001 re-posts itself after 1000 ms on every handling, so one sendEmptyMessage starts
     * a loop that runs until removeMessages(1001).
     */
    private class MHandler  extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    // 判断是否更新左侧节目单
                    checkUpdate();
                    handler.sendEmptyMessageDelayed(1001, 1000);
                    break;
            }
        }
    }

    private void initCarouselSdk() {
        carouseUrl = ACache.get(this).getAsString("cibn_carousel_domain");
        Lg.d(TAG, "initCarouselSdk carousel domain url : " + (carouseUrl == null ? "" : carouseUrl));
        mCarouselSdk = new CarouselSdk(getApplicationContext(), carouseUrl);
        secert = App.mCache.getAsString("carousel_url_secert_param");
        channel = App.mCache.getAsString("carousel_url_channel_param");
        ttl = App.mCache.getAsString("carousel_url_ttl_param");
    }

    private void initView() {
        surface_view = (CSurfaceView) findViewById(R.id.carousel_surface);
        left_view = (CarouselLeftView) findViewById(R.id.carousel_left_view);
        bottom_view = (CarouselBottomView) findViewById(R.id.carousel_bottom_view);
        preLoadingView = (PreLoadingView) findViewById(R.id.carousel_preloading);
        preLoadingView.updateData("联播专区");
        pb = (ProgressBar) findViewById(R.id.carousel_pb);

        // 左侧频道列表点击监听
        left_view.setChannelItemListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicking the row already marked as channel_pos does nothing, so the stream is
                // not restarted.
                if (position != channel_pos) {
                    // 切台
                    changeChannel(position);

                    // Stores the position in whichever list is shown and clears the other list's
                    // index to -1.
                    if (!isCollect) {
                        channel_pos = position;
                        collect_pos = -1;
                    } else {
                        channel_pos = -1;
                        collect_pos = position;
                    }

                    // 设置当前焦点
                    left_view.setChannelSelected(position);
                }
            }
        });

        // 左侧按钮列表点击监听
        left_view.setBtItemListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Button 0 restores the full list and its selection; any other button loads
                // favourites and restores collect_pos.
                if (position == 0) {
                    left_view.addChannelDataList(channelList);
                    isCollect = false;
                    left_view.setChannelSelected(channel_pos);
                    left_view.setBtSelected(0);
                } else {
                    // 收藏！
                    getSaveChannelList();
                    isCollect = true;
                    left_view.setChannelSelected(collect_pos);
                    left_view.setBtSelected(1);
                }
            }
        });

        // 收藏按钮监听
        bottom_view.setCollectListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 保存频道
                String selectedId = (isCollect ? channelcollect : channelList).get(left_view.getChannelSelected()).getChannelId();
                // Toggles between removing and saving the id in the favourites string, then shows
                // the new state.
                if (isBotC) {
                    removeChannel(selectedId);
                    isBotC = false;
                } else {
                    saveChannel(selectedId);
                    isBotC = true;
                }
                bottom_view.setIsCollect(isBotC);
            }
        });
    }

    private void initPlayer() {

        // Keeps an existing player so its listeners are simply replaced.
        if (player == null) {
            player = new CMediaPlayer(this);
        }

        player.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                player.start();
                pb.setVisibility(View.GONE);
            }
        });
        player.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                Lg.d("CarouselDebug", what + "---" + extra);
                switch (what) {
                    // Buffering shows the progress bar unless the preloading overlay is up, which
                    // already covers the screen.
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                        // 预加载页面显示时不显示缓冲进度
                        if (preLoadingView.getVisibility() == View.VISIBLE) {
                            pb.setVisibility(View.GONE);
                            break;
                        }
                        pb.setVisibility(View.VISIBLE);
                        break;

                    case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                        pb.setVisibility(View.GONE);
                        break;

                    // The first rendered frame dismisses the preloading overlay and raises the
                    // bottom bar.
                    case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                        if (null != preLoadingView && preLoadingView.getVisibility() == View.VISIBLE) {
                            disMissPreloadingView();
                        }
                        bottom_view.viewUp();
                        break;
                }
                return false;
            }
        });
        player.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                // Only error code -1004 triggers a retune to channel_pos; other errors are left to
                // the player.
                if(what==-1004){
                    changeChannel(channel_pos);// 播放失败时重新切到当前频道
                }
                return false;
            }
        });
        player.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(IMediaPlayer mp, int percent) {
            }
        });

        holder = surface_view.getHolder();
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        holder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // The player has no surface until this runs, so video appears only once the
                // surface exists.
                player.setDisplay(holder);
                player.setScreenOnWhilePlaying(true);
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {

            }
        });
    }

    private void initChannelList2() {
        String channelUrl = carouseUrl + "getCarouselChannel";

        // An empty list stands in until the response arrives, so handlers that read it before then
        // see no rows.
        channelList = new ArrayList<>();
        HttpClientUtils.get(channelUrl, new Listener4JsonArray() {
            @Override
            public void onResponse(JSONArray jsonArray) {
                // fastjson replaces the list with the parsed beans, and the left view is refilled
                // before the lookup.
                channelList = JSON.parseArray(jsonArray.toString(), CarouselChannelBean.class);
                left_view.addChannelDataList(channelList);

                // Any exception during the lookup or player setup is swallowed, which leaves
                // nothing playing.
                try {
                    for (int i = 0; i < channelList.size(); i++) {
                        // Only the channel matching channel_id starts playing. If none matches,
                        // nothing plays and channel_pos stays -1.
                        if (channelList.get(i).getChannelId().equals(channel_id + "")) {
                            // t is the current time divided by 1000, as a string.
                            String t =  TimeUtils.getCurrentTimeInLong() / 1000+"";
                            // The signature is the MD5 of secret, channel, t and ttl joined by
                            // pipes; e.g. "s", "c", "100", "60" hash the text "s|c|100|60".
                            sign = MD5FileUtil.getMD5(secert +"|"+ channel +"|"+t +"|"+ ttl);
                            // With those values the URL is urlid?k=<sign>&channel=c&t=100&ttl=60.
                            String u = channelList.get(i).getUrlid() + "?k=" + sign + "&channel=" + channel+"&t=" + t + "&ttl="+ ttl;
                            Lg.e("CarouselDebug",u);
                            player.setDataSource(CarouselPlayer.this, u,channelList.get(i).getChannelId());
                            player.prepareAsync();

                            // Records the match so clicks and retunes know the current channel.
                            channel_pos = i;
                            left_view.setChannelSelected(i);
                            bottom_view.setChannelName(channelList.get(i).getNo() + " " + channelList.get(i).getChannelName());
                            return;
                        }
                    }

                } catch (Exception e) {

                }
            }

            // Failures are ignored: the list stays empty and nothing plays.
            @Override
            public void onError(String s) {

               }
        });
    }

    private void initProgram2( String channel) {

        String programUrl = carouseUrl + "getCarouselPrograms";
        // The channel id is appended as the channelId query value.
        programUrl = programUrl + "?channelId=";

        // An empty list stands in so checkUpdate's size check returns early until the schedule
        // arrives.
        programList = new ArrayList<>();

        HttpClientUtils.get(programUrl + channel, new Listener4JsonArray() {
            @Override
            public void onResponse(JSONArray jsonArray) {
                // Only the first element of the parsed array is read later; its getPrograms list
                // is the schedule.
                programList = JSON.parseArray(jsonArray.toString(), CarouselProgramBean.class);
                left_view.addProgramDataList(programList);
                // The loop starts once a schedule is present, so checkUpdate has data to scan.
                startTimer();
                // The bottom rows are filled only when the schedule holds the selected index.
                if (programList.size() == 0 || programList.get(0).getPrograms().size() == 0
                        || left_view.getProgramSelected() >= programList.get(0).getPrograms().size()) {
                    return;
                }
                // The "now" rows come from the left view's selected program index, with start and
                // end formatted by HOME_TIME_FORMAT and joined by " — ".
                bottom_view.setNowTime (TimeUtils.getTime(programList.get(0).getPrograms().get(left_view.getProgramSelected()).getStartTime(),TimeUtils.HOME_TIME_FORMAT)+" — "+
                        TimeUtils.getTime(programList.get(0).getPrograms().get(left_view.getProgramSelected()).getEndTime(),TimeUtils.HOME_TIME_FORMAT));
                 bottom_view.setNowName (programList.get(0).getPrograms().get(left_view.getProgramSelected()).getProgramName());
                // This reads the program after the selected one, only when the selected program is
                // not the last.
                if (left_view.getProgramSelected() + 1 < programList.get(0).getPrograms().size()) {
                bottom_view.setNextTime (TimeUtils.getTime(programList.get(0).getPrograms().get(left_view.getProgramSelected()+1).getStartTime(),TimeUtils.HOME_TIME_FORMAT)+" — "+
                         TimeUtils.getTime(programList.get(0).getPrograms().get(left_view.getProgramSelected()+1).getEndTime(),TimeUtils.HOME_TIME_FORMAT));
                 bottom_view.setNextName (programList.get(0).getPrograms().get(left_view.getProgramSelected()+1).getProgramName());
                }
            }

            @Override
            public void onError(String s) {

            }
        });
    }

    private void changeChannel(int pos) {

        // The progress bar stays visible until the new stream is prepared.
        pb.setVisibility(View.VISIBLE);

        // 处理节目单
        program_pos = 0;

        // program_pos is reset to 0 so checkUpdate can move forward in the new schedule; e.g. a
        // current slot of 3 satisfies 3 > 0 and is highlighted, while slot 0 leaves the selection
        // from the schedule response.
        try {
            if (player != null) {
                // stop, reset and initOption return the player to a state that accepts a new data
                // source.
                player.stop();
                player.reset();
                player.initOption();
                // These listeners replace those from initPlayer: buffering always shows the
                // progress bar, the first frame only raises the bottom bar, and errors are
                // ignored, so the overlay dismissal and the -1004 retune apply only before the
                // first switch.
                player.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(IMediaPlayer mp) {
                        player.start();
                        pb.setVisibility(View.GONE);
                    }
                });
                player.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                        switch (what) {
                            case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                                pb.setVisibility(View.VISIBLE);
                                break;

                            case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                                pb.setVisibility(View.GONE);
                                break;

                            case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                                bottom_view.viewUp();
                                break;
                        }
                        return false;
                    }
                });
                player.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(IMediaPlayer mp, int what, int extra) {
                        return false;
                    }
                });
                player.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {
                    @Override
                    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
                    }
                });

                // The display is attached again from the surface holder after the reset.
                player.setDisplay(surface_view.getHolder());

            } else {
                // A player built here receives none of the listeners above.
                player = new CMediaPlayer(this);
            }

            // pos must index the list isCollect selects; the branches differ only in which list
            // they read.
            if (!isCollect) {
                // The schedule for the new channel is fetched before signing, using the same t and
                // sign scheme as initChannelList2.
                initProgram2(channelList.get(pos).getChannelId());
                String t =  TimeUtils.getCurrentTimeInLong() / 1000+"";
                sign = MD5FileUtil.getMD5(secert +"|"+ channel +"|"+t +"|"+ ttl);
                String u = channelList.get(pos).getUrlid() + "?k=" + sign + "&channel=" + channel+"&t=" + t + "&ttl="+ ttl;
                Lg.d("CarouselDebug",u);
                player.setDataSource(CarouselPlayer.this, u,channelList.get(pos).getChannelId());
                player.prepareAsync();
                bottom_view.setChannelName(channelList.get(pos).getNo() + " " + channelList.get(pos).getChannelName());
                // checkIsCollect returns false, so the collect button shows not collected after
                // every switch.
                isBotC = checkIsCollect(channelList.get(pos).getChannelId());
                bottom_view.setIsCollect(isBotC);
                // parseInt throws on a non-numeric id; the catch below swallows it after playback
                // has already been started.
                channel_id = Integer.parseInt(channelList.get(pos).getChannelId());

            } else {
                initProgram2(channelcollect.get(pos).getChannelId());
                String t =  TimeUtils.getCurrentTimeInLong() / 1000+"";
                sign = MD5FileUtil.getMD5(secert +"|"+ channel +"|"+t +"|"+ ttl);
                String u = channelcollect.get(pos).getUrlid() + "?k=" + sign + "&channel=" + channel+"&t=" + t + "&ttl="+ ttl;
                Lg.e("CarouselDebug",u);
                player.setDataSource(CarouselPlayer.this, u,channelcollect.get(pos).getChannelId());
                player.prepareAsync();
                bottom_view.setChannelName(channelcollect.get(pos).getNo() + " " + channelcollect.get(pos).getChannelName());
                isBotC = checkIsCollect(channelcollect.get(pos).getChannelId());
                bottom_view.setIsCollect(isBotC);
                channel_id = Integer.parseInt(channelcollect.get(pos).getChannelId());
            }
        }catch (Exception e){

        }
    }

    private void changeBottomView() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Each direction key opens the left panel if it is hidden and restarts its auto-hide
        // delay; returning false lets the system handle the key too.
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {//上键
            if (!left_view.isUp) {
                left_view.popLayout();
            }
            left_view.hiddenDelay();

        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {//下键
            if (!left_view.isUp) {
                left_view.popLayout();
            }
            left_view.hiddenDelay();

        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {//左键
            if (!left_view.isUp) {
                left_view.popLayout();
            }
            left_view.hiddenDelay();

        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {//右键
            if (!left_view.isUp) {
                left_view.popLayout();
            }
            left_view.hiddenDelay();

        } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {//中央键
            // Centre and enter only open the panel, without touching the hide delay.
            if (!left_view.isUp) {
                left_view.popLayout();
            }

        } else if (keyCode == KeyEvent.KEYCODE_ENTER) {//enter
            if (!left_view.isUp) {
                left_view.popLayout();
            }

        }

        else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN|| keyCode == KeyEvent.KEYCODE_VOLUME_MUTE) {
            // 音量键不做处理
        }

        else if (keyCode == KeyEvent.KEYCODE_MENU) {
            // Menu raises the bottom bar only when neither panel is up.
            if (!left_view.isUp && !bottom_view.isUp) {
                bottom_view.viewUp();
            }
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first closes the left panel; otherwise it needs two presses within 2000 ms.
            // With mExitTime at 0, a press shows the toast, one 1500 ms later exits, one 2500 ms
            // later toasts again.
            if (left_view.isUp) {
                left_view.hiddenLayout();

            } else {
                if ((System.currentTimeMillis() - mExitTime) > 2000) {
                    ToastUtils.show_style5(this, (ViewGroup) findViewById(R.id.toast_root), "再按一次退出 : )");
                    mExitTime = System.currentTimeMillis();
                } else {
                    finish();
                }
            }
            // Back is always consumed, so the system never finishes the activity on its own here.
            return true;

        }


        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent key) {

        // 如果左侧频道列表聚焦，右侧预约位置会失焦
        // 解决方法：当右侧预约聚焦后，左侧频道按键方向键右失效
        View leftfocus = left_view.lv_channel.findFocus();
        View rightfocus = left_view.lv_program.findFocus();
        // Returning false on key down drops the key before any view sees it, keeping focus inside
        // the list that has it; key ups still pass through.
        if ((leftfocus != null && key.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) && key.getAction() == KeyEvent.ACTION_DOWN) {
            return false;

        } else if ((rightfocus != null && key.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) && key.getAction() == KeyEvent.ACTION_DOWN) {
            return false;

        } else {
            return super.dispatchKeyEvent(key);
        }
    }

    private void startTimer() {
        // Posts 1001 at once; the handler then keeps the one-second loop going.
        handler.sendEmptyMessage(1001);
    }

    private void endTimer() {
        handler.removeMessages(1);
    }

    /**
     * 更新左侧节目单内容
     */
    private void checkUpdate() {
        // Called every second while the loop runs.
        now_time = TimeUtils.getCurrentTimeInLong();

        // Guards the index 0 reads below when the schedule is empty or has not arrived.
        if (programList.size() == 0 || programList.get(0).getPrograms().size() == 0) {
            // 节目单长度为空
            return;
        }
        // Finds the slot whose start is at or before now and whose end is after it.
        for (int i = 0; i < programList.get(0).getPrograms().size(); i++) {
            if (now_time >= Long.parseLong(programList.get(0).getPrograms().get(i).getStartTime())
                    && now_time < Long.parseLong(programList.get(0).getPrograms().get(i).getEndTime())) {

                // The selection only moves forward: with program_pos at 2, now in slot 3 updates
                // the view, while slot 2 or an earlier slot changes nothing.
                if (i > program_pos) {
                    left_view.setProgramSelected(i);
                    program_pos = i;
                    bottom_view.setNowTime(TimeUtils.getTime(programList.get(0).getPrograms().get(program_pos).getStartTime(), TimeUtils.HOME_TIME_FORMAT) + " — " +
                            TimeUtils.getTime(programList.get(0).getPrograms().get(program_pos).getEndTime(), TimeUtils.HOME_TIME_FORMAT));
                    bottom_view.setNowName(programList.get(0).getPrograms().get(program_pos).getProgramName());
                    // The "next" rows are set only when a program follows; otherwise they keep
                    // their old text.
                    if (program_pos + 1 < programList.get(0).getPrograms().size()) {
                        // 还有下一个节目
                        bottom_view.setNextTime(TimeUtils.getTime(programList.get(0).getPrograms().get(program_pos + 1).getStartTime(), TimeUtils.HOME_TIME_FORMAT) + " — " +
                                TimeUtils.getTime(programList.get(0).getPrograms().get(program_pos + 1).getEndTime(), TimeUtils.HOME_TIME_FORMAT));
                        bottom_view.setNextName(programList.get(0).getPrograms().get(program_pos + 1).getProgramName());

                    }
                }
                // Stops at the first matching slot whether or not the view changed.
                return;

            }
        }
    }

    private BroadcastReceiver timer_netReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only DATE_CHANGED triggers a refetch; other intents return at once.
            if ((intent == null) || (!"android.intent.action.DATE_CHANGED".equals(intent.getAction())))
                return;
            // Refetches the channels, whose response looks up channel_id again, and the schedule
            // of the channel now playing.
            initChannelList2();
            initProgram2(channel_id + "");
        }
    };

    /*
     * 收藏相关
     */
    private void saveChannel(String channelId) {
        SharePrefUtils.getPreferences();
        // With nothing stored the default is "-1"; e.g. saving 12 writes "-1,12" and then saving 7
        // writes "-1,12,7". Ids already present are appended again.
        String channels = SharePrefUtils.getString("CHANNEL_COLLECT", "-1");
        String result = channels + "," + channelId;
        SharePrefUtils.saveString("CHANNEL_COLLECT", result);
    }

    private void removeChannel(String channelId) {
        SharePrefUtils.getPreferences();
        // Rebuilds the string without every entry equal to the id; e.g. "-1,12,7,12" minus 12
        // gives "-1,7".
        String[] slist = SharePrefUtils.getString("CHANNEL_COLLECT", "-1").split(",");
        StringBuilder result = new StringBuilder();
        for (String s : slist) {
            if (!s.equals(channelId)) {
                if (result.length() > 0) {
                    result.append(",");
                }
                result.append(s);
            }
        }
        SharePrefUtils.saveString("CHANNEL_COLLECT", result.toString());
    }

    private void getSaveChannelList() {
        SharePrefUtils.getPreferences();
        // The default here is "", so with nothing stored no channel matches and the list is empty.
        String collects = SharePrefUtils.getString("CHANNEL_COLLECT","");
        String[] slist = collects.split(",");
        // 收藏频道
        channelcollect = new ArrayList<CarouselChannelBean>();

        // Order follows the stored string, not channelList, and an id stored twice adds that
        // channel twice.
        for (int i = 0; i < slist.length; i++) {
            for (int j = 0; j < channelList.size(); j++) {
                if (slist[i].equals(channelList.get(j).getChannelId())) {
                    channelcollect.add(channelList.get(j));
                }
            }
        }
        // From here positions in the left list refer to channelcollect.
        left_view.addChannelDataList(channelcollect);
    }

    /**
     * Reports every id as not collected.
     */
    private boolean checkIsCollect(String channelId) {
        return false;
    }

    private void disMissPreloadingView() {
        // The visibility check makes repeated calls harmless; speed polling stops before the
        // overlay is hidden.
        if(null!=preLoadingView && preLoadingView.getVisibility()==View.VISIBLE){
            preLoadingView.stopGetNetSpeed();
            preLoadingView.setVisibility(View.GONE);
        }
    }

}
