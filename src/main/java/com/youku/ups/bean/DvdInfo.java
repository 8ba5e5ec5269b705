/*
 * Parses a JSON object into plain strings, three lists of inner objects (points, attachments and
 * audio languages) and an optional Threed holder. Each list is created only when its key holds a
 * JSON array, so an absent key leaves the field null, while an empty array gives an empty list.
 * The inner classes are non-static, so they can only be created through a DvdInfo instance, as
 * parseJson does here. getThreed returns the Threed instance typed as Object, so callers must cast
 * it to DvdInfo.Threed to read its type.
 */
package com.youku.ups.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DvdInfo {

    public String head;
    public String tail;
    public List<Point> point;
    public List<Attachment> attachment;
    public List<Audiolang> audiolang;
    public Threed threed;
    public String notsharing;

    public void parseJson(JSONObject json) {
        if (json != null) {
            head = json.optString("head");
            tail = json.optString("tail");
            notsharing = json.optString("notsharing");
            //point
            JSONArray arrayPoint = json.optJSONArray("point");
            // When a key is missing, the list from an earlier parseJson call is kept rather than
            // cleared. When the key is present, a fresh list replaces the old one.
            if (arrayPoint != null) {
                int length = arrayPoint.length();
                point = new ArrayList<>();
                for (int i = 0; i < length; i++) {
                    // optJSONObject returns null for an element that is not an object. That Point
                    // keeps null fields but is still added, so the list length always equals the
                    // array length: an array of 3 with one number element yields 3 Points.
                    JSONObject object = arrayPoint.optJSONObject(i);
                    Point p = new Point();
                    p.parseJson(object);
                    point.add(p);
                }
            }
            //attachment
            JSONArray arrayAttachment = json.optJSONArray("attachment");
            if (arrayAttachment != null) {
                int length = arrayAttachment.length();
                attachment = new ArrayList<>();
                for (int i = 0; i < length; i++) {
                    JSONObject object = arrayAttachment.optJSONObject(i);
                    Attachment a = new Attachment();
                    a.parseJson(object);
                    attachment.add(a);
                }
            }
            //audiolang
            JSONArray arrayAudiolang = json.optJSONArray("audiolang");
            if (arrayAudiolang != null) {
                int length = arrayAudiolang.length();
                audiolang = new ArrayList<>();
                for (int i = 0; i < length; i++) {
                    JSONObject object = arrayAudiolang.optJSONObject(i);
                    Audiolang a = new Audiolang();
                    a.parseJson(object);
                    audiolang.add(a);
                }
            }
            // threed is set only when the key holds an object; otherwise it keeps its earlier
            // value, which is null on a first parse.
            JSONObject object = json.optJSONObject("threed");
            if (object != null) {
                threed = new Threed();
                threed.parseJson(object);
            }
        }
    }

    public String getHead() {
        return head;
    }

    public String getTail() {
        return tail;
    }

    public List<Point> getPoint() {
        return point;
    }

    public List<Attachment> getAttachment() {
        return attachment;
    }

    public List<Audiolang> getAudiolang() {
        return audiolang;
    }

    public String getNotsharing() {
        return notsharing;
    }

    public Object getThreed() {
        return threed;
    }

    /**
     * Fields stay null unless parseJson receives a non-null object. Within such an object, absent
     * keys become empty strings.
     */
    public class Point {

        public String start;
        public String ctype;
        public String title;
        public String desc;
        public String cut_vid;
        public String al;

        public void parseJson(JSONObject json) {
            if (json != null) {
                start = json.optString("start");
                ctype = json.optString("ctype");
                title = json.optString("title");
                desc = json.optString("desc");
                cut_vid = json.optString("cut_vid");
                al = json.optString("al");
            }
        }

        public String getStart() {
            return start;
        }

        public String getCtype() {
            return ctype;
        }

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public String getCutid() {
            return cut_vid;
        }

        public String getAl() {
            return al;
        }
    }

    /**
     * Built by DvdInfo.parseJson; it follows the same null and empty-string rules as Point.
     */
    public class Attachment {

        public String lang;
        public String type;
        public String url;

        public void parseJson(JSONObject json) {
            if (json != null) {
                lang = json.optString("lang");
                type = json.optString("type");
                url = json.optString("url");
            }
        }

        public String getLang() {
            return lang;
        }

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * Built by DvdInfo.parseJson; it follows the same null and empty-string rules as Point.
     */
    public class Audiolang {

        public String lang;
        public String vid;
        public String langcode;

        public void parseJson(JSONObject json) {
            if (json != null) {
                lang = json.optString("lang");
                vid = json.optString("vid");
                langcode = json.optString("langcode");
            }
        }

        public String getLang() {
            return lang;
        }

        public String getVid() {
            return vid;
        }

        public String getLangcode() {
            return langcode;
        }
    }

    /**
     * Exposed only through getThreed as an Object, so callers cast to this type to read the type
     * field.
     */
    public class Threed {

        public String type;

        public void parseJson(JSONObject json) {
            if (json != null) {
                type = json.optString("type");
            }
        }
    }
}
