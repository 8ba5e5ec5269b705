/*
 * Keeps per-site advert state: the set of known sites, the latest ad wrapper for each site, and
 * the files cached on disk for them. It also decides which resources must be downloaded when an
 * update arrives. On construction it loads the sites from a persisted dynamic list plus a system
 * or built-in static config, and restores the saved wrapper map. It then splits the sites into
 * external adverts, which resolve and clear their own storage, and inner adverts, whose files live
 * under the shared data directory. onUpdateReceived compares each incoming wrapper with the stored
 * one, clears stale cache and queues DownloadTasks; onDownloadFinished, the DownloadManager
 * callback, moves the fetched files into place and commits the tracking event, and getResource
 * later turns a stored wrapper into a ResourceInfo pointing at the local files.
 */
package com.yunos.advert.sdk.core;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.text.TextUtils;

import com.yunos.advert.sdk.IAdInfo;
import com.yunos.advert.sdk.IAdWrapper;
import com.yunos.advert.sdk.core.DownloadManager.DownloadListener;
import com.yunos.advert.sdk.core.DownloadManager.DownloadTask;
import com.yunos.advert.sdk.log.LogManager;
import com.yunos.advert.sdk.log.LogManager.TriggerEvent;
import com.yunos.advert.sdk.log.LogManager.UpdateTrackEvent;
import com.yunos.advert.sdk.log.Logger;
import com.yunos.advert.sdk.model.BootAdvert;
import com.yunos.advert.sdk.model.ExternalAdvert;
import com.yunos.advert.sdk.model.InnerAdvert;
import com.yunos.advert.sdk.model.ResourceInfo;
import com.yunos.advert.sdk.model.ResourceManagerInterface;
import com.yunos.advert.sdk.model.ResourcePolicyInterface;
import com.yunos.advert.sdk.util.FileUtils;
import com.yunos.advert.sdk.util.FileUtils.MIMEType;
import com.yunos.advert.sdk.util.Platform;
import com.yunos.advert.sdk.util.Workspace;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// implement download policy
public class AdManagerBackStore implements DownloadListener {

	private static final String TAG = "Backstore:";

	/**
	 * JSON keys read by buildStaticSitesByConfig: an array under "sites" whose objects carry a
	 * name and a workspace flag.
	 */
	private static final String KEY_SITE = "sites";

	private static final String KEY_NAME = "name";

	private static final String KEY_WORKSPACE = "workspace";

	/**
	 * Fallback site list, used when the system config file is missing or unusable; of its five
	 * sites only BOOT has the workspace flag set, so only it becomes an external advert.
	 */
	private static final String BUILTIN_SITE_CONFIG = "{\"sites\" : [{\"name\" : \"BOOT\", \"workspace\" : \"true\"},{\"name\" : \"SHUT_DOWN\", \"workspace\" : \"false\"},{\"name\" : \"AWAKEN_SHORT\", \"workspace\" : \"false\"},{\"name\" : \"AWAKEN_LONG\", \"workspace\" : \"false\"},{\"name\" : \"LAUNCHER_META\", \"workspace\" : \"false\"},]}";

	
	/**
	 * Cache layout under the workspace: meta/advert holds the serialized wrapper map, meta/site
	 * the serialized site map, and data/<site> the files of sites without a workspace.
	 */
	private final static String LOCAL_META_DIR = "meta";

	private final static String LOCAL_META_ADVERT_FILE = "advert";

	private final static String LOCAL_DATA_DIR = "data";

	private final static String LOCAL_META_SITE_FILE = "site";

	/**
	 * Site whose update or successful download sends the component-disabled broadcast.
	 */
	public static final String SITE_LAUNCHER_META = "LAUNCHER_META";

	private Workspace mWorkspace = null;

	private DownloadManager mDownloadManager = null;

	private ResourceManagerInterface mResourceManager = null;

	private ResourcePolicyInterface mResourcePolicy = null;

	private LogManager mLogManager = null;

	/**
	 * Sites without a workspace, keyed by site name; built once in buildAdvertMaps.
	 */
	private HashMap<String, InnerAdvert> mInnerAdvertMap = null;

	/**
	 * Sites with a workspace; for these, file locations, data directories and cache removal are
	 * delegated to the ExternalAdvert object.
	 */
	private HashMap<String, ExternalAdvert> mExternalAdvertMap = null;

	/**
	 * Current wrapper per site name; replaced by the saved copy in initAdverts and written back to
	 * meta/advert by onUpdateReceived when saveToFile is set.
	 */
	private HashMap<String, IAdWrapper> mAdvertMap = null;

	/**
	 * Sites from the system config file or from the built-in config.
	 */
	private HashMap<String, SiteInfo> mStaticSiteMap = null;

	/**
	 * Sites read back from meta/site, plus those added at runtime by addDynamicSite.
	 */
	private HashMap<String, SiteInfo> mDynamicSiteMap = null;

	/**
	 * Union of the static and dynamic maps; every check of whether a site exists or has a
	 * workspace goes through this map.
	 */
	private HashMap<String, SiteInfo> mSiteMap = null;

	public AdManagerBackStore(Workspace workspace,
			DownloadManager downloadManager,
			ResourceManagerInterface resourceManager,
			ResourcePolicyInterface resourcePolicy, LogManager logManager) {
		this.mWorkspace = workspace;
		this.mDownloadManager = downloadManager;
		this.mResourceManager = resourceManager;
		this.mResourcePolicy = resourcePolicy;
		this.mLogManager = logManager;
		init();
	}

	/**
	 * Order matters: sites must be known before the adverts are split by workspace flag, and the
	 * saved wrappers must be loaded first so that each advert object is built with its last
	 * wrapper, or with null.
	 */
	private void init() {
		mInnerAdvertMap = new HashMap<String, InnerAdvert>();
		mExternalAdvertMap = new HashMap<String, ExternalAdvert>();
		mAdvertMap = new HashMap<String, IAdWrapper>();
		mStaticSiteMap = new HashMap<String, SiteInfo>();
		mDynamicSiteMap = new HashMap<String, SiteInfo>();
		mSiteMap = new HashMap<String, SiteInfo>();
		
		// buildSites
		initSites();

		// initAdvert
		initAdverts();

		// build for external and inner
		buildAdvertMaps();
		// The two loops below only log the contents of both maps.
		Logger.d(TAG, "InnerAdvert:");
		Iterator<Entry<String, InnerAdvert>> i = mInnerAdvertMap.entrySet()
				.iterator();
		while (i.hasNext()) {
			Entry<String, InnerAdvert> entry = i.next();
			Logger.d(TAG, "           name=" + entry.getKey() + " advert="
					+ entry.getValue());
		}
		Logger.d(TAG, "ExternalAdvert:");
		Iterator<Entry<String, ExternalAdvert>> j = mExternalAdvertMap
				.entrySet().iterator();
		while (j.hasNext()) {
			Entry<String, ExternalAdvert> entry = j.next();
			Logger.d(TAG, "           name=" + entry.getKey() + " advert="
					+ entry.getValue());
		}
	}

