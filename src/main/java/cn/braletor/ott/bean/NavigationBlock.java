/*
 * Describes one block of a page: an id, a nested Layout that holds raw layout text, a name and an
 * int name type. The bean only stores these values, and the JSON inside Layout is never parsed
 * here.
 */
package cn.braletor.ott.bean;

import java.io.Serializable;

/**
 * Layout of a navigation page block.
 */
public class NavigationBlock implements Serializable {
    /**
     * The id is declared as Object, so a caller must check its runtime type before casting it.
     */
    private Object blockId;
    private Layout layout;
    /**
     * This int defaults to 0 when not set. The class gives its values no meaning.
     */
    private int nameType;
    private String name;

    public Object getBlockId() {
        return blockId;
    }

    public void setBlockId(Object blockId) {
        this.blockId = blockId;
    }

    public Layout getLayout() {
        return layout;
    }

    public void setLayout(Layout layout) {
        this.layout = layout;
    }

    public int getNameType() {
        return nameType;
    }

    public void setNameType(int nameType) {
        this.nameType = nameType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Layout of the block as JSON text.
     */
    public static class Layout implements Serializable {
        /**
         * The text is stored exactly as received; reading it as JSON is left to the code that uses
         * the block.
         */
        private String layoutJson;

        public String getLayoutJson() {
            return layoutJson;
        }

        public void setLayoutJson(String layoutJson) {
            this.layoutJson = layoutJson;
        }

    }

}
