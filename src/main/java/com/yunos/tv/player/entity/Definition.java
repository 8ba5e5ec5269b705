/*
 * A plain holder pairing a definition index with the URL that plays it; toString prints both for
 * logs.
 */
package com.yunos.tv.player.entity;

/**
 * One playable definition of a video: its index (HuazhiDefinitions order) and its stream URL.
 * Fields are public: other packages read them directly.
 */
public class Definition {
    /**
     * Public and mutable; the setters add nothing over direct assignment.
     */
    public int definition;
    public String url;

    public int getDefinition() {
        return definition;
    }

    public void setDefinition(int definition) {
        this.definition = definition;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "Definition{" + definition + ", " + url + "}";
    }
}
