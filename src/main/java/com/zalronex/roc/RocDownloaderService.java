/*
 * Tells the inherited download service which receiver its retry alarm should wake.
 */
package com.zalronex.roc;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

public class RocDownloaderService extends DownloaderService {

	@Override
	public String getAlarmReceiverClassName() {
		return RocAlarmReceiver.class.getName();
	}
}
