/*
 * Wraps the list of AppInfoBean entries in a single appList property, which is null until set.
 */
package cn.evvidor.ott.bean;

import cn.braletor.ott.bean.AppInfoBean;

import java.util.List;

/**
 * 大厅接口 应用列表包装类
 *
 */
public class AppInfosList {

    private List<AppInfoBean> appList;

    public List<AppInfoBean> getAppList() {
        return appList;
    }

    public void setAppList(List<AppInfoBean> appList) {
        this.appList = appList;
    }
}
