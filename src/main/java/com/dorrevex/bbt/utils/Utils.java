/*
 * Static helpers read the installed package's version, keep an app-running flag in the
 * DC_APP_CONFIG preferences, and delete directory trees; getFolderSize alone needs an instance
 * because it totals into a field.
 */
package com.dorrevex.bbt.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.File;

public class Utils {
    private long size = 0;

    public static int getCurrentVersionCode(Context context) {
        PackageManager mPackageManager = context.getPackageManager();
        int versionCode = 0;
        try {
            PackageInfo mPackageInfo = mPackageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            versionCode = mPackageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static String getCurrentVersionName(Context context) throws PackageManager.NameNotFoundException {
        PackageManager mPackageManager = context.getPackageManager();
        PackageInfo mPackageInfo = mPackageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
        return mPackageInfo.versionName;
    }

    public static void setAppIsRuning(Context context, boolean exit) {
        SharedPreferences sp = context.getSharedPreferences("DC_APP_CONFIG", Context.MODE_PRIVATE);
        // apply writes asynchronously, but getAppIsRuning sees the new value at once.
        sp.edit().putBoolean("app.config.isruning", exit).apply();
    }

    public static boolean getAppIsRuning(Context context) {
        SharedPreferences sp = context.getSharedPreferences("DC_APP_CONFIG", Context.MODE_PRIVATE);
        // Defaults to false when the flag has never been written.
        return sp.getBoolean("app.config.isruning", false);
    }

    public static String getCurrentAppKey(Context context) {
        String key = "";
        return key;
    }

    /**
     * The total lives in the field size and is never reset, so recursive calls add into it and a
     * second call on the same object continues from it; a folder with 100- and 200-byte files
     * gives 300, then 600.
     */
    public long getFolderSize(File file) {
        if (file.isDirectory()) {
            for (File file_son : file.listFiles()) {
                if (file_son.isFile()) {
                    size = size + file_son.length();
                } else if (file_son.isDirectory()) {
                    //如果是文件夹，递归计算
                    getFolderSize(file_son);
                }
            }
        }
        return size;
    }

    /**
     * isDelFolder is passed down the recursion: with false every subdirectory is emptied but kept,
     * with true the whole tree including file is removed.
     */
    public static void deleteFolder(File file, boolean isDelFolder) {
        if (file.isDirectory()) {
            File childs[] = file.listFiles();
            for (File child : childs) {
                if (child.isDirectory()) {
                    deleteFolder(child, isDelFolder);
                } else {
                    child.delete();
                }
            }
            if (isDelFolder)
                file.delete();
        }
    }

    /**
     * @method 获取存储卡缓存目录
     */
    public static File getExternalCacheDir(String pkgName) {
        // Only builds the path under external storage; the directory is not created or checked.
        String cacheDir = "/Android/data/" + pkgName + "/cache/";
        return new File(Environment.getExternalStorageDirectory().getPath() + cacheDir);
    }
}
