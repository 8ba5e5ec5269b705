/*
 * Plain data holder for an update record with url, md5 and version strings.
 */
package com.youku.player.entity;

public class PlayerSoUpdate {

	public String created_at;
	public String md5;
	public String updated_at;
	public String url;
	public String user_agent;
	public String version;
}
