/*
 * Builds the playback setup for an AliPlayer. When both storage permissions hold, it turns on a
 * disk cache under an app-specific folder; it then applies fixed network and buffering settings
 * and display modes. setConfig is the public entry. getFilePath joins the base path from
 * getDefPath with cache/file and creates the folders, while the permission helpers decide whether
 * caching is configured at all. The same player passed in is returned after being configured.
 */
package com.app.player.code.api;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.ContextCompat;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.IPlayer;
import com.aliyun.player.nativeclass.CacheConfig;

import java.io.File;

public final class PlayerConfig {

    private static final String FOLDER_CACHE = "cache";
    private static final String FOLDER_FILE = "file";
    /**
     * Both must be granted before the disk cache is set up; with either missing, setConfig skips
     * caching and still applies the rest of the configuration.
     */
    private String[] permission = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Creates the directory along with any missing parents when it is absent, and returns the File
     * for that path in both cases.
     */
    private File createFile(String path) {
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * Picks the base folder: with external storage mounted, a folder named after the package at
     * the storage root, e.g. <root>/<package>; otherwise one of the app's cache directories.
     */
    private String getDefPath(Context context) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + context.getPackageName();
        } else {
            if (context.getExternalCacheDir() != null) {
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) && Environment.getExternalStorageDirectory().getFreeSpace() > 0) {
                    return context.getExternalCacheDir().getAbsolutePath();
                } else {
                    return context.getCacheDir().getAbsolutePath();
                }
            } else {
                return context.getCacheDir().getAbsolutePath();
            }
        }
    }

    /**
     * For mounted storage the result is <root>/<package>/cache/file, created if absent.
     */
    private File getFilePath(Context context) {
        String base = getDefPath(context) + File.separator +
                FOLDER_CACHE +
                File.separator +
                FOLDER_FILE;
        return createFile(base);
    }

    /**
     * Stops at the first permission that is not held; an empty array yields true.
     */
    private static boolean checkPermissionsGroup(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (!checkPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

    private static boolean checkPermission(Context context, String permission) {
        // Below Android M permissions are granted at install time, so they are counted as held.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        } else {
            return ContextCompat.checkSelfPermission(context, permission)
                    == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * The player config is read from the player, edited and written back, so fields not set here
     * keep the values the player already had.
     */
    public AliPlayer setConfig(Context context, AliPlayer aliPlayer) {
        if (checkPermissionsGroup(context, permission)) {
            CacheConfig cacheConfig = new CacheConfig();
            cacheConfig.mEnable = true;    // 开启缓存功能
            cacheConfig.mMaxDurationS = 100;   // 单个视频缓存最大时长,单位秒
            cacheConfig.mDir = getFilePath(context).getAbsolutePath();   // 本地缓存目录
            cacheConfig.mMaxSizeMB = 1024;      // 本地缓存最大占用空间，单位MB
            aliPlayer.setCacheConfig(cacheConfig);
        }
        com.aliyun.player.nativeclass.PlayerConfig config = aliPlayer.getConfig();
        config.mMaxDelayTime = 0;               //最大延迟
        config.mNetworkTimeout = 30000;         //网络超时时间
        config.mNetworkRetryCount = 2;          //网络重试次数
        config.mMaxBufferDuration = 60000;      //最大缓冲时长
        config.mHighBufferDuration = 3000;      //缓冲到多少时才开始播放
        config.mStartBufferDuration = 1000;     //开始播放时的缓冲
        aliPlayer.setConfig(config);
        aliPlayer.setMirrorMode(IPlayer.MirrorMode.MIRROR_MODE_NONE);
        aliPlayer.setRotateMode(IPlayer.RotateMode.ROTATE_0);
        aliPlayer.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FILL);
        // Hardware decoding is requested here; PlayerListener logs when the player switches to
        // software decoding instead.
        aliPlayer.enableHardwareDecoder(true);
        return aliPlayer;
    }

}
