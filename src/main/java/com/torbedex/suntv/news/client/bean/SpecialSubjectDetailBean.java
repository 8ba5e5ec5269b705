/*
 * Models a special-subject detail response as a tree of plain data objects. At the top sit an int
 * code and a message. The message holds a total and a list of data items. Each data item holds
 * string fields and a list of entries, and each entry holds strings, an optional media object
 * (thumbnail and content) and a list of properties with a nested value. Every level implements
 * Parcelable, so the whole tree can cross an Android Parcel in one call. Each writeToParcel writes
 * its fields in a fixed order, and the matching protected Parcel constructor reads them back in
 * exactly that order. Each CREATOR hands that constructor to the framework, and parents use
 * children's CREATORs or class loaders to rebuild the nested objects.
 */
package com.torbedex.suntv.news.client.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Root of the tree: code is the only int field, and every other leaf value below it is a String.
 */
public class  SpecialSubjectDetailBean implements Parcelable{

    /**
     * Defaults to 0 when the bean comes from the no-arg constructor and setCode is never called.
     */
    private int code;
    /**
     * May be null: writeParcelable writes a null marker and readParcelable returns null, so a
     * missing message survives a round trip.
     */
    private MsgEntity msg;

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Stores the given reference as is, so later changes to that MsgEntity are visible through
     * this bean.
     */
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
     * Returns 0 because no level of this tree holds file descriptors; every nested class answers
     * the same way.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes code, then msg; the Parcel constructor below must read in this same order or every
     * later value shifts.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.code);
        // Passes 0 instead of forwarding flags, so nested writes never see the flags the caller
        // gave this method.
        dest.writeParcelable(this.msg, 0);
    }

    /**
     * Leaves code at 0 and msg null until the setters run.
     */
    public SpecialSubjectDetailBean() {
    }

    /**
     * Mirrors writeToParcel: reads the int first, then the nested message; reading them the other
     * way round would misread the whole parcel.
     */
    protected SpecialSubjectDetailBean(Parcel in) {
        this.code = in.readInt();
        // The MsgEntity class loader lets readParcelable resolve the class name written by
        // writeParcelable and find MsgEntity.CREATOR.
        this.msg = in.readParcelable(MsgEntity.class.getClassLoader());
    }

    /**
     * Must stay public static final and named CREATOR, because the framework looks this field up
     * by name when a parcel holds this type.
     */
    public static final Parcelable.Creator<SpecialSubjectDetailBean> CREATOR = new Parcelable.Creator<SpecialSubjectDetailBean>() {
        @Override
        public SpecialSubjectDetailBean createFromParcel(Parcel source) {
            return new SpecialSubjectDetailBean(source);
        }

        @Override
        public SpecialSubjectDetailBean[] newArray(int size) {
            // Returns an array of the requested size with every slot null; the caller fills it.
            return new SpecialSubjectDetailBean[size];
        }
    };

    /**
     * Middle layer: a total and the list of data items, both optional.
     */
    public static class MsgEntity implements Parcelable {

        /**
         * Kept as a String; nothing here compares it with the size of data, so the two can
         * disagree.
         */
        private String total;
        /**
         * May be null, empty or contain null elements; writeTypedList and createTypedArrayList
         * carry all three cases across a parcel.
         */
        private ArrayList<DataEntity> data;

        public void setTotal(String total) {
            this.total = total;
        }

        public void setData(ArrayList<DataEntity> data) {
            this.data = data;
        }

        public String getTotal() {
            return total;
        }

        /**
         * Returns the stored list itself, not a copy, so a caller that changes it changes this
         * object.
         */
        public ArrayList<DataEntity> getData() {
            return data;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes total, then the typed list; the constructor below reads them in the same order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.total);
            // writeTypedList writes the length (-1 for a null list), then each element through its
            // own writeToParcel, with a marker for null elements and no class names.
            dest.writeTypedList(this.data);
        }

        public MsgEntity() {
        }

        /**
         * Reads total first and then the list, matching writeToParcel.
         */
        protected MsgEntity(Parcel in) {
            this.total = in.readString();
            // Reverses the typed-list write: length -1 gives null, 0 gives an empty ArrayList, and
            // each element is rebuilt through DataEntity.CREATOR.
            this.data = in.createTypedArrayList(DataEntity.CREATOR);
        }

        /**
         * Lets readParcelable in the root bean rebuild this message from a parcel.
         */
        public static final Parcelable.Creator<MsgEntity> CREATOR = new Parcelable.Creator<MsgEntity>() {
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
         * One data item: seventeen String fields followed by a list of entries.
         */
        public static class DataEntity implements Parcelable {

            /**
             * Every field from here through sharenum is a String, including the ones that look
             * numeric, so callers must convert values themselves.
             */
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
            private String viewnum;
            private String sharenum;
            /**
             * May be null or empty; it is parceled last, after all seventeen strings.
             */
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

            /**
             * Keeps the caller's list reference rather than copying it.
             */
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

            /**
             * Returns the live list, so edits by the caller show up in the next writeToParcel.
             */
            public ArrayList<EntryEntity> getEntry() {
                return entry;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * The seventeen strings go out in declaration order, then the entry list. The
             * constructor below must follow exactly this sequence.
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
                // Any field added to this class has to be written and read at the same position on
                // both sides; appending it after this line on both sides keeps the rest aligned.
                dest.writeTypedList(this.entry);
            }

            public DataEntity() {
            }

            /**
             * Reads in writeToParcel order. Because every field here is a String, a swap goes
             * unnoticed at runtime. For example, reading sharesum before sharetitle would put the
             * summary text into sharetitle with no error raised.
             */
            protected DataEntity(Parcel in) {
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
                // Uses EntryEntity.CREATOR to rebuild each entry; a -1 length yields a null list.
                this.entry = in.createTypedArrayList(EntryEntity.CREATOR);
            }

            /**
             * Used by createTypedArrayList in MsgEntity to rebuild each data item.
             */
            public static final Parcelable.Creator<DataEntity> CREATOR = new Parcelable.Creator<DataEntity>() {
                @Override
                public DataEntity createFromParcel(Parcel source) {
                    return new DataEntity(source);
                }

                @Override
                public DataEntity[] newArray(int size) {
                    // Array slots start null and are filled by the caller.
                    return new DataEntity[size];
                }
            };

            /**
             * One entry: eight strings, an optional MediaEntity, a dimension string and a list of
             * properties.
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
                 * May be null; writeParcelable and readParcelable carry null through as null.
                 */
                private MediaEntity media;
                private String dimension;
                /**
                 * May be null, empty or contain null elements, just like the other typed lists in
                 * this tree.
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

                /**
                 * Returns the stored list itself, not a copy.
                 */
                public ArrayList<PropsEntity> getProps() {
                    return props;
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                /**
                 * Order is eight strings, media, dimension, then props. The nested media object
                 * sits between strings, so the constructor must read it at the same point.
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
                    // Writes the media's class name and contents, or a null marker; flags are not
                    // forwarded.
                    dest.writeParcelable(this.media, 0);
                    dest.writeString(this.dimension);
                    dest.writeTypedList(this.props);
                }

                public EntryEntity() {
                }

                /**
                 * Reads guid through rtype, then media, then dimension and props, matching
                 * writeToParcel step by step.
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
                    // The MediaEntity class loader lets readParcelable locate MediaEntity.CREATOR
                    // from the class name written above.
                    this.media = in.readParcelable(MediaEntity.class.getClassLoader());
                    this.dimension = in.readString();
                    // Rebuilds each property through PropsEntity.CREATOR.
                    this.props = in.createTypedArrayList(PropsEntity.CREATOR);
                }

                /**
                 * Used by createTypedArrayList in DataEntity to rebuild each entry.
                 */
                public static final Parcelable.Creator<EntryEntity> CREATOR = new Parcelable.Creator<EntryEntity>() {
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
                 * Media attached to an entry: an optional thumbnail, a source string and an
                 * optional content object.
                 */
                public static class MediaEntity implements Parcelable {

                    private ThumbnailEntity thumbnail;
                    private String from;
                    /**
                     * This content is a nested ContentEntity object, unlike the content String in
                     * EntryEntity.
                     */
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
                     * Writes thumbnail, then from, then content; both nested objects go through
                     * writeParcelable with class names, so either may be null.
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
                     * Reads in writeToParcel order, using each child's class loader to resolve the
                     * class names written there.
                     */
                    protected MediaEntity(Parcel in) {
                        this.thumbnail = in.readParcelable(ThumbnailEntity.class.getClassLoader());
                        this.from = in.readString();
                        this.content = in.readParcelable(ContentEntity.class.getClassLoader());
                    }

                    /**
                     * Found by readParcelable in EntryEntity once the class name written there
                     * resolves to this class.
                     */
                    public static final Parcelable.Creator<MediaEntity> CREATOR = new Parcelable.Creator<MediaEntity>() {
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
                     * Leaf holding a single url string.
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

                        /**
                         * Only url goes into the parcel; a null url reads back as null.
                         */
                        @Override
                        public void writeToParcel(Parcel dest, int flags) {
                            dest.writeString(this.url);
                        }

                        public ThumbnailEntity() {
                        }

                        protected ThumbnailEntity(Parcel in) {
                            this.url = in.readString();
                        }

                        /**
                         * Found through the ThumbnailEntity class loader when MediaEntity reads
                         * its thumbnail.
                         */
                        public static final Parcelable.Creator<ThumbnailEntity> CREATOR = new Parcelable.Creator<ThumbnailEntity>() {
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
                     * Leaf with four strings; filesize, duration and bitrate are stored as text
                     * with no units or range enforced here.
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
                         * Writes url, filesize, duration and bitrate in that order; the
                         * constructor below reads the same sequence.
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

                        /**
                         * Must keep the writeToParcel order: swapping duration and bitrate, for
                         * example, would silently exchange their values.
                         */
                        protected ContentEntity(Parcel in) {
                            this.url = in.readString();
                            this.filesize = in.readString();
                            this.duration = in.readString();
                            this.bitrate = in.readString();
                        }

                        /**
                         * Found through the ContentEntity class loader when MediaEntity reads its
                         * content.
                         */
                        public static final Parcelable.Creator<ContentEntity> CREATOR = new Parcelable.Creator<ContentEntity>() {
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
                 * One property of an entry: term and label strings plus an optional nested value
                 * with the same two strings.
                 */
                public static class PropsEntity implements Parcelable {

                    private String term;
                    private String label;
                    /**
                     * May be null; it is parceled with writeParcelable, so null round-trips as
                     * null.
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
                     * Writes term and label, then the nested value with its class name.
                     */
                    @Override
                    public void writeToParcel(Parcel dest, int flags) {
                        dest.writeString(this.term);
                        dest.writeString(this.label);
                        dest.writeParcelable(this.propvalue, 0);
                    }

                    public PropsEntity() {
                    }

                    /**
                     * Reads term and label in the order written, then resolves PropvalueEntity
                     * through its class loader.
                     */
                    protected PropsEntity(Parcel in) {
                        this.term = in.readString();
                        this.label = in.readString();
                        this.propvalue = in.readParcelable(PropvalueEntity.class.getClassLoader());
                    }

                    /**
                     * Used by createTypedArrayList in EntryEntity to rebuild each property.
                     */
                    public static final Parcelable.Creator<PropsEntity> CREATOR = new Parcelable.Creator<PropsEntity>() {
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
                     * Innermost leaf: two strings and no nested objects, so its parcel form is
                     * just term then label.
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

                        /**
                         * Writes term then label; the constructor below reads them back in the
                         * same order.
                         */
                        @Override
                        public void writeToParcel(Parcel dest, int flags) {
                            dest.writeString(this.term);
                            dest.writeString(this.label);
                        }

                        public PropvalueEntity() {
                        }

                        /**
                         * Two reads, mirroring the two writes; a null string reads back as null.
                         */
                        protected PropvalueEntity(Parcel in) {
                            this.term = in.readString();
                            this.label = in.readString();
                        }

                        /**
                         * Found through the PropvalueEntity class loader when PropsEntity reads
                         * its value.
                         */
                        public static final Parcelable.Creator<PropvalueEntity> CREATOR = new Parcelable.Creator<PropvalueEntity>() {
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
