/*
 * Defines a tree of plain value holders for a headline response, and lets the whole tree be sent
 * through an Android Parcel. The root holds an int code and one message object. The message holds
 * a total string, one top item and a list of data items. Each item holds lists of categories and
 * entries, and each entry holds a media object (thumbnail and content) and a list of props, each
 * with a prop value. Every class writes its fields in a fixed order in writeToParcel, and its
 * protected Parcel constructor, reached through its CREATOR, must read them back in exactly that
 * order.
 */
package com.torbedex.suntv.news.client.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Root of the tree; it is Parcelable so the full nested structure can be flattened in one
 * writeToParcel call and rebuilt through CREATOR on the other side.
 */
public class HeadLineBean implements Parcelable {

    /**
     * Stays 0 until setCode is called; it is the only primitive in the whole tree and is written
     * as a raw int with no null marker.
     */
    private int code;
    /**
     * May be null; writeParcelable and readParcelable carry the null through a parcel round trip
     * unchanged.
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

    /**
     * Returns the stored reference itself, so changes made through it are visible in this bean and
     * in any later parcel write.
     */
    public MsgEntity getMsg() {
        return msg;
    }

    /**
     * Returning 0 tells the framework the flattened form holds no special objects such as file
     * descriptors; the same holds for every nested class here.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes code first and msg second; the Parcel constructor reads in the same order, because a
     * parcel has no field names and is read purely by position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.code);
        // writeParcelable records the class name before the fields (or a null marker for null),
        // and passes flags down to MsgEntity.writeToParcel.
        dest.writeParcelable(this.msg, flags);
    }

    /**
     * Leaves code at 0 and msg null; fields are then filled through the setters.
     */
    public HeadLineBean() {
    }

    /**
     * Only reached through CREATOR; it consumes the parcel positionally, so it assumes the data
     * was produced by writeToParcel of this same class.
     */
    protected HeadLineBean(Parcel in) {
        // Must be read before msg, matching the write order; reading msg first would read the int
        // as the start of a class name.
        this.code = in.readInt();
        // Uses MsgEntity's class loader to find the written class and its CREATOR; if a null was
        // written, msg ends up null again.
        this.msg = in.readParcelable(MsgEntity.class.getClassLoader());
    }

    /**
     * Android looks this field up by the exact name CREATOR when unparceling, so it must stay
     * public, static and final under that name or readParcelable fails.
     */
    public static final Parcelable.Creator<HeadLineBean> CREATOR = new Parcelable.Creator<HeadLineBean>() {
        @Override
        public HeadLineBean createFromParcel(Parcel source) {
            return new HeadLineBean(source);
        }

        @Override
        public HeadLineBean[] newArray(int size) {
            // Returns an array of the requested size with every slot null; the framework fills it
            // when reading typed arrays.
            return new HeadLineBean[size];
        }
    };

    /**
     * Static nested so it can declare its own static CREATOR and be built without an enclosing
     * HeadLineBean instance.
     */
    public static class MsgEntity implements Parcelable {

        /**
         * Kept as the raw string received; nothing here parses it as a number, so any text,
         * including null, passes through.
         */
        private String total;
        /**
         * Resolves to HeadLineBean.MsgEntity.TopEntity, a class separate from DataEntity even
         * though its fields match.
         */
        private TopEntity top;
        /**
         * Element type is MsgEntity.DataEntity; the list may be null before parceling but comes
         * back as an empty list afterwards (see the Parcel constructor).
         */
        private ArrayList<DataEntity> data;

        public void setTotal(String total) {
            this.total = total;
        }

        public void setTop(TopEntity top) {
            this.top = top;
        }

        /**
         * Stores the caller's list reference without copying, so later changes to that list show
         * up in this object.
         */
        public void setData(ArrayList<DataEntity> data) {
            this.data = data;
        }

        public String getTotal() {
            return total;
        }

        public TopEntity getTop() {
            return top;
        }

