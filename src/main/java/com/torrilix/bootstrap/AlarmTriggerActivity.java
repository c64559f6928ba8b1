/*
 * Full-screen alarm screen that shows over the lock screen, starts AlarmService to play the audio
 * and, on its stop button, stops the service, removes the hour's notification and closes. Its
 * private helpers schedule or cancel a daily alarm for an hour and record the choice in the
 * "hours" preferences, keyed by the hour number.
 */
package com.torrilix.bootstrap;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;

import java.util.Calendar;

public class AlarmTriggerActivity  extends Activity {
	private int id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trigger);
		
		// The mask equals the flags, so exactly these four bits are turned on and no other window
		// flag changes.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
				| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
				| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// Kept in a field because the click listener cancels the notification with it; without an
		// id extra, the default 99 is the id cancelled.
		id = getIntent().getIntExtra("id", 99);
		
		startService(new Intent(this, AlarmService.class));
		
		findViewById(R.id.stop_alarm_btn).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				stopService(new Intent(AlarmTriggerActivity.this, AlarmService.class));
				NotificationManager nMgr = (NotificationManager)getBaseContext().getSystemService(Context.NOTIFICATION_SERVICE);
				nMgr.cancel(id);
				finish();
			}
		});
		
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void setAlarm(int id) {
		AlarmManager mAlarmManager;

		mAlarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, id);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		long timeToAlarm = calendar.getTimeInMillis();

		// Example: at 14:30 with id 9 the calendar reads 09:00 today, which has passed, so one day
		// is added and the first alarm fires at 09:00 tomorrow, then every 24 hours.
		if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
			timeToAlarm += AlarmManager.INTERVAL_DAY;
		}
		Intent intent = new Intent(this, AlarmBroadcast.class);
		intent.putExtra("isAlarm", true);
		intent.putExtra("id", id);

		// The request code is the hour, so each hour has its own PendingIntent;
		// FLAG_CANCEL_CURRENT drops any earlier one for that hour before creating this one.
		PendingIntent pi = PendingIntent.getBroadcast(getApplicationContext(),id, intent, PendingIntent.FLAG_CANCEL_CURRENT);

		mAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP, timeToAlarm, AlarmManager.INTERVAL_DAY, pi);

		// Update preferences to enable this alarm
		SharedPreferences sp = getSharedPreferences("hours", MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(id + "", true);
		editor.commit();
	}

	private void cancelAlarm(int pos) {
		AlarmManager mAlarmManager;
		mAlarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(this, AlarmBroadcast.class);
		intent.putExtra("isAlarm", true);

		PendingIntent pi = PendingIntent.getBroadcast(getApplicationContext(),pos, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		mAlarmManager.cancel(pi);

		// Update prefs to disable this alarm
		SharedPreferences sp = getSharedPreferences("hours", MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(pos + "", false);
		editor.commit();
	}

}
