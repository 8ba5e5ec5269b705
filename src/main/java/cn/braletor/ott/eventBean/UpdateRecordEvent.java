/*
 * Carries the changed play record to whoever receives it, or null to mean the whole list changed.
 */
package cn.braletor.ott.eventBean;

import cn.braletor.ott.bean.RecordBean;

/**
 * Posted when a play record is added or changed (null: the list changed).
 */
public class UpdateRecordEvent {
    /**
     * Null is a valid value, so receivers must check it before reading the record.
     */
    private RecordBean recordBean;

    public UpdateRecordEvent(RecordBean recordBean) {
        this.recordBean = recordBean;
    }

    public RecordBean getRecordBean() {
        return recordBean;
    }

    public void setRecordBean(RecordBean recordBean) {
        this.recordBean = recordBean;
    }

}