	/**
	 * Only external adverts take part; inner sites have no per-site object that could run this
	 * check.
	 */
	public void doCompatibleCheck() {
		Iterator<Entry<String, ExternalAdvert>> j = mExternalAdvertMap
				.entrySet().iterator();
		while (j.hasNext()) {
			Entry<String, ExternalAdvert> entry = j.next();
			entry.getValue().doCompatibleCheck();
		}
	}

	/**
	 * Runs each external advert's own check, then the inner hook, which returns without doing any
	 * work.
	 */
	public void doSanityCheck() {
		Iterator<Entry<String, ExternalAdvert>> j = mExternalAdvertMap
				.entrySet().iterator();
		while (j.hasNext()) {
			Entry<String, ExternalAdvert> entry = j.next();
			entry.getValue().doSanityCheck();
		}
		doSanityCheckForInnerAdvert();
	}

	private void doSanityCheckForInnerAdvert() {
		// do nothing here
		return;
	}

	/**
	 * Same pattern as doSanityCheck: each external advert checks its own log state, and the inner
	 * hook does nothing.
	 */
	public void doCheckLog() {
		Iterator<Entry<String, ExternalAdvert>> j = mExternalAdvertMap
				.entrySet().iterator();
		while (j.hasNext()) {
			Entry<String, ExternalAdvert> entry = j.next();
			entry.getValue().doCheckLog();
		}
		doCheckLogForInnerAdvert();
	}

	private void doCheckLogForInnerAdvert() {
		// do nothing here
		return;
	}

	/**
	 * Fills an UpdateTrackEvent with the previous and next site and ad identity. A null wrapper
	 * gives sid and aid -1 and the literal title "null"; an invalid wrapper keeps its sid and
	 * title but reports aid -1. With a valid wrapper and a null IAdInfo, as in the site-level call
	 * from onUpdateReceived, aid becomes the string "null" rather than -1.
	 */
	final private UpdateTrackEvent getUpdateTrackEvent(String key,
			IAdWrapper currAdWrapper, IAdWrapper newAdWrapper,
			IAdInfo currAdInfo, IAdInfo newAdInfo) {
		UpdateTrackEvent updateTrackEvent = mLogManager
				.getUpdateTrackEvent(key);
		if (currAdWrapper == null) {
			updateTrackEvent.setProperty("ads_sid_prev", "-1");
			updateTrackEvent.setProperty("ads_stitle_prev",
					"null");
			updateTrackEvent.setProperty("ads_aid_prev", "-1");
			updateTrackEvent.setProperty("ads_atitle_prev",
					"null");
			updateTrackEvent.setProperty("ads_source_prev",
					"null");
		} else {
			updateTrackEvent.setProperty("ads_sid_prev",
					currAdWrapper.getSId());
			updateTrackEvent.setProperty("ads_stitle_prev",
					currAdWrapper.getSTitle());
			if (!currAdWrapper.getValid()) {
				updateTrackEvent.setProperty("ads_aid_prev",
						"-1");
				updateTrackEvent.setProperty("ads_atitle_prev",
						"null");
			} else {
				updateTrackEvent.setProperty("ads_aid_prev",
						currAdInfo == null ? "null" : ""+currAdInfo.getAID());
				updateTrackEvent.setProperty("ads_atitle_prev",
						currAdInfo == null ? "null" : currAdInfo.getTitle());
			}
			updateTrackEvent.setProperty("ads_source_prev",
					currAdWrapper.getFrom());
		}
		if (newAdWrapper == null) {
			updateTrackEvent.setProperty("ads_sid_next", "-1");
			updateTrackEvent.setProperty("ads_stitle_next",
					"null");
			updateTrackEvent.setProperty("ads_aid_next", "-1");
			updateTrackEvent.setProperty("ads_atitle_next",
					"null");
			updateTrackEvent.setProperty("ads_source_next",
					"null");
		} else {
			updateTrackEvent.setProperty("ads_sid_next",
					newAdWrapper.getSId());
			updateTrackEvent.setProperty("ads_stitle_next",
					newAdWrapper.getSTitle());
			if (!newAdWrapper.getValid()) {
				updateTrackEvent.setProperty("ads_aid_next",
						"-1");
				updateTrackEvent.setProperty("ads_atitle_next",
						"null");
			} else {
				updateTrackEvent.setProperty("ads_aid_next",
						newAdInfo == null ? "null" : ""+newAdInfo.getAID());
				updateTrackEvent.setProperty("ads_atitle_next",
						newAdInfo == null ? "null" : newAdInfo.getTitle());
			}
			updateTrackEvent.setProperty("ads_source_next",
					newAdWrapper.getFrom());
		}
		return updateTrackEvent;
	}

