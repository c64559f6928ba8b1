/*
 * Main player screen: buttons play, pause and stop the bundled audio, open the instructions and
 * hour-setting screens, and the footer opens a web page. Playback runs through AlarmService and
 * the static MediaPlayer it creates, so each control first checks whether that player exists.
 * Intents marked isAlarm start playback when they arrive, both when the activity is created and
 * when an open instance receives them in onNewIntent. They also record the hour id that the stop
 * button uses to clear the notification.
 */
package com.torrilix.bootstrap;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;

public class MainActivity extends Activity {

	private final String tag = getClass().getSimpleName();

	private Button mInstructionsButton;
	private Button mAudioFile;
	private Button mPlayButton;
	private Button mPauseButton;
	private Button mStopButton;
	private Button mSetPlaybacksButton;
	/**
	 * Shared with AlarmService, which creates, releases and nulls it; null here means there is no
	 * loaded player, so the code starts the service instead of calling the player.
	 */
	public static MediaPlayer mPlayer = null;
	private int id;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.i(tag, "onCreate...");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
				| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
				| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		
		mSetPlaybacksButton = (Button) findViewById(R.id.set_playbacks);
		mStopButton = (Button) findViewById(R.id.stop);
		mPauseButton = (Button) findViewById(R.id.pause);
		mPlayButton = (Button) findViewById(R.id.play);
		mInstructionsButton = (Button) findViewById(R.id.instructions_name);
		mAudioFile = (Button) findViewById(R.id.audio_name);
		
		// Defaults to 99 when no id extra is present, as when AlarmBroadcast had no id to forward.
		id = getIntent().getIntExtra("id", 99);
		
		if (getIntent().getBooleanExtra("isAlarm", false)) {
			id = getIntent().getIntExtra("id", 99);
			Log.i(tag, "Hour ID is : " + id);
			// start playing the music
			
			if (mPlayer == null) {
				// Starting the service creates the player in its onCreate and plays it in onStart;
				// an existing player is simply resumed.
				startService(new Intent(this, AlarmService.class));
			}
			else
				mPlayer.start();
		}
		
		mAudioFile.setText(R.string.audio_file_name);
		
		mInstructionsButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View target) {
				Intent i = new Intent(MainActivity.this, InstructionsActivity.class);
				startActivity(i);
			}
		});
		
		mPlayButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View target) {
				
				if(mPlayer == null)
					startService(new Intent(MainActivity.this, AlarmService.class));
				else {
					// start is skipped while the player is already playing; on a paused player it
					// resumes, and on a finished one it plays again from the start.
					if(mPlayer.isPlaying() == false)
						mPlayer.start();
				}
			}
		});
		
		mPauseButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mPlayer != null && mPlayer.isPlaying()) {
					mPlayer.pause();
				}
			}
		});
		
		mStopButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View target) {
				// Only alarm launches have a notification to remove; getIntent reflects the latest
				// alarm intent because onNewIntent calls setIntent.
				if (getIntent().getBooleanExtra("isAlarm", false)) {
					stopService(new Intent(MainActivity.this,
							AlarmService.class));
					NotificationManager nMgr = (NotificationManager) getBaseContext()
							.getSystemService(Context.NOTIFICATION_SERVICE);
					nMgr.cancel(id);
				} else
					stopService(new Intent(MainActivity.this,
							AlarmService.class));
			}
		});
		
		mSetPlaybacksButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View target) {
				Intent i = new Intent(MainActivity.this, SetPlaybacksActivity.class);
				startActivity(i);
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
	
	private boolean isMyServiceRunning() {
	    ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
	    for (RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
	        // Matches by fully qualified class name, so this string must follow any rename or move
	        // of AlarmService.
	        if ("com.torrilix.bootstrap.AlarmService".equals(service.service.getClassName())) {
	            return true;
	        }
	    }
	    return false;
	}

	@Override
	protected void onDestroy() {
		Log.i(tag, "onDestroy...");
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		Log.i(tag, "onStart...");
		super.onStart();
	}
	
	@Override
	public void onBackPressed() {
		Log.i(tag, "onBackPressed...");
		if(isMyServiceRunning())
			stopService(new Intent(MainActivity.this, AlarmService.class));
		// Killing the process tears down this activity and the static player together; the service
		// is stopped first so its onDestroy can release the player.
		android.os.Process.killProcess(android.os.Process.myPid());
		super.onBackPressed();
	}
	
	/**
	 * Reached when AlarmBroadcast fires while this activity is on top. An alarm's intent replaces
	 * the first one, so the stop button cancels this alarm's notification.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		Log.i(tag, "onNewIntent...");
		super.onNewIntent(intent);
		if (intent.getBooleanExtra("isAlarm", false)) {
			setIntent(intent);
			id = intent.getIntExtra("id", 99);
			Log.i(tag, "Hour ID is : " + id);
			// start playing the music
			
			if (mPlayer == null) {
				startService(new Intent(this, AlarmService.class));
			}
			else
				mPlayer.start();
		}
	}
	
	@Override
	public void onAttachedToWindow()
	{
	    super.onAttachedToWindow();
	    // Requests a 32-bit RGBA window surface once the window exists.
	    this.getWindow().setFormat(PixelFormat.RGBA_8888);
	}



}
