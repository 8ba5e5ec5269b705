/*
 * Carries a long video id and an int sp. Both are set in the constructor and can be changed later
 * through the setters.
 */
package cn.evvidor.ott.bean;

public class GoToPlayEvent {

    private long vid;
    private int sp;

    public GoToPlayEvent(long vid, int sp) {
        this.vid = vid;
        this.sp = sp;
    }

    public long getVid() {
        return vid;
    }

    public void setVid(long vid) {
        this.vid = vid;
    }

    public int getSp() {
        return sp;
    }

    public void setSp(int sp) {
        this.sp = sp;
    }
}
