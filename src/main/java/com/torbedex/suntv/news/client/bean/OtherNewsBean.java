/*
 * Mirrors a nested response as mutable objects that Android can pass between components through a
 * Parcel. The root holds an int code and one MsgEntity. MsgEntity holds a total string and a list
 * of DataEntity. Each DataEntity holds share strings and a list of EntryEntity, and each
 * EntryEntity holds a MediaEntity (thumbnail plus content) and a list of PropsEntity with one
 * PropvalueEntity each. Every level writes its fields in a fixed order in writeToParcel and reads
 * them back in that order in its Parcel constructor, reached through its static CREATOR, so a
 * parent's parcel contains each child's layout inline.
 */
package com.torbedex.suntv.news.client.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Root of the tree. Its parcel layout is the int code followed by msg as a nested parcelable, so
 * code must be read before msg.
 */
public class OtherNewsBean implements Parcelable{

    /**
     * A primitive int, so it is 0 until setCode is called or a parcel is read, and it comes back
     * unchanged after a round trip.
     */
    private int code;
    /**
     * May be null. writeParcelable records a null marker for it and readParcelable gives back
     * null, so a null msg returns as null rather than as an empty MsgEntity.
     */
    private MsgEntity msg;

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Stores the caller's object itself, so later changes made through that reference show up in
     * getMsg and in what gets parceled.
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
     * Returns 0 because no field anywhere in this tree is a file descriptor. Every nested class
     * returns 0 the same way.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This write order is the contract for the Parcel constructor below. Adding a field means
     * adding it at the same position in both methods; otherwise every later read lands on the
     * wrong value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.code);
        // writeParcelable stores the class name before msg's own fields, which is why the reading
        // side needs a class loader to rebuild it.
        dest.writeParcelable(this.msg, 0);
    }

    /**
     * Leaves code at 0 and msg null, and the setters then fill the object in field by field.
     */
    public OtherNewsBean() {
    }

    /**
     * Reads the two values in the order writeToParcel wrote them: the int first, then the nested
     * MsgEntity.
     */
    protected OtherNewsBean(Parcel in) {
        this.code = in.readInt();
        // MsgEntity's class loader is passed so the class name stored in the parcel can be
        // resolved and its CREATOR invoked.
        this.msg = in.readParcelable(MsgEntity.class.getClassLoader());
    }

    /**
     * Android finds this static field by name to rebuild the object. newArray only allocates an
     * array of nulls of the requested size.
     */
    public static final Parcelable.Creator<OtherNewsBean> CREATOR = new Parcelable.Creator<OtherNewsBean>() {
        public OtherNewsBean createFromParcel(Parcel source) {
            return new OtherNewsBean(source);
        }

        public OtherNewsBean[] newArray(int size) {
            return new OtherNewsBean[size];
        }
    };

    /**
     * Holds total as a string and the list of DataEntity. Its parcel layout is total followed by
     * the typed list.
     */
    public static class MsgEntity implements Parcelable{

        /**
         * Kept as a String, so no numeric parsing or range check happens here, and any number in
         * it travels as text.
         */
        private String total;
        /**
         * Null and empty stay distinct after a round trip. writeTypedList writes -1 for null and 0
         * for an empty list, and createTypedArrayList turns -1 back into null and 0 into an empty
         * ArrayList.
         */
        private ArrayList<DataEntity> data;

        public void setTotal(String total) {
            this.total = total;
        }

        /**
         * Stores the caller's list reference, so items added to that list later are also written
         * when this object is parceled.
         */
        public void setData(ArrayList<DataEntity> data) {
            this.data = data;
        }

        public String getTotal() {
            return total;
        }

        public ArrayList<DataEntity> getData() {
            return data;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.total);
            // Writes the element count, then for each element a 1 followed by its fields, or a 0
            // for a null element. For example, two DataEntity objects give count 2, then 1 with
            // the first item's 17 strings and its entry list, then 1 with the second item's.
            dest.writeTypedList(data);
        }

        public MsgEntity() {
        }

        /**
         * Must read total before data, matching writeToParcel.
         */
        protected MsgEntity(Parcel in) {
            this.total = in.readString();
            // Each element is rebuilt through DataEntity.CREATOR and no class name is stored per
            // element, so the reader assumes every element has DataEntity's layout.
            this.data = in.createTypedArrayList(DataEntity.CREATOR);
        }

        public static final Parcelable.Creator<MsgEntity> CREATOR = new Parcelable.Creator<MsgEntity>() {
            public MsgEntity createFromParcel(Parcel source) {
                return new MsgEntity(source);
            }

            public MsgEntity[] newArray(int size) {
                return new MsgEntity[size];
            }
        };

        /**
         * One item: seventeen string fields followed by its list of EntryEntity. Every value,
         * including viewnum and sharenum, is a string, so any arithmetic on them needs parsing by
         * the caller.
         */
        public static class DataEntity implements Parcelable{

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
             * Follows the same null-versus-empty rule as MsgEntity.data: null comes back null and
             * an empty list comes back empty.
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
             * Writes the seventeen strings in declaration order and then entry. The constructor
             * below reads them in exactly this sequence, so reordering either side alone scrambles
             * every field after the change. A null string is written with a marker and read back
             * as null.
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
                // Entry is written last, so its variable length does not shift where any of the
                // strings above sit.
                dest.writeTypedList(entry);
            }

            public DataEntity() {
            }

            /**
             * Mirrors writeToParcel field by field, with entry read last.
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
                // Rebuilds each EntryEntity through its CREATOR. A count of -1 gives a null entry
                // list and 0 gives an empty one.
                this.entry = in.createTypedArrayList(EntryEntity.CREATOR);
            }

            public static final Parcelable.Creator<DataEntity> CREATOR = new Parcelable.Creator<DataEntity>() {
                public DataEntity createFromParcel(Parcel source) {
                    return new DataEntity(source);
                }

                public DataEntity[] newArray(int size) {
                    return new DataEntity[size];
                }
            };

            /**
             * One entry: eight strings, a nested MediaEntity, one more string, then a list of
             * PropsEntity. The nested parcelable sits in the middle of the strings, so reads must
             * follow that exact position.
             */
            public static class EntryEntity implements Parcelable{

                private String guid;
                private String title;
                private String published;
                private String updated;
                private String summary;
                private String content;
                private String terms;
                private String rtype;
                /**
                 * Optional. When it is null only a null marker is written, and readParcelable
                 * returns null.
                 */
                private MediaEntity media;
                private String dimension;
                /**
                 * Each PropsEntity pairs a term and a label with one PropvalueEntity.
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
                 * The order is guid, title, published, updated, summary, content, terms, rtype,
                 * media, dimension, props, and the constructor reads the same sequence.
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
                    // Media sits between rtype and dimension, so the reader must call
                    // readParcelable at that same point; otherwise dimension would be read from
                    // the media bytes.
                    dest.writeParcelable(this.media, 0);
                    dest.writeString(this.dimension);
                    dest.writeTypedList(props);
                }

                public EntryEntity() {
                }

                /**
                 * Reads the fields in writeToParcel's order, including media between rtype and
                 * dimension.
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
                    // The class loader lets the class name stored in the parcel resolve to
                    // MediaEntity and its CREATOR.
                    this.media = in.readParcelable(MediaEntity.class.getClassLoader());
                    this.dimension = in.readString();
                    // A count of -1 restores null props and 0 restores an empty list.
                    this.props = in.createTypedArrayList(PropsEntity.CREATOR);
                }

                public static final Parcelable.Creator<EntryEntity> CREATOR = new Parcelable.Creator<EntryEntity>() {
                    public EntryEntity createFromParcel(Parcel source) {
                        return new EntryEntity(source);
                    }

                    public EntryEntity[] newArray(int size) {
                        return new EntryEntity[size];
                    }
                };

                /**
                 * Groups a thumbnail, a from string and a content object. The layout is thumbnail,
                 * from, content, with both objects written as nested parcelables that may each be
                 * null.
                 */
                public static class MediaEntity implements Parcelable{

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

                    @Override
                    public void writeToParcel(Parcel dest, int flags) {
                        // Both nested objects go through writeParcelable, so each carries its own
                        // class name and can be null independently of the other.
                        dest.writeParcelable(this.thumbnail, 0);
                        dest.writeString(this.from);
                        dest.writeParcelable(this.content, 0);
                    }

                    public MediaEntity() {
                    }

                    /**
                     * Reads thumbnail, from and content in the order they were written, and each
                     * nested object resolves through its own class loader.
                     */
                    protected MediaEntity(Parcel in) {
                        this.thumbnail = in.readParcelable(ThumbnailEntity.class.getClassLoader());
                        this.from = in.readString();
                        this.content = in.readParcelable(ContentEntity.class.getClassLoader());
                    }

                    public static final Parcelable.Creator<MediaEntity> CREATOR = new Parcelable.Creator<MediaEntity>() {
                        public MediaEntity createFromParcel(Parcel source) {
                            return new MediaEntity(source);
                        }

                        public MediaEntity[] newArray(int size) {
                            return new MediaEntity[size];
                        }
                    };

                    /**
                     * Holds url, filesize, duration and bitrate, all as strings, so sizes and
                     * lengths are not parsed or range-checked here.
                     */
                    public static class ContentEntity implements Parcelable{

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
                         * Writes four strings in a fixed order, which the constructor below reads
                         * back in the same order.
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

                        public static final Parcelable.Creator<ContentEntity> CREATOR = new Parcelable.Creator<ContentEntity>() {
                            public ContentEntity createFromParcel(Parcel source) {
                                return new ContentEntity(source);
                            }

                            public ContentEntity[] newArray(int size) {
                                return new ContentEntity[size];
                            }
                        };
                    }

                    /**
                     * Holds a single url string, and its parcel layout is just that string.
                     */
                    public static class ThumbnailEntity implements Parcelable{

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

                        public static final Parcelable.Creator<ThumbnailEntity> CREATOR = new Parcelable.Creator<ThumbnailEntity>() {
                            public ThumbnailEntity createFromParcel(Parcel source) {
                                return new ThumbnailEntity(source);
                            }

                            public ThumbnailEntity[] newArray(int size) {
                                return new ThumbnailEntity[size];
                            }
                        };
                    }
                }

                /**
                 * A term and label pair with one PropvalueEntity. The layout is term, label, then
                 * propvalue as a nested parcelable that may be null.
                 */
                public static class PropsEntity implements Parcelable{

                    private String term;
                    private String label;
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
                     * Writes term, then label, then propvalue. Swapping any two writes without
                     * changing the constructor would put the wrong value in each field.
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
                     * Reads in the same order as writeToParcel.
                     */
                    protected PropsEntity(Parcel in) {
                        this.term = in.readString();
                        this.label = in.readString();
                        this.propvalue = in.readParcelable(PropvalueEntity.class.getClassLoader());
                    }

                    public static final Parcelable.Creator<PropsEntity> CREATOR = new Parcelable.Creator<PropsEntity>() {
                        public PropsEntity createFromParcel(Parcel source) {
                            return new PropsEntity(source);
                        }

                        public PropsEntity[] newArray(int size) {
                            return new PropsEntity[size];
                        }
                    };

                    /**
                     * The same term and label pair as its parent but with no nested value, which
                     * ends the tree. Its layout is two strings.
                     */
                    public static class PropvalueEntity implements Parcelable{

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

                        public static final Parcelable.Creator<PropvalueEntity> CREATOR = new Parcelable.Creator<PropvalueEntity>() {
                            public PropvalueEntity createFromParcel(Parcel source) {
                                return new PropvalueEntity(source);
                            }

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
