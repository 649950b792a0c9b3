/*
 * Resolves cache directories for user heads, images, voice, video and files beneath one root
 * directory, which SDCardUtil.getDefaultPath supplies for the application context. The single
 * instance is built on the first getInstance call through the holder class, and that constructor
 * sets the static root. Each getter resolves its path once, creates the directory if it is absent,
 * and keeps the result in its own field, so later calls skip the file system.
 */
package com.app.library.glide;

import android.content.Context;

import com.app.library.utils.ActUtil;
import com.app.library.utils.SDCardUtil;

import java.io.File;

/**
 * 缓存路径. 网络图片 文件 存储路径配置
 * 
 */
public class CachePath {
	private static final String CACHE_PATH_USER_HEAD = "user_head";
	private static final String CACHE_PATH_IMAGE = "image";
	private static final String CACHE_PATH_VOICE = "voice";
	private static final String CACHE_PATH_FILE = "file";
	private static final String CACHE_PATH_VIDEO = "video";
	private String voiceMsgCachePath;

	private String fileCachePath;
	private String videoCachePath;
	private String userHeadCachePath;
	private String imageCachePath;
	/**
	 * Static, yet assigned only in the constructor, so it stays null until getInstance has created
	 * the instance; every getter builds on it.
	 */
	private static String ROOT_PATH;

	private CachePath(Context context) {
		ROOT_PATH =  SDCardUtil.getDefaultPath(context);
	}

	/**
	 * 单例
	 */
	public static CachePath getInstance() {
		return FCCacheHolder.instance;
	}

	/**
	 * 获取用户头像缓存存储路径
	 *
	 */
	public String getUserHeadCachePath() {
		if (userHeadCachePath == null) {
			File file = new File(ROOT_PATH, CACHE_PATH_USER_HEAD);
			userHeadCachePath = file.getAbsolutePath();
			// Creation is tried only when the directory is absent. On failure the root itself is
			// cached and returned, e.g. a failed mkdirs for root/user_head makes this and every
			// later call return the root. The other getters follow the same pattern.
			if (!file.exists()) {
				boolean mkdirs = file.mkdirs();
				if (!mkdirs) {
					userHeadCachePath = ROOT_PATH;
				}
			}
		}
		return userHeadCachePath;
	}

	/**
	 * 获取 图片信息缓存存储路径
	 * 
	 */
	public String getImageCachePath() {
		if (imageCachePath == null) {
			File file = new File(ROOT_PATH, CACHE_PATH_IMAGE);
			imageCachePath = file.getAbsolutePath();
			if (!file.exists()) {
				boolean mkdirs = file.mkdirs();
				if (!mkdirs) {
					imageCachePath = ROOT_PATH;
				}
			}
		}
		return imageCachePath;
	}

	/**
	 * 获取设置 语音消息缓存存储路径
	 */
	public String getVoiceCachePath() {
		if (voiceMsgCachePath == null) {
			File file = new File(ROOT_PATH, CACHE_PATH_VOICE);
			voiceMsgCachePath = file.getAbsolutePath();
			if (!file.exists()) {
				boolean mkdirs = file.mkdirs();
				if (!mkdirs) {
					voiceMsgCachePath = ROOT_PATH;
				}
			}
		}
		return voiceMsgCachePath;
	}


	public String getVideoCachePath() {
		if (videoCachePath == null) {
			File file = new File(ROOT_PATH, CACHE_PATH_VIDEO);
			videoCachePath = file.getAbsolutePath();
			if (!file.exists()) {
				boolean mkdirs = file.mkdirs();
				if (!mkdirs) {
					videoCachePath = ROOT_PATH;
				}
			}
		}
		return videoCachePath;
	}

	public String getFileCachePath() {
		if (fileCachePath == null) {
			File file = new File(ROOT_PATH, CACHE_PATH_FILE);
			fileCachePath = file.getAbsolutePath();
			if (!file.exists()) {
				boolean mkdirs = file.mkdirs();
				if (!mkdirs) {
					fileCachePath = ROOT_PATH;
				}
			}
		}
		return fileCachePath;
	}


	/**
	 * The nested holder is initialized only on first access, which defers reading the application
	 * from ActUtil until getInstance runs.
	 */
	private static final class FCCacheHolder {
		static CachePath instance = new CachePath(ActUtil.getInstance().getApplication());
	}
}
