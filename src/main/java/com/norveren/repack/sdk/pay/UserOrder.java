/*
 * Holds one order's game, product and amount as strings and copies them into and out of an Intent
 * under fixed "user_order_" keys.
 */
package com.norveren.repack.sdk.pay;

import android.content.Intent;

public class UserOrder {
	public String mGameId = "";
	public String mGameName = "";
	public String mProductName = "";
	/**
	 * mPrice and mQuantity keep their defaults: putToIntent never writes them and getFromIntent
	 * never reads them.
	 */
	public String mPrice = "0";
	public String mQuantity = "1";
	public String mAmount = "0";
	
	public UserOrder() {
		
	}
	
	public UserOrder(String gameId, 
			String gameName,
			String productName, 
			String amount) {
		mGameId = gameId;
		mGameName = gameName;
		mProductName = productName;
		mAmount = amount;
	}
	
	public void putToIntent(Intent intent) {
		intent.putExtra("user_order_gameId", mGameId);
		intent.putExtra("user_order_gameName", mGameName);
		intent.putExtra("user_order_product_name", mProductName);
		intent.putExtra("user_order_amount", mAmount);
	}
	
	public void getFromIntent(Intent intent) {
		// Overwrites all four fields; a missing extra yields null rather than the field's default.
		mGameId = intent.getStringExtra("user_order_gameId");
		mGameName = intent.getStringExtra("user_order_gameName");
		mProductName = intent.getStringExtra("user_order_product_name");
		mAmount = intent.getStringExtra("user_order_amount");
	}
}
