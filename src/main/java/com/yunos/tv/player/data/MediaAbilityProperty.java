/*
 * Parses a comma-separated list of name:value pairs into integer width, height and frame rate, and
 * leaves each one at zero unless a pair sets it. The constructor splits on commas, then on colons,
 * and hands each value to parseIntValue, which turns unparseable text into zero. Pairs are applied
 * left to right, so a later pair for the same field wins.
 */
package com.yunos.tv.player.data;

import android.text.TextUtils;

import com.yunos.tv.common.common.Logger2;

import java.util.Arrays;

public class MediaAbilityProperty {
    private int height = 0;
    private int width = 0;
    private int reserved = 0;
    private int framerate = 0;

    /**
     * Null or empty input returns early, so every field stays zero.
     */
    public MediaAbilityProperty(String configProperty) {
        if (TextUtils.isEmpty(configProperty)) {
            Logger2.warn("AliplayerMediaAbilityPr",
                    "AliplayerMediaAbilityProperty: configProperty null.");
            return;
        }

        // split drops trailing empty strings, so an input such as "," gives an empty array and
        // takes the early return below.
        String[] propertiesList = configProperty.split(",");
        if (propertiesList == null || propertiesList.length == 0) {
            Logger2.warn("AliplayerMediaAbilityPr",
                    "AliplayerMediaAbilityProperty: propertiesList null.");
            return;
        }

        for (int index = 0; index < propertiesList.length; index++) {
            String oneProperty = propertiesList[index];
            if (TextUtils.isEmpty(oneProperty)) {
                continue;
            }

            // A pair must split into exactly two parts. "width:1920" passes; "width:" is skipped
            // with a log because the dropped trailing part leaves one, and so is "a:b:c", which
            // has three.
            String[] propertyKeyValue = oneProperty.split(":");
            if (propertyKeyValue == null || propertyKeyValue.length != 2) {
                Logger2.warn("AliplayerMediaAbilityPr",
                        "AliplayerMediaAbilityProperty: propertyKeyValue=" + Arrays.toString(propertyKeyValue));
                continue;
            }

            String name = propertyKeyValue[0];
            String value = propertyKeyValue[1];

            if ("enable".equals(name)) {
                int intValue = parseIntValue(value);
                setHeight(1 == intValue ? 1 : 0);
            }
            // A name that matches none of these checks is ignored without a log.
            if ("width".equals(name)) {
                setWidth(parseIntValue(value));
            }
            if ("height".equals(name)) {
                setHeight(parseIntValue(value));
            }

            if ("framerate".equals(name)) {
                setFramerate(parseIntValue(value));
            }
        }
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setFramerate(int framerate) {
        this.framerate = framerate;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public int getFramerate() {
        return framerate;
    }

    /**
     * Returns 0 for null, empty or non-numeric text such as "60fps", so callers cannot tell a
     * failed parse from an explicit zero.
     */
    private int parseIntValue(String value) {
        int ret = 0;
        try {
            if (!TextUtils.isEmpty(value)) {
                ret = Integer.parseInt(value);
            }
        } catch (Exception e) {
            Logger2.debug("AliplayerMediaAbilityPr", "getIntFromString: exception value=" + value);
        }
        return ret;
    }
}
