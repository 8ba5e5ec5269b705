/*
 * Immutable wrapper carrying a single boolean fixed at construction.
 */
package cn.braletor.ott.livebean;

public class BooleanHolder {
    private boolean  flag = false;

    public BooleanHolder(boolean flag){
        this.flag = flag;
    }

    public boolean isFlag(){
        return flag;
    }
}
