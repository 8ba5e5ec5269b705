/*
 * Plain data holder: a code and a message string plus a list of DataBean channels, each with an
 * id, a name and two int flags. Nothing is validated, and every field stays null or 0 until its
 * setter runs.
 */
package cn.braletor.ott.app.list.bean;

import java.util.List;

/**
 * Answer of the channel list request of an epg.
 */
public class ChannelBean {
    /**
     * code and message are kept as strings, and this class gives them no meaning.
     */
    private String code;
    private String message;
    /**
     * Null until set, so readers must check it before iterating.
     */
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * A channel: whether its list page shows the filter (0) and search (0) buttons.
     */
    public static class DataBean {
        private int subjectId;
        private String name;
        /**
         * Both flags are plain ints stored as received; nothing here turns them into booleans.
         */
        private int isScreenShow;
        private int isSearchShow;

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

        public int getIsScreenShow() {
            return isScreenShow;
        }

        public void setIsScreenShow(int isScreenShow) {
            this.isScreenShow = isScreenShow;
        }

        public int getIsSearchShow() {
            return isSearchShow;
        }

        public void setIsSearchShow(int isSearchShow) {
            this.isSearchShow = isSearchShow;
        }

    }

}
