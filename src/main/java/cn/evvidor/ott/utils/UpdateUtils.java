/*
 * Checks a server for a newer app build and opens the upgrade screen when the package file named
 * in the reply is already on disk with a matching MD5. appUpdate is the entry point: it keeps the
 * Activity, reports a version change to Umeng, and uses isUpdate as a state machine (0 idle, 1
 * checking, 2 screen shown). Results of the HTTP check go to a main-Looper Handler, where message
 * 1 launches UpgradeAppActivity and message 0 resets the state and may show a toast. All state
 * lives in the instance returned by getUpdateUtils.
 */
package cn.evvidor.ott.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.ViewGroup;

import cn.evvidor.chan.R;
import cn.evvidor.ott.bean.AppUpdateBean;
import cn.evvidor.ott.jni.HttpResponseListener;
import cn.evvidor.ott.lib.HttpRequest;
import cn.evvidor.ott.lib.UmengHelper;
import cn.evvidor.ott.ui.setting.UpgradeAppActivity;

import com.alibaba.fastjson.JSON;

import java.io.File;

public class UpdateUtils {
    private Activity mActivity;
    private final String TAG="UpdateUtils";
    public AppUpdateBean upgradeBean;
    public boolean clickUpdate;  //标记是否点击更新
    public int isUpdate=0; //0:空闲  1：检测中  2：已弹出更新界面
    /**
     * Shared instance, created on the first getUpdateUtils call; every caller sees the same state
     * fields.
     */
    public static UpdateUtils mUpdateUtils = null;

    public static UpdateUtils getUpdateUtils(){
        if (null == mUpdateUtils) {
            mUpdateUtils = new UpdateUtils();
        }
        return mUpdateUtils;
    }

    /**
     * 应用版本升级
     */
    public void appUpdate(final Activity activity,boolean isClick) {
        // The latest Activity passed is kept, and the handler uses it for toasts and
        // launching.
        if (null != activity){
            mActivity = activity;
        }
        upgradeYM(mActivity);
        // A background call (isClick false) always resets the state to idle, so it starts a fresh
        // check; a click while idle also starts a check.
        clickUpdate=isClick;
        if(!isClick){
            isUpdate=0;
        }
        Lg.d(TAG, "版本升级-------------------------->>>>>" + isUpdate);
        if (isUpdate==0) {
            isUpdate=1;
            HttpRequest.getInstance().excute("checkVersion", new HttpResponseListener() {

                @Override
                public void onSuccess(String response) {
                    Lg.d(TAG, "checkVersion版本升级！！！-------------------------->>>>>" + response);
                    // An empty reply is treated as no update, so a user who clicked still gets the
                    // toast.
                    if (TextUtils.isEmpty(response)) {
                        Lg.e(TAG, "appUpdate response is null .");
                        isUpdate=0;
                        handler.sendEmptyMessage(0);
                        return;
                    }
                    upgradeBean = JSON.parseObject(response, AppUpdateBean.class);
                    // A reply without filePath is treated as no update.
                    if (upgradeBean !=null && upgradeBean.getFilePath() !=null){
                        if (upgradeBean.getVerDesc() != null && !upgradeBean.getVerDesc().isEmpty()){
                            // Turns each literal backslash-n pair in the description into a real
                            // line break, so the lines display separately.
                            upgradeBean.setVerDesc(upgradeBean.getVerDesc().replaceAll("\\\\n", "\n"));
                        }
                        // Only isupgrade 1 goes further. The package must already exist at
                        // filePath, and its MD5 must match FID (case-insensitively), before the
                        // screen is shown.
                        if (upgradeBean.getIsupgrade() == 1) {
                            File file=new File(upgradeBean.getFilePath());  //判断是否下载完成
                            if(file.exists()){
                                long fileSize=Utils.getFileSize(file);
                                // The measured size is stored on the bean, which travels to the
                                // upgrade screen.
                                upgradeBean.setFileSize(fileSize);
                                String MD5=MD5FileUtil.getMD5(file);
                                if(upgradeBean.getFID()!=null&&upgradeBean.getFID().equalsIgnoreCase(MD5)){
                                    Lg.d(TAG,"checkVersion版本升级----->>>>>" + upgradeBean.getFID()+"-----"+MD5);
                                    handler.sendEmptyMessage(1);
                                }else{
                                    Lg.d(TAG,"checkVersion版本升级-------------------------->>>>>MD5不相等删除文件");
                                    // A file whose hash differs from FID is deleted and the result
                                    // handled as no update.
                                    file.delete();
                                    handler.sendEmptyMessage(0);
                                }
                            }else{
                                handler.sendEmptyMessage(0);
                            }
                        }else {
                            handler.sendEmptyMessage(0);
                        }
                    }else{
                        handler.sendEmptyMessage(0);
                    }

                }

                @Override
                public void onError(String error) {
                    Lg.e(TAG, "checkVersion检测发生错误版本升级-------------------------->>>>>" + error);
                }
            });
        } else if (isUpdate==2){  //弹出更新界面
            // State 2 launches the screen again from the stored bean without a network check,
            // provided the file is still there; it uses the activity argument, not mActivity.
            if(upgradeBean!=null){
                File file=new File(upgradeBean.getFilePath());
                if(file.exists()){
                    startAppUpdate(activity,upgradeBean);
                }else{
                    isUpdate=0;
                }
            }else{
                isUpdate=0;
            }
        }else{
            // Reached with isUpdate 1, so a click during a check only clears the state back to
            // idle.
            isUpdate=0;
        }

    }

