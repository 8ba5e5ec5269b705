/*
 * Stores one offline ad for each of three ad types as a JSON file under a base directory the
 * caller sets, and reads it back. A single lazily created instance holds that directory in
 * mBaseDirPath, its only instance state. setBaseDirPath or setDir must run before updateAdInfo,
 * which throws IOException while the path is empty. updateAdInfo turns the ad type into a file
 * path through getPath, builds a JSON object of ad data, selected request params and exposure
 * data, and overwrites the file through writeString2File. getofflineAdsInfo finds the same path
 * and returns the file text through readFile2String.
 */
package com.zalmefen.ad.offline;

import android.text.TextUtils;

import com.zalmefen.ad.constant.AdType;
import com.zalmefen.ad.model.AdWrapper;
import com.zalmefen.ad.model.AdWrapperProxy;
import com.zalmefen.ad.net.request.universal.parameter.ShuyuRequestParams;
import com.zalmefen.ad.util.LogUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.security.InvalidParameterException;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 离线产品类，外部设置离线存储的文件夹路径，以及持久化存储广告信息
 */

public class OfflineAdUtil {

    private static final String TAG = "OfflineAdUtil";

    /**
     * Created by the first getInstance call and cleared by release.
     */
    private static OfflineAdUtil mInstance;
    /**
     * Holds the base directory with no trailing separator; an empty value means it is unset.
     */
    private String mBaseDirPath = "";

    /**
     * =================
     * 离线文件对应路径：dir/device_start.json 等
     * =================
     */
    public static final String DEVICE_START = "/device_start";
    public static final String DEVICE_CLOSE = "/device_close";
    public static final String RECOMMEND = "/recommend";
    /**
     * Appended after one of the three name constants, e.g. base "/sdcard/ad" gives
     * "/sdcard/ad/device_start.json".
     */
    public static final String postfix = ".json";

    /**
     * Keys of the JSON object that updateAdInfo writes into each ad file.
     */
    public static final String JSON_ADINFO = "adinfo";
    public static final String JSON_EXPOSED = "exposed";
    public static final String JSON_PARAMS = "params";

    private OfflineAdUtil() {

    }

    /**
     * Synchronized so that concurrent first calls still share one instance.
     */
    public static synchronized OfflineAdUtil getInstance() {
        if (mInstance == null) {
            mInstance = new OfflineAdUtil();
        }
        return mInstance;
    }

    /**
     * 入参须为可写入的非空路径，由外部传入，由SDK内部进行使用判断，
     * 目标目录不存在时会尝试创建
     * @param dirAbsolutePath 入参绝对路径
     */
    public void setBaseDirPath(String dirAbsolutePath) {
        // A null or empty path only logs, and any base path set earlier stays in use.
        if (TextUtils.isEmpty(dirAbsolutePath)) {
            LogUtils.e(TAG,"The input path is null");
            return;
        }
        File targetDir = new File(dirAbsolutePath);
        if (!targetDir.exists()) {
            // mkdir creates only the last path segment, so a missing parent makes it fail and the
            // base path is left unchanged.
            boolean isMkDirSucess = targetDir.mkdir();
            if (!isMkDirSucess) {
                LogUtils.e(TAG,"Permission denied for writing on disk");
                return;
            }
        }
        // Drops one trailing separator because the file-name constants begin with "/", e.g.
        // "/sdcard/ad/" becomes "/sdcard/ad".
        if(dirAbsolutePath.charAt(dirAbsolutePath.length() - 1) == File.separatorChar){
            dirAbsolutePath = dirAbsolutePath.substring(0,dirAbsolutePath.length() - 1);
        }
        LogUtils.e(TAG, "offline utils path == " + dirAbsolutePath );
        this.mBaseDirPath = dirAbsolutePath ;

    }

    /**
     * 入参须为已存在的文件夹，否则抛出 InvalidParameterException
     * @param dir 入参目标路径
     */
    public void setDir(File dir) {
        // Unlike setBaseDirPath, nothing is created here; a null, missing or non-directory
        // argument throws.
        if (dir == null || !dir.exists() || !dir.isDirectory()) {
            throw new InvalidParameterException("The input directory is invalidate");
        }
        this.mBaseDirPath = dir.getAbsolutePath();
    }

