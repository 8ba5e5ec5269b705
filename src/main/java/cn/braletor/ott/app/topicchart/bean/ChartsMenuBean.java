/*
 * Models the menu answer as a status code and message around a DataBean holding the page name, an
 * image and a list of columns. There are only getters and setters; nothing is validated, and unset
 * fields keep Java's null or 0.
 */
package cn.braletor.ott.app.topicchart.bean;

import java.util.List;

/**
 * Answer of the topic, chart or information menu request: the columns of the page.
 */
public class ChartsMenuBean {
    /**
     * code and message are kept as text, as in the other answer beans.
     */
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
     * The page name and its columns.
     */
    public static class DataBean {
        private String name;
        private String img;
        /**
         * ContentBean here is the nested column type below, not the search ContentBean of the same
         * simple name.
         */
        private List<ContentBean> content;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public List<ContentBean> getContent() {
            return content;
        }

        public void setContent(List<ContentBean> content) {
            this.content = content;
        }

        /**
         * A column: subjectId, name, image and how its posters are drawn (imgDirection 0 upright, 1 wide).
         */
        public static class ContentBean {
            /**
             * TopicPrivateFatherBean.DataBean and InformationInfoNewBean have the same int
             * subjectId field, while MenuIF keeps its id as a String.
             */
            private int subjectId;
            private String name;
            private String img;
            /**
             * An unset field reads 0, so a missing value cannot be told apart from the upright
             * case.
             */
            private int imgDirection;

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

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public int getImgDirection() {
                return imgDirection;
            }

            public void setImgDirection(int imgDirection) {
                this.imgDirection = imgDirection;
            }

        }

    }

}
