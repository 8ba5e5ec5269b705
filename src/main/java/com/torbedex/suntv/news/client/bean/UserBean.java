/*
 * Plain record of a user: an integer id plus name, password and MAC address strings.
 */
package com.torbedex.suntv.news.client.bean;

public class UserBean{
	public int id;
	public String userName;
	public String password;
	public String macAddress;
}
