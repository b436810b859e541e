/*
 * Tests the helper classes directly. ImageUtil reads assets and writes and re-reads bitmaps under
 * the cache folder through file URIs. getRatingId maps indices to drawables. TabHostUtil adds tabs
 * to the live MainMenu host. Missing files and folders that cannot be created must give null or
 * false rather than throw.
 */
package com.selravex.kaixindh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.TabWidget;
import android.widget.TextView;

import com.selravex.kaixindh.activity.MainMenu;
import com.selravex.kaixindh.activity.SoftActivity;
import com.selravex.kaixindh.util.ImageUtil;
import com.selravex.kaixindh.util.TabHostUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {
	/**
	 * The blue skin's bar for the "320 480" folder (the name contains a space); its bitmap is 320
	 * wide.
	 */
	private static final String BAR = "skin/blue/320 480/bg_bottom.png";

	private static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	@Test
	public void assetImagesAreReadOrNull() {
		// The drawable's bitmap is 320 wide and pixel (5, 5) has the blue bar colour.
		assertEquals(320, ImageUtil.getDrawableFromAssetFile(context(), BAR).getBitmap().getWidth());
		assertEquals(0xFF082553, ImageUtil.getBitmapFromAssetFile(context(), BAR).getPixel(5, 5));
		// A missing asset gives null from both readers rather than an exception.
		assertNull(ImageUtil.getDrawableFromAssetFile(context(), "skin/none/bg_bottom.png"));
		assertNull(ImageUtil.getBitmapFromAssetFile(context(), "skin/none/bg_bottom.png"));
	}

	@Test
	public void imagesAreSavedAndLoadedFromAddresses() {
		Bitmap bitmap = ImageUtil.getBitmapFromAssetFile(context(), BAR);
		// This folder does not exist yet, so the save helpers must create it.
		File folder = new File(context().getCacheDir(), "images/new");
		// saveMyBitmap reports success as a boolean, while saveTemBitmap returns the File it
		// wrote.
		assertTrue(ImageUtil.saveMyBitmap(folder.getPath(), "bar.png", bitmap));
		File saved = ImageUtil.saveTemBitmap(folder.getPath(), "tem.png", bitmap);
		assertEquals(new File(folder, "tem.png"), saved);

		// File URIs let the URL loaders read the saved images back without a network; sameAs
		// compares pixels.
		Bitmap loaded = ImageUtil.loadBitImageFromUrl(new File(folder, "bar.png").toURI().toString());
		assertTrue(bitmap.sameAs(loaded));
		assertTrue(bitmap.sameAs(ImageUtil.loadImageFromUrl(saved.toURI().toString()).getBitmap()));
		String missing = new File(folder, "none.png").toURI().toString();
		assertNull(ImageUtil.loadBitImageFromUrl(missing));
		assertNull(ImageUtil.loadImageFromUrl(missing));

		// A folder beneath a file can't be made.
		String blocked = new File(saved, "sub").getPath();
		assertFalse(ImageUtil.saveMyBitmap(blocked, "bar.png", bitmap));
		assertNull(ImageUtil.saveTemBitmap(blocked, "bar.png", bitmap));
	}

	@Test
	public void ratingIdsNameFeedbackDrawables() {
		// Indices 0 to 10 must all name drawables that load.
		for (int index = 0; index <= 10; index++) {
			assertNotNull(context().getDrawable(ImageUtil.getRatingId(index)));
		}
		assertEquals(R.drawable.umeng_fb_write_selector, ImageUtil.getRatingId(10));
		// Index 11 is out of range and gives 0, which is no resource.
		assertEquals(0, ImageUtil.getRatingId(11));
	}

	@Test
	public void textOnlyTabsUseTheDefaultLayoutAndStatus() {
		MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		TabWidget bar = MainMenu.mTabHost.getTabWidget();
		// The wrapper appends to the five existing tabs, so the new ones become indices 5 and 6.
		TabHostUtil tabs = new TabHostUtil(menu, MainMenu.mTabHost, bar);
		ColorDrawable up = new ColorDrawable(Color.GRAY);
		// Tab 0 stays current, so the added tabs show the last two arguments: blue text on the
		// gray background.
		tabs.setTabStatus(Color.RED, new ColorDrawable(Color.WHITE), Color.BLUE, up);
		tabs.addTab("tab_tag_text", "文字", new Intent(menu, SoftActivity.class));
		tabs.addTab("tab_tag_view", "视图", android.R.id.tabcontent);

		// The intent tab's indicator is itself a TextView, so it is cast directly.
		TextView text = (TextView) bar.getChildTabViewAt(5);
		assertEquals("文字", text.getText().toString());
		assertEquals(Color.BLUE, text.getCurrentTextColor());
		assertEquals(up, text.getBackground());
		// A tab whose content is a view id uses the custom layout, so its title is found by id.
		assertEquals("视图", ((TextView) bar.getChildTabViewAt(6).findViewById(R.id.textView_tab_topstyle)).getText().toString());
	}
}
