/*
 * Hosts the main news screen for a key-driven TV interface: a title bar of category tabs with
 * account and search buttons, above a single HeadLineFragment that shows content. loadData runs
 * requestData on a worker thread; it stores any login extras, then refreshes the token or fetches
 * categories through GetTokenManager, whose callbacks attach the fragment and call getDataFromDb
 * to fill the title bar. Focus moves between the bar, its buttons and the fragment through key
 * listeners and the ChangePageListener callbacks, with a delayed handler message giving the
 * selected title its first focus. The static fragment and home-key receiver fields are shared by
 * the static helpers and by every instance.
 */
package cn.braletor.ott;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lidroid.xutils.util.LogUtils;
import com.torbedex.suntv.news.client.activity.MyAccountActivity;
import com.torbedex.suntv.news.client.activity.R;
import com.torbedex.suntv.news.client.activity.SearchActivity;
import com.torbedex.suntv.news.client.adapter.TitleSelectAdapter;
import com.torbedex.suntv.news.client.application.AppGlobalVars;
import com.torbedex.suntv.news.client.application.ConstantValue;
import com.torbedex.suntv.news.client.application.HomeWatcherReceiver;
import com.torbedex.suntv.news.client.application.NewsApplication;
import com.torbedex.suntv.news.client.base.BaseActivity;
import com.torbedex.suntv.news.client.base.BaseFragment;
import com.torbedex.suntv.news.client.bean.Client;
import com.torbedex.suntv.news.client.bean.LoadTitleBean;
import com.torbedex.suntv.news.client.bean.UserBean;
import com.torbedex.suntv.news.client.bean.data.TitleBean;
import com.torbedex.suntv.news.client.db.DBManager;
import com.torbedex.suntv.news.client.fragment.HeadLineFragment;
import com.torbedex.suntv.news.client.inteface.ChangePageListener;
import com.torbedex.suntv.news.client.inteface.CompleteListner;
import com.torbedex.suntv.news.client.manager.GetTokenManager;
import com.torbedex.suntv.news.client.manager.TitleCategoryManager;
import com.torbedex.suntv.news.client.manager.UpdateApkManager;
import com.torbedex.suntv.news.client.view.ConfirmDialog;
import com.torbedex.suntv.news.client.view.LoadTitleLinearLayoutView;
import com.torbedex.suntv.news.client.xutils.CommonUtil;
import com.torbedex.suntv.news.client.xutils.DateUtil;
import com.torbedex.suntv.news.client.xutils.UpdataApk;
import com.torbedex.suntv.news.client.xutils.cache.ACache;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.io.File;
import java.util.List;

@SuppressLint("NewApi")
public class NewsActivity extends BaseActivity implements OnKeyListener, ChangePageListener {
    /**
     * Held statically so the key handlers and lifecycle methods reach the same singleton that
     * initFragement attached; it stays null until the first successful title fetch, which is why
     * most uses check it.
     */
    private static HeadLineFragment headLineFragment;
    private RelativeLayout fragment;
    /**
     * 更新版本的弹出框
     **/
    private ConfirmDialog updateDialog;
    /**
     * Handler message codes for the update download; initHandler acts only on DOWN_FAIL, and only
     * by logging it.
     */
    private static final int DOWN_UPDATE = 1;
    private static final int DOWN_FAIL = 2;
    HorizontalScrollView hsAddTiltes;
    RelativeLayout rlTitle;
    ImageButton openTitleSelect;
    ImageButton searchNews;
    LoadTitleBean loadTitleBean;
    LoadTitleLinearLayoutView loadTitleView;
    TitleSelectAdapter drawerAdapter;



    private FragmentTransaction mTransaction;
    private List<TitleBean> titleBeanList;

    /**
     * Makes getDataFromDb post the delayed focus message once, on its first call.
     */
    private boolean isFirstLoad = true;
    private long exitTime;
    private boolean isExit = true;
    private boolean isFirst = true;
    /**
     * Cleared in onDestroy so that showDialog does nothing once the activity is being torn down.
     */
    private boolean canPopDialog = true;
    ImageView icLeft, icRight;
    private ProgressBar main_loading_data;

