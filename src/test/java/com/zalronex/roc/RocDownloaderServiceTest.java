/*
 * Follows the expansion download cycle. Launching Roc starts RocDownloaderService, which schedules
 * a RocAlarmReceiver alarm and stops itself. The alarm then starts the service again, unless the
 * main expansion file already exists.
 */
package com.zalronex.roc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class RocDownloaderServiceTest {

	private final Application context = RuntimeEnvironment.getApplication();
	private final ShadowApplication application = shadowOf(context);

	@Test
	public void launchStartsTheDownloadWhichRetriesOnItsAlarm() {
		// No expansion file exists in the fresh test storage, so launching must start the download
		// service.
		Robolectric.buildActivity(Roc.class).setup();
		Intent started = application.getNextStartedService();
		assertEquals(RocDownloaderService.class.getName(), started.getComponent().getClassName());

		// startCommand with flags 0 and start id 1 runs onStartCommand once.
		RocDownloaderService service = Robolectric.buildService(RocDownloaderService.class, started).create().startCommand(0, 1).get();
		assertTrue(shadowOf(service).isStoppedBySelf());
		AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// The alarm's pending intent is unwrapped to read which receiver it targets.
		Intent retry = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
		assertEquals(RocAlarmReceiver.class.getName(), retry.getComponent().getClassName());

		// The saved intent is delivered by hand rather than by waiting for the alarm.
		new RocAlarmReceiver().onReceive(context, retry);
		assertEquals(RocDownloaderService.class.getName(), application.getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void alarmStartsNothingOnceTheExpansionFileIsThere() throws Exception {
		File folder = new File(Environment.getExternalStorageDirectory(), "Android/obb/com.zalronex.roc");
		assertTrue(folder.mkdirs());
		// Named for version code 1 and this package, matching the file the receiver looks for.
		assertTrue(new File(folder, "main.1.com.zalronex.roc.obb").createNewFile());
		new RocAlarmReceiver().onReceive(context, new Intent());
		assertNull(application.getNextStartedService());
	}
}
