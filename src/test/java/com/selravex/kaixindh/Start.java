/*
 * Starts MainMenu through the full Robolectric lifecycle and prints each tab title, marking the
 * current tab with an asterisk. It then prints the current page's class and its WebView's last
 * loaded URL. It asserts nothing, so it fails only if start-up throws.
 */
package com.selravex.kaixindh;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.selravex.kaixindh.activity.MainMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** Starts the app in its host as the launcher does and prints what MainMenu shows. */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() {
		MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		TabWidget tabs = MainMenu.mTabHost.getTabWidget();
		for (int i = 0; i < tabs.getTabCount(); i++) {
			TextView title = (TextView) tabs.getChildTabViewAt(i).findViewById(R.id.textView_tab_topstyle);
			// With tab 0 current, the first line reads "* 首页".
			System.out.println((i == MainMenu.mTabHost.getCurrentTab() ? "* " : "  ") + title.getText());
		}
		// The page runs inside MainMenu's LocalActivityManager, not as a top-level activity.
		Activity page = menu.getLocalActivityManager().getCurrentActivity();
		WebView webView = (WebView) page.findViewById(R.id.webview);
		System.out.println(page.getClass().getSimpleName() + " loaded " + Shadows.shadowOf(webView).getLastLoadedUrl());
	}
}
