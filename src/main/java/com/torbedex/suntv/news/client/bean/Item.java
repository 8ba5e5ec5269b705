/*
 * Flat record of string and int fields; the constructors set only type, show, content, template
 * and value.
 */
package com.torbedex.suntv.news.client.bean;

public class Item{
	public String label;
	public String title;
	public String content;
	public int type;
	public String show;
	public String value;
	public int template;
	public String name;
	public String ip;
	public String msg_picture;
	public String out_date;
	public int position;
	
	public Item(){}
	public Item(int type,String show,String content){
		// The three-argument form defaults template to 100 and value to null.
		this(type,show,content,100,null);
	}
	public Item(int type,String show,String content,int template,String value){
		this.type = type;
		this.show = show;
		this.content = content;
		this.template = template;
		this.value = value;
	}
}
