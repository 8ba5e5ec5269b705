package cn.braletor.carousel;

/**
 * Process-wide mutable settings; CarouselSdk and the HTTP callbacks overwrite these fields.
 */
class AppVars {
	/**
	 * channel group id, set '9' then get channel list
	 */
	public static String  channelGroupId = "9";
	/**
	 * local device's mac address,already get it.
	 */
	public static String  macAddress = "00:00:00:00:00:00";
	
	/**
	 * local device's IP address,already get it.
	 */
	public static String ipAddress = "";
}
