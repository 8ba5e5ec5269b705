/*
 * Records the device MAC and public IP into AppVars, points the remote base address at the given
 * value, and fetches channel data. Listing channels takes two requests in a fixed order. The
 * channel group id is fetched and stored in AppVars first, because the channel list URL is built
 * from that stored value.
 */
package cn.braletor.carousel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

public class CarouselSdk{
	
	private static final String TAG = "CarouselSdk";

	/**
	 * init carousel sdk object, not chanel list
	 * @param context
	 * @param carouselSdkAddress carousel sdk home address
	 */
	public CarouselSdk(Context context, String carouselSdkAddress){
		// A null context only logs and skips the MAC and IP setup; the address below is still
		// applied.
		init(context);
		AppConsts.setCarouselSdkHomeAddress(carouselSdkAddress);
	}

	private boolean init(Context context) {
		if(context == null){
			Log.e(TAG,"context couldn't null");
			return false;
		}
		initMac(context);
		initIp(context);
		return true;
	}
	
	@SuppressLint("NewApi")
	private void initIp(Context context){
		// Returns at once; AppVars.ipAddress is filled in later, when the asynchronous lookup
		// succeeds.
		IpUtil.getIp(context);
	}

	@SuppressLint("NewApi")
	private void initMac(Context context){
		String macAddr = MacUtil.getLocalMacAddress(context);
		if( macAddr != null && !macAddr.isEmpty())
			AppVars.macAddress = macAddr;
		else
			AppVars.macAddress = "";
		Log.i(TAG,"macAddress init success , macAddress = " + AppVars.macAddress);
	}
		
	/**
	 * get carousel channel list
	 * @param listener
	 */
	public void getChannelList(Listener4JsonArray listener) {
		initChannelGroupId(listener);
	}
	
	/**
	 * after get carousel channel list , use this method to get program by channel
	 * @param channelId channel id
	 * @param listener handle listener event
	 */
	public void
			getCarouselProgramByChannelId(String channelId, HttpResponse.ListenerHandler4JSONArray listener){
		RemoteData.getCarouselProgramByChannelId(channelId,listener);
	}

	private void requestChannelList( Listener4JsonArray listener){
		RemoteData.getCarouselChannelList(listener);
	}
	
	private void initChannelGroupId(final Listener4JsonArray listener) {
		RemoteData.getChannelGroupId(new HttpResponse.ListenerHandler4JSONObject() {	
			@Override
			public void onResponse(JSONObject response) {
				if (response == null) {
					Log.i(TAG,"getChannelGroupId response is null");
				} else {
					try {
						
						JSONArray jsonarr =  response.getJSONArray("data");
						JSONObject obj = null;
						// Each entry overwrites the stored id, so with several entries the last
						// one wins; an empty array keeps the previous value.
						for (int i = 0; i < jsonarr.length(); i++) {
							obj = (JSONObject) jsonarr.get(i);
							AppVars.channelGroupId = obj.getString("channelGroupId");
						}
						// A null response or a parse error ends the chain without notifying the
						// listener; only a transport failure reaches listener.onError.
						if( listener != null)
							requestChannelList(listener);
					} catch (Exception e) {
						Log.e(TAG, e.getMessage());
						e.printStackTrace();
					}
				}
			}
			
			@Override
			public void onError(String error) {
				Log.e(TAG,"getChannelGroupId : onError = "+ error);
				if( listener != null)
					listener.onError(error);
			}
		});
	}
}
