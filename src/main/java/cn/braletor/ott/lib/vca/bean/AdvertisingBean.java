/*
 * Plain mutable data for the advert answer. The outer record names the video and holds a list of
 * AdlistBean entries; each entry repeats the video fields and adds its own class, package, timing
 * and a ShapeBean with a list of ShapesBean points. AdlistBean is Comparable on b_t, so a list can
 * be put into start order with Collections.sort. Nothing is validated: references stay null until
 * set, and ints read 0.
 */
package cn.braletor.ott.lib.vca.bean;

import java.util.List;

/**
 * Adverts of a video from the VCA advert server: the video, its channel and drama, and the advert list.
 */
public class AdvertisingBean {
    /**
     * These four fields are repeated in every AdlistBean, and nothing here keeps the two copies
     * equal.
     */
    private String video_id;
    private int media_channel_id;
    private String drama_id;
    private String vis_id;
    /**
     * May be null or empty; it stays in the order it was set, and any sorting is left to the
     * caller.
     */
    private List<AdlistBean> adlist;

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public int getMedia_channel_id() {
        return media_channel_id;
    }

    public void setMedia_channel_id(int media_channel_id) {
        this.media_channel_id = media_channel_id;
    }

    public String getDrama_id() {
        return drama_id;
    }

    public void setDrama_id(String drama_id) {
        this.drama_id = drama_id;
    }

    public String getVis_id() {
        return vis_id;
    }

    public void setVis_id(String vis_id) {
        this.vis_id = vis_id;
    }

    public List<AdlistBean> getAdlist() {
        return adlist;
    }

    public void setAdlist(List<AdlistBean> adlist) {
        this.adlist = adlist;
    }

    /**
     * An advert: its object, class, package, the times it shows (b_t to e_t, seconds) and where (shape).
     */
    public static class AdlistBean implements Comparable<AdlistBean> {
        /**
         * The same four video fields as the outer record, stored again for each advert.
         */
        private String video_id;
        private int media_channel_id;
        private String drama_id;
        private String vis_id;
        private String object_id;
        /**
         * class_id is an int while class_type and class_type_name are texts; none of them is
         * checked against the others.
         */
        private int class_id;
        private String class_type;
        private String class_type_name;
        private String pkg_id;
        private String pkg_name;
        /**
         * Nothing requires e_t to be at or after b_t.
         */
        private int b_t;
        private int e_t;
        /**
         * These three timing values are stored as received; this class neither uses them nor fixes
         * their unit.
         */
        private int seat_start_time;
        private int display_time;
        private int interval_time;
        private ShapeBean shape;

        public String getVideo_id() {
            return video_id;
        }

        public void setVideo_id(String video_id) {
            this.video_id = video_id;
        }

        public int getMedia_channel_id() {
            return media_channel_id;
        }

        public void setMedia_channel_id(int media_channel_id) {
            this.media_channel_id = media_channel_id;
        }

        public String getDrama_id() {
            return drama_id;
        }

        public void setDrama_id(String drama_id) {
            this.drama_id = drama_id;
        }

        public String getVis_id() {
            return vis_id;
        }

        public void setVis_id(String vis_id) {
            this.vis_id = vis_id;
        }

        public String getObject_id() {
            return object_id;
        }

        public void setObject_id(String object_id) {
            this.object_id = object_id;
        }

        public int getClass_id() {
            return class_id;
        }

        public void setClass_id(int class_id) {
            this.class_id = class_id;
        }

        public String getClass_type() {
            return class_type;
        }

        public void setClass_type(String class_type) {
            this.class_type = class_type;
        }

        public String getClass_type_name() {
            return class_type_name;
        }

        public void setClass_type_name(String class_type_name) {
            this.class_type_name = class_type_name;
        }

        public String getPkg_id() {
            return pkg_id;
        }

        public void setPkg_id(String pkg_id) {
            this.pkg_id = pkg_id;
        }

        public String getPkg_name() {
            return pkg_name;
        }

        public void setPkg_name(String pkg_name) {
            this.pkg_name = pkg_name;
        }

        public int getB_t() {
            return b_t;
        }

        public void setB_t(int b_t) {
            this.b_t = b_t;
        }

        public int getE_t() {
            return e_t;
        }

        public void setE_t(int e_t) {
            this.e_t = e_t;
        }

        public int getSeat_start_time() {
            return seat_start_time;
        }

        public void setSeat_start_time(int seat_start_time) {
            this.seat_start_time = seat_start_time;
        }

        public int getDisplay_time() {
            return display_time;
        }

        public void setDisplay_time(int display_time) {
            this.display_time = display_time;
        }

        public int getInterval_time() {
            return interval_time;
        }

        public void setInterval_time(int interval_time) {
            this.interval_time = interval_time;
        }

        /** Adverts are ordered by the time they begin. */
        @Override
        public int compareTo(AdlistBean other) {
            // Compares rather than subtracts, so extreme values can't overflow: 30 against 45
            // gives -1, and 45 against 45 gives 0. Equal starts compare as 0 although equals is
            // not overridden, so a sorted set keeps only one of them, while a stable sort keeps
            // their given order. A null other throws NullPointerException.
            return b_t < other.b_t ? -1 : (b_t == other.b_t ? 0 : 1);
        }

        public ShapeBean getShape() {
            return shape;
        }

        public void setShape(ShapeBean shape) {
            this.shape = shape;
        }

        /**
         * Where the advert points in the picture: one shape per time.
         */
        public static class ShapeBean {
            /**
             * May be null; points stay in the order they were set, and nothing here sorts them by
             * time.
             */
            private List<ShapesBean> shapes;

            public List<ShapesBean> getShapes() {
                return shapes;
            }

            public void setShapes(List<ShapesBean> shapes) {
                this.shapes = shapes;
            }

            /**
             * A point of the picture (the centre of the shape) at a time.
             */
            public static class ShapesBean {
                /**
                 * time, center_x and center_y are plain ints in the units received; nothing
                 * converts them to screen pixels here.
                 */
                private int time;
                private int center_x;
                private int center_y;

                public int getTime() {
                    return time;
                }

                public void setTime(int time) {
                    this.time = time;
                }

                public int getCenter_x() {
                    return center_x;
                }

                public void setCenter_x(int center_x) {
                    this.center_x = center_x;
                }

                public int getCenter_y() {
                    return center_y;
                }

                public void setCenter_y(int center_y) {
                    this.center_y = center_y;
                }

            }

        }

    }

}
