/*
 * Holds the parsed answer of a program-list request: a code, a message and a data part with the
 * column and its programs. ListPresenter reads data.listcontent for the total and for the page of
 * ProListBean entries. It passes newblocks and newcontent to its mergeLayout, which pairs them by
 * index to build the navigation area. Every field starts as null or zero and no getter supplies a
 * default, so callers must check each level for null.
 */
package cn.braletor.ott.app.list.bean;

import cn.braletor.ott.bean.NavigationBlock;
import java.util.List;

/**
 * Answer of a list page request (programs of a column, a filter or a tag search).
 */
public class PmBean {
    private String code;
    private String message;
    /**
     * Null when the answer has no data part; ListPresenter reports pmError whenever this is null.
     */
    private DataBean data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The column: its name, programs and the navigation blocks shown above them.
     */
    public static class DataBean {
        private int subjectId;
        private int epgId;
        private String name;
        /**
         * May be null; ListPresenter then reports no total and adds no programs, but still calls
         * pmSuccess.
         */
        private ListContentBean listcontent;
        /**
         * Parallel to newcontent: the block at index i gives the layout for the content at the
         * same index.
         */
        private List<NavigationBlock> newblocks;
        private List<NaviInfoBlockBean> newcontent;

        public int getSubjectId() {
            return subjectId;
        }

        public void setSubjectId(int subjectId) {
            this.subjectId = subjectId;
        }

        public int getEpgId() {
            return epgId;
        }

        public void setEpgId(int epgId) {
            this.epgId = epgId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public ListContentBean getListcontent() {
            return listcontent;
        }

        public void setListcontent(ListContentBean listcontent) {
            this.listcontent = listcontent;
        }

        public List<NavigationBlock> getNewblocks() {
            return newblocks;
        }

        public void setNewblocks(List<NavigationBlock> newblocks) {
            this.newblocks = newblocks;
        }

        public List<NaviInfoBlockBean> getNewcontent() {
            return newcontent;
        }

        public void setNewcontent(List<NaviInfoBlockBean> newcontent) {
            this.newcontent = newcontent;
        }

    }

    /**
     * A page of programs and the total number of programs.
     */
    public static class ListContentBean {
        private int total;
        private List<ProListBean> content;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<ProListBean> getContent() {
            return content;
        }

        public void setContent(List<ProListBean> content) {
            this.content = content;
        }

    }

}
