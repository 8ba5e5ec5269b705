/*
 * ListPresenter calls initMenu after a menu load, pmSuccess for each parsed page and pmError when
 * a request or its parsing fails. It calls pmSuccessTotal only for a first page (loadType 0).
 */
package cn.braletor.ott.app.list.presenter;

import cn.braletor.ott.app.list.bean.BaseListBean;
import cn.braletor.ott.app.list.bean.LayoutItem;
import cn.braletor.ott.app.list.bean.ListMenubean;
import cn.braletor.ott.app.list.bean.PmBean;
import cn.braletor.ott.bean.Menu;

import java.util.List;

/**
 * The list page as ListPresenter sees it: it receives the menu (columns), the loaded programs
 * (loadType 0 replaces, 1 appends; offset is the number of leading navigation items) and errors.
 */
public interface ListAbstract {

    void initMenu(List<ListMenubean> beans, String title, List<Menu> menus);

    /**
     * The total arrives as the decimal text of an int.
     */
    void pmSuccessTotal(String total);

    void pmSuccess(List<BaseListBean> beans, int loadType, boolean dialogShowing, int offset, PmBean pmBean, List<LayoutItem> layoutItems);

    void pmError();
}