    private String userName = "";
    private String password = "";
    private String macAddress = "";


    /**
     * Retry counter shared by the category fallback in getTitleCategory and the onTitleFail retry
     * in requestData; only onTitleFinish resets it to 0.
     */
    private int count=0;

    @Override
    protected void initHandler(Message msg) {
        switch (msg.what) {
            case DOWN_FAIL:
                LogUtils.i("文件下载失败，请重试");
                break;

            // Posted by getDataFromDb one second after the first title load, so the selected tab
            // gets focus once the title views have been added.
            case 1012:
                getTitleFocus();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mains);
        // Creates a NewsApplication by hand and runs its onCreate directly, after the static
        // context has been set to the application context.
        NewsApplication newsApplication = new NewsApplication();
        NewsApplication.setContext(getApplicationContext());
        newsApplication.onCreate();
        hsAddTiltes = (HorizontalScrollView) findViewById(R.id.hsv_add_titles);
        fragment = (RelativeLayout) this.findViewById(R.id.fragment_layout);
        searchNews = (ImageButton) findViewById(R.id.img_search_news);
        rlTitle = (RelativeLayout) findViewById(R.id.rl_title);
        icLeft = (ImageView) this.findViewById(R.id.img_left);
        icRight = (ImageView) this.findViewById(R.id.img_right);
        openTitleSelect = (ImageButton) findViewById(R.id.open_title_select);
        // The title view is built around the account button and the two arrow images, so it can
        // move focus to the button and show or hide the arrows as it scrolls.
        loadTitleView = new LoadTitleLinearLayoutView(NewsActivity.this, openTitleSelect, icLeft, icRight);
        main_loading_data = (ProgressBar) findViewById(R.id.main_loading_data);
        rlTitle.setAlpha(0.9f);

        openTitleSelect.setFocusable(true);
    }

    @Override
    public void loadData() {
        // 在子线程中请求数据
        new Thread(new Runnable() {
            // Network and database work in requestData runs on this worker thread, not on the UI
            // thread.
            public void run() {
                requestData();

            }
        }).start();

    }

    /**
     * 从数据库中获取用户选择的标题
     */
    private void getDataFromDb() {
        /** 刚登陆的时候优先从数据库加载专栏 **/
        UserBean userBean = DBManager.getInstance().getUserInfo();
        // The source of titles has a fixed precedence: a logged-in user's saved selection, then
        // the full stored title list, then a server fetch. For example, a user with a name and
        // zero saved selections falls through to getTitleList.
        if (userBean != null) {
            LogUtils.i("userBean...." + userBean.userName);
        }

        if (userBean != null && !TextUtils.isEmpty(userBean.userName)) {
            titleBeanList = DBManager.getInstance().getTitleSelectData();
            LogUtils.i("getTitleSelectData..." + (titleBeanList == null ? 0 : titleBeanList.size()));
        }
        LogUtils.i("titleBeanList..ss." + (titleBeanList == null));
        /** 当登陆的时候，没有数据 或者 没有登陆， 则直接从数据库中加载 **/
        if (titleBeanList == null || titleBeanList.size() < 1) {
            titleBeanList = DBManager.getInstance().getTitleList();
        }

        if (titleBeanList != null) {
            LogUtils.i("titleBeanList..." + titleBeanList.size());
        } else {
            LogUtils.i("titleBeanList..." + (titleBeanList == null));
        }
        // A server fetch happens only when both database sources are empty; its onFinish calls
        // this method again, so the bar is filled on the second pass.
        if (titleBeanList != null && titleBeanList.size() > 0) {
            hsAddTiltes.removeAllViews();
            loadTitleView.setMsgEntity(titleBeanList);
            hsAddTiltes.addView(loadTitleView);
        } else {
            getTitleCategory();
        }

        if (isFirstLoad) {
            isFirstLoad = false;
            mHandler.sendEmptyMessageDelayed(1012, 1000);
        }
    }

