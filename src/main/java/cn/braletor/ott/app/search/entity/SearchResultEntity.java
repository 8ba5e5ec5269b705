/*
 * Models the search answer in three levels: a status code and message, a DataBean, and inside that
 * the channel list and one page of matches. BaseView.SearchView.onUpdateData takes the DataBean
 * and BaseView.ChannelView.setData takes its SubjectBean list, so both views can be fed from one
 * answer.
 */
package cn.braletor.ott.app.search.entity;

import java.util.List;

/**
 * Answer of the search request: the channels holding matches and a page of the matches.
 */
public class SearchResultEntity {
    /**
     * code is kept as text rather than a number, so it has to be compared as a string.
     */
    private String code;
    private String message;
    /**
     * data and both lists inside it stay null until set, so a reader cannot assume an empty list.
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
     * Matches of a keyword.
     */
    public static class DataBean {
        private List<SubjectBean> listsubject;
        private ListcontentBean listcontent;

        public List<SubjectBean> getListsubject() {
            return listsubject;
        }

        public void setListsubject(List<SubjectBean> listsubject) {
            this.listsubject = listsubject;
        }

        public ListcontentBean getListcontent() {
            return listcontent;
        }

        public void setListcontent(ListcontentBean listcontent) {
            this.listcontent = listcontent;
        }

        /**
         * A channel holding matches (subjectId 0 is all channels).
         */
        public static class SubjectBean {
            private int subjectId;
            private String name;
            /**
             * A plain int that reads 0 until set.
             */
            private int total;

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

            public int getTotal() {
                return total;
            }

            public void setTotal(int total) {
                this.total = total;
            }

        }

        /**
         * A page of matches and their total.
         */
        public static class ListcontentBean {
            /**
             * total counts matches over all pages while content holds only the current page, so
             * total can exceed content.size(): with 45 matches and pages of 20, the third page
             * holds 5 while total stays 45.
             */
            private int total;
            /**
             * Items are the search ContentBean, the same type the VIP pages extend.
             */
            private List<ContentBean> content;

            public int getTotal() {
                return total;
            }

            public void setTotal(int total) {
                this.total = total;
            }

            public List<ContentBean> getContent() {
                return content;
            }

            public void setContent(List<ContentBean> content) {
                this.content = content;
            }

        }

    }

}
