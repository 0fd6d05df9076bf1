/*
 * Keeps the screen bright while resumed, but only when CLS_Check.getIsUnlocal() is true; the wake
 * lock is made anew on each resume and released on pause if held.
 */
package com.valvania.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;

public class BaseActivity extends Activity {
	private PowerManager.WakeLock wakeLock;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	protected void onResume() {
		PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
		// ON_AFTER_RELEASE keeps the screen on briefly after the release in onPause.
		wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "DPA");
		
		if(CLS_Check.getIsUnlocal()){
			wakeLock.acquire();
		}
		super.onResume();
	}

	protected void onPause() {
		super.onPause();
		if(wakeLock != null && wakeLock.isHeld()){
			wakeLock.release();
		}
	}
}
