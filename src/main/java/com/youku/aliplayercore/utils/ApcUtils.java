/*
 * Static helpers for the player core: parsing of ASS-style subtitle headers and event lines, a DTS
 * info text file reader, reflective reads of Android system properties, an asset-to-private-file
 * copy, a network check and int-to-dotted-IP formatting. Subtitle handling is a two-step flow.
 * parseSubtitleFormat reads the header bytes out of a Parcel and fills a
 * SubtitleData.SubtitleFormat with screen metrics, PlayResX/PlayResY, column count and column
 * positions. filterSubtitleRect and filterSubtitleText then split each event line by comma and
 * read columns through that format, so they depend on parseSubtitleFormat having run first. No
 * state is kept between calls; everything is passed in and results are logged through ApcLog.
 */
package com.youku.aliplayercore.utils;

import android.content.Context;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Parcel;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.youku.aliplayercore.media.extend.ScreenDisplayerProperty;
import com.youku.aliplayercore.media.extend.SubtitleData;
import com.youku.aliplayercore.media.utils.Constants;

import yunos.media.DtsInformation;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApcUtils {

    /**
     * Resolves to "Ap_Core_ApcUtils".
     */
    private static final String TAG = ApcLog.LOG_PREFIX + ApcUtils.class.getSimpleName();

    public static String getCurrentSystemTime() {
        // A new SimpleDateFormat is built on each call, so concurrent callers never share a
        // formatter, which is not thread-safe.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd   hh:mm:ss:SSS");
        Date curDate = new Date(System.currentTimeMillis());
        return sDateFormat.format(curDate);
    }

    public static boolean deleteDataDirFile(final Context context, final String dirName) {

        boolean flags = false;
        if (null != context && null != dirName) {
            // Context.getDir creates the directory when it does not exist yet and returns its
            // File.
            File mFileDir = context.getDir(dirName, Context.MODE_PRIVATE);
            if (null != mFileDir) {
                ApcLog.d(TAG, "The " + dirName + " dir is:" + mFileDir.getAbsolutePath());
                // File.delete removes a directory only when it is empty, and its result is not
                // checked, so the method returns true whenever both arguments are non-null.
                mFileDir.delete();
                flags = true;
            } else {
                ApcLog.e(TAG, "Not find the " + dirName);
            }
        } else {
            ApcLog.e(TAG, "deleteDataDirFile,input parameter == null");
        }
        return flags;
    }

    public static boolean writeFiletoDataDir(Context context, String filename) {
        // Copies the asset "pb.xml" into the app-private file named by filename in 1024-byte
        // chunks; the asset name is fixed whatever filename is given. The result is true only when
        // the asset opened and the whole copy finished without an IOException.
        boolean flags = false;
        InputStream inputStream = null;
        BufferedOutputStream Wbos = null;

        try {
            // read the file from assets
            try {
                // An open failure is logged and swallowed, leaving inputStream null, so no output
                // file is created and false is returned.
                inputStream = context.getResources().getAssets().open("pb.xml");
            } catch (Exception e) {
                ApcLog.e(TAG, "Read bp.xml fail form assets folder!!!");
            }

            if (null != inputStream) {
                // MODE_PRIVATE replaces any existing content of the target file.
                FileOutputStream fwos = context.openFileOutput(filename, Context.MODE_PRIVATE);
                Wbos = new BufferedOutputStream(fwos);
                byte[] buf = new byte[1024];
                int len;
                // read returns -1 at end of stream, and only len bytes are written each time, so a
                // short final chunk does not copy stale bytes from buf.
                while ((len = inputStream.read(buf)) != -1) {
                    Wbos.write(buf, 0, len);
                }
                // Set only after the loop completes, so an IOException mid-copy leaves a partial
                // file and returns false.
                flags = true;
            }
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing the buffered stream also flushes its last buffered bytes to the file, so the
            // file is complete only after this close; close errors are ignored.
            try {
                if (null != inputStream) {
                    inputStream.close();
                }
                if (null != Wbos) {
                    Wbos.close();
                }
            } catch (Exception e) {
            }
        }
        return flags;
    }

    /**
     * 获取整型系统属性
     * 
     * @param key
     *            属性名
     * @return 属性值
     */
    public static int getIntSystemProperties(String key) {
        // Calls the hidden SystemProperties.getInt(key, 0) through reflection, so the result is 0
        // when the property is unset or not an integer, and also 0 when the reflective call fails.
        int mCustomUtil = 0;
        Class<?> localClass;
        try {
            localClass = Class.forName("android.os.SystemProperties");

            Class[] arrayOfClass = new Class[2];
            arrayOfClass[0] = String.class;
            arrayOfClass[1] = Integer.TYPE;
            Method mSysUtilInt = localClass.getMethod("getInt", arrayOfClass);
            // getInt is static, so the receiver passed to invoke is ignored; the boxed 0 is
            // unwrapped to match the int parameter.
            mCustomUtil = ((Integer) mSysUtilInt.invoke(localClass, key, 0)).intValue();
        } catch (Exception e) {
            ApcLog.e(TAG, "Get system property fail :" + e.getMessage());
        }

        return mCustomUtil;
    }

    /**
     * 获取字符串型系统属性
     * 
     * @param key
     *            属性名
     * @return 属性值
     */
    public static String getStringSystemProperties(String key) {
        // Calls SystemProperties.get(key) through reflection; null comes back only when the
        // reflective lookup or call throws.
        String mCustomUtil = null;
        Class<?> localClass;
        try {
            localClass = Class.forName("android.os.SystemProperties");

            Class[] arrayOfClass = new Class[1];
            arrayOfClass[0] = String.class;
            Method mSysUtilInt = localClass.getMethod("get", arrayOfClass);
            mCustomUtil = (String) mSysUtilInt.invoke(localClass, key);

        } catch (Exception e) {
            ApcLog.e(TAG, "Get system property fail :" + e.getMessage());
        }

        return mCustomUtil;
    }

    /**
     * Filter subtitle rect
     * 
     * 
     * @param subtitle
     *            ,SubtitleFormat
     * @return subtitle rect
     */
    public static Rect filterSubtitleRect(String subtitle, SubtitleData.SubtitleFormat format) {

        // Returns null only for a null subtitle; otherwise a non-null Rect, left all zero when the
        // line has too few columns or a coordinate column does not parse.
        Rect rect = null;

        if (null == subtitle) {
            ApcLog.e(TAG, "Input parameter subtitle == null");
            return rect;
        }

        rect = new Rect();
        String[] splitStr = null;
        try {
            // Commas inside the dialogue text also split, so the piece count can exceed
            // eventCount; only the header-defined columns at position[0..3] are read.
            splitStr = subtitle.split(",");
        } catch (Exception e) {
            ApcLog.e(TAG, "filterSubtitleRect,parse x y exception :" + e.getMessage());
            return rect;
        }
        // eventCount comes from parseSubtitleFormat; fewer pieces than header columns means the
        // line does not match the header.
        if (null != splitStr && splitStr.length >= format.eventCount) {
            int left = 0;
            int top = 0;
            int right = 0;
            int bottom = 0;
            try {
                // position[0..3] are the column indexes found for the first four names in
                // Constants.SUBTITLE_FORMAT_FIELD. A parse failure returns before rect is
                // assigned, so it stays 0,0,0,0.
                left = Integer.parseInt(splitStr[format.position[0]]);
                top = Integer.parseInt(splitStr[format.position[1]]);
                right = Integer.parseInt(splitStr[format.position[2]]);
                bottom = Integer.parseInt(splitStr[format.position[3]]);
            } catch (Exception e) {
                ApcLog.e(TAG, "filterSubtitleRect,parse x y exception :" + e.getMessage());
                return rect;
            }

            /**
             * According to density transform dpi to px
             */
            right = (int) (right * format.screenDprop.DisPlaydensity);
            // Only right and bottom are scaled by density, while left and top stay raw; the cast
            // truncates, e.g. 21 * 1.5 = 31.5 becomes 31.
            bottom = (int) (bottom * format.screenDprop.DisPlaydensity);

            rect.left = left;
            rect.top = top;
            rect.right = right;
            rect.bottom = bottom;
            ApcLog.i(TAG, "filterSubtitleRect: rect:" + rect);
        } else {
            if (null == splitStr) {
                ApcLog.e(TAG, "filterSubtitleRect: splitStr== null");
            } else {
                ApcLog.e(TAG, "filterSubtitleRect: splitStr.length != format.eventCount) length:" + splitStr.length
                        + " ,count:" + format.eventCount);
            }
        }

        return rect;

    }

    /**
     * Filter subtitle text
     * 
     * @param subtitle
     *            ,SubtitleFormat format
     * @return subtitle data
     */
    public static byte[] filterSubtitleText(String subtitle, SubtitleData.SubtitleFormat format, Rect rect) {

        // Returns null for null input; otherwise the text bytes in the platform default charset.
        // It takes the text column, or failing that everything after the last comma. When a "}" is
        // present it also reads a {\pos(x,y)} override into the caller's rect and strips all {...}
        // blocks.
        if (null == subtitle) {
            ApcLog.e(TAG, "filterSubtitleText,Input parameter subtitle == null");
            return null;
        }
        ApcLog.i(TAG, "filterSubtitleText,full subtitle text:" + subtitle);

        String subtitleText = null;
        int pos = -1;
        String[] splitStr = null;
        StringBuilder subString = new StringBuilder();

        try {

            // Converting \N and \h before splitting means the fallback at subtitleText below
            // already holds the converted line.
            subtitle = getStringNoBlank(subtitle);

            splitStr = subtitle.split(",");
        } catch (Exception e) {
            e.printStackTrace();

            ApcLog.e(TAG, "filterSubtitleText,Split subtitle text exception :" + e.getMessage());
        }
        // Resolve s row of subtitle, need to deal with the occurrence of a
        // comma in the real text
        subtitleText = subtitle;
        try {
            // Enough pieces means the line matches the header, so the text is the last column,
            // starting at index eventCount - 1.
            if (null != splitStr && splitStr.length >= (format.eventCount)) {

                /**
                 * IF subtitle text contains "," , the position equalize
                 * format.eventCount - 1,so use for circulation loop
                 */

                if (null != splitStr) {
                    int i;
                    // Re-joins the text column when it contains commas. Example: eventCount 10 and
                    // 12 pieces; i = 9 and 10 append their piece plus ",", then piece 11 is
                    // appended. With exactly eventCount pieces the loop body never runs and only
                    // the last piece is taken.
                    for (i = format.eventCount - 1; splitStr.length > i + 1; i++) {
                        subString.append(splitStr[i]);
                        subString.append(",");
                    }

                    subString.append(splitStr[i]);

                    // Directly filter out the text segments
                    subtitleText = subString.toString();
                    subString.delete(0, subString.length());
                }

            } else {
                // Filter out the contents of the text, which contains a comma
                // or no comma case
                pos = subtitleText.lastIndexOf(",");
                ApcLog.i(TAG, "filterSubtitleText,Test start position is:" + pos);
                if (pos == -1) {
                    ApcLog.i(TAG, "filterSubtitleText,subtitle do'nt contain ,");

                    // This early return skips the brace handling below, so a line without commas
                    // keeps any {...} tags.
                    return subtitleText.getBytes();
                }
                subtitleText = subtitleText.substring(pos + 1, subtitleText.length());
            }
        } catch (Exception e) {
            ApcLog.e(TAG, "Parse subtitle text exception e:" + e.getMessage());
            e.printStackTrace();
        }
        ApcLog.i(TAG, "filterSubtitleText,Subtitle text:" + subtitleText);
        pos = -1;
        if (null != subtitleText) {
            // The "}" check gates both the position parsing and the tag removal, so text with no
            // "}" is returned as it is after the column step.
            pos = subtitleText.lastIndexOf("}");
            if (pos == -1) {
                ApcLog.i(TAG, "filterSubtitleText,subtitle do'nt contain {}");
            } else {
                if (subtitleText.contains("{\\pos(")) {
                    // If the subtitle is said from the data in the position,
                    // and the screen size of corresponding conversion
                    try {
                        ApcLog.i(TAG, "filterSubtitleText,the subtitle contains position information");
                        String mPos = null;
                        int e_pos = -1;
                        // Cuts from "{\pos(" to the end, then keeps what lies between it and the
                        // first ")". Example: "{\pos(640,360)}Hi" gives "640,360", so left 640 and
                        // top 360.
                        mPos = subtitleText.substring(subtitleText.indexOf("{\\pos("), subtitleText.length());
                        e_pos = mPos.indexOf(")");
                        mPos = mPos.substring("{\\pos(".length(), e_pos);
                        String[] temp = mPos.split(",");
                        int left = 0;
                        int top = 0;
                        left = Integer.parseInt(temp[0].trim());
                        top = Integer.parseInt(temp[1].trim());

                        int rect_left = 0;
                        int rect_top = 0;

                        /**
                         * modify the rect parameter where the subtitle
                         * position
                         */

                        /**
                         * this algorithm is based on 1280*720 screen size, if
                         * the other screen size,need rescale the parameter
                         */
                        rect_left = (int) (left * (1280f / format.defaultX) * format.screenDprop.DisPlaydensity);
                        rect_top = (int) (top * (720f / format.defaultY) * format.screenDprop.DisPlaydensity);
                        // rect is reused as a side flag plus an offset, not as coordinates: left 1
                        // means the left half with right holding the distance from the left edge.
                        // Left 0 means the right half with right holding the distance from the
                        // right edge. Example: width 1920 and rect_left 960 is not below 960, so
                        // right = 960 and left = 0.
                        if (rect_left < format.screenDprop.DisPlaywidth / 2) {
                            rect.left = 1;
                        } else {
                            rect_left = format.screenDprop.DisPlaywidth - rect_left;
                            rect.left = 0;
                        }
                        // rect must be non-null here; a null rect throws inside this try, which is
                        // caught and logged, and the position is dropped.
                        rect.top = 1;
                        rect.right = rect_left;
                        rect.bottom = rect_top;

                        ApcLog.i(TAG, "filterSubtitleText: rect:" + rect);

                    } catch (Exception e) {
                        ApcLog.e(TAG, "filterSubtitleText,split string exception :" + e.getMessage());
                    }

                }
                try {
                    // subtitleText contains "}" at this point, so it is non-empty and
                    // removeExcessContent does not return null.
                    subtitleText = removeExcessContent(subtitleText);
                    ApcLog.i(TAG, "filterSubtitleText,after filter subtitle content:" + subtitleText);
                } catch (Exception e) {
                    ApcLog.e(TAG, "filterSubtitleText,Split subtitle text exception :" + e.getMessage());
                }
            }
        }
        // getBytes uses the platform default charset.
        return subtitleText.getBytes();
    }

    public static String getStringNoBlank(String str) {
        // Replaces the ASS hard line break \N (a literal backslash then N) with a newline and
        // deletes the hard space \h outright, not turning it into a space. Example: "A\NB\hC"
        // becomes "A", newline, "BC"; a lowercase \n is left untouched.
        if (str != null && !"".equals(str)) {
            Matcher m = Pattern.compile("\\\\N").matcher(str);
            str = m.replaceAll("\n");
            m = Pattern.compile("\\\\h").matcher(str);
            str = m.replaceAll("");
        }
        return str;
    }

    /**
     * parse dts audio's information
     * 
     * @param filePath
     * @return DTS_infor object or null
     */
    public static DtsInformation parseDTSInfo(String filePath) {

        // Returns null when the path is null, the file is missing or it cannot be opened.
        // Otherwise it returns a non-null DtsInformation holding whatever keys were parsed before
        // the end of the file, three hits or an exception.
        DtsInformation dtsInfor = null;

        if (null == filePath) {
            ApcLog.e(TAG, "Input parameter is null ,can'nt get DTS information");
            return dtsInfor;
        }

        File file = new File(filePath);
        if (!file.exists()) {
            ApcLog.e(TAG, "DTS information file disexists~");
            return dtsInfor;
        }

        dtsInfor = new DtsInformation();

        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        int index = -1;
        int infoCount = 0;
        String temp = null;
        String temp_value = null;
        if (null != fis) {
            InputStreamReader reader = new InputStreamReader(fis);
            BufferedReader breader = new BufferedReader(reader);

            try {

                while ((temp = breader.readLine()) != null) {
                    if (null != temp) {

                        // Each value is the single character right after the key name, so only
                        // one-digit values work: "StreamType3" gives 3. The offset 10 is the
                        // length of "StreamType".
                        if (temp.contains("StreamType")) {

                            index = temp.indexOf("StreamType");
                            // A non-digit such as "=" makes Integer.valueOf throw, and a key at
                            // line end makes substring throw; both are caught below and end
                            // parsing early.
                            temp_value = temp.substring(index + 10, index + 11);
                            ApcLog.i(TAG, "DTS audio Streamtype :" + temp_value);
                            dtsInfor.setStreamType(Integer.valueOf(temp_value));
                            infoCount++;
                        }

                        if (temp.contains("ApreCnt")) {

                            index = temp.indexOf("ApreCnt");
                            // 7 is the length of "ApreCnt", as it is for "HPSHint" below.
                            temp_value = temp.substring(index + 7, index + 8);
                            ApcLog.i(TAG, "DTS audio presention count :" + temp_value);
                            dtsInfor.setTotalApre(Integer.valueOf(temp_value));
                            infoCount++;
                        }
                        if (temp.contains("HPSHint")) {
                            index = temp.indexOf("HPSHint");
                            temp_value = temp.substring(index + 7, index + 8);
                            ApcLog.i(TAG, "DTS audio HPSHint :" + temp_value);
                            dtsInfor.setHpsHint(Integer.valueOf(temp_value));
                            infoCount++;
                        }

                        // Counts hits, not distinct keys, so the same key seen three times also
                        // stops the scan.
                        if (infoCount == 3) {
                            break;
                        }

                    }
                }

            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                ApcLog.e(TAG, "Parse dts file fail!" + e.getMessage());
            } finally {
                // Closing the FileInputStream releases the file that the reader and BufferedReader
                // wrap.
                if (null != fis) {
                    try {
                        fis.close();
                    } catch (Exception e) {
                    }
                }
            }
        }

        return dtsInfor;
    }

    private final static int parseDefaultXY(String text, String string_format) {

        int value = 0;

        if (null == text || null == string_format) {
            ApcLog.e(TAG, "parseDefaultXY,input parameter ==null");
            return value;
        }
        if (text.indexOf(string_format) == -1) {
            return value;
        }
        String tmp = text.substring(string_format.length(), text.length()).trim();

        try {
            value = Integer.parseInt(tmp);
            ApcLog.i(TAG, "parseDefaultXY ,subtitle default x y:" + value);
        } catch (Exception e) {
            ApcLog.e(TAG, "parseSubtitleFormat ,parseInt exception :" + e.getMessage());
        }

        return value;
    }

    /**
     * Parse the subtitle header format
     * 
     * @param Parcel
     * @return subtitle format
     */
    public static SubtitleData.SubtitleFormat parseSubtitleFormat(Parcel parcel, Context context) {

        // Always returns a non-null format; with null input or empty header text only its
        // defaults, plus screen properties in the second case, are set.
        SubtitleData.SubtitleFormat format = new SubtitleData.SubtitleFormat();
        if (null == parcel || null == context) {
            ApcLog.e(TAG, "parseSubtitleFormat,input parameter parcel == null");
            return format;
        }

        /**
         * in order to conform to subtitle size, need to add screen related info
         */
        ScreenDisplayerProperty mScreenDProp = new ScreenDisplayerProperty();
        DisplayMetrics dm = new DisplayMetrics();
        dm = context.getApplicationContext().getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        float density = dm.density;
        int densityDpi = dm.densityDpi;

        // This snapshot of width, height and density is what filterSubtitleRect and
        // filterSubtitleText later scale by.
        mScreenDProp.DisPlaywidth = screenWidth;
        mScreenDProp.DisPlayheight = screenHeight;
        mScreenDProp.DisPlaydensity = density;
        mScreenDProp.DisPlaydensityDpi = densityDpi;

        ApcLog.d(TAG, "parseSubtitleFormat,screen displayer property:" + mScreenDProp.toString());
        format.screenDprop = mScreenDProp;

        /**
         * reset the position of Parcel to prevent the parameter data sequence
         * error
         */
        parcel.setDataPosition(0);
        // skip the two ints and two longs ahead of the text bytes
        parcel.readInt();

        parcel.readInt();

        parcel.readLong();

        parcel.readLong();
        /** text */
        byte[] text = parcel.createByteArray();

        // A null or empty byte array leaves the format with only its screen properties and
        // defaults.
        if (text != null && text.length > 0) {
            String subtitle = new String(text);

            // backup subtitleHeader
            byte[] dst = new byte[text.length];
            System.arraycopy(text, 0, dst, 0, text.length);
            // subtitleHeader keeps the whole header text as decoded here.
            format.subtitleHeader = (new String(dst));

            String subFormat = null;
            try {
                // The line scan runs only when a PlayRes key appears. Otherwise subFormat stays
                // null, the substring below throws and is caught, and the split further down also
                // throws, so eventCount and position keep their defaults.
                if (subtitle.contains("PlayResX:") || subtitle.contains("PlayResY:")) {
                    try {
                        ByteArrayInputStream stringStream = new ByteArrayInputStream(
                                subtitle.getBytes());
                        InputStreamReader reader = new InputStreamReader(stringStream);
                        BufferedReader breader = new BufferedReader(reader);
                        int infoCount = 0;
                        int x_value = 0, y_value = 0;
                        String temp = null;

                        temp = breader.readLine();

                        while (temp != null) {

                            // get default screen size
                            if (temp.indexOf("PlayResX:") != -1) {
                                x_value = parseDefaultXY(temp, "PlayResX:");
                                // 0 means the value was missing or unparsable, so the default is
                                // kept.
                                if (x_value != 0)
                                    format.defaultX = x_value;
                                infoCount++;
                            }

                            if (temp.indexOf("PlayResY:") != -1) {
                                y_value = parseDefaultXY(temp, "PlayResY:");
                                if (y_value != 0)
                                    format.defaultY = y_value;
                                infoCount++;
                            }

                            if (temp.contains("[Events]")) {

                                // The column list is taken from the line right after "[Events]",
                                // which is assumed to be its "Format:" line.
                                subFormat = breader.readLine();
                                infoCount++;
                            }

                            // Stops once three hits are counted, or at end of input when readLine
                            // returns null.
                            if (infoCount == 3) {
                                break;
                            }
                            temp = breader.readLine();

                        }
                    } catch (Exception e) {
                        ApcLog.e(TAG, "parseSubtitleFormat,change is exceptione :" + e.getMessage());
                    }
                }
                // 7 is the length of "Format:". Example: "Format: Layer, Start, Text" becomes "
                // Layer, Start, Text", which the trim then cleans.
                subFormat = subFormat.substring(subFormat.indexOf("Format:") + 7, subFormat.length());

                subFormat = subFormat.trim();
                ApcLog.d(TAG, "After parsed subtitle format:" + subFormat);
            } catch (Exception e) {
                ApcLog.e(TAG, "parseSubtitleFormat,substring exception :" + e.getMessage());
            }
            ApcLog.d(TAG, "parseSubtitleFormat,subtitle header:" + subFormat);

            String[] splitStr = null;
            try {
                splitStr = subFormat.split(",");

                if (null != splitStr && splitStr.length > 0) {

                    // Maps each trimmed column name to its index: a column at index 5 that equals
                    // SUBTITLE_FORMAT_FIELD[0] sets position[0] = 5. Unmatched columns are
                    // skipped, a repeated name keeps its last index, and position needs at least
                    // as many slots as SUBTITLE_FORMAT_FIELD.
                    for (int i = 0; i < splitStr.length; i++) {
                        if (null != splitStr[i]) {
                            splitStr[i] = splitStr[i].trim();

                            for (int s = 0; s < Constants.SUBTITLE_FORMAT_FIELD.length; s++) {
                                if (null != splitStr[i]
                                        && splitStr[i].equals(Constants.SUBTITLE_FORMAT_FIELD[s])) {
                                    format.position[s] = i;
                                    ApcLog.i(TAG, "parseSubtitleFormat,subtitle format position index:"
                                            + i);
                                    break;
                                }
                            }
                        }
                    }

                }
                // The column count that filterSubtitleRect and filterSubtitleText compare against;
                // their text rejoin relies on the text column being the last one.
                format.eventCount = splitStr.length;
                ApcLog.d(TAG, "parseSubtitleFormat,subtitle header event count:" + splitStr.length);
            } catch (Exception e) {
                ApcLog.e(TAG, "parseSubtitleFormat,split exception :" + e.getMessage());
            }
        }

        return format;
    }

    /**
     * remove the excess content,the valid subtitle content is the charactor not
     * containing { }
     * 
     * @param subtitle
     *            need to fix the subtitle content
     * @return String the fixed subtitle content
     * 
     */
    public static String removeExcessContent(String subtitle) {
        int s_pos = -1;
        // Both null and "" return null, not an empty string.
        if (TextUtils.isEmpty(subtitle)) {
            ApcLog.d(TAG, "removeExcessContent,input parameter subtitle ==null");
            return null;

        }
        StringBuilder sb = new StringBuilder();
        // Each "{...}" block is dropped and the text between blocks is kept. An opening "{" with
        // no closing "}" ends the loop, and the rest of the text from that "{" is kept as it is.
        while (subtitle.startsWith("{") || subtitle.indexOf("{") != -1) {
            if (subtitle.startsWith("{")) {
                s_pos = subtitle.indexOf("}");
                if (s_pos == -1) {
                    break;
                }
                subtitle = subtitle.substring(s_pos + 1, subtitle.length());
                continue;
            } else {
                // Copies the text before the next "{" and keeps the rest starting at that "{", so
                // the next pass drops the block. Example: "Hi{\i1} there" gives "Hi" then "
                // there".
                s_pos = subtitle.indexOf("{");
                sb.append(subtitle.substring(0, s_pos));
                subtitle = subtitle.substring(s_pos, subtitle.length());
            }
        }
        // Appends the remaining tail, which has no "{" or starts with an unclosed one; a "}" with
        // no "{" before it is kept as text.
        sb.append(subtitle);
        subtitle = sb.toString();

        return subtitle;
    }

    public static boolean isNetworkAvailable(Context context) {
        boolean result = false;
        ConnectivityManager cm = null;
        if (null != context) {
            cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (null == cm) {
                ApcLog.e(TAG, "isNetworkAvailable,cm == null");
                return result;
            }
            // getActiveNetworkInfo needs the ACCESS_NETWORK_STATE permission. isAvailable reports
            // that a connection is possible, not that one is established.
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null && info.isAvailable()) {
                result = true;
                return result;
            }
            return result;
        } else {
            ApcLog.e(TAG, "isNetworkAvailable, imput parameter context == null");
            return result;
        }

    }

    public static String intToIp(int ip) {
        return (ip >> 24 & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 8) & 0xFF) + "."
                + (ip & 0xFF);
    }

}
