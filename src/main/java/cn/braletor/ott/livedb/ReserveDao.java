/*
 * Loads reservation rows from the local database into ReserveBean objects. queryReserves runs the
 * work through TaskExecutor and hands the list to the listener from inside that task, so the
 * listener runs on the executor's thread, not the caller's. read takes an optional where clause
 * and its arguments; queryReserves passes none, so it pages through every row.
 */
package cn.braletor.ott.livedb;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import cn.braletor.ott.lib.TaskExecutor;
import cn.braletor.ott.livebean.ReserveBean;

/**
 * Reads live reservations from the local database, off the caller's thread.
 */
public class ReserveDao {

    /** Reservations by start time, from offset, at most limit rows. */
    public static void queryReserves(final int offset, final int limit, final DbQueryListener listener) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // There is no filter here, only paging. If read throws, the listener is never
                // called.
                listener.query(read(null, null, offset, limit));
            }
        });
    }

    static List<ReserveBean> read(String where, String[] args, int offset, int limit) {
        List<ReserveBean> list = new ArrayList<>();
        // Rows are sorted by liveStartTimeStamp ascending. The limit text "offset,limit" is
        // SQLite's form, so offset 20 and limit 10 return the 21st to the 30th rows.
        Cursor c = LiveDbHelper.getInstance().getReadableDatabase().query(LiveDbHelper.TABLE, null, where, args,
                null, null, "liveStartTimeStamp ASC", offset + "," + limit);
        try {
            while (c.moveToNext()) {
                ReserveBean b = new ReserveBean();
                // getColumnIndexOrThrow throws when a column is absent, which also ends the loop;
                // the finally block still closes the cursor.
                b.setLid(c.getLong(c.getColumnIndexOrThrow("lid")));
                b.setSid(c.getLong(c.getColumnIndexOrThrow("sid")));
                b.setName(c.getString(c.getColumnIndexOrThrow("name")));
                b.setEpgId(c.getInt(c.getColumnIndexOrThrow("epgId")));
                b.setAction(c.getString(c.getColumnIndexOrThrow("action")));
                b.setPosterFid(c.getString(c.getColumnIndexOrThrow("posterFid")));
                b.setStoryPlot(c.getString(c.getColumnIndexOrThrow("storyPlot")));
                b.setLivestatus(c.getInt(c.getColumnIndexOrThrow("livestatus")));
                b.setLiveStartDate(c.getString(c.getColumnIndexOrThrow("liveStartDate")));
                b.setLiveStartTimeStamp(c.getLong(c.getColumnIndexOrThrow("liveStartTimeStamp")));
                b.setLiveEndTimeStamp(c.getLong(c.getColumnIndexOrThrow("liveEndTimeStamp")));
                list.add(b);
            }
        } finally {
            c.close();
        }
        return list;
    }
}
