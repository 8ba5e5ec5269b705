package cn.braletor.ott.app.list.bean;

import java.io.Serializable;

/**
 * An entry of the list page's grid: a program (ProListBean) or a navigation cell
 * (NavigationInfoItemBean) placed above the programs.
 */
public interface BaseListBean extends Serializable {
}
