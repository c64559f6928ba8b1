/*
 * Handles a scheduled hour's broadcast by posting a notification and then bringing MainActivity
 * forward with isAlarm set, so playback starts at once while the notification remains as a way
 * back. The hour id serves as the notification id and as the PendingIntent request code, so each
 * hour keeps its own entry.
 */
package com.torrilix.bootstrap;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmBroadcast extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing extra falls back to 99, and then no id is forwarded, leaving MainActivity to
		// apply its own default of 99.
		int id = intent.getIntExtra("id", 99);
		notify(context, id);
		Intent trigger = new Intent(context, MainActivity.class);
		if(id != 99)
			trigger.putExtra("id", id);
		trigger.putExtra("isAlarm", true);
		// NEW_TASK is required because a receiver's context has no task of its own; SINGLE_TOP
		// sends the intent to onNewIntent when MainActivity is already on top.
		trigger.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		trigger.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		context.startActivity(trigger);
	}
	
	private void notify(Context context, int id) {
		NotificationManager mNotificationManager;
		mNotificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		
		CharSequence tickerText = context.getString(R.string.app_name);
		long when = System.currentTimeMillis();

		Notification notification = new Notification(R.drawable.ic_launcher, "Playback", when);
		Intent i = new Intent(context.getApplicationContext(), MainActivity.class);
		// hour id
		i.putExtra("id", id);
		
		i.putExtra("isAlarm", true);

		PendingIntent contentIntent = PendingIntent.getActivity( context.getApplicationContext(), id, i, 0);
		notification.setLatestEventInfo(context, tickerText, "Playback", contentIntent);
		
		mNotificationManager.notify(id, notification);
	}

}
