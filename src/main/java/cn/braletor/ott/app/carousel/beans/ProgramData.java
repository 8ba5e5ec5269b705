/*
 * Mutable holder for one entry of a channel's schedule, filled through setters.
 */
package cn.braletor.ott.app.carousel.beans;

import java.io.Serializable;

/**
 * One programme of a channel's schedule (name and times).
 */
public class ProgramData implements Serializable {

    /**
     * A String id, kept apart from the name shown to the user.
     */
    private String programId;
    private String programName;
    /**
     * A long with no check that it is not later than endTime.
     */
    private long startTime;
    private long endTime;

    public String getProgramId() {
        return programId;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }

    public String getProgramName() {
        return programName;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
