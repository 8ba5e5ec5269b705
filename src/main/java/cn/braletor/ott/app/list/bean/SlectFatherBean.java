/*
 * Groups a filter keyword and count with three lists: filter items, names and screen keys. Each
 * list starts empty rather than null. The setters replace the list reference, and the getters
 * return the live list, so callers can add to it in place.
 */
package cn.braletor.ott.app.list.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SlectFatherBean implements Serializable {

    private int num;
    private String keyword;
    private List<SlectItemBean> videofilter = new ArrayList<>();
    private List<String> names = new ArrayList<>();
    private List<String> screenKeys = new ArrayList<>();

    public List<String> getScreenKeys() {
        return screenKeys;
    }

    public void setScreenKeys(List<String> screenKeys) {
        this.screenKeys = screenKeys;
    }

    public List<String> getNames() {
        return names;
    }

    public void setNames(List<String> names) {
        this.names = names;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public List<SlectItemBean> getVideofilter() {
        return videofilter;
    }

    public void setVideofilter(List<SlectItemBean> videofilter) {
        this.videofilter = videofilter;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
