package cn.braletor.ott.app.list.bean;

/**
 * An empty entry of the list page.
 */
public class NullListBean implements BaseListBean {

}
