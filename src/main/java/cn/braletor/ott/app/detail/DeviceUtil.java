/*
 * Maps view or grid sizes to placeholder drawable ids, and reports memory and storage figures in
 * whole megabytes. Size-based callers all end in choosePlaceholder, either with a view's measured
 * pixels or with grid units first converted by scaleWidth. The memory and storage methods each
 * query the system on their own and share no state.
 */
package cn.braletor.ott.app.detail;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.view.View;

import cn.evvidor.chan.R;
import cn.braletor.ott.lib.DimenUtils;
import cn.braletor.ott.lib.utils.LogUtils2;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class DeviceUtil {

    private static final String TAG = "Util";

    /**
     * Returns placeholder_04 for a null view. Otherwise it uses the view's current pixel size,
     * which is 0 × 0 before layout and so falls through to the default in choosePlaceholder.
     */
    public static int viewPlaceholder(View view) {
        if (view == null) {
            return R.drawable.placeholder_04;
        } else {
            int w = view.getWidth();
            int h = view.getHeight();

            return choosePlaceholder(w, h);
        }
    }

    /**
     * Converts both dimensions with the same scaleWidth formula, so grid units on either axis use
     * one scale.
     */
    public static int placeholderForSize(double w, double h) {
        return choosePlaceholder(scaleWidth(w), scaleWidth(h));
    }

    /**
     * Like placeholderForSize, but subtracts scaleSize(70) from the converted height before
     * matching, so the height compared is 70 scaled units smaller than the cell.
     */
    public static int placeholderForSizeOffset(double w, double h) {
        return choosePlaceholder(scaleWidth(w), scaleWidth(h) - DimenUtils.scaleSize(70));
    }

    /**
     * Converts grid units to pixels as scaleSize(1704) spread over 120 units, minus scaleSize(24),
     * truncated toward zero by the int cast. At a scale factor of 1, w = 60 gives 14.2 × 60 − 24 =
     * 828, and 34.5 gives 489.9 − 24 = 465.9, truncated to 465.
     */
    public static int scaleWidth(double w) {
        return (int) (DimenUtils.scaleSize(1704) / 120.0 * w - DimenUtils.scaleSize(24));
    }

    /**
     * Checks the candidates in order and returns the first whose scaled width and height are each
     * within 9 pixels of w and h; anything else gets placeholder_454_256. Order matters where
     * windows overlap: at scale 1, a 544 × 354 size lies inside both the 363 and the 346 height
     * windows and gets placeholder_544_363 because that branch comes first.
     */
    public static int choosePlaceholder(int w, int h) {
        if (Math.abs(DimenUtils.scaleSize(828) - w) < 10 && Math.abs(DimenUtils.scaleSize(466) - h) < 10) {
            return R.drawable.placeholder_828_466;
        } else if (Math.abs(DimenUtils.scaleSize(828) - w) < 10 && Math.abs(DimenUtils.scaleSize(363) - h) < 10) {
            return R.drawable.placeholder_828_363;
        } else if (Math.abs(DimenUtils.scaleSize(544) - w) < 10 && Math.abs(DimenUtils.scaleSize(363) - h) < 10) {
            return R.drawable.placeholder_544_363;
        } else if (Math.abs(DimenUtils.scaleSize(544) - w) < 10 && Math.abs(DimenUtils.scaleSize(306) - h) < 10) {
            return R.drawable.placeholder_544_306;
        } else if (Math.abs(DimenUtils.scaleSize(454) - w) < 10 && Math.abs(DimenUtils.scaleSize(256) - h) < 10) {
            return R.drawable.placeholder_454_256;
        } else if (Math.abs(DimenUtils.scaleSize(402) - w) < 10 && Math.abs(DimenUtils.scaleSize(221) - h) < 10) {
            return R.drawable.placeholder_402_221;
        } else if (Math.abs(DimenUtils.scaleSize(402) - w) < 10 && Math.abs(DimenUtils.scaleSize(138) - h) < 10) {
            return R.drawable.placeholder_402_138;
        } else if (Math.abs(DimenUtils.scaleSize(402) - w) < 10 && Math.abs(DimenUtils.scaleSize(90) - h) < 10) {
            return R.drawable.placeholder_402_90;
        } else if (Math.abs(DimenUtils.scaleSize(402) - w) < 10 && Math.abs(DimenUtils.scaleSize(536) - h) < 10) {
            return R.drawable.placeholder_402_536;
        } else if (Math.abs(DimenUtils.scaleSize(260) - w) < 10 && Math.abs(DimenUtils.scaleSize(346) - h) < 10) {
            return R.drawable.placeholder_260_346;
        } else if (Math.abs(DimenUtils.scaleSize(260) - w) < 10 && Math.abs(DimenUtils.scaleSize(190) - h) < 10) {
            return R.drawable.placeholder_260_190;
        } else if (Math.abs(DimenUtils.scaleSize(260) - w) < 10 && Math.abs(DimenUtils.scaleSize(173) - h) < 10) {
            return R.drawable.placeholder_206_173;
        } else if (Math.abs(DimenUtils.scaleSize(286) - w) < 10 && Math.abs(DimenUtils.scaleSize(161) - h) < 10) {
            return R.drawable.placeholder_286_161;
        } else if (Math.abs(DimenUtils.scaleSize(350) - w) < 10 && Math.abs(DimenUtils.scaleSize(466) - h) < 10) {
            return R.drawable.placeholder_350_466;
        } else if (Math.abs(DimenUtils.scaleSize(932) - w) < 10 && Math.abs(DimenUtils.scaleSize(468) - h) < 10) {
            return R.drawable.placeholder_932_468;
        } else if (Math.abs(DimenUtils.scaleSize(544) - w) < 10 && Math.abs(DimenUtils.scaleSize(346) - h) < 10) {
            return R.drawable.placeholder_544_346;
        } else if (Math.abs(DimenUtils.scaleSize(828) - w) < 10 && Math.abs(DimenUtils.scaleSize(221) - h) < 10) {
            return R.drawable.placeholder_828_221;
        } else if (Math.abs(DimenUtils.scaleSize(1680) - w) < 10 && Math.abs(DimenUtils.scaleSize(173) - h) < 10) {
            return R.drawable.placeholder_1680_173;
        } else if (Math.abs(DimenUtils.scaleSize(1680) - w) < 10 && Math.abs(DimenUtils.scaleSize(130) - h) < 10) {
            return R.drawable.placeholder_1680_130;
        } else if (Math.abs(DimenUtils.scaleSize(1680) - w) < 10 && Math.abs(DimenUtils.scaleSize(200) - h) < 10) {
            return R.drawable.placeholder_1680_200;
        } else {
            return R.drawable.placeholder_454_256;
        }
    }

    /**
     * Returns MemoryInfo.availMem, which is in bytes, divided by 1,048,576, which truncates it to
     * whole megabytes. It also prints the value to standard output.
     */
    public static long getAvailableMemory(Context mContext) {// get the available ram
        ActivityManager am = (ActivityManager) mContext.getSystemService(android.content.Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        System.out.println("可用内存---->>>" + mi.availMem / (1024 * 1024) + "MB");
        return mi.availMem / (1024 * 1024);
    }

    /**
     * Reads only the first line of /proc/meminfo, which on Linux is the MemTotal line in kB.
     * Example: "MemTotal: 2048000 kB" splits on whitespace into three fields; fields[1] is
     * 2048000, times 1024 gives bytes, and dividing by 1,048,576 gives 2000 MB.
     */
    public static long getTotalMemory(Context mContext) {// 获取总运存大小
        long initial_memory = 0;
        try {
            FileReader fileReader = new FileReader("/proc/meminfo");

            BufferedReader reader = new BufferedReader(fileReader, 8192);

            String firstLine = reader.readLine();

            String[] fields = firstLine.split("\\s+");

            // Logs every whitespace-separated field, using the whole first line as the log tag.
            for (String num : fields) {
                LogUtils2.logInfo(firstLine, num + "\t");
            }

            // Multiplying by 1024L makes the product a long, so large kB values do not overflow
            // int arithmetic.
            initial_memory = Integer.valueOf(fields[1]).intValue() * 1024L;//运存大小

            reader.close();
        } catch (IOException e) {

        }
        // If reading throws an IOException, initial_memory stays 0 and the method returns 0.
        System.out.println("总运存---->>>" + initial_memory / (1024 * 1024) + "MB");
        return initial_memory / (1024 * 1024);

    }

    /**
     * 取SD卡的总大小
     **/
    public static long getSdCardTotalSize() {
        long SDTotalSize = 0;
        // Any storage state other than MEDIA_MOUNTED returns 0 without creating a StatFs.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long totalBlocks = stat.getBlockCount();
            // Total bytes are block size times block count, computed as a long. For example,
            // 1,000,000 blocks of 4096 bytes is 4,096,000,000 bytes, or 3906 MB after the
            // truncating division.
            SDTotalSize = ((totalBlocks * blockSize) / (1024 * 1024));

            LogUtils2.logDebug("getSDCardSize", "---->>>block大小:" + blockSize + ",block数目:" + totalBlocks + ",总大小:" + SDTotalSize + "MB");
            return SDTotalSize;
        } else {
            return 0;
        }


    }

    /**
     * 取SD卡的可用大小
     **/
    public static long getSdCardAvailableSize() {
        long SDAvailSize = 0;

        // Uses the same mounted check as getSdCardTotalSize; unmounted storage yields 0.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File path = Environment.getExternalStorageDirectory();

            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            // getAvailableBlocks counts the blocks free to applications, so this figure can be
            // smaller than the total free space on the volume.
            long availableBlocks = stat.getAvailableBlocks();
            SDAvailSize = ((blockSize * availableBlocks) / (1024 * 1024));

            LogUtils2.logDebug("getSDCardSize", "---->>>可用的block数目：:" + availableBlocks + ",剩余空间:" + SDAvailSize + "MB");
            return SDAvailSize;

        } else {
            return 0;
        }
    }

    /**
     * 取ROM的总大小
     **/
    public static long getRomTotalSize() {
        long SDTotalSize = 0;

        // Measures the partition that holds Environment.getRootDirectory(), with no mount check.
        File path = Environment.getRootDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        SDTotalSize = ((totalBlocks * blockSize) / (1024 * 1024));
        LogUtils2.logDebug("getRomTotalSize", "---->>>block大小:" + blockSize + ",block数目:" + totalBlocks + ",总大小:" + SDTotalSize + "MB");
        return SDTotalSize;

    }

    /**
     * 取ROM的可用大小
     **/
    public static long getRomAvailableSize() {
        long SDAvailSize = 0;

        File path = Environment.getRootDirectory();

        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        // Multiplies available blocks by block size and truncates to whole megabytes, as the other
        // size methods do. The debug log below reuses the getRomTotalSize tag.
        SDAvailSize = ((blockSize * availableBlocks) / (1024 * 1024));

        LogUtils2.logDebug("getRomTotalSize", "---->>>可用的block数目：:" + availableBlocks + ",可用大小:" + SDAvailSize + "MB");
        return SDAvailSize;

    }
}
