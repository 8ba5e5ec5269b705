/*
 * Describes one navigation tab: its id, names, raw parameter strings, content blocks and five int
 * flags. Equality and hashing depend only on subjectId, so two tab objects parsed separately match
 * in lists, sets and maps whenever their ids match, whatever their names or flags.
 */
package cn.braletor.ott.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A navigation tab of the home page.
 */
public class NavigationItemBean implements Serializable {
    private int subjectId;
    private String name;
    /**
     * Stored as given and not interpreted by this class.
     */
    private String pysx;
    /**
     * Both parameter fields stay as raw text. Any parsing of them happens in the callers.
     */
    private String actionParams;
    private String imageParams;
    private List<NavContentBean> content;
    /**
     * These five values are ints rather than booleans, each defaulting to 0. This class does not
     * define which values count as set.
     */
    private int isDefaultFocus;
    private int isDefaultShow;
    private int isMustShow;
    private int isSolidShow;
    private int isSearchSubject;

    public int getSubjectId() {
        return subjectId;
    }

    /**
     * Changing subjectId also changes equals and hashCode. A bean already stored in a HashSet or
     * used as a HashMap key cannot be found again after its id changes.
     */
    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPysx() {
        return pysx;
    }

    public void setPysx(String pysx) {
        this.pysx = pysx;
    }

    public String getActionParams() {
        return actionParams;
    }

    public void setActionParams(String actionParams) {
        this.actionParams = actionParams;
    }

    public String getImageParams() {
        return imageParams;
    }

    public void setImageParams(String imageParams) {
        this.imageParams = imageParams;
    }

    public List<NavContentBean> getContent() {
        return content;
    }

    public void setContent(List<NavContentBean> content) {
        this.content = content;
    }

    public int getIsDefaultFocus() {
        return isDefaultFocus;
    }

    public void setIsDefaultFocus(int isDefaultFocus) {
        this.isDefaultFocus = isDefaultFocus;
    }

    public int getIsDefaultShow() {
        return isDefaultShow;
    }

    public void setIsDefaultShow(int isDefaultShow) {
        this.isDefaultShow = isDefaultShow;
    }

    public int getIsMustShow() {
        return isMustShow;
    }

    public void setIsMustShow(int isMustShow) {
        this.isMustShow = isMustShow;
    }

    public int getIsSolidShow() {
        return isSolidShow;
    }

    public void setIsSolidShow(int isSolidShow) {
        this.isSolidShow = isSolidShow;
    }

    public int getIsSearchSubject() {
        return isSearchSubject;
    }

    public void setIsSearchSubject(int isSearchSubject) {
        this.isSearchSubject = isSearchSubject;
    }

    /** The same tab, as the dialog's lists and the stored orders (each parsed on its own) compare it: by subjectId. */
    @Override
    public boolean equals(Object o) {
        // instanceof rejects null, so equals(null) returns false. Name and the other fields are
        // ignored, so a renamed tab still matches its older copy.
        return o instanceof NavigationItemBean && ((NavigationItemBean) o).subjectId == subjectId;
    }

    @Override
    public int hashCode() {
        // Returns the id itself. Beans that are equal share an id and therefore share a hash,
        // which keeps the hashCode contract. For example, two tabs with subjectId 7 both hash to
        // 7.
        return subjectId;
    }
}