    private void initFragement() {
        // Binds the fragment singleton to this activity as its page listener.
        // commitAllowingStateLoss lets the commit go through even when the activity state has
        // already been saved, which can happen because the title callbacks arrive asynchronously.
        headLineFragment = HeadLineFragment.getInstance();
        headLineFragment.setChangePageListener(this);
        mTransaction = getSupportFragmentManager().beginTransaction();
        mTransaction.replace(R.id.fragment_layout, headLineFragment);
        mTransaction.commitAllowingStateLoss();
    }

    /**
     * 点击确定更新对话框的初始化
     */
    private void initUpdateDialog() {
        // The dialog is built once; its listener maps choice 1 to installing the downloaded
        // package and any other index to closing the dialog.
        updateDialog = new ConfirmDialog(this);
        updateDialog.setOnSelectListener(new ConfirmDialog.OnSelectListener() {

            @Override
            public void onSelect(int index) {
                if (index == 1) { // 如果点击确定,那么启动安装程序
                    installApk();
                } else { // 如果点击取消,那么就消失对话框
                    updateDialog.dismiss();
                }
            }
        });
    }

    private void getTitleCategory() {
        new TitleCategoryManager(mContext).getTitleCategory(new CompleteListner() {

            @Override
            public void onFinish(Bundle parmes) {
                getDataFromDb();

            }

            @Override
            public void onFail(String code) {
                // On failure, any partly built title views are removed and the request is issued
                // again right away. Retries share the title retry counter and its limit; there is
                // no delay here.
                if (loadTitleView.getChildCount() > 0) {
                    loadTitleView.removeAllViews();
                }
                if (hsAddTiltes.getChildCount() > 0) {
                    hsAddTiltes.removeAllViews();
                }
                count++;
                if (count < 5) {
                    getTitleCategory();
                }
            }
        });
    }