	// download all ads
	public void onUpdateReceived(HashMap<String, IAdWrapper> infoMap,
			boolean saveToFile) {
		// Each entry is keyed by site name and ends in one of four ways: an invalid wrapper, an
		// unknown site, cache removal, or per-item download checks. Only the last way stores the
		// new wrapper; invalid and unknown entries keep the old one, and cache removal drops it.
		if (infoMap != null) {
			// download all
			Iterator<Entry<String, IAdWrapper>> i = infoMap.entrySet()
					.iterator();
			while (i.hasNext()) {
				Entry<String, IAdWrapper> entry = i.next();
				String key = entry.getKey();
				IAdWrapper info = entry.getValue();
				// Null wrappers and empty keys are skipped without any tracking event.
				if (info != null && !TextUtils.isEmpty(key)) {
					// get old ad info
					IAdWrapper oldInfo = mAdvertMap.get(key);
					// Site-level event, committed only on the early-exit paths below; the item
					// loop builds its own event for each item.
					UpdateTrackEvent updateTrackEvent = getUpdateTrackEvent(
							key, oldInfo, info, null, null);
					if (!info.getValid()) {
						Logger.d(TAG, "omit invalid data for " + key);
						updateTrackEvent
								.setAction("invalid");
						updateTrackEvent.setEnableResult(false, "invalid");
						updateTrackEvent.setDeleteResult(false, "invalid");
						updateTrackEvent.setDownloadResult(false, "invalid");
						mLogManager.commitEvent(updateTrackEvent);
						continue;
					} else {
						// is pre defined site
						SiteInfo siteInfo = mSiteMap.get(key);
						// Only names already in mSiteMap are accepted; addDynamicSite, reached
						// through getResource, is how new names get registered.
						if (siteInfo == null) {
							Logger.e(TAG, "got unacceptable site " + key);
							updateTrackEvent
									.setAction("invalid");
							updateTrackEvent.setEnableResult(false,
									"unacceptable");
							updateTrackEvent.setDeleteResult(false,
									"unacceptable");
							updateTrackEvent.setDownloadResult(false,
									"unacceptable");
							mLogManager.commitEvent(updateTrackEvent);

							continue;
						}
						// removeLocalCache also deletes the stored wrapper through
						// deleteIAdWrapper, and the loop continues before the new wrapper is put,
						// so the site is left with no wrapper at all.
						if (info.getRemoveCache()) {
							updateTrackEvent
									.setAction("delete");
							removeLocalCache(updateTrackEvent, key,
									new ArrayList<String>());
							updateTrackEvent.setEnableResult(false, "rmcache");
							updateTrackEvent
									.setDownloadResult(false, "rmcache");
							mLogManager.commitEvent(updateTrackEvent);

							continue;
						}
					}

					// download each resource of the site if needed
					ArrayList<IAdInfo> adInfoList = info.getAllAdInfo();
					// MD5 of each current resource URL, passed as the whitelist for the site
					// cleanup below.
					ArrayList<String> allNames = new ArrayList<String>();
					if (adInfoList != null) {
						for (IAdInfo infoItem : adInfoList) {
							if (infoItem != null) {
								allNames.add(Platform.md5(infoItem
										.getResourceURL()));
							}
						}

						// it's too early to check boot ad item here, just skip
						// deleting current ads
						if (!AdSites.BOOT.getName().equals(key)) {
							// remove cache
							removeLocalCache(updateTrackEvent, key, allNames);
						}
						// oldInfo was read before the cleanup removed the site's entry from
						// mAdvertMap, so each new item can still be matched to the old item with
						// the same resource ID.
						for (IAdInfo infoItem : adInfoList) {
							if (infoItem != null) {
								// get the individual log track event
								IAdInfo oldInfoItem = null;
								if (oldInfo != null) {
									oldInfoItem = oldInfo.getAdInfoByID(infoItem.getResourceID());
								}
								UpdateTrackEvent individualUpdateTrackEvent = getUpdateTrackEvent(
										key, oldInfo, info, oldInfoItem, infoItem);
								// For BOOT only the first video item is handled and the loop then
								// stops; items before it that are not video are skipped, and the
								// items after it are never examined.
								if (AdSites.BOOT.getName().equals(key)) {
									// only the first video item for "BOOT"

									if (MIMEType.TYPE_VIDEO == FileUtils
												.getMIMEType(infoItem
														.getResourceType())) {
										// boot
										individualUpdateTrackEvent.setEnableResult(true);
										downloadSiteIfNeeded(individualUpdateTrackEvent, key,
												info, oldInfoItem, infoItem);
										break;
									}
								} else {
									// Every non-null item of the other sites is checked and may
									// get its own DownloadTask.
									individualUpdateTrackEvent.setEnableResult(true);
									downloadSiteIfNeeded(individualUpdateTrackEvent, key,
											info, oldInfoItem, infoItem);
								}
							}
						}
					} else {
						Logger.d(TAG,
								"fillDownloadTask info is null");
					}

					// Stored even when no download was started, so getResource sees the new
					// wrapper at once; onDownloadFinished stores the task's wrapper again when
					// files arrive.
					mAdvertMap.put(key, info);
				}
			}
			// The map is checked after the loop, so a LAUNCHER_META wrapper kept from an earlier
			// update also triggers the broadcast.
			if (mAdvertMap.get(SITE_LAUNCHER_META) != null
					&& !mAdvertMap.get(SITE_LAUNCHER_META).getRemoveCache()) {
				if (mWorkspace != null && mWorkspace.getContext() != null) {
					mWorkspace.getContext().sendBroadcast(
							new Intent("COMPONENT.ENABLED.STATE.DISABLED"));
				}
			}
		} else {
			Logger.d(TAG, "onUpdateReceived infoMap is null");
		}

		// write to file
		if (saveToFile) {
			// Runs even when infoMap is null, rewriting the current map; initAdverts reads this
			// file back on the next start.
			mWorkspace.writeObjectToFile(mAdvertMap, getMetaFileForAdvert());
			Logger.dv(TAG, "write advert info to file: "
					+ getMetaFileForAdvert().getAbsolutePath());
		}
	}

	/**
	 * Adds at most one URL to the task, so the caller's getTaskSize check decides whether a
	 * download runs. When nothing is needed the event is marked "same", and the caller commits it.
	 */
	private void fillDownloadTask(UpdateTrackEvent updateTrackEvent,
			DownloadTask downloadTask, String key, IAdWrapper adWrapper,
			IAdInfo oldInfoItem, IAdInfo newInfoItem) {
		boolean needToDownLoad = needToDownload(updateTrackEvent, key, adWrapper, oldInfoItem,
				newInfoItem);
		if (!needToDownLoad) {
			updateTrackEvent.setAction("same");
			updateTrackEvent.setDownloadResult(false, "NoUpdate");
			updateTrackEvent.setDeleteResult(false, "NoUpdate");
			Logger.dv(TAG,
					"no need to update " + key);
			return;
		} else {
			updateTrackEvent.setAction("update");
			// remove old ad 
			// remove ads when you know new ads exist
			if (AdSites.BOOT.getName().equals(key)) {
				removeLocalCache(updateTrackEvent, key, new ArrayList<String>());
			} 
			if (newInfoItem == null) {
				Logger.d(TAG,
						"fillDownloadTask info is null");
			} else{
				if (AdSites.BOOT.getName().equals(key)) {
					// only video items for "BOOT"
					if (MIMEType.TYPE_VIDEO == FileUtils
								.getMIMEType(newInfoItem
										.getResourceType())) {
						// boot
						downloadTask.addTask(newInfoItem.getResourceURL(),
								newInfoItem.getMd5(), newInfoItem.getResourceType());
					}
				} else {
					downloadTask.addTask(newInfoItem.getResourceURL(),
							newInfoItem.getMd5(), newInfoItem.getResourceType());
				}
			}
		}
	}

