/*
 * Groups a count, a search keyword and a list of SlectItemBean filters into one request or reply
 * object.
 */
package cn.evvidor.ott.bean;

import java.util.ArrayList;
import java.util.List;

public class SlectFatherBean
{
    /**
     * num is stored separately and is not kept equal to the size of videofilter.
     */
    private int                    num;
    private String                 keyword;
    /**
     * Starts as an empty list, so getVideofilter returns a list, not null, before any setter call;
     * setVideofilter may replace it with any reference, including null.
     */
    private List<SlectItemBean> videofilter = new ArrayList<SlectItemBean>();

    public int getNum()
    {
        return num;
    }

    public void setNum(int num)
    {
        this.num = num;
    }

    public List<SlectItemBean> getVideofilter()
    {
        return videofilter;
    }

    public void setVideofilter(List<SlectItemBean> videofilter)
    {
        this.videofilter = videofilter;
    }

    public String getKeyword()
    {
        return keyword;
    }

    public void setKeyword(String keyword)
    {
        this.keyword = keyword;
    }

}
