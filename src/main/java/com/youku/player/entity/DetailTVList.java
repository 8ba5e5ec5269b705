/*
 * Holds a show's episode list as a record: the counts at top level, and one nested result per
 * episode in results, which is null until assigned.
 */
package com.youku.player.entity;

import java.util.ArrayList;

/**
 * All episodes of a show: how many there are and one entry each.
 */
public class DetailTVList {
    public String status;
    public int completed;
    public int total;
    public ArrayList<result> results;

    public static class result {
        public String videoid;
        public String title;
        public String img;
        public String show_videostage;
        public int show_videoseq;
    }
}
