/*
 * Parses a subtitle JSON document into an ordered list of timed cues and answers, for a playback
 * position, which cue's text to show, decoded through SubtitleUtils.decode. initSubtitleFile reads
 * the file as UTF-8 and passes the text to parserSubtitle. parserSubtitle replaces subtitleContent
 * and points the cached cue mCurrentEntity at the first entry. getSubtitleString checks the cached
 * cue first and falls back to a binary search by whole seconds through findContainIndex and
 * getMiddle. The hasInit flag is kept apart from the parsed content and changes only through
 * setInit.
 */
package com.youku.player.base.parser;

import android.text.TextUtils;

import com.youku.player.base.logger.LG;
import com.youku.player.base.utils.FileUtil;
import com.youku.player.base.utils.StringUtil;
import com.youku.player.base.utils.SubtitleUtils;
import com.youku.player.base.utils.Util;
import com.youku.player.manager.AppContext;
import com.youku.player.setting.PlayerSettings;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * 字幕解析类
 *
 */
public class SubtitleParser {
    private static final String TAG = SubtitleParser.class.getSimpleName();
    /**
     * Null means no subtitles are loaded, and subtitleContentIsEnable tests exactly this; while it
     * is null every lookup returns an empty or -1 result. The binary search needs the cues sorted
     * by time and not overlapping.
     */
    private ArrayList<SubtitleEntity> subtitleContent = null; //普通字幕
    private ArrayList<SubtitleEntity> orgSubtitleContent = null; // 原始字幕
    /**
     * Holds the last matched cue so that consecutive positions inside the same cue skip the
     * search. After a failed parse it can still point into an old list, but every lookup checks
     * subtitleContent first, not this field.
     */
    private SubtitleEntity mCurrentEntity = null;
    private boolean hasInit = false; // 是否已经初始化

    /**
     * Target type for JSONParser. Only results is read here, and it becomes subtitleContent when
     * it holds at least one entry.
     */
    public static class SubtitleInfo {
        public int total;
        public String languages;
        public String version;
        public ArrayList<SubtitleEntity> results;
    }

    /**
     * One cue. start and end stay as the raw time strings from the JSON and are converted again on
     * every comparison.
     */
    public static class SubtitleEntity {
        public SubtitleEntity() {

        }

        public SubtitleEntity(String start, String end, String text) {
            this.start = start;
            this.end = end;
            this.text = text;
        }

        public String start;
        public String end;
        public String text;
    }

    /**
     * 查找当前时间点s所处的字幕段位置，通过二分法查找字幕段
     * @param s
     * @return
     */
    private int findContainIndex(int s) { // 参数单位 : second
        int ret = -1;
        if (subtitleContentIsEnable()) {
            int low = 0;
            int high = subtitleContent.size() - 1;
            // A binary search in which getMiddle takes the place of the comparison. With cues at
            // 0-2, 3-5 and 6-8 s and s = 4, middle = 1 matches at once. With s = 9, low moves to 2
            // and then 3, passes high, and the result is -1. A second that falls in a gap between
            // cues also ends at -1.
            while (low <= high) {
                int middle = (low + high) / 2;
                int middleResult = getMiddle(s, middle);
                LG.d(TAG, "find middle : " + middle + " ,low : " + low + " ,high : " + high + " middleResult : " + middleResult);
                if (middleResult < 0) {
                    high = middle - 1;
                } else if (middleResult > 0) {
                    low = middle + 1;
                } else {
                    ret = middle;
                    break;
                }
            }
        } else {
            LG.e(TAG, "findContainIndex subtitleContent Is not Enable");
        }
        return ret;
    }

