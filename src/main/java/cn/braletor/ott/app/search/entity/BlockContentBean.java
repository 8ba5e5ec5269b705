/*
 * Holds the parsed answer of a recommendation-block request, in the same code, message and data
 * shape as the list answers. The data part has one block name and that block's content list.
 * Nothing here checks or fills fields, so data and indexContents may be null.
 */
package cn.braletor.ott.app.search.entity;

import java.util.List;

/**
 * Answer of the recommendation block request.
 */
public class BlockContentBean {
    private String code;
    private String message;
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
     * A block: its name and contents.
     */
    public static class DataBean {
        private String name;
        /**
         * May be null as well as empty, and callers must tell the two cases apart.
         */
        private List<ContentBean> indexContents;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<ContentBean> getIndexContents() {
            return indexContents;
        }

        public void setIndexContents(List<ContentBean> indexContents) {
            this.indexContents = indexContents;
        }

    }

}