        /**
         * Returns the live list, not a copy; adding to it changes what writeToParcel will later
         * write.
         */
        public ArrayList<DataEntity> getData() {
            return data;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Order is total, top, data; the Parcel constructor mirrors this exactly.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeString writes a null marker for null, so a missing total is read back as null
            // rather than an empty string.
            dest.writeString(this.total);
            // Writes the class name and then TopEntity's fields, or a null marker when top is
            // null.
            dest.writeParcelable(this.top, flags);
            // writeList writes the element count and then each element with a type tag and its
            // class name; a null list is written as a count of -1. For example, two data items
            // give a count of 2 followed by two DataEntity records.
            dest.writeList(this.data);
        }

        public MsgEntity() {
        }

        /**
         * Reads back total, top and data in the order writeToParcel wrote them.
         */
        protected MsgEntity(Parcel in) {
            this.total = in.readString();
            // Needs TopEntity's class loader to resolve the class name written by writeParcelable.
            this.top = in.readParcelable(TopEntity.class.getClassLoader());
            // readList only appends into an existing list, so the list must be created first; this
            // also means a null data list written as -1 comes back empty, not null.
            this.data = new ArrayList<DataEntity>();
            // The class loader lets readList find DataEntity.CREATOR for each element; with a
            // count of 0 or -1 nothing is appended.
            in.readList(this.data, DataEntity.class.getClassLoader());
        }

