/*
 * Shows a two-pane TV browsing screen: a column list on the left, fetched from the EPG server for
 * the content id passed in, and a grid of programmes on the right for the chosen column or for a
 * filter built in a dialog. The flow runs from onCreate to loadMenuData, then through a handler
 * message to initMenuList, which loads the first page of the first column. Column changes and
 * filter events go through updateGreid, which waits 500 ms before changeMenuData picks
 * loadProgrameData or loadProgrameData2. Network replies never touch views directly; they post
 * handler messages. The fields menuFlag, isSlect, hasLoadAll and programeItemBeans are shared by
 * all of these paths and decide whether a reply is kept.
 */
package cn.evvidor.ott.ui.categoryList;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.evvidor.ott.App;
import cn.evvidor.ott.bean.Action;
import cn.evvidor.ott.bean.AppType;
import cn.evvidor.ott.bean.ProgrameBean;
import cn.evvidor.ott.bean.ProgrameItemBean;
import cn.evvidor.ott.bean.ProgrameMenuBean;
import cn.evvidor.ott.bean.ProgrameMenuItemBean;
import cn.evvidor.ott.bean.ProgrameMenuSlectBean;
import cn.evvidor.ott.jni.HttpResponseListener;
import cn.evvidor.ott.lib.HttpRequest;
import cn.evvidor.ott.lib.UmengHelper;
import cn.evvidor.ott.ui.base.BaseActivity;
import cn.evvidor.ott.ui.widgets.CFocusView;
import cn.evvidor.ott.utils.AnimUtils;
import cn.evvidor.ott.utils.DisplayUtils;
import cn.evvidor.ott.utils.Lg;
import cn.evvidor.ott.utils.Utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProgrameAct extends BaseActivity {

    private static final String TAG = "ProgrameAct";
    /**
     * Codes read by handler. isFirst picks between LOAD_PROGRAMDATA_SUCCESS and
     * MORE_PROGRAMDATA_SUCCESS, and the handler also acts on a bare code 1000 sent when the grid
     * loses focus.
     */
    protected static final int LOAD_MENUDATA_SUCCESS = 0;
    private GridView gView;
    private CFocusView focusView;
    protected static final int LOAD_PROGRAMDATA_SUCCESS = 1;
    protected static final int MORE_PROGRAMDATA_SUCCESS = 2;
    protected static final int LOAD_PROGRAMDATA_SUCCESS_AGAIN = 3;
    protected static final int LOAD_SLECT_MENUDATA_SUCCESS = 4;
    private ProGridAdapter adapter;
    private List<ProgrameMenuItemBean> programMenuItemBeams;
    /**
     * Rows shown in the grid. The list is created once in onCreate and given to the adapter in
     * initGridView; after that it is only cleared and appended to, never reassigned, and views are
     * refreshed through the adapter's notify calls.
     */
    private List<ProgrameItemBean> programeItemBeans;
    private TextView tv_noresult;
    private TextView tv_pageindex;
    private TextView tv_pagenum;
    private ProgressBar pBar;
    /**
     * Grid cell that currently carries the enlarged, marquee-running highlight, so it can be
     * un-highlighted when the selection moves or the grid loses focus.
     */
    private View selectedProItem;
    /**
     * Total programme count from the first-page reply, shown as the "/ N" denominator next to the
     * 1-based selected index.
     */
    private int totalNum;
    /**
     * Comes from the launching bundle. It is sent with the column request and passed on to the
     * search page and the filter dialog.
     */
    private int contentId;
    private GridView lv_menu;
    private MenuListAdapter menuListAdapter;
    private ProgrameMenuBean menuBean;
    /**
     * Column row view that was last selected, kept so its background can be switched between the
     * focused and the "current column" look.
     */
    private View menuSelectedView;
    private ImageView iv_down;
    private ImageView tv_filter_line;
    private TextView tv_filter;
    private TextView tv_filter_show;
    private TextView page_title;
    private Button bt_search;
    private Button bt_select;
    private FilterDialogFather dialog;
    /**
     * Filter options keyed by filter name, handed to the dialog together with slectName.
     */
    private HashMap<String, List<ProgrameMenuSlectBean>> items;
    /**
     * 用来判断栏目的索引位置
     */
    private int menuPosition = -1;
    /**
     * 用来判断当前页面节目的索引
     */
    private int programeIndex = -1;
    /**
     * Token naming the current query. Each new query stamps it with the current time; requests
     * carry the value they were started with, and replies that no longer match it are dropped as
     * belonging to an older column or filter.
     */
    private long menuFlag = -1;

    /**
     * Starts true, so the scroll callback does nothing until a reply returns a full page. Every
     * reply sets it true first and sets it false again only when the page was full.
     */
    private boolean hasLoadAll = true;
    /**
     * Keys in the filter-condition reply whose values name the filter groups; the names found are
     * stored at the same index in slectName.
     */
    private String[] slectMenu = new String[] { "menu1", "menu2", "menu3" };
    private String[] slectName = new String[] { "", "", "" };
    /**
     * True while the grid shows filter results rather than a column. It picks the loader in the
     * scroll callback and in changeMenuData, and it changes how bt_select and left-key navigation
     * behave.
     */
    private boolean isSlect = false;
    /**
     * Filter query JSON read from the dialog's jsonMap and sent to getFilterResultList.
     */
    private String slectJson = "";
    private String psubjectid = "";
    private View left;
    private View right;
    private View loadingView;
    private String pagetitle;
    /**
     * 加载状态: 1 表示栏目已加载, 2 表示筛选条件已加载
     */
    private int tag = 0;

    /**
     * Called by the grid's AutoLoadListener to fetch the next page. It reuses the current
     * menuFlag, so a page asked for after a column switch belongs to the new query.
     */
    private AutoLoadListener.AutoLoadCallBack callBack = new AutoLoadListener.AutoLoadCallBack() {
        @Override
        public void execute(String url) {
            // Stops paging once a reply came back short or a request is already in flight, since
            // each reply sets hasLoadAll true before deciding.
            if (hasLoadAll)
                return;
            if (!isSlect) {
            	if(menuPosition < 0) menuPosition = 0;
                // The start index is the number of rows already held. For example, with 40 rows
                // loaded this asks for rows 40 to 59; isFirst 0 makes the reply append to the
                // list.
                loadProgrameData(programMenuItemBeams.get(menuPosition).getID(), programeItemBeans.size(), 20, 0,
                        menuFlag);
            } else {
                // In filter mode the same paging is done against the filter query instead of the
                // column id.
                loadProgrameData2(slectJson, programeItemBeans.size(), 20, 0, menuFlag);
            }
        }
    };
    int lastMenuid = -1;
    int lastStartIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_programe_list);

        // The order matters: contentId must be read before loadMenuData uses it, and the list must
        // exist before initGridView gives it to the adapter.
        getBundle();

        initOtherView();

        programeItemBeans = new ArrayList<ProgrameItemBean>();
        initGridView();

        loadMenuData();

        initFilterDialog();
    }

    private void getBundle() {
        Bundle bundle = getIntent().getBundleExtra("activity_bundle_extra");
        if (bundle != null) {
            // The id arrives as a long and is narrowed to int, which is what the request and the
            // search bundle use here.
            contentId = (int) bundle.getLong("content_id");
        }
    }    

    @SuppressLint("NewApi")
	private void initOtherView() {
    	initBackGround();
    	
    	// The display metrics are only logged; nothing else reads them.
    	DisplayMetrics metrics = new DisplayMetrics();  
        getWindowManager().getDefaultDisplay().getMetrics(metrics);  
        Lg.i("getWindowManager", "metrics:" + metrics.toString());
        
        focusView = (CFocusView) findViewById(R.id.cfocusview);
        if(App.appType == AppType.chan) {
        	focusView.setImage(R.drawable.imagefocus_chan);
        } else {
        	focusView.setImage(R.drawable.imagefocus);
        }

        left = findViewById(R.id.ll_menu);
        right = findViewById(R.id.list_layout);
        loadingView = findViewById(R.id.loading);
        // The loading view holds focus while both panes stay invisible. loadProgrameData hides it
        // and reveals the panes once a programme reply has been parsed.
        loadingView.requestFocus();
        
        left.setVisibility(View.INVISIBLE);
        right.setVisibility(View.INVISIBLE);
        
        iv_down = (ImageView) findViewById(R.id.iv_down);
        tv_filter_line = (ImageView) findViewById(R.id.tv_filter_line);
        tv_filter = (TextView) findViewById(R.id.tv_filter);
        tv_filter_show = (TextView) findViewById(R.id.tv_filter_show);
        if(App.appType == AppType.chan) {
        	tv_filter_line.setBackgroundResource(R.drawable.chan_rectangle_list);
        	 // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the size is the pixel value scaled by
        	 // DisplayUtils.
        	 tv_filter.setTextSize(0, DisplayUtils.getPxAdaptValueBaseOnHDpi(36));
             tv_filter_show.setTextSize(0, DisplayUtils.getPxAdaptValueBaseOnHDpi(36));
             tv_filter_show.setTextColor(getResources().getColor(R.color.setting_fankui_color6));
        }
        tv_pagenum = (TextView) findViewById(R.id.tv_pagenum);
        tv_pageindex = (TextView) findViewById(R.id.tv_pageindex);
        tv_noresult = (TextView) findViewById(R.id.tv_noresult);
        pBar = (ProgressBar) findViewById(R.id.pb_pro);
        page_title = (TextView) findViewById(R.id.page_title);
        bt_search = (Button) findViewById(R.id.bt_search);

        bt_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle b = new Bundle();
                b.putLong("content_id", contentId);
                // Opens the search page scoped to this screen's content id.
                startActivity(Action.getActionName(Action.OPEN_SEARCH_LIST_PAGE), b);
            }
        });
        bt_select = (Button) findViewById(R.id.bt_select);
        bt_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        
        if(App.appType == AppType.chan) {
        	left.setBackgroundColor(getResources().getColor(R.color.programe_color1));
            
        	bt_search.setBackground(getResources().getDrawable(R.drawable.chan_pro_item_selector));
        	bt_search.setTextColor(getResources().getColor(R.color.chan_home_tab_unfocus_color));
        	
        	bt_select.setBackground(getResources().getDrawable(R.drawable.chan_pro_item_selector));
        	bt_select.setTextColor(getResources().getColor(R.color.chan_home_tab_unfocus_color));
        	
        	page_title.setTextColor(getResources().getColor(R.color.setting_fankui_color6));
        	page_title.setTextSize(0, DisplayUtils.getPxAdaptValueBaseOnHDpi(48));
        	tv_pagenum.setTextColor(getResources().getColor(R.color.setting_fankui_color9));
        	tv_pageindex.setTextColor(getResources().getColor(R.color.setting_fankui_color6));
        	tv_filter.setTextColor(getResources().getColor(R.color.setting_fankui_color6));
        	Glide.with(this).load(R.drawable.chan_rectangle_list).into((ImageView)findViewById(R.id.view_line));
        }
        
        

        // The label turns white on focus. On focus loss only the chan and haokan app types get
        // their unfocused colour back; any other type keeps the colour it had.
        bt_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    bt_search.setTextColor(getResources().getColor(R.color.white));
                } else {
                	if(App.appType == AppType.chan)
                		bt_search.setTextColor(getResources().getColor(R.color.chan_home_tab_unfocus_color));
                	else if(App.appType == AppType.haokan)
                		bt_search.setTextColor(getResources().getColor(R.color.home_tab_unfocus_color));
                }
            }
        });
        bt_select.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    bt_select.setTextColor(getResources().getColor(R.color.white));
                    if(App.appType == AppType.chan) {
                    	bt_select.setBackground(getResources().getDrawable(R.drawable.chan_pro_item_selector));
                	} else if(App.appType == AppType.haokan) {
                		bt_select.setBackground(getResources().getDrawable(R.drawable.pro_item_selector));
                	}
                } else {
                    // In filter mode the button keeps its white label after losing focus, so it
                    // still marks filter results as the active source.
                    if (!isSlect) {
                    	if(App.appType == AppType.chan) {
                    		bt_select.setTextColor(getResources().getColor(R.color.chan_home_tab_unfocus_color));
                    	} else if(App.appType == AppType.haokan) {
                    		bt_select.setTextColor(getResources().getColor(R.color.home_tab_unfocus_color));
                    	}
					}
                }
            }
        });

    }

	private void showFilterDialog() {
		bt_select.setTextColor(getResources().getColor(R.color.white));
		isSlect = true;
		bt_select.requestFocus();
		updateGreid();
		if (dialog != null) {
			dialog.show();
		}
		if (menuListAdapter != null) {
			menuListAdapter.setFocusPosition(-1);
		}
		if (menuSelectedView != null) {
			MenuListAdapter.MenuViewHodler viewholder = (MenuListAdapter.MenuViewHodler) menuSelectedView
					.getTag();
			if(App.appType == AppType.chan) {
				viewholder.label_title.setBackground(getResources().getDrawable(R.drawable.chan_pro_item_selector));
				viewholder.label_title.setTextColor(getResources().getColor(R.color.chan_prolist_item_textcolor_selector));
			} else {
				viewholder.label_title.setBackground(getResources().getDrawable(R.drawable.pro_item_selector));
				viewholder.label_title.setTextColor(getResources().getColor(R.color.prolist_item_textcolor_selector));
			}
		}
		if (gView != null) {
			gView.setNextFocusLeftId(R.id.bt_select);
		}
	}

    private void slectMenuData() {
    	if(App.appType == AppType.chan) {
    		slectMenu = new String[]{"menu1", "menu2", "menu3", "menu4"};
    		slectName = new String[] { "", "", "", "" };
        }
        items = new HashMap<String, List<ProgrameMenuSlectBean>>();
        HttpRequest.getInstance().excute("getFilterCondition", App.epgUrl, contentId,
                new HttpResponseListener() {
                    @Override
                    public void onSuccess(String response) {
                        if (response != null) {
                            Lg.i("getFilterCondition", "筛选条件：" + response);
                            JSONObject jsonObj = JSON.parseObject(response);
                            String name = null;
                            for (int i = 0; i < slectMenu.length; i++) {
                                if (jsonObj.containsKey(slectMenu[i])) {
                                    name = (String) jsonObj.get(slectMenu[i]);
                                    if (name != null && jsonObj.containsKey(name)) {
                                    	slectName[i] = name;
                                        JSONArray result = jsonObj.getJSONArray(name);
                                        List<ProgrameMenuSlectBean> item = JSON.parseArray(result.toJSONString(),
                                                ProgrameMenuSlectBean.class);
                                        if (item != null) {
                                            items.put(slectName[i], item);
                                        }
                                    }
                                }
                            }

                            if (jsonObj.containsKey("psubjectid")) {
                                name = (String) jsonObj.get("psubjectid");
                                if (name != null&&!name.equals("0")) {
                                	psubjectid = name;
                                }
                            }

                            if (items.size() > 0) {
                                Message message = handler.obtainMessage(LOAD_SLECT_MENUDATA_SUCCESS);
                                message.sendToTarget();
                            }
                        }
                    }

                    @Override
                    public void onError(String error) {
                        Lg.i("RESPONSE-PRO", "获取数据失败");
                    }
                });
    }

    /**
     * 加载节目列表
     * 
     * @param isFirst
     *            ,表示是否是第一次加载
     */
    private void loadProgrameData2(String json, int startIndex, final int loadDataNum, final int isFirst,
            final long menuIndexflag) {
        if (menuFlag != menuIndexflag) {
            return;
        }

        HttpRequest.getInstance().excute("getFilterResultList", App.epgUrl, json, startIndex, loadDataNum,
                new HttpResponseListener() {
                    @Override
                    public void onSuccess(String response) {
                        hasLoadAll = true;
                        // 返回的response不应为null
                        if (response == null) {
                            Lg.e(TAG, "getFilterResultList response is null .");
                        } else {
                            ProgrameBean programeBean = JSON.parseObject(response, ProgrameBean.class);
                            if (programeBean == null) {
                                Lg.e(TAG,
                                        "getFilterResultList parseObject response result is null,response is invalid.");
                            } else {
                                // 获得节目列表数据
                                List<ProgrameItemBean> itemBeans = programeBean.getVideoFilterList();
                                if (itemBeans != null && itemBeans.size() > 0) {
                                    // 说明还有数据
                                    if (loadDataNum == itemBeans.size()) {
                                        hasLoadAll = false;
                                    }

                                    // 如果不相等, 说明已经切换到另一个目录了
                                    if (menuFlag != menuIndexflag)
                                        return;
                                    if (isFirst == 1) {
                                        totalNum = programeBean.getTotalNum();
                                        programeItemBeans.clear();
                                    }
                                    // 将数据添加到显示列表中
                                    programeItemBeans.addAll(itemBeans);
                                    itemBeans.clear();                                    
                                }
                                // 通知UI更新
                                int msgType = isFirst == 1 ? LOAD_PROGRAMDATA_SUCCESS : MORE_PROGRAMDATA_SUCCESS;
                                Message message = handler.obtainMessage();
                                message.what = msgType;
                                message.sendToTarget();
                            }
                        }
                    }

                    @Override
                    public void onError(String error) {
                        hasLoadAll = true;
                    }
                });
    }

    /**
     * Empties the shared row list and tells the adapter, so the grid goes blank before a new
     * query's first page arrives.
     */
    private void refreshGridData() {
        programeItemBeans.clear();
        adapter.notifyDataSetChanged();
    }

    private void initGridView() {
        gView = (GridView) findViewById(R.id.gv_programe);
        adapter = new ProGridAdapter(this);
        gView.setAdapter(adapter);

        adapter.setData(programeItemBeans);

        // Infinite scrolling: the listener calls callBack, which fetches the next 20 rows.
        AutoLoadListener autoLoadListener = new AutoLoadListener(callBack);
        gView.setOnScrollListener(autoLoadListener);
        gView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // When focus enters the grid, the item already selected is highlighted, because
                // onItemSelected does not fire when the selection has not changed.
                if (hasFocus) {
                	focusView.setTransparency(true);
                    View selectedView = gView.getSelectedView();
                    if (selectedView != null) {
                        ProGridAdapter.ViewHodler holder = (ProGridAdapter.ViewHodler) selectedView.getTag();
                        focusView.setFocusView(holder.iv_pic);
                        
                        holder.tv_name.setTextColor(getResources().getColor(R.color.setting_fankui_color6));
                        holder.tv_name.alwaysRun = true;
                        holder.tv_name.setMarquee(true);
                        Utils.startMarquee(holder.tv_name);
                        AnimUtils.startEnlargeScaleAnimation(holder.layout);
                        
                        // The name label slides down by its scale factor plus 7 pixels, for
                        // example 8 px at scale 1, and slides back to the scale factor alone when
                        // un-highlighted.
                        ViewPropertyAnimator.animate(holder.tv_name).setDuration(350).translationY(holder.tv_name.getScaleY() + 7).start();

                        selectedProItem = selectedView;
                    }
                } else {
                	focusView.setTransparency(false);
                    // Un-highlighting is deferred 200 ms through message 1000 and is not cancelled
                    // if focus returns first.
                    handler.sendEmptyMessageDelayed(1000, 200);
                }

            }
        });
        gView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Shown as a 1-based index: position 0 displays "1 " next to "/ totalNum".
                programeIndex = position + 1;
                tv_pageindex.setText(programeIndex + " ");
                tv_pagenum.setText("/ " + totalNum);
                if (view != null) {
                	// A view held in the adapter's isView replaces selectedProItem as the cell to
                	// un-highlight, and is cleared once that is done.
                	if(adapter.isView != null) {
                		selectedProItem = adapter.isView;
                	}
                    if (selectedProItem != null) {
                        ProGridAdapter.ViewHodler hodler = (ProGridAdapter.ViewHodler) selectedProItem.getTag();
                        hodler.tv_name.setTextColor(getResources().getColor(R.color.setting_fankui_color10));
                        hodler.tv_name.alwaysRun = false;
                        hodler.tv_name.setMarquee(false);
                        Utils.stopMarquee(hodler.tv_name);
                        AnimUtils.startNarrowScaleAnimation(hodler.layout);
                        ViewPropertyAnimator.animate(hodler.tv_name).setDuration(350).translationY(hodler.tv_name.getScaleY()).start();
                        
                        adapter.isView = null;
                    }

                    // The new cell gets the same highlight as on focus entry: focus frame,
                    // white-ish label, marquee and enlarge animation.
                    ProGridAdapter.ViewHodler holder = (ProGridAdapter.ViewHodler) view.getTag();
                    focusView.setFocusView(holder.iv_pic);
                    holder.tv_name.setTextColor(getResources().getColor(R.color.setting_fankui_color6));
                    holder.tv_name.alwaysRun = true;
                    holder.tv_name.setMarquee(true);
	                Utils.startMarquee(holder.tv_name);
	                AnimUtils.startEnlargeScaleAnimation(holder.layout);
	                
	                ViewPropertyAnimator.animate(holder.tv_name).setDuration(350).translationY(holder.tv_name.getScaleY() + 7).start();
	                selectedProItem = view;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        gView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	// Opens the clicked programme with its own action name and content id; position
            	// indexes directly into the shared row list.
            	ProgrameItemBean itemBean = programeItemBeans.get(position);
                Bundle b = new Bundle();
                b.putLong("content_id", itemBean.getContentId());
                startActivity(itemBean.getAction(), b);
            }

        });
    }

    /**
     * Handles all UI updates requested by network replies and by grid focus loss.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(final Message msg) {
        	switch (msg.what) {
                case LOAD_PROGRAMDATA_SUCCESS:// 第一次加载数据
                	// First page of a query: hide the spinner, then show either the no-result text
                	// or the "1 / total" counter.
                	pBar.setVisibility(View.INVISIBLE);
                	adapter.setShowUpdate(pagetitle);
                    adapter.notifyDataSetChanged();
                    if (programeItemBeans.size() == 0) {
                        tv_pagenum.setVisibility(View.INVISIBLE);
                        tv_pageindex.setVisibility(View.INVISIBLE);
                        tv_noresult.setVisibility(View.VISIBLE);
                    } else {
                        tv_noresult.setVisibility(View.INVISIBLE);
                        tv_pagenum.setVisibility(View.VISIBLE);
                        tv_pageindex.setVisibility(View.VISIBLE);
                        tv_pageindex.setText("1 ");
                        tv_pagenum.setText("/ " + totalNum);
                    }
                    break;
                case MORE_PROGRAMDATA_SUCCESS:// 加载更多数据
                    int position = gView.getSelectedItemPosition();
                	// Appended page: the adapter is refreshed with the current grid selection so
                	// the focused cell can be kept.
                	adapter.notifyChanged(position);
                	pBar.setVisibility(View.INVISIBLE);
                    break;
                case LOAD_MENUDATA_SUCCESS:
                    // The title travels in msg.obj from loadMenuData and is stored here so later
                    // first-page refreshes can pass it to the adapter.
                    pagetitle = (String) msg.obj;
                    page_title.setText(pagetitle);
                    // More than 7 columns shows the down-arrow hint, the same threshold the menu
                    // scroll listener uses.
                    if(programMenuItemBeams != null && programMenuItemBeams.size() > 7) {
                    	iv_down.setVisibility(View.VISIBLE);
                    }
                    initMenuList();
                    // Menu and filter conditions load independently; whichever arrives second
                    // fills the dialog. If filters came first, tag is 2 and the dialog is filled
                    // now; otherwise tag 1 records that the menu is ready.
                    if(tag == 2 && items.size() > 0) {
                    	if(App.appType == AppType.chan) {
                    		dialog.setDate(slectName, items, contentId, psubjectid);
                    	} else {
                    		dialog.setDate(slectName, items, pagetitle);
                    	}
                    	slectJson = dialog.jsonMap.get("slectJson");
                    } else {
                    	tag = 1;
                    }
                    break;
                case LOAD_SLECT_MENUDATA_SUCCESS:
                    // Counterpart of the menu case: the dialog is filled only if the menu already
                    // arrived, otherwise tag 2 waits for it.
                    if(tag == 1) {
                    	if(App.appType == AppType.chan) {
                    		dialog.setDate(slectName, items, contentId, psubjectid);
                    	} else {
                    		dialog.setDate(slectName, items, pagetitle);
                    	}
                    	slectJson = dialog.jsonMap.get("slectJson");
                    } else {
                    	tag = 2;
                    }
                    break;
                case 1000:
                    // Undoes the focus highlight on the last highlighted grid cell after the grid
                    // lost focus.
                    if (selectedProItem!=null) {
                        ProGridAdapter.ViewHodler hodler = (ProGridAdapter.ViewHodler) selectedProItem.getTag();
                        hodler.tv_name.setTextColor(getResources().getColor(R.color.setting_fankui_color10));
                        hodler.tv_name.alwaysRun = false;
                        hodler.tv_name.setMarquee(false);
                        Utils.stopMarquee(hodler.tv_name);
                        AnimUtils.startNarrowScaleAnimation(hodler.layout);
                        ViewPropertyAnimator.animate(hodler.tv_name).setDuration(350).translationY(hodler.tv_name.getScaleY()).start();
                    }
                    break;
            }
        }
    };

    /**
     * mHandler with mLoadRunnable debounces queries. Each updateGreid cancels the pending run and
     * reposts it, so only the last of several quick column moves triggers a request.
     */
    private Handler mHandler = new Handler();
    private Runnable mLoadRunnable = new Runnable() {
        @Override
        public void run() {
            changeMenuData(menuFlag);
        }
    };

    private void initMenuList() {
        // A fresh token for the first column's query, so changeMenuData and paging replies can be
        // matched against it.
        menuFlag = System.currentTimeMillis();

        // Assumes the menu list is non-empty; the sender only posts this message when
        // getSubjectIndex holds at least one entry.
        tv_filter.setText(programMenuItemBeams.get(0).getName());

        // Loads rows 0 to 19 of the first column directly. The selection listener below skips this
        // first position so the same page is not requested twice.
        loadProgrameData(programMenuItemBeams.get(0).getID(), 0, 20, 1, menuFlag);

        menuListAdapter = new MenuListAdapter(this);

        menuListAdapter.setData(programMenuItemBeams);
        lv_menu = (GridView) findViewById(R.id.clv_menu);
        lv_menu.setAdapter(menuListAdapter);
        // The column list takes focus from the loading view; the right key moves from it to the
        // grid.
        lv_menu.requestFocus();
        lv_menu.setNextFocusRightId(gView.getId());
        
        
        lv_menu.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Hides the arrow once the last entry is visible. For example, with 10 entries the
				// arrow shows while the last visible position is 6 and hides when it reaches 9.
				if(view.getLastVisiblePosition() >= view.getAdapter().getCount() - 1) {
					iv_down.setVisibility(View.GONE);
                }  else if(view.getAdapter().getCount() > 7 && view.getLastVisiblePosition() < view.getAdapter().getCount() - 1) {
                	iv_down.setVisibility(View.VISIBLE);
                }
			}
		});
        
        lv_menu.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			@SuppressLint("NewApi")
			public void onFocusChange(View v, boolean hasFocus) {
	            // Returning to the column list also leaves filter mode: bt_select loses its active
	            // look and the grid is reloaded for the selected column.
	            if (hasFocus) {
	            	if (gView != null) {
	    				gView.setNextFocusLeftId(R.id.clv_menu);
	    			}
	            	// Non-chan types get a state list so bt_select's label changes colour when it
	            	// is selected or focused.
	            	if(App.appType != AppType.chan) {
	            		bt_select.setTextColor(createColorStateList(0xFF6D7175, -1));
	            	}
	                if (isSlect) {
	                	isSlect = false;
	                	if(App.appType == AppType.chan) {
                    		bt_select.setBackground(getResources().getDrawable(R.drawable.chan_pro_item_selector));
                    		bt_select.setTextColor(getResources().getColor(R.color.chan_prolist_item_textcolor_selector));
                    	} else if(App.appType == AppType.haokan) {
                    		bt_select.setBackground(getResources().getDrawable(R.drawable.pro_item_selector));
                    		bt_select.setTextColor(getResources().getColor(R.color.prolist_item_textcolor_selector));
                    	}
						updateGreid();
					}
	                // The focus mark follows the list's current selection.
	                menuListAdapter.setFocusPosition(lv_menu.getSelectedItemPosition());

	                // The previously stored row gets its normal selector background back before
	                // the current row is stored.
	                if(menuSelectedView != null) {
		                MenuListAdapter.MenuViewHodler viewholder =(MenuListAdapter.MenuViewHodler) menuSelectedView.getTag();
		                if(App.appType == AppType.chan) {
		                	viewholder.label_title.setBackground(getResources().getDrawable(R.drawable.chan_pro_item_selector));
		                } else {
		                	viewholder.label_title.setBackground(getResources().getDrawable(R.drawable.pro_item_selector));
		                }
	                }
	                menuSelectedView = lv_menu.getSelectedView();
	            } else {
	            	// On focus loss the stored row keeps a "selected" background, so the active
	            	// column stays marked while the user is in the grid.
	            	menuListAdapter.setFocus(false);
	            	if (menuSelectedView != null) {
						MenuListAdapter.MenuViewHodler viewholder =(MenuListAdapter.MenuViewHodler) menuSelectedView.getTag();
		                if(App.appType == AppType.chan) {
		                	viewholder.label_title.setBackground(getResources().getDrawable(R.drawable.chan_leftnav_bg_selected));
		                } else {
		                	viewholder.label_title.setBackground(getResources().getDrawable(R.drawable.leftnav_bg_selected));
		                }
					}
	                
	            }
			}
		});
 
        lv_menu.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            @SuppressLint("NewApi")
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (gView != null) {
					gView.setNextFocusLeftId(R.id.clv_menu);
				}
                // Moving within the column list always leaves filter mode.
                isSlect = false;
                menuListAdapter.setFocusPosition(position);

                if (menuSelectedView != null) {
	                MenuListAdapter.MenuViewHodler viewholder =(MenuListAdapter.MenuViewHodler) menuSelectedView.getTag();
	                if(App.appType == AppType.chan) {
	                	viewholder.label_title.setBackground(getResources().getDrawable(R.drawable.chan_pro_item_selector));
	                } else {
	                	viewholder.label_title.setBackground(getResources().getDrawable(R.drawable.pro_item_selector));
	                }
                }
                menuSelectedView = lv_menu.getSelectedView();
                // The first selection at position 0, when no column has been chosen yet, is only
                // recorded, because initMenuList already loaded that column. Any later selection,
                // including a return to 0, queues a reload.
                if (menuPosition < 0 && position == 0) {
                    menuPosition = position;
                } else {
                    menuPosition = position;
                    updateGreid();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Clears the grid and shows the spinner at once, but waits 500 ms before requesting rows.
     */
    private void updateGreid() {
        pBar.setVisibility(View.VISIBLE);
        tv_noresult.setVisibility(View.GONE);
        refreshGridData();
        // The new token makes replies of queries already in flight no longer match and be dropped.
        menuFlag = System.currentTimeMillis();
        mHandler.removeCallbacks(mLoadRunnable);
        mHandler.postDelayed(mLoadRunnable, 500);
    }

    /**
     * 初始化筛选dailog
     */
    private void initFilterDialog() {
    	if(App.appType == AppType.chan) {
    		dialog = new FilterDialogChan(this, R.style.dialog);
    	} else {
    		dialog = new FilterDialog(this, R.style.NoneDialog);
    		dialog.getWindow().setWindowAnimations(R.style.com_animation);
    	}
        
        // The dialog covers the full screen width and 100 px more than the screen height.
        int width = this.getWindowManager().getDefaultDisplay().getWidth();
        int height = this.getWindowManager().getDefaultDisplay().getHeight();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = width;
        lp.height = height + 100;
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * 加载栏目
     */
    private void loadMenuData() {
        HttpRequest.getInstance().excute("getProgramMenu", App.epgUrl, contentId, 4, new HttpResponseListener() {
            @Override
            public void onSuccess(String response) {
                if (response == null) {
                    // A null body is reported through the app's error handler with the fixed code
                    // -1001.
                    Utils.handleRequestError(ProgrameAct.this, String.valueOf(-1001));
                    Lg.e(TAG, "getProgramMenu onSuccess is null.");
                } else {
                    menuBean = JSON.parseObject(response, ProgrameMenuBean.class);
                    if (menuBean == null) {
                        Lg.e(TAG, "getProgramMenu parseObject response result is null,response is invalid.");
                    } else {
                        // 获得栏目列表数据
                    	String pagetitle = menuBean.getPName();
                        programMenuItemBeams = menuBean.getGetSubjectIndex();
                        if (programMenuItemBeams != null && !programMenuItemBeams.isEmpty()) {
                            Message message = handler.obtainMessage(LOAD_MENUDATA_SUCCESS);
                            message.obj = pagetitle;
                            message.sendToTarget();
                        }
                    }
                }
            }

            @Override
            public void onError(String error) {
                Lg.e("RESPONSE-PRO", "获取数据失败");
                Utils.handleRequestError(ProgrameAct.this, error);
            }
        });
    }

    /**
     * 加载节目列表
     * 
     * @param isFirst
     *            ,表示是否是第一次加载
     */
    private void loadProgrameData(int menuId, int startIndex, final int loadDataNum, final int isFirst,
            final long menuIndexflag) {
        // Requests whose token is no longer current are never sent.
        if (menuFlag != menuIndexflag) {
            return;
        }

        HttpRequest.getInstance().excute("getProgramList", App.epgUrl, menuId, startIndex, loadDataNum,
                new HttpResponseListener() {
                    @Override
                    public void onSuccess(String response) {
                        // hasLoadAll is set true at once so no page request overlaps this reply;
                        // it becomes false again only if a full page arrived.
                        hasLoadAll = true;
                        // 返回的response不应为null
                        if (response == null) {
                            Utils.handleRequestError(ProgrameAct.this, String.valueOf(-1001));
                        } else {
                            ProgrameBean programeBean = JSON.parseObject(response, ProgrameBean.class);
                            if (programeBean == null) {
                                Lg.e(TAG, "getProgramList parseObject response result is null,response is invalid.");
                            } else {
                                // 获得节目列表数据
                                List<ProgrameItemBean> itemBeans = programeBean.getGetSubjectList();
                                if (itemBeans != null && itemBeans.size() > 0) {
                                    // 说明还有数据
                                    if (loadDataNum == itemBeans.size()) {
                                        // A full page means more rows may follow. For example,
                                        // asking 20 and getting 20 allows another page; getting 13
                                        // ends paging for this query.
                                        hasLoadAll = false;
                                    }

                                    // 如果不相等, 说明已经切换到另一个目录了
                                    if (menuFlag != menuIndexflag)
                                        return;

                                    // On a first load totalNum and the list are reset after the
                                    // flag check above, so a stale first-load reply leaves them
                                    // untouched.
                                    if (isFirst == 1) {
                                        totalNum = programeBean.getTotalNum();
                                        programeItemBeans.clear();
                                    }
                                    // 将数据添加到显示列表中
                                    programeItemBeans.addAll(itemBeans);
                                    itemBeans.clear();
                                }
                                // 通知UI更新
                                int msgType = isFirst == 1 ? LOAD_PROGRAMDATA_SUCCESS : MORE_PROGRAMDATA_SUCCESS;
                                Message message = handler.obtainMessage();
                                message.what = msgType;
                                message.sendToTarget();
                                
                                // The loading placeholder is hidden and both panes are shown after
                                // a parsed reply, through mHandler.
                                mHandler.post(new Runnable() {
									
									@Override
									public void run() {
										loadingView.setVisibility(View.GONE);
										loadingView.clearFocus();
										left.setVisibility(View.VISIBLE);
								        right.setVisibility(View.VISIBLE);
									}
								});
                            }
                        }
                    }

                    @Override
                    public void onError(String error) {
                        // After a failed request paging stays stopped until a new first-page load
                        // succeeds.
                        hasLoadAll = true;

                        Utils.handleRequestError(ProgrameAct.this, error);
                    }
                });
    }

    /**
     * Runs 500 ms after updateGreid with the token current at that moment, and picks the column or
     * the filter query from isSlect.
     */
    private void changeMenuData(long menuIndexFlag) {
        if (!isSlect) {
        	tv_filter_show.setVisibility(View.GONE);
            if (programMenuItemBeams.size() > menuPosition) {
            	// Before any selection menuPosition is -1 and is treated as column 0. The size
            	// check above still passes for -1, so the first column is loaded.
            	if(menuPosition < 0) menuPosition = 0;
                tv_filter.setText(programMenuItemBeams.get(menuPosition).getName());
                
                // Reports the focused column name to the UmengHelper analytics helper before
                // loading.
                UmengHelper.topiclistFocus(ProgrameAct.this, programMenuItemBeams.get(menuPosition).getName());
                
                loadProgrameData(programMenuItemBeams.get(menuPosition).getID(), 0, 20, 1, menuIndexFlag);
            }
        } else {
            // In filter mode the label reads "筛选" and the filter summary and divider are shown
            // only when the dialog produced a non-empty filter text.
            loadProgrameData2(slectJson, 0, 20, 1, menuIndexFlag);
            if (TextUtils.isEmpty(dialog.filters)) {
                tv_filter.setText("筛选    ");
                tv_filter_line.setVisibility(View.GONE);
                tv_filter_show.setVisibility(View.GONE);
            } else {
                tv_filter.setText("筛选    ");
                tv_filter_show.setText(dialog.filters);
                tv_filter_line.setVisibility(View.VISIBLE);
                tv_filter.setVisibility(View.VISIBLE);
                tv_filter_show.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The right key moves from the column list into the grid. The menu key is swallowed by
        // returning true; other keys go to the default handling.
        boolean result = true;
        View focus = null;
        if (lv_menu != null) {
            focus = lv_menu.findFocus();
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_RIGHT:// 向右
                if (null != focus) {
                    gView.requestFocus();
                } else {
                    result = super.onKeyDown(keyCode, event);
                }
                break;
            case KeyEvent.KEYCODE_MENU:
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }

        return result;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
    	// When the right key is pressed on bt_select in filter mode, the button is given the
    	// "selected" background so it stays marked as the active source once focus moves on; the
    	// key is not consumed here.
    	if(bt_select.findFocus() != null && gView != null && isSlect) {
    		if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
    			bt_select.setTextColor(getResources().getColor(R.color.white));
                if(App.appType == AppType.chan) {
                	bt_select.setBackground(getResources().getDrawable(R.drawable.chan_leftnav_bg_selected));
                }  else if(App.appType == AppType.haokan) {
                	bt_select.setBackground(getResources().getDrawable(R.drawable.leftnav_bg_selected));
                }
    		}
    	}
    	
        boolean result = false;
        View leftfocus = null;
        View rightfocus = null;
        try {
            if(lv_menu != null) {
                leftfocus = lv_menu.findFocus();
            }
            if(gView != null) {
                rightfocus = gView.findFocus();
            }
            // The right key on the column list goes straight to the grid and returns false without
            // calling super, so the default focus search never runs for it.
            if(leftfocus != null && gView != null) {
                if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
                    gView.requestFocus();
                    return result;
                }
            }
            
            if(rightfocus != null && gView != null && lv_menu != null) {
                if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
                        // The grid is taken as 5 columns wide: positions 0, 5, 10 and so on are in
                        // the left column, so left goes back to bt_select in filter mode or to the
                        // column list. From position 12, left moves within the grid as usual.
                        if (gView.getSelectedItemPosition() % 5 == 0) {
                            if(isSlect) {
                            	bt_select.requestFocus();
                            } else {
                            	lv_menu.requestFocus();
                            }
                            return result;
                        }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Keys not handled above get the default dispatch.
        result = super.dispatchKeyEvent(event);
        return result;
    }

    /**
     * 接收筛选回调
     * 
     * @param json
     */
    public void onEventMainThread(String json) {
        // Acts only when the string equals the dialog's even value. It switches to filter mode
        // with the dialog's current query and reloads the grid through the usual debounce.
        if (dialog != null && json.equals(dialog.even)) {
            slectJson = dialog.jsonMap.get("slectJson");
            isSlect = true;
            bt_select.requestFocus();
            updateGreid();
        }
    }

    /**
     * ColorStateList uses the first state set that matches, so selected and focused both map to
     * the focused colour, and the empty set placed last acts as the default normal colour.
     */
    private ColorStateList createColorStateList(int normal, int focused) {
        int[] colors = new int[] { focused, focused, normal };
        int[][] states = new int[3][];
        states[0] = new int[] { android.R.attr.state_selected };
        states[1] = new int[] { android.R.attr.state_focused };
        states[2] = new int[] {};
        ColorStateList colorList = new ColorStateList(states, colors);
        return colorList;
    }
}
