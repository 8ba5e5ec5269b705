/*
 * Describes a splash screen reply: Status, Num, Stamp and a list of SplashItemBean entries, plus
 * four int constants naming splash media kinds. Accessors only store and return fields.
 */
package cn.evvidor.ott.bean;

import java.util.List;

public class SplashBean {
    /**
     * Type codes 1 to 4 stand for picture, video, GIF and voice splashes; this class only declares
     * them and compares nothing against them.
     */
    public static final int SPLASH_PIC_TYPE = 1;
    public static final int SPLASH_VIDEO_TYPE = 2;
    public static final int SPLASH_GIF_TYPE = 3;
    public static final int SPLASH_VOICE_TYPE = 4;


    private int Status;
    private int Num;
    private long Stamp;
    /**
     * Null until setSplashScreenList runs; Num is not kept equal to its size.
     */
    private List<SplashItemBean> SplashScreenList;

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public int getNum() {
        return Num;
    }

    public void setNum(int num) {
        Num = num;
    }

    public long getStamp() {
        return Stamp;
    }

    public void setStamp(long stamp) {
        Stamp = stamp;
    }

    public List<SplashItemBean> getSplashScreenList() {
        return SplashScreenList;
    }

    public void setSplashScreenList(List<SplashItemBean> splashScreenList) {
        SplashScreenList = splashScreenList;
    }

}
