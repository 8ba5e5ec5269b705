/*
 * Models the topic answer as a status code and message around a DataBean with the column's
 * subjectId and name and a ListcontentBean page of topics. The topics are NavigationInfoItemBean
 * items from the shared bean package. There are only getters and setters, and fields stay null or
 * 0 until set.
 */
package cn.braletor.ott.app.topicchart.bean;

import cn.braletor.ott.bean.NavigationInfoItemBean;
import java.util.List;

/**
 * Answer of the topic content request: the topics of a column.
 */
public class TopicPrivateFatherBean {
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
     * The column and a page of its topics.
     */
    public static class DataBean {
        private int subjectId;
        private String name;
        /**
         * Refers to the ListcontentBean declared beside DataBean at the top level of this class,
         * not inside it.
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

    }

    /**
     * A page of topics and their total.
     */
    public static class ListcontentBean {
        /**
         * total counts all topics of the column while content holds only the current page: with 25
         * topics and pages of 10, the last page holds 5 while total stays 25.
         */
        private int total;
        private List<NavigationInfoItemBean> content;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<NavigationInfoItemBean> getContent() {
            return content;
        }

        public void setContent(List<NavigationInfoItemBean> content) {
            this.content = content;
        }

    }

}
