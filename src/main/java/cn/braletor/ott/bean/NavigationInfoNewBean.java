package cn.braletor.ott.bean;

/**
 * Content of a navigation page (newer form): blocks as JSON text.
 */
public class NavigationInfoNewBean {
    private String name;
    private String newblocks;
    private Object newcontent;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNewblocks() {
        return newblocks;
    }

    public void setNewblocks(String newblocks) {
        this.newblocks = newblocks;
    }

    public Object getNewcontent() {
        return newcontent;
    }

    public void setNewcontent(Object newcontent) {
        this.newcontent = newcontent;
    }

}
