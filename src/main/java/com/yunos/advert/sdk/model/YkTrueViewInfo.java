/*
 * Answers skip questions for a true-view ad from its TrueViewModel, preferring the model's own
 * skip time and texts and falling back to the first event in its event list whose TYPE is 1. A
 * null model makes every getter return -1, null or false.
 */
package com.yunos.advert.sdk.model;

import com.zalmefen.ad.model.trueview.TrueViewModel;
import com.zalmefen.ad.pojo.em.Monitors;
import com.yunos.advert.sdk.ITrueViewInfo;

import java.util.List;

public class YkTrueViewInfo implements ITrueViewInfo {
	TrueViewModel mTrueViewModel = null;

	public YkTrueViewInfo(TrueViewModel trueViewModel){
		mTrueViewModel = trueViewModel;
	}

	@Override
	public int getSkipTime() {
		int skipTime = -1;
		if (mTrueViewModel != null){
			skipTime = mTrueViewModel.getSkipTime();
			// Only -1 triggers the fallback; e.g. a model skip time of 5 is returned as is, while
			// -1 with a TYPE 1 event whose T is 8 gives 8.
			if (skipTime == -1){
				List<Monitors> listMonitors = mTrueViewModel.getEventList();
				if (listMonitors != null && !listMonitors.isEmpty()){
					for(Monitors monitors : listMonitors){
						if (monitors != null && monitors.TYPE == 1){
							skipTime = monitors.T;
							break;
						}
					}
				}
			}
		}

		return skipTime;
	}

	@Override
	public String getSkipText1() {
		if (mTrueViewModel != null){
			String skipText = mTrueViewModel.getSkipText1();
			if (skipText != null){
				return skipText;
			}else{
				List<Monitors> listMonitors = mTrueViewModel.getEventList();
				if (listMonitors != null && !listMonitors.isEmpty()){
					for(Monitors monitors : listMonitors){
						// The first TYPE 1 event with a non-null TX1 is used; if none exists the
						// result stays null.
						if (monitors != null && monitors.TYPE == 1 && monitors.TX1 != null){
							skipText =  monitors.TX1;
							break;
						}
					}
				}

				return skipText != null ? skipText : null;
			}
		}

		return null;
	}

	@Override
	public String getSkipText2() {
		if (mTrueViewModel != null){
			String skipText = mTrueViewModel.getSkipText2();
			if (skipText != null){
				return skipText;
			}else{
				List<Monitors> listMonitors = mTrueViewModel.getEventList();
				if (listMonitors != null && !listMonitors.isEmpty()){
					for(Monitors monitors : listMonitors){
						// Same fallback as getSkipText1, reading TX2.
						if (monitors != null && monitors.TYPE == 1 && monitors.TX2 != null){
							skipText =  monitors.TX2;
							break;
						}
					}
				}

				return skipText != null ? skipText : null;
			}
		}

		return null;
	}

	@Override
	public boolean canSkip() {
		if (mTrueViewModel != null){
			// Unlike getSkipTime, any skip time of 0 or below falls through to the events, and a
			// single TYPE 1 event is enough for true whatever its T.
			boolean isContains = mTrueViewModel.getSkipTime() > 0;
			if (isContains){
				return isContains;
			}else{
				List<Monitors> listMonitors = mTrueViewModel.getEventList();
				if (listMonitors != null && !listMonitors.isEmpty()){
					for(Monitors monitors : listMonitors){
						if (monitors != null){
							if (monitors.TYPE == 1){
								isContains = true;
								break;
							}
						}
					}
				}
			}

			return isContains;
		}

		return false;
	}

}
