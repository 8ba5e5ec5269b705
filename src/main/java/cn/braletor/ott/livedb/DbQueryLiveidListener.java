/*
 * Gets each reserved programme id once, possibly as an empty list, on the executor's thread.
 */
package cn.braletor.ott.livedb;

import java.util.List;

/**
 * Receives the live programme ids of the reservations.
 */
public interface DbQueryLiveidListener {
    void query(List<Long> liveIds);
}
