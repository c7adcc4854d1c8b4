/*
 * Deletes everything inside the app's internal cache directory but keeps the directory itself.
 * Subfolders are emptied before their own delete, since a directory must be empty to be removed.
 */
package com.elteren.utils;

import android.content.Context;

import java.io.File;

/**
 * 清理本应用的缓存
 */
public class DataCleanManager {

	/** 清除本应用内部缓存（/data/data/包名/cache）下的所有文件 */
	public static void cleanInternalCache(Context context) {
		deleteContents(context.getCacheDir());
	}

	private static void deleteContents(File dir) {
		// listFiles returns null for a missing or unreadable directory, which ends the recursion.
		File[] files = dir == null ? null : dir.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			if (f.isDirectory()) {
				deleteContents(f);
			}
			f.delete();
		}
	}
}
