/*
 * Shows eight zone tiles, fills their images from a topic list fetched over HTTP, and opens the
 * chosen item's action when a tile is clicked. onCreate binds the views, gives each tile a spring
 * that drives its scaleX and scaleY, starts the request, and registers click and focus listeners.
 * The response callback stores the result in navigationInfo and posts a message. The handler then
 * loads up to eight images and hides tiles that have no content. Clicks read the same
 * navigationInfo, so they do nothing until it holds index contents; focus changes grow the tile
 * and show its focus overlay.
 */
package cn.braletor.ott.app.topicchart;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.evvidor.chan.R;
import cn.braletor.ott.bean.NavigationInfoBean;
import cn.braletor.ott.bean.NavigationInfoBlockBean;
import cn.braletor.ott.bean.NavigationInfoItemBean;
import cn.braletor.ott.bean.NavigationInfoResultBean;
import cn.braletor.ott.jni.HttpRequest;
import cn.braletor.ott.jni.SimpleHttpResponseListener;
import cn.braletor.ott.lib.base.BaseActivity;
import cn.braletor.ott.lib.base.BaseApplication;
import cn.braletor.ott.lib.ImageLoader2;
import cn.braletor.ott.lib.utils.LogUtils2;
import cn.braletor.ott.lib.utils.MarqueeUtil;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringSystem;
import com.tumblr.backboard.performer.Performer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Tile i (1 to 8) is tied to content item i-1 through the same index in zoneImages and
 * zoneLayouts, in onClick and in the focus switch, so adding a tile means touching each of these
 * places.
 */
