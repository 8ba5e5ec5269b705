/*
 * Models a subject detail reply as a tree of Parcelable beans so it can travel between Android
 * components. The root holds a result code and a message. The message holds a total and a list of
 * shared items, each item holds a list of entries, and each entry holds a media block (thumbnail
 * and content) and a list of labelled properties. Every level parcels the same way: writeToParcel
 * writes its fields in a fixed order, CREATOR hands the incoming Parcel to the protected Parcel
 * constructor, and that constructor reads the fields back in the very same order. Single nested
 * beans go through writeParcelable and readParcelable with the child's class loader, while lists
 * go through writeTypedList and createTypedArrayList with the child's CREATOR, so unparceling the
 * root rebuilds the whole tree depth first.
 */
package com.torbedex.suntv.news.client.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Root of the tree; it holds only the numeric code and the message bean, and its setters and
 * getters store and return those references as they are, with no checks.
 */
public class SubjectDetailBean implements Parcelable {

    /**
     * An int, so it always comes back from the Parcel as a value, never null, and it is 0 when
     * never set.
     */
    private int code;
    /**
     * May be null: writeParcelable then writes a null marker and readParcelable returns null, so
     * the round trip keeps the absence.
     */
    private MsgEntity msg;

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(MsgEntity msg) {
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public MsgEntity getMsg() {
        return msg;
    }

    /**
     * Returns 0 because no field holds a file descriptor; every nested bean returns 0 the same
     * way.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the code first and the message second, and the Parcel constructor must read in this
     * same order: a Parcel carries no field names, so a swap would make readInt consume part of
     * the message data.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.code);
        // Writes the message's class name and then its contents, which is what lets readParcelable
        // find MsgEntity again; 0 is passed as the flags.
        dest.writeParcelable(this.msg, 0);
    }

    /**
     * Builds an empty bean, code 0 and msg null, to be filled through the setters.
     */
    public SubjectDetailBean() {
    }

    /**
     * Rebuilds the bean from a Parcel written by writeToParcel; being protected, it is reached
     * from outside through CREATOR, while subclasses can still chain to it.
     */
    protected SubjectDetailBean(Parcel in) {
        this.code = in.readInt();
        // The class loader of MsgEntity lets the class name stored in the Parcel be resolved to
        // the nested type; readParcelable then builds it through MsgEntity.CREATOR.
        this.msg = in.readParcelable(MsgEntity.class.getClassLoader());
    }

    /**
     * Android looks up this public static field by the exact name CREATOR when it unparcels the
     * bean; without it, reading a SubjectDetailBean from a Parcel fails at run time.
     */
    public static final Creator<SubjectDetailBean> CREATOR = new Creator<SubjectDetailBean>() {
        @Override
        public SubjectDetailBean createFromParcel(Parcel source) {
            return new SubjectDetailBean(source);
        }

        @Override
        public SubjectDetailBean[] newArray(int size) {
            return new SubjectDetailBean[size];
        }
    };

    /**
     * Message body: a total held as text and the list of shared items, with the list going through
     * the typed list calls so that DataEntitys.CREATOR builds each element.
     */
    public static class MsgEntity implements Parcelable {

        /**
         * Kept as a String exactly as set, so nothing here checks it against the size of data.
         */
        private String total;
        private ArrayList<DataEntitys> data;

        public void setTotal(String total) {
            this.total = total;
        }

        public void setData(ArrayList<DataEntitys> data) {
            this.data = data;
        }

        public String getTotal() {
            return total;
        }

        /**
         * Returns the stored list itself, so changes a caller makes to it change this bean and any
         * later parceling of it.
         */
        public ArrayList<DataEntitys> getData() {
            return data;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Order is total, then the list; the constructor reads in that same order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.total);
            // writeTypedList writes the element count and then, for each element, a presence flag
            // and its fields; with two items that is count 2 followed by two blocks, and a null
            // list is written as count -1.
            dest.writeTypedList(this.data);
        }

        public MsgEntity() {
        }

        protected MsgEntity(Parcel in) {
            this.total = in.readString();
            // createTypedArrayList reads the count and calls DataEntitys.CREATOR once per present
            // element, so count 2 gives a two-element ArrayList and count -1 gives null rather
            // than an empty list; an empty list stays empty.
            this.data = in.createTypedArrayList(DataEntitys.CREATOR);
        }

        public static final Creator<MsgEntity> CREATOR = new Creator<MsgEntity>() {
            @Override
            public MsgEntity createFromParcel(Parcel source) {
                return new MsgEntity(source);
            }

            @Override
            public MsgEntity[] newArray(int size) {
                return new MsgEntity[size];
            }
        };

        /**
         * One shared item in the message list: seventeen text fields followed by a list of
         * entries. Every scalar field is a String, viewnum and sharenum included, so values come
         * back from the Parcel as the same text, or as null where they were null.
         */
        public static class DataEntitys implements Parcelable {

            private String shareid;
            private String sharestatus;
            private String sharetitle;
            private String sharesum;
            private String sharethumb;
            private String sharetype;
            private String shareuid;
            private String sharetvmid;
            private String sharetid;
            private String shareuname;
            private String shareuface;
            private String sharemode;
            private String sharedimension;
            private String sharecreated;
            private String shareupdated;
            /**
             * Held as text; nothing here converts it, so code that needs a number must parse it
             * and handle null or non-numeric values itself.
             */
            private String viewnum;
            private String sharenum;
            private ArrayList<EntryEntity> entry;

            public void setShareid(String shareid) {
                this.shareid = shareid;
            }

            public void setSharestatus(String sharestatus) {
                this.sharestatus = sharestatus;
            }

            public void setSharetitle(String sharetitle) {
                this.sharetitle = sharetitle;
            }

            public void setSharesum(String sharesum) {
                this.sharesum = sharesum;
            }

            public void setSharethumb(String sharethumb) {
                this.sharethumb = sharethumb;
            }

            public void setSharetype(String sharetype) {
                this.sharetype = sharetype;
            }

            public void setShareuid(String shareuid) {
                this.shareuid = shareuid;
            }

            public void setSharetvmid(String sharetvmid) {
                this.sharetvmid = sharetvmid;
            }

            public void setSharetid(String sharetid) {
                this.sharetid = sharetid;
            }

            public void setShareuname(String shareuname) {
                this.shareuname = shareuname;
            }

            public void setShareuface(String shareuface) {
                this.shareuface = shareuface;
            }

            public void setSharemode(String sharemode) {
                this.sharemode = sharemode;
            }

            public void setSharedimension(String sharedimension) {
                this.sharedimension = sharedimension;
            }

            public void setSharecreated(String sharecreated) {
                this.sharecreated = sharecreated;
            }

            public void setShareupdated(String shareupdated) {
                this.shareupdated = shareupdated;
            }

            public void setViewnum(String viewnum) {
                this.viewnum = viewnum;
            }

            public void setSharenum(String sharenum) {
                this.sharenum = sharenum;
            }

            public void setEntry(ArrayList<EntryEntity> entry) {
                this.entry = entry;
            }

            public String getShareid() {
                return shareid;
            }

            public String getSharestatus() {
                return sharestatus;
            }

            public String getSharetitle() {
                return sharetitle;
            }

            public String getSharesum() {
                return sharesum;
            }

            public String getSharethumb() {
                return sharethumb;
            }

            public String getSharetype() {
                return sharetype;
            }

            public String getShareuid() {
                return shareuid;
            }

            public String getSharetvmid() {
                return sharetvmid;
            }

            public String getSharetid() {
                return sharetid;
            }

            public String getShareuname() {
                return shareuname;
            }

            public String getShareuface() {
                return shareuface;
            }

            public String getSharemode() {
                return sharemode;
            }

            public String getSharedimension() {
                return sharedimension;
            }

            public String getSharecreated() {
                return sharecreated;
            }

            public String getShareupdated() {
                return shareupdated;
            }

            public String getViewnum() {
                return viewnum;
            }

            public String getSharenum() {
                return sharenum;
            }

            public ArrayList<EntryEntity> getEntry() {
                return entry;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * The seventeen strings are written in declaration order and the entry list last; the
             * Parcel constructor reads them in the same sequence, so a new field must go in at the
             * same position in both methods, or every later read shifts by one.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.shareid);
                dest.writeString(this.sharestatus);
                dest.writeString(this.sharetitle);
                dest.writeString(this.sharesum);
                dest.writeString(this.sharethumb);
                dest.writeString(this.sharetype);
                dest.writeString(this.shareuid);
                dest.writeString(this.sharetvmid);
                dest.writeString(this.sharetid);
                dest.writeString(this.shareuname);
                dest.writeString(this.shareuface);
                dest.writeString(this.sharemode);
                dest.writeString(this.sharedimension);
                dest.writeString(this.sharecreated);
                dest.writeString(this.shareupdated);
                dest.writeString(this.viewnum);
                dest.writeString(this.sharenum);
                // Each entry is written through its own writeToParcel, so a whole subtree of media
                // and props follows in the stream here.
                dest.writeTypedList(this.entry);
            }

            public DataEntitys() {
            }

            /**
             * Mirror of writeToParcel: one readString per text field, in the same order, then the
             * entry list.
             */
            protected DataEntitys(Parcel in) {
                this.shareid = in.readString();
                this.sharestatus = in.readString();
                this.sharetitle = in.readString();
                this.sharesum = in.readString();
                this.sharethumb = in.readString();
                this.sharetype = in.readString();
                this.shareuid = in.readString();
                this.sharetvmid = in.readString();
                this.sharetid = in.readString();
                this.shareuname = in.readString();
                this.shareuface = in.readString();
                this.sharemode = in.readString();
                this.sharedimension = in.readString();
                this.sharecreated = in.readString();
                this.shareupdated = in.readString();
                this.viewnum = in.readString();
                this.sharenum = in.readString();
                // EntryEntity.CREATOR builds each entry; a null entry list from the writer comes
                // back null, not empty.
                this.entry = in.createTypedArrayList(EntryEntity.CREATOR);
            }

            /**
             * Resolved by name when a DataEntitys is read through readParcelable, and passed
             * directly to createTypedArrayList by MsgEntity.
             */
            public static final Creator<DataEntitys> CREATOR = new Creator<DataEntitys>() {
                @Override
                public DataEntitys createFromParcel(Parcel source) {
                    return new DataEntitys(source);
                }

                @Override
                public DataEntitys[] newArray(int size) {
                    return new DataEntitys[size];
                }
            };

            /**
             * One entry of a shared item: eight text fields, a media bean, a dimension string and
             * a property list, parceled in exactly that field order.
             */
            public static class EntryEntity implements Parcelable {

                private String guid;
                private String title;
                private String published;
                private String updated;
                private String summary;
                private String content;
                private String terms;
                private String rtype;
                /**
                 * Optional single child; written with writeParcelable, so null survives the round
                 * trip as null.
                 */
                private MediaEntity media;
                private String dimension;
                /**
                 * Typed list of properties; null and empty stay distinct on the way through the
                 * Parcel.
                 */
                private ArrayList<PropsEntity> props;

                public void setGuid(String guid) {
                    this.guid = guid;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public void setPublished(String published) {
                    this.published = published;
                }

                public void setUpdated(String updated) {
                    this.updated = updated;
                }

                public void setSummary(String summary) {
                    this.summary = summary;
                }

                public void setContent(String content) {
                    this.content = content;
                }

                public void setTerms(String terms) {
                    this.terms = terms;
                }

                public void setRtype(String rtype) {
                    this.rtype = rtype;
                }

                public void setMedia(MediaEntity media) {
                    this.media = media;
                }

                public void setDimension(String dimension) {
                    this.dimension = dimension;
                }

                public void setProps(ArrayList<PropsEntity> props) {
                    this.props = props;
                }

                public String getGuid() {
                    return guid;
                }

                public String getTitle() {
                    return title;
                }

                public String getPublished() {
                    return published;
                }

                public String getUpdated() {
                    return updated;
                }

                public String getSummary() {
                    return summary;
                }

                public String getContent() {
                    return content;
                }

                public String getTerms() {
                    return terms;
                }

                public String getRtype() {
                    return rtype;
                }

                public MediaEntity getMedia() {
                    return media;
                }

                public String getDimension() {
                    return dimension;
                }

                public ArrayList<PropsEntity> getProps() {
                    return props;
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                /**
                 * The media bean sits between rtype and dimension in the stream, and the reader
                 * must take it at that point, because readParcelable consumes the class name and
                 * all of MediaEntity's fields before dimension is read.
                 */
                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(this.guid);
                    dest.writeString(this.title);
                    dest.writeString(this.published);
                    dest.writeString(this.updated);
                    dest.writeString(this.summary);
                    dest.writeString(this.content);
                    dest.writeString(this.terms);
                    dest.writeString(this.rtype);
                    dest.writeParcelable(this.media, 0);
                    dest.writeString(this.dimension);
                    dest.writeTypedList(this.props);
                }

                public EntryEntity() {
                }

                /**
                 * Reads in the order of writeToParcel: eight strings, the media bean, dimension,
                 * then the props list.
                 */
                protected EntryEntity(Parcel in) {
                    this.guid = in.readString();
                    this.title = in.readString();
                    this.published = in.readString();
                    this.updated = in.readString();
                    this.summary = in.readString();
                    this.content = in.readString();
                    this.terms = in.readString();
                    this.rtype = in.readString();
                    // MediaEntity's class loader resolves the class name stored ahead of the media
                    // fields.
                    this.media = in.readParcelable(MediaEntity.class.getClassLoader());
                    this.dimension = in.readString();
                    // PropsEntity.CREATOR rebuilds each property, and each property in turn
                    // rebuilds its nested value bean.
                    this.props = in.createTypedArrayList(PropsEntity.CREATOR);
                }

                public static final Creator<EntryEntity> CREATOR = new Creator<EntryEntity>() {
                    @Override
                    public EntryEntity createFromParcel(Parcel source) {
                        return new EntryEntity(source);
                    }

                    @Override
                    public EntryEntity[] newArray(int size) {
                        return new EntryEntity[size];
                    }
                };

                /**
                 * Media attached to an entry: a thumbnail bean, a source string and a content
                 * bean. Both beans are single Parcelables, so each is written with its class name
                 * and may be null.
                 */
                public static class MediaEntity implements Parcelable {

                    private ThumbnailEntity thumbnail;
                    private String from;
                    private ContentEntity content;

                    public void setThumbnail(ThumbnailEntity thumbnail) {
                        this.thumbnail = thumbnail;
                    }

                    public void setFrom(String from) {
                        this.from = from;
                    }

                    public void setContent(ContentEntity content) {
                        this.content = content;
                    }

                    public ThumbnailEntity getThumbnail() {
                        return thumbnail;
                    }

                    public String getFrom() {
                        return from;
                    }

                    public ContentEntity getContent() {
                        return content;
                    }

                    @Override
                    public int describeContents() {
                        return 0;
                    }

                    /**
                     * Order is thumbnail, from, content, and the constructor reads the same order,
                     * so the string sits between the two nested beans in the stream.
                     */
                    @Override
                    public void writeToParcel(Parcel dest, int flags) {
                        dest.writeParcelable(this.thumbnail, 0);
                        dest.writeString(this.from);
                        dest.writeParcelable(this.content, 0);
                    }

                    public MediaEntity() {
                    }

                    /**
                     * Each nested bean is read with its own class loader; readParcelable returns
                     * null where a null marker was written.
                     */
                    protected MediaEntity(Parcel in) {
                        this.thumbnail = in.readParcelable(ThumbnailEntity.class.getClassLoader());
                        this.from = in.readString();
                        this.content = in.readParcelable(ContentEntity.class.getClassLoader());
                    }

                    public static final Creator<MediaEntity> CREATOR = new Creator<MediaEntity>() {
                        @Override
                        public MediaEntity createFromParcel(Parcel source) {
                            return new MediaEntity(source);
                        }

                        @Override
                        public MediaEntity[] newArray(int size) {
                            return new MediaEntity[size];
                        }
                    };

                    /**
                     * Holds only a URL string; a null URL is written and read back as null.
                     */
                    public static class ThumbnailEntity implements Parcelable {

                        private String url;

                        public void setUrl(String url) {
                            this.url = url;
                        }

                        public String getUrl() {
                            return url;
                        }

                        @Override
                        public int describeContents() {
                            return 0;
                        }

                        @Override
                        public void writeToParcel(Parcel dest, int flags) {
                            dest.writeString(this.url);
                        }

                        public ThumbnailEntity() {
                        }

                        protected ThumbnailEntity(Parcel in) {
                            this.url = in.readString();
                        }

                        public static final Creator<ThumbnailEntity> CREATOR = new Creator<ThumbnailEntity>() {
                            @Override
                            public ThumbnailEntity createFromParcel(Parcel source) {
                                return new ThumbnailEntity(source);
                            }

                            @Override
                            public ThumbnailEntity[] newArray(int size) {
                                return new ThumbnailEntity[size];
                            }
                        };
                    }

                    /**
                     * Holds a URL plus size, duration and bitrate, all as Strings, so no units or
                     * number formats are applied here.
                     */
                    public static class ContentEntity implements Parcelable {

                        private String url;
                        private String filesize;
                        private String duration;
                        private String bitrate;

                        public void setUrl(String url) {
                            this.url = url;
                        }

                        public void setFilesize(String filesize) {
                            this.filesize = filesize;
                        }

                        public void setDuration(String duration) {
                            this.duration = duration;
                        }

                        public void setBitrate(String bitrate) {
                            this.bitrate = bitrate;
                        }

                        public String getUrl() {
                            return url;
                        }

                        public String getFilesize() {
                            return filesize;
                        }

                        public String getDuration() {
                            return duration;
                        }

                        public String getBitrate() {
                            return bitrate;
                        }

                        @Override
                        public int describeContents() {
                            return 0;
                        }

                        /**
                         * Four strings in field order (url, filesize, duration, bitrate), which
                         * the constructor reads back in the same order.
                         */
                        @Override
                        public void writeToParcel(Parcel dest, int flags) {
                            dest.writeString(this.url);
                            dest.writeString(this.filesize);
                            dest.writeString(this.duration);
                            dest.writeString(this.bitrate);
                        }

                        public ContentEntity() {
                        }

                        protected ContentEntity(Parcel in) {
                            this.url = in.readString();
                            this.filesize = in.readString();
                            this.duration = in.readString();
                            this.bitrate = in.readString();
                        }

                        public static final Creator<ContentEntity> CREATOR = new Creator<ContentEntity>() {
                            @Override
                            public ContentEntity createFromParcel(Parcel source) {
                                return new ContentEntity(source);
                            }

                            @Override
                            public ContentEntity[] newArray(int size) {
                                return new ContentEntity[size];
                            }
                        };
                    }
                }

                /**
                 * One labelled property of an entry: a term, a label and a nested value bean with
                 * its own term and label.
                 */
                public static class PropsEntity implements Parcelable {

                    private String term;
                    private String label;
                    /**
                     * Single nested bean, parceled with its class name, so it may be null.
                     */
                    private PropvalueEntity propvalue;

                    public void setTerm(String term) {
                        this.term = term;
                    }

                    public void setLabel(String label) {
                        this.label = label;
                    }

                    public void setPropvalue(PropvalueEntity propvalue) {
                        this.propvalue = propvalue;
                    }

                    public String getTerm() {
                        return term;
                    }

                    public String getLabel() {
                        return label;
                    }

                    public PropvalueEntity getPropvalue() {
                        return propvalue;
                    }

                    @Override
                    public int describeContents() {
                        return 0;
                    }

                    /**
                     * Writes term, label, then the value bean; the reader takes the two strings
                     * first and then resolves the bean through PropvalueEntity's class loader.
                     */
                    @Override
                    public void writeToParcel(Parcel dest, int flags) {
                        dest.writeString(this.term);
                        dest.writeString(this.label);
                        dest.writeParcelable(this.propvalue, 0);
                    }

                    public PropsEntity() {
                    }

                    protected PropsEntity(Parcel in) {
                        this.term = in.readString();
                        this.label = in.readString();
                        this.propvalue = in.readParcelable(PropvalueEntity.class.getClassLoader());
                    }

                    public static final Creator<PropsEntity> CREATOR = new Creator<PropsEntity>() {
                        @Override
                        public PropsEntity createFromParcel(Parcel source) {
                            return new PropsEntity(source);
                        }

                        @Override
                        public PropsEntity[] newArray(int size) {
                            return new PropsEntity[size];
                        }
                    };

                    /**
                     * Leaf of the tree: two strings and no children, so its parceled form is just
                     * term followed by label.
                     */
                    public static class PropvalueEntity implements Parcelable {

                        private String term;
                        private String label;

                        public void setTerm(String term) {
                            this.term = term;
                        }

                        public void setLabel(String label) {
                            this.label = label;
                        }

                        public String getTerm() {
                            return term;
                        }

                        public String getLabel() {
                            return label;
                        }

                        @Override
                        public int describeContents() {
                            return 0;
                        }

                        @Override
                        public void writeToParcel(Parcel dest, int flags) {
                            dest.writeString(this.term);
                            dest.writeString(this.label);
                        }

                        public PropvalueEntity() {
                        }

                        protected PropvalueEntity(Parcel in) {
                            this.term = in.readString();
                            this.label = in.readString();
                        }

                        /**
                         * Last CREATOR in the chain; PropsEntity reaches it through readParcelable
                         * when rebuilding a property's value.
                         */
                        public static final Creator<PropvalueEntity> CREATOR = new Creator<PropvalueEntity>() {
                            @Override
                            public PropvalueEntity createFromParcel(Parcel source) {
                                return new PropvalueEntity(source);
                            }

                            @Override
                            public PropvalueEntity[] newArray(int size) {
                                return new PropvalueEntity[size];
                            }
                        };
                    }
                }
            }
        }
    }
}
