/*
 * Extends Response with data, an inner Data object that carries one Client.
 */
package com.torbedex.suntv.news.client.bean;

public class Login extends Response{
	private static final long serialVersionUID = -204324669090504426L;
	public class Data implements java.io.Serializable{
		public Client client_software;
	}
	public Data data;
}
