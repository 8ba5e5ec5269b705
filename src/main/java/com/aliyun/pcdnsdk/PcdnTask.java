/*
 * Starts the PCDN container for one task, usually on a worker thread. run fills in a default cache
 * dir, priority and extra args, then appends the domain, container path and package name to the
 * extra args. Under the PcdnTask.class lock it compares the installed pcdn_container with the
 * bundled asset. If they match and no install is running, it calls Container.pcdn_start at once.
 * Otherwise the task joins the static pendingTaskList, and the first task to queue copies the
 * three assets and starts every queued task with that task's own arguments. The static queue state
 * is only read or changed under that lock.
 */
package com.aliyun.pcdnsdk;

import android.content.Context;
import android.os.Build;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 启动 PCDN 容器任务
 */


public class PcdnTask implements Runnable {

    /**
     * Used for package info, assets and app directories, so it must be non-null when run executes.
     */
    private Context context;
    //P2P通信监听的IP、端口信息
    private String ip;
    //用户ID
    private String userId;
    //文件缓存目录，不存在则自动创建, 默认: "SD缓存目录/aliyunpcdn/"
    private String cacheDir;
    //指定优先加速方式, 默认: "1"
    private String priority;
    //自定义加速扩展参数
    private String extraArgs;
    //任务id
    private String taskId;

    //存放待初始化的任务
    private static String pendingTasks = "";
    //待初始化的任务对象，保留各自的启动参数
    private static final List<PcdnTask> pendingTaskList = new ArrayList<>();
    //标记是否正在初始化
    private static boolean isInitializing = false;
    //应用相关
    private String appName;
    private String appVersion;

    /**
     * Only stores the arguments; defaults are filled in later by run, so fields may still be null
     * or empty here.
     */
    public PcdnTask(Context context, String ip, String userId, String cacheDir, String priority, String extraArgs, String taskId) {
        this.context = context;
        this.ip = ip;
        this.userId = userId;
        this.cacheDir = cacheDir;
        this.priority = priority;
        this.extraArgs = extraArgs;
        this.taskId = taskId;
    }

    @Override
    public void run() {
        //获取Apk信息
        try {
            // If this fails, appName and appVersion stay null and are passed on as null. They are
            // set before queueing, so the installing thread sees them on queued tasks.
            appName = this.context.getApplicationInfo().loadLabel(this.context.getPackageManager()).toString();
            appVersion = this.context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception ignored) {
        }
        //填充默认配置
        if (cacheDir == null || "".equals(cacheDir)) {
            // Becomes an empty string if getCacheDirPath fails.
            this.cacheDir = getCacheDirPath(context);
        }
        if (priority == null || "".equals(priority)) {
            this.priority = "1";
        }
        if (extraArgs == null) {
            this.extraArgs = "";
        }
        // Runs after the null default, so a null extraArgs becomes " --pcdn-domain=" followed by
        // the domain.
        extraArgs += " --pcdn-domain=" + DomainConfig.getDomain();

        File appLibs = context.getDir("libs", Context.MODE_PRIVATE);
        // Same path that installAndStart writes to, so the MD5 check compares against the
        // installed copy.
        File ctFile = new File(appLibs.getAbsolutePath() + File.separator + "pcdn_container");
        extraArgs += " --ct_path=" + ctFile.getAbsolutePath() + " --apppackage=" + context.getPackageName();

        PcdnLog.verbose("PCDN_TAG", "start: " + taskId + " " + cacheDir + " " + appName + " " + appVersion + " " + extraArgs);
        PcdnLog.verbose("PCDN_TAG", "1.0.8 " );
        PcdnLog.info("PCDN_TAG", "开始比较MD5" + new Date().getTime());

        boolean queued = false;
        boolean install = false;
        // The check, the enqueue and claiming the install run as one step, so only one thread
        // installs at a time.
        synchronized (PcdnTask.class) {
            //文件不一致或正在初始化时，加入任务队列
            if (isInitializing || !AssetChecker.matchesAsset(context, "pcdn_container", ctFile)) {
                queued = true;
                PcdnLog.info("PCDN_TAG", "比较MD5结束" + new Date().getTime());
                PcdnLog.info("PCDN_TAG", "容器不存在或MD5值不一致，开始初始化" + taskId);
                // Task ids are space-separated here for logging only; the queued tasks themselves
                // are kept in pendingTaskList.
                pendingTasks += " " + taskId;
                pendingTaskList.add(this);
                PcdnLog.info("PCDN_TAG", "任务队列:" + pendingTasks);
                // The first thread to find a mismatch becomes the installer; later threads leave
                // their task in the queue and return.
                if (!isInitializing) {
                    PcdnLog.verbose("PCDN_TAG", "init copy file ");
                    isInitializing = true;
                    install = true;
                } else {
                    PcdnLog.verbose("PCDN_TAG", "initializing file，Waiting！ ");
                }
            }
        }
        // Copying happens outside the lock, so other threads are not blocked. Because
        // isInitializing is still true, they queue instead.
        if (install) {
            installAndStart(appLibs.getAbsolutePath());
        } else if (!queued) {
            // Fast path when the file matches: the executable bit is reapplied on any of the three
            // files that lost it before starting.
            makeExecutable(appLibs);
            int r = -1;
            try {
                // Any Throwable from the native start is swallowed, leaving r at -1.
                r = Container.pcdn_start(taskId, ip, priority, userId, cacheDir, appName, appVersion, Build.VERSION.RELEASE, extraArgs);
            } catch (Throwable ignored) {
            }
            PcdnLog.verbose("PCDN_TAG", "start" + taskId + "r:" + r);
        }
    }

