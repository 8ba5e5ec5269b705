/*
 * A named analytics event that keeps its data as string properties in a HashMap and may carry a
 * MonitorInfo. It turns into a flat JSON object, where "name" holds the event name and every other
 * key is a property, and it can be filled back from such a string. Subclasses in LogManager fix
 * the name and the property keys.
 */
package com.yunos.advert.sdk.log;

import android.text.TextUtils;

import com.yunos.advert.sdk.IAdEvent;
import com.yunos.advert.sdk.model.MonitorInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class Event implements IAdEvent {

	/**
	 * Uses the runtime class, so subclass instances log under their own simple name.
	 */
	private final String TAG = this.getClass().getSimpleName();

	private String mEventName = null;

	private HashMap<String, String> mPropertyMap = null;

	private MonitorInfo mMonitorInfo = null;

	public Event(String name) {
		mEventName = name;
		mPropertyMap = new HashMap<String, String>();
        // Every event, including each subclass, starts with this version property, so it appears
        // in the JSON unless a caller overwrites it.
        setProperty("adtv_version", "2.3.6");
	}

	@Override
	public void setProperty(String key, String value) {
		// Replaces any earlier value for the key; a null value is stored in the map.
		mPropertyMap.put(key, value);
	}

	@Override
	public String getEventName() {
		return mEventName;
	}

	@Override
	public HashMap<String, String> getPropertyMap() {
		// Returns the live map, so changes made by the caller change this event.
		return mPropertyMap;
	}

	@Override
	public String getProperty(String key) {
		return mPropertyMap.get(key);
	}

	@Override
	public void setMonitorInfo(MonitorInfo monitorInfo) {
		mMonitorInfo = monitorInfo;
	}

	@Override
	public MonitorInfo getMonitorInfo() {
		return mMonitorInfo;
	}

	@Override
	public MonitorInfo createMonitorInfo(List<String> list, String md5) {
		return MonitorInfo.createMonitorInfo(list, md5);
	}

	@Override
	public JSONObject toJsonObject() {
		JSONObject object = new JSONObject();
		try {
			object.put("name", mEventName);
			if (mPropertyMap != null) {
				for (Map.Entry<String, String> entry : mPropertyMap.entrySet()) {
					if (entry.getKey() instanceof String) {
						object.put(entry.getKey(), entry.getValue());
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return object;
	}

	@Override
	public void initFromJsonObject(String string) {
		if (!TextUtils.isEmpty(string)) {
			try {
				JSONObject object = new JSONObject(string);
				Iterator<String> iterator = object.keys();
				while (iterator.hasNext()) {
					String key = iterator.next();
					if ("name".equals(key)) {
						mEventName = object.getString("name");
					} else {
						String value = object.getString(key);
						mPropertyMap.put(key, value);
						Logger.d(TAG, "init from js key: " + key + ",value"
								+ value);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
}
