/*
 * Extends ListBean with two lists of PersonBean, a related list and a search list, each read and
 * replaced whole through a getter and setter.
 */
package cn.evvidor.ott.bean;

import java.util.List;

public class PersonListBean extends ListBean {
    private List<PersonBean> relatedPersonList;
    private List<PersonBean> SearchList;

    public List<PersonBean> getRelatedPersonList() {
        return relatedPersonList;
    }

    public void setRelatedPersonList(List<PersonBean> relatedPersonList) {
        this.relatedPersonList = relatedPersonList;
    }

    public List<PersonBean> getSearchList() {
        return SearchList;
    }

    /**
     * Takes a lowercase parameter but writes the capitalised SearchList field.
     */
    public void setSearchList(List<PersonBean> searchList) {
        this.SearchList = searchList;
    }
}
