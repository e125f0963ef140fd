/*
 * Provides a megabyte progress label for downloads and the app's expansion-file directory on
 * external storage.
 */
package com.fendedex.model;

import android.content.Context;
import android.os.Environment;

import java.io.File;

class StorageUtils {
	public static final String OBB_DIR_SUFFIX = File.separator+"Android"+File.separator+"obb"+File.separator;
	
	public static String formatSizeProgress(long downloadSize, long totalSize) {
		
	    // A zero total yields an empty label rather than a division result. For example, 5242880
	    // of 10485760 bytes gives "5.00MB /10.00MB", formatted with the default locale.
	    if(totalSize == 0) return "";
	    return String.format("%.2f",(downloadSize / 1048576.0f)) + "MB /" +
	        String.format("%.2f",(totalSize / 1048576.0f)) + "MB";
	}
	public static String getObbDirectory(Context context) {
		// The path is the external storage root, then /Android/obb/, then the package name.
		return Environment.getExternalStorageDirectory().toString()+OBB_DIR_SUFFIX+context.getPackageName();
	}
}
