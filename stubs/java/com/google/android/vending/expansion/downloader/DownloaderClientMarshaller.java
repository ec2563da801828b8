/*
 * Stand-in for DownloaderClientMarshaller of Google's APK expansion downloader library, which no
 * registry serves. It holds only the call that ROC makes: start the download service when the main
 * expansion file of this version is missing.
 */
package com.google.android.vending.expansion.downloader;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Environment;

import java.io.File;

public class DownloaderClientMarshaller {

	public static final int NO_DOWNLOAD_REQUIRED = 0;
	public static final int DOWNLOAD_REQUIRED = 2;

	/**
	 * Looks for main.<versionCode>.<package>.obb in Android/obb/<package>/ on the external storage,
	 * and starts serviceClass when it is not there.
	 */
	public static int startDownloadServiceIfRequired(Context context, Intent notificationClient, Class<?> serviceClass)
			throws NameNotFoundException {
		String packageName = context.getPackageName();
		int versionCode = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
		File folder = new File(Environment.getExternalStorageDirectory(), "Android/obb/" + packageName);
		if (new File(folder, "main." + versionCode + "." + packageName + ".obb").exists()) {
			return NO_DOWNLOAD_REQUIRED;
		}
		// notificationClient is ignored here. The library passes it on to the download service.
		context.startService(new Intent(context, serviceClass));
		return DOWNLOAD_REQUIRED;
	}
}