	/**
	 * Creates one DownloadTask per item, keyed by site name, carrying the tracking event and this
	 * object as listener. The wrapper becomes the task's user data, which onDownloadFinished
	 * requires to be an IAdWrapper.
	 */
	private void downloadSiteIfNeeded(
			UpdateTrackEvent updateTrackEvent, String key, IAdWrapper adWrapper,
			IAdInfo oldInfoItem, IAdInfo newInfoItem) {

		DownloadTask downloadTask = mDownloadManager.createDownloadTask(key,
				this, updateTrackEvent);
		fillDownloadTask(updateTrackEvent, downloadTask, key, adWrapper, oldInfoItem, newInfoItem);

		// With nothing queued, the event is committed here; otherwise onDownloadFinished commits
		// the task's tracker.
		if (downloadTask.getTaskSize() > 0) {
			downloadTask.setUserData(adWrapper);
			mDownloadManager.download(downloadTask);
		} else {
			mLogManager.commitEvent(updateTrackEvent);
		}
	}

	/**
	 * Returns a new list of the site names, so callers can't change mSiteMap through it.
	 */
	public ArrayList<String> getAllSites() {
		
		
		return new ArrayList<String>(mSiteMap.keySet());
	}

	/**
	 * @param updateTrackEvent
	 *            the log event
	 * @param site
	 *            site index
	 * @param adWrapper
	 *            wrapper holding the new ad info
	 * @param currAdInfo
	 *            old ad info
	 * @param newAdInfo
	 *            new ad info
	 * 
	 * @return true if newAdInfo can't be found locally; false if newAdInfo
	 *         exists locally.
	 */
	private boolean needToDownload(UpdateTrackEvent updateTrackEvent,
			String site, IAdWrapper adWrapper, IAdInfo currAdInfo,
			IAdInfo newAdInfo) {
		boolean needDownload = false;
		ExternalAdvert externalAdvert = mExternalAdvertMap.get(site);
		// A null item never triggers a download.
		if (newAdInfo == null) {
			return needDownload;
		}

		String adURL = newAdInfo.getResourceURL();
		String adMD5 = newAdInfo.getMd5();
		// The location depends on whether the site has a workspace; see getLocalFileFromUrl.
		File localFile = getLocalFileFromUrl(site, adURL);
		Logger.d(TAG, "site=" + site + " url=" + adURL + " file="
				+ localFile.getAbsolutePath());
		// Items of this kind are checked against the file on disk. If the policy refuses the MD5,
		// that single file is deleted and no download is made. A missing file or an MD5 mismatch
		// forces a download, and a matching MD5 falls through to the end.
		if (!newAdInfo.isFromYouku()) {
			// not from youku
			if (!mResourcePolicy.allowDownload(adMD5)) {
				removeLocalCache(updateTrackEvent, site, adURL);
				Logger.dv(TAG,
						"omit download for policy url="
								+ adURL);
				return needDownload;
			}

			if (!localFile.exists()) {
				Logger.dv(TAG,
						"need to update " + site
								+ " because file not exits: "
								+ localFile.getAbsolutePath());
				return true;
			} else {
				if (FileUtils.checkFileMd5sum(localFile, adMD5)) {
					needDownload = false;
				} else {
					Logger.dv(TAG,
							"need to update " + site
									+ " because check md5 different ");
					return true;
				}
			}
		} else {
			// from youku
			String currAdID = currAdInfo == null ? null : currAdInfo.getResourceID();
			// For the other kind no file is inspected; only the resource ID and then the video
			// quality type are compared, ignoring case. A null new value counts as a match, while
			// a null old item always forces a download. Example: old ID "A1" with quality "hd" and
			// new ID "a1" with null quality give no download.
			String newAdID = newAdInfo == null ? null : newAdInfo.getResourceID();
			
			String currAdVideoQuality = currAdInfo == null ? null : currAdInfo.getVideoQualityType();
			String newAdVideoQuality = newAdInfo == null ? null : newAdInfo.getVideoQualityType();
			
			// same resource id
			if (currAdID != null && (newAdID == null || newAdID.equalsIgnoreCase(currAdID))) {
				// same video quality type
				if (currAdVideoQuality != null && (newAdVideoQuality == null || newAdVideoQuality.equalsIgnoreCase(currAdVideoQuality))) {
					Logger.dv(TAG,
							"no need to update " + site
									+ " because item is same " + "oldResID = "+(currAdID == null ? "null" : currAdID) + " newResID = "+newAdID
									+ " oldQualityType = "+(currAdVideoQuality == null ? "null" : currAdVideoQuality)
									+ " newQualityType = "+newAdVideoQuality);
					needDownload = false;
				} else {
					Logger.dv(TAG,
							"need to update " + site
									+ " because item resource video quality type is different "
									+ "old = "+(currAdVideoQuality == null ? "null" : currAdVideoQuality)
									+ " new = "+newAdVideoQuality);
					return true;
				}
			} else {
				Logger.dv(TAG,
						"need to update " + site
								+ " because item resource id is different "
								+ "old = " +(currAdID == null ? "null" : currAdID)
								+ " new = "+newAdID);
				return true;
			}
		}

		// Reached only when no download is needed; the external advert, if the site has one, is
		// given the new wrapper through onLocalInfoUpdated.
		if (externalAdvert != null) {
			// just tell external advert that site info updated
			externalAdvert.onLocalInfoUpdated(adWrapper);
		}

		return needDownload;
	}

	/**
	 * Dynamic sites are read first but merged after the static ones, so a dynamic entry replaces a
	 * static entry of the same name.
	 */
	private void initSites() {
		// init dynamic sites
		initDynamicSites();

		// try system config , or use builtin config
		if (!initStaticSitesBySystemConfig()) {
			initStaticSitesByBuiltinConfig();
		}

		// merge the map
		for (Entry<String, SiteInfo> e : mStaticSiteMap.entrySet()) {
			mSiteMap.put(e.getKey(), e.getValue());
		}

		for (Entry<String, SiteInfo> e : mDynamicSiteMap.entrySet()) {
			Object value = e.getValue();
			// The file is read through an unchecked cast, so each value's type is tested. On the
			// first bad value the file is deleted and merging stops, but the entries already
			// merged stay in mSiteMap.
			if (!(value instanceof SiteInfo)) {
				Logger.e(TAG, "Dynamic site config invalid");
				FileUtils.deleteFile(getMetaFileForSite());
				break;
			} else {
				mSiteMap.put(e.getKey(), e.getValue());
			}
		}

		// An empty map is only logged; onUpdateReceived then rejects every site until one is added
		// through addDynamicSite.
		if (mSiteMap.size() == 0) {
			Logger.e(TAG, "No valid site config");
		}
		for (Entry<String, SiteInfo> e : mSiteMap.entrySet()) {
			Logger.d(TAG, "site " + e.getKey() + " = " + e.getValue());
		}
	}

