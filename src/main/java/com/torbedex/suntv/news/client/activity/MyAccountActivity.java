/*
 * Runs a TV-style account screen where a three-row left menu, driven by D-pad selection, chooses
 * which right-hand panel is visible: login or register, channel subscriptions, or about. The
 * userName field is the shared login state: empty means logged out, and every panel choice and
 * back-key step reads it. Login and registration run as a chain of asynchronous callbacks. getAip
 * fetches a signature and timestamp, loginRequest trades them for a token, and then either title
 * categories or the subscription list is fetched. Grid taps queue subscription additions and
 * deletions, which the close button sends before the activity finishes with result 1.
 */
package com.torbedex.suntv.news.client.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.util.LogUtils;
import com.torbedex.suntv.news.client.adapter.AccountLeftAdapter;
import com.torbedex.suntv.news.client.adapter.TitleSelectAdapter;
import com.torbedex.suntv.news.client.base.BaseActivity;
import com.torbedex.suntv.news.client.bean.UserBean;
import com.torbedex.suntv.news.client.bean.data.AddSubscriBean;
import com.torbedex.suntv.news.client.bean.data.TitleBean;
import com.torbedex.suntv.news.client.db.DBManager;
import com.torbedex.suntv.news.client.inteface.CompleteListner;
import com.torbedex.suntv.news.client.manager.AddSubscribeManager;
import com.torbedex.suntv.news.client.manager.DeleteSubscriManager;
import com.torbedex.suntv.news.client.manager.DispatchManager;
import com.torbedex.suntv.news.client.manager.GetSubscriptionManager;
import com.torbedex.suntv.news.client.manager.LoginRequestManager;
import com.torbedex.suntv.news.client.manager.RegisterUserRequestManager;
import com.torbedex.suntv.news.client.manager.TitleCategoryManager;
import com.torbedex.suntv.news.client.xutils.HardWareUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MyAccountActivity extends BaseActivity {

    private Context mContext;
    private TitleSelectAdapter drawerAdapter;
    /**
     * Title list shared with the grid adapter; grid handlers change its elements in place and
     * write each change back through DBManager.updatePopTitleData.
     */
    private List<TitleBean> msgEntity;
    private GridView subscribe_grid;
    private LinearLayout account_login_register;
    private LinearLayout account_register;
    private LinearLayout account_login;
    private RelativeLayout account_subscribe;
    private Button btn_close, login_login, login_register, register_register,
            register_back, account_cancel;
    private boolean login_register_focus = true;
    private ListView my_account_listview;
    private List<String> leftList = new ArrayList<String>();
    private AccountLeftAdapter accountLeftAdapter;
    /**
     * Icon view of the previously selected left-menu row, kept so leftListViewShow can switch it
     * back to its normal drawable.
     */
    private View oldView;
    /**
     * Index of the last selected left-menu row (0, 1 or 2); the focus listener, the left key and
     * the back key all branch on it.
     */
    private int currentPos;
    private EditText login_password, login_register_account, register_account, register_pass, register_repeat_pass;
    /**
     * Filled by grid taps that select a title and cleared on logout; a non-empty list makes the
     * close button send an add request instead of finishing at once.
     */
    private List<AddSubscriBean> addSubscriBeanList;// 订阅列表
    /**
     * Holds the delete_code strings of titles that were unselected, sent together by DeleteSub
     * when the screen is closed.
     */
    private List<String> deleteSubscriBeanList;// 反订阅列表
    private LinearLayout register_success, register_content, title_linear,
            account_about;
    private TextView current_user, subscribe_unlogin;
    private boolean loginStatus = false;
    private String sn;
    private UserBean userBean;
    /**
     * Stays true until the first selection of row 0 has been drawn, so the automatic selection at
     * startup shows the plain head icon rather than the highlighted one.
     */
    private boolean initCreate = true;
    private TextView soft_version;
    private ProgressBar account_loading;
    /**
     * Empty string means logged out. It is restored from the stored user in init, overwritten from
     * the input fields before each request, and reset on failure, logout or message 100024.
     */
    private String userName = "";
    private String password = "";

    /**
     * Casts msg.obj to String, so every message sent to this handler must carry a String or null,
     * or the cast throws.
     */
    @Override
    protected void initHandler(Message msg) {
        String result = (String) msg.obj;
        LogUtils.i("result..." + result);
        switch (msg.what) {
            case 100021:
                if (!TextUtils.isEmpty(result) && result.equals("0")) {

                }
                break;

            case 100024:
                // Clearing the name makes the next left-menu selection show the logged-out panels.
                userName = "";
                break;

            default:
                break;
        }

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mContext = this;
        init();
    }

    /**
     * Binds every view before any listener can run, then loads titles and the saved user from the
     * local database. The adapter gets its list before it is attached to the grid, so the first
     * layout already has data.
     */
    private void init() {
        setContentView(R.layout.news_activity_my_account);
        subscribe_grid = (GridView) findViewById(R.id.subscribe_grid);
        account_login_register = (LinearLayout) findViewById(R.id.account_login_register);
        account_register = (LinearLayout) findViewById(R.id.account_register);
        account_login = (LinearLayout) findViewById(R.id.account_login);
        account_subscribe = (RelativeLayout) findViewById(R.id.account_subscribe);
        register_success = (LinearLayout) findViewById(R.id.register_success);
        btn_close = (Button) findViewById(R.id.btn_close);
        login_login = (Button) findViewById(R.id.login_login);
        login_register = (Button) findViewById(R.id.login_register);
        register_content = (LinearLayout) findViewById(R.id.register_content);
        title_linear = (LinearLayout) findViewById(R.id.title_linear);
        account_about = (LinearLayout) findViewById(R.id.account_about);
        subscribe_unlogin = (TextView) findViewById(R.id.subscribe_unlogin);
        account_cancel = (Button) findViewById(R.id.account_cancel);
        register_register = (Button) findViewById(R.id.register_register);
        register_back = (Button) findViewById(R.id.register_back);
        login_register_account = (EditText) findViewById(R.id.login_register_account);
        login_password = (EditText) findViewById(R.id.login_password);
        register_account = (EditText) findViewById(R.id.register_account);
        register_pass = (EditText) findViewById(R.id.register_pass);
        register_repeat_pass = (EditText) findViewById(R.id.register_repeat_pass);
        my_account_listview = (ListView) findViewById(R.id.my_account_listview);
        current_user = (TextView) findViewById(R.id.current_user);
        soft_version = (TextView) findViewById(R.id.soft_version);
        account_loading = (ProgressBar) findViewById(R.id.account_loading);
        addSubscriBeanList = new ArrayList<AddSubscriBean>();
        deleteSubscriBeanList = new ArrayList<String>();
        msgEntity = DBManager.getInstance().getTitleList();
        userBean = DBManager.getInstance().getUserInfo();
        drawerAdapter = new TitleSelectAdapter(mContext);
        drawerAdapter.setMsgEntity(msgEntity);
        subscribe_grid.setAdapter(drawerAdapter);
        login_register_account.requestFocus();
        // The order of these entries fixes the positions that every handler switches on: 0 is
        // login/register, 1 is subscriptions, 2 is about.
        leftList.add("注册登录");
        leftList.add("订阅频道");
        leftList.add("关于应用");
        accountLeftAdapter = new AccountLeftAdapter(mContext, leftList);
        my_account_listview.setAdapter(accountLeftAdapter);
        // 获取用户信息
        if (userBean != null) {
            userName = userBean.userName;
            current_user.setText(userName);
        } else {
            userBean = new UserBean();
        }
        // 获取机器唯一号
        sn = HardWareUtils.getSN(getApplicationContext());
        soft_version.setText("V2.11");

    }

    @SuppressWarnings("deprecation")
    @Override
    public void loadData() {
    }

    @SuppressWarnings({ "deprecation", "deprecation" })
    @Override
    public void setOnListener() {

        // Fires when D-pad movement changes the highlighted row, not on click, so the right panel
        // follows focus movement. getChildAt takes an index among visible rows, which equals the
        // adapter position only while the first row is on screen.
        my_account_listview
                .setOnItemSelectedListener(new OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent,
                            View view, int position, long id) {
                        LogUtils.i("OnItem...currentPos..." + currentPos
                                + "...pos..." + position);
                        ImageView item_img = (ImageView) my_account_listview
                                .getChildAt(position).findViewById(R.id.item_img);
                        // leftListViewShow runs before oldView and currentPos are updated, so
                        // inside it currentPos still holds the previous row. For example, moving
                        // from 2 to 1 lets it reset the old icon to about_normal.
                        leftListViewShow(position, item_img, oldView);
                        oldView = item_img;
                        currentPos = position;

                        if (position == 0) {
                            // 注册登录
                            if (!TextUtils.isEmpty(userName)) {
                                userLoginSuccess();
                            } else {
                                account_subscribe.setVisibility(View.GONE);
                                account_login_register.setVisibility(View.VISIBLE);
                                account_register.setVisibility(View.GONE);
                                account_login.setVisibility(View.GONE);
                            }

                        } else if (2 == position) {
                            // 关于应用

                            account_subscribe.setVisibility(View.GONE);
                            account_login_register.setVisibility(View.GONE);
                            account_register.setVisibility(View.GONE);
                            account_login.setVisibility(View.GONE);
                            account_about.setVisibility(View.VISIBLE);

                        } else if (position == 1) {
                            // 订阅频道
                            if (!TextUtils.isEmpty(userName)) {
                                account_login_register.setVisibility(View.GONE);
                                account_register.setVisibility(View.GONE);
                                account_login.setVisibility(View.GONE);
                                account_subscribe.setVisibility(View.VISIBLE);
                                title_linear.setVisibility(View.VISIBLE);
                                subscribe_unlogin.setVisibility(View.GONE);
                                msgEntity = DBManager.getInstance().getTitleList();
                                drawerAdapter.setMsgEntity(msgEntity);
                            } else {
                                account_login_register.setVisibility(View.GONE);
                                account_register.setVisibility(View.GONE);
                                account_login.setVisibility(View.GONE);
                                account_subscribe.setVisibility(View.VISIBLE);
                                title_linear.setVisibility(View.GONE);
                                subscribe_unlogin.setVisibility(View.VISIBLE);
                            }
                        } else {
                            account_subscribe.setVisibility(View.GONE);
                            account_login_register.setVisibility(View.GONE);
                            account_register.setVisibility(View.GONE);
                            account_login.setVisibility(View.GONE);
                            account_about.setVisibility(View.VISIBLE);

                        }

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

        // Swaps the icon of the current row between its highlighted and normal drawable as the
        // list gains or loses focus. Row 0 uses head icons and any other row, including row 2,
        // uses the subscribe icons.
        my_account_listview.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                LogUtils.i("my_account_listview.." + hasFocus + "..currentPos..." + currentPos);
                View view = my_account_listview.getChildAt(currentPos);
                ImageView item_img = (ImageView) view.findViewById(R.id.item_img);
                TextView item_name = (TextView) view.findViewById(R.id.item_name);
                if (hasFocus) {
                    // Applies the row background selector only once the list has focus.
                    my_account_listview.setSelector(R.color.account_left_item_bg_color);
                    if (currentPos == 0) {
                        item_img.setBackgroundResource(R.drawable.edit_head_selected);
                    } else {
                        item_img.setBackgroundResource(R.drawable.subcribe_selected);
                    }
                } else {
                    if (currentPos == 0) {
                        item_img.setBackgroundResource(R.drawable.edit_head);
                    } else {
                        item_img.setBackgroundResource(R.drawable.subcribe_normal);
                    }

                }
            }
        });

        // Toggles a title. An unselected item (0) becomes 1, is persisted, and is queued as an
        // AddSubscriBean of type TOPICS_NAVING. A selected item becomes 0 and queues its
        // delete_code only when that code is non-empty. For example, a title selected during this
        // visit with no delete_code stays selected when tapped again, and nothing is queued.
        subscribe_grid.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos,
                    long id) {
                int selected = msgEntity.get(pos).getSelected();
                TitleBean item = msgEntity.get(pos);
                if (selected == 0) {
                    msgEntity.get(pos).setSelected(1);
                    DBManager.getInstance().updatePopTitleData(
                            msgEntity.get(pos));
                    subscribe_grid
                            .setSelector(R.drawable.grid_selected_item);
                    AddSubscriBean bean = new AddSubscriBean();
                    bean.sub_code = item.code;
                    bean.sub_content = item.name;
                    bean.sub_type = "TOPICS_NAVING";
                    addSubscriBeanList.add(bean);
                } else {
                    subscribe_grid
                            .setSelector(R.drawable.grid_unselected_item);
                    if (!TextUtils.isEmpty(item.delete_code)) {
                        msgEntity.get(pos).setSelected(0);
                        DBManager.getInstance().updatePopTitleData(
                                msgEntity.get(pos));
                        deleteSubscriBeanList.add(item.delete_code);
                    }
                }
                // Handing the same list back to the adapter redraws the grid with the new selected
                // flags.
                drawerAdapter.setMsgEntity(msgEntity);
            }
        });

        // As D-pad focus moves across the grid, the selector drawable is switched to match the
        // selected flag of the focused title, so the highlight shows whether it is subscribed.
        subscribe_grid
                .setOnItemSelectedListener(new OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent,
                            View view, int pos, long id) {
                        if (msgEntity.get(pos).getSelected() == 0) {
                            subscribe_grid
                                    .setSelector(R.drawable.grid_unselected_item);
                            drawerAdapter.notifyDataSetChanged();
                        } else {
                            subscribe_grid
                                    .setSelector(R.drawable.grid_selected_item);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

        // The add and delete requests start independently, and the screen closes only from their
        // callbacks, through getSubscriptionRequest(true) or back(). When both lists hold entries,
        // whichever request completes first closes the activity. With nothing queued, it finishes
        // at once with result 1.
        btn_close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (addSubscriBeanList.size() > 0) {
                    AddSub(addSubscriBeanList);
                }
                if (deleteSubscriBeanList.size() > 0) {
                    DeleteSub(deleteSubscriBeanList);
                }
                if (addSubscriBeanList.size() < 1
                        && deleteSubscriBeanList.size() < 1) {
                    setResult(1);
                    finish();
                }
            }
        });

        login_login.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The fields are overwritten before validation, because the later saveUserInfo
                // call and the login chain read them rather than the local values.
                userName = login_register_account.getText().toString().trim();
                password = login_password.getText().toString().trim();
                if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
                    Toast.makeText(mContext, "请输入用户名或密码", Toast.LENGTH_LONG).show();
                    return;
                }
                // The format check runs only after the empty check, so judgeEmail never receives
                // an empty name from this path.
                if (!judgeEmail(userName)) {
                    Toast.makeText(mContext, "请输入正确的邮箱格式", Toast.LENGTH_LONG).show();
                    return;
                }
                account_loading.setVisibility(View.VISIBLE);
                // Passing false makes the chain end by fetching subscriptions without closing the
                // screen.
                getAip(userName, password, false);
            }
        });

        // 点击注册页面
        login_register.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                account_login_register.setVisibility(View.GONE);
                account_login.setVisibility(View.GONE);
                account_register.setVisibility(View.VISIBLE);
                register_content.setVisibility(View.VISIBLE);
            }
        });

        // 注册
        register_register.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                userName = register_account.getText().toString().trim();
                password = register_pass.getText().toString().trim();
                String repeat_pass = register_repeat_pass.getText().toString()
                        .trim();

                if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)
                        || TextUtils.isEmpty(repeat_pass)) {
                    Toast.makeText(mContext, "请输入用户名或密码", Toast.LENGTH_LONG).show();
                    return;
                }
                if (!judgeEmail(userName)) {
                    Toast.makeText(mContext, "请输入正确的邮箱格式", Toast.LENGTH_LONG).show();
                    return;
                }
                if (!password.equals(repeat_pass)) {
                    Toast.makeText(mContext, "密码不一致，请重新输入", Toast.LENGTH_LONG).show();
                    return;
                }
                account_loading.setVisibility(View.VISIBLE);
                getRegisterRequest(userName, password);
            }
        });

        // Returns from the registration form to the chooser without clearing any typed values.
        register_back.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                account_register.setVisibility(View.GONE);
                account_login_register.setVisibility(View.VISIBLE);
                account_login.setVisibility(View.GONE);

            }
        });

        // Logout clears both pending subscription lists so nothing is sent on close. It empties
        // userName so the menu shows logged-out panels, and deletes the user row loaded in init,
        // or the empty bean created there.
        account_cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                LogUtils.i("退出...");
                addSubscriBeanList.clear();
                deleteSubscriBeanList.clear();
                userName = "";
                account_login.setVisibility(View.GONE);
                account_register.setVisibility(View.GONE);
                account_login_register.setVisibility(View.VISIBLE);

                DBManager.getInstance().deleteUserInfo(userBean);

            }
        });

    }

    /**
     * Shows the account panel, which holds the current user name and the logout button, and hides
     * the other account panels. userName must already be set, since it is copied into the label.
     */
    private void userLoginSuccess() {
        account_login_register.setVisibility(View.GONE);
        account_login.setVisibility(View.VISIBLE);
        account_subscribe.setVisibility(View.GONE);
        account_register.setVisibility(View.GONE);
        current_user.setText(userName);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only ACTION_DOWN events are handled here; every other key or action falls through to
        // super.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            LogUtils.i("onKeyDown..login_register_focus..." + login_register_focus);
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    // Moves focus back to the menu and re-selects the remembered row, so the right
                    // panel matches it again. Returning true stops default focus search for the
                    // left key.
                    if (my_account_listview.requestFocus())
                        my_account_listview.setSelection(currentPos);
                    return true;

                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    // Reports the right key as unhandled without passing it through super.
                    return false;

                case KeyEvent.KEYCODE_BACK:
                    LogUtils.i("KEYCODE_BACK...");
                    // A first back press while a request is running only hides the spinner; the
                    // request and its callbacks still run.
                    if (account_loading.getVisibility() == View.VISIBLE) {
                        account_loading.setVisibility(View.GONE);
                        return true;
                    }
                    layoutVisibleGone();
                    return true;

                default:
                    break;
            }

        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * setMsgEntity also hands the list to the adapter, so the grid and this field always refer to
     * the same list.
     */
    public List<TitleBean> getMsgEntity() {
        return msgEntity;
    }

    public void setMsgEntity(List<TitleBean> msgEntity) {
        this.msgEntity = msgEntity;
        drawerAdapter.setMsgEntity(msgEntity);
    }

    /**
     * 返回键时切换右侧布局或关闭页面
     */

    private void layoutVisibleGone() {

        LogUtils.i("userName....." + userName);
        LogUtils.i("currentPos..." + currentPos);
        if (currentPos == 1 || currentPos == 2) {
            setResult(1);
            finish();
        } else {
            if (account_register.getVisibility() == View.VISIBLE && register_content.getVisibility() == View.VISIBLE) {
                account_register.setVisibility(View.GONE);
                account_login_register.setVisibility(View.VISIBLE);

            } else if (account_login.getVisibility() == View.VISIBLE) {
                setResult(1);
                finish();

            } else if (account_login_register.getVisibility() == View.VISIBLE) {
                setResult(1);
                finish();

            } else if (account_register.getVisibility() == View.VISIBLE && register_success.getVisibility() == View.VISIBLE) {
                account_login_register.setVisibility(View.GONE);
                account_register.setVisibility(View.GONE);
                account_login.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * 左侧menu view 选中效果
     */

    private void leftListViewShow(int position, View view, View oldView) {

        if (position == 0 && view != null) {
            // On the first call the list has no focus yet, so the head icon is drawn
            // unhighlighted. The flag is then cleared in the else branch below.
            if (initCreate) {
                view.setBackgroundResource(R.drawable.edit_head);
            } else {
                view.setBackgroundResource(R.drawable.edit_head_selected);
            }
            if (!initCreate && oldView != null) {
                oldView.setBackgroundResource(R.drawable.subcribe_normal);
            } else {
                initCreate = false;
            }
        } else if (view != null && oldView != null && 1 == position) {
            view.setBackgroundResource(R.drawable.subcribe_selected);
            if (currentPos == 0) {
                oldView.setBackgroundResource(R.drawable.edit_head);
            } else if (currentPos == 2) {
                oldView.setBackgroundResource(R.drawable.about_normal);
            }

        } else if (view != null && oldView != null && 2 == position) {
            view.setBackgroundResource(R.drawable.about_selected);
            oldView.setBackgroundResource(R.drawable.subcribe_normal);

        }
    }

    /**
     * 存储用户信息本地
     */

    private void saveUserInfo() {
        LogUtils.i("saveUserInfo...." + userName);
        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password)) {
            UserBean userBean = new UserBean();
            userBean.userName = userName;
            userBean.password = password;
            DBManager.getInstance().saveUserInfo(userBean);

        }
    }

    /**
     * Takes the input service from the view's own context and asks it to show the soft keyboard
     * for that view with SHOW_FORCED.
     */
    public static void ShowKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
    }

    /**
     * 判断邮箱格式是否正确
     */
    private boolean judgeEmail(String email) {
        String email_format = "^([a-z0-9A-Z_+]+[-|\\.]?)+[a-z0-9A-Z_+]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
        Pattern pattern = Pattern.compile(email_format);
        Matcher matcher = pattern.matcher(email);
        boolean isMatched = matcher.matches();
        LogUtils.i("isMatched....." + isMatched);
        return isMatched;
    }

    /**
     * 登陆请求token
     *
     * @param getTitle  是否获取标题栏目
     */

    private void loginRequest(String singure, Long timestamp, final String userNames,
                              final String passwords, final boolean getTitle) {

        // 登陆请求token
        new LoginRequestManager(mContext, singure, timestamp, userNames,
                passwords).getToken(new CompleteListner() {

            @Override
            public void onFinish(Bundle bundle) {
                LogUtils.i("loginRequest..登陆成功..");
                saveUserInfo();
                if (getTitle) {
                    getTitleCategory();
                } else {
                    getSubscriptionRequest(false);
                }
            }

            @Override
            public void onFail(String message) {
                cleanUserInfo();
                account_loading.setVisibility(View.GONE);
                Toast.makeText(mContext, "登录失败，请重试", Toast.LENGTH_LONG).show();

            }
        });
    }

    /**
     * 注册模块
     */

    private void getRegisterRequest(final String name, final String password) {
        RegisterUserRequestManager registerRequest = new RegisterUserRequestManager(
                mContext, name, password);
        registerRequest.getRegisterRequest(new CompleteListner() {

            @Override
            public void onFinish(Bundle bundle) {
                String result = bundle.getString("result");
                String message = bundle.getString("message");

                if (!TextUtils.isEmpty(result) && result.equals("0")) {
                    // Uses the userName and password fields, which the register button set to the
                    // same values as the parameters. The login request starts before the success
                    // view is shown, so the token request and this UI change run together, and the
                    // spinner is hidden later by getTitleCategory.
                    getAip(userName, MyAccountActivity.this.password, true);
                    // 注册成功
                    register_content.setVisibility(View.GONE);
                    register_success.setVisibility(View.VISIBLE);
                    saveUserInfo();
                    // After one second the success view is replaced by the account panel. This
                    // runs on the shared handler whether or not the login chain has finished.
                    mHandler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            register_success.setVisibility(View.GONE);
                            userLoginSuccess();
                        }
                    }, 1000);
                } else {
                    cleanUserInfo();
                    account_loading.setVisibility(View.GONE);
                    if ("-501".equals(result)) {
                        Toast.makeText(mContext, "邮箱已被注册", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(mContext, "注册失败，请重试", Toast.LENGTH_LONG).show();
                    }
                }
            }


            @Override
            public void onFail(String msg) {
                cleanUserInfo();
                account_loading.setVisibility(View.GONE);
            }
        });

    }


    /**
     * 获取服务器签名及时间戳
     */
    private void getAip(final String userNames, final String passwords, final boolean getTitle) {
        // getAIP
        new DispatchManager(mContext).getAip(new CompleteListner() {

            @Override
            public void onFinish(Bundle bundle) {
                String singure = bundle.getString("singure");
                Long timestamp = bundle.getLong("timestamps");
                LogUtils.i("signure.." + singure + "..timestamp.." + timestamp);
                loginRequest(singure, timestamp, userNames, passwords, getTitle);
            }

            @Override
            public void onFail(String message) {
                cleanUserInfo();
                account_loading.setVisibility(View.GONE);
                Toast.makeText(mContext, "登录失败，请重试", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 订阅频道
     */

    private void AddSub(List<AddSubscriBean> addSubscri) {
        AddSubscribeManager addSubscribe = new AddSubscribeManager(mContext,
                addSubscri);
        addSubscribe.addSubscribe(new CompleteListner() {

            @Override
            public void onFinish(Bundle bundle) {
                getSubscriptionRequest(true);
            }

            @Override
            public void onFail(String message) {
                back();
            }
        });
    }

    /**
     * 删除频道
     */

    private void DeleteSub(List<String> deleteSubscri) {
        DeleteSubscriManager deleteSubscribe = new DeleteSubscriManager(
                mContext, deleteSubscri);
        deleteSubscribe.deleteSubscribe(new CompleteListner() {

            @Override
            public void onFinish(Bundle bundle) {
                getSubscriptionRequest(true);
            }

            @Override
            public void onFail(String message) {
                back();
            }
        });

    }

    /**
     * 获取服务器订阅频道
     */

    private void getSubscriptionRequest(final boolean back) {
        GetSubscriptionManager getSubscription = new GetSubscriptionManager(
                mContext);
        getSubscription.getSubscribe(new CompleteListner() {

            @Override
            public void onFinish(Bundle bundle) {
                account_loading.setVisibility(View.GONE);
                account_login_register.setVisibility(View.GONE);
                account_register.setVisibility(View.GONE);
                account_login.setVisibility(View.VISIBLE);
                current_user.setText(userName);
                saveUserInfo();
                if (back) {
                    back();
                }

            }

            @Override
            public void onFail(String message) {
                account_loading.setVisibility(View.GONE);
                back();
            }
        });
    }

    /**
     * 获得标题
     */
    private void getTitleCategory() {
        TitleCategoryManager categoryManager = new TitleCategoryManager(
                mContext);
        categoryManager.getTitleCategory(new CompleteListner() {

            @Override
            public void onFinish(Bundle bundle) {
                account_loading.setVisibility(View.GONE);
                account_login_register.setVisibility(View.GONE);
                account_register.setVisibility(View.GONE);
                account_login.setVisibility(View.VISIBLE);
                current_user.setText(userName);

            }

            @Override
            public void onFail(String message) {
                account_loading.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onBackPressed() {
        LogUtils.i("onBackPressed..");
        super.onBackPressed();
    }

    /**
     * Shared exit for the close button and the request callbacks, so the caller always receives
     * result 1 however the screen was left.
     */
    private void back() {
        setResult(1);
        finish();
    }

    /**
     * Returns the credentials to the logged-out state that the panel logic checks through an empty
     * userName; the views are not changed here.
     */
    private void cleanUserInfo() {
        userName = "";
        password = "";
    }
}