    //安装资源文件
    private void installAndStart(String path) {
        // Tasks that arrive during these copies are added to pendingTaskList and are included in
        // the snapshot below.
        copyAsset("pcdn_container", path + File.separator + "pcdn_container");
        copyAsset("pcdn_vod_acc", path + File.separator + "pcdn_vod_acc");
        copyAsset("pcdn_live_acc", path + File.separator + "pcdn_live_acc");
        List<PcdnTask> tasks;
        synchronized (PcdnTask.class) {
            // Clearing the flag and taking the list in one locked step means each task is either
            // in this snapshot or, arriving later, runs its own MD5 check.
            isInitializing = false;
            tasks = new ArrayList<>(pendingTaskList);
            pendingTaskList.clear();
            pendingTasks = "";
        }
        int r = -1;
        // Each queued task starts with its own arguments.
        for (PcdnTask task : tasks) {
            try {
                PcdnLog.verbose("PCDN_TAG", "start " + task.taskId);
                r = Container.pcdn_start(task.taskId, task.ip, task.priority, task.userId, task.cacheDir, task.appName, task.appVersion, Build.VERSION.RELEASE, task.extraArgs);
            } catch (Throwable ignored) {
            }
            PcdnLog.info("PCDN_TAG", task.taskId + " start result " + r);
        }
    }

