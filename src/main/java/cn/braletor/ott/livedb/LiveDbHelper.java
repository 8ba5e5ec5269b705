/*
 * Owns the SQLite file of reservations through one shared helper and offers static writes on it.
 * Each write posts an event on the default EventBus right after the change: a ReserveChangeEvent
 * for an insert or a status update, and a ReserveDeleteEvent for a removal, so screens can reload.
 * LiveDbQuery reads the same table through getInstance.
 */
package cn.braletor.ott.livedb;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.braletor.ott.App;
import cn.braletor.ott.livebean.ReserveBean;
import cn.braletor.ott.livebean.ReserveChangeEvent;
import cn.braletor.ott.livebean.ReserveDeleteEvent;

import de.greenrobot.event.EventBus;

/**
 * Local database of live programme reservations (table reserve, one row per programme id and
 * schedule id). The condition of a row is the day of the programme (yyyyMMdd) it groups under.
 */
public class LiveDbHelper extends SQLiteOpenHelper {

    /**
     * Package-visible so that LiveDbQuery names the same table.
     */
    static final String TABLE = "reserve";
    private static LiveDbHelper instance;

    private LiveDbHelper(Context context) {
        super(context, "live_reserve.db", null, 1);
    }

    /**
     * Synchronized so that the writers and the background queries never create two helpers for the
     * same file.
     */
    public static synchronized LiveDbHelper getInstance() {
        if (instance == null) {
            instance = new LiveDbHelper(App.getContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (lid INTEGER, sid INTEGER, name TEXT, epgId INTEGER, action TEXT,"
                + " posterFid TEXT, storyPlot TEXT, livestatus INTEGER, liveStartDate TEXT, liveStartTimeStamp INTEGER,"
                + " liveEndTimeStamp INTEGER, condition INTEGER, PRIMARY KEY (lid, sid))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A version change drops every stored reservation and recreates the empty table.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    /** Adds or replaces a reservation. */
    public static void addReserve(ReserveBean bean, int condition) {
        ContentValues v = new ContentValues();
        v.put("lid", bean.getLid());
        v.put("sid", bean.getSid());
        v.put("name", bean.getName());
        v.put("epgId", bean.getEpgId());
        v.put("action", bean.getAction());
        v.put("posterFid", bean.getPosterFid());
        v.put("storyPlot", bean.getStoryPlot());
        v.put("livestatus", bean.getLivestatus());
        v.put("liveStartDate", bean.getLiveStartDate() == null ? null : String.valueOf(bean.getLiveStartDate()));
        v.put("liveStartTimeStamp", bean.getLiveStartTimeStamp());
        v.put("liveEndTimeStamp", bean.getLiveEndTimeStamp());
        v.put("condition", condition);
        // Replacing on a conflicting lid and sid deletes the old row and inserts this one, so
        // every column, condition included, takes the new values.
        getInstance().getWritableDatabase().insertWithOnConflict(TABLE, null, v, SQLiteDatabase.CONFLICT_REPLACE);
        EventBus.getDefault().post(new ReserveChangeEvent());
    }

    /** Sets the status of a reservation; status 0 cancels (removes) it. */
    public static void updateReserve(int status, Long lid, Long sid) {
        SQLiteDatabase db = getInstance().getWritableDatabase();
        String[] args = {String.valueOf(lid), String.valueOf(sid)};
        // Status 0 removes the row instead of storing the status, and posts the delete event
        // rather than the change event.
        if (status == 0) {
            db.delete(TABLE, "lid = ? AND sid = ?", args);
            EventBus.getDefault().post(new ReserveDeleteEvent());
        } else {
            ContentValues v = new ContentValues();
            v.put("livestatus", status);
            // When no row matches, nothing changes, but the change event is still posted.
            db.update(TABLE, v, "lid = ? AND sid = ?", args);
            EventBus.getDefault().post(new ReserveChangeEvent());
        }
    }
}