    /**
     * 上传友盟版本升级
     */
    private void upgradeYM(Context context) {
        // The stored value is compared with the current versionName. For example, stored 1.2 and
        // running 1.3 reports once, and the next call finds 1.3 stored and reports nothing. An
        // empty stored value, as on first run, reports nothing.
        String versionName = SharePrefUtils.getString("VersionCode", "");
        String version = getVersion(context);
        if (!TextUtils.isEmpty(versionName) && !TextUtils.isEmpty(version) && !versionName.equals(version)) {
            UmengHelper.upgradeSuccess(context);
        }
        SharePrefUtils.saveString("VersionCode", version);
    }

    public int getVersionCode(Context context)//获取版本号
    {
        // Stays 0 when the package lookup fails.
        int versionCode = 0;
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public String getVersion(Context context) {
        // Stays an empty string when the package lookup fails.
        String versionName = "";
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    private void setTost(Activity activity,boolean isClick){
        // Every no-update outcome lands here and returns the state to idle; the toast shows only
        // for clicked checks that have an Activity.
        isUpdate=0;
        if(activity!=null&&isClick){
            ToastUtils.show_style2(activity, (ViewGroup) activity.findViewById(R.id.toast_root),
                    activity.getString(R.string.update_toast));
        }
    }

    public void startAppUpdate(Activity activity,AppUpdateBean itemBean){
        Lg.d(TAG, "checkVersion版本升级-------------------------->>>>>启动了");
        if(activity!=null) {
            try {
                Intent intent = new Intent(activity, UpgradeAppActivity.class);
                // A blurred bitmap of the current activity goes into the bundle, and so does the
                // bean when present.
                Bitmap bm = Utils.blur(activity);
                Bundle bundle = new Bundle();
                bundle.putParcelable("bitmap", bm);
                if (itemBean != null)
                    bundle.putSerializable("updatebean", itemBean);
                intent.putExtra("activity_bundle_extra", bundle);
                activity.startActivity(intent);
                // Set only after startActivity returns, so a failed launch leaves the previous
                // state.
                isUpdate = 2;
            }catch (Exception e){
                // A failed launch is retried once through message 1: statNum going from 0 to 1
                // retries, and a second failure makes it 2, which resets it to 0 and stops.
                statNum++;
                if(statNum<2){
                    handler.sendEmptyMessage(1);
                }else{
                    statNum=0;
                }
            }
        }
    }

    /**
     * Bound to the main Looper, so toasts and the activity launch run on the UI thread whichever
     * thread sends the message; both cases use mActivity and the fields set by appUpdate.
     */
    private Handler handler=new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
                case 0:
                    setTost(mActivity,clickUpdate);
                    break;
                case 1:
                    startAppUpdate(mActivity,upgradeBean);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Counts launch failures; startAppUpdate resets it to 0 when it reaches 2.
     */
    private int statNum=0;
}
