/*
 * Models one playable video as an abstract base. Almost every getter and setter reads or writes
 * the PlayItemBuilder given to the constructor, while category, play count, order, queue index and
 * duration live in fields of the item itself. Subclasses supply the network side by implementing
 * getPlayDetail, getPlayAdImage and createPlayInfo, and can send requests through syncRequest,
 * which goes to the player client held by AppContext. The album and language methods are defaults
 * that report no album and no languages until a subclass overrides them. Each constructor call
 * also records its builder's vid in the static inputVid.
 */
package com.youku.player.manager.datasource;

import android.os.Bundle;

import com.youku.player.PlayerDataRequest;
import com.youku.player.base.api.RequestParam;
import com.youku.player.entity.AdInfo;
import com.youku.player.entity.VideoInfo.LanguageBean;
import com.youku.player.entity.PlayItemBuilder;
import com.youku.player.entity.VideoInfo;
import com.youku.player.manager.AppContext;
import com.youku.player.manager.PlayInfo;
import com.youku.player.manager.VideoSourceType;

import java.util.List;

public abstract class PlayItem {
	public static final String TAG = "PlayItem";
    public boolean isChangeLanguage = false;
    protected LanguageBean language;
    /**
     * Backing store for the delegating accessors. toBuilder and getmPlayItemBuilder hand out this
     * same object, so edits made through it show up in the item. setmPlayItemBuilder swaps every
     * delegated value at once, while the item's own fields stay as they were.
     */
    public PlayItemBuilder mPlayItemBuilder;

    /**
     * The fields from here to duration are held on the item, not in the builder, so they survive a
     * builder swap and are not carried by toBuilder.
     */
    protected int cid;
    protected String cateCode;
    protected int vcount;
    protected int playOrder;
    /** 队列操作索引 */
    protected int index;
    protected String duration;
    /** The play detail of the item, once getPlayDetail fetched it. */
    protected VideoInfo videoInfo;

    /** Fetches the play detail, telling listener how it goes. */
    public abstract void getPlayDetail(BizzListener listener, PlayerDataRequest dataRequest) throws Exception;

    /** The pause advert image of the item, or null. */
    public abstract AdInfo getPlayAdImage(PlayerDataRequest dataRequest) throws Exception;

    /** What to play, built from the fetched detail. */
    public abstract PlayInfo createPlayInfo();

    /** The other episodes of the item's show (an empty list when there are none). */
    public PlayList<PlayItem> getAlbumPlayList() {
        // Returns a new empty list on every call; subclasses with episodes override this.
        return new PlayList<PlayItem>();
    }

    /**
     * Ignores playOrder and returns a new empty list, like getAlbumPlayList.
     */
    public PlayList<PlayItem> getAlbumPlayListByPage(int playOrder) {
        return new PlayList<PlayItem>();
    }

    /** The item's audio languages, or null. */
    public List<LanguageBean> getLanguages() {
        return null;
    }

    /** Sends the request with the SDK's client and returns its answer, waiting for it. */
    protected <T> T syncRequest(RequestParam<T> param) throws Exception {
        // Exceptions raised by the client are not caught here and reach the subclass method that
        // called it.
        return AppContext.getInstance().getPlayerClient().request(param);
    }

    /** 是否具有专辑 */
    public boolean hasAlbum() {
    	return false ;
    }
    
    /**
     * Shared by all items and overwritten by every constructor, so it holds the vid of the latest
     * item built, whether or not that item is ever played.
     */
    public static String inputVid = ""; // 最近一次创建的播放条目的vid

    public PlayItem(PlayItemBuilder builder) {
        mPlayItemBuilder = builder;
        // The builder is stored before this call, but a null builder still makes this line throw
        // NullPointerException, so construction fails.
        inputVid = builder.getVid();
    }

    public PlayItemBuilder toBuilder() {
        return mPlayItemBuilder;
    }

    public void setLanguage(LanguageBean language) {
        this.language = language;
    }

    public LanguageBean getLanguage() {
        return language;
    }

    public boolean isChangeLanguage() {
        return isChangeLanguage;
    }

    public void setChangeLanguage(boolean isChangeLanguage) {
        this.isChangeLanguage = isChangeLanguage;
    }

