/*
 * Holds a pay strategy's amount, present amount, id and name as strings and copies them through an
 * Intent under "strategy_" keys.
 */
package com.norveren.repack.sdk.pay;

import android.content.Intent;

public class UserPayStrategy {
	public String mAmount = "0";
	public String mPresentAmount = "0";
	public String mStrategyId = "";
	public String mStrategyName = "";
	
	/**
	 * There is no no-argument constructor, so an instance must already exist before getFromIntent
	 * can fill it.
	 */
	public UserPayStrategy(String amount, 
			String presentAmount, 
			String strategyId, 
			String strategyName) {
		mAmount = amount;
		mPresentAmount = presentAmount;
		mStrategyId = strategyId;
		mStrategyName = strategyName;
	}
	
	public void putToIntent(Intent intent) {
		intent.putExtra("strategy_amount", mAmount);
		intent.putExtra("strategy_present_amount", mPresentAmount);
		intent.putExtra("strategy_id", mStrategyId);
		intent.putExtra("strategy_name", mStrategyName);
	}
	
	public void getFromIntent(Intent intent) {
		// A missing extra sets the field to null, replacing the "0" or empty default.
		mAmount = intent.getStringExtra("strategy_amount");
		mPresentAmount = intent.getStringExtra("strategy_present_amount");
		mStrategyId = intent.getStringExtra("strategy_id");
		mStrategyName = intent.getStringExtra("strategy_name");
	}
}
