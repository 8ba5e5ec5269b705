/*
 * Models the block answer as a text code and message around a DataBean with a name and a list of
 * cells; it has getters and setters only.
 */
package cn.braletor.ott.app.user.entity;

import java.util.List;

/**
 * The answer of the block content request of the VIP pages: the block's name and its cells.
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
     * DataBean is this class's own nested type, unrelated to the DataBean of the search or chart
     * answers.
     */
    public static class DataBean {
        private String name;
        /**
         * ContentBean resolves to this package's VIP cell, with packageType and playTime, not the
         * search ContentBean it extends.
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