    /**
     * 离线广告信息更新接口，
     * 用最新的返回结果存储到目标磁盘，覆盖其原有的广告信息
     * 线程安全，可以多个线程同时进行调用
     * @param currentAD
     */
    public synchronized void updateAdInfo(AdWrapper currentAD, ShuyuRequestParams params) throws IOException {
        // Precondition: a base directory must have been set first.
        if (TextUtils.isEmpty(mBaseDirPath)) {
            throw new IOException("Did not input the base dir path for SDK");
        }
        AdWrapperProxy wrapperProxy = new AdWrapperProxy(currentAD);

        int currentAdType = currentAD.getAdType();

        // An ad type of -1 is rejected, and its data JSON is logged first.
        if (currentAdType == -1) {
            LogUtils.d(TAG, wrapperProxy.getDataJson());
            throw new IOException("Json parsing error");
        } else {
            // getPath throws IOException for unsupported types, so the call stops here for them.
            String fileName = getPath(currentAdType);
            File targetFile = new File(fileName);
            if (!targetFile.exists()) {
                boolean createFileSucc = targetFile.createNewFile();
                if (!createFileSucc) {
                    throw new IOException("Cannot create files on disk");
                }
            }

            // Only the os, avs, sid and site params are kept.
            String adParams = getAdParamsWithRequest(params);

            JSONObject content = new JSONObject();
            try {
                content.put(JSON_ADINFO,wrapperProxy.getDataJson());
                // This overload always stores an empty string under exposed.
                content.put(JSON_PARAMS, TextUtils.isEmpty(adParams)? "": adParams);
                content.put(JSON_EXPOSED, "");
            } catch (JSONException e) {
                throw new IOException("json operation error");
            }

            //方法第二参数为是否在文本最后追加，默认为false
            if (!writeString2File(targetFile,content.toString(), false)) {
                // The write runs with append set to false, which truncates the file, so each ad
                // type keeps only the latest ad.
                throw new IOException("error occurs while writing Offline AD to file");
            }
            LogUtils.d(TAG, "AdWrapper update succ");
        }

    }

    /**
     * 离线广告信息更新接口，
     * 用最新的返回结果存储到目标磁盘，覆盖其原有的广告信息
     * 线程安全，可以多个线程同时进行调用
     * @param currentAD
     */
    @Deprecated
    public synchronized void updateAdInfo(AdWrapper currentAD, Map<String, String> params, List<String> impressions) throws IOException {
        // Follows the same flow as the other overload, but reads params from a plain map and also
        // stores the impression list.
        if (TextUtils.isEmpty(mBaseDirPath)) {
            throw new IOException("Did not input the base dir path for SDK");
        }
        AdWrapperProxy wrapperProxy = new AdWrapperProxy(currentAD);

        int currentAdType = currentAD.getAdType();

        if (currentAdType == -1) {
            LogUtils.d(TAG, wrapperProxy.getDataJson());
            throw new IOException("Json parsing error");
        } else {
            String fileName = getPath(currentAdType);
            File targetFile = new File(fileName);
            if (!targetFile.exists()) {
                boolean createFileSucc = targetFile.createNewFile();
                if (!createFileSucc) {
                    throw new IOException("Cannot create files on disk");
                }
            }

            // 存储当前广告数据的曝光数据，后续持久化转化
            JSONArray exposedArray = null;
            // A null or empty list is stored as an empty string rather than an empty array, so
            // readers of exposed must accept both forms.
            if (impressions != null && impressions.size() > 0) {
                exposedArray = new JSONArray();
                for (String impression : impressions) {
                    exposedArray.put(impression);
                }
            }

            String adParams = getAdParamsWithMap(params);

            JSONObject content = new JSONObject();
            try {
                content.put(JSON_ADINFO,wrapperProxy.getDataJson());
                content.put(JSON_PARAMS, TextUtils.isEmpty(adParams)? "": adParams);
                content.put(JSON_EXPOSED, exposedArray == null? "": exposedArray);
            } catch (JSONException e) {
                throw new IOException("json operation error");
            }

            //方法第二参数为是否在文本最后追加，默认为false
            if (!writeString2File(targetFile,content.toString(), false)) {
                throw new IOException("error occurs while writing Offline AD to file");
            }
            LogUtils.d(TAG, "AdWrapper update succ");
        }

    }

