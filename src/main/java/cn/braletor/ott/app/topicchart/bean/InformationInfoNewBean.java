/*
 * Holds one information column's page: the column's subjectId and name, plus a ListcontentBean
 * with a total and the page's InformationListContent items.
 */
package cn.braletor.ott.app.topicchart.bean;

import java.util.List;

/**
 * A page of an information column.
 */
public class InformationInfoNewBean {
    private int subjectId;
    private String name;
    /**
     * Null until set; ListcontentBean is this class's own nested type, not the search one of the
     * same name.
     */
    private ListcontentBean listcontent;

    public int getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ListcontentBean getListcontent() {
        return listcontent;
    }

    public void setListcontent(ListcontentBean listcontent) {
        this.listcontent = listcontent;
    }

    /**
     * A page of information videos and their total.
     */
    public static class ListcontentBean {
        /**
         * total counts all items of the column, so it can be larger than content.size() on any
         * single page.
         */
        private int total;
        private List<InformationListContent> content;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<InformationListContent> getContent() {
            return content;
        }

        public void setContent(List<InformationListContent> content) {
            this.content = content;
        }

    }

}