        /**
         * Public static final CREATOR looked up by name; it delegates to the protected Parcel
         * constructor.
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
         * One item of the data list; it shares its fifteen string fields and two lists with
         * TopEntity but is a distinct type, so the two can't be assigned to each other.
         */
        public static class DataEntity implements Parcelable {
            /**
             * The fifteen share* strings are stored as received, with no parsing or checks, and
             * each may be null.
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
            /**
             * Inside DataEntity the simple name refers to DataEntity.SharecategoryEntity, not
             * TopEntity's class of the same name.
             */
            private ArrayList<SharecategoryEntity> sharecategory;
            /**
             * Refers to DataEntity.EntryEntity; TopEntity has its own EntryEntity with matching
             * fields, and the two are not interchangeable.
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

            /**
             * Stores the given list reference as is; null is accepted but turns into an empty list
             * after a parcel round trip.
             */
            public void setSharecategory(ArrayList<SharecategoryEntity> sharecategory) {
                this.sharecategory = sharecategory;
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

            /**
             * Returns the live list; callers that change it change this object.
             */
            public ArrayList<SharecategoryEntity> getSharecategory() {
                return sharecategory;
            }

            public ArrayList<EntryEntity> getEntry() {
                return entry;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Fifteen strings in declaration order, then the two lists; any field added here must
             * also be read at the same position in the Parcel constructor.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Each writeString below is read back by a readString at the same index; swapping
                // two writes would silently swap the values on the reading side.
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
                // Writes the category count and each SharecategoryEntity with its class name; null
                // is written as -1.
                dest.writeList(this.sharecategory);
                // Entries come last; their nested media and props are written recursively through
                // each element's own writeToParcel.
                dest.writeList(this.entry);
            }

            /**
             * Leaves all fields null, including both lists.
             */
            public DataEntity() {
            }

            /**
             * Positional reader; it assumes the parcel was produced by DataEntity.writeToParcel,
             * since the string count and the list positions must line up.
             */
            protected DataEntity(Parcel in) {
                // First of fifteen readString calls whose order must match the writes one for one.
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
                // Created before readList because readList appends and cannot accept null; an
                // empty or null written list leaves it empty.
                this.sharecategory = new ArrayList<SharecategoryEntity>();
                // The SharecategoryEntity class loader is used to find each element's CREATOR from
                // the class name stored in the parcel.
                in.readList(this.sharecategory, SharecategoryEntity.class.getClassLoader());
                // Same pattern for entries: create, then fill; this list is never null after
                // unparceling.
                this.entry = new ArrayList<EntryEntity>();
                // Each element is rebuilt through DataEntity.EntryEntity.CREATOR, which
                // recursively reads media and props.
                in.readList(this.entry, EntryEntity.class.getClassLoader());
            }

            /**
             * CREATOR for DataEntity; readList uses it through writeValue's class-name record to
             * rebuild each list item.
             */
            public static final Parcelable.Creator<DataEntity> CREATOR = new Parcelable.Creator<DataEntity>() {
                @Override
                public DataEntity createFromParcel(Parcel source) {
                    return new DataEntity(source);
                }

                @Override
                public DataEntity[] newArray(int size) {
                    return new DataEntity[size];
                }
            };

            /**
             * One entry of an item; nine strings plus a media object and a list of props, all
             * parceled in declaration order.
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
                private String dimension;
                /**
                 * Refers to DataEntity.EntryEntity.MediaEntity; may be null and stays null across
                 * a parcel round trip.
                 */
                private MediaEntity media;
                /**
                 * May be null when set, but comes back from a parcel as an empty list.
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

                public void setDimension(String dimension) {
                    this.dimension = dimension;
                }

                public void setMedia(MediaEntity media) {
                    this.media = media;
                }

                /**
                 * Keeps the caller's list reference without copying.
                 */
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

                public String getDimension() {
                    return dimension;
                }

                public MediaEntity getMedia() {
                    return media;
                }

                /**
                 * Returns the live list of props, not a copy.
                 */
                public ArrayList<PropsEntity> getProps() {
                    return props;
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                /**
                 * Nine strings first, then media, then props; the reading constructor uses this
                 * same sequence.
                 */
                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    // guid is read back first; each later readString depends on all earlier
                    // strings having been consumed.
                    dest.writeString(this.guid);
                    dest.writeString(this.title);
                    dest.writeString(this.published);
                    dest.writeString(this.updated);
                    dest.writeString(this.summary);
                    dest.writeString(this.content);
                    dest.writeString(this.terms);
                    dest.writeString(this.rtype);
                    dest.writeString(this.dimension);
                    // Writes the media class name and its thumbnail and content, or a null marker
                    // if media is null; flags are passed down.
                    dest.writeParcelable(this.media, flags);
                    // Each PropsEntity is written with its class name after the count; a null
                    // props list becomes a count of -1.
                    dest.writeList(this.props);
                }

                /**
                 * Leaves every field null.
                 */
                public EntryEntity() {
                }

                /**
                 * Mirrors writeToParcel: nine readString calls, then readParcelable, then
                 * readList.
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
                    this.dimension = in.readString();
                    // Resolves the class name written for media using MediaEntity's loader; a null
                    // marker yields null.
                    this.media = in.readParcelable(MediaEntity.class.getClassLoader());
                    // Must exist before readList appends to it; a written count of 0 or -1 leaves
                    // it empty.
                    this.props = new ArrayList<PropsEntity>();
                    // Each element is rebuilt via PropsEntity.CREATOR, which in turn reads its
                    // PropvalueEntity.
                    in.readList(this.props, PropsEntity.class.getClassLoader());
                }

                /**
                 * CREATOR for entries; used when readList rebuilds the entry list of DataEntity.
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
                 * A term/label pair with one nested value object; parceled as two strings followed
                 * by the nested object.
                 */
                public static class PropsEntity implements Parcelable {
                    private String term;
                    private String label;
                    /**
                     * May be null; written with writeParcelable so null survives as null.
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
                     * term, label, then propvalue; the Parcel constructor reads the same three in
                     * the same order.
                     */
                    @Override
                    public void writeToParcel(Parcel dest, int flags) {
                        dest.writeString(this.term);
                        dest.writeString(this.label);
                        // Writes PropvalueEntity's class name and its two strings, or a null
                        // marker.
                        dest.writeParcelable(this.propvalue, flags);
                    }

                    public PropsEntity() {
                    }

                    /**
                     * Reads term and label as strings, then propvalue as a nested parcelable.
                     */
                    protected PropsEntity(Parcel in) {
                        this.term = in.readString();
                        this.label = in.readString();
                        // Uses PropvalueEntity's loader to find its CREATOR; returns null if null
                        // was written.
                        this.propvalue = in.readParcelable(PropvalueEntity.class.getClassLoader());
                    }

                    /**
                     * CREATOR used by readList to rebuild each props element.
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
                     * Leaf value object with two strings and no nesting.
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
                         * term before label; reading them in the other order would swap the
                         * values.
                         */
                        @Override
                        public void writeToParcel(Parcel dest, int flags) {
                            dest.writeString(this.term);
                            dest.writeString(this.label);
                        }

                        public PropvalueEntity() {
                        }

                        /**
                         * Reads the two strings written by writeToParcel in the same order.
                         */
                        protected PropvalueEntity(Parcel in) {
                            this.term = in.readString();
                            this.label = in.readString();
                        }

                        /**
                         * CREATOR looked up by readParcelable when PropsEntity reads its
                         * propvalue.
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

                /**
                 * Holds a thumbnail and a content object, each written as a nested parcelable that
                 * may be null.
                 */
                public static class MediaEntity implements Parcelable {
                    private ThumbnailEntity thumbnail;
                    private ContentEntity content;

                    public void setThumbnail(ThumbnailEntity thumbnail) {
                        this.thumbnail = thumbnail;
                    }

                    public void setContent(ContentEntity content) {
                        this.content = content;
                    }

                    public ThumbnailEntity getThumbnail() {
                        return thumbnail;
                    }

                    public ContentEntity getContent() {
                        return content;
                    }

                    @Override
                    public int describeContents() {
                        return 0;
                    }

                    /**
                     * Thumbnail first, then content; the Parcel constructor reads in that order.
                     */
                    @Override
                    public void writeToParcel(Parcel dest, int flags) {
                        // A null thumbnail is written as a null marker and read back as null.
                        dest.writeParcelable(this.thumbnail, flags);
                        // Writes this class's ContentEntity, whose layout has five strings.
                        dest.writeParcelable(this.content, flags);
                    }

                    public MediaEntity() {
                    }

                    /**
                     * Two readParcelable calls, each resolving its class with the matching class
                     * loader.
                     */
                    protected MediaEntity(Parcel in) {
                        this.thumbnail = in.readParcelable(ThumbnailEntity.class.getClassLoader());
                        this.content = in.readParcelable(ContentEntity.class.getClassLoader());
                    }

                    /**
                     * CREATOR used by readParcelable when EntryEntity reads media.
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
                     * Five strings including t_name; TopEntity's ContentEntity has only four, so
                     * the two layouts differ and a record of one can't be read as the other.
                     */
                    public static class ContentEntity implements Parcelable {
                        private String url;
                        private String filesize;
                        private String duration;
                        private String bitrate;
                        /**
                         * Parceled last, after bitrate, in both writeToParcel and the Parcel
                         * constructor.
                         */
                        private String t_name;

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

                        public void setT_name(String t_name) {
                            this.t_name = t_name;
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

                        public String getT_name() {
                            return t_name;
                        }

                        @Override
                        public int describeContents() {
                            return 0;
                        }

                        /**
                         * url, filesize, duration, bitrate, t_name; all five are read back in the
                         * same order.
                         */
                        @Override
                        public void writeToParcel(Parcel dest, int flags) {
                            // filesize, duration and bitrate are written as strings, not numbers,
                            // so no conversion or range check happens here.
                            dest.writeString(this.url);
                            dest.writeString(this.filesize);
                            dest.writeString(this.duration);
                            dest.writeString(this.bitrate);
                            // Last field of the record; dropping it here without dropping it in
                            // the constructor would make the reader consume bytes that belong to
                            // the next object.
                            dest.writeString(this.t_name);
                        }

                        public ContentEntity() {
                        }

                        /**
                         * Reads the five strings in write order; each may be null.
                         */
                        protected ContentEntity(Parcel in) {
                            this.url = in.readString();
                            this.filesize = in.readString();
                            this.duration = in.readString();
                            this.bitrate = in.readString();
                            this.t_name = in.readString();
                        }

                        /**
                         * CREATOR used by readParcelable when MediaEntity reads content.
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

                    /**
                     * Single-string holder; written and read as one string.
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
                         * The only field, written as a nullable string.
                         */
                        @Override
                        public void writeToParcel(Parcel dest, int flags) {
                            dest.writeString(this.url);
                        }

                        public ThumbnailEntity() {
                        }

                        /**
                         * Reads back the one string; a written null comes back as null.
                         */
                        protected ThumbnailEntity(Parcel in) {
                            this.url = in.readString();
                        }

                        /**
                         * CREATOR used when MediaEntity reads its thumbnail.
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
                }
            }

            /**
             * id and title pair used in the category list of DataEntity.
             */
            public static class SharecategoryEntity implements Parcelable {
                private String id;
                private String title;

                public void setId(String id) {
                    this.id = id;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public String getId() {
                    return id;
                }

                public String getTitle() {
                    return title;
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                /**
                 * id before title, matching the read order in the constructor.
                 */
                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(this.id);
                    dest.writeString(this.title);
                }

                public SharecategoryEntity() {
                }

                /**
                 * Reads id then title; with the order reversed the two values would be swapped.
                 */
                protected SharecategoryEntity(Parcel in) {
                    this.id = in.readString();
                    this.title = in.readString();
                }

                /**
                 * CREATOR used by readList for each category element.
                 */
                public static final Parcelable.Creator<SharecategoryEntity> CREATOR = new Parcelable.Creator<SharecategoryEntity>() {
                    @Override
                    public SharecategoryEntity createFromParcel(Parcel source) {
                        return new SharecategoryEntity(source);
                    }

                    @Override
                    public SharecategoryEntity[] newArray(int size) {
                        return new SharecategoryEntity[size];
                    }
                };
            }
        }

        /**
         * The single top item of the message; same fifteen strings and two lists as DataEntity,
         * with its own nested classes, so data for it can't be stored as a DataEntity.
         */
        public static class TopEntity implements Parcelable {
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
             * Inside TopEntity the simple name refers to TopEntity.SharecategoryEntity.
             */
            private ArrayList<SharecategoryEntity> sharecategory;
            /**
             * Refers to TopEntity.EntryEntity, whose media content has four strings rather than
             * five.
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

            /**
             * Stores the caller's list as is; no copy and no null check.
             */
            public void setSharecategory(ArrayList<SharecategoryEntity> sharecategory) {
                this.sharecategory = sharecategory;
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

            /**
             * Returns the live category list.
             */
            public ArrayList<SharecategoryEntity> getSharecategory() {
                return sharecategory;
            }

            public ArrayList<EntryEntity> getEntry() {
                return entry;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Fifteen strings, then categories, then entries; the constructor below reads in
             * exactly this order.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Each of these writes pairs with the readString at the same position in the
                // Parcel constructor.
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
                // Category count then each element with its class name; null becomes -1.
                dest.writeList(this.sharecategory);
                // Entries last; each is written recursively with its media and props.
                dest.writeList(this.entry);
            }

            /**
             * All fields start null, including both lists.
             */
            public TopEntity() {
            }

            /**
             * Positional reader matching TopEntity.writeToParcel; it reads fifteen strings, then
             * the two lists.
             */
            protected TopEntity(Parcel in) {
                // First of fifteen reads whose order must match the writes.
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
                // Created first because readList needs a list to append to; a null written list
                // ends up empty here.
                this.sharecategory = new ArrayList<SharecategoryEntity>();
                // TopEntity.SharecategoryEntity's loader resolves each stored class name to its
                // CREATOR.
                in.readList(this.sharecategory, SharecategoryEntity.class.getClassLoader());
                // Never null after unparceling, even if entry was null when written.
                this.entry = new ArrayList<EntryEntity>();
                // Each element is rebuilt through TopEntity.EntryEntity.CREATOR.
                in.readList(this.entry, EntryEntity.class.getClassLoader());
            }

            /**
             * CREATOR for the top item; MsgEntity reaches it through readParcelable.
             */
            public static final Parcelable.Creator<TopEntity> CREATOR = new Parcelable.Creator<TopEntity>() {
                @Override
                public TopEntity createFromParcel(Parcel source) {
                    return new TopEntity(source);
                }

                @Override
                public TopEntity[] newArray(int size) {
                    return new TopEntity[size];
                }
            };

            /**
             * Entry of the top item; same fields and order as DataEntity.EntryEntity but a
             * separate type.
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
                private String dimension;
                /**
                 * Refers to TopEntity.EntryEntity.MediaEntity; may be null.
                 */
                private MediaEntity media;
                /**
                 * Comes back as an empty list, not null, after a parcel round trip.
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

                public void setDimension(String dimension) {
                    this.dimension = dimension;
                }

                public void setMedia(MediaEntity media) {
                    this.media = media;
                }

                /**
                 * Keeps the caller's list reference.
                 */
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

                public String getDimension() {
                    return dimension;
                }

                public MediaEntity getMedia() {
                    return media;
                }

                /**
                 * Returns the live list, not a copy.
                 */
                public ArrayList<PropsEntity> getProps() {
                    return props;
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                /**
                 * Nine strings, then media, then props; the reading constructor uses the same
                 * sequence.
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
                    dest.writeString(this.dimension);
                    // Writes media's class name and fields or a null marker; flags are forwarded.
                    dest.writeParcelable(this.media, flags);
                    // Count then each PropsEntity with its class name; null is written as -1.
                    dest.writeList(this.props);
                }

                /**
                 * Leaves every field null.
                 */
                public EntryEntity() {
                }

                /**
                 * Mirrors writeToParcel field by field.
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
                    this.dimension = in.readString();
                    // Resolves media with this entry's MediaEntity loader; a null marker gives
                    // null.
                    this.media = in.readParcelable(MediaEntity.class.getClassLoader());
                    // Must exist before readList appends; stays empty on a count of 0 or -1.
                    this.props = new ArrayList<PropsEntity>();
                    // Each element is rebuilt via TopEntity's PropsEntity.CREATOR.
                    in.readList(this.props, PropsEntity.class.getClassLoader());
                }

                /**
                 * CREATOR used by readList for the top item's entries.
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
                 * term/label pair plus one nested value object, parceled in that order.
                 */
                public static class PropsEntity implements Parcelable {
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
                     * term, label, then propvalue, matching the constructor.
                     */
                    @Override
                    public void writeToParcel(Parcel dest, int flags) {
                        dest.writeString(this.term);
                        dest.writeString(this.label);
                        // Nested value written with its class name, or a null marker.
                        dest.writeParcelable(this.propvalue, flags);
                    }

                    public PropsEntity() {
                    }

                    /**
                     * Reads the two strings, then the nested object.
                     */
                    protected PropsEntity(Parcel in) {
                        this.term = in.readString();
                        this.label = in.readString();
                        this.propvalue = in.readParcelable(PropvalueEntity.class.getClassLoader());
                    }

                    /**
                     * CREATOR used by readList for each props element.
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
                     * Leaf holder of two strings.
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
                         * term before label; the reader depends on this order.
                         */
                        @Override
                        public void writeToParcel(Parcel dest, int flags) {
                            dest.writeString(this.term);
                            dest.writeString(this.label);
                        }

                        public PropvalueEntity() {
                        }

                        /**
                         * Reads the two strings in write order.
                         */
                        protected PropvalueEntity(Parcel in) {
                            this.term = in.readString();
                            this.label = in.readString();
                        }

                        /**
                         * CREATOR used by readParcelable in PropsEntity.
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

                /**
                 * Thumbnail and content for an entry of the top item; both are nested parcelables
                 * that may be null.
                 */
                public static class MediaEntity implements Parcelable {
                    private ThumbnailEntity thumbnail;
                    private ContentEntity content;

                    public void setThumbnail(ThumbnailEntity thumbnail) {
                        this.thumbnail = thumbnail;
                    }

                    public void setContent(ContentEntity content) {
                        this.content = content;
                    }

                    public ThumbnailEntity getThumbnail() {
                        return thumbnail;
                    }

                    public ContentEntity getContent() {
                        return content;
                    }

                    @Override
                    public int describeContents() {
                        return 0;
                    }

                    /**
                     * Thumbnail first, then content, as read by the constructor.
                     */
                    @Override
                    public void writeToParcel(Parcel dest, int flags) {
                        dest.writeParcelable(this.thumbnail, flags);
                        // Writes this class's ContentEntity, whose layout has four strings.
                        dest.writeParcelable(this.content, flags);
                    }

                    public MediaEntity() {
                    }

                    /**
                     * Two readParcelable calls, each with the loader of the class expected at that
                     * position.
                     */
                    protected MediaEntity(Parcel in) {
                        this.thumbnail = in.readParcelable(ThumbnailEntity.class.getClassLoader());
                        this.content = in.readParcelable(ContentEntity.class.getClassLoader());
                    }

                    /**
                     * CREATOR used when TopEntity's EntryEntity reads media.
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
                     * Four strings, with no t_name field, unlike DataEntity's ContentEntity.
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
                         * url, filesize, duration, bitrate; read back in the same order.
                         */
                        @Override
                        public void writeToParcel(Parcel dest, int flags) {
                            // All values are strings; nothing here parses or checks sizes or
                            // durations.
                            dest.writeString(this.url);
                            dest.writeString(this.filesize);
                            dest.writeString(this.duration);
                            dest.writeString(this.bitrate);
                        }

                        public ContentEntity() {
                        }

                        /**
                         * Reads the four strings in write order; any may be null.
                         */
                        protected ContentEntity(Parcel in) {
                            this.url = in.readString();
                            this.filesize = in.readString();
                            this.duration = in.readString();
                            this.bitrate = in.readString();
                        }

                        /**
                         * CREATOR used when MediaEntity reads content.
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

                    /**
                     * Single-string holder for a thumbnail url.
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
                         * Writes the one nullable string.
                         */
                        @Override
                        public void writeToParcel(Parcel dest, int flags) {
                            dest.writeString(this.url);
                        }

                        public ThumbnailEntity() {
                        }

                        /**
                         * Reads back the one string; null stays null.
                         */
                        protected ThumbnailEntity(Parcel in) {
                            this.url = in.readString();
                        }

                        /**
                         * CREATOR used when MediaEntity reads its thumbnail.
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
                }
            }

            /**
             * id and title pair for the top item's category list.
             */
            public static class SharecategoryEntity implements Parcelable {
                private String id;
                private String title;

                public void setId(String id) {
                    this.id = id;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public String getId() {
                    return id;
                }

                public String getTitle() {
                    return title;
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                /**
                 * id before title, matching the constructor.
                 */
                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(this.id);
                    dest.writeString(this.title);
                }

                public SharecategoryEntity() {
                }

                /**
                 * Reads id then title in write order.
                 */
                protected SharecategoryEntity(Parcel in) {
                    this.id = in.readString();
                    this.title = in.readString();
                }

                /**
                 * CREATOR used by readList for each category of the top item.
                 */
                public static final Parcelable.Creator<SharecategoryEntity> CREATOR = new Parcelable.Creator<SharecategoryEntity>() {
                    @Override
                    public SharecategoryEntity createFromParcel(Parcel source) {
                        return new SharecategoryEntity(source);
                    }

                    @Override
                    public SharecategoryEntity[] newArray(int size) {
                        return new SharecategoryEntity[size];
                    }
                };
            }
        }
    }

}
