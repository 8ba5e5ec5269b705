/*
 * Runs a TV-remote search screen: a nine-key pad builds a query string, and a grid shows either
 * all content or the matching results. A digit key opens a pop-up of up to five choices, and
 * picking one appends it to searchKey. Each change goes through changeResulutLayout, which calls
 * loadGridData. The HTTP reply fills all_searchBeans or resoultBeans and posts a message code to
 * mHandler, which swaps the grids and hints and refreshes the adapters. The focus and selection
 * listeners on both grids keep the highlighted cell in step with focusView.
 */
package cn.evvidor.ott.ui.search;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.evvidor.ott.App;
import cn.evvidor.ott.bean.ProgrameItemBean;
import cn.evvidor.ott.bean.RegisterResultEvent;
import cn.evvidor.ott.bean.SearchIndexItemBean;
import cn.evvidor.ott.bean.SearchKeyBean;
import cn.evvidor.ott.bean.SearchResultBean;
import cn.evvidor.ott.jni.HttpResponseListener;
import cn.evvidor.ott.lib.HttpRequest;
import cn.evvidor.ott.ui.base.BaseActivity;
import cn.evvidor.ott.ui.categoryList.AutoLoadListener;
import cn.evvidor.ott.ui.widgets.CFocusView;
import cn.evvidor.ott.ui.widgets.CProgressBar;
import cn.evvidor.ott.utils.AnimUtils;
import cn.evvidor.ott.utils.DisplayUtils;
import cn.evvidor.ott.utils.Lg;
import cn.evvidor.ott.utils.Utils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * The keypad buttons use this activity as their click listener. The grids use anonymous listeners.
 * All list and view state is held in fields that the network callbacks and mHandler share.
 */
public class CSearchPagerAct extends BaseActivity implements View.OnClickListener {

    /**
     * Message code that makes gv_all_search visible again after a no-result reply. Its value 8888
     * cannot collide with the load codes 0 to 4.
     */
    private final int INVISIBLE_GRIDVIEW = 8888;
    /**
     * The codes 0 to 4 are the message.what values that loadGridData posts and that mHandler
     * switches on. Code 2 is handled as a no-op.
     */
    protected static final int LOAD_ALLBEANS_COMPELETED = 0;
    protected static final int LOAD_SEARCHBEANS_COMPELETED = 1;
    protected static final int SEARCH_INDEX_SUCCESS = 2;
    protected static final int LOAD_SEARCH_DATA_FAIL = 3;
    protected static final int LOAD_SEARCHBEANS_MORE = 4;
    private SearchPagerAdapter pagerAdapter;
    /**
     * Filled only by getBundle, from the "content_id" bundle extra.
     */
    private int contentId;
    private List<SearchIndexItemBean> indexList;
    private RelativeLayout keyWordLayout;
    private LinearLayout keyboardLayout;
    private ImageView iv_search;
    private TextView tv_searchkey_show;
    private TextView tv_all_search_hint;
    private LinearLayout tv_search_on_result;
    private RelativeLayout ll_searchresult_hint;
    private TextView tv_search_result_num;
    private Button bt_left;
    private Button bt_right;
    private Button bt_top;
    private Button bt_center;
    private Button bt_bottom;
    private Button bt_one;
    private Button bt_two;
    private Button bt_three;
    private Button bt_four;
    private Button bt_five;
    private Button bt_six;
    private Button bt_seven;
    private Button bt_eight;
    private Button bt_nine;
    private Button bt_clear;
    private Button bt_back;
    private CProgressBar pb_search;
    /**
     * The query built from the keypad. Appends are guarded so it never exceeds 64 characters, and
     * it starts empty, so the first load asks for all content.
     */
    private String searchKey = "";
    /**
     * The texts of the pop-up buttons, copied from the array that changeAlertKeyText last
     * received. A field that a branch does not set keeps its earlier value, but its button is
     * hidden in that branch.
     */
    private String centerString = "";
    private String topString = "";
    private String bottomString = "";
    private String leftString = "";
    private String rightString = "";
    /**
     * Set to 2 while the letter pop-up is shown and to 1 after it is dismissed.
     */
    private int tag = 0;
    private boolean isFirstLoadIndex = true;
    /**
     * True while the letter pop-up is open. onKeyDown uses it so that BACK closes the pop-up
     * instead of leaving the screen.
     */
    private boolean isShowKey = false;
    /**
     * Number of the digit key, 1 to 9, that opened the pop-up, so dismissKeyWordLayout can return
     * focus to it. At 0 focus is left unchanged.
     */
    private int selectedkey = 0;
    /**
     * JSON of the last non-empty query. The paging callback reuses it, so pages after the first
     * match the query on screen.
     */
    private String keyJson;
    /**
     * JSON of an empty SearchKeyBean, used to request all content whenever the query is empty.
     */
    private String alljsonString;
    private GridView gv_all_search;
    private TextView gv_all_search_line;
    private GridView gv_result;

