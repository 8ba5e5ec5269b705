/*
 * Wraps each read of the reserve table in a task on TaskExecutor and hands the result to a
 * listener from that task. Listeners therefore run off the calling thread and must move UI work
 * back themselves. queryAppointments groups rows by condition around today, queryConditions lists
 * one day's rows, and queryLiveIds lists the distinct programme ids.
 */
package cn.braletor.ott.livedb;

import android.database.Cursor;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import cn.braletor.ott.lib.TaskExecutor;
import cn.braletor.ott.lib.base.BaseApplication;
import cn.braletor.ott.livebean.LiveAppointment;

/**
 * Queries of the "my live" page on the local reservation database, off the caller's thread.
 */
public class LiveDbQuery {

    /**
     * The conditions (days) that have reservations, rows offset to end (an end index), each with the
     * programme ids of that day joined by "," as its id. Flag 1 reads the days before today, latest
     * first (the page reverses them above today); any other flag reads today and later, earliest
     * first. No such day gives null, as the page expects.
     */
    public static void queryAppointments(final int offset, final int end, final int flag, final DbQueryListenerGQ listener) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Today follows the server clock by adding serverTimeDiff; Locale.ENGLISH
                    // keeps the digits ASCII so the string can be compared with the stored
                    // numbers.
                    String today = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH)
                            .format(new Date(System.currentTimeMillis() + BaseApplication.serverTimeDiff));
                    // The day is bound as text, but the condition column has INTEGER affinity, so
                    // SQLite compares it as a number. The limit is written as offset then count:
                    // offset 10 and end 30 read groups 10 to 29, and an end at or below offset
                    // reads none.
                    Cursor c = LiveDbHelper.getInstance().getReadableDatabase().query(false, LiveDbHelper.TABLE,
                            new String[]{"condition", "group_concat(lid)"}, flag == 1 ? "condition < ?" : "condition >= ?",
                            new String[]{today}, "condition", null, flag == 1 ? "condition DESC" : "condition ASC",
                            Math.max(0, offset) + "," + Math.max(0, end - offset));
                    List<LiveAppointment> list = new ArrayList<>();
                    try {
                        while (c.moveToNext()) {
                            LiveAppointment a = new LiveAppointment();
                            a.setCondition(c.getInt(0));
                            // group_concat joins the day's lids with commas.
                            a.setId(c.getString(1));
                            list.add(a);
                        }
                    } finally {
                        // Closed even when reading a row fails.
                        c.close();
                    }
                    listener.query(list.isEmpty() ? null : list);
                } catch (Exception e) {
                    // Any failure, including opening the database, reaches error; a missing
                    // message is sent as the text null.
                    listener.error(String.valueOf(e.getMessage()));
                }
            }
        });
    }

    /** The reservations of one condition (day), from offset, at most limit rows. */
    public static void queryConditions(final int offset, final int limit, final Integer condition, final DbQueryListener listener) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The condition is bound as its decimal text.
                listener.query(ReserveDao.read("condition = ?", new String[]{String.valueOf(condition)}, offset, limit));
            }
        });
    }

    /** The live programme ids of all reservations. */
    public static void queryLiveIds(final DbQueryLiveidListener listener) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                List<Long> ids = new ArrayList<>();
                // Distinct, so a programme reserved under several schedule ids appears only once.
                Cursor c = LiveDbHelper.getInstance().getReadableDatabase().query(true, LiveDbHelper.TABLE,
                        new String[]{"lid"}, null, null, null, null, null, null);
                try {
                    while (c.moveToNext()) {
                        ids.add(c.getLong(0));
                    }
                } finally {
                    c.close();
                }
                // An empty table gives an empty list, not the null that queryAppointments gives.
                listener.query(ids);
            }
        });
    }
}
