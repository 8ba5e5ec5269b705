/*
 * Maps a definition index to its display label. HUAZHI_ARRAY's order is the index scale, running
 * from 0 (流畅) up to 5 (自动).
 */
package com.yunos.tv.player.d;

public class HuazhiDefinitions {

    public static final String HUAZHI_4K = "4K";

    public static final String HUAZHI_CHAOQING = "超清";

    public static final String HUAZHI_GAOQING = "高清";

    public static final String HUAZHI_LIUCHANG = "流畅";

    public static final String HUAZHI_QINGXI = "清晰";

    public static final String HUAZHI_AUTO = "自动";

    /**
     * Callers' int definitions index this array, so reordering it changes every label mapping.
     */
    public static final String[] HUAZHI_ARRAY = {
            HUAZHI_LIUCHANG,
            HUAZHI_QINGXI,
            HUAZHI_GAOQING,
            HUAZHI_CHAOQING,
            HUAZHI_4K,
            HUAZHI_AUTO
    };

    public static String getDefinitionName(int definition) {

        // Out-of-range values are clamped rather than thrown: -3 becomes 0 (流畅), and 9 becomes 5
        // (自动).
        if (definition < 0) {
            definition = 0;
        }

        if (definition > 5) {
            definition = 5;
        }

        return HUAZHI_ARRAY[definition];
    }
}