    public void setStartPosition(int startPosition) {
        mPlayItemBuilder.setStartPosition(startPosition);
    }

    public int getStartPosition() {
        return mPlayItemBuilder.getStartPosition();
    }

    public void setAdStartPosition(int adStartPosition) {
        mPlayItemBuilder.setAdStartPosition(adStartPosition);
    }

    public int getAdStartPosition() {
        return mPlayItemBuilder.getAdStartPosition();
    }

    public int getMidAdStartPosition() {
        return mPlayItemBuilder.getMidAdStartPosition();
    }

    public void setTitle(String title) {
        mPlayItemBuilder.setTitle(title);
    }

    public String getTitle() {
        return mPlayItemBuilder.getTitle();
    }

    public void setPoster(String posterImgUrl) {
        mPlayItemBuilder.setPoster(posterImgUrl);
    }

    public String getPoster() {
        // Reads the builder's posterImgUrl field directly instead of going through a getter.
        return mPlayItemBuilder.posterImgUrl;
    }

    public void setSummary(String summary) {
        mPlayItemBuilder.setSummary(summary);
    }

    public void setReserved(Bundle reserved) {
        mPlayItemBuilder.setReserved(reserved);
    }

    public void setVid(String vid) {
        mPlayItemBuilder.setVid(vid);
    }

    public void setVideoSource(String videoSourceType) {
        mPlayItemBuilder.setVideoSource(videoSourceType);
    }

    public void setVideoSource(VideoSourceType type) {
        mPlayItemBuilder.setmVideoSourceType(type);
    }

    public VideoSourceType getVideoSourceType() {
        return mPlayItemBuilder.getmVideoSourceType();
    }

    /**
     * Stores the id as the builder's live id, which getLiveId reads back.
     */
    public void setTVId(String mTVId) {
        mPlayItemBuilder.setLiveId(mTVId);
    }

    public String getVid() {
        return mPlayItemBuilder.getVid();
    }

    public String getPreAdPreviewId() {
        return mPlayItemBuilder.getPreAdPreviewId();
    }

    public String getPauseAdPreviewId() {
        return mPlayItemBuilder.getPauseAdPreviewId();
    }

    public String getMidAdPreviewId() {
        return mPlayItemBuilder.getMidAdPreviewId();
    }

    public boolean getFromPlayRecord() {
        return mPlayItemBuilder.isFromPlayRecord();
    }

    public int getCid() {
        return cid;
    }

    public String getCateCode() {
        return cateCode;
    }

    public void setCateCode(String cateCode) {
        this.cateCode = cateCode;
    }

    public PlayItemBuilder getmPlayItemBuilder() {
        return mPlayItemBuilder;
    }

    public void setmPlayItemBuilder(PlayItemBuilder mPlayItemBuilder) {
        this.mPlayItemBuilder = mPlayItemBuilder;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    /**
     * 获取该视频的时长
     * @return
     */
    public String getDuration() {
        // Because duration is a String, this calls String.valueOf(Object). Before setDuration is
        // called it returns the four-letter text "null" rather than null.
        return String.valueOf(duration);
    }

    /**
     * Reads the same field as getCateCode; both names return cateCode.
     */
    public String getCatecode() {
        return cateCode;
    }

    /**
     * 获取播放数
     * @return
     */
    public int getVcount() {
        return vcount;
    }

    public void setVcount(int vcount) {
        this.vcount = vcount;
    }

    /**
     * 获取在播放队列中的编号
     * @return
     */
    public int getPlayOrder() {
        return playOrder;
    }

    public void setPlayOrder(int playOrder) {
        this.playOrder = playOrder;
    }

    /**
     * 播放的地址
     * @return
     */
    public String getUri() {
        return mPlayItemBuilder.getUri();
    }

    /**
     * Declared final, so subclasses cannot change how the source string is read.
     */
    public final String getVideoSource() {
        return mPlayItemBuilder.getVideoSource();
    }

    public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getLiveId() {
		return mPlayItemBuilder.getLiveId();
	}

	public String getLiveName() {
		return mPlayItemBuilder.getLive_name();
	}
	public boolean getIsLiveVodVideo() {
        return mPlayItemBuilder.isLiveVodVideo();
    }
}
