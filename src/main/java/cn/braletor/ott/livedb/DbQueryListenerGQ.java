/*
 * Called by LiveDbQuery.queryAppointments on the executor's thread; query gets null rather than an
 * empty list when no day matches.
 */
package cn.braletor.ott.livedb;

import java.util.List;

import cn.braletor.ott.livebean.LiveAppointment;

/**
 * Receives the groups of live reservations (by condition, the day of the programme), or an error.
 */
public interface DbQueryListenerGQ {
    void query(List<LiveAppointment> list);

    void error(String errMsg);
}