    //复制资源文件
    private void copyAsset(String file, String target) {
        // A missing asset is only logged, and any existing target file is left untouched.
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            inputStream = context.getAssets().open(file);
        } catch (Throwable e) {
            PcdnLog.warn("PCDN_TAG", "asset file not find:" + file);
        }
        if (inputStream != null) {
            File f = new File(target);
            if (f.exists()) {
                // The old file is removed before writing so no stale bytes stay behind.
                f.delete();
            }
            try {
                fileOutputStream = new FileOutputStream(f);
                // Copies in 100 KB chunks until read returns -1.
                byte[] buffer = new byte[1024 * 100];
                int byteCount;
                while ((byteCount = inputStream.read(buffer)) > 0) {
                    fileOutputStream.write(buffer, 0, byteCount);
                }
            } catch (Exception e) {
                PcdnLog.error("PCDN_TAG", "asset file copy fail:" + file);
                //删除复制不完整的文件
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                        if (f.exists()) {
                            f.delete();
                        }
                    } catch (Exception ignored) {
                    }
                }
            } catch (Error e) {
                // After an Error the partial file is kept, and the code still marks it executable
                // below.
                PcdnLog.error("PCDN_TAG", "asset file copy fail:" + file);
                e.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception ignored) {
                    }
                }
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (Exception ignored) {
                    }
                }
            }

            // Only a file that is present gets the executable bit.
            if (f.exists()) {
                f.setExecutable(true);
                PcdnLog.info("PCDN_TAG", "execute file success：" + file);
            } else {
                PcdnLog.error("PCDN_TAG", "execute file not found:" + file);
                //发送握手信息
                new Thread(new HandshakeSender(buildHandshake())).start();
            }
        }

    }

    /**
     * Builds two records. Each has 'K','L', a big-endian int name length, the name bytes, an int
     * 1, an int content length, then tab-separated UTF-8 content. Returns null on IOException.
     */
    private byte[] buildHandshake() {
        byte[] hBytes = null;
        ByteArrayOutputStream bs = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bs);
        try {
            //包头
            out.write('K');
            out.write('L');
            //名称长度及名称
            out.writeInt(4);
            out.write("peer".getBytes("UTF-8"));
            out.writeInt(1);
            // MessageFormat prints a null appVersion as "null".
            byte[] temp = MessageFormat.format("{0}\t{1}\t{2}\t{3}\t{4}\t{5}\t{6}", 0, 0, 0, 0, 0, Build.VERSION.RELEASE, appVersion).getBytes("UTF-8");
            //内容大小
            out.writeInt(temp.length);
            //内容
            out.write(temp);
            //包头
            out.write('K');
            out.write('L');
            //名称长度及名称
            out.writeInt(10);
            out.write("pcdn-start".getBytes("UTF-8"));
            out.writeInt(1);
            //内容
            temp = MessageFormat.format("{0}\t{1}\t{2}\t{3}\t{4}\t{5}\t{6}\t{7}\t{8}\t{9}\t{10}",
                    20, "pcdn-container-jar", "0.0.0.0", ip, System.getProperty("os.name"), Build.VERSION.RELEASE, appName, appVersion, Build.CPU_ABI, Build.BRAND, Build.MODEL).getBytes("UTF-8");
            //内容大小
            out.writeInt(temp.length);
            //内容
            out.write(temp);
            // Taken before the streams are closed in finally.
            hBytes = bs.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                bs.flush();
                bs.close();
                out.flush();
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return hBytes;
    }

    //获取文件缓存目录
    private String getCacheDirPath(Context context) {
        // Stays empty if any step below throws.
        String cacheDirPath = "";
        try {
            // External cache can be null when shared storage is unavailable, so this falls back to
            // internal cache.
            File cacheDir = context.getExternalCacheDir();
            if (cacheDir == null) {
                cacheDir = context.getCacheDir();
            }
            File saveFileDir = new File(cacheDir.getAbsolutePath() + File.separator + "aliyunpcdn" + File.separator);
            if (!saveFileDir.exists()) {
                saveFileDir.mkdirs();
            }
            cacheDirPath = saveFileDir.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cacheDirPath;
    }

    /**
     * Only files that exist and are not yet executable are changed. Any exception is logged once
     * and ends the method, leaving later files unchecked.
     */
    private void makeExecutable(File appLibs) {
        PcdnLog.verbose("PCDN_TAG", "SetExecutable");
        //设置可执行
        try {
            File ct = new File(appLibs.getAbsolutePath() + File.separator + "pcdn_container");
            if (ct.exists() && !ct.canExecute()) {
                boolean can = ct.setExecutable(true);
                PcdnLog.verbose("PCDN_TAG", "setExecutable: " + ct.getAbsolutePath() + " " + can);
            }
            File va = new File(appLibs.getAbsolutePath() + File.separator + "pcdn_vod_acc");
            if (va.exists() && !va.canExecute()) {
                boolean can = va.setExecutable(true);
                PcdnLog.verbose("PCDN_TAG", "setExecutable: " + va.getAbsolutePath() + " " + can);
            }
            File la = new File(appLibs.getAbsolutePath() + File.separator + "pcdn_live_acc");
            if (la.exists() && !la.canExecute()) {
                boolean can = la.setExecutable(true);
                PcdnLog.verbose("PCDN_TAG", "setExecutable: " + la.getAbsolutePath() + " " + can);
            }
        } catch (Exception e) {
            PcdnLog.verbose("PCDN_TAG", "SetExecutable Fail");
        }
    }

}
