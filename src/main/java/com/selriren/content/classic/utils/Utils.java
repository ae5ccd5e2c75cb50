/*
 * Resolves paths under the app's external files folder and lists downloaded files in its my_files
 * subfolder.
 */
package com.selriren.content.classic.utils;

import android.content.Context;

import java.io.File;
import java.util.Arrays;

public class Utils {

	public static File getFile(Context context, String path) {
		return new File(context.getExternalFilesDir(null), path);
	}

	public static String[] getAllMyFiles(Context context) {
		String[] files = getFile(context, "my_files").list();
		// list() gives null when the folder is missing or unreadable; an empty array is returned
		// instead.
		if (files == null) {
			return new String[0];
		}
		// Sorted by name, which fixes row order.
		Arrays.sort(files);
		return files;
	}

	public static boolean isFileExist(Context context, String path) {
		return getFile(context, path).exists();
	}
}
