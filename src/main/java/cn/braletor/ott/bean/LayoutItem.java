/*
 * Describes one element of a configurable layout: a type code, an id with two further ids, its
 * size, margins and padding, and text settings such as size, colour, line limits, scrolling and
 * gravity flags. It also holds title, footer, background and ad fields. The class only stores
 * these values, through getters and setters, and does no checking or conversion. Callers read them
 * to build and place a view. The static constants give the codes for the type field. Items reach
 * the layout tree through the data list of LayoutListItemBean.
 */
package cn.braletor.ott.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class's shape. Adding, removing or
 * retyping a field changes it, and instances serialized before the change then fail to
 * deserialize.
 */
public class LayoutItem implements Serializable{

    /**
     * Intended to hold one of the codes declared near the end of the class (1 to 5). The default
     * value 0 matches none of them, so an item whose type was never set has no matching code.
     */
    private int type;
    private int id;
    private int topId;
    private int leftId;
    /**
     * The top and bottom margin fields and their accessors are spelled margintTop and
     * margintBottom. Any caller or property-name-based reader must use that spelling.
     */
    private int marginLeft;
    private int margintTop;
    private int marginRight;
    private int margintBottom;
    private int width;
    private int height;
    /**
     * Visibility is stored as an int rather than a boolean and defaults to 0 when never set; its
     * getter returns the raw number.
     */
    private int isVisiable;
    // 文本类型
    private String text;
    private int textSize;
    // 标题类型
    private String title;
    private boolean showTitle;
    private String titleValueName;
    // 文本颜色
    private int colorAlpha;
    private int colorRed;
    private int colorGreen;
    private int colorBlue;
    // 文本结构
    private int lineSpacingExtra;
    private boolean singleLine;
    private int maxLine;
    /**
     * newmaxLine is a separate value from maxLine with its own accessors. Setting one does not
     * change the other, and toString shows only maxLine.
     */
    private int newmaxLine;
    private boolean autoScroll;
    // 背景色
    private String background;
    // 内边距
    private int paddingLeft;
    private int paddingRight;
    private int paddingTop;
    private int paddingBottom;
    // 文本显示位置
    private boolean gravityLeft;
    private boolean gravityRight;
    private boolean gravityTop;
    private boolean gravityBottom;
    private boolean gravityHorizontalCenter;
    private boolean gravityVerticalCenter;

    /**
     * These last fields, from alignParentBottom to showFoot, are left out of toString, so logs of
     * an item do not show them.
     */
    private boolean alignParentBottom;
    private String adProductId;
    private String adImageUrl;
    private String colorCode;
    private String foot;
    private boolean showFoot;

    public boolean isAlignParentBottom() {
        return alignParentBottom;
    }

    public void setAlignParentBottom(boolean alignParentBottom) {
        this.alignParentBottom = alignParentBottom;
    }

    public String getAdProductId() {
        return adProductId;
    }

    public void setAdProductId(String adProductId) {
        this.adProductId = adProductId;
    }

    public String getAdImageUrl() {
        return adImageUrl;
    }

    public void setAdImageUrl(String adImageUrl) {
        this.adImageUrl = adImageUrl;
    }

    public int getNewmaxLine() {
        return newmaxLine;
    }

    public void setNewmaxLine(int newmaxLine) {
        this.newmaxLine = newmaxLine;
    }

