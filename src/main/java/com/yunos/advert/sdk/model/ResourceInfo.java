/*
 * Wraps one advert placement for display: from a given index it selects the first item whose
 * resource is usable and resolves the local file for it. Usable means a non-image type or an image
 * file whose header decodes. mFileMap maps resource URLs to downloaded files, and findFile prefers
 * a decodable ".small.png" sibling of each file. prepareNext must run first, on a worker thread:
 * its first call decodes the current image into the drawable that getDrawable(true) waits for, and
 * later calls prefetch the following item's bitmap. updateIndex then maps played seconds to an
 * item and hands back that prefetched bitmap, with mNextLock guarding all state shared between the
 * two threads.
 */
package com.yunos.advert.sdk.model;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.webkit.URLUtil;

import com.yunos.advert.sdk.IAdInfo;
import com.yunos.advert.sdk.IAdWrapper;
import com.yunos.advert.sdk.log.Logger;
import com.yunos.advert.sdk.util.FileUtils;
import com.yunos.advert.sdk.util.FileUtils.MIMEType;
import com.yunos.advert.sdk.util.StringUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class ResourceInfo implements Serializable {

    private final static String TAG = "ResourceInfo:";

    private final static long serialVersionUID = 1L;

    /**
     * Capped at the session maximum passed to the constructor, so it never exceeds either limit.
     */
    private int mDuration;

    /**
     * 是否成功加载
     */
    private boolean isValid;

    /**
     * Keyed by each item's resource URL; a null map makes every item invalid in checkValid.
     */
    private HashMap<String, File> mFileMap;
    private int mCurrentIndex;
    /**
     * Index, decoded bitmap and in-progress flag of the prefetched item; all are read and written
     * under mNextLock.
     */
    private int mNextIndex;
    private Bitmap mNextBitmap;
    private boolean mNextPreparing;
    /**
     * Monitor shared by prepareNext, getDrawable and updateIndex; waiters are woken with notify
     * after each preparation step.
     */
    private Object mNextLock;
    /**
     * Stays -1 until setPlayedDuration is called.
     */
    private int mPlayedDuration = -1;
    private File mFile;
    private String mSiteName;
    private IAdWrapper mAdvertInfo;
    private IAdInfo mItemInfo;
    private Bitmap mDrawableBitmap;
    private Drawable mDrawable;
    /**
     * Set only by prepareNext, once the first drawable is decoded or found to be not needed;
     * getDrawable(true) blocks until it is true.
     */
    private boolean mDrawablePrepared;

    /**
     * @param duration max session duration
     */
    public ResourceInfo(IAdWrapper adWrapper, String site, int index, HashMap<String, File> fileMap, int duration) {
        mNextLock = new Object();
        mCurrentIndex = index;
        mAdvertInfo = adWrapper;
        mSiteName = site;
        mFileMap = fileMap;
        // 配置广告时长
        int advt_dl = mAdvertInfo.getDuration();
        // Takes the smaller value, e.g. an advert of 15 seconds with a cap of 10 yields 10.
        if (advt_dl > duration) {
            mDuration = duration;
        } else {
            mDuration = advt_dl;
        }
        int count = mAdvertInfo.getAdCount();
        // Starting item and file, kept only if the scan below finds no valid item; in that case
        // isValid stays false.
        if (count > 0) {
            mItemInfo = mAdvertInfo.getAdInfoByIndex(mCurrentIndex);
        }
        if (mItemInfo != null) {
            mFile = fileMap != null ? fileMap.get(mItemInfo.getResourceURL()) : null;
        }
        // Scans forward from the requested index and settles on the first valid item, so invalid
        // items at the front are skipped.
        for (; index < count; ++index) {
            IAdInfo itemInfo = mAdvertInfo.getAdInfoByIndex(index);
            if (itemInfo != null) {
                boolean valid = checkValid(itemInfo);
                Logger.d(TAG, "[" + index + "] valid=" + valid + "; url=" + itemInfo.getResourceURL());
                if (valid) {
                    isValid = true;
                    mCurrentIndex = index;
                    mItemInfo = itemInfo;
                    // Uses findFile here, unlike the direct map lookup above, so a preprocessed
                    // small image can replace the original.
                    mFile = findFile(mItemInfo);
                    return;
                }
            }
        }
    }

    /**
     * Called only after checkValid passed for some item, which guarantees mFileMap is not null.
     */
    private File findFile(IAdInfo itemInfo) {
        File mainFile = mFileMap.get(itemInfo.getResourceURL());
        if (mainFile != null && mainFile.exists()) {
            // A preprocessed copy is expected beside the original, named by appending ".small.png"
            // to its path.
            File smallFile = new File(mainFile.getAbsolutePath() + ".small.png");
            if (smallFile.exists()) {
                BitmapFactory.Options bmpOpts = new BitmapFactory.Options();
                bmpOpts.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(smallFile.getAbsolutePath(), bmpOpts);
                // A sibling that fails to decode is deleted so later lookups fall back to the
                // original; delete errors are ignored.
                if (bmpOpts.outWidth <= 0 || bmpOpts.outHeight <= 0) {
                    Logger.d(TAG, "pre processed maybe fail:" + itemInfo);
                    try {
                        smallFile.delete();
                    } catch (Throwable e) {
                    }
                } else {
                    return smallFile;
                }
            }
        }
        return mainFile;
    }

    /**
     * Non-image resources pass without inspecting the file; images pass only if the file exists
     * and its header gives positive width and height.
     */
    private boolean checkValid(IAdInfo itemInfo) {
        if (itemInfo != null && mFileMap != null) {
            MIMEType mimeType = FileUtils.getMIMEType(itemInfo.getResourceType());
            if (MIMEType.TYPE_IMAGE != mimeType) {
                return true;// Video不检测
            }
            File file = mFileMap.get(itemInfo.getResourceURL());
            if (file != null && file.exists()) {
                BitmapFactory.Options bmpOpts = new BitmapFactory.Options();
                bmpOpts.inJustDecodeBounds = true;
                // With inJustDecodeBounds set, only the header is read and no pixels are
                // allocated.
                BitmapFactory.decodeFile(file.getAbsolutePath(), bmpOpts);
                if (bmpOpts.outWidth > 0 && bmpOpts.outHeight > 0) {
                    return true;// Image可用
                }
            }
        }
        return false;

    }

    public boolean isValid() {
        return isValid;
    }

    public IAdWrapper getAdvertInfo() {
        return mAdvertInfo;
    }

    public IAdInfo getAdvertItemInfo() {
        return mItemInfo;
    }

    public String getMIME() {
        // Returns the literal text "null", not a null reference, when no item is selected.
        return mItemInfo != null ? mItemInfo.getResourceType() : "null";
    }

    public String getSiteName() {
        return mSiteName;
    }

    public File getFile() {
        return mFile;
    }

    /**
     * Called for its waiting effect when sync is true, so the bitmap read next is the one
     * prepareNext decoded.
     */
    public Bitmap getDrawableBitmap(boolean sync) {
        getDrawable(sync);
        return mDrawableBitmap;
    }

    /**
     * With sync true this blocks until prepareNext has run its first step; with sync false it
     * returns the current drawable, which may still be null.
     */
    public Drawable getDrawable(boolean sync) {
        Drawable drawable;
        if (sync) {
            synchronized (mNextLock) {
                if (mDrawablePrepared) {
                    return mDrawable;
                } else {
                    // The loop guards against spurious wakeups and against notify calls made for
                    // the prefetch step instead.
                    while (!mDrawablePrepared) {
                        try {
                            mNextLock.wait();
                        } catch (Throwable e) {
                        }
                    }
                    drawable = mDrawable;
                }
            }
        } else {
            drawable = mDrawable;
        }
        return drawable;
    }

    public int getSkipTime() {
        return mAdvertInfo.getSkipTime();
    }

    public int getDuration() {
        return mDuration;
    }

    public String getIntentUrl() {
        return mItemInfo != null ? mItemInfo.getIntentUrl() : null;
    }

    /**
     * Items whose isFromYouku flag is set choose by click type: type 1 wraps the URL in a detail
     * link, types 2 and 8 open the URL as is, other types fall through to the default rule; an
     * unflagged item always gets the default rule.
     */
    public Intent getIntent() {
        Intent intent = null;
        String url = getIntentUrl();
        boolean isYouku = (mItemInfo != null ? mItemInfo.isFromYouku() : false);
        if (isYouku) {
            if (mItemInfo != null) {
                int clickEventType = mItemInfo.getClickEventType();
                if (clickEventType == 1) {
                    if (StringUtils.isNotBlank(url)) {
                        intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.setData(Uri.parse("yunos_newactivity://detail?url=" + Uri.encode(url)));
                        Logger.dv(TAG, "intent url = " + intent.toString() + " isFromYouKu type = " +clickEventType);
                    }
                } else if (clickEventType == 2
                        || clickEventType == 8) {
                    if (url != null) {
                        intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        // Uri.parse is reached here without a blank check on url, only a null check.
                        intent.setData(Uri.parse(url));
                        Logger.dv(TAG, "intent url = " + intent.toString() + " isFromYouKu type = " +clickEventType);
                    }
                } else {
                    // Any click type other than 1, 2 or 8 gets the same intent as an unflagged
                    // item.
                    intent = getDefaultIntent();
                }
            }
        } else {
            intent = getDefaultIntent();
        }
        return intent;
    }

    /**
     * A blank URL yields null; otherwise the intent is chosen by the URL's form, in the order
     * tested below.
     */
    private Intent getDefaultIntent() {
        Intent intent = null;
        String url = getIntentUrl();
        if (StringUtils.isNotBlank(url)) {
            intent = new Intent();
            if (url.endsWith(".mp4") && url.startsWith("http")) {
                intent.setAction(android.content.Intent.ACTION_VIEW);
                intent.setComponent(new ComponentName("com.yunos.app.videoplayer",
                        "com.yunos.app.videoplayer.VideoPlayerActivity"));
                intent.setDataAndType(Uri.parse(url), "video/*");
            } else if (URLUtil.isNetworkUrl(url) && URLUtil.isValidUrl(url)) {
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse("yunos_newactivity://detail?url=" + Uri.encode(url)));
            } else {
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse(url));
            }
            Logger.dv(TAG, "intent url = " + intent.toString());
        }
        return intent;
    }

    public int getPlayedDuration() {
        return mPlayedDuration;
    }

    public void setPlayedDuration(int seconds) {
        mPlayedDuration = seconds;
    }

    @Override
    public String toString() {
        return "ResourceInfo " + "site=" + mSiteName + " mime=" + getMIME() + " skipTime=" + getSkipTime()
                + " duration=" + mDuration + " playedDuration=" + mPlayedDuration + " file="
                + ((mFile != null) ? mFile.getAbsolutePath() : "");
    }

    public String getResourceId() {
        // Returns an empty string when no item is selected.
        return mItemInfo == null ? "" : mItemInfo.getResourceID();
    }

    /**
     * Works out which image should be on screen after playedTime seconds and returns its bitmap,
     * or null for video, an unchanged index, or a failed decode.
     */
    public Bitmap updateIndex(int playedTime) {
        MIMEType mime = FileUtils.getMIMEType(getMIME());
        if (MIMEType.TYPE_VIDEO == mime) {
            return null;
        }
        ArrayList<IAdInfo> infos = mAdvertInfo.getAllAdInfo();
        int count = infos == null ? 0 : infos.size();
        int index = mCurrentIndex;
        int totalDuration = 0;
        IAdInfo index_change_to = null;
        boolean index_change = false;
        // Cumulative durations mark where each item ends; with durations 5, 5, 5 and playedTime 7,
        // item 0 ends at 5, not past 7, and item 1 ends at 10, so index becomes 1.
        for (int i = 0; i < count; i++) {
            IAdInfo itemInfo = infos.get(i);
            // Null entries are skipped and add nothing to the running total.
            if (itemInfo == null) {
                continue;
            }
            totalDuration += itemInfo.getAdDuration();
            // If playedTime is past the total of all durations, the loop finishes without a change
            // and null is returned.
            if (totalDuration <= playedTime) {
                continue;
            }
            if (i != index) {
                index_change = true;
                index_change_to = itemInfo;
                index = i;
            }
            break;
        }
        if (index_change) {
            synchronized (mNextLock) {
                Logger.d(TAG, "next change from " + mCurrentIndex + " to " + index + " mNextIndex = " + mNextIndex);
                mCurrentIndex = index;
                // When prepareNext already targeted this index, waits for its decode to finish
                // rather than decoding again.
                if (mNextIndex == index) {
                    while (mNextPreparing) {
                        try {
                            mNextLock.wait();
                        } catch (Throwable e) {
                        }
                    }
                    // The selected item and file change only if the prefetched bitmap exists, but
                    // mCurrentIndex has already moved.
                    if (mNextBitmap != null) {
                        mItemInfo = index_change_to;
                        mFile = findFile(mItemInfo);
                    }
                    return mNextBitmap;
                }
            }

            // Path for an index that was not prefetched, such as a jump of more than one item.
            mCurrentIndex = index;
            File file = findFile(index_change_to);
            // Decodes on the calling thread and outside the lock; a missing file yields no bitmap.
            Bitmap bmp = file != null ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
            if (bmp != null) {
                Logger.d(TAG, "index change from " + mCurrentIndex + " to " + index + " mNextIndex = " + mNextIndex
                        + " file = " + file.getAbsolutePath());
                mItemInfo = index_change_to;
                mFile = file;
            }
            return bmp;
        } else {
            return null;
        }

    }

    /**
     * On its first effective call it prepares the current drawable and returns; each later call
     * prefetches the item at mCurrentIndex + 1. Decoding always happens outside the lock.
     */
    public void prepareNext() {
        String file = null;
        boolean prepareFirst = false;
        synchronized (mNextLock) {
            Logger.d(TAG, "drawable prepared=" + mDrawablePrepared);
            // If the current item is not an image, the drawable is marked prepared with no
            // decoding, so getDrawable waiters get null.
            if (!mDrawablePrepared) {
                IAdInfo info = mAdvertInfo.getAdInfoByIndex(mCurrentIndex);
                if (info != null && (FileUtils.getMIMEType(info.getResourceType()) == MIMEType.TYPE_IMAGE)) {
                    File _file_ = findFile(info);
                    file = _file_.getAbsolutePath();
                }
                if (file == null) {
                    mDrawablePrepared = true;
                    mNextLock.notify();
                    return;
                } else {
                    prepareFirst = true;
                }
            }
        }
        // Decodes the first image without holding the lock, then publishes it and wakes a waiter.
        if (prepareFirst) {
            mDrawableBitmap = BitmapFactory.decodeFile(file);
            if (mDrawableBitmap != null) {
                mDrawable = new BitmapDrawable(null, mDrawableBitmap);
            }
            Logger.d(TAG, "bitmap prepareFirst = " + mDrawable);
            synchronized (mNextLock) {
                mDrawablePrepared = true;
                mNextLock.notify();
            }
            return;
        }
        synchronized (mNextLock) {
            // Skips work if the item after the current one is already prefetched or being
            // prefetched.
            if (mNextIndex == mCurrentIndex + 1) {
                return;
            }
            mNextIndex = mCurrentIndex + 1;
            Logger.d(TAG, "prepareNext mNextIndex = " + mNextIndex);
            IAdInfo info = mAdvertInfo.getAdInfoByIndex(mNextIndex);
            if (info != null && (FileUtils.getMIMEType(info.getResourceType()) == MIMEType.TYPE_IMAGE)) {
                File _file_ = findFile(info);
                file = _file_ != null ? _file_.getAbsolutePath() : null;
            }
            // A non-image next item leaves mNextBitmap null, so updateIndex returns null for it.
            if (file == null) {
                mNextBitmap = null;
                mNextLock.notify();
                return;
            }
            // Marks the decode in progress so updateIndex waits instead of reading a half-set
            // result.
            mNextPreparing = true;
        }

        Bitmap bitmap = BitmapFactory.decodeFile(file);
        Logger.d(TAG, "prepareNext mNextIndex = " + mNextIndex + " mNextBitmap = " + bitmap);
        synchronized (mNextLock) {
            mNextBitmap = bitmap;
            mNextPreparing = false;
            mNextLock.notify();
        }
    }

    public int getCurrIndex() {
        return mCurrentIndex;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (o == this) {
            return true;
        }
        if (o instanceof ResourceInfo) {
            ResourceInfo r = (ResourceInfo) o;
            if (mAdvertInfo == r.mAdvertInfo) {
                return true;
            }
        }
        return false;
    }
}
