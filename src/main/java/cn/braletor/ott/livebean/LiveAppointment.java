package cn.braletor.ott.livebean;

/**
 * A live appointment kept in the local database.
 */
public class LiveAppointment {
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
