/*
 * Checks that showNotification posts only while RocBackgroundService exists. Before creation
 * nothing appears. While the service exists, each call adds a notification titled ROC that opens
 * Roc. Destroying the service clears them.
 */
package com.zalronex.roc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class RocBackgroundServiceTest {

	@Test
	public void notificationsOpenRocWhileTheServiceRuns() {
		ShadowNotificationManager notifications = shadowOf((NotificationManager)
				RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
		// Called before any service instance is created, so it must post nothing.
		RocBackgroundService.showNotification("no service");
		assertTrue(notifications.getAllNotifications().isEmpty());

		ServiceController<RocBackgroundService> service = Robolectric.buildService(RocBackgroundService.class).create();
		RocBackgroundService.showNotification("Your dragon hatched");
		RocBackgroundService.showNotification("Your crops are ready");
		// Two calls give two separate notifications, not one that replaces the other.
		assertEquals(2, notifications.getAllNotifications().size());
		Notification first = notifications.getAllNotifications().get(0);
		assertEquals("ROC", shadowOf(first).getContentTitle());
		assertEquals("Your dragon hatched", shadowOf(first).getContentText());
		// Tapping the notification opens the Roc activity.
		assertEquals(Roc.class.getName(), shadowOf(first.contentIntent).getSavedIntent().getComponent().getClassName());

		// Destroying the service removes every notification it posted.
		service.destroy();
		assertTrue(notifications.getAllNotifications().isEmpty());
	}
}
