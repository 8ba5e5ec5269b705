/*
 * A plain bean with a getter and setter for each line, so fastjson maps it to and from a JSON
 * object with desc1 and desc2 keys.
 */
package cn.braletor.ott.lib.player.bean;

/**
 * The two lines of a player error message: desc1 says what went wrong, desc2 what to do. YouKuPlayerPage
 * fills it and passes it as JSON; NormalPlayer parses it back with fastjson.
 */
public class YoukuErrorBean {
    private String desc1;
    private String desc2;

    public String getDesc1() {
        return desc1;
    }

    public void setDesc1(String desc1) {
        this.desc1 = desc1;
    }

    public String getDesc2() {
        return desc2;
    }

    public void setDesc2(String desc2) {
        this.desc2 = desc2;
    }
}
