/*
 * Wraps a possibly null TrueViewModel so code outside its package can read the skip impression
 * monitors, getting null when no model exists.
 */
package com.zalmefen.ad.model.trueview;

import com.zalmefen.ad.model.Monitor;

import java.util.List;

public class TrueViewModelProxy {
	
	TrueViewModel trueViewModel;
	
	public TrueViewModelProxy(TrueViewModel trueViewModel) {
		this.trueViewModel = trueViewModel;
	}
	
	public List<Monitor> getStats() {
		return trueViewModel == null ? null : trueViewModel.getStats();
	}
	
}