    /**
     * Copies four keys from the params map into a JSON string; org.json drops a key whose value is
     * null, so a map with only os "android" gives {"os":"android"}.
     */
    private String getAdParamsWithRequest(ShuyuRequestParams param) {
        try {
            JSONObject jsonArray = new JSONObject();
            jsonArray.put("os",param.getParamsMap().get("os"));
            jsonArray.put("avs",param.getParamsMap().get("avs"));
            jsonArray.put("sid",param.getParamsMap().get("sid"));
            jsonArray.put("site",param.getParamsMap().get("site"));
            return jsonArray.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Same as getAdParamsWithRequest, but any exception, such as from a null map, gives an empty
     * string.
     */
    private String getAdParamsWithMap(Map<String, String> param) {
        try {
            JSONObject jsonArray = new JSONObject();
            jsonArray.put("os",param.get("os"));
            jsonArray.put("avs",param.get("avs"));
            jsonArray.put("sid",param.get("sid"));
            jsonArray.put("site",param.get("site"));
            return jsonArray.toString();
        } catch (Exception e) {

        }
        return "";
    }

    /**
     * 从目标存储路径中获取对应广告结果，
     * 传入对应不同的ad类型，获取其Json String，未设置存储路径或文件不存在时返回null
     */
    public String getofflineAdsInfo(int type) throws IOException {
        // Stays null when no base path is set or the file is missing; getPath still throws for an
        // unsupported type.
        String result = null;
        if (!TextUtils.isEmpty(mBaseDirPath)) {
            String filePath = getPath(type);
            if (!TextUtils.isEmpty(filePath)) {
                File file = new File(filePath);
                if (file.exists()) {
                    // The flag only matters for a missing file, and existence was just checked, so
                    // nothing is created here.
                    result = readFile2String(file, true);
                }
            }
        }
        return result;
    }

    /**
     * 得到广告目标文件路径
     * 广告类型：18 开机，19 关机，21 推荐，其他类型抛出 IOException
     * @return
     */
    private String getPath(int adType) throws IOException {
        // Maps AdType.DEVICE_START, DEVICE_CLOSE and RECOMMEND to their file names; the base path
        // is used as it is.
        String path = "";
        switch (adType) {
            case AdType.DEVICE_START:
                path = mBaseDirPath + DEVICE_START + postfix;
                break;
            case AdType.DEVICE_CLOSE:
                path = mBaseDirPath + DEVICE_CLOSE + postfix;
                break;
            case AdType.RECOMMEND:
                path = mBaseDirPath + RECOMMEND + postfix;
                break;
            default:
                throw new IOException("The input ad type is invalid, please check again.");
        }
        LogUtils.d(TAG, "path == " + path);
        return path;
    }

    /**
     * 从给定路径的文件中，读取并关闭文件
     *
     * @param file 文件对象
     * @param deleteFileAfterRead   文件不存在时是否创建空文件
     * @return 读取的文本信息
     */
    private synchronized String readFile2String(File file, Boolean deleteFileAfterRead) {
        // Lines are joined without separators, so newlines are lost; the single-line JSON that
        // updateAdInfo writes is unaffected.
        StringBuilder result = new StringBuilder("");
        try {
            // If the path is not an existing regular file and the flag is true, an empty file is
            // created and an empty string returned.
            if (file.isFile() && file.exists()) {
                InputStreamReader inputStreamReader = new InputStreamReader(new FileInputStream(
                        file));
                BufferedReader br = new BufferedReader(inputStreamReader);
                String lineTxt = null;
                while ((lineTxt = br.readLine()) != null) {
                    result.append(lineTxt);
                }
                // Closing the reader also closes the wrapped file stream.
                inputStreamReader.close();
            } else {
                if (deleteFileAfterRead) {
                    file.createNewFile();
                }
            }
        } catch (Exception e) {
            // Errors are only printed, and whatever text was read so far is still returned.
            e.printStackTrace();
        }
        return result.toString();
    }

    /**
     * 将文本信息写入给定的文件
     *
     * @param file 文件对象
     * @param content   准备写入的文本信息
     * @param append   是否需要进行文本接续添加
     * @return 是否写入成功
     */
    private synchronized Boolean writeString2File(File file, String content, Boolean append) {
        // Returns false after logging any exception; with append false the file is truncated
        // before the write.
        Boolean succ = true;
        try {
            FileOutputStream outputStream = new FileOutputStream(file, append);
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(outputStream);
            BufferedWriter bw = new BufferedWriter(outputStreamWriter);
            bw.write(content);
            // Closing the buffered writer flushes the content and closes the streams under it; the
            // closes that follow have nothing left to release.
            bw.close();
            outputStreamWriter.close();
            outputStream.close();
        } catch (Exception e) {
            succ = false;
            LogUtils.e(TAG, e.getMessage());
        }
        return succ;
    }

    public void release() {
        // Only the static reference is cleared; the next getInstance builds a new instance with an
        // empty base path, so the directory must be set again.
        mInstance = null;
    }
}
