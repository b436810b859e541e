// Stand-in for Umeng's update SDK entry point com.umeng.update.UmengUpdateAgent, which no package
// registry serves. Like the real agent it checks later, not inside update(); with no update server
// here, the check only logs what was asked.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class UmengUpdateAgent {
	private static final String TAG = "UmengUpdateAgent";
	private static boolean updateOnlyWifi = true;

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
		updateOnlyWifi = onlyWifi;
	}

	public static void update(Context context) {
		final String packageName = context.getPackageName();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Log.i(TAG, "Update check asked for " + packageName
						+ (updateOnlyWifi ? " on Wi-Fi only" : " on any network")
						+ "; no update server is here");
			}
		});
	}
}
