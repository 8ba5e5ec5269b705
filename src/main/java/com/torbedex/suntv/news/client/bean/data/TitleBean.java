/*
 * Carries one category record in public fields that a JSON parser or the database code can fill
 * directly; only name and selected also have getters and setters, and being Serializable lets a
 * whole bean be written out as one object.
 */
package com.torbedex.suntv.news.client.bean.data;

import java.io.Serializable;

/**
 * One news category (column) from GetCategory, also stored in the client's database. selected is
 * 1 when the user subscribed to it; delete_code is the subscription's code, used to drop it.
 */
public class TitleBean implements Serializable {
	public int id;
	public String code;
	public String name;
	public String description;
	public String delete_code;
	public int selected;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getSelected() {
		return selected;
	}

	public void setSelected(int selected) {
		this.selected = selected;
	}
}
