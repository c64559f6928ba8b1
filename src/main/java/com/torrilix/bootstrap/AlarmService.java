/*
 * Plays the bundled audio once through the MediaPlayer held in MainActivity's static field.
 * onCreate builds the player, each start request starts it when it exists, and onDestroy stops,
 * releases and clears it so MainActivity's null checks know to start the service again.
 */
package com.torrilix.bootstrap;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

public class AlarmService extends Service {
	
	private static final String TAG = "PlaybackAlarm Service";
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		Log.d(TAG, "onCreate");
		MainActivity.mPlayer = MediaPlayer.create(this, R.raw.affirmation_bootstrap);
		MainActivity.mPlayer.setLooping(false);
	}

	@Override
	public void onDestroy() {
		Toast.makeText(this, "Playback Stopped", Toast.LENGTH_LONG).show();
		Log.d(TAG, "onDestroy");
		if(MainActivity.mPlayer != null) {
			MainActivity.mPlayer.stop();
			MainActivity.mPlayer.release();
			MainActivity.mPlayer = null;
		}
	}

	@Override
	public void onStart(Intent intent, int startid) {
		Toast.makeText(this, "Playback Started", Toast.LENGTH_LONG).show();
		Log.d(TAG, "onStart");
		// MediaPlayer.create returns null when the resource can't be prepared, so a failed load
		// just skips playback.
		if(MainActivity.mPlayer != null)
			MainActivity.mPlayer.start();
	}
}
