/*
 * Holds an arbitrary data object together with a title, a description and an int resource id.
 */
package com.torbedex.suntv.news.client.bean;

public class ImageGalleryData {
	public Object data;
	public int imgResid;
	public String title;
	public String desc;
	
	public ImageGalleryData(Object data, String title,String desc,int imgResid){
		this.data = data;
		this.imgResid = imgResid;
		this.title = title;
		this.desc = desc;
	}
}
