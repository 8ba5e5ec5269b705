/*
 * Turns times into page texts and date texts back into milliseconds. format is the hub: it decides
 * which of its two arguments is the pattern, builds a DateFormat from that one and a Date from the
 * other, and returns an empty text on any failure. The formatTime and formatDate overloads
 * delegate to it, durations go through formatDuration, and the home clock adds the server
 * difference held in BaseApplication.
 */
package cn.braletor.ott.lib.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import cn.braletor.ott.lib.base.BaseApplication;

/**
 * Time texts of the pages. A time is given as milliseconds (a number or its text) or a Date, a
 * format as a pattern text or a DateFormat, in either order.
 */
public class TimeFormatUtil {

    /**
     * Both shared formats use the English locale, so digits and separators don't change with the
     * device language.
     */
    public static final SimpleDateFormat DEFAULT_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    public static final SimpleDateFormat HOME_TIME_FORMAT = new SimpleDateFormat("HH:mm", Locale.ENGLISH);

    /**
     * A text counts as a pattern unless it is an optional minus followed only by digits, so
     * "1500000000000" is a time and "HH:mm" is a format.
     */
    private static boolean isFormat(Object o) {
        return o instanceof DateFormat || (o instanceof String && !((String) o).trim().matches("-?\\d+"));
    }

    /**
     * Pattern texts are compiled afresh on each call, while a DateFormat is used as given.
     */
    private static DateFormat toFormat(Object o) {
        return o instanceof DateFormat ? (DateFormat) o : new SimpleDateFormat(String.valueOf(o), Locale.ENGLISH);
    }

    private static Date toDate(Object o) throws ParseException {
        if (o instanceof Date) {
            return (Date) o;
        }
        // DateFormat.parse reads the leading yyyy-MM-dd and ignores the rest, so a text with a
        // time part still gives midnight of its day.
        if (o instanceof String && !((String) o).trim().matches("-?\\d+")) {
            return DEFAULT_DATE_FORMAT.parse(((String) o).trim()); // a date text (yyyy-MM-dd ...)
        }
        if (o instanceof Number) {
            return new Date(((Number) o).longValue());
        }
        // Anything else, such as a digit-only text, is read as milliseconds; an unreadable value
        // throws and format returns an empty text.
        return new Date(Long.parseLong(String.valueOf(o).trim()));
    }

    /** Formats a time with a format, the two given in either order. */
    public static String format(Object a, Object b) {
        try {
            // For format("HH:mm", 0L) the first argument is the pattern; for format(0L, "HH:mm")
            // it isn't, so the order swaps. If both look like formats, the first wins.
            return isFormat(a) ? toFormat(a).format(toDate(b)) : toFormat(b).format(toDate(a));
        } catch (Exception e) {
            return "";
        }
    }

    /** From 2001-09-09 on (10^12 ms), a point in time. */
    private static final long EARLIEST_TIME = 1000000000000L;

    /**
     * mm:ss, or HH:mm:ss from an hour on, of a length in milliseconds (the players, watched-to
     * positions); yyyy-MM-dd HH:mm of a point in time in milliseconds (the bind times).
     */
    public static String formatTime(long millis) {
        // Values at or past 10^12 ms are taken as points in time, smaller ones as lengths: 90,000
        // ms gives 01:30 and 3,725,000 ms gives 01:02:05.
        if (millis >= EARLIEST_TIME) {
            return format("yyyy-MM-dd HH:mm", millis);
        }
        // Negative lengths are clamped to 0 and show as 00:00, and the division drops sub-second
        // remainders.
        return formatDuration(Math.max(0, millis) / 1000);
    }

    public static String formatTime(Object a, Object b) {
        return format(a, b);
    }

    public static String formatDate(Object a, Object b) {
        return format(a, b);
    }

    /** yyyy-MM-dd of a time. */
    public static String formatDate(Object time) {
        // Passing the shared format makes format treat it as the pattern whatever type the time
        // has.
        return format(DEFAULT_DATE_FORMAT, time);
    }

    /** mm:ss, or HH:mm:ss from an hour on, of a length in seconds. */
    public static String formatDuration(Object seconds) {
        long s;
        try {
            // A value that is neither a number nor an integer text is returned as its own text.
            s = seconds instanceof Number ? ((Number) seconds).longValue() : Long.parseLong(String.valueOf(seconds).trim());
        } catch (Exception e) {
            return String.valueOf(seconds);
        }
        // Hours are not capped at 24, so 90,000 s gives 25:00:00.
        long h = s / 3600, m = (s % 3600) / 60, sec = s % 60;
        return h > 0 ? String.format(Locale.ENGLISH, "%02d:%02d:%02d", h, m, sec) : String.format(Locale.ENGLISH, "%02d:%02d", m, sec);
    }

    public static long currentTime() {
        return System.currentTimeMillis();
    }

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /** Server clock: this clock plus the known difference. */
    public static Long getServerTime() {
        // serverTimeDiff is read on each call, so a later update takes effect at once.
        return System.currentTimeMillis() + BaseApplication.serverTimeDiff;
    }

    public static Long parseDate(String text, String pattern) {
        try {
            // A text that doesn't match the pattern (ParseException) or a null text or pattern
            // (NullPointerException) gives 0.
            return new SimpleDateFormat(pattern, Locale.ENGLISH).parse(text).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0L;
        }
    }

    /** yyyy-MM-dd of the day so many days from today. */
    public static String getDistanceDay(int days) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_YEAR, days);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(cal.getTime());
    }

    /** 今天 / 明天 / 昨天 for a date text in the format, else the weekday. */
    public static String getDayLabel(String date, Object format) {
        DateFormat f = toFormat(format);
        // Yesterday, today and tomorrow are each formatted with the given format and compared as
        // text, so only a date written exactly in that format matches.
        for (int d = -1; d <= 1; d++) {
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.DAY_OF_YEAR, d);
            if (f.format(cal.getTime()).equals(date)) {
                return d == 0 ? "今天" : (d == 1 ? "明天" : "昨天");
            }
        }
        try {
            Calendar cal = Calendar.getInstance();
            cal.setTime(f.parse(date));
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, hence the minus one into a
            // Sunday-first array; an unparsable date gives an empty text.
            return new String[]{"周日", "周一", "周二", "周三", "周四", "周五", "周六"}[cal.get(Calendar.DAY_OF_WEEK) - 1];
        } catch (Exception e) {
            return "";
        }
    }

    /** HH:mm of the server clock, shown on the home screen. */
    public static String getHomeTime() {
        // Uses the server clock, not the device clock.
        return HOME_TIME_FORMAT.format(new Date(getServerTime()));
    }

    public static String getHomeTimeInString() {
        return getHomeTime();
    }
}
