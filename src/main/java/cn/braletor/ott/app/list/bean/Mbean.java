/*
 * Answer wrapper with a code, a message and one DataBean, which holds a title and the list of
 * ListMenubean entries. It has only getters and setters, and nothing is checked.
 */
package cn.braletor.ott.app.list.bean;

import java.util.List;

/**
 * Answer of the list page menu request.
 */
public class Mbean {
    private String code;
    private String message;
    /**
     * Null until set, so both data and its content list need null checks before use.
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
     * The list page title and its columns.
     */
    public static class DataBean {
        private String name;
        /**
         * The entries keep the order in which the list was set.
         */
        private List<ListMenubean> content;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<ListMenubean> getContent() {
            return content;
        }

        public void setContent(List<ListMenubean> content) {
            this.content = content;
        }

    }

}
