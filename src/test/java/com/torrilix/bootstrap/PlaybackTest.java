/*
 * Drives the main screen, the alarm receiver, AlarmService and the trigger screen on the host
 * runtime, checking the player, toasts, notifications and started or stopped services. A screen
 * under test is opened and its buttons clicked. The service intent the screen started then goes to
 * startedService, which runs AlarmService and returns the player it left in the static
 * MainActivity.mPlayer. stop taps Stop and destroys that service through mService, so
 * startedService must come first.
 */
package com.torrilix.bootstrap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * Play, Pause and Stop, alarms and their notifications, Back and the trigger screen. Robolectric
 * starts no service by itself: each test builds the service from the intent the app started, and
 * destroys it where the app stopped it.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
	private Application mApp;
	private NotificationManager mNotifications;
	/**
	 * Set by startedService and destroyed by stop, or directly where a test needs the service gone
	 * before a new alarm.
	 */
	private ServiceController<AlarmService> mService;

	@Before
	public void setUp() {
		// The host's player is told the tone's length; the device would read it from the file.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(1500, 0));
		// The player is static, so one test's player would otherwise leak into the next.
		MainActivity.mPlayer = null;
		mApp = RuntimeEnvironment.getApplication();
		mNotifications = (NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Test
	public void playStartsTheServiceAndResumesAfterPause() {
		MainActivity main = launched();
		click(main, R.id.play);
		MediaPlayer player = startedService(main);
		assertEquals("Playback Started", ShadowToast.getTextOfLatestToast());
		assertEquals(R.raw.affirmation_bootstrap, shadowOf(player).getSourceResId());
		assertTrue(player.isPlaying());
		click(main, R.id.pause);
		assertEquals(State.PAUSED, shadowOf(player).getState());
		click(main, R.id.play);
		assertTrue(player.isPlaying());
		// Resuming after Pause reuses the paused player and starts no second service.
		assertNull(shadowOf(main).getNextStartedService());
	}

	@Test
	public void pauseWithNothingPlayingDoesNothing() {
		MainActivity main = launched();
		click(main, R.id.pause);
		assertNull(MainActivity.mPlayer);
		assertNull(shadowOf(main).getNextStartedService());
	}

	@Test
	public void stopEndsPlaybackAndCancelsOnlyTheAlarmsNotification() {
		// Hour 7 and the fallback id 99 are posted so the test can see which one Stop cancels.
		mNotifications.notify(7, new Notification());
		mNotifications.notify(99, new Notification());
		MainActivity main = launched();
		click(main, R.id.play);
		MediaPlayer player = startedService(main);
		stop(main);
		assertEquals("Playback Stopped", ShadowToast.getTextOfLatestToast());
		assertEquals(State.END, shadowOf(player).getState());
		assertNull(MainActivity.mPlayer);
		// A screen opened from the launcher carries no hour, so its Stop cancels neither
		// notification.
		assertEquals(2, shadowOf(mNotifications).size());
		click(main, R.id.play);
		assertNotNull(shadowOf(main).getNextStartedService());

		// A screen opened by the hour-7 alarm cancels notification 7 on Stop and leaves 99 alone.
		main = Robolectric.buildActivity(MainActivity.class, alarm(7)).setup().get();
		startedService(main);
		stop(main);
		assertNull(shadowOf(mNotifications).getNotification(7));
		assertNotNull(shadowOf(mNotifications).getNotification(99));
	}

	@Test
	public void alarmPostsNotificationAndOpensMainScreenThatPlays() {
		mApp.sendBroadcast(new Intent(mApp, AlarmBroadcast.class).putExtra("isAlarm", true).putExtra("id", 7));
		// Runs the queued broadcast delivery, so the receiver has posted and started its screen
		// before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		Intent tap = shadowOf(shadowOf(mNotifications).getNotification(7).contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
		assertTrue(tap.getBooleanExtra("isAlarm", false));
		Intent opened = shadowOf(mApp).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
		// A default of 99 makes a missing id fail the test instead of passing by chance.
		assertEquals(7, opened.getIntExtra("id", 99));
		assertTrue(opened.getBooleanExtra("isAlarm", false));
		// With single-top, an alarm that finds the main screen already on top reaches it through
		// onNewIntent, not as a new instance.
		assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, opened).setup();
		assertTrue(startedService(controller.get()).isPlaying());

		// The next alarm finds the main screen on top, after its playback was stopped.
		mService.destroy();
		// Delivers the hour-8 alarm to the existing screen, which must start the service again.
		controller.newIntent(alarm(8));
		assertTrue(startedService(controller.get()).isPlaying());
	}

	@Test
	public void broadcastWithoutHourPostsUnder99() {
		// Calls the receiver directly with no extras, so it must fall back to id 99.
		new AlarmBroadcast().onReceive(mApp, new Intent(mApp, AlarmBroadcast.class));
		assertNotNull(shadowOf(mNotifications).getNotification(99));
		assertFalse(shadowOf(mApp).getNextStartedActivity().hasExtra("id"));
	}

	@Test
	public void backStopsARunningServiceAndEndsTheApp() {
		ActivityManager manager = (ActivityManager) mApp.getSystemService(Context.ACTIVITY_SERVICE);
		MainActivity main = launched();
		main.onBackPressed();
		// No service is reported running, so Back stops nothing.
		assertNull(shadowOf(main).getNextStoppedService());

		RunningServiceInfo running = new RunningServiceInfo();
		running.service = new ComponentName(mApp, AlarmService.class);
		// Makes the activity manager report AlarmService as running, which is the case in which
		// Back stops it.
		shadowOf(manager).setServices(Arrays.asList(running));
		main = launched();
		main.onBackPressed();
		assertEquals(AlarmService.class.getName(), shadowOf(main).getNextStoppedService().getComponent().getClassName());
		// Back also kills the app's own process after stopping the service.
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
		assertTrue(main.isFinishing());
	}

	@Test
	public void triggerScreenPlaysAndItsStopEndsPlayback() {
		// Notification 4 stands for the alarm that opened the trigger screen, so its Stop must
		// cancel it.
		mNotifications.notify(4, new Notification());
		Intent intent = new Intent(mApp, AlarmTriggerActivity.class).putExtra("id", 4);
		AlarmTriggerActivity trigger = Robolectric.buildActivity(AlarmTriggerActivity.class, intent).setup().get();
		assertTrue(startedService(trigger).isPlaying());
		click(trigger, R.id.stop_alarm_btn);
		assertEquals(AlarmService.class.getName(), shadowOf(trigger).getNextStoppedService().getComponent().getClassName());
		assertNull(shadowOf(mNotifications).getNotification(4));
		assertTrue(trigger.isFinishing());
	}

	private MainActivity launched() {
		// Opens the main screen the way the launcher does, with no alarm extras.
		return Robolectric.buildActivity(MainActivity.class,
				mApp.getPackageManager().getLaunchIntentForPackage(mApp.getPackageName())).setup().get();
	}

	private Intent alarm(int hour) {
		// Builds the intent an alarm for this hour sends to the main screen.
		return new Intent(mApp, MainActivity.class).putExtra("isAlarm", true).putExtra("id", hour);
	}

	private static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
	}

	/** Runs the service that the screen started, as the device would, and returns its player. */
	private MediaPlayer startedService(Activity screen) {
		Intent started = shadowOf(screen).getNextStartedService();
		assertEquals(AlarmService.class.getName(), started.getComponent().getClassName());
		// Creates the service and delivers the started intent once, with flags 0 and start id 1.
		mService = Robolectric.buildService(AlarmService.class, started).create().startCommand(0, 1);
		return MainActivity.mPlayer;
	}

	/** Taps Stop and ends the service that it stopped, as the device would. */
	private void stop(MainActivity main) {
		click(main, R.id.stop);
		assertEquals(AlarmService.class.getName(), shadowOf(main).getNextStoppedService().getComponent().getClassName());
		// Robolectric does not end a stopped service, so it is destroyed here as the device would.
		mService.destroy();
	}
}