    @Override
    @SuppressLint("NewApi")
    public void setOnListener() {

        // Opens the account page for a result; requeCode records this so that onActivityResult
        // reloads the title selection when the user returns.
        openTitleSelect.setOnClickListener(new OnClickListener() { // 打开个人账户页面

                    @Override

                    public void onClick(View v) {

                        Intent intent = new Intent(NewsActivity.this, MyAccountActivity.class);
                        startActivityForResult(intent, 1);
                        requeCode = 1;
                    }

                }

        );

        // Only the later setOnClickListener on searchNews stays in effect, because a view holds
        // one click listener; both open the search page.
        searchNews.setOnClickListener((new OnClickListener() {

                    public void onClick(View v) {
                        startActivity(new Intent(NewsActivity.this, SearchActivity.class));
                    }

                }

        ));

        openTitleSelect.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override

            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus) {

                    openTitleSelect.setBackgroundResource(R.drawable.personal_selected);

                } else {

                    openTitleSelect.setBackgroundResource(R.drawable.person_normal);

                }

            }

        });
        // On key-down, key code 20 is passed to the fragment, 21 focuses the selected title and 22
        // focuses the search button. Other keys and all key-up events fall through to default
        // handling.
        openTitleSelect.setOnKeyListener(new OnKeyListener() {
                                             @Override
                                             public boolean onKey(View v, int keyCode, KeyEvent event) {
                                                 LogUtils.i("btnDrawerkeyCode" + keyCode);

                                                 if (event.getAction() == 0) {

                                                     switch (keyCode) {
                                                         case 20:
                                                             HeadLineFragment.getInstance().onSpecialSubjectKeyDown(keyCode, event);
                                                             return true;
                                                         case 21:
                                                             getTitleFocus();
                                                             return true;
                                                         case 22:
                                                             searchNews.requestFocus();
                                                             return true;
                                                     }
                                                 }
                                                 return false;
                                             }
                                         }
        );
        searchNews.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(NewsActivity.this, SearchActivity.class));
            }
        });


        // On key-down, 21 returns focus to the account button, while 22 and 19 are consumed with
        // no action so focus stays on search; 20 hands the key to the fragment.
        searchNews.setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == 0) {
                    if (event.getKeyCode() == 21) {
                        openTitleSelect.setFocusable(true);
                        openTitleSelect.requestFocus();
                        return true;
                    } else if (event.getKeyCode() == 22) {
                        return true;
                    } else if (event.getKeyCode() == 20) {
                        HeadLineFragment.getInstance().onSpecialSubjectKeyDown(keyCode, event);
                        return true;
                    } else if (event.getKeyCode() == 19) {
                        return true;
                    }
                }

                return false;
            }
        });
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtils.i("onKeyDown..");
        // Back presses are consumed by dispatchKeyEvent before they reach this method, so this
        // branch is reached mainly through the escape key. It releases the video before the
        // process is killed.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_ESCAPE:
                headLineFragment.releaseVideo();
                android.os.Process.killProcess(android.os.Process.myPid());
                NewsActivity.this.finish();
                return true;

        }
        // Menu brings focus back to the title bar only when the fragment is not in its setScreen
        // mode; it resets the tab backgrounds first and then focuses the account button.
        if (event.getAction() == 0 && event.getKeyCode() == KeyEvent.KEYCODE_MENU) {

            if (!HeadLineFragment.getInstance().setScreen) {

                loadTitleView.initTitleBG();
                openTitleSelect.setFocusable(true);
                openTitleSelect.requestFocus();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // The three conditions cover every combination of a null fragment, setScreen and
        // screenTag, so every back key-down is consumed here. Without setScreen the app exits;
        // with it, back hides the screen view when screenTag is set and otherwise makes it visible
        // again.
        if (event.getAction() == 0 && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

            if (headLineFragment == null || !headLineFragment.setScreen) {

                appExit();
                return true;
            }

            if (headLineFragment.setScreen && headLineFragment.screenTag) {

                headLineFragment.hideScreenConn();
                return true;
            }

            if (headLineFragment.setScreen && !headLineFragment.screenTag) {

                headLineFragment.setVisibConn();
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void toNext(BaseFragment fragment, int dirct) {
        LogUtils.i("toNext.....direct.." + dirct);
        // Direction 1011 is the only one acted on: it moves focus from the fragment up to the
        // account button.
        switch (dirct) {
            case 1011:
                openTitleSelect.setFocusable(true);
                openTitleSelect.requestFocus();
                break;

            default:
                break;
        }
    }

    @Override
    public void getFocus(BaseFragment fragment) {
        getTitleFocus();

    }

    /**
     * 让当前选中的标题获得焦点
     */
    private void getTitleFocus() {
        // The stored tab position is used only when it is a valid child index; for example,
        // position 3 with two tabs attached does nothing, which covers calls made before the
        // titles are loaded.
        if (loadTitleView.getChildCount() > loadTitleView.getTitlePostion()) {
            loadTitleView.getChildAt(loadTitleView.getTitlePostion()).requestFocus();
        }
    }

    @Override
    public boolean titleHasFocus(BaseFragment fragment) {
        return false;
    }

    @Override
    public void compareAndReplaceInstance(BaseFragment fragment) {

    }

    @Override
    public void updateTime() {

    }

    @Override
    public void setScreen(boolean isFullScreen) {
        // The title bar is shown when the flag is true and removed from layout (GONE) when it is
        // false.
        if (isFullScreen) {
            rlTitle.setVisibility(View.VISIBLE);
        } else {
            rlTitle.setVisibility(View.GONE);
        }
    }

    @Override

    protected void onResume() {

        LogUtils.i("加载友盟数据");
        super.onResume();

        // Page statistics start here and end in onPause, so each visible period is recorded as one
        // page view.
        MiStatInterface.recordPageStart(this, "main page");
        isFirst = false;

        // A new receiver for ACTION_CLOSE_SYSTEM_DIALOGS is registered on every resume and removed
        // in onPause, so at most one stays registered while the screen is visible.
        registerHomeKeyReceiver(this);
    }

    /**
     * 点击退出按钮所触发的执行方法
     */
    public void appExit() {
        if (!isExit) {
            exitTime = System.currentTimeMillis();
            isExit = true;
        } else {
            // On exit the load_Title preference is set and any playing video is stopped before the
            // activity finishes and the process is killed.
            mShareFileUtils.setBoolean("load_Title", true);
            if (headLineFragment != null) {
                headLineFragment.stopVideo();
            }
            finish();
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    @Override

    public void clearTitleFocus(BaseFragment fragment) {

        // Uses the same index guard as getTitleFocus, so nothing happens while no tab exists at
        // the stored position.
        if (loadTitleView.getChildCount() > loadTitleView.getTitlePostion()) {

            loadTitleView.getChildAt(loadTitleView.getTitlePostion()).clearFocus();
        }
    }


    /**
     * Set to 1 when the account page is launched from the button; onActivityResult reads this
     * field rather than its requestCode argument and then resets it to 0.
     */
    private int requeCode = 0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.i("resultCode..." + resultCode);
        if (requeCode == 1) {
            // The list is cleared first because getDataFromDb keeps the old list when no user name
            // is stored; an empty list then forces it to read the stored titles again.
            if (titleBeanList != null) {
                titleBeanList.clear();
            }
            getDataFromDb();
            getTitleFocus();
            openTitleSelect.requestFocus();
            requeCode = 0;
        }
        // Every result is also forwarded to the fragment, whatever the request code.
        if (headLineFragment != null) {
            headLineFragment.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * 获取服务器的更新版本的地址
     */
    private void getUpdateUrl() {
        new UpdateApkManager(mContext).getUpdateUrl(new CompleteListner() {
            @Override
            public void onFinish(Bundle parmes) {
                // The update response arrives under the key "response" as a Client; its url and
                // size are passed with the handler to UpdataApk, which can report download results
                // back through DOWN_UPDATE and DOWN_FAIL. A failed request is ignored.
                Client client = (Client) parmes.getSerializable("response");
                if (client != null) {
                    String updateUrl = client.url;
                    int size = client.size;
                    LogUtils.i("updateUrl.." + updateUrl + "..size.." + size);
                    UpdataApk.instance(mContext).getApkUrl(mHandler, updateUrl, size);
                }

            }

            @Override
            public void onFail(String code) {

            }
        });
    }

    /**
     * 弹出更新版本的对话框
     */
    private void showDialog() {
        if (canPopDialog) {
            updateDialog.show();
            updateDialog.setTitle(getString(R.string.system_update));
            updateDialog.setMessage(getString(R.string.find_new_version));
        }
    }

    /**
     * 安装最新的版本，覆盖原来版本
     */
    private void installApk() {
        // The package is read from the app's private files directory under
        // ConstantValue.saveFileName and handed to the system installer through ACTION_VIEW with
        // the package-archive MIME type.
        File apkfile = getFileStreamPath(ConstantValue.saveFileName);
        Intent i = new Intent();
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.setAction(android.content.Intent.ACTION_VIEW);
        i.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
        startActivity(i);

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (headLineFragment != null) {
            headLineFragment.releaseVideo();
        }
        MiStatInterface.recordPageEnd();
        unregisterHomeKeyReceiver(this);
    }

    @Override
    protected void onDestroy() {
        // Resetting the tab position to 0 means the next screen opens with the first title
        // selected.
        canPopDialog = false;
        loadTitleView.setTitlePostion(0);
        android.os.Process.killProcess(android.os.Process.myPid());
        super.onDestroy();
    }

    public static void invoke(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, NewsActivity.class);
            // CLEAR_TOP brings an existing instance to the front and removes the activities above
            // it; a null context is ignored.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        }
    }

    /**
     * 有网络时请求最新的数据：token有效则直接获取标题，否则重新获取地址
     */
    private void requestData() {
        LogUtils.i("requestData...");
        // Login extras are read before any request, so userName is already set when onTitleFinish
        // decides whether to fill the title bar itself.
        initIntent();
        int netType = CommonUtil.isNetworkAvailable(getApplicationContext());
        // With no network, nothing is requested or registered, so the loading bar stays visible
        // and the fragment is not attached.
        if (netType != 0) {
            String token = AppGlobalVars.getToken(mContext);
            String currentDate = DateUtil.getCurrentDateStr();
            LogUtils.i("currentDate..." + currentDate);
            String saveDate = ACache.get(mContext).getAsString("current_date");
            LogUtils.i("saveDate..." + saveDate);
            // A token is reused only when it is present and the date cached under "current_date"
            // equals today's date; otherwise getAip fetches a new one. For example, a token saved
            // yesterday triggers getAip.
            if (TextUtils.isEmpty(token) || TextUtils.isEmpty(currentDate) || TextUtils.isEmpty(saveDate) || !currentDate.equals(saveDate)) {
                /** 如果没有token的话 或者 当前的时间与 保存的token的日期不相同,那么重新获取**/
                GetTokenManager.getInstance(mContext).getAip();

            } else {
                /** 获取标题 **/
                GetTokenManager.getInstance(mContext).getTitleCategory();
            }

            GetTokenManager.getInstance(mContext).setTitleCategoryListener(new GetTokenManager.onTitleCategoryListener() {

                @Override
                public void onTitleFinish(Bundle response) {
                    LogUtils.i("onTitleFinish...");
                    // A successful title fetch attaches the fragment, hides the loading bar and
                    // resets the retry counter. The bar is filled here only for a visit without a
                    // user name; both subscription callbacks below also call getDataFromDb.
                    initFragement();
                    main_loading_data.setVisibility(View.GONE);
                    count=0;
                    if(TextUtils.isEmpty(userName)) {
                        getDataFromDb();
                    }

                }

                @Override
                public void onTitleFail(String msg) {
                    LogUtils.i("onTitleFail...");
                    count++;
                    Toast.makeText(getApplicationContext(),"标题拉取失败，正在重新拉取",Toast.LENGTH_LONG).show();
                    // The toast appears on every failure, but the fetch is repeated only while
                    // count stays below 5, so at most four retries follow the first attempt unless
                    // other failures have already used up the counter.
                    if(count<5) {
                        GetTokenManager.getInstance(mContext).getTitleCategory();
                    }
                }
            });
            GetTokenManager.getInstance(mContext).setSubscriCategoryListener(new GetTokenManager.onSubscriCategoryListener() {
                @Override
                public void onSubscriFinish(Bundle response) {
                    getDataFromDb();
                }

                @Override
                public void onSubscriFail(String msg) {
                    getDataFromDb();
                }
            });


        }
    }

    private void initIntent() {
        Intent intent = getIntent();
        // A missing extra comes back as null; getUserData turns those into empty strings.
        if (intent != null) {
            userName = intent.getStringExtra("username");
            password = intent.getStringExtra("passWord");
            macAddress = intent.getStringExtra("macAddress");
            getUserData();
        }
    }


    /**
     * 登陆成功后，在MainActivity中接收相应的中传递过来的用户信息
     */
    private void getUserData() {
        // Credentials are kept only when both name and password are present; otherwise all three
        // values are cleared, the MAC address included. For example, a name with an empty password
        // leaves userName empty, so onTitleFinish fills the title bar itself.
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
            userName = "";
            password = "";
            macAddress = "";
        } else {
            UserBean userBean = new UserBean();
            userBean.userName = userName;
            userBean.password = password;
            userBean.macAddress = macAddress;
            DBManager.getInstance().saveUserInfo(userBean);
        }
    }

    /**
     * Static so the static register and unregister helpers share it; each call to
     * registerHomeKeyReceiver replaces it with a new receiver.
     */
    private static HomeWatcherReceiver mHomeKeyReceiver = null;

    private static void registerHomeKeyReceiver(Context context) {
        Log.i("tag", "registerHomeKeyReceiver");
        mHomeKeyReceiver = new HomeWatcherReceiver();
        final IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        context.registerReceiver(mHomeKeyReceiver, homeFilter);
    }

    private static void unregisterHomeKeyReceiver(Context context) {
        Log.i("tag", "unregisterHomeKeyReceiver");
        // Guards the first onPause before any registration; later calls unregister the receiver
        // stored by the last onResume.
        if (null != mHomeKeyReceiver) {
            context.unregisterReceiver(mHomeKeyReceiver);
        }
    }
    /**
     * Starts the screen with login details under the same extra keys that initIntent reads;
     * NEW_TASK allows a context that is not an activity to start it.
     */
    public static void inVoke(Context context,String userName,String password,String macAddress) {
        Intent intent = new Intent(context, NewsActivity.class);
        intent.putExtra("username",userName);
        intent.putExtra("passWord",password);
        intent.putExtra("macAddress",macAddress);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