	/**
	 * Returns true only if the file exists and yields at least one site. A read failure leaves
	 * config null, which buildStaticSitesByConfig rejects, so the built-in config is used instead.
	 */
	private boolean initStaticSitesBySystemConfig() {
		boolean initsuccess = false;
		String config = null;
		File configFile = new File("/system/media/advert/config.json");
		Logger.d(TAG, "initSitesBySystemConfig");
		if (configFile.exists()) {
			try {
				config = FileUtils.readTextFile(configFile, 0, null);
			} catch (IOException e) {
				Logger.e(TAG, "read " + configFile.getName() + " failed " + e);
			}
			initsuccess = buildStaticSitesByConfig(config);
		}
		return initsuccess;
	}

	private boolean initStaticSitesByBuiltinConfig() {
		Logger.d(TAG, "initSitesByBuiltinConfig");
		return buildStaticSitesByConfig(BUILTIN_SITE_CONFIG);
	}

	/**
	 * Succeeds only for parseable JSON whose "sites" array has at least one element; null elements
	 * are skipped but still count toward success. A missing workspace flag reads as false and a
	 * missing name as an empty string, and a repeated name overwrites the earlier entry.
	 */
	private boolean buildStaticSitesByConfig(String config) {
		boolean buildsuccess = false;
		if (!TextUtils.isEmpty(config)) {
			JSONObject jsonObject = null;
			try {
				jsonObject = new JSONObject(config);
			} catch (JSONException e) {
				Logger.e(TAG, "buildSitebyConfig failed", e);
				return buildsuccess;
			}
			if (jsonObject.has(KEY_SITE)) {
				JSONArray site = jsonObject.optJSONArray(KEY_SITE);
				if (site == null || site.length() < 1) {
				} else {
					for (int i = 0; i < site.length(); i++) {
						JSONObject rr = site.optJSONObject(i);
						if (rr != null) {
							String name = rr.optString(KEY_NAME);
							boolean hasworkspace = rr.optBoolean(KEY_WORKSPACE);
							Logger.d(TAG, "buildSitebyConfig i=" + i + " site "
									+ rr + " hasworkspace=" + hasworkspace);
							SiteInfo siteInfo = new SiteInfo(name, true,
									hasworkspace);
							mStaticSiteMap.put(name, siteInfo);
						}
					}
					buildsuccess = true;
				}
			} else {
				Logger.d(TAG,
						"no config found for " + KEY_SITE);
			}
		}

		return buildsuccess;
	}

	/**
	 * A missing or unreadable file leaves mDynamicSiteMap as the empty map created in init.
	 */
	private boolean initDynamicSites() {
		File siteFile = getMetaFileForSite();
		HashMap<String, SiteInfo> readFileObject = (HashMap<String, SiteInfo>) mWorkspace
				.readObjectFromFile(siteFile);
		if (readFileObject == null) {
			return false;
		} else {
			mDynamicSiteMap = readFileObject;
			return true;
		}
	}

	/**
	 * Replaces mAdvertMap with the saved map when one is read; otherwise the empty map from init
	 * stays.
	 */
	private void initAdverts() {
		File advertFile = getMetaFileForAdvert();
		HashMap<String, IAdWrapper> readFileObject = (HashMap<String, IAdWrapper>) mWorkspace
				.readObjectFromFile(advertFile);
		if (readFileObject != null) {
			mAdvertMap = readFileObject;
			for (Entry<String, IAdWrapper> e : mAdvertMap.entrySet()) {
				Logger.d(TAG, "advertinfo " + e.getKey() + " = "
						+ e.getValue());
				IAdWrapper wrapper = e.getValue();
				if (wrapper != null) {
					ArrayList<IAdInfo> infolist = wrapper.getAllAdInfo();
					for (IAdInfo adinfo : infolist) {
						Logger.d(TAG, "advertinfo detail    "
								+ adinfo);
					}
				}
			}
		}
	}

	

	/**
	 * Each site in mSiteMap gets one advert object, holding its saved wrapper or null. Workspace
	 * sites become ExternalAdvert, with BOOT, matched ignoring case, as BootAdvert; the rest
	 * become InnerAdvert. Sites added later by addDynamicSite get neither, and the inner-path
	 * helpers they use don't look at these maps.
	 */
	private void buildAdvertMaps() {
		for (Entry<String, SiteInfo> e : mSiteMap.entrySet()) {
			String site = e.getKey();
			SiteInfo siteInfo = e.getValue();
			IAdWrapper iAdWrapper = mAdvertMap.get(site);
			if (siteInfo.hasWorkspace()) {
				// add to advert external map
				ExternalAdvert externalAdvert = null;
				if ("BOOT".equalsIgnoreCase(site)) {
					 externalAdvert = new BootAdvert(
							mWorkspace.getContext(), site, iAdWrapper, mResourceManager);
				} else {
					externalAdvert = new ExternalAdvert(
							mWorkspace.getContext(), site, iAdWrapper, mResourceManager);
				}
				mExternalAdvertMap.put(site, externalAdvert);
			} else {
				// add to advert inner map
				InnerAdvert innerAdvert = new InnerAdvert(site, iAdWrapper);
				mInnerAdvertMap.put(site, innerAdvert);
			}
		}
	}

	/**
	 * Inner sites keep their files in data/<site>; the whitelist is handed to
	 * FileUtils.deleteDirectory along with that directory.
	 */
	private boolean removeLocalCacheInner(String site,
			ArrayList<String> whiteList) {
		boolean removeCacheSuccess = false;
		File dataDir = getDataDir(site);

		removeCacheSuccess = FileUtils.deleteDirectory(dataDir, whiteList);
		return removeCacheSuccess;
	}

