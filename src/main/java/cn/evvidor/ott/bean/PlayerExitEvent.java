/*
 * Carries an int flag, a VideoBean and a long vid. Each constructor fills only some of these, so
 * the others stay at 0 or null until a setter runs.
 */
package cn.evvidor.ott.bean;

public class PlayerExitEvent {

    private int flag;
    private VideoBean bean;
    private long vid;

    public PlayerExitEvent(int flag) {
        this.flag = flag;
    }

    public PlayerExitEvent(int flag,long vid) {
        this.flag = flag;
        this.vid = vid;
    }

    /**
     * Leaves flag at 0, so an event built this way carries the same flag as new
     * PlayerExitEvent(0).
     */
    public PlayerExitEvent(VideoBean bean) {
        this.bean = bean;
    }

    public int getFlag() {
        return flag;
    }

    public VideoBean getBean() {
        return bean;
    }

    public long getVid() {
        return vid;
    }

    public void setVid(long vid) {
        this.vid = vid;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setBean(VideoBean bean) {
        this.bean = bean;
    }
}
