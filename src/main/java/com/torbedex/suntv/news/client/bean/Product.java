/*
 * Holds a public, mutable list of Item objects and nothing else.
 */
package com.torbedex.suntv.news.client.bean;

import java.util.ArrayList;

public class Product {
	public ArrayList<Item> item;
}