	// return false if no external
	private boolean removeLocalCacheExternal(String site,
			ArrayList<String> whiteList) {
		boolean removeCacheSuccess = false;
		ExternalAdvert e = mExternalAdvertMap.get(site);
		if (e == null) {
			Logger.e(TAG, "fatal error : no external advert="
					+ site);
			return removeCacheSuccess;
		}
		removeCacheSuccess = e.removeLocalCache(whiteList);
		
		return removeCacheSuccess;
	}

	/**
	 * The entry is removed first, so the site loses its wrapper even when the logging below can't
	 * run. Each item of the removed wrapper is then reported as ended to the LogManager singleton.
	 * Returns false only when that singleton is null.
	 */
	private boolean deleteIAdWrapper(String site) {
		IAdWrapper wrapper = mAdvertMap.get(site);
		mAdvertMap.remove(site);
		boolean deleteSuccess = false;
		if (wrapper == null) {
			deleteSuccess = true;
		} else {
			final LogManager lm = LogManager.getInstance();
			if (lm == null) {
				Logger.e(TAG, "fatal logmanager invalid");
				return deleteSuccess;
			}
			ArrayList<IAdInfo> deleteList = wrapper.getAllAdInfo();
			for (IAdInfo adinfo : deleteList) {
				// log
				lm.onAdvertFileLifeEnd(adinfo.getResourceURL(),adinfo.getMd5());
			}
			deleteSuccess = true;
		}

		return deleteSuccess;
	}

	/**
	 * Always drops the site's stored wrapper first, even for an unknown site. The cleanup is
	 * chosen by the workspace flag, and its outcome is written to the event's delete result; an
	 * unknown site returns false without touching the event.
	 */
	private boolean removeLocalCache(UpdateTrackEvent updateTrackEvent, String site,
			ArrayList<String> whiteList) {
		Logger.dv(TAG, "remove local cache for " + site);
		deleteIAdWrapper(site);
		boolean removeCacheSuccess = false;
		SiteInfo siteInfo = mSiteMap.get(site);
		String realReason = "";
		if (siteInfo == null) {
			Logger.e(TAG, "fatal error : no site="
					+ site);
			return false;
		} else if (siteInfo.hasWorkspace()) {
			removeCacheSuccess = removeLocalCacheExternal(site, whiteList);
			if (removeCacheSuccess) {
				realReason = "";
			} else {
				realReason = "no external " + site;
			}
		} else {
			removeCacheSuccess = removeLocalCacheInner(site, whiteList);
			if (removeCacheSuccess) {
				realReason = "";
			} else {
				realReason = "no inner " + site;
			}
		}

		updateTrackEvent.setDeleteResult(removeCacheSuccess, realReason);
		return removeCacheSuccess;
	}

	// remove the file for this url if exists
	public boolean removeLocalCache(UpdateTrackEvent updateTrackEvent,
			String site, String url) {
		// Deletes only the one file this URL maps to for the site; needToDownload calls it when
		// the policy refuses a download.
		File localFile = getLocalFileFromUrl(site, url);
		return FileUtils.deleteFile(localFile);
	}

	/**
	 * The file name comes from the URL through FileUtils and is placed in data/<site>; a null
	 * directory is only logged.
	 */
	private File getLocalFileFromUrlInner(String site, String url) {
		File datadir = getDataDir(site);
		if (datadir == null) {
			Logger.e(TAG, "fatal error when get data directory for "
					+ site);
		}
		String name = FileUtils.getFileNameFromUrl(url);
		return new File(datadir, name);
	}

	private File getLocalFileFromUrlExternal(String site, String url) {
		File localFile = null;
		ExternalAdvert e = mExternalAdvertMap.get(site);
		if (e == null) {
			Logger.e(TAG, "fatal error : no external advert="
					+ site);
			return localFile;
		}
		localFile = e.getLocalFileFromUrl(url);
		return localFile;
	}

	// return null if the site is unknown
	private File getLocalFileFromUrl(String site, String url) {
		// Workspace sites use the external advert's own mapping, and the others use the shared
		// data directory. Null is returned when the site is missing from mSiteMap, or, for a
		// workspace site, from the external map.
		File localFile = null;
		SiteInfo siteInfo = mSiteMap.get(site);
		if (siteInfo == null) {
			Logger.e(TAG, "fatal error : no site="
					+ site);
			return localFile;
		}
		if (siteInfo.hasWorkspace()) {
			localFile = getLocalFileFromUrlExternal(site, url);
		} else {
			localFile = getLocalFileFromUrlInner(site, url);
		}
		return localFile;
	}

	private File getDataDirExternal(String site) {
		File datadir = null;
		ExternalAdvert e = mExternalAdvertMap.get(site);
		if (e == null) {
			Logger.e(TAG, "fatal error : no external advert="
					+ site);
			return datadir;
		}
		datadir = e.getDatadir();
		return datadir;
	}

	/**
	 * Creates data/<site> on first use without checking the mkdir result. Returns null only when a
	 * plain file already occupies that path.
	 */
	private File getDataDirInner(String site) {
		File rootDir = getDataDir();
		File sitedir = new File(rootDir, site);
		if (sitedir.exists() && !sitedir.isDirectory()) {
			return null;
		}
		if (!sitedir.exists()) {
			sitedir.mkdir();
		}
		return sitedir;
	}

	// dir is used for saving file set
	private File getDataDir(String site) {
		SiteInfo siteInfo = mSiteMap.get(site);
		if (siteInfo == null) {
			Logger.e(TAG, "fatal error : no site="
					+ site);
			return null;
		}
		File dir = null;

		if (siteInfo.hasWorkspace()) {
			dir = getDataDirExternal(site);
		} else {
			dir = getDataDirInner(site);
		}

		return dir;
	}

	// simpler interface : no workspace, just get inner data dir
	private File getDataDir() {
		// Shared root under which each inner site gets its own subdirectory.
		return mWorkspace.getCachedDir(LOCAL_DATA_DIR);
	}
	// meta path
	private File getMetaDir() {
		return mWorkspace.getCachedDir(LOCAL_META_DIR);
	}

	private File getMetaFileForAdvert() {
		return new File(getMetaDir(), LOCAL_META_ADVERT_FILE);
	}

	private File getMetaFileForSite() {
		return new File(getMetaDir(), LOCAL_META_SITE_FILE);
	}

