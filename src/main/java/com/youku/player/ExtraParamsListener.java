/*
 * Three getters the app implements, giving the play's source page name, that page's number, and
 * free extra key-values.
 */
package com.youku.player;

import java.util.HashMap;

/**
 * Lets the app add its own properties to the player's statistics: where the play came from
 * (a page name and its number) and any further key-values.
 */
public interface ExtraParamsListener {
    HashMap<String, String> getExtraParams();

    String getFrom();

    int getFromNo();
}
