/*
 * One search index entry: int ID, long LayoutID, a Name and a topicType code that decides whether
 * the entry is shown.
 */
package cn.evvidor.ott.bean;

public class SearchIndexItemBean {
    private int ID;
    /**
     * LayoutID is a long here, whereas ProgrameMenuItemBean keeps a field of the same name as an
     * int.
     */
    private long LayoutID;
    private String Name;
    //1-电影 2-电视剧 4-动漫 6-综艺 9-明星 其他分类不需要展现
    private int topicType;

    public int getID() {
        return ID;
    }

    public void setID(int iD) {
        ID = iD;
    }

    public long getLayoutID() {
        return LayoutID;
    }

    public void setLayoutID(long layoutID) {
        LayoutID = layoutID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public int getTopicType() {
        return topicType;
    }

    public void setTopicType(int topicType) {
        this.topicType = topicType;
    }

    @Override
    public String toString() {
        // Prints all four fields for logging; a null Name prints as null, and an unset topicType
        // prints 0, which is not among the listed codes.
        return "SearchIndexItemBean [ID=" + ID + ", LayoutID=" + LayoutID
                + ", Name=" + Name + ", topicType=" + topicType + "]";
    }

}
