/*
 * Builds and styles the indicator views of an Android TabHost, switching each tab between a
 * selected ("down") look and an unselected ("up") look. Each look is made of a background
 * drawable, a text color, a text size and, optionally, an image resource. initSkin reads the
 * "skin" and screen-size preferences into an asset folder path and loads the two backgrounds from
 * it. Tabs added through addTab or addTab2 start in the up style. setFirstStatus marks child 0 as
 * down, and the listener from setOnTabChangedListener restyles every child on each tab change. A
 * later change to the "skin" preference reloads the backgrounds through changeSkins.
 */
package com.selravex.kaixindh.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.selravex.kaixindh.R;

import java.util.ArrayList;

public class TabHostUtil implements SharedPreferences.OnSharedPreferenceChangeListener {
	private Context context;
	private TabHost tabHost;
	private TabWidget tabWidget;
	private ArrayList<String> images;
	private int color_down = Color.YELLOW;
	private Drawable backgroundDrawable_down;
	private int color_up = Color.GRAY;
	private Drawable backgroundDrawable_up;
	private SharedPreferences sp;
	private int widthPixels;
	private int heightPixels;
	/**
	 * Each addTab2 call appends its pair here, with [0] as the unselected image and [1] as the
	 * selected one. Index i matches tab i only when every tab is added through addTab2, in order.
	 */
	private ArrayList<int[]> imageIDs = new ArrayList<int[]>();
	private String imagefolder = "";
	private String imagepath = "";
	private int layoutID = R.layout.tab_top_simplestyle;

	public TabHostUtil(Context context, TabHost tabHost, TabWidget tabWidget) {
		this.context = context;
		this.tabHost = tabHost;
		this.tabWidget = tabWidget;
	}

	/**
	 * Only 240x400 and 400x800 get their own folder; every other size falls to "320 480". For
	 * example, skin "blue" at 240x400 gives "skin/blue/240 400/".
	 */
	private void getSkins(Context context) {
		skins = sp.getString("skin", "blue");
		widthPixels = sp.getInt("widthPixels", 320);
		heightPixels = sp.getInt("heightPixels", 480);
		if (widthPixels == 240 && heightPixels == 400) {
			imagefolder = "240 400";
		} else if (widthPixels == 400 && heightPixels == 800) {
			imagefolder = "400 800";
		} else {
			imagefolder = "320 480";
		}
		imagepath = "skin/" + skins + "/" + imagefolder + "/";
	}

	/**
	 * Entry 0 of images is the selected background and entry 1 the unselected one, so the list
	 * needs at least two names.
	 */
	private void setSkins() {
		backgroundDrawable_down = getDrawable(images.get(0));
		backgroundDrawable_up = getDrawable(images.get(1));
	}

	// 改变皮肤
	public void changeSkins() {
		// imagefolder keeps the value from getSkins, so only the skin name is re-read here, not
		// the screen size.
		skins = sp.getString("skin", "blue");
		imagepath = "skin/" + skins + "/" + imagefolder + "/";
		setSkins();
		int selected = tabHost.getCurrentTab();
		// Every tab is first reset to the up style at textSize - 2, then the current tab is
		// restyled below. Images are left unchanged.
		for (int i = 0; i < tabWidget.getChildCount(); i++) {
			tabWidget.getChildAt(i).setBackgroundDrawable(
					backgroundDrawable_up);
			TextView textView = (TextView) tabWidget.getChildAt(i)
					.findViewById(R.id.textView_tab_topstyle);
			textView.setTextColor(color_up);
			textView.setTextSize(textSize - 2);
		}

		TextView textView = (TextView) tabWidget.getChildAt(selected)
				.findViewById(R.id.textView_tab_topstyle);
		textView.setTextColor(color_down);
		textView.setTextSize(textSize);
		tabWidget.getChildAt(selected).setBackgroundDrawable(
				backgroundDrawable_down);
	}

	/**
	 * The file name is resolved under imagepath, which stays empty until getSkins has run.
	 */
	public BitmapDrawable getDrawable(String fileName) {
		return ImageUtil.getDrawableFromAssetFile(context, imagepath
				+ fileName);
	}

	public void addTab(String tag, String title, Intent content) {
		tabHost.addTab(tabHost.newTabSpec(tag)
				.setIndicator(getIndicatorView(title)).setContent(content));
	}
	public void addTab(String tag, String title, int tabContentId) {
		tabHost.addTab(tabHost.newTabSpec(tag)
				.setIndicator(getIndicatorView(title)).setContent(tabContentId));
	}
	public void addTab2(String tag, int[] imageIDs, String title,
			Intent content) {
		tabHost.addTab(tabHost.newTabSpec(tag)
				.setIndicator(getIndicatorView(imageIDs, title))
				.setContent(content));
	}
	public void addTab2(String tag, int[] imageIDs, String title,
			int tabContentId) {
		tabHost.addTab(tabHost.newTabSpec(tag)
				.setIndicator(getIndicatorView(imageIDs, title))
				.setContent(tabContentId));
	}
	/**
	 * 
	 * 创建指示器视图
	 * 
	 * @param title
	 * @return
	 */
	public View getIndicatorView(String title) {
		// New indicators get the up style at the full textSize. The smaller size is applied only
		// by a later tab change or changeSkins.
		View indicateView = LayoutInflater.from(context).inflate(layoutID, null);
		indicateView.setBackgroundDrawable(backgroundDrawable_up);
		TextView textView = (TextView) indicateView
				.findViewById(R.id.textView_tab_topstyle);
		textView.setTextColor(color_up);
		textView.setTextSize(textSize);
		textView.setText(title);
		return indicateView;
	}
	private float textSize = 22f;
	/**
	 * imageIDs needs at least two entries, because [1] is shown when this tab is selected.
	 */
	public View getIndicatorView(int[] imageIDs, String title) {
		View indicateView = LayoutInflater.from(context).inflate(layoutID,
				null);
		indicateView.setBackgroundDrawable(backgroundDrawable_up);
		TextView textView = (TextView) indicateView
				.findViewById(R.id.textView_tab_topstyle);
		textView.setTextColor(color_up);
		textView.setTextSize(textSize);
		textView.setText(title);
		ImageView imageView = (ImageView) indicateView.findViewById(R.id.imageView_tab_topstyle);
		imageView.setImageResource(imageIDs[0]);
		this.imageIDs.add(imageIDs);
		return indicateView;
	}

