/*
 * Holds a single int, sp, set by the constructor and changeable afterwards through its setter.
 */
package cn.evvidor.ott.bean;

public class PlayNextEvent {

    private int sp;

    public PlayNextEvent(int sp) {
        this.sp = sp;
    }

    public int getSp() {
        return sp;
    }

    public void setSp(int sp) {
        this.sp = sp;
    }
}
