/*
 * Opens the instructions and Set Playbacks screens from the main screen's buttons and checks the
 * hour list, its stored states, the alarms each toggle schedules or cancels, and the website
 * footers. Background loading runs inline and the main looper is idled, so the list is filled
 * before any check. The "hours" preferences hold the state, keyed by the hour number as text.
 */
package com.torrilix.bootstrap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** The screens opened from the main screen's buttons and footers. */
@RunWith(RobolectricTestRunner.class)
public class SetPlaybacksTest {
	private static final long DAY = 24 * 60 * 60 * 1000L;
	/**
	 * Read when the test object is built, before any test changes it, so tearDown can restore the
	 * zone a test replaced.
	 */
	private final TimeZone mZone = TimeZone.getDefault();
	private SetPlaybacksActivity mActivity;
	private ListView mList;

	@Before
	public void setUp() {
		// Runs AsyncTask background work on the calling thread, so the hour list loads
		// synchronously in open.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void tearDown() {
		TimeZone.setDefault(mZone);
	}

	@Test
	public void instructionsButtonOpensInstructions() {
		Intent intent = clicked(main(), R.id.instructions_name);
		assertEquals(InstructionsActivity.class.getName(), intent.getComponent().getClassName());
		InstructionsActivity screen = Robolectric.buildActivity(InstructionsActivity.class, intent).setup().get();
		String text = ((TextView) screen.findViewById(R.id.instructions)).getText().toString();
		assertTrue(text, text.contains("Set Playbacks"));
	}

	@Test
	public void listShowsEachHourWithItsStoredState() {
		prefs().edit().putBoolean("7", true).putBoolean("8", false).commit();
		open();
		assertEquals(24, mList.getAdapter().getCount());
		for (int hour = 0; hour < 24; hour++) {
			TextView name = (TextView) mList.getAdapter().getView(hour, null, mList).findViewById(R.id.hour);
			assertEquals(String.format("%02d:00", hour), name.getText().toString());
			// Hour 8 is stored false and the others are absent; both show unchecked.
			assertEquals(hour == 7, box(hour).isChecked());
		}
	}

	@Test
	public void tappingABoxTurnsItsHourOnThenOff() {
		open();
		tap(1);
		assertEquals("Playback set", ShadowToast.getTextOfLatestToast());
		tap(2);
		// Tapping hour 2 leaves hour 1's stored state and alarm in place.
		assertTrue(prefs().getBoolean("1", false));
		assertTrue(box(1).isChecked());
		List<ScheduledAlarm> alarms = alarms();
		assertEquals(2, alarms.size());
		for (int i = 0; i < 2; i++) {
			assertEquals(AlarmManager.RTC_WAKEUP, alarms.get(i).getType());
			// Each alarm repeats daily from its first trigger.
			assertEquals(DAY, alarms.get(i).getIntervalMs());
			Intent fired = shadowOf(alarms.get(i).operation).getSavedIntent();
			assertEquals(AlarmBroadcast.class.getName(), fired.getComponent().getClassName());
		}
		tap(1);
		assertEquals("Playback canceled", ShadowToast.getTextOfLatestToast());
		assertFalse(prefs().getBoolean("1", true));
		assertFalse(box(1).isChecked());
		assertEquals(1, alarms().size());
		// Cancelling hour 1 removes only its alarm; the one left is identified as hour 2 by its id
		// extra.
		assertEquals(2, shadowOf(alarms().get(0).operation).getSavedIntent().getIntExtra("id", -1));
	}

	@Test
	public void firstTriggerIsTheNextTimeTheHourComes() {
		// Local time is made 12:30: 18:00 is still ahead today, 09:00 comes again tomorrow.
		long timeOfDay = System.currentTimeMillis() % DAY;
		// The offset is 12:30 minus the current UTC time of day. For example, at 20:00 UTC it is
		// -7:30, so local time reads 12:30.
		TimeZone.setDefault(new SimpleTimeZone((int) (DAY / 2 + DAY / 48 - timeOfDay), "half past noon"));
		open();
		tap(18);
		// today() keeps the current milliseconds, hence the one-second tolerance.
		assertEquals(today(18), alarms().get(0).getTriggerAtMs(), 1000);
		tap(9);
		assertEquals(today(9) + DAY, alarms().get(1).getTriggerAtMs(), 1000);
	}

	@Test
	public void storedPreferenceDecidesTheToggle() {
		open();
		// Written after the list is built, so the box shows unchecked while the stored value is
		// true. The tap must follow the stored value and cancel.
		prefs().edit().putBoolean("5", true).commit();
		tap(5);
		assertEquals("Playback canceled", ShadowToast.getTextOfLatestToast());
		assertFalse(prefs().getBoolean("5", true));
		assertFalse(box(5).isChecked());
	}

	@Test
	public void footersOpenTheWebsite() {
		open();
		// Covers both the main screen's footer and the Set Playbacks screen's footer.
		for (Intent view : new Intent[] { clicked(main(), R.id.footer), clicked(mActivity, R.id.footer) }) {
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertEquals("http://www.playback-home.example", view.getDataString());
		}
	}

	private MainActivity main() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private static Intent clicked(Activity screen, int id) {
		screen.findViewById(id).performClick();
		return shadowOf(screen).getNextStartedActivity();
	}

	private void open() {
		Intent intent = clicked(main(), R.id.set_playbacks);
		assertEquals(SetPlaybacksActivity.class.getName(), intent.getComponent().getClassName());
		mActivity = Robolectric.buildActivity(SetPlaybacksActivity.class, intent).setup().get();
		// Delivers the load results posted back to the main thread, so the adapter has all 24
		// rows.
		shadowOf(Looper.getMainLooper()).idle();
		mList = (ListView) mActivity.findViewById(R.id.list_view);
	}

	private CheckBox box(int hour) {
		// Binds a fresh row each time, so the check state read is the one held by that hour's
		// Hour.
		return (CheckBox) mList.getAdapter().getView(hour, null, mList).findViewById(R.id.myCheckBox);
	}

	private void tap(int hour) {
		box(hour).performClick();
	}

	private List<ScheduledAlarm> alarms() {
		return shadowOf((AlarmManager) mActivity.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
	}

	private SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("hours", Context.MODE_PRIVATE);
	}

	private static long today(int hour) {
		// Local time today at the given hour. Seconds are cleared but milliseconds are kept.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		return calendar.getTimeInMillis();
	}
}