	public void setOnTabChangedListener() {
		tabHost.setOnTabChangedListener(tabChange);
	}

	private TabHost.OnTabChangeListener tabChange = new TabHost.OnTabChangeListener() {
		@Override
		public void onTabChanged(String tabId) {
			// tabId is ignored and styling goes by index. With three tabs and tab 1 selected,
			// children 0 and 2 get the up style at 20 (default 22 - 2), and child 1 gets the down
			// style at 22.
			int selected = tabHost.getCurrentTab();
			for (int i = 0; i < tabWidget.getChildCount(); i++) {
				// Unselected
				myview = tabWidget.getChildAt(i);
				TextView textView = (TextView) myview
						.findViewById(R.id.textView_tab_topstyle);
				ImageView imageView = (ImageView) myview
						.findViewById(R.id.imageView_tab_topstyle);
				if (selected != i) {
					myview.setBackgroundDrawable(backgroundDrawable_up);
					textView.setTextColor(color_up);
					textView.setTextSize(textSize-2);
					// With the flag on, imageIDs must hold a pair for every child, or get(i)
					// fails.
					if(useImageflag){
						imageView.setImageResource(imageIDs.get(i)[0]);
					}
				}
				// Selected
				else {
					myview.setBackgroundDrawable(backgroundDrawable_down);
					textView.setTextColor(color_down);
					textView.setTextSize(textSize);
					if(useImageflag){
						imageView.setImageResource(imageIDs.get(i)[1]);
					}
				}
			}
		};
	};
	private View myview = null;

	/**
	 * 初始化tabhost皮肤view
	 */
	public void initSkin(ArrayList<String> images, int color_down,
			int color_up) {
		sp = PreferenceManager.getDefaultSharedPreferences(context);
		// From here on, changes to "skin" reach onSharedPreferenceChanged.
		sp.registerOnSharedPreferenceChangeListener(this);
		this.images = images;
		this.color_down = color_down;
		this.color_up = color_up;
		getSkins(context);
		setSkins();
	}
	/**
	 * Replaces backgrounds and colors directly, without loading assets. A later "skin" change
	 * reloads both backgrounds from assets through changeSkins.
	 */
	public void setTabStatus(int downTextColor, Drawable downBackgroundDrawable, int upTextColor, Drawable upBackgroundDrawable) {
		backgroundDrawable_down = downBackgroundDrawable;
		color_down = downTextColor;
		
		backgroundDrawable_up = upBackgroundDrawable;
		color_up = upTextColor;
	}
	

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		if (key.equals("skin")) {
			// The Handler uses the calling thread's Looper, so changeSkins runs on a later pass of
			// that loop. The flag is read when the Runnable runs, not when it is posted.
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					if (!removeSharedPreferenceChangeListener) {
						changeSkins();
					}
				}
			});

		}
	}
	private boolean removeSharedPreferenceChangeListener=false;
	public void removeOnSharedPreferenceChangeListener(boolean flag){
		this.removeSharedPreferenceChangeListener = flag;
	}
	private String skins = "";

	/**
	 * Styles only child 0 and leaves the other tabs in the state they were created with.
	 */
	public void setFirstStatus() {
		if (tabWidget.getChildCount() > 0) {
			// Selected
			myview = tabWidget.getChildAt(0);
			TextView textView = (TextView) myview
					.findViewById(R.id.textView_tab_topstyle);
			ImageView imageView = (ImageView) myview
					.findViewById(R.id.imageView_tab_topstyle);
			myview.setBackgroundDrawable(backgroundDrawable_down);
			textView.setTextColor(color_down);
			textView.setTextSize(textSize);
			if(useImageflag){
				imageView.setImageResource(imageIDs.get(0)[1]);
			}
		}
	}
	public void setInflateLayoutID(int layoutID){
		this.layoutID = layoutID;
	}
	/**
	 * Affects only indicators created or restyled after this call.
	 */
	public void setTextSize(float textSize){
		this.textSize = textSize;
	}
	private boolean useImageflag = false;
	public void setUseImageflag(boolean flag){
		this.useImageflag = flag;
	}
	public boolean isUseImageflag() {
		return useImageflag;
	}
}
