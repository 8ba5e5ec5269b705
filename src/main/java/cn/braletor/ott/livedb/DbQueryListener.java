/*
 * Callback of LiveDbQuery.queryConditions, called on the executor's thread with the rows read.
 */
package cn.braletor.ott.livedb;

import java.util.List;

import cn.braletor.ott.livebean.ReserveBean;

/**
 * Receives live reservations read from the local database.
 */
public interface DbQueryListener {
    void query(List<ReserveBean> list);
}
