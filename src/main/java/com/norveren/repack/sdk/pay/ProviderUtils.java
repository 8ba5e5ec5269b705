/*
 * Collects content provider authorities, content URIs and column names for account and config
 * data, so every query uses the same strings.
 */
package com.norveren.repack.sdk.pay;

import android.net.Uri;

public class ProviderUtils {
	
	public static final String AUTHORITY_ACCOUNT = "com.norveren.tv.room.provider.TEAAccountProvider";
	public static final String AUTHORITY_CONFIG = "com.norveren.tv.room.provider.TEAConfigProvider";

	public static final class TEAAccount {
		
		public static final int LOGIN_YES = 1;
		public static final int LOGIN_NO = 0;
		
		public static final Uri URL_TEAACCOUNT = Uri.parse("content://"+ AUTHORITY_ACCOUNT + "/");
		
		public static final String COLUMN_CHANNELID = "channelid";
		public static final String COLUMN_USERID = "userid";
		public static final String COLUMN_USERNAME = "username";
		public static final String COLUMN_EMAIL = "email";
		public static final String COLUMN_ISLOGIN = "islogin";
		public static final String COLUMN_TOKENID = "tokenid";
		public static final String COLUMN_TEAMONEY = "teamoney";
		
	}
	
	public static final class TEAConfig {
		
		public static final Uri URL_TEACONFIG = Uri.parse("content://"+ AUTHORITY_CONFIG + "/");
		
		public static final String COLUMN_ID = "id";
		public static final String COLUMN_CHANNELID = "channelid";
		
	}
}
