/*
 * Holds one cue point: its position in the parsed list and its time value.
 */
package com.zalmefen.ad.pojo.cornertime;

//每一个打点信息
public class CornerTimeItem {

    public int index=0;
    public int time;

    public CornerTimeItem(int index, int time) {
        this.index = index;
        this.time = time;
    }
}
