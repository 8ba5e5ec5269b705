/*
 * Manages one site's working directory for an external player: a play list, a play log the player
 * writes results into, a player error log and a single advert file. The constructor builds the
 * workspace from the site name, gets the three convention files and picks the advert file already
 * on disk. doSanityCheck creates any missing convention file and sets its permissions. doCheckLog
 * counts lines in the error log, reports the count with the advert's md5 to the resource manager
 * and then empties the log. Downloads are renamed to URL-derived names in the workspace, and
 * removeLocalCache deletes the play list and advert file.
 */
package com.yunos.advert.sdk.model;

import android.content.Context;
import android.text.TextUtils;

import com.yunos.advert.sdk.IAdWrapper;
import com.yunos.advert.sdk.log.Logger;
import com.yunos.advert.sdk.util.FileUtils;
import com.yunos.advert.sdk.util.Platform;
import com.yunos.advert.sdk.util.Workspace;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ExternalAdvert extends Advert {

    private static final String TAG = "ExternalAdvert:";
    private static final String PLAYLIST = "play.list";
    private static final String PLAYLOG = "play.log";
    private static final String PLAYERLOG = "player.log";

    // 播放列表文件
    protected File mPlayListFile = null;
    // player会将广告投放结果写入此文件
    protected File mPlayLogFile = null;
    // player错误日志文件
    protected File mPlayerLogFile = null;
    // 广告文件
    protected File mAdvertFile = null;

    protected Workspace mWorkspace = null;

    protected ResourceManagerInterface mResourceManager = null;

    /**
     * The workspace must be set before the two init calls, because both read mWorkspace.
     */
    public ExternalAdvert(Context context, String site, IAdWrapper adInfo, ResourceManagerInterface resMgr) {
        super(site, adInfo);
        mWorkspace = new Workspace(context, getRootdirFromSite(site));
        mResourceManager = resMgr;
        initPlayConventionFiles();
        initAdvertFile();
    }

    /**
     * Takes the first regular file whose name does not start with "play.", so play.list and
     * play.log are skipped. listFiles order is not specified, so if there are several candidates
     * the pick is arbitrary. A null listing, for example when the directory is missing, leaves
     * mAdvertFile null.
     */
    protected void initAdvertFile() {
        File rootdir = mWorkspace.getRootDir();
        File[] files = rootdir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isFile() && !f.getName().startsWith("play.")) {
                    mAdvertFile = f;
                    Logger.d(TAG, "found advert file " + f.getName());
                    // break the for loop
                    break;
                }
            }
        }
    }

    /**
     * The directory name is the site in lower case, for example "Home" gives "home".
     */
    protected String getRootdirFromSite(String site) {
        return site.toLowerCase();
    }

    private void initPlayConventionFiles() {
        mPlayListFile = mWorkspace.getCachedFile(PLAYLIST);
        mPlayLogFile = mWorkspace.getCachedFile(PLAYLOG);
        mPlayerLogFile = mWorkspace.getCachedFile(PLAYERLOG);
    }

    /**
     * Always returns true and ignores the result of checkConfiguration.
     */
    protected boolean checkWorkspace() {
        checkConfiguration();
        return true;
    }

    /**
     * files, readable and writeOwnerOnly are parallel arrays indexed together, so a new file needs
     * an entry in all three. Each file is readable by everyone, and setWritable(true, ownerOnly)
     * gives play.list owner-only write while the two logs are writable by all.
     */
    private boolean checkConfiguration() {
        File[] files = new File[] {
            mPlayListFile, mPlayLogFile, mPlayerLogFile
        };

        // 所有文件对所有用户可读
        // play.list仅本用户可写，其余文件所有用户可写
        boolean[] readable = new boolean[] {
            true, true, true
        };
        boolean[] writeOwnerOnly = new boolean[] {
            true, false, false
        };

        for (int index = 0; index < files.length; index++) {

            File file = files[index];
            try {
                if (!file.exists()) {
                    // createNewFile returns false if the file appeared in the meantime. A failure
                    // is only logged, and the permission calls below still run.
                    String result = file.createNewFile() ? "succeeded":"failed";
                    Logger.d(TAG, "create " + file.getName() + " " + result);
                } else {
                    // A directory in place of the file is logged, but permissions are still
                    // applied to it.
                    if(!file.isFile()) {
                        Logger.e(TAG, "Fatal:" + file.getName() + " is not a file, maybe a dir");
                    }
                }
                file.setReadable(readable[index], false);
                file.setWritable(true, writeOwnerOnly[index]);
            } catch (IOException e) {
                Logger.e(TAG, "checkConfiguration " + e);
            }
        }

        return true;
    }

    /**
     * 参数校验
     */
    public void doCompatibleCheck() {
        // no implements
    }

    /**
     * 健全性校验
     */
    public void doSanityCheck() {
        checkWorkspace();
    }

    /**
     * 日志检查
     */
    public void doCheckLog() {
        processPlayerLogs();
    }

    /**
     * The same URL always maps to the same workspace path, so the player can find a resource from
     * its URL.
     */
    public File getLocalFileFromUrl(String url) {
        String name = FileUtils.getFileNameFromUrl(url);
        return mWorkspace.getCachedFile(name);
    }

    /**
     * 删除缓存。
     * 只删除play.list file和advert file
     */
    public boolean removeLocalCache(ArrayList unuseFiles) {
        FileUtils.deleteFile(mPlayListFile);
        FileUtils.deleteFile(mAdvertFile);
        return true;
    }

    public File getDatadir() {
        return mWorkspace.getRootDir();
    }

    @Override
    public void onLocalInfoUpdated(IAdWrapper targetAdInfo) {
        super.onLocalInfoUpdated(targetAdInfo);
    }

    /*
     * 将file重命名为url对应的本地文件,这样保证播放器播放资源指向
     */
    public boolean onLocalCacheDownloaded(HashMap<String, File> files, IAdWrapper newAdInfo) {
        Iterator<Map.Entry<String, File>> it = files.entrySet().iterator();
        // 只处理第一个广告文件
        if (it.hasNext()) {
            Map.Entry<String, File> e = it.next();
            String url = e.getKey();
            File file = e.getValue();
            if(file != null && file.exists()) {
                File target = getLocalFileFromUrl(url);
                boolean result = file.renameTo(target);
                // mAdvertFile moves to the new path only when the rename succeeds. Read permission
                // for everyone is set on the target either way.
                if (result) {
                    mAdvertFile = target;
                }
                target.setReadable(true, false);
                Logger.d(TAG, "rename " + file.getAbsolutePath() + " to " + target.getAbsolutePath());
                return result;
            }else{
                return true;
            }
        } else {
            // 没有广告文件
            return true;
        }
    }

    /**
     * Turns one JSON object into a PlayLog, or returns null on a parse error or a missing field.
     * pid is taken as it is, while type, source, time and result must each be non-empty. For
     * example {"pid":"1","type":"video","source":"online","time":"t","result":"ok"} yields a full
     * PlayLog.
     */
    private PlayLog parsePlayLog(String line) {
        PlayLog playLog = new PlayLog();

        Logger.d(TAG, "parsePlayLog:" + line);
        try {
            JSONObject json = new JSONObject(line);
            String pid = json.optString("pid");
            if (pid != null) {
                playLog.pid = pid;
            } else {
                Logger.e(TAG, "PlayLog no pid");
                return null;
            }
            String type = json.optString("type");
            if (type != null && !"".equals(type)) {
                playLog.type = type;
            } else {
                Logger.e(TAG, "PlayLog no type");
                return null;
            }

            String source = json.optString("source");
            if (source != null && !"".equals(source)) {
                playLog.source = source;
            } else {
                Logger.e(TAG, "PlayLog no source");
                return null;
            }

            String time = json.optString("time");
            if (time != null && !"".equals(time)) {
                playLog.time = time;
            } else {
                Logger.e(TAG, "PlayLog no time");
                return null;
            }

            String result = json.optString("result");
            if (result != null && !"".equals(result)) {
                playLog.result = result;
            } else {
                Logger.e(TAG, "PlayLog no result");
                return null;
            }

            return playLog;
        } catch (JSONException e) {
            Logger.e(TAG, "PlayLog parse failed " + e);
            return null;
        }
    }

    /**
     * An entry starts on a line that is exactly "{" and ends on a line that is exactly "},". Lines
     * outside entries are skipped. Body lines are joined with no separator, and the closing line
     * is replaced by "}" so that the joined text is a JSON object. For example "{",
     * "\"pid\":\"1\",", … , "}," becomes "{\"pid\":\"1\",…}". Entries that fail to parse are
     * dropped.
     */
    protected final ArrayList<PlayLog> readPlayLog() {
        ArrayList<PlayLog> playLogs = new ArrayList<PlayLog>();
        BufferedReader br = null;
        try{
            FileReader fileReader = new FileReader(mPlayLogFile);
            br = new BufferedReader(fileReader);

            String line = null;
            while (true) {
                StringBuilder sb = new StringBuilder();
                line = br.readLine();
                if (line == null) {
                    break;
                }
                if ("{".equals(line)) {
                    sb.append(line);
                    line = br.readLine();
                    while (line != null && !"},".equals(line)) {
                        sb.append(line);
                        line = br.readLine();
                    }
                    // The file ended inside an entry, so the unfinished entry is dropped and the
                    // entries read so far are returned. The finally block still closes the reader.
                    if (line == null) {
                        return playLogs;
                    }

                    if ("},".equals(line)) {
                        sb.append("}");
                        PlayLog playLog = parsePlayLog(sb.toString());
                        if (playLog != null) {
                            playLogs.add(playLog);
                        }
                    }
                }
            }
        } catch (IOException e) {
            Logger.e(TAG, "readPlayLog failed " + e);
        } finally{
        	if(br != null){
        		try {
					br.close();
				} catch (IOException e) {
					Logger.e(TAG, "readPlayLog failed " + e);
				}
        	}
        }
        return playLogs;
    }

    /**
     * Returns early for a null entry, or for one whose type, source and result are not "video",
     * "online" and "ok".
     */
    private void processPlayLog(PlayLog playLog){
        Logger.d(TAG, "processPlayLog " + playLog);
        if (playLog == null) {
            return;
        }
        if(!"video".equals(playLog.type)){
            return;
        }
        if(!"online".equals(playLog.source)){
            return;
        }
        if(!"ok".equals(playLog.result)){
            return;
        }
    }

    /**
     * Each non-empty line counts as one error, for example three text lines and one blank line
     * give 3. If reading fails, the count so far is used. Returns true only when a count above
     * zero was reported.
     */
    private boolean processPlayerLogs() {
        int errorLogNum = 0;
        BufferedReader br = null;
        try{
            FileReader reader = new FileReader(mPlayerLogFile);
            br = new BufferedReader(reader);

            String line = null;
			while(true){
				line = br.readLine();
				if(line == null)
					break;
				
				if(!TextUtils.isEmpty(line)){
                	errorLogNum++;
                }
			}

        } catch (IOException e) {
            Logger.e(TAG, "processPlayerLog failed " + e);
        } finally{
        	if(br != null){
        		
        		try {
					br.close();
				} catch (IOException e) {
					Logger.e(TAG, "processPlayerLogs failed " + e);
				}
        	}
        }

        if (errorLogNum > 0) {
            Logger.e(TAG, "player error add " + errorLogNum + " times");
            // The md5 identifies which advert file the errors belong to. The report goes out under
            // this advert's site name.
            String advertMd5 = Platform.md5(mAdvertFile);
            mResourceManager.onExternalPlayerError(mSiteName, new PlayerLog(advertMd5, errorLogNum));

            // 清空错误日志文件
            FileUtils.truncateFile(mPlayerLogFile);
            return true;
        }
        return false;
    }

    /**
     * An inner class, so each PlayerLog holds the advert that created it, which lets the receiver
     * reach that advert.
     */
    public class PlayerLog {
        public ExternalAdvert advert = null;
        public String md5 = "";
        public int times = 0;

        public PlayerLog(String md5, int times) {
            this.md5 = md5;
            this.times = times;
            this.advert = ExternalAdvert.this;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("md5=");
            sb.append(this.md5);
            sb.append(" times=");
            sb.append(this.times);
            return sb.toString();
        }
    }
}
