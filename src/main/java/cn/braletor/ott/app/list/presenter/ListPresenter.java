/*
 * Runs the list page's network loads and turns each answer into calls on ListAbstract or into
 * messages for a Handler. loadFromSource fetches the column menu, loadScreenInfo fetches the
 * filter conditions and loadFromIntent fetches the channel list; each answers through the given
 * Handler with fixed message codes. loadSubjectPage and loadFilteredPage fetch pages of programs
 * into the shared programList. On a first column page, mergeLayout turns the navigation blocks
 * into layoutItems and navInfoItems, and those entries go ahead of the programs. Those lists and
 * firstRowCount are fields reused across answers, so overlapping requests on one instance write
 * into the same state.
 */
package cn.braletor.ott.app.list.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.braletor.ott.app.list.bean.BaseListBean;
import cn.braletor.ott.app.list.bean.ChannelBean;
import cn.braletor.ott.app.list.bean.LayoutItem;
import cn.braletor.ott.app.list.bean.ListMenubean;
import cn.braletor.ott.app.list.bean.Mbean;
import cn.braletor.ott.app.list.bean.NaviInfoBlockBean;
import cn.braletor.ott.app.list.bean.NavigationInfoItemBean;
import cn.braletor.ott.app.list.bean.NullListBean;
import cn.braletor.ott.app.list.bean.PmBean;
import cn.braletor.ott.app.list.bean.ScreenBean;
import cn.braletor.ott.bean.Menu;
import cn.braletor.ott.bean.NavigationBlock;
import cn.braletor.ott.jni.HttpRequest;
import cn.braletor.ott.jni.SimpleHttpResponseListener;
import cn.braletor.ott.lib.base.BaseApplication;
import cn.braletor.ott.lib.utils.LogUtils2;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListPresenter {
    /**
     * Holds navigation items followed by programs; a receiver that keeps this reference sees its
     * content replaced by the next answer.
     */
    private List<BaseListBean> programList = new ArrayList<>();
    /**
     * Rebuilt from scratch on every successful menu answer, with one Menu per ListMenubean in the
     * same order.
     */
    private List<Menu> menuList = new ArrayList<>();
    /**
     * Layout cells built by mergeLayout. This list goes with every pmSuccess call, including calls
     * where no merge ran, so it can still hold cells from an earlier first page.
     */
    private List<LayoutItem> layoutItems = new ArrayList<>();
    /**
     * Navigation entries built by mergeLayout, kept index-aligned with layoutItems.
     */
    private List<NavigationInfoItemBean> navInfoItems = new ArrayList<>();
    /**
     * The menu list from the last successful menu answer, passed on unchanged to initMenu.
     */
    private List<ListMenubean> menuBeans;
    private List<NavigationInfoItemBean> navInfoList;
    private Menu menu;
    /**
     * -1 marks the first row as not yet measured; any other value is the number of cells counted
     * in that row.
     */
    private int firstRowCount = -1;
    private NullListBean nullListBean;
    private ListAbstract listAbstract;
    private Context context;
    private static final String TAG = "ListPresenter";

    public ListPresenter(ListAbstract listAbstract, Context context) {
        this.listAbstract = listAbstract;
        this.context = context;
    }

    /**
     * Requests the column menu: channelId fills the epgId query parameter and contentId fills the
     * channelId parameter. The result reaches the page through initMenu, or as message 2005 on the
     * handler.
     */
    public void loadFromSource(String channelId,String contentId, final Handler handler) {
        // Neither id is URL-encoded, so both go into the query exactly as given.
        String url = BaseApplication.userName + "/column?epgId=" +channelId+"&channelId="+ contentId;
        HttpRequest.getInstance().excute("getListMenuData", url, 60 * 60,
                new SimpleHttpResponseListener() {

                    @Override
                    public void onSuccess(Object obj) {
                        // A null obj passes the cast and is then caught by the null check in
                        // handleMenuResponse.
                        Mbean mbean = (Mbean) obj;
                        handleMenuResponse(mbean);
                    }

                    private void handleMenuResponse(Mbean mbean) {
                        // Message 2005 is sent when the menu response or any part of its data is
                        // missing, and also on request failure.
                        if (mbean != null && mbean.getData() != null && mbean.getData().getContent() != null) {
                            menuBeans = mbean.getData().getContent();
                            // Clearing before the loop makes each answer replace the previous menu
                            // rather than add to it.
                            menuList.clear();
                            // Each menu item is rebuilt from a ListMenubean, with the subjectId as
                            // a string id. The menu field ends up holding the last item built.
                            for(ListMenubean listMenubean: menuBeans){
                                menu = new Menu();
                                menu.setId(String.valueOf(listMenubean.getSubjectId()));
                                menu.setName(listMenubean.getName());
                                menuList.add(menu);
                            }
                            // initMenu receives both the raw beans and the rebuilt Menu list,
                            // which hold the same items in the same order.
                            listAbstract.initMenu(menuBeans,mbean.getData().getName(),menuList);
                        } else {
                            handler.sendEmptyMessage(2005);
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        handler.sendEmptyMessage(2005);
                    }
                });
    }

    /**
     * 加载影片信息
     *
     * @param id
     * @param count
     * @param page
     * @param type
     */
    public void loadSubjectPage(int id, int count, int page, final int type, String epgId) {
        // Requests one page of a column's programs. id fills columnId and page goes into pageNum
        // unchanged. type 0 is the first load, which brings a total and a navigation area; any
        // other type adds a further page.
        int pageSize;
        // pageSize is count divided by 60 with integer division. A count of 1200 gives 20, and any
        // count below 60 gives 0.
        pageSize = count / 60;
        // epgId and id are joined into the query without encoding, and a pageSize of 0 is still
        // sent.
        String url = BaseApplication.userName + "/listContent?epgId=" + epgId + "&columnId=" + id +
                "&pageSize=" + pageSize + "&pageNum=" + page;
        HttpRequest.getInstance().excute("getListProgramData",
                url, 60 * 60, new SimpleHttpResponseListener() {
                    @Override
                    public void onSuccess(Object obj) {
                        // A null obj casts to null and ends in pmError through the check in
                        // handleProgramResponse.
                        PmBean pm = (PmBean) obj;
                        handleProgramResponse(pm);
                    }

                    private void handleProgramResponse(PmBean pm) {
                        try {
                            // An answer with no data part is an error for every type, unlike a
                            // failed request, which only type 0 reports.
                            if (pm != null && pm.getData() != null) {
                                // programList is a shared field that is cleared and reused on
                                // every response, so the receiver gets the same list instance each
                                // time.
                                programList.clear();
                                int navSize = 0;
                                // Type 0 is the first load. It reports the total, and it puts the
                                // merged navigation items before the program list. navSize tells
                                // the receiver how many leading entries are navigation items.
                                // Other types append a page with no navigation part.
                                if (type == 0) {
                                    // The total is reported only when list content is present.
                                    if (pm.getData().getListcontent() != null) {
                                        // The int total is sent as decimal text, so 37 becomes
                                        // "37".
                                        listAbstract.pmSuccessTotal(pm.getData().getListcontent().getTotal() + "");
                                    }
                                    if (pm.getData().getNewcontent() != null && pm.getData().getNewcontent().size() > 0) {
                                        // Navigation items are added only when mergeLayout
                                        // succeeds. For example, with 4 navigation items and 20
                                        // programs, programList holds 24 entries and navSize is 4,
                                        // so the programs start at index 4. If the merge fails,
                                        // the list starts directly with programs and navSize stays
                                        // 0.
                                        if (mergeLayout(pm.getData())) {
                                            if (navInfoItems.size() > 0) {
                                                programList.addAll(navInfoItems);
                                                navSize = navInfoItems.size();
                                            }
                                        }
                                    }
                                    if (pm.getData().getListcontent() != null && pm.getData().getListcontent().getContent() != null) {
                                        programList.addAll(pm.getData().getListcontent().getContent());
                                    }
                                    listAbstract.pmSuccess(programList, 0, false, navSize, pm, layoutItems);
                                } else {
                                    if (pm.getData().getListcontent() != null && pm.getData().getListcontent().getContent() != null) {
                                        programList.addAll(pm.getData().getListcontent().getContent());
                                    }
                                    // programList holds only this page's programs, not earlier
                                    // pages; loadType 1 tells the receiver to add them after what
                                    // it already has.
                                    listAbstract.pmSuccess(programList, 1, false, 0, pm, layoutItems);
                                }
                            } else {
                                listAbstract.pmError();
                            }
                        } catch (Exception e) {
                            listAbstract.pmError();
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        // A failed request for later pages (type other than 0) is not reported to
                        // listAbstract.
                        if (type == 0) {
                            listAbstract.pmError();
                        }
                    }
                });
    }

    /**
     * 加载搜索结果或者条件筛选结果
     *
     * @param epgId
     * @param keyword
     * @param count
     * @param page
     * @param type
     */
    public void loadFilteredPage(String epgId, String keyword, String keywords, int count, int page, final int type) {
        // Requests one page of search or filter results; type 0 is the first page and any other
        // type adds a page. Every result goes out with dialogShowing true and offset 0, and no
        // navigation merge runs.
        int pageSize;
        // The same count / 60 page size is used here as in loadPrograms.
        pageSize = count / 60;
        try {
            // If encoding fails, the raw keywords are placed in the URL as they are.
            keywords = URLEncoder.encode(keywords, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The value bound to subjectId is the keyword parameter, while the encoded keywords go to
        // the keywords parameter. keyword is not URL-encoded.
        String url = String.format(BaseApplication.userName + "/searchFilter?epgId=%s&pageSize=%d&pageNum=%d&keywords=%s&subjectId=%s",
                epgId, pageSize, page, keywords, keyword);
        HttpRequest.getInstance().excute("getFitlerData", url,
                60 * 60, new SimpleHttpResponseListener() {
                    @Override
                    public void onSuccess(Object obj) {
                        PmBean searchPm = (PmBean) obj;
                        handleSearchResponse(searchPm);
                    }

                    private void handleSearchResponse(PmBean searchPm) {
                        try {
                            // The search response has no null check on searchPm or its data. A
                            // null throws, and the catch turns it into pmError.
                            programList.clear();
                            if (searchPm.getData().getListcontent() != null && searchPm.getData().getListcontent().getContent() != null) {
                                programList.addAll(searchPm.getData().getListcontent().getContent());
                            }
                            if (type == 0) {
                                listAbstract.pmSuccess(programList, 0, true, 0, searchPm, layoutItems);
                                // Unlike loadPrograms, the total here is reported after pmSuccess.
                                if (searchPm.getData().getListcontent() != null) {
                                    listAbstract.pmSuccessTotal(searchPm.getData().getListcontent().getTotal() + "");
                                }
                            } else {
                                listAbstract.pmSuccess(programList, 1, true, 0, searchPm, layoutItems);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            listAbstract.pmError();
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        // Unlike loadSubjectPage, a failed request is reported for every type,
                        // later pages included.
                        listAbstract.pmError();
                    }

                });
    }

    /**
     * Requests the filter conditions: channelId fills epgId and contentId fills channelId. In
     * message 5, msg.obj is the answer's own List of ScreenBean.DataBean, the same reference the
     * bean holds.
     */
    public void loadScreenInfo(String channelId, String contentId,final Handler handler) {
        String url = BaseApplication.userName + "/filter?epgId=" + channelId+"&channelId="+contentId;
        HttpRequest.getInstance().excute("getFilterCondition", url, 60 * 60,
                new SimpleHttpResponseListener() {

                    @Override
                    public void onSuccess(Object obj) {
                        ScreenBean data = (ScreenBean) obj;
                        handleFilterResponse(data);
                    }

                    private void handleFilterResponse(ScreenBean data) {
                        // On a non-empty filter list, message 5 carries it. An empty or missing
                        // result, or an error, sends 6 with no object.
                        if (data != null && data.getData() != null && data.getData().size() != 0) {
                            // Message.obtain takes a message from Android's shared pool instead of
                            // allocating a new one each time.
                            Message msg = Message.obtain();
                            msg.what = 5;
                            msg.obj = data.getData();
                            handler.sendMessage(msg);
                        } else {
                            Message msg = Message.obtain();
                            msg.what = 6;
                            handler.sendMessage(msg);
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        Message msgNull = Message.obtain();
                        msgNull.what = 6;
                        handler.sendMessage(msgNull);
                    }
                });
    }

    /**
     * Merges the parallel newblocks and newcontent lists into layoutItems and navInfoItems.
     * Returns false when either input is null or empty, when a block has no layout, on a parse
     * failure, or when nothing was merged. The two lists are cleared first, so a false return can
     * still leave them partly filled.
     */
    private boolean mergeLayout(PmBean.DataBean data) {
        // Absent or empty blocks or contents mean no navigation area for this page. They return
        // before the clear below, so layoutItems and navInfoItems keep whatever an earlier merge
        // left.
        if (data.getNewblocks() == null || data.getNewblocks().isEmpty() || data.getNewcontent() == null || data.getNewcontent().isEmpty()) {
            LogUtils2.logError(TAG, "mergeData failed , navId = " + "......");
            return false;
        }
        // Pairs blocks and contents by index, so extra entries in the longer list are ignored.
        // With 5 blocks and 3 contents, only 3 pairs are merged.
        int size = Math.min(data.getNewblocks().size(), data.getNewcontent().size());
        if (layoutItems == null || navInfoItems == null) {
            return false;
        }
        // Clearing here makes each merge replace the previous navigation area instead of adding to
        // it.
        layoutItems.clear();
        navInfoItems.clear();
        String layoutJson = "";
        // width is local, so it restarts at 0 on each merge, but it sums cells across all blocks
        // of this merge until firstRowCount is found.
        double width = 0f;
        NavigationBlock navBlock;
        NaviInfoBlockBean navBlockInfo;
        for (int i = 0; i < size; i++) {
            navBlock = data.getNewblocks().get(i);
            navBlockInfo = data.getNewcontent().get(i);
            // A null layout object stops the whole merge, while an empty layoutJson string only
            // skips this block.
            if (navBlock.getLayout() == null) {
                LogUtils2.logError(TAG, "mergeLayout : navId = " + " , blockId = " + navBlock.getBlockId() + " , layout is invalid , layout is null or layoutJson is null !");
                return false;
            }
            layoutJson = navBlock.getLayout().getLayoutJson();
            if (TextUtils.isEmpty(layoutJson)) {
                continue;
            }
            try {
                JSONObject root;
                JSONArray layout;
                // A block whose layoutJson is not an object with a layout array is skipped, and
                // later blocks are still merged.
                try {
                    root = new JSONObject(layoutJson);
                    layout = root.getJSONArray("layout");
                } catch (JSONException e) {
                    LogUtils2.logError(TAG, "mergeLayout : navId = " + " , blockId = " + navBlock.getBlockId() + " , 布局不合法，布局为空或者不是jsonArray , layout json is : " + layoutJson + " , 不展示此布局!");
                    continue;
                }
                // When both sides have nameType 0, a title row is added first: a full-width item
                // (c = 120, r = 10) paired with a viewtype 1 bean carrying the block name. This
                // keeps layoutItems and navInfoItems aligned one to one.
                if (navBlock.getNameType() == 0 && navBlockInfo.getNameType() == 0) {
                    LayoutItem item = new LayoutItem();
                    item.setC(120f);
                    item.setR(10f);
                    layoutItems.add(item);
                    NavigationInfoItemBean navInfoItem = new NavigationInfoItemBean();
                    navInfoItem.setViewtype(1);
                    navInfoItem.setName(navBlockInfo.getName());
                    navInfoItems.add(navInfoItem);
                }
                for (int j = 0; j < layout.length(); j++) {
                    JSONObject jsonObject = layout.getJSONObject(j);
                    LayoutItem item = new LayoutItem();
                    // 兼容大小写两种键名
                    if (jsonObject.has("c")) {
                        item.setC(jsonObject.getDouble("c"));
                    } else if (jsonObject.has("C")) {
                        item.setC(jsonObject.getDouble("C"));
                    }
                    if (jsonObject.has("r")) {
                        item.setR(jsonObject.getDouble("r"));
                    } else if (jsonObject.has("R")) {
                        item.setR(jsonObject.getDouble("R"));
                    }
                    layoutItems.add(item);

                    // firstRowCount is a field that starts at -1 and is set once per holder.
                    // Widths keep adding across blocks until it is set, and it is never reset by
                    // later merges.
                    if (firstRowCount == -1) {
                        // Only layout cells add to width, never title rows. A cell adds its width
                        // before the index-content check, so a cell dropped later still counts.
                        width += item.getC();
                        // The first row counts as full once the summed widths fall within 3 of 120
                        // without passing it. For c values 40, 40, 38 the sum is 118, so the count
                        // becomes 3. The count is j + 1 inside the current block only.
                        if ((120 - width) < 3 && (120 - width) >= 0) {
                            firstRowCount = j + 1;
                            LogUtils2.logInfo(TAG, "导航-> " + " 第一排的item数量是 : " + firstRowCount);
                        }
                    }
                    // A layout cell with no matching index content is dropped again, so the two
                    // lists stay the same length. Extra contents beyond the layout length are
                    // never used.
                    if (navBlockInfo.getIndexContents() != null && j < navBlockInfo.getIndexContents().size()) {
                        // The content object is added as it is, so navInfoItems shares it with the
                        // answer data.
                        NavigationInfoItemBean navInfoItem = navBlockInfo.getIndexContents().get(j);
                        navInfoItems.add(navInfoItem);
                    } else {
                        layoutItems.remove(item);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils2.logError(TAG, "mergeLayout : navId = " + " , blockId = " + navBlock.getBlockId() + " , parse layout failed , layout json is : " + layoutJson);
                return false;
            }
        }
        LogUtils2.logDebug(TAG, "------merge layout result --> " + layoutItems.toString());
        // The merge counts as successful only if at least one navigation item was produced.
        if (navInfoItems.isEmpty()) {
            return false;
        }
        return true;
    }

    /**
     * 在频道列表中查找与 subjectId 对应的频道，找到则发送给 handler
     * @param channelId
     * @param handler
     */
    public void loadFromIntent(String channelId,final Handler handler,String subjectId) {
        // Fetches the channel list for channelId and compares each entry's subjectId, as decimal
        // text, with the given subjectId. The given value must be in plain decimal form: "0042"
        // never equals "42".
        HttpRequest.getInstance().excute("getChannelList",
                BaseApplication.userName, channelId, 60 * 60 * 12, new SimpleHttpResponseListener() {

                    @Override
                    public void onSuccess(Object obj) {
                        ChannelBean data = (ChannelBean) obj;
                        handleChannelResponse(data);
                    }

                    @Override
                    public void onError(String msg) {
                        notifyChannelListEmpty(handler);
                    }

                    private void handleChannelResponse(ChannelBean data) {
                        if (data != null && data.getData() != null && data.getData().size() > 0) {
                            for(ChannelBean.DataBean dataBean:data.getData()){
                                String id = String.valueOf(dataBean.getSubjectId());
                                // subjectId must not be null, or this throws. A match sends 2031
                                // with the channel bean, and every matching entry sends its own
                                // message. No match sends nothing at all, while an empty or failed
                                // response sends 2030.
                                if((id != null && !id.isEmpty()) && subjectId.equals(id)){
                                    Message msg = Message.obtain();
                                    msg.what = 2031;
                                    msg.obj = dataBean;
                                    handler.sendMessage(msg);
                                }
                            }
                        } else {
                            notifyChannelListEmpty(handler);
                        }
                    }
                });
    }

    /**
     * Shared by onError and the empty-list branch, so both report the same code with no object.
     */
    private void notifyChannelListEmpty(final Handler handler) {
        handler.sendEmptyMessage(2030);
    }
}
