/*
 * Describes one cell of a grid: its index, its horizontal and vertical span, a view type, a text
 * value and image URLs. The constructors differ in which of these they set. When no view type is
 * passed it is 0, the title constructor fixes it at 1, and the others take it from the caller. URL
 * fields stay null unless a constructor or setter fills them.
 */
package cn.braletor.ott.app.list.bean;

import java.io.Serializable;

public class ItemBean implements Serializable {

    private int position; // item索引
    private String data;
    private int colSpan; // 水平方向跨度
    private int rolSpan; // 垂直方向跨度
    private int viewType;
    private String imageUrl;
    private String reflectionImageUrl;


    public ItemBean(int position, int width, int height) {
        this.position = position;
        colSpan = width;
        rolSpan = height;
        // The text is derived from the index, so position 0 gives "movie_1".
        data = "movie_" + (position + 1);
        viewType = 0;
    }

    public ItemBean(int position, String url, int width, int height) {
        this.position = position;
        colSpan = width;
        rolSpan = height;
        data = "movie_" + (position + 1);
        viewType = 0;
        imageUrl = url;
    }


    /**
     * Same as the first constructor but the caller picks the view type, and imageUrl stays null.
     */
    public ItemBean(int position, int width, int height, int viewType) {
        this.position = position;
        colSpan = width;
        rolSpan = height;
        data = "movie_" + (position + 1);
        this.viewType = viewType;
    }

    public ItemBean(int position, String url, int width, int height, int viewType) {
        this.position = position;
        colSpan = width;
        rolSpan = height;
        data = "movie_" + (position + 1);
        this.viewType = viewType;
        imageUrl = url;
    }


    // 图片及其倒影图片
    public ItemBean(int position, String url, String url2, int width, int height, int viewType) {
        this.position = position;
        colSpan = width;
        rolSpan = height;
        data = "";
        this.viewType = viewType;
        imageUrl = url;
        reflectionImageUrl = url2;
    }

    // 标题项
    public ItemBean(int position, int width, int height, String title) {
        this.position = position;
        colSpan = width;
        rolSpan = height;
        data = title;
        viewType = 1;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getColSpan() {
        return colSpan;
    }

    public void setColSpan(int colSpan) {
        this.colSpan = colSpan;
    }

    public int getRolSpan() {
        return rolSpan;
    }

    public void setRolSpan(int rolSpan) {
        this.rolSpan = rolSpan;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getReflectionImageUrl() {
        return reflectionImageUrl;
    }

    public void setReflectionImageUrl(String reflectionImageUrl) {
        this.reflectionImageUrl = reflectionImageUrl;
    }
}
