/*
 * The data of the detail answer, with a getter and setter per field. It holds both the programme
 * and a block list, so a detail page can be laid out like a navigation tab. It is Serializable,
 * and every nested type must be Serializable too for the whole object to serialize.
 */
package cn.braletor.ott.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Detail answer data: the programme and its blocks.
 */
public class DetailInfoBean implements Serializable {
    /**
     * blocks and content have the same types as the navigation answer that
     * MineFragment.showContent pairs by index up to the shorter list, so the two lists here must
     * stay aligned the same way.
     */
    private List<NavigationBlock> blocks;
    private List<NavigationInfoBlockBean> content;
    /**
     * Two DetailBean slots, one per kind of programme. Nothing here says which one is filled, so
     * readers must test both for null.
     */
    private DetailBean epglive;
    private DetailBean epgvideo;
    /**
     * The episodes or schedule items, possibly null; childTypeNew is an int kept alongside them
     * and not interpreted here.
     */
    private List<DetailChildBean> child;
    private int childTypeNew;
    /**
     * A page-level layout of the same NavigationBlock.Layout type whose JSON MineFragment parses
     * for each block.
     */
    private NavigationBlock.Layout layout;
    /**
     * A String rather than a number, so compare it with equals.
     */
    private String videoType;

    public List<NavigationBlock> getBlocks() {
        return blocks;
    }

    public void setBlocks(List<NavigationBlock> blocks) {
        this.blocks = blocks;
    }

    public List<NavigationInfoBlockBean> getContent() {
        return content;
    }

    public void setContent(List<NavigationInfoBlockBean> content) {
        this.content = content;
    }

    public DetailBean getEpglive() {
        return epglive;
    }

    public void setEpglive(DetailBean epglive) {
        this.epglive = epglive;
    }

    public DetailBean getEpgvideo() {
        return epgvideo;
    }

    public void setEpgvideo(DetailBean epgvideo) {
        this.epgvideo = epgvideo;
    }

    public List<DetailChildBean> getChild() {
        return child;
    }

    public void setChild(List<DetailChildBean> child) {
        this.child = child;
    }

    public int getChildTypeNew() {
        return childTypeNew;
    }

    public void setChildTypeNew(int childTypeNew) {
        this.childTypeNew = childTypeNew;
    }

    public NavigationBlock.Layout getLayout() {
        return layout;
    }

    public void setLayout(NavigationBlock.Layout layout) {
        this.layout = layout;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

}
