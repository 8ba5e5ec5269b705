/*
 * Converts a percentage into the matching share of 255, so 50 gives 127.5.
 */
package com.torbedex.suntv.news.client.xutils;

public class MathUtil {

    public MathUtil() {
    }
    
       //得到页面的%，百分之多少转为255分之多少。255为固定值  
    public static float getPercent(float value){
    	return 255*value/100;
    }

}
