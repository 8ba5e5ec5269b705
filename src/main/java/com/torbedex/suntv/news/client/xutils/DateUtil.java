/*
 * Static helpers that format and parse the times used by the client: play positions, Unix times in
 * seconds or milliseconds, a feed's published text, and the fixed yyyy-MM-dd HH:mm:ss form. Each
 * call makes a new SimpleDateFormat, because one instance must not be shared across threads.
 * Formatting uses the device's default time zone. dateReveserOrder reads subject times through the
 * same unix parser.
 */
package com.torbedex.suntv.news.client.xutils;

import android.text.TextUtils;

import com.torbedex.suntv.news.client.bean.data.SubjectData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DateUtil {
	private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

	/** Today as yyyy-MM-dd. */
	public static String getCurrentDateStr() {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
	}

	/** A play position or length in milliseconds as mm:ss, or HH:mm:ss from one hour on. */
	public static String getTime(long millis) {
		// A negative input is clamped to 0; for example 3725000 ms is 3725 s, which makes 1 h 2
		// min 5 s and shows as 01:02:05, while 65000 ms shows as 01:05.
		long total = Math.max(0, millis / 1000);
		long h = total / 3600, m = (total % 3600) / 60, s = total % 60;
		return h > 0 ? String.format(Locale.US, "%02d:%02d:%02d", h, m, s)
				: String.format(Locale.US, "%02d:%02d", m, s);
	}

	/** A Unix time (seconds, or milliseconds when 13 digits and more) as a Date; null if it is no number. */
	private static Date unix(String unixTime) {
		if (TextUtils.isEmpty(unixTime)) {
			return null;
		}
		try {
			long t = Long.parseLong(unixTime.trim());
			// 13 or more digits are taken as milliseconds; a 10-digit value is multiplied by 1000.
			return new Date(unixTime.trim().length() >= 13 ? t : t * 1000);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** A Unix time as yyyy-MM-dd HH:mm:ss (the text itself when it is no number). */
	public static String UnixToDate(String unixTime) {
		Date d = unix(unixTime);
		// null gives an empty string, and text that is not a number is returned as it is.
		return d == null ? (unixTime == null ? "" : unixTime) : new SimpleDateFormat(DATE_TIME, Locale.CHINA).format(d);
	}

	/** A Unix time (or a feed's published time) as the short date shown under a news item: yyyy-MM-dd. */
	public static String UnixToData(String unixTime) {
		Date d = unix(unixTime);
		// When the value is not a number, the part before 'T' is shown, or the whole text if it
		// has no 'T'.
		return d == null ? getPublishedDate(unixTime) : new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(d);
	}

	/** yyyy-MM-dd HH:mm:ss to a Date; null if it can't be read. */
	public static Date stringToDate(String date) {
		try {
			// parse reads from the start and ignores any trailing text; null input throws
			// NullPointerException, which is caught next.
			return new SimpleDateFormat(DATE_TIME, Locale.CHINA).parse(date);
		} catch (ParseException e) {
			return null;
		} catch (NullPointerException e) {
			return null;
		}
	}

	/** The date part (yyyy-MM-dd) of a feed's published time such as 2016-05-03T10:20:30Z. */
	public static String getPublishedDate(String published) {
		if (TextUtils.isEmpty(published)) {
			return "";
		}
		int t = published.indexOf('T');
		// t > 0, so a 'T' at index 0 or no 'T' at all returns the whole text.
		return t > 0 ? published.substring(0, t) : published;
	}

	/** Sorts the subjects newest first, by the release time of their last update. */
	public static void dateReveserOrder(List<SubjectData> list) {
		if (list == null) {
			return;
		}
		Collections.sort(list, new Comparator<SubjectData>() {
			@Override
			public int compare(SubjectData a, SubjectData b) {
				Date da = unix(a.last_update_res_release_time), db = unix(b.last_update_res_release_time);
				// An unreadable time counts as 0, so such subjects sort last.
				long ta = da == null ? 0 : da.getTime(), tb = db == null ? 0 : db.getTime();
				// Later times come first, and equal times keep their order because
				// Collections.sort is stable.
				return ta < tb ? 1 : (ta == tb ? 0 : -1);
			}
		});
	}
}
