/*
 * Holds the parsed answer of a filter-conditions request: a list of conditions, each with a name
 * and its options. ListPresenter.loadScreenInfo sends the data list to its Handler in message 5
 * only when that list is non-null and non-empty. In every other case it sends message 6. All
 * fields start as null or zero, and nothing here checks them.
 */
package cn.braletor.ott.app.list.bean;

import java.util.List;

/**
 * Answer of the filter conditions request: one row per condition.
 */
public class ScreenBean {
    private String code;
    private String message;
    /**
     * Null and empty both count as no conditions to ListPresenter.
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
     * A condition (e.g. area, year) and its options.
     */
    public static class DataBean {
        private String name;
        /**
         * Options keep the order in which they were set; a condition may come with a null list
         * rather than an empty one.
         */
        private List<ContentBean> content;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<ContentBean> getContent() {
            return content;
        }

        public void setContent(List<ContentBean> content) {
            this.content = content;
        }

        /**
         * An option of a condition; screenKey is sent to the filter request.
         */
        public static class ContentBean {
            /**
             * An int that reads as 0 when the option carries none.
             */
            private int subjectId;
            private String name;
            private String screenKey;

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

            public String getScreenKey() {
                return screenKey;
            }

            public void setScreenKey(String screenKey) {
                this.screenKey = screenKey;
            }

        }

    }

}
