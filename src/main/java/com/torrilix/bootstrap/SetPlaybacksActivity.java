/*
 * Screen listing the 24 hours of the day, each with an on/off state kept in the "hours"
 * preferences, keyed by the hour number. A background task reads those flags into Hour items, then
 * the UI thread builds a HourAdapter. Its listener toggles an hour by scheduling or cancelling a
 * daily AlarmManager broadcast to AlarmBroadcast, writing the new flag and refreshing the list.
 * The stored preference, not the widget's state, decides which way a toggle goes.
 */
package com.torrilix.bootstrap;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.torrilix.bootstrap.adapter.HourAdapter;
import com.torrilix.bootstrap.adapter.HourAdapter.AlarmListener;
import com.torrilix.bootstrap.item.Hour;

import java.util.ArrayList;
import java.util.Calendar;

public class SetPlaybacksActivity extends Activity {
	private HourAdapter mAdapter;

	private ListView list_view;
	private Button audio_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_playbacks);

		list_view = (ListView) findViewById(R.id.list_view);

		audio_name = (Button) findViewById(R.id.audio_name);
		audio_name.setText(R.string.audio_file_name);

		// The fields below are set when the task is built on the UI thread. Only the preference
		// reads and list building run in doInBackground, and the adapter is attached in
		// onPostExecute back on the UI thread.
		new AsyncTask<Void, Void, Void>() {
			SharedPreferences sp = getSharedPreferences("hours",
					Context.MODE_PRIVATE);
			ArrayList<Hour> hours = new ArrayList<Hour>();

			@Override
			protected Void doInBackground(Void... params) {
				for (int i = 0; i < 24; i++) {
					StringBuilder name = new StringBuilder();
					// Pads single digits so every label has the form HH:00; for example, 7 becomes
					// 07:00 and 15 stays 15:00.
					if (i < 10)
						name.append("0").append(i).append(":00");
					else
						name.append(i).append(":00");

					// An hour that was never set reads as false, so an empty preference file lists
					// all 24 hours as off.
					if (sp.getBoolean(i + "", false))
						hours.add(new Hour(i, name.toString(), true));
					else
						hours.add(new Hour(i, name.toString(), false));
				}

				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);

				mAdapter = new HourAdapter(getApplicationContext(), hours);

				mAdapter.setAlarmListener(new AlarmListener() {
					@Override
					// Check preferences to see if the checkbox is true or false
					public void onAlarmBoxChanged(Hour hour) {
						SharedPreferences sp = getSharedPreferences("hours",
								Context.MODE_PRIVATE);
						boolean checked = sp.getBoolean(hour.getId() + "",
								false);
						if (checked) {
							cancelAlarm(hour.getId());
							hour.setEnabled(false);
						} else {
							setAlarm(hour);
							hour.setEnabled(true);
						}
						// Redraws the rows so the changed enabled flag shows.
						mAdapter.notifyDataSetChanged();
					}
				});
				list_view.setAdapter(mAdapter);
			}

		}.execute();

		list_view.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long rowId) {
			}
		});
		
		findViewById(R.id.footer).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String url = "http://www.playback-home.example";
			    Intent i = new Intent(Intent.ACTION_VIEW);
			    i.setData(Uri.parse(url));
			    startActivity(i);
			}
		});
	}
	
	private void cancelAlarm(int pos) {
		AlarmManager mAlarmManager;
		mAlarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(getBaseContext(), AlarmBroadcast.class);
		intent.putExtra("isAlarm", true);
		// The request code pos matches the one setAlarm used for the same hour, which lets cancel
		// find the scheduled PendingIntent; extras play no part in that match.
		intent.putExtra("id", pos);

		PendingIntent pi = PendingIntent.getBroadcast(
				getApplicationContext(), pos, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		mAlarmManager.cancel(pi);

		// Update prefs to disable this alarm
		SharedPreferences sp = getSharedPreferences("hours",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(pos + "", false);
		editor.commit();

		Toast.makeText(getApplicationContext(), R.string.playback_canceled,
				Toast.LENGTH_SHORT).show();
	}

	private void setAlarm(Hour hour) {
		AlarmManager mAlarmManager;

		mAlarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, hour.getId());
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		long timeToAlarm = calendar.getTimeInMillis();

		// Example: at 22:10 with hour 6, today's 06:00 has passed, so the first alarm is at 06:00
		// tomorrow; with hour 23 it is at 23:00 today. The alarm then repeats every INTERVAL_DAY.
		if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
			timeToAlarm += AlarmManager.INTERVAL_DAY;
		}
		Intent intent = new Intent(getBaseContext(), AlarmBroadcast.class);
		intent.putExtra("isAlarm", true);
		intent.putExtra("id", hour.getId());

		// FLAG_UPDATE_CURRENT reuses an existing PendingIntent for this hour and replaces its
		// extras, and setRepeating with an equal PendingIntent replaces the earlier alarm, so
		// setting the same hour twice leaves one alarm.
		PendingIntent pi = PendingIntent.getBroadcast(
				getApplicationContext(), hour.getId(), intent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		mAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP, timeToAlarm,
				AlarmManager.INTERVAL_DAY, pi);

		// Update preferences to enable this alarm
		SharedPreferences sp = getSharedPreferences("hours",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(hour.getId() + "", true);
		editor.commit();

		Toast.makeText(getApplicationContext(), R.string.playback_set,
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		this.getWindow().setFormat(PixelFormat.RGBA_8888);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

}
