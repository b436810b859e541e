/*
 * Robolectric tests that drive MainMenu end to end. Each test builds MainMenu through the full
 * lifecycle. It then checks the static MainMenu.mTabHost, the pages its LocalActivityManager
 * starts, and the preferences, dialogs, broadcasts and logs that result. Skin checks sample the
 * centre pixel of bar, tab and icon bitmaps and compare it with fixed colours. Because mTabHost is
 * static, the helpers always see the most recently started MainMenu. The nested Launcher provider
 * plays a home screen's favourites table to steer the shortcut check.
 */
package com.selravex.kaixindh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.selravex.kaixindh.activity.HomeActivity;
import com.selravex.kaixindh.activity.MainMenu;
import com.selravex.kaixindh.activity.SiteActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
	/**
	 * Expected centre-pixel colours for the default skin: the bar, a selected tab's background
	 * (DOWN) and an unselected one's (UP).
	 */
	private static final int BLUE_BAR = 0xFF082553, BLUE_DOWN = 0xFF1E63C4, BLUE_UP = 0xFF0D3570;
	/**
	 * The same three colours after the skin preference is switched to "green".
	 */
	private static final int GREEN_BAR = 0xFF0F3D13, GREEN_DOWN = 0xFF2E7D32, GREEN_UP = 0xFF1B5E20;
	/**
	 * Icon colours: the tests expect SOUYE2 on tab 0 while it is selected and SOUYE1 once it is
	 * not, and TUIJIAN1 or TUIJIAN2 on tab 4 unselected or selected.
	 */
	private static final int TUIJIAN1 = 0xFF7A1F4A, TUIJIAN2 = 0xFFF8BBD0, SOUYE1 = 0xFF8E2B2B, SOUYE2 = 0xFFFF8A80;

	/**
	 * setup() runs create, start, postCreate, resume and visible, so the tabs and the first page
	 * exist when this returns.
	 */
	private static MainMenu start() {
		return Robolectric.buildActivity(MainMenu.class).setup().get();
	}

	/**
	 * Reads the static host, so after two starts it shows the second MainMenu's bar.
	 */
	private static TabWidget bar() {
		return MainMenu.mTabHost.getTabWidget();
	}

	/**
	 * Throws ClassCastException if the skin drawable is not a BitmapDrawable, which makes any test
	 * that uses it fail.
	 */
	private static Bitmap bitmap(Drawable drawable) {
		return ((BitmapDrawable) drawable).getBitmap();
	}

	/**
	 * Samples the middle pixel; for a 320-wide bar that is x = 160.
	 */
	private static int color(Drawable drawable) {
		Bitmap bitmap = bitmap(drawable);
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}

	/**
	 * The title is the TextView inside the tab's custom indicator view, not the indicator itself.
	 */
	private static TextView title(int tab) {
		return (TextView) bar().getChildTabViewAt(tab).findViewById(R.id.textView_tab_topstyle);
	}

	/** Background, title size and icon colour of a tab. */
	private static void assertTab(int tab, int background, float textSize, int icon) {
		// Text size is compared in pixels within 0.01.
		View view = bar().getChildTabViewAt(tab);
		assertEquals(background, color(view.getBackground()));
		assertEquals(textSize, title(tab).getTextSize(), 0.01f);
		assertEquals(icon, color(((ImageView) view.findViewById(R.id.imageView_tab_topstyle)).getDrawable()));
	}

	/**
	 * The WebView shadow records the last URL given to loadUrl, so nothing is fetched.
	 */
	private static String loadedUrl(Activity page) {
		return shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
	}

	@Test
	public void startShowsFiveTabsWithTheFirstSelected() {
		start();
		// Order matches tab indices 0 to 4.
		String[] titles = { "首页", "搜索", "热图", "淘宝", "推荐" };
		assertEquals(titles.length, bar().getTabCount());
		for (int i = 0; i < titles.length; i++) {
			assertEquals(titles[i], title(i).getText().toString());
		}
		assertEquals(BLUE_BAR, color(bar().getBackground()));
		assertEquals(0, MainMenu.mTabHost.getCurrentTab());
		assertTab(0, BLUE_DOWN, 13, SOUYE2);
		// At start the unselected tab 4 still has size 13; unselected titles drop to 11 only after
		// a tab change, as selectingATabRestylesTheBar shows.
		assertTab(4, BLUE_UP, 13, TUIJIAN1);
		// The update stub logs from a posted runnable, so the main looper must run before the log
		// can be read.
		shadowOf(Looper.getMainLooper()).idle();
		// "on any network" shows that MainMenu turned off the Wi-Fi-only update setting.
		assertTrue(ShadowLog.getLogsForTag("UmengUpdateAgent").get(0).msg.contains("on any network"));
	}

	@Test
	public void eachTabLoadsItsPageWhenSelected() {
		MainMenu menu = start();
		Activity home = menu.getLocalActivityManager().getCurrentActivity();
		assertTrue(home instanceof HomeActivity);
		assertEquals("http://m.sina.cn/", loadedUrl(home));
		WebView webView = (WebView) home.findViewById(R.id.webview);
		assertTrue(webView.getSettings().getJavaScriptEnabled());
		assertNotNull(shadowOf(webView).getWebViewClient());
		// Tab activities start lazily: the site page does not exist until its tab is chosen.
		assertNull(menu.getLocalActivityManager().getActivity("tab_tag_site"));

		// Selecting tab 3 makes the activity manager start SiteActivity and load its URL.
		MainMenu.mTabHost.setCurrentTab(3);
		Activity site = menu.getLocalActivityManager().getCurrentActivity();
		assertTrue(site instanceof SiteActivity);
		assertEquals("http://m.taobao.com/", loadedUrl(site));
	}

	@Test
	public void selectingATabRestylesTheBar() {
		start();
		MainMenu.mTabHost.setCurrentTab(4);
		assertTab(4, BLUE_DOWN, 13, TUIJIAN2);
		// Tab 0 is now unselected, so it takes the UP background, the 11 size and SOUYE1.
		assertTab(0, BLUE_UP, 11, SOUYE1);
	}

	@Test
	public void changingTheSkinReloadsTheBar() {
		MainMenu menu = start();
		PreferenceManager.getDefaultSharedPreferences(menu).edit().putString("skin", "green").commit();
		// Runs any work the preference change queued on the main looper before the bar is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(GREEN_BAR, color(bar().getBackground()));
		assertTab(0, GREEN_DOWN, 13, SOUYE2);
		// Tab 1 is unselected, so it shows the green UP background.
		assertEquals(GREEN_UP, color(bar().getChildTabViewAt(1).getBackground()));
	}

	@Test
	public void screenSizeChoosesTheSkinFolder() {
		// Each row holds the stored width, the stored height and the expected bar bitmap width.
		// For example, 480 by 800 gives a 320-wide bar with 64-wide tabs.
		int[][] sizes = { { 240, 400, 240 }, { 400, 800, 400 }, { 480, 800, 320 } };
		for (int[] size : sizes) {
			// Written before each start, so MainMenu chooses the skin folder from these values.
			PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
					.putInt("widthPixels", size[0]).putInt("heightPixels", size[1]).commit();
			start();
			assertEquals(size[2], bitmap(bar().getBackground()).getWidth());
			// Each tab background is a fifth of the bar, one per tab.
			assertEquals(size[2] / 5, bitmap(bar().getChildTabViewAt(0).getBackground()).getWidth());
		}
	}

	@Test
	public void exitAsksFirstAndFinishesOnConfirm() {
		MainMenu menu = start();
		// Robolectric's fake Menu lets the test call the option callbacks directly.
		RoboMenu options = new RoboMenu(menu);
		menu.onCreateOptionsMenu(options);
		assertEquals("反馈", options.findItem(MainMenu.mFeedbackId).getTitle().toString());
		assertEquals("退出", options.findItem(MainMenu.mExitId).getTitle().toString());

		menu.onOptionsItemSelected(options.findItem(MainMenu.mExitId));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("提示", shadowOf(dialog).getTitle().toString());
		assertEquals("确定要退出吗？", shadowOf(dialog).getMessage().toString());
		assertEquals("取消", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		// Cancel only closes the prompt; the activity keeps running.
		assertFalse(menu.isFinishing());

		// A second prompt is needed because the first was dismissed.
		menu.onOptionsItemSelected(options.findItem(MainMenu.mExitId));
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(menu.isFinishing());
	}

	/**
	 * Opens the feedback dialog from the menu and types into the EditText set as its view. It then
	 * presses the positive button and idles so the click's effects finish.
	 */
	private static void sendFeedback(MainMenu menu, RoboMenu options, String text) {
		menu.onOptionsItemSelected(options.findItem(MainMenu.mFeedbackId));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		((EditText) shadowOf(dialog).getView()).setText(text);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void feedbackFromTheMenuIsKeptUnlessEmpty() throws Exception {
		MainMenu menu = start();
		RoboMenu options = new RoboMenu(menu);
		menu.onCreateOptionsMenu(options);
		sendFeedback(menu, options, "很好用");
		// Whitespace is trimmed to an empty string, so this entry is not written and the file
		// holds one line.
		sendFeedback(menu, options, "  ");
		File kept = new File(menu.getFilesDir(), "feedback.txt");
		assertEquals("很好用\n", new String(Files.readAllBytes(kept.toPath()), "UTF-8"));
	}

	/**
	 * Keeps only the launcher's install-shortcut broadcasts out of everything the app sent.
	 */
	private static List<Intent> shortcutRequests() {
		List<Intent> requests = new ArrayList<Intent>();
		for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(intent.getAction())) {
				requests.add(intent);
			}
		}
		return requests;
	}

	@Test
	public void firstStartAsksTheLauncherForAShortcutOnce() {
		MainMenu menu = start();
		assertEquals(1, shortcutRequests().size());
		Intent request = shortcutRequests().get(0);
		assertEquals("导航", request.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		Intent.ShortcutIconResource icon = request.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
		assertEquals(menu.getResources().getResourceName(R.drawable.icon), icon.resourceName);
		// The default passed is true, so a missing "duplicate" extra would fail here just as a
		// true one would.
		assertFalse(request.getBooleanExtra("duplicate", true));
		Intent launch = request.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals(Intent.ACTION_MAIN, launch.getAction());
		assertTrue(launch.hasCategory(Intent.CATEGORY_LAUNCHER));
		assertEquals(MainMenu.class.getName(), launch.getComponent().getClassName());

		start();
		// The count stays 1, so a later start must not ask again.
		assertEquals(1, shortcutRequests().size());
	}

	@Test
	public void noShortcutWhenTheLauncherListsTheApp() {
		// Registers the fake launcher under the launcher2 settings authority so MainMenu's
		// favourites query reaches it.
		Robolectric.buildContentProvider(Launcher.class).create("com.android.launcher2.settings");
		Launcher.listsTheApp = true;
		start();
		assertEquals(0, shortcutRequests().size());
		// MainMenu must close the cursor it got back.
		assertTrue(Launcher.answer.isClosed());

		Launcher.listsTheApp = false;
		// An empty favourites answer makes the check report no shortcut.
		assertFalse(MainMenu.hasInstallShortcut(RuntimeEnvironment.getApplication()));
		assertTrue(Launcher.answer.isClosed());
	}

	/** A launcher whose favourites hold one entry, titled as the app, when it lists the app. */
	public static class Launcher extends ContentProvider {
		/**
		 * Static so a test can set it before MainMenu queries the instance Robolectric created.
		 */
		static boolean listsTheApp;
		/**
		 * Holds the last cursor returned so a test can check that the caller closed it.
		 */
		static Cursor answer;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			MatrixCursor favourites = new MatrixCursor(new String[] { "title" });
			// The short-circuit reads selectionArgs[0] only after the selection matches "title=?";
			// any other query gets an empty cursor.
			if (listsTheApp && "title=?".equals(selection) && "导航".equals(selectionArgs[0])) {
				favourites.addRow(new Object[] { "导航" });
			}
			answer = favourites;
			return favourites;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}
}
