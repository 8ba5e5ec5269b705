/*
 * Parses an advert JSON response into a wrapper that holds a list of advert entries and site-level
 * fields, then answers lookups over that list. createFromJson walks from the response object to
 * "result", then "model", then the "VAL" array. It builds each entry with AliAdInfo.createFromJson
 * and stamps it with the response's source and site id. The wrapper becomes valid when the status
 * code is one of the listed error codes, which also flags cache removal, or when at least one
 * entry is parsed. The lookup methods scan the list in order and skip null entries, and the
 * from-cache flag is set by the caller after parsing.
 */
package com.yunos.advert.sdk.model;

import android.text.TextUtils;

import com.yunos.advert.sdk.IAdInfo;
import com.yunos.advert.sdk.IAdWrapper;
import com.yunos.advert.sdk.log.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AliAdWrapper implements IAdWrapper {
	
	/**
	 * The tag for debug
	 */
	private static final String TAG = "AliAdWrapper:";
	
	/**
	 * int: the type of advert
	 */
	private int mAdType = -1;
	
	/**
	 * String: the source the data came from
	 */
	private String mFrom = "";
	/**
	 * String: the site id of this advert
	 */
	private String mSid = "";
	
	/**
	 * int: the total play duration of this advert
	 */
	private int mDuration = -1;
	
	/**
	 * int: the skip time of this advert
	 */
	private int mSkipTime = -1;
	
	/**
	 * String: the name of site
	 */
	private String mTitle = "";
	
	/**
	 * String: the "RSALL" value of the model
	 */
	private String mRsAll = "";
	
	/**
	 * String: the "VEDSC" value of the model
	 */
	private String mVEDSC = "";
	
	/**
	 * String: the "VELK" value of the model
	 */
	private String mVELK = "";
	
	/**
	 * the container of all advert information
	 */
	protected ArrayList<IAdInfo> mInfoList = new ArrayList<IAdInfo>();
	
	/**
	 * the site name of this advert
	 */
	protected String mSiteName = null;
	
	/**
	 * indicate whether this parsed result is valid
	 */
	private boolean mValid = false;
	
	/**
	 * indicate whether the cached data should be removed; set together
	 * with "mValid" when the server returns one of the known error codes
	 */
	private boolean mRemoveCache = false;
	
	/**
	 * Parsing never touches this flag, so it stays false until setFromCache is called.
	 */
	private boolean mIsFromCache = false;
	
	/**
	 * package-private constructor
	 * @param site the site name
	 * @param info an initial advert information, may be null
	 */
	AliAdWrapper(String site, IAdInfo info){
		// The list is created where it is declared, so a null info simply leaves it empty rather
		// than null.
		mSiteName = site;
		if(info != null){
			mInfoList.add(info);
		}
	}
	
	/**
	 * Returns true only for the fourteen code constants declared below; an empty or unrecognised
	 * code returns false, so parsing then relies on the entry count for validity.
	 */
	private static boolean isValidError(String msgCode){
		if(MTOP_STATUS_SITE_NOT_EXISTS.equals(msgCode) ||
				MTOP_STATUS_ADVERT_NOT_EXISTS.equals(msgCode) ||
				MTOP_STATUS_WHITE_LIMIT.equals(msgCode) ||
				MTOP_STATUS_BLACK_LIMIT.equals(msgCode) ||
				MTOP_SITE_UUID_BLACK_LIMIT.equals(msgCode) ||
				MTOP_SITE_DEVICE_BLACK_LIMIT.equals(msgCode) ||
				MTOP_UUID_VERIFY_FAILED.equals(msgCode) ||
				MTOP_SITE_NOT_MATCH.equals(msgCode) ||
				MTOP_ADVERT_NOT_START.equals(msgCode) ||
				MTOP_ADVERT_END_YET.equals(msgCode) ||
				MTOP_DEVICE_NOT_FOUND.equals(msgCode) ||
				MTOP_DATA_FROM_ILLEGAL.equals(msgCode) || 
				MTOP_YOUKU_RSP_EMPTY.equals(msgCode) ||
				MTOP_YOUKU_URL_INVALID.equals(msgCode)){
			return true;
		}
		return false;
	}
	
	static final String MTOP_STATUS_SITE_NOT_EXISTS = "SITE_NOT_EXISTS";
	static final String MTOP_STATUS_ADVERT_NOT_EXISTS = "ADVERT_NOT_EXISTS";
	static final String MTOP_STATUS_WHITE_LIMIT = "UUID_WHITE_LIMIT";
	static final String MTOP_STATUS_BLACK_LIMIT = "UUID_BLACK_LIMIT";
	static final String MTOP_SITE_UUID_BLACK_LIMIT = "SITE_UUID_BLACK_LIMIT";
	static final String MTOP_SITE_DEVICE_BLACK_LIMIT = "SITE_DEVICE_BLACK_LIMIT";
	static final String MTOP_UUID_VERIFY_FAILED = "UUID_VERIFY_FAILED";
	static final String MTOP_SITE_NOT_MATCH = "SITE_NOT_MATCH";
	static final String MTOP_ADVERT_NOT_START = "ADVERT_NOT_START";
	static final String MTOP_ADVERT_END_YET = "ADVERT_END_YET";
	static final String MTOP_DEVICE_NOT_FOUND = "DEVICE_NOT_FOUND";
	static final String MTOP_DATA_FROM_ILLEGAL = "DATA_FROM_ILLEGAL";
	static final String MTOP_YOUKU_RSP_EMPTY = "YOUKU_RSP_EMPTY";
	static final String MTOP_YOUKU_URL_INVALID = "YOUKU_URL_INVALID";
	

	/**
	 * Any thrown error yields null instead of a partial wrapper. That includes a missing response
	 * or "result" key, a non-object at either key (the casts throw), or a present model without a
	 * "VAL" array, since getJSONArray throws.
	 */
	public static AliAdWrapper createFromJson(String jsonString, int type) {
		AliAdWrapper wrapper = null;
		try {
			wrapper = new AliAdWrapper("", null);
			
			JSONObject jObject;
			jObject = new JSONObject(jsonString);
			jObject = (JSONObject) jObject
					.get("yunos_tv_advert_site_unified_get_response");

			JSONObject jsonResult = (JSONObject) jObject.get("result");

			/**
			 * get data from source.
			 */
			String from = jsonResult.optString("from");
			/**
			 * get data from content
			 */
			Object obj = jsonResult.opt("model");
			JSONObject jsonModel = null;
			// The model may arrive as a nested object or as a string holding JSON; a missing
			// value, JSON null or an empty string leaves jsonModel null, so only the status code
			// can make the wrapper valid.
			if (obj != null && obj != JSONObject.NULL && !TextUtils.isEmpty(obj.toString())) {
				if (obj instanceof JSONObject) {
					jsonModel = (JSONObject) obj;
				} else {
					jsonModel = new JSONObject(obj.toString());
				}
			}

			wrapper.mAdType = type;
			wrapper.mFrom = from;
			String msgCode = jsonResult.optString("msg_code");
			String msgInfo = jsonResult.optString("msg_info");
			// Validity set here is never reset later, so an error response stays valid and removes
			// the cache even when it carries no entries.
			if (isValidError(msgCode)) {
				Logger.dv(TAG, "parseResult msgCode="+msgCode+" msgInfo="+((msgInfo==null)?"null":msgInfo)+" lead to remove");
				wrapper.mValid = true;
				wrapper.mRemoveCache = true;
			}
			
			if (jsonModel != null) {
				// optInt and optString fall back to 0 and "" for absent keys, so once a model is
				// present, a missing duration or skipTime becomes 0, not the field default of -1.
				int duration = jsonModel.optInt("duration");
				String sid = jsonModel.optString("sid");
				jsonModel.optInt("aid");
				int skipTime = jsonModel.optInt("skipTime");
				String title = jsonModel.optString("title");
				String rsAll = jsonModel.optString("RSALL");
				String veDSC = jsonModel.optString("VEDSC");
				String veLK = jsonModel.optString("VELK");

				wrapper.mDuration = duration;
				wrapper.mSid = sid;
				wrapper.mSkipTime = skipTime;
				wrapper.mTitle = title;
				wrapper.mRsAll = rsAll;
				wrapper.mVEDSC = veDSC;
				wrapper.mVELK = veLK;

				JSONArray jsonArray = jsonModel.getJSONArray("VAL");
				int count = jsonArray.length();
				JSONObject jInfo;
				for (int i = 0; i < count; i++) {
					// Elements that are not objects are parsed again from their string form; a
					// string that is not JSON throws and makes the whole call return null.
					obj = jsonArray.opt(i);
					if (obj instanceof JSONObject) {
						jInfo = (JSONObject) obj;
					} else {
						jInfo = new JSONObject(obj.toString());
					}

					// Entries for which AliAdInfo.createFromJson returns null are dropped without
					// a log line.
					AliAdInfo info = AliAdInfo.createFromJson(jInfo);
					if (info != null) {
						info.setAdFrom(from);
						info.setAdSID(sid);
						wrapper.mInfoList.add(info);
					}
				}
			}
			
			// For example, two parsed entries make the wrapper valid, while zero entries with an
			// ordinary status code still return a non-null but invalid wrapper.
			if(wrapper.mInfoList.size() > 0){
				wrapper.mValid = true;
			}else{
				Logger.w(TAG, "No AdInfo");
			}
			
		} catch (Throwable e) {
			e.printStackTrace();
			wrapper = null;
		}
		return wrapper;
	}

	@Override
	public int getAdCount() {
		// This count bounds every lookup loop below.
		return mInfoList==null ? 0 : mInfoList.size();
	}

	@Override
	public IAdInfo getAdInfoByID(String id) {
		if(!TextUtils.isEmpty(id)){
			final int count = getAdCount();
			IAdInfo adInfo = null;
			for(int i=0; i<count; i++){
				adInfo = mInfoList.get(i);
				if(adInfo!=null &&  id.equals(adInfo.getResourceID())){
					return adInfo;
				}
			}
		}
		
		return null;
	}
	
	@Override
	public IAdInfo getAdInfoByPosition(int position){
		final int count = getAdCount();
		IAdInfo adInfo = null;
		
		for(int i=0; i<count; i++){
			adInfo = mInfoList.get(i);
			if(adInfo!=null && adInfo.getAdPosition() == position){
				return adInfo;
			}
		}
		
		return null;
	}
	
	/**
	 * return: the specified IAdInfo, if the index exceeds the range, 
	 * return null
	 */
	@Override
	public IAdInfo getAdInfoByIndex(int index){
		final int count = getAdCount();
		if(index >= 0 && index < count){
			return mInfoList.get(index);
		}
		return null;
	}
	
	/**
	 * return: the type of IAdWrapper
	 */
	@Override
	public int getAdType(){
		return mAdType;
	}
	
	
	
	
	/**
	 * Get all IAdInfo
	 * @return the list of parsed advert information, empty if there is none
	 */
	@Override
	public ArrayList<IAdInfo> getAllAdInfo(){
		// Returns the wrapper's own list field, so callers that modify it change this wrapper's
		// contents.
		return mInfoList;
	}
	
	
	@Override
	public boolean containsId(String id) {
		if(!TextUtils.isEmpty(id)){
			final int count = getAdCount();
			IAdInfo adInfo = null;
			for(int i=0; i<count; i++){
				adInfo = mInfoList.get(i);
				if(adInfo!=null && id.equals(adInfo.getResourceID())){
					return true;
				}
			}
		}
		return false;
	}


	@Override
	public ArrayList<String> getAllResourceId() {
		ArrayList<String> list = new ArrayList<String>();
		final int count = getAdCount();
		IAdInfo adInfo = null;
		for(int i=0; i<count; i++){
			adInfo = mInfoList.get(i);
			if(adInfo!=null && (!TextUtils.isEmpty(adInfo.getResourceID()))  ){
				list.add(adInfo.getResourceID());
			}
		}
		
		return list;
	}
	
	/**
	 * Indicate whether this parsed result is valid
	 */
	@Override
	public boolean getValid(){return mValid;}
	
	@Override
	public boolean getRemoveCache(){return mRemoveCache;}

	@Override
	public String getSId() {return mSid;}

	@Override
	public String getSTitle() {return mTitle;}

	@Override
	public String getRsAll() {return mRsAll;}

	@Override
	public String getVEDSC() {return mVEDSC;}

	@Override
	public String getVELK() {return mVELK;}

	@Override
	public String getFrom() {return mFrom;}

	@Override
	public String getItemId() {
		IAdInfo info = getAdCount() > 0 ? mInfoList.get(0) : null;
		return info != null ? "" + info.getAID() : null;
	}


	@Override
	public String getItemTitle() {
		IAdInfo info = getAdCount() > 0 ? mInfoList.get(0) : null;
		return info != null ? info.getTitle() : null;
	}

	@Override
	public String getIntentUrl(String id) {
		IAdInfo info = getAdInfoByID(id);
		return info != null? info.getIntentUrl() : "";
	}

	@Override
	public ArrayList<String> getClickMonitorUrls(String id) {
		ArrayList<String> list = new ArrayList<String>();
		IAdInfo info = getAdInfoByID(id);
		if (info != null) {
			if(info.getClickMonitorUrls() != null)
			list.addAll(info.getClickMonitorUrls());
		}

		return list;
	}

	@Override
	public ArrayList<String> getImpressionUrls(String id) {
		ArrayList<String> list = new ArrayList<String>();
		IAdInfo info = getAdInfoByID(id);
		if (info != null) {
			if(info.getImpressionMonitorUrls() != null)
			list.addAll(info.getImpressionMonitorUrls());
		}

		return list;
	}


	@Override
	public int getDuration() {
		return mDuration;
	}


	@Override
	public int getSkipTime() {
		return mSkipTime;
	}
	
	@Override
	public boolean isFromCache() {
		return mIsFromCache;
	}
	
	@Override
	public void setFromCache(boolean isFromCache) {
		mIsFromCache = isFromCache;
	}


}
