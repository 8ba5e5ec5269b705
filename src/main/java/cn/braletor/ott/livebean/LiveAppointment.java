/*
 * One row of LiveDbQuery.queryAppointments: condition is the day as a number, and id is the
 * comma-joined programme ids reserved for that day.
 */
package cn.braletor.ott.livebean;

import java.io.Serializable;

/**
 * A live appointment kept in the local database.
 */
public class LiveAppointment implements Serializable {
    private String id;
    private Integer condition;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Integer getCondition() {
        return condition;
    }

    public void setCondition(Integer condition) {
        this.condition = condition;
    }

}
