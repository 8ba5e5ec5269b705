package cn.braletor.carousel;

class AppConsts {
	/**
	 * carousel home address
	 */
    static public String LIVEPLAY_DOMAIN =  System.getProperty("chan.carousel.host", "http://play.live.tv.example:8080/broadcast");

    public static final String VERSION = "v1.1";

    /**
     * special field
     */
	public static final String GROUP_ID = "009408623542195260013";
    
	/**
	 * set carousel home address,if u want to change it
	 * @param addr new home address, ignored when empty or "null"
	 */
    public static void setCarouselSdkHomeAddress(String addr){
    	// Null, empty and the literal text "null" all leave the current address in place; any
    	// other string replaces it.
    	if( addr !=null  && !addr.equals("") && !addr.equals("null"))
    		LIVEPLAY_DOMAIN = addr;
    }
    
    
    
}