	/**
	 * Moves each downloaded file from the download cache to the site's data directory, skipping
	 * entries whose cached file is null or gone. The result is that of the last rename attempted,
	 * and true when nothing was moved.
	 */
	public boolean onDownloadFinishedInner(DownloadTask downloadTask) {
		String siteid = downloadTask.getTaskId();
		HashMap<String, File> fileMap = downloadTask.getCachedFiles();
		IAdWrapper wrapper = mAdvertMap.get(siteid);
		boolean success = true;

		for (Entry<String, File> e : fileMap.entrySet()) {
			String url = e.getKey();
			File cachedfile = e.getValue();
			if (cachedfile == null || !cachedfile.exists()) {
				// try next
				continue;
			}
			// move file
			File newlocal = getLocalFileFromUrl(siteid, url);
			success = cachedfile.renameTo(newlocal);
			Logger.d(TAG,
					"rename " + cachedfile.getAbsolutePath() + " to "
							+ newlocal.getAbsolutePath());			
		}

		return success;
	}

	/**
	 * Hands the cached files, and the wrapper that onDownloadFinished has just stored, to the
	 * external advert, which places the files itself.
	 */
	public boolean onDownloadFinishedExternal(DownloadTask downloadTask) {
		String siteid = downloadTask.getTaskId();
		ExternalAdvert e = mExternalAdvertMap.get(siteid);
		if (e == null) {
			Logger.e(TAG, "fatal error : no external advert="
					+ siteid);
			return false;
		}
		return e.onLocalCacheDownloaded(
				downloadTask.getCachedFiles(), mAdvertMap.get(siteid));
	}

	private void prePropcess(IAdInfo adInfo, File file) {
		if (adInfo == null || file == null || !file.exists()) {
			return;
		}
		if (MIMEType.TYPE_IMAGE != FileUtils.getMIMEType(adInfo
					.getResourceType())) {
			return;
		}
		int w = Platform.getSystemWidth();
		int h = Platform.getSystemHeight();
		if (w <= 0 || h <= 0) {
			return;
		}
		// The target becomes two thirds of the screen, rounded down after adding 2: 1920x1080
		// gives 3842/3 by 2162/3, that is 1280x720.
		if (Platform.checkSystemMemory() == 1) {// 512M
			w = (w * 2 + 2) / 3;
			h = (h * 2 + 2) / 3;
			Logger.d(TAG, "using smaller size(" + w + "," + h
					+ ") due to 512M");
		}

		final File dst = new File(file.getAbsolutePath() + ".small.png");
		if (dst.exists()) {
			Logger.d(TAG,
					"item has been pre-processed:" + adInfo);
			return;
		}

		File tmp = new File(file.getAbsolutePath() + ".small.png.bak");
		if (tmp.exists()) {
			Logger.d(TAG,
					"fail to pre-process, try again:" + adInfo);
			tmp.delete();
		}

		// Only the bounds are decoded first, so an image that already fits the screen is left
		// alone without loading its pixels.
		Options options = new Options();
		options.inJustDecodeBounds = true; // 只读取尺寸
		BitmapFactory.decodeFile(file.getAbsolutePath(), options);
		if (options.outWidth <= w && options.outHeight <= h) {
			Logger.d(TAG,
					"item won't be compressed, ori=(" + options.outWidth + ","
							+ options.outHeight + "):" + adInfo);
			return;
		}
		Bitmap originalBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
		if (originalBitmap == null) {
			Logger.d(TAG,
					"item maybe invalid222:" + adInfo);
			return;
		}
		// Scales to exactly w by h, without keeping the aspect ratio.
		Bitmap bitmap = Bitmap.createScaledBitmap(originalBitmap, w, h, false);
		if (bitmap != null) {
			Logger.d(TAG,
					"compress item successfully, new=(" + bitmap.getWidth()
							+ "," + bitmap.getHeight() + "), ori=("
							+ originalBitmap.getWidth() + ","
							+ originalBitmap.getHeight() + "):" + adInfo);
			try {
				FileOutputStream fos = new FileOutputStream(tmp);
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.flush();
				fos.close();
				Logger.d(TAG,
						"save processed item to backup successfully:" + adInfo);
				tmp.renameTo(dst);
				Logger.d(TAG,
						"save processed item successfully:" + adInfo);
			} catch (Throwable t) {
				Logger.w(TAG,
						"fail to save processed item:" + adInfo, t);
				try {
					dst.delete();
				} catch (Throwable ttt) {
				}
				try {
					tmp.delete();
				} catch (Throwable ttt) {
				}
			}
			// Once the decode succeeds, both bitmaps are recycled whether or not the save worked,
			// since any failure inside is caught.
			bitmap.recycle();
		}
		originalBitmap.recycle();
	}

	// download callback
	@Override
	public void onDownloadFinished(DownloadTask downloadTask) {
		// Called back by DownloadManager with a task made in downloadSiteIfNeeded; the task id is
		// used as the site name. Each exit path commits the task's tracker exactly once.
		String siteid = downloadTask.getTaskId();

		Logger.dv(TAG,
				"onDownloadFinish " + downloadTask.getTaskId());
		// check data
		SiteInfo siteInfo = mSiteMap.get(siteid);
		if (siteInfo == null) {
			Logger.e(TAG, "fatal error : no site="
					+ siteid);
			// commit log event
			mLogManager.commitEvent(downloadTask.mTracker);
			return;
		}
		int size = downloadTask.getCachedSize();
		boolean enableResult = false;
		// A task with no cached files leaves mAdvertMap and the site's files untouched.
		if (size == 0
				) {
			Logger.e(TAG, "download got nothing for "
					+ siteid);
			// commit log event
			mLogManager.commitEvent(downloadTask.mTracker);

			return;
		}
		// update master data
		Object ud = downloadTask.getUserData();
		if (ud instanceof IAdWrapper) {
			IAdWrapper master = (IAdWrapper) ud;
			// Stored before the finishing step, because onDownloadFinishedExternal reads this
			// wrapper back from mAdvertMap.
			mAdvertMap.put(siteid, master);

			if (siteInfo.hasWorkspace()) {
				enableResult = onDownloadFinishedExternal(downloadTask);
			} else {
				enableResult = onDownloadFinishedInner(downloadTask);
			}
			// The broadcast is sent only when the LAUNCHER_META files were placed successfully.
			if (enableResult
					&& SITE_LAUNCHER_META
							.equals(siteid) && mWorkspace != null && mWorkspace.getContext() != null) {
				mWorkspace.getContext().sendBroadcast(
						new Intent("COMPONENT.ENABLED.STATE.DISABLED"));
			}

			downloadTask.mTracker.setEnableResult(enableResult);
			// commit log event
			mLogManager.commitEvent(downloadTask.mTracker);
		} else {
			Logger.e(TAG,
					"fatal error : user data invalid " + ud);
			// commit log event
			mLogManager.commitEvent(downloadTask.mTracker);
			return;
		}

	}

