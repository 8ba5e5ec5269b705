/*
 * Extends ListBean with one list of PlayerBean entries, held in fidList and read or replaced whole
 * through its accessors.
 */
package cn.evvidor.ott.bean;

import java.util.List;

public class PlayerListBean extends ListBean {

    private List<PlayerBean> fidList;


    public List<PlayerBean> getFidList() {
        return fidList;
    }

    public void setFidList(List<PlayerBean> fidList) {
        this.fidList = fidList;
    }
}
