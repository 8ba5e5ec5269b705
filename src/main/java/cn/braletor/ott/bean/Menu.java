/*
 * Pairs an id with a display name. The setters accept null, and nothing checks for duplicate ids.
 */
package cn.braletor.ott.bean;

import java.io.Serializable;

/**
 * An item of a menu: id and name.
 */
public class Menu implements Serializable {
    private String id;
    private String name;

    public Menu() {
    }

    /**
     * Sets only the name and leaves id null.
     */
    public Menu(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