	/**
	 * Returns the stored wrapper itself, or null when the site has none.
	 */
	public IAdWrapper getIAdWrapper(String site) {
		return mAdvertMap.get(site);
	}

	/**
	 * Reports the new site to the LogManager singleton rather than to mLogManager; if the
	 * singleton is null this is only logged.
	 */
	private void onDynamicSiteAdded(String site) {
		// commit to log center , send event
		final LogManager lm = LogManager.getInstance();
		if (lm == null) {
			Logger.e(TAG, "fatal logmanager invalid");
			return;
		}
		lm.commitEvent(lm.getSiteAddedEvent(site));

	}

	/**
	 * Registers a site as dynamic, without a workspace, so that later updates for it are accepted;
	 * empty names and names already in both maps are ignored. The whole merged mSiteMap, static
	 * entries included, is written to meta/site, so after a restart initDynamicSites reads those
	 * entries back as dynamic ones.
	 */
	public void addDynamicSite(String site) {
		if (!TextUtils.isEmpty(site)) {
			if (!mDynamicSiteMap.containsKey(site)
					|| !mSiteMap.containsKey(site)) {
				SiteInfo siteInfo = new SiteInfo(site, false, false);
				mDynamicSiteMap.put(site, siteInfo);
				mSiteMap.put(site, siteInfo);
				// update file
				File siteFile = getMetaFileForSite();
				mWorkspace.writeObjectToFile(mSiteMap, siteFile);
				// call dynamic sites update flow
				onDynamicSiteAdded(site);
			}
		}
	}

	/**
	 * An unknown site is registered through addDynamicSite and reported as ADVERT_SITE_NOT_EXIT,
	 * so the first request for a new site always returns null.
	 */
	public ResourceInfo getResource(String site, TriggerEvent triggerEvent) {
		ResourceInfo info = null;
		if (mSiteMap.get(site) == null) {
			Logger.e(TAG, "fatal error : get Resource : no site " + site);
			if (triggerEvent != null) {
				triggerEvent.setError("ADVERT_SITE_NOT_EXIT");
			}
			addDynamicSite(site);
			return info;
		}
		IAdWrapper wrapper = mAdvertMap.get(site);

		if (wrapper == null) {
			Logger.e(TAG,
					"fatal error : get Resource : no resource for site " + site + " mapSize = "+ mAdvertMap.size());
			if (triggerEvent != null) {
				triggerEvent
						.setError("ADVERT_NOT_EXIT");
			}
			return info;
		}
		info = translateIAdWrapper2ResourceInfo(site, wrapper, triggerEvent);
		return info;

	}

	/**
	 * Walks every item of the wrapper. realDuration is the running sum of item durations,
	 * cachedFileMap maps each URL to its local file, and existsGoodIndex is the first item whose
	 * file exists once the running sum is above zero. Example: durations 0, 5 and 5 with all files
	 * present give index 1 and a total of 10.
	 */
	private ResourceInfo translateIAdWrapper2ResourceInfo(String site,
			IAdWrapper wrapper, TriggerEvent triggerEvent) {
		ResourceInfo info = null;
		String realUrl = null;
		String realType = null;
		int wrapperDuration = wrapper.getDuration();
		wrapper.getSkipTime();
		int realDuration = 0;

		boolean existsGood = false;
		int existsGoodIndex = -1;

		if (triggerEvent != null) {
			triggerEvent.setFrom(wrapper.getFrom());
		}
		// update cached file position
		StringBuilder notPresent = new StringBuilder();
		HashMap<String, File> cachedFileMap = new HashMap<String, File>();

		// get all urls
		ArrayList<IAdInfo> adInfoList = wrapper.getAllAdInfo();
		int currentIndex = 0;
		for (IAdInfo adInfo : adInfoList) {
			realUrl = adInfo.getResourceURL();
			realType = adInfo.getResourceType();
			// duration for ads
			realDuration = realDuration + adInfo.getAdDuration();

			File localFile = getLocalFileFromUrl(site, realUrl);
			boolean thisFileGood = false;
			if (localFile != null) {
				thisFileGood = localFile.exists();
			}
			cachedFileMap.put(realUrl, localFile);
			existsGood = existsGood || thisFileGood;
			if (!thisFileGood && localFile != null) {
				notPresent.append(localFile.getName());
				notPresent.append("|");
			} else if (thisFileGood && localFile != null && realDuration > 0
					&& existsGoodIndex == -1) {
				existsGoodIndex = currentIndex;
			}
			currentIndex++;
		}
		// With this cap, the duration check below fails exactly when the summed item duration is
		// zero or less.
		if (wrapperDuration > realDuration) {
			wrapperDuration = realDuration;
		}
		// realUrl and realType hold the last item's values, so this catches an empty item list or
		// a last item missing either value.
		if (realUrl == null || realType == null) {
			Logger.e(TAG,
					"fatal error : get Resource : no valid resource for site "
							+ site + " url=" + realUrl
							+ " mime=" + realType);
			if (triggerEvent != null) {
				triggerEvent.setError("ADVERT_URL_MIME_ERROR|"
						+ realUrl + "|" + realType);
			}
			return info;
		} else {
			if (wrapperDuration <= 0 && realDuration <= 0) {
				Logger.e(TAG,
						"fatal error : get Resource : invalid resource duration "
								+ wrapperDuration);
				if (triggerEvent != null) {
					triggerEvent
							.setError("ADVERT_DURATION_ERROR|"
									+ wrapperDuration);
				}
				return info;
			}

		
			if ("SHUT_DOWN".equalsIgnoreCase(site)
					) {
			}
			

			// Succeeds when at least one item's file exists. The index passed on is still -1 when
			// only items reached before the running duration turned positive have files, and the
			// ResourceInfo gets the summed duration rather than the wrapper's.
			if (existsGood) {
				info = new ResourceInfo(wrapper, site, existsGoodIndex, cachedFileMap, realDuration);
			} else {
				if (triggerEvent != null) {
					triggerEvent.setError("ADVERT_FILE_NOT_EXIST|"
							+ notPresent.toString());
				}
				Logger.e(TAG,
						"error : get Resource : no valid resource for site "
								+ notPresent.toString()
								+ " doesn't exist");
				return info;
			}
		}
		return info;
	}
}
