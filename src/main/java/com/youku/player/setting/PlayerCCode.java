/*
 * Holds a single public static code string that is not final, so any code in the process can
 * replace it.
 */
package com.youku.player.setting;

public class PlayerCCode {
	// 多媒体SDK的内部通信标识
	public static String YK_SDK_CCODE = "0103010201";
}