    /**
     * The flags set here are already false by Java default, so this constructor leaves every field
     * at its default. Java deserialization does not run this constructor for a Serializable class
     * like this one; the flags then come from the stream.
     */
    public LayoutItem() {
        gravityLeft = false;
        gravityRight = false;
        gravityTop = false;
        gravityBottom = false;
        gravityHorizontalCenter = false;
        gravityVerticalCenter = false;
        alignParentBottom = false;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTopId() {
        return topId;
    }

    public void setTopId(int topId) {
        this.topId = topId;
    }

    public int getLeftId() {
        return leftId;
    }

    public void setLeftId(int leftId) {
        this.leftId = leftId;
    }

    public int getMarginLeft() {
        return marginLeft;
    }

    public void setMarginLeft(int marginLeft) {
        this.marginLeft = marginLeft;
    }

    public int getMargintTop() {
        return margintTop;
    }

    public void setMargintTop(int margintTop) {
        this.margintTop = margintTop;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isShowTitle() {
        return showTitle;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    public String getTitleValueName() {
        return titleValueName;
    }

    public void setTitleValueName(String titleValueName) {
        this.titleValueName = titleValueName;
    }

    public int getColorAlpha() {
        return colorAlpha;
    }

    public void setColorAlpha(int colorAlpha) {
        this.colorAlpha = colorAlpha;
    }

    public int getColorRed() {
        return colorRed;
    }

    public void setColorRed(int colorRed) {
        this.colorRed = colorRed;
    }

    public int getColorGreen() {
        return colorGreen;
    }

    public void setColorGreen(int colorGreen) {
        this.colorGreen = colorGreen;
    }

    public int getColorBlue() {
        return colorBlue;
    }

    public void setColorBlue(int colorBlue) {
        this.colorBlue = colorBlue;
    }

    public int getLineSpacingExtra() {
        return lineSpacingExtra;
    }

    public void setLineSpacingExtra(int lineSpacingExtra) {
        this.lineSpacingExtra = lineSpacingExtra;
    }

    public boolean isSingleLine() {
        return singleLine;
    }

    public void setSingleLine(boolean singleLine) {
        this.singleLine = singleLine;
    }

    public int getMaxLine() {
        return maxLine;
    }

    public void setMaxLine(int maxLine) {
        this.maxLine = maxLine;
    }

    public boolean isAutoScroll() {
        return autoScroll;
    }

    public void setAutoScroll(boolean autoScroll) {
        this.autoScroll = autoScroll;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public int getMarginRight() {
        return marginRight;
    }

    public void setMarginRight(int marginRight) {
        this.marginRight = marginRight;
    }

    public int getMargintBottom() {
        return margintBottom;
    }

    public void setMargintBottom(int margintBottom) {
        this.margintBottom = margintBottom;
    }

    public int getPaddingLeft() {
        return paddingLeft;
    }

    public void setPaddingLeft(int paddingLeft) {
        this.paddingLeft = paddingLeft;
    }

    public int getPaddingRight() {
        return paddingRight;
    }

    public void setPaddingRight(int paddingRight) {
        this.paddingRight = paddingRight;
    }

    public int getPaddingTop() {
        return paddingTop;
    }

    public void setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
    }

    public int getPaddingBottom() {
        return paddingBottom;
    }

    public void setPaddingBottom(int paddingBottom) {
        this.paddingBottom = paddingBottom;
    }

    public boolean isGravityLeft() {
        return gravityLeft;
    }

    public void setGravityLeft(boolean gravityLeft) {
        this.gravityLeft = gravityLeft;
    }

    public boolean isGravityRight() {
        return gravityRight;
    }

    public void setGravityRight(boolean gravityRight) {
        this.gravityRight = gravityRight;
    }

    public boolean isGravityHorizontalCenter() {
        return gravityHorizontalCenter;
    }

    public void setGravityHorizontalCenter(boolean gravityHorizontalCenter) {
        this.gravityHorizontalCenter = gravityHorizontalCenter;
    }

    public boolean isGravityVerticalCenter() {
        return gravityVerticalCenter;
    }

    public void setGravityVerticalCenter(boolean gravityVerticalCenter) {
        this.gravityVerticalCenter = gravityVerticalCenter;
    }

    public boolean isGravityTop() {
        return gravityTop;
    }

    public void setGravityTop(boolean gravityTop) {
        this.gravityTop = gravityTop;
    }

    public boolean isGravityBottom() {
        return gravityBottom;
    }

    public void setGravityBottom(boolean gravityBottom) {
        this.gravityBottom = gravityBottom;
    }

    public String getColorCode() {
        return colorCode;
    }

    public void setColorCode(String colorCode) {
        this.colorCode = colorCode;
    }

    public String getFoot() {
        return foot;
    }

    public void setFoot(String foot) {
        this.foot = foot;
    }

    public boolean isShowFoot() {
        return showFoot;
    }

    public void setShowFoot(boolean showFoot) {
        this.showFoot = showFoot;
    }
    /**
     * Codes for the type field. The getter below exposes only the autotextview code; the others
     * are read directly as static fields.
     */
    public final static int textview = 1;
    public final static int button = 2;
    public final static int imageview = 3;
    public final static int autotextview = 4;
    public final static int button_more = 5;

    /**
     * Static, so it can be called without an item; it always returns 4, the same value as
     * autotextview.
     */
    public static int getAutotextview() {
        return autotextview;
    }

    public int getIsVisiable() {
        return isVisiable;
    }

    public void setIsVisiable(int isVisiable) {
        this.isVisiable = isVisiable;
    }


    /**
     * Builds a debug string with fields in declaration order up to gravityVerticalCenter. String
     * fields print as null when unset; for example, a new item shows "type=0" and "text='null'".
     * newmaxLine and the fields from alignParentBottom onward are omitted.
     */
    @Override
    public String toString() {
        return "LayoutItem{" +
                "type=" + type +
                ", id=" + id +
                ", topId=" + topId +
                ", leftId=" + leftId +
                ", marginLeft=" + marginLeft +
                ", margintTop=" + margintTop +
                ", marginRight=" + marginRight +
                ", margintBottom=" + margintBottom +
                ", width=" + width +
                ", height=" + height +
                ", isVisiable=" + isVisiable +
                ", text='" + text + '\'' +
                ", textSize=" + textSize +
                ", title='" + title + '\'' +
                ", showTitle=" + showTitle +
                ", titleValueName='" + titleValueName + '\'' +
                ", colorAlpha=" + colorAlpha +
                ", colorRed=" + colorRed +
                ", colorGreen=" + colorGreen +
                ", colorBlue=" + colorBlue +
                ", lineSpacingExtra=" + lineSpacingExtra +
                ", singleLine=" + singleLine +
                ", maxLine=" + maxLine +
                ", autoScroll=" + autoScroll +
                ", background='" + background + '\'' +
                ", paddingLeft=" + paddingLeft +
                ", paddingRight=" + paddingRight +
                ", paddingTop=" + paddingTop +
                ", paddingBottom=" + paddingBottom +
                ", gravityLeft=" + gravityLeft +
                ", gravityRight=" + gravityRight +
                ", gravityTop=" + gravityTop +
                ", gravityBottom=" + gravityBottom +
                ", gravityHorizontalCenter=" + gravityHorizontalCenter +
                ", gravityVerticalCenter=" + gravityVerticalCenter +
                '}';
    }

}