    /**
     * Cell last enlarged in gv_all_search. It is kept so the cell can be shrunk back when
     * selection moves or the grid loses focus.
     */
    private View allSelectItem;
    private View resoultSelectItem;
    /**
     * Search results for the current query. A new search replaces the list, and each extra page is
     * appended to it.
     */
    private List<ProgrameItemBean> resoultBeans;
    private List<ProgrameItemBean> all_searchBeans;
    private SearchResoultAdapter all_searchAdapter;
    private SearchResoultAdapter resoultAdapter;
    private CFocusView focusView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_pager_c);
        // Views are looked up before the grids are set up, because the grid listeners and the
        // handler use pb_search, focusView and the hint views.
        initView();
        initKeyBoard();
        initAllSearch();
        initSearchResoult();

        // A bean with no keyword set. Its JSON serves as the all-content query, and the first 100
        // items are requested with flag 0.
        SearchKeyBean allkeyBean = new SearchKeyBean();
        alljsonString = JSON.toJSONString(allkeyBean);
        // 获取所有内容
        loadGridData(alljsonString, 0, 100, 0, false);
    }

    /**
     * Reads the long "content_id" from the "activity_bundle_extra" bundle. If that bundle is
     * absent, contentId keeps its default of 0.
     */
    private void getBundle() {
        Bundle bundleExtra = getIntent().getBundleExtra("activity_bundle_extra");
        if (bundleExtra != null) {
            // The cast to int keeps only the low 32 bits of the long.
            contentId = (int) bundleExtra.getLong("content_id");
        }
    }

    /**
     * When an incoming RegisterResultEvent carries exactly the literal response below, focus moves
     * to the six key. Any other response is ignored.
     */
    public void onEventMainThread(RegisterResultEvent event) {
        if (event.getResponse().equals("回到键盘")) {
            bt_six.requestFocus();
        }
    }

    /**
     * Finds each keypad and pop-up button and routes its clicks to onClick. The pop-up buttons
     * top, center, left, right and bottom are reused for every digit key.
     */
    private void initKeyBoard() {
        keyboardLayout = (LinearLayout) findViewById(R.id.left_keyboard);
        keyWordLayout = (RelativeLayout) findViewById(R.id.left_alert_keyword);
        bt_one = (Button) findViewById(R.id.bt_one);
        bt_one.setOnClickListener(this);
        bt_two = (Button) findViewById(R.id.bt_two);
        bt_two.setOnClickListener(this);
        bt_three = (Button) findViewById(R.id.bt_three);
        bt_three.setOnClickListener(this);
        bt_four = (Button) findViewById(R.id.bt_four);
        bt_four.setOnClickListener(this);
        bt_five = (Button) findViewById(R.id.bt_five);
        bt_five.setOnClickListener(this);
        bt_six = (Button) findViewById(R.id.bt_six);
        bt_six.setOnClickListener(this);
        bt_seven = (Button) findViewById(R.id.bt_seven);
        bt_seven.setOnClickListener(this);
        bt_eight = (Button) findViewById(R.id.bt_eight);
        bt_eight.setOnClickListener(this);
        bt_nine = (Button) findViewById(R.id.bt_nine);
        bt_nine.setOnClickListener(this);
        bt_clear = (Button) findViewById(R.id.bt_clear);
        bt_clear.setOnClickListener(this);
        bt_back = (Button) findViewById(R.id.bt_back);
        bt_back.setOnClickListener(this);
        bt_top = (Button) findViewById(R.id.bt_top);
        bt_top.setOnClickListener(this);
        bt_left = (Button) findViewById(R.id.bt_left);
        bt_left.setOnClickListener(this);
        bt_right = (Button) findViewById(R.id.bt_right);
        bt_right.setOnClickListener(this);
        bt_bottom = (Button) findViewById(R.id.bt_bottom);
        bt_bottom.setOnClickListener(this);
        bt_center = (Button) findViewById(R.id.bt_center);
        bt_center.setOnClickListener(this);

        // The five key gets initial focus, so a D-pad user starts in the middle of the pad.
        bt_five.requestFocus();
    }

    private void initView() {
        initBackGround();
        focusView = (CFocusView) findViewById(R.id.focusview);
        // The starting frame of the focus highlight, given in HDPI pixels and scaled by
        // DisplayUtils to the current screen. It stays hidden until one of the grids gains focus.
        focusView.setNew(new Rect(DisplayUtils.getPxAdaptValueBaseOnHDpi(842),
                DisplayUtils.getPxAdaptValueBaseOnHDpi(195), DisplayUtils.getPxAdaptValueBaseOnHDpi(1050),
                DisplayUtils.getPxAdaptValueBaseOnHDpi(460)), true);
        focusView.setVisibility(View.INVISIBLE);
        pb_search = (CProgressBar) findViewById(R.id.pb_search);
        tv_search_on_result = (LinearLayout) findViewById(R.id.tv_search_on_result);
        tv_all_search_hint = (TextView) findViewById(R.id.tv_all_search_hint);
        ll_searchresult_hint = (RelativeLayout) findViewById(R.id.ll_searchresult_hint);
        tv_search_result_num = (TextView) findViewById(R.id.tv_result_num);
        tv_searchkey_show = (TextView) findViewById(R.id.tv_searchkey_show);
        iv_search = (ImageView) findViewById(R.id.iv_search);
        pb_search = (CProgressBar) findViewById(R.id.pb_search);
        gv_all_search_line = (TextView) findViewById(R.id.gv_all_search_line);
    }

    /**
     * Fills the pop-up from keyTexts in the fixed order top, center, left, right, bottom, then
     * swaps the keypad for the pop-up and focuses the center. For example, the two key passes
     * {"2","B","A","C"} with count 4: top shows 2, center shows B, left shows A, right shows C,
     * and bottom is hidden. keyTexts must hold at least numCount entries, and any count other than
     * 2 or 4 reads five entries.
     */
    private void changeAlertKeyText(int numCount, String[] keyTexts) {
        tag = 2;
        // With two choices only top and center remain. Pointing the center's next-right focus at
        // itself stops a RIGHT press from moving focus onto a hidden button.
        if (numCount == 2) {
            bt_bottom.setVisibility(View.INVISIBLE);
            bt_left.setVisibility(View.INVISIBLE);
            bt_right.setVisibility(View.INVISIBLE);
            bt_top.setText(keyTexts[0]);
            bt_center.setText(keyTexts[1]);
            bt_center.setNextFocusRightId(R.id.bt_center);
            topString = keyTexts[0];
            centerString = keyTexts[1];
        } else if (numCount == 4) {
            bt_bottom.setVisibility(View.INVISIBLE);
            bt_left.setVisibility(View.VISIBLE);
            bt_right.setVisibility(View.VISIBLE);
            bt_center.setNextFocusRightId(R.id.bt_right);
            bt_top.setText(keyTexts[0]);
            bt_center.setText(keyTexts[1]);
            bt_left.setText(keyTexts[2]);
            bt_right.setText(keyTexts[3]);
            topString = keyTexts[0];
            centerString = keyTexts[1];
            leftString = keyTexts[2];
            rightString = keyTexts[3];
        } else {
            bt_bottom.setVisibility(View.VISIBLE);
            bt_left.setVisibility(View.VISIBLE);
            bt_right.setVisibility(View.VISIBLE);
            bt_center.setNextFocusRightId(R.id.bt_right);
            bt_top.setText(keyTexts[0]);
            bt_center.setText(keyTexts[1]);
            bt_left.setText(keyTexts[2]);
            bt_right.setText(keyTexts[3]);
            bt_bottom.setText(keyTexts[4]);
            topString = keyTexts[0];
            centerString = keyTexts[1];
            leftString = keyTexts[2];
            rightString = keyTexts[3];
            bottomString = keyTexts[4];
        }
        // The pop-up is made visible before bt_center requests focus, and the keypad is hidden
        // only afterwards.
        keyWordLayout.setVisibility(View.VISIBLE);
        bt_center.requestFocus();
        keyboardLayout.setVisibility(View.INVISIBLE);

    }

    /**
     * Closes the pop-up, shows the keypad again and gives focus back to the digit key recorded in
     * selectedkey. Both the BACK key and every choice made in the pop-up call it.
     */
    private void dismissKeyWordLayout() {
        tag = 1;
        keyboardLayout.setVisibility(View.VISIBLE);
        keyWordLayout.setVisibility(View.GONE);
        isShowKey = false;
        switch (selectedkey) {
        case 1:
            bt_one.requestFocus();
            break;
        case 2:
            bt_two.requestFocus();
            break;
        case 3:
            bt_three.requestFocus();
            break;
        case 4:
            bt_four.requestFocus();
            break;
        case 5:
            bt_five.requestFocus();
            break;
        case 6:
            bt_six.requestFocus();
            break;
        case 7:
            bt_seven.requestFocus();
            break;
        case 8:
            bt_eight.requestFocus();
            break;
        case 9:
            bt_nine.requestFocus();
            break;
        default:
            break;
        }
    }

    /**
     * Refreshes the grid for the current searchKey. A non-empty key requests the first 30 matches
     * with flag 1, and an empty key requests the first 100 of all content with flag 0. The request
     * is asynchronous: this method only sets the hint views, and mHandler shows the right grid
     * when the reply arrives.
     */
    private void changeResulutLayout() {
        if (!searchKey.isEmpty()) {
            iv_search.setBackgroundResource(R.drawable.search_zoom1_c);
            SearchKeyBean keyBean = new SearchKeyBean();
            // Limits the keyword sent to the server to 64 characters, the same limit the append
            // guards in onClick keep.
            if (searchKey.length() > 64) {
                searchKey = searchKey.substring(0, 64);
            }
            keyBean.setKeyWord(searchKey);
            keyBean.setSubjectId(0);
            keyBean.setType(0);
            // Kept in keyJson so the paging callback can request further pages of this same query.
            keyJson = JSON.toJSONString(keyBean);
            // 获取搜索内容
            pb_search.setVisibility(View.VISIBLE);
            loadGridData(keyJson, 0, 30, 1, false);
            pb_search.setVisibility(View.GONE);
            // The all-content grid is hidden at once. If the search then finds nothing, NoResoult
            // shows it again.
            gv_all_search.setVisibility(View.GONE);
            tv_all_search_hint.setVisibility(View.GONE);
            ll_searchresult_hint.setVisibility(View.VISIBLE);
            tv_search_on_result.setVisibility(View.GONE);
            gv_all_search_line.setVisibility(View.GONE);
        } else {
            iv_search.setBackgroundResource(R.drawable.search_zoom_c);
            gv_all_search_line.setVisibility(View.GONE);
            tv_search_on_result.setVisibility(View.GONE);
            ll_searchresult_hint.setVisibility(View.GONE);
            tv_all_search_hint.setVisibility(View.VISIBLE);
            // 获取所有内容
            loadGridData(alljsonString, 0, 100, 0, false);
        }
    }

    /**
     * A digit key opens its pop-up. The pop-up keys append their text, and clear and back edit the
     * query; every edit that changes searchKey then calls changeResulutLayout to reload the grid.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.bt_one:
            // The one key offers just "1" on top and "0" in the center, so it uses the two-choice
            // layout.
            String[] onekeyStrings = new String[] { "1", "0" };
            changeAlertKeyText(2, onekeyStrings);
            selectedkey = 1;
            isShowKey = true;
            break;
        case R.id.bt_two:
            String[] twoKeyStrings = new String[] { "2", "B", "A", "C" };
            changeAlertKeyText(4, twoKeyStrings);
            selectedkey = 2;
            isShowKey = true;
            break;
        case R.id.bt_three:
            String[] threeKeyStrings = new String[] { "3", "E", "D", "F" };
            changeAlertKeyText(4, threeKeyStrings);
            selectedkey = 3;
            isShowKey = true;
            break;
        case R.id.bt_four:
            String[] fourkeyStrings = new String[] { "4", "H", "G", "I" };
            changeAlertKeyText(4, fourkeyStrings);
            selectedkey = 4;
            isShowKey = true;
            break;
        case R.id.bt_five:
            String[] fivekeyStrings = new String[] { "5", "K", "J", "L" };
            changeAlertKeyText(4, fivekeyStrings);
            selectedkey = 5;
            isShowKey = true;
            break;
        case R.id.bt_six:
            String[] sixkeyStrings = new String[] { "6", "N", "M", "O" };
            changeAlertKeyText(4, sixkeyStrings);
            selectedkey = 6;
            isShowKey = true;
            break;
        case R.id.bt_seven:
            // The seven and nine keys carry four letters each plus the digit, so they need the
            // five-choice layout with bottom shown.
            String[] sevenkeyStrings = new String[] { "7", "Q", "P", "R", "S" };
            changeAlertKeyText(5, sevenkeyStrings);
            selectedkey = 7;
            isShowKey = true;
            break;
        case R.id.bt_eight:
            String[] eightkeyStrings = new String[] { "8", "U", "T", "V" };
            changeAlertKeyText(4, eightkeyStrings);
            selectedkey = 8;
            isShowKey = true;
            break;
        case R.id.bt_nine:
            String[] ninekeyStrings = new String[] { "9", "X", "W", "Y", "Z" };
            changeAlertKeyText(5, ninekeyStrings);
            selectedkey = 9;
            isShowKey = true;
            break;
        // Clearing does nothing when the query is already empty, so no reload is sent.
        case R.id.bt_clear:
            if (!searchKey.isEmpty()) {
                searchKey = "";
                tv_searchkey_show.setText(searchKey);
                changeResulutLayout();
            }
            break;
        // Removes the last character. The trailing "_" cursor is shown only while text remains,
        // and the grid is reloaded for the shorter query, or for all content once the query is
        // empty.
        case R.id.bt_back:
            if (!searchKey.isEmpty()) {
                if (!searchKey.isEmpty()) {
                    searchKey = searchKey.substring(0, searchKey.length() - 1);
                    if (searchKey.isEmpty()) {
                        tv_searchkey_show.setText(searchKey);
                    } else {
                        tv_searchkey_show.setText(searchKey + "_");
                    }

                } else {
                    tv_searchkey_show.setText(searchKey);
                }
                changeResulutLayout();
            }
            break;
        case R.id.bt_center:
            // Appends only while the query is shorter than 64, so one more character gives at most
            // 64. A full query ignores the press and leaves the pop-up open.
            if (searchKey.length() < 64) {
                searchKey = searchKey + centerString;
                Lg.i("Searchkey-clh", "" + searchKey.length());
                // The "_" is a display-only cursor and is never part of searchKey.
                tv_searchkey_show.setText(searchKey + "_");
                dismissKeyWordLayout();
                changeResulutLayout();
            }

            break;
        case R.id.bt_top:
            if (searchKey.length() < 64) {
                searchKey = searchKey + topString;
                tv_searchkey_show.setText(searchKey + "_");
                dismissKeyWordLayout();
                changeResulutLayout();
            }
            break;
        case R.id.bt_left:
            if (searchKey.length() < 64) {
                searchKey = searchKey + leftString;
                Lg.i("Searchkey-clh", "" + searchKey.length());
                tv_searchkey_show.setText(searchKey + "_");
                dismissKeyWordLayout();
                changeResulutLayout();
            }
            break;
        case R.id.bt_right:
            if (searchKey.length() < 64) {
                searchKey = searchKey + rightString;
                Lg.i("Searchkey-clh", "" + searchKey.length());
                tv_searchkey_show.setText(searchKey + "_");
                dismissKeyWordLayout();
                changeResulutLayout();
            }
            break;
        case R.id.bt_bottom:
            if (searchKey.length() < 64) {
                searchKey = searchKey + bottomString;
                Lg.i("Searchkey-clh", "" + searchKey.length());
                tv_searchkey_show.setText(searchKey + "_");
                dismissKeyWordLayout();
                changeResulutLayout();
            }
            break;
        default:
            break;
        }
    }

    /**
     * Created as the activity is built, so it delivers on that thread's looper. The network
     * callbacks post here, and all view changes happen in these cases.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
            case LOAD_SEARCH_DATA_FAIL:
                pb_search.setVisibility(View.GONE);
                NoResoult();
                break;
            case LOAD_SEARCHBEANS_MORE:
                pb_search.setVisibility(View.GONE);
                // An extra page was appended to resoultBeans. The count is updated and the
                // existing adapter is notified, without setting a new adapter.
                tv_search_result_num.setText("" + resoultBeans.size());
                if (resoultAdapter != null) {
                    resoultAdapter.notifyDataSetChanged();
                }
                break;
            case LOAD_SEARCHBEANS_COMPELETED:
                pb_search.setVisibility(View.GONE);
                // A first page with items binds the results to gv_result and hides the all-content
                // grid. An empty or missing list goes to NoResoult instead.
                if (resoultBeans != null && resoultBeans.size() > 0) {
                    setResoultData();
                    tv_search_result_num.setText("" + resoultBeans.size());

                    if (gv_all_search != null) {
                        gv_all_search.setVisibility(View.GONE);
                    }

                    if (gv_result != null) {
                        if (gv_result.getVisibility() == View.GONE) {
                            gv_result.setVisibility(View.VISIBLE);
                        }
                    }

                } else {
                    // Makes sure the list is non-null, so the count update below does not
                    // dereference null.
                    if (resoultBeans == null) {
                        resoultBeans = new ArrayList<>();
                    }
                    NoResoult();
                }
                pb_search.setVisibility(View.GONE);
                // This line runs in both branches. resoultBeans is set by the reply handler or by
                // the no-result branch above.
                tv_search_result_num.setText("" + resoultBeans.size());
                if (resoultAdapter != null) {
                    resoultAdapter.notifyDataSetChanged();
                }
                break;
            // 获取所有内容完成
            case LOAD_ALLBEANS_COMPELETED:
                // A new adapter is built for every all-content reply. An error reply also lands
                // here, and it shows whatever all_searchBeans already holds, or an empty grid.
                setAllSearchData();
                pb_search.setVisibility(View.GONE);
                if (gv_result != null) {
                    gv_result.setVisibility(View.GONE);
                }
                if (gv_all_search != null) {
                    gv_all_search.setVisibility(View.VISIBLE);
                }
                break;
            // Sent 200 ms after NoResoult, so the all-content grid reappears under the no-result
            // hint once it has scrolled to the top.
            case INVISIBLE_GRIDVIEW:
                gv_all_search.setVisibility(View.VISIBLE);
                break;
            case SEARCH_INDEX_SUCCESS:

                break;
            default:
                break;
            }
        }
    };

    /**
     * Requests loadNum items starting at startIndex through the "getSearchList" call. flag 0 fills
     * all_searchBeans, and flag 1 fills resoultBeans, appending when isloadMore is true. Both
     * callbacks turn the outcome into one mHandler message, so list changes reach the grids only
     * through the handler.
     */
    private void loadGridData(String keyJsonString, final int startIndex, int loadNum, final int flag,
            final boolean isloadMore) {
        HttpRequest.getInstance().excute("getSearchList", App.epgUrl, startIndex, loadNum, keyJsonString,
                new HttpResponseListener() {

                    @Override
                    public void onSuccess(String response) {
                        Lg.i("SEARCHPAGERATC", "flag:" + flag + "response:" + response);
                        // A null response sends no message, so the grid keeps its previous state.
                        if (response != null) {
                            if (flag == 0) {
                                SearchResultBean resultBean = JSON.parseObject(response, SearchResultBean.class);
                                if (resultBean != null) {
                                    List<ProgrameItemBean> searchList = resultBean.getSearchList();
                                    // Each all-content reply replaces the list, and a reply with
                                    // no searchList leaves it empty.
                                    all_searchBeans = new ArrayList<>();
                                    if (searchList != null) {
                                        all_searchBeans.addAll(searchList);
                                    }
                                }
                            } else if (flag == 1) {
                                SearchResultBean resultBean = JSON.parseObject(response, SearchResultBean.class);
                                if (resultBean != null) {
                                    List<ProgrameItemBean> searchList = resultBean.getSearchList();
                                    // The first page of a search starts a fresh list. Later pages
                                    // add to it, so a 30-item first page followed by a 20-item
                                    // page gives 50 entries. If the reply does not parse,
                                    // resoultBeans is left as it was.
                                    if (!isloadMore) {
                                        resoultBeans = new ArrayList<>();
                                    }

                                    if (searchList != null && searchList.size() > 0) {
                                        resoultBeans.addAll(searchList);
                                    }
                                }
                            }
                            // A flag other than 0 or 1 would send the message with what at 0,
                            // which the handler treats as LOAD_ALLBEANS_COMPELETED.
                            Message message = mHandler.obtainMessage();
                            if (flag == 0) {
                                message.what = LOAD_ALLBEANS_COMPELETED;
                            } else if (flag == 1) {
                                if (isloadMore) {
                                    message.what = LOAD_SEARCHBEANS_MORE;
                                } else {
                                    message.what = LOAD_SEARCHBEANS_COMPELETED;
                                }
                            }
                            message.sendToTarget();
                        }
                    }

                    @Override
                    public void onError(String error) {
                        Lg.i("SEARCHPAGERATC", "error:" + error);
                        Message message = mHandler.obtainMessage();
                        if (flag == 0) {
                            message.what = LOAD_ALLBEANS_COMPELETED;
                        } else if (flag == 1) {
                            message.what = LOAD_SEARCH_DATA_FAIL;
                        }
                        message.sendToTarget();
                    }
                });
    }

    /**
     * Binds all_searchBeans to gv_all_search through a fresh adapter. A null list becomes empty
     * first, so the grid always gets a list.
     */
    private void setAllSearchData() {
        if (all_searchBeans == null) {
            all_searchBeans = new ArrayList<>();
        }
        all_searchAdapter = new SearchResoultAdapter(CSearchPagerAct.this, 1);
        all_searchAdapter.setData(all_searchBeans);

        gv_all_search.setAdapter(all_searchAdapter);
    }

    /**
     * The focus listener highlights the selected cell when the grid gains focus and undoes it when
     * focus leaves. The selection listener moves the highlight from the old cell to the new one,
     * and a click opens the item.
     */
    private void initAllSearch() {
        gv_all_search = (GridView) findViewById(R.id.gv_all_search);
        gv_all_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    focusView.setVisibility(View.VISIBLE);
                    // getSelectedView can be null, for example for an empty grid, and then nothing
                    // is enlarged and allSelectItem keeps its old value.
                    View selectedView = gv_all_search.getSelectedView();
                    if (selectedView != null) {
                        SearchResoultAdapter.ViewHodler holder = (SearchResoultAdapter.ViewHodler) selectedView
                                .getTag();
                        if (holder != null) {
                            focusView.setFocusView(holder.layout);
                            AnimUtils.startEnlargeScaleAnimation(holder.layout);
                            AnimUtils.startEnlargeScaleAnimation(holder.tv_name);
                            holder.tv_name.setTextColor(getResources().getColor(R.color.setting_fankui_color6));
                            holder.tv_name.alwaysRun = true;
                            holder.tv_name.setMarquee(true);
                            Utils.startMarquee(holder.tv_name);
                        }
                        // Recorded even when the cell has no holder, so the focus-loss branch can
                        // find it.
                        allSelectItem = selectedView;
                    }
                } else {
                    focusView.setVisibility(View.INVISIBLE);
                    if (allSelectItem != null) {
                        SearchResoultAdapter.ViewHodler holder2 = (SearchResoultAdapter.ViewHodler) allSelectItem.getTag();
                        if (holder2 != null) {
                            AnimUtils.startNarrowScaleAnimation(holder2.layout);
                            AnimUtils.startNarrowScaleAnimation(holder2.tv_name);
                            holder2.tv_name.setTextColor(getResources().getColor(R.color.setting_fankui_color10));
                            holder2.tv_name.alwaysRun = false;
                            holder2.tv_name.setMarquee(false);
                            Utils.stopMarquee(holder2.tv_name);
                        }
                    }
                }
            }
        });
        gv_all_search.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (view != null) {
                    // The old cell is shrunk first, so only one cell stays enlarged. allSelectItem
                    // changes only when the new view carries a holder.
                    if (allSelectItem != null) {
                        SearchResoultAdapter.ViewHodler holder2 = (SearchResoultAdapter.ViewHodler) allSelectItem.getTag();
                        if (holder2 != null) {
                            AnimUtils.startNarrowScaleAnimation(holder2.layout);
                            AnimUtils.startNarrowScaleAnimation(holder2.tv_name);
                            holder2.tv_name.setTextColor(getResources().getColor(R.color.setting_fankui_color10));
                            holder2.tv_name.alwaysRun = false;
                            holder2.tv_name.setMarquee(false);
                            Utils.stopMarquee(holder2.tv_name);
                        }
                    }
                    SearchResoultAdapter.ViewHodler holder = (SearchResoultAdapter.ViewHodler) view.getTag();
                    if (holder != null) {
                        focusView.setFocusView(holder.layout);
                        AnimUtils.startEnlargeScaleAnimation(holder.layout);
                        AnimUtils.startEnlargeScaleAnimation(holder.tv_name);
                        holder.tv_name.setTextColor(getResources().getColor(R.color.setting_fankui_color6));
                        holder.tv_name.alwaysRun = true;
                        holder.tv_name.setMarquee(true);
                        Utils.startMarquee(holder.tv_name);
                        allSelectItem = view;
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        gv_all_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position indexes all_searchBeans, the list bound to this grid. The
                // item's vid and video type are put into the bundle for the activity named by its
                // action.
                ProgrameItemBean itemBean = all_searchBeans.get(position);
                Bundle b = new Bundle();
                b.putLong("content_id", itemBean.getVid());
                b.putString("content_type", itemBean.getVideoType());
                startActivity(itemBean.getAction(), b);
            }
        });
    }

    /**
     * Reuses the single adapter created in initSearchResoult and binds it to gv_result again with
     * the current results.
     */
    private void setResoultData() {
        if (resoultBeans == null) {
            resoultBeans = new ArrayList<>();
        }
        resoultAdapter.setData(resoultBeans);
        gv_result.setAdapter(resoultAdapter);
    }

    /**
     * Sets up the result grid like the all-content grid, except that the title colour is left
     * unchanged. The scroll listener lets AutoLoadListener ask for further pages through callBack.
     */
    private void initSearchResoult() {
        gv_result = (GridView) findViewById(R.id.gv_result);
        resoultAdapter = new SearchResoultAdapter(CSearchPagerAct.this, 1);
        AutoLoadListener loadListener = new AutoLoadListener(callBack);
        gv_result.setOnScrollListener(loadListener);
        gv_result.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    focusView.setVisibility(View.VISIBLE);
                    View selectedView = gv_result.getSelectedView();
                    if (selectedView != null) {
                        SearchResoultAdapter.ViewHodler holder = (SearchResoultAdapter.ViewHodler) selectedView
                                .getTag();
                        if (holder != null) {
                            focusView.setFocusView(holder.layout);
                            AnimUtils.startEnlargeScaleAnimation(holder.layout);
                            AnimUtils.startEnlargeScaleAnimation(holder.tv_name);
                            holder.tv_name.alwaysRun = true;
                            holder.tv_name.setMarquee(true);
                            Utils.startMarquee(holder.tv_name);
                        }
                        resoultSelectItem = selectedView;
                    }
                } else {
                    focusView.setVisibility(View.INVISIBLE);
                    if (resoultSelectItem != null) {
                        SearchResoultAdapter.ViewHodler holder2 = (SearchResoultAdapter.ViewHodler) resoultSelectItem.getTag();
                        if (holder2 != null) {
                            AnimUtils.startNarrowScaleAnimation(holder2.layout);
                            AnimUtils.startNarrowScaleAnimation(holder2.tv_name);
                            holder2.tv_name.alwaysRun = false;
                            holder2.tv_name.setMarquee(false);
                            Utils.stopMarquee(holder2.tv_name);
                        }
                    }
                }
            }
        });
        // Unlike the all-content grid, this enlarges the new cell before shrinking the one in
        // resoultSelectItem, and it records every non-null view, holder or not.
        gv_result.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (view != null) {
                    SearchResoultAdapter.ViewHodler holder = (SearchResoultAdapter.ViewHodler) view.getTag();
                    if (holder != null) {
                        focusView.setFocusView(holder.layout);
                        AnimUtils.startEnlargeScaleAnimation(holder.layout);
                        AnimUtils.startEnlargeScaleAnimation(holder.tv_name);
                        holder.tv_name.alwaysRun = true;
                        holder.tv_name.setMarquee(true);
                        Utils.startMarquee(holder.tv_name);
                    }

                    if (resoultSelectItem != null) {
                        SearchResoultAdapter.ViewHodler holder2 = (SearchResoultAdapter.ViewHodler) resoultSelectItem.getTag();
                        if (holder2 != null) {
                            AnimUtils.startNarrowScaleAnimation(holder2.layout);
                            AnimUtils.startNarrowScaleAnimation(holder2.tv_name);
                            holder2.tv_name.alwaysRun = false;
                            holder2.tv_name.setMarquee(false);
                            Utils.stopMarquee(holder2.tv_name);
                        }
                    }
                    resoultSelectItem = view;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        gv_result.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes resoultBeans, which stays in step with the adapter because
                // both use the same list.
                ProgrameItemBean itemBean = resoultBeans.get(position);
                Bundle b = new Bundle();
                b.putLong("content_id", itemBean.getVid());
                b.putString("content_type", itemBean.getVideoType());
                startActivity(itemBean.getAction(), b);
            }
        });
    }

    /**
     * When AutoLoadListener calls execute, the next 20 results of the current query are requested,
     * starting at the number already loaded. For example, after 30 results the request starts at
     * index 30. resoultBeans must be non-null here, because its size is the start index.
     */
    private AutoLoadListener.AutoLoadCallBack callBack = new AutoLoadListener.AutoLoadCallBack() {

        @Override
        public void execute(String url) {
            pb_search.setVisibility(View.VISIBLE);
            loadGridData(keyJson, resoultBeans.size(), 20, 1, true);
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean v = false;
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            // With the pop-up open, BACK only closes it and consumes the key. Otherwise BACK and
            // every other key get the default handling.
            if (isShowKey) {
                dismissKeyWordLayout();
                v = true;
            } else {
                v = super.onKeyDown(keyCode, event);
            }
            break;

        default:
            v = super.onKeyDown(keyCode, event);
            break;
        }
        return v;
    }

    /**
     * Shows the no-result line and hint and hides the result grid and the result count hint. It
     * then scrolls the all-content grid to the top on its next layout pass and re-shows it 200 ms
     * later through INVISIBLE_GRIDVIEW.
     */
    private void NoResoult() {
        gv_all_search_line.setVisibility(View.VISIBLE);
        tv_search_on_result.setVisibility(View.VISIBLE);
        ll_searchresult_hint.setVisibility(View.GONE);
        if (gv_result != null) {
            gv_result.setVisibility(View.GONE);
        }
        tv_all_search_hint.setVisibility(View.VISIBLE);
        // Posting the scroll runs it after pending view updates, so the grid scrolls once it has
        // been laid out.
        gv_all_search.post(new Runnable() {
            
            @Override
            public void run() {
                gv_all_search.smoothScrollToPosition(0);
            }
        });
        mHandler.sendEmptyMessageDelayed(INVISIBLE_GRIDVIEW, 200);
    }
}
