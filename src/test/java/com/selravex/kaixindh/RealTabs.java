/*
 * Each empty @Implements class takes the place of Robolectric's shipped shadow for that framework
 * class. With no @Implementation methods, calls run the framework's real tab code. The sandbox
 * shadow overrides one static check so tab child activities are launched.
 */
package com.selravex.kaixindh;

import android.app.ActivityGroup;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host set-up: Robolectric's own shadows of the tab classes never build the real tab widget, so
 * these empty ones (on the Robolectric
 * shadows of their superclasses, which its controllers cast to) let the framework's code run; on SDK 35 a tab activity starts only when the
 * SDK sandbox check says no.
 */
public class RealTabs {
	/**
	 * No methods are overridden, so TabHost runs its real framework code.
	 */
	@Implements(TabHost.class)
	public static class TabHostShadow extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class TabSpecShadow {
	}

	@Implements(TabActivity.class)
	public static class TabActivityShadow extends ShadowActivity {
	}

	@Implements(ActivityGroup.class)
	public static class ActivityGroupShadow extends ShadowActivity {
	}

	/**
	 * The class is named by string because it is hidden from the SDK; minSdk limits the shadow to
	 * API 34 and up.
	 */
	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority",
			isInAndroidSdk = false, minSdk = 34)
	public static class SdkSandboxShadow {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			// A false answer makes every intent an ordinary activity intent, so the tab's child
			// activity starts normally.
			return false;
		}
	}
}