    /**
     * Returns -1 when s is before cue m's start, 1 when it is after the cue's end, and 0 inside;
     * both ends are inclusive. With no content loaded it returns -1.
     */
    private int getMiddle(int s, int m) {// 参数s单位 : second
        int ret = 0;
        if (subtitleContentIsEnable()) {
            SubtitleEntity entity = subtitleContent.get(m);
            if (s < getTimeSecond(entity.start)) {
                ret = -1;
            } else if (s > getTimeSecond(entity.end)) {
                ret = 1;
            } else {
                ret = 0;
            }
        } else {
            LG.e(TAG, "getMiddle subtitleContent Is not Enable");
            ret = -1;
        }
        return ret;
    }
    /**
     * 获取时间的毫秒，比如开始时间为00:00:01.440 则返回 1440
     * @param str
     * @return
     */
    private int getTimeMilliSecond(String str) {
        int ret = -1;
        if (!TextUtils.isEmpty(str)) {
            String secondString = "0";
            String millisecondString = "0";
            // Only the first dot splits the string. The part before it goes to Util.getSecond, and
            // the digits after it are added as a plain integer count of milliseconds. Without a
            // dot, both parts stay "0".
            int index = str.indexOf(".");
            if (index != -1) {
                secondString = str.substring(0, index);
                millisecondString = str.substring(index+1);
            }
            int second = Util.getSecond(secondString);
            int millisecond = StringUtil.string2Int(millisecondString);
            int milliSecond = second*1000;
            ret = milliSecond + millisecond;
        }
        return ret;
    }
    /**
     * 获取时间的秒，比如开始时间为00:00:01.440 则返回 1
     * @param str
     * @return
     */
    private int getTimeSecond(String str) {
        // A null or empty string yields -1, so a cue with a missing time compares as if it lay
        // before zero.
        int ret = -1;
        if (!TextUtils.isEmpty(str)) {
            String secondString = "0";
            int index = str.indexOf(".");
            // Digits after the first dot are dropped, not rounded, so 01.001 and 01.999 land in
            // the same whole second. With no dot, "0" is what reaches Util.getSecond.
            if (index != -1) {
                secondString = str.substring(0, index);
            }
            int second = Util.getSecond(secondString);
            ret = second;
        }
        return ret;
    }

    /**
     * Reads only the user setting from PlayerSettings; whether any subtitle is loaded plays no
     * part.
     */
    public static boolean subtitleFuncIsEnable() {
        boolean enable = PlayerSettings.getNeedSubtitleEnable(AppContext.getContext());
        LG.d(TAG, "subtitleFuncIsEnable enable : " + enable);
        return enable;
    }

    /**
     * 根据位置信息对应到具体的字幕段并解码
     * @param position
     * @return
     */
    public String getSubtitleString(int position) {
        String ret = "";
        if (subtitleContentIsEnable()) {
            // Integer division truncates, so positions of 4000 ms and 4999 ms both look up second
            // 4.
            int second = position/1000;
            LG.d(TAG, "getSubtitleString position : " + second);
            // Fast path: no search is made while the cached cue still covers this second.
            if (positionIsContain(mCurrentEntity, second)) {
                LG.d(TAG, "getSubtitleString contain text : " + mCurrentEntity.text);
                ret = SubtitleUtils.decode(mCurrentEntity.text);
                LG.d(TAG, "getSubtitleString contain decodeText : " + ret);
                // indexOf relies on equals, which SubtitleEntity does not override, so it finds
                // the cached object by identity in the current list.
                int curIndex = subtitleContent.indexOf(mCurrentEntity);
                int nextIndex = -1;
                // The last cue wraps to index 0, so the hand-off check below compares it with the
                // first cue.
                if (curIndex < subtitleContent.size() - 1) {
                    nextIndex = curIndex + 1;
                } else {
                    nextIndex = 0;
                }
                // Because both ends are inclusive, two cues can share a whole second, for example
                // one ending at 00:00:05.200 and the next starting at 00:00:05.800. At that second
                // this call still returns the current text but moves the cache forward, so the
                // next call in the same second returns the next cue's text.
                if ((second == getTimeSecond(mCurrentEntity.end)) && (second == getTimeSecond(subtitleContent.get(nextIndex).start))) {
                    mCurrentEntity = subtitleContent.get(nextIndex);
                    LG.d(TAG, "find next entity curIndex : " + curIndex + " ,nextIndex : " + nextIndex);
                }
            } else {
                // Slow path, taken after a seek or inside a gap. The cache is replaced only when a
                // cue is found, so a miss leaves the old cue cached.
                int index = findContainIndex(second);
                LG.d(TAG, "findContainIndex : " + index);
                if (index != -1) {
                    mCurrentEntity = subtitleContent.get(index);
                    // A null element in results would reach this branch. The cache then holds
                    // null, and because positionIsContain rejects null the next call goes straight
                    // back to the search.
                    if (mCurrentEntity == null) {
                        LG.e(TAG, "getSubtitleString mCurrentEntity Is null.");
                        ret = "";
                    } else {
                        LG.d(TAG, "find text : " + mCurrentEntity.text);
                        ret = SubtitleUtils.decode(mCurrentEntity.text);
                        LG.d(TAG, "find decodeText : " + ret);
                    }
                } else {
                    ret = "";
                }
            }
        } else {
            LG.e(TAG, "getSubtitleString subtitleContent Is not Enable");
            ret = "";
        }
        return ret;
    }

