/*
 * Holds advert details as plain mutable data: an outer record with three texts and a ConfInfoBean,
 * which in turn holds a PromptInfoBean and a RelationInfoBean. Nothing is validated or defaulted,
 * so every field stays null until set, and readers must check each level. The nested classes are
 * static, so they can be created without an outer instance.
 */
package cn.braletor.ott.lib.vca.bean;

/**
 * Details of an advert from the VCA advert server: its template and how it shows.
 */
public class AdinforBean {
    /**
     * act_id, app_type and tpl_cat are kept exactly as received; nothing here parses or checks
     * them.
     */
    private String act_id;
    private String app_type;
    private String tpl_cat;
    /**
     * Null when no display settings were given; the picture, link, prompt and related information
     * are only reachable through it.
     */
    private ConfInfoBean conf_info;

    public String getAct_id() {
        return act_id;
    }

    public void setAct_id(String act_id) {
        this.act_id = act_id;
    }

    public String getApp_type() {
        return app_type;
    }

    public void setApp_type(String app_type) {
        this.app_type = app_type;
    }

    public String getTpl_cat() {
        return tpl_cat;
    }

    public void setTpl_cat(String tpl_cat) {
        this.tpl_cat = tpl_cat;
    }

    public ConfInfoBean getConf_info() {
        return conf_info;
    }

    public void setConf_info(ConfInfoBean conf_info) {
        this.conf_info = conf_info;
    }

    /**
     * How the advert shows: picture, size, position, effect, link, prompt and related information.
     */
    public static class ConfInfoBean {
        private String image_src;
        /**
         * Size and position are texts, not numbers, so any layout code must parse them itself.
         */
        private String size;
        private String position;
        private String effect;
        /**
         * The link is kept as the raw text received.
         */
        private String out_url;
        /**
         * Each nested info may be null independently of the other fields.
         */
        private PromptInfoBean prompt_info;
        private RelationInfoBean relation_info;

        public String getImage_src() {
            return image_src;
        }

        public void setImage_src(String image_src) {
            this.image_src = image_src;
        }

        public String getSize() {
            return size;
        }

        public void setSize(String size) {
            this.size = size;
        }

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public String getEffect() {
            return effect;
        }

        public void setEffect(String effect) {
            this.effect = effect;
        }

        public String getOut_url() {
            return out_url;
        }

        public void setOut_url(String out_url) {
            this.out_url = out_url;
        }

        public PromptInfoBean getPrompt_info() {
            return prompt_info;
        }

        public void setPrompt_info(PromptInfoBean prompt_info) {
            this.prompt_info = prompt_info;
        }

        public RelationInfoBean getRelation_info() {
            return relation_info;
        }

        public void setRelation_info(RelationInfoBean relation_info) {
            this.relation_info = relation_info;
        }

        /**
         * The prompt shown first.
         */
        public static class PromptInfoBean {
            /**
             * Both nested info classes share one shape: a type text paired with a content text,
             * both stored raw.
             */
            private String type;
            /**
             * This field is camel case while the rest use underscores; each getter and setter
             * follows its own field's spelling.
             */
            private String contentPrompt;

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getContentPrompt() {
                return contentPrompt;
            }

            public void setContentPrompt(String contentPrompt) {
                this.contentPrompt = contentPrompt;
            }

        }

        /**
         * Information related to the advert.
         */
        public static class RelationInfoBean {
            private String type;
            /**
             * Named differently from PromptInfoBean's content field, so code that handles both
             * must use each class's own getter.
             */
            private String contentRelation;

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getContentRelation() {
                return contentRelation;
            }

            public void setContentRelation(String contentRelation) {
                this.contentRelation = contentRelation;
            }

        }

    }

}