public class BoradZoneActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zone);

        initBackground();

        // All eight springs come from one SpringSystem, which steps them together; each spring
        // animates only its own tile.
        SpringSystem systemtm = SpringSystem.create();
        zoneScale1 = systemtm.createSpring();
        zoneScale2 = systemtm.createSpring();
        zoneScale3 = systemtm.createSpring();
        zoneScale4 = systemtm.createSpring();
        zoneScale5 = systemtm.createSpring();
        zoneScale6 = systemtm.createSpring();
        zoneScale7 = systemtm.createSpring();
        zoneScale8 = systemtm.createSpring();


        // The layouts must be looked up before the Performers below are built, because each
        // Performer holds the view it writes to.
        zoneImage1 = (ImageView) findViewById(R.id.img_zone1);
        zoneImage2 = (ImageView) findViewById(R.id.img_zone2);
        zoneImage3 = (ImageView) findViewById(R.id.img_zone3);
        zoneImage4 = (ImageView) findViewById(R.id.img_zone4);
        zoneImage5 = (ImageView) findViewById(R.id.img_zone5);
        zoneImage6 = (ImageView) findViewById(R.id.img_zone6);
        zoneImage7 = (ImageView) findViewById(R.id.img_zone7);
        zoneImage8 = (ImageView) findViewById(R.id.img_zone8);
        focusImage1 = (ImageView) findViewById(R.id.focus_zone1);
        focusImage2 = (ImageView) findViewById(R.id.focus_zone2);
        focusImage3 = (ImageView) findViewById(R.id.focus_zone3);
        focusImage4 = (ImageView) findViewById(R.id.focus_zone4);
        focusImage5 = (ImageView) findViewById(R.id.focus_zone5);
        focusImage6 = (ImageView) findViewById(R.id.focus_zone6);
        focusImage7 = (ImageView) findViewById(R.id.focus_zone7);
        focusImage8 = (ImageView) findViewById(R.id.focus_zone8);
        zoneLayout1 = (RelativeLayout) findViewById(R.id.rl_zone1);
        zoneLayout2 = (RelativeLayout) findViewById(R.id.rl_zone2);
        zoneLayout3 = (RelativeLayout) findViewById(R.id.rl_zone3);
        zoneLayout4 = (RelativeLayout) findViewById(R.id.rl_zone4);
        zoneLayout5 = (RelativeLayout) findViewById(R.id.rl_zone5);
        zoneLayout6 = (RelativeLayout) findViewById(R.id.rl_zone6);
        zoneLayout7 = (RelativeLayout) findViewById(R.id.rl_zone7);
        zoneLayout8 = (RelativeLayout) findViewById(R.id.rl_zone8);

        // A Performer copies the spring's current value onto the given view property; attaching
        // both SCALE_X and SCALE_Y makes the tile scale evenly around its pivot.
        zoneScale1.addListener(new Performer(zoneLayout1, View.SCALE_X));
        zoneScale1.addListener(new Performer(zoneLayout1, View.SCALE_Y));

        zoneScale2.addListener(new Performer(zoneLayout2, View.SCALE_X));
        zoneScale2.addListener(new Performer(zoneLayout2, View.SCALE_Y));

        zoneScale3.addListener(new Performer(zoneLayout3, View.SCALE_X));
        zoneScale3.addListener(new Performer(zoneLayout3, View.SCALE_Y));

        zoneScale4.addListener(new Performer(zoneLayout4, View.SCALE_X));
        zoneScale4.addListener(new Performer(zoneLayout4, View.SCALE_Y));

        zoneScale5.addListener(new Performer(zoneLayout5, View.SCALE_X));
        zoneScale5.addListener(new Performer(zoneLayout5, View.SCALE_Y));

        zoneScale6.addListener(new Performer(zoneLayout6, View.SCALE_X));
        zoneScale6.addListener(new Performer(zoneLayout6, View.SCALE_Y));

        zoneScale7.addListener(new Performer(zoneLayout7, View.SCALE_X));
        zoneScale7.addListener(new Performer(zoneLayout7, View.SCALE_Y));

        zoneScale8.addListener(new Performer(zoneLayout8, View.SCALE_X));
        zoneScale8.addListener(new Performer(zoneLayout8, View.SCALE_Y));

        // The request returns asynchronously, so the listeners registered next are in place before
        // any data arrives; a click that comes earlier is dropped by hasIndexContents.
        requestTopicList();
        goToHome();
    }

    private void requestTopicList() {
        // Fall back to the default server and ids when none were provided
        String baseUrl = BaseApplication.userName;
        // If either id is missing, all three values are replaced, so the userName-based base URL
        // is discarded as well.
        if (msgSubType == null || channelId == null){
            baseUrl = "http://203.0.113.10:8010";
            msgSubType = "1058";
            channelId = "198";
        }
        // The success callback casts the response to NavigationInfoResultBean, so the
        // "getTopicList" request must produce that type.
        HttpRequest.getInstance().excute("getTopicList", baseUrl, msgSubType, channelId, 600, new SimpleHttpResponseListener() {
            @Override
            public void onSuccess(Object response) {
                NavigationInfoResultBean resultBean = (NavigationInfoResultBean) response;
                handleResult(resultBean);
            }

            // A null result leaves navigationInfo unchanged (still null on the first call). The
            // outcome reaches the handler as message 1 when there are blocks and as message 2
            // otherwise.
            public void handleResult(NavigationInfoResultBean resultBean) {
                if (resultBean != null){
                    navigationInfo = resultBean.getData();
                }
                LogUtils2.logInfo("BoradZoneActivity", "getHomeNavigationList --> " + navigationInfo);
                // This test looks at blocks, while the handler and onClick read the content list,
                // which they check separately through hasIndexContents.
                if (null != navigationInfo && navigationInfo.getBlocks() != null && navigationInfo.getBlocks().size() > 0 ) {
                    Message msg = new Message();
                    msg.what = 1;
                    handler.sendMessage(msg);
                }else {
                    Message msg = new Message();
                    msg.what = 2;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onError(String error) {
                // A failed request posts the same message 2 as an empty result, so the tiles keep
                // whatever the layout shows by default.
                Message msg = new Message();
                msg.what = 2;
                handler.sendMessage(msg);
            }

        });
    }
    /**
     * Written by the response callback and read by the handler and onClick; it stays null until a
     * non-null result arrives.
     */
    NavigationInfoBean navigationInfo;

    private void goToHome() {
        // Sends D-pad right from zone 4 to zone 5 instead of leaving that move to the default
        // focus search.
        zoneLayout4.setNextFocusRightId(R.id.rl_zone5);
        zoneLayout1.setOnClickListener(this);
        zoneLayout2.setOnClickListener(this);
        zoneLayout3.setOnClickListener(this);
        zoneLayout4.setOnClickListener(this);
        zoneLayout5.setOnClickListener(this);
        zoneLayout6.setOnClickListener(this);
        zoneLayout7.setOnClickListener(this);
        zoneLayout8.setOnClickListener(this);
        zoneLayout1.setOnFocusChangeListener(this);
        zoneLayout2.setOnFocusChangeListener(this);
        zoneLayout3.setOnFocusChangeListener(this);
        zoneLayout4.setOnFocusChangeListener(this);
        zoneLayout5.setOnFocusChangeListener(this);
        zoneLayout6.setOnFocusChangeListener(this);
        zoneLayout7.setOnFocusChangeListener(this);
        zoneLayout8.setOnFocusChangeListener(this);
    }

    private Spring zoneScale1, zoneScale2, zoneScale3, zoneScale4, zoneScale5, zoneScale6, zoneScale7, zoneScale8;
    private ImageView zoneImage1, zoneImage2, zoneImage3, zoneImage4, zoneImage5, zoneImage6, zoneImage7, zoneImage8;
    private ImageView focusImage1, focusImage2, focusImage3, focusImage4, focusImage5, focusImage6, focusImage7, focusImage8;
    private RelativeLayout zoneLayout1, zoneLayout2, zoneLayout3, zoneLayout4, zoneLayout5, zoneLayout6, zoneLayout7, zoneLayout8;
    /**
     * Filled by the handler in tile order, so index i in each list matches content item i.
     */
    private List<ImageView> zoneImages = new ArrayList<>();
    private List<RelativeLayout> zoneLayouts = new ArrayList<>();

    /**
     * A Handler built with no Looper uses the Looper of the thread that constructs the activity,
     * so handleMessage, and the view changes in it, run on that thread.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message 1 does any work; message 2 (empty result or error) reaches default and
            // changes nothing.
            switch (msg.what) {
                case 1:
                    zoneImages.add(zoneImage1);
                    zoneImages.add(zoneImage2);
                    zoneImages.add(zoneImage3);
                    zoneImages.add(zoneImage4);
                    zoneImages.add(zoneImage5);
                    zoneImages.add(zoneImage6);
                    zoneImages.add(zoneImage7);
                    zoneImages.add(zoneImage8);
                    zoneLayouts.add(zoneLayout1);
                    zoneLayouts.add(zoneLayout2);
                    zoneLayouts.add(zoneLayout3);
                    zoneLayouts.add(zoneLayout4);
                    zoneLayouts.add(zoneLayout5);
                    zoneLayouts.add(zoneLayout6);
                    zoneLayouts.add(zoneLayout7);
                    zoneLayouts.add(zoneLayout8);

                    if(hasIndexContents()){
                        List<NavigationInfoItemBean> cons = navigationInfo.getContent().get(0).getIndexContents();
                        // With eight or more items, the first eight fill the tiles and any further
                        // items are not shown.
                        if (cons.size() >= 8 ) {
                            for (int i = 0; i < 8; i++) {
                                ImageLoader2.getInstance().loadImage(cons.get(i).getImgh(),
                                        zoneImages.get(i), R.drawable.placeholder_bordzone);
                            }
                        } else if (cons.size() < 8 ) {
                            // Hide the trailing zones that have no content
                            int emptyView = 8 - cons.size();
                            // Hides from the last tile backwards. Example: 5 items gives emptyView
                            // = 3, so i runs 7, 6, 5 (it stops when i > 4 fails) and tiles 6 to 8
                            // disappear. With 0 items, all eight are hidden.
                            for (int i = 7; i > 7 - emptyView; i--) {
                                zoneImages.get(i).setVisibility(View.GONE);
                                zoneLayouts.get(i).setVisibility(View.GONE);
                            }
                            // Only the first cons.size() tiles get an image, which matches exactly
                            // the tiles that were left visible.
                            for (int i = 0; i < cons.size(); i++) {
                                ImageLoader2.getInstance().loadImage(cons.get(i).getImgh(),
                                        zoneImages.get(i), R.drawable.placeholder_bordzone);
                            }
                        }
                    }

                    break;
                default:
                    break;
            }
        }

    };

    @Override
    public void onClick(View v) {
        // Guards the getContent().get(0).getIndexContents() chain used in every case below; before
        // data loads, a click does nothing.
        if (!hasIndexContents()) {
            return;
        }
        switch (v.getId()) {
            case R.id.rl_zone1:
                // Hidden tiles have no content item at their index, so this check keeps get(i)
                // from running past the list. With 5 items, tile 6 is GONE and get(5) is never
                // reached.
                if (zoneLayout1.getVisibility() == View.VISIBLE){
                    launchItemAction(navigationInfo.getContent().get(0).getIndexContents().get(0));
                }
                break;
            case R.id.rl_zone2:
                if (zoneLayout2.getVisibility() == View.VISIBLE){
                    launchItemAction(navigationInfo.getContent().get(0).getIndexContents().get(1));
                }
                break;
            case R.id.rl_zone3:
                if (zoneLayout3.getVisibility() == View.VISIBLE){
                    launchItemAction(navigationInfo.getContent().get(0).getIndexContents().get(2));
                }
                break;
            case R.id.rl_zone4:
                if (zoneLayout4.getVisibility() == View.VISIBLE){
                    launchItemAction(navigationInfo.getContent().get(0).getIndexContents().get(3));
                }
                break;
            case R.id.rl_zone5:
                if (zoneLayout5.getVisibility() == View.VISIBLE){
                    launchItemAction(navigationInfo.getContent().get(0).getIndexContents().get(4));
                }
                break;
            case R.id.rl_zone6:
                if (zoneLayout6.getVisibility() == View.VISIBLE){
                    launchItemAction(navigationInfo.getContent().get(0).getIndexContents().get(5));
                }
                break;
            case R.id.rl_zone7:
                if (zoneLayout7.getVisibility() == View.VISIBLE){
                    launchItemAction(navigationInfo.getContent().get(0).getIndexContents().get(6));
                }
                break;
            case R.id.rl_zone8:
                if (zoneLayout8.getVisibility() == View.VISIBLE){
                    launchItemAction(navigationInfo.getContent().get(0).getIndexContents().get(7));
                }
                break;
            default:
                break;
        }
    }

    /**
     * True once the first content entry has a non-null index list, even if that list is empty; the
     * size is not checked here.
     */
    private boolean hasIndexContents() {
        return navigationInfo != null && navigationInfo.getContent() != null
                && navigationInfo.getContent().size() > 0
                && navigationInfo.getContent().get(0).getIndexContents() != null;
    }

    /**
     * Turns one content item into an action launch: the item's JSON action parameters are
     * flattened into p1 to p3, then passed on with the item's ids and action URL.
     */
    private void launchItemAction(NavigationInfoItemBean item) {
        Log.i("onClick",item.toString());
        // Each parameter defaults to an empty string, so a missing key, empty params or a parse
        // failure all end up as "".
        String p1 = "", p2 = "", p3 = "";
        // The JSONObject constructor is the only step that can throw here; a malformed string is
        // logged and leaves all three values empty, because optString returns the given default
        // instead of throwing.
        if (!TextUtils.isEmpty(item.getActionParams())) {
            try {
                JSONObject params = new JSONObject(item.getActionParams());
                p1 = params.optString("p1", "");
                p2 = params.optString("p2", "");
                p3 = params.optString("p3", "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String actionUrl = item.getActionUrl();
        // The item's action picks what is launched, and each detail goes along as a named value;
        // epgId and contentId are turned into text with String.valueOf.
        startActionWithParams(item.getAction(), MarqueeUtil.keyValue("epgId", String.valueOf(item.getEpgId())),
                MarqueeUtil.keyValue("contentId",  String.valueOf(item.getContentId())), MarqueeUtil.keyValue("action", String.valueOf(item.getAction())),
                MarqueeUtil.keyValue("actionParam_p1",  p1), MarqueeUtil.keyValue("actionParam_p2",  p2), MarqueeUtil.keyValue("actionParam_p3",  p3),
                MarqueeUtil.keyValue("actionUrl",  actionUrl));
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Every tile uses the same pattern: on focus it grows to 1.08, and on blur it springs back
        // to 1.0 and its focus overlay is hidden.
        switch (v.getId()) {
            case R.id.rl_zone1:
                if (hasFocus) {
                    // Clearing the velocity and jumping to 1.0 restarts the grow animation from
                    // normal size, even if the tile was still shrinking from an earlier blur. For
                    // example, a tile caught at 1.04 snaps to 1.0 and then springs up to 1.08.
                    zoneScale1.setVelocity(0.0D);
                    zoneScale1.setCurrentValue(1.0D);
                    zoneScale1.setEndValue(1.08D);
                    focusImage1.setVisibility(View.VISIBLE);
                } else {
                    // On blur only the end value changes, so the tile shrinks from whatever scale
                    // and speed it has at that moment and does not jump.
                    focusImage1.setVisibility(View.GONE);
                    zoneScale1.setEndValue(1.0D);
                }
                break;
            case R.id.rl_zone2:
                if (hasFocus) {
                    zoneScale2.setVelocity(0.0D);
                    zoneScale2.setCurrentValue(1.0D);
                    zoneScale2.setEndValue(1.08D);
                    focusImage2.setVisibility(View.VISIBLE);
                } else {
                    zoneScale2.setEndValue(1.0D);
                    focusImage2.setVisibility(View.GONE);
                }
                break;
            case R.id.rl_zone3:
                if (hasFocus) {
                    zoneScale3.setVelocity(0.0D);
                    zoneScale3.setCurrentValue(1.0D);
                    zoneScale3.setEndValue(1.08D);
                    focusImage3.setVisibility(View.VISIBLE);
                } else {
                    zoneScale3.setEndValue(1.0D);
                    focusImage3.setVisibility(View.GONE);
                }
                break;
            case R.id.rl_zone4:
                if (hasFocus) {
                    zoneScale4.setVelocity(0.0D);
                    zoneScale4.setCurrentValue(1.0D);
                    zoneScale4.setEndValue(1.08D);
                    focusImage4.setVisibility(View.VISIBLE);
                } else {
                    zoneScale4.setEndValue(1.0D);
                    focusImage4.setVisibility(View.GONE);
                }
                break;
            case R.id.rl_zone5:
                if (hasFocus) {
                    zoneScale5.setVelocity(0.0D);
                    zoneScale5.setCurrentValue(1.0D);
                    zoneScale5.setEndValue(1.08D);
                    focusImage5.setVisibility(View.VISIBLE);
                } else {
                    zoneScale5.setEndValue(1.0D);
                    focusImage5.setVisibility(View.GONE);
                }
                break;
            case R.id.rl_zone6:
                if (hasFocus) {
                    zoneScale6.setVelocity(0.0D);
                    zoneScale6.setCurrentValue(1.0D);
                    zoneScale6.setEndValue(1.08D);
                    focusImage6.setVisibility(View.VISIBLE);
                } else {
                    zoneScale6.setEndValue(1.0D);
                    focusImage6.setVisibility(View.GONE);
                }
                break;
            case R.id.rl_zone7:
                if (hasFocus) {
                    zoneScale7.setVelocity(0.0D);
                    zoneScale7.setCurrentValue(1.0D);
                    zoneScale7.setEndValue(1.08D);
                    focusImage7.setVisibility(View.VISIBLE);
                } else {
                    zoneScale7.setEndValue(1.0D);
                    focusImage7.setVisibility(View.GONE);
                }
                break;
            case R.id.rl_zone8:
                if (hasFocus) {
                    zoneScale8.setVelocity(0.0D);
                    zoneScale8.setCurrentValue(1.0D);
                    zoneScale8.setEndValue(1.08D);
                    focusImage8.setVisibility(View.VISIBLE);
                } else {
                    zoneScale8.setEndValue(1.0D);
                    focusImage8.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }
}
