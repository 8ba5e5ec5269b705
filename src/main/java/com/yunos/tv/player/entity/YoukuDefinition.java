/*
 * Turns an integer quality level into a stream-format string by clamping it into a five-entry
 * lookup table.
 */
package com.yunos.tv.player.entity;

public class YoukuDefinition {

    private static final String YK_HUAZHI_QINGXI = "flv";//流畅
    private static final String YK_HUAZHI_GAOQING = "mp4";//清晰
    private static final String YK_HUAZHI_CHAOQING = "hd2";//高清或者超清
    private static final String YK_HUAZHI_AUTO = "hd2";//自动

    private static final String[] YK_HUAZHI_ARRAY = {YK_HUAZHI_QINGXI,
            YK_HUAZHI_QINGXI, YK_HUAZHI_GAOQING, YK_HUAZHI_CHAOQING, YK_HUAZHI_AUTO};

    public static String getYoukuDefinition(int definition) {

        // Negative input and 5 both map to index 2 ("mp4"), and 6 or more clamps to index 4
        // ("hd2"), so 9 gives "hd2"; levels 0 and 1 both give "flv".
        if (definition < 0) {
            definition = 2;
        } else {
            switch (definition) {
                case 5: // auto
                    definition = 2;
                    break;
                default:
                    if (definition >= YK_HUAZHI_ARRAY.length) {
                        definition = YK_HUAZHI_ARRAY.length - 1;
                    }
                    break;
            }
        }
        return YK_HUAZHI_ARRAY[definition];
    }
}