    public boolean hasInit() {
        LG.d(TAG, "hasInit hasInit : " + hasInit);
        return hasInit;
    }

    /**
     * 初始化字幕文件
     * @param path
     * @param fileName
     */
    public void initSubtitleFile(String path, String fileName) {
        // A missing file reads as an empty string rather than null, so parserSubtitle always runs
        // and drops any earlier content.
        String content = readSubtitleFormFile(path, fileName);
        parserSubtitle(content);
    }

    /**
     * 解析字幕文件
     * @param json
     */
    public void parserSubtitle(String json) {
        // Null input leaves the current content untouched. Any other input clears it first, so a
        // failed or empty parse leaves no subtitles loaded.
        if (json != null) {
            subtitleContent = null;
            JSONParser<SubtitleInfo> parser = new JSONParser<SubtitleInfo>(SubtitleInfo.class);
            SubtitleInfo info = null;
            try {
                info = parser.parse(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            LG.d(TAG, "parserSubtitle : ");
            if ((info != null) && (info.results != null) && (info.results.size() > 0)) {
                subtitleContent = info.results;
                LG.d(TAG, "subtitleContent : " + subtitleContent.toString());
                if (subtitleContentIsEnable()) {
                    // Resets the cache to the first cue so that a cue from a previously loaded
                    // file is not reused.
                    mCurrentEntity = subtitleContent.get(0);
                }
            }
        }
    }
    /**
     * 判断位置信息是否位于字幕段中，参数单位：秒
     * @param entity
     * @param position
     * @return
     */
    public boolean positionIsContain(SubtitleEntity entity, int position) {

        boolean ret = false;
        // Null cues and negative positions never match. Otherwise both bounds are inclusive whole
        // seconds, so a cue from 00:00:03.900 to 00:00:05.100 matches seconds 3, 4 and 5.
        if (entity != null && position >= 0) {
            int start = getTimeSecond(entity.start);
            int end = getTimeSecond(entity.end);
            if (position >= start && position <= end) ret = true;
        }
        return ret;
    }
    /**
     * 判断位置信息是否位于字幕段中，参数单位：毫秒
     * @param entity
     * @param position
     * @return
     */
    public boolean positionIsContain4Milli(SubtitleEntity entity, int position) {

        boolean ret = false;
        // The same inclusive check, using bounds from getTimeMilliSecond, so a position exactly
        // equal to either bound counts as inside.
        if (entity != null && position >= 0) {
            int start = getTimeMilliSecond(entity.start);
            int end = getTimeMilliSecond(entity.end);
            if (position >= start && position <= end) ret = true;
        }
        return ret;
    }

    public String readSubtitleFormFile(String path, String fileName) {
        String ret = FileUtil.readFile(path, fileName, "UTF-8");
        if (ret == null) ret = "";
        return ret;
    }

    /**
     * Only callers change this flag and parsing never does, so it can be true with no content
     * loaded, or false with content loaded.
     */
    public void setInit(boolean initFinish) {
        LG.d(TAG, "setInit initFinish : " + initFinish);
        hasInit = initFinish;
    }

    public boolean subtitleContentIsEnable() {
        boolean ret = false;
        if (subtitleContent != null) {
            ret = true;
        }
        return ret;
    }
}
