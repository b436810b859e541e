/*
 * Sets each registered view's background to an asset image under skin/<skin>/<resolution>/,
 * reading the skin name and screen size from the default shared preferences. initSkin must be
 * called first: it gets the preferences, registers this object for changes, keeps the caller's
 * view and file-name lists and applies the images. When the "skin" key changes, the listener posts
 * changeSkins to a Handler, which rebuilds the path with the same resolution folder and reapplies
 * every image.
 */
package com.selravex.kaixindh.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;

import java.util.ArrayList;

/**
 * @description 换肤，根据手机的屏幕分辨率加载对应文件夹中的图片。
 * 
 */
public class GetSkin implements SharedPreferences.OnSharedPreferenceChangeListener {
	/**
	 * Read from preferences in getSkins, defaulting to 320 by 480.
	 */
	private int widthPixels;
	private int heightPixels;
	private String skins = "";
	/**
	 * Only 240x400 and 400x800 have their own folder; any other size, e.g. 480x854, falls back to
	 * "320 480".
	 */
	private String imagefolder = "";
	private String imagepath = "";
	private ArrayList<String> images = new ArrayList<String>();
	private ArrayList<View> views = new ArrayList<View>();
	private Context context;
	private SharedPreferences sp;

	public GetSkin(Context context) {
		this.context = context;
	}

	private void getSkins(Context pcontext) {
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
		// e.g. skin blue at 400x800 gives skin/blue/400 800/, and getDrawable appends the file
		// name.
		imagepath = "skin/" + skins + "/" + imagefolder + "/";
	}

	private void setSkins() {
		// Assumes views and images line up by index; an images list shorter than views throws
		// IndexOutOfBoundsException.
		for (int i = 0; i < views.size(); i++) {
			views.get(i).setBackgroundDrawable(getDrawable(images.get(i)));
		}
	}

	public void changeSkins() {
		skins = sp.getString("skin", "blue");
		// Keeps the imagefolder from getSkins, so only the skin name is re-read here.
		imagepath = "skin/" + skins + "/" + imagefolder + "/";
		setSkins();
	}

	/*
	 * 获得Drawable对象
	 */
	public BitmapDrawable getDrawable(String filename) {
		// A null result makes setBackgroundDrawable clear that view's background.
		return ImageUtil.getDrawableFromAssetFile(context, imagepath + filename);
	}

	/*
	 * 初始化变量
	 */
	public void initSkin(ArrayList<View> pviews, ArrayList<String> pimages) {
		sp = PreferenceManager.getDefaultSharedPreferences(context);
		// SharedPreferences holds listeners weakly, so this object must stay referenced (MainMenu
		// keeps it in a field) for changes to arrive.
		sp.registerOnSharedPreferenceChangeListener(this);
		// Keeps the caller's list objects, not copies.
		views = pviews;
		images = pimages;
		getSkins(context);
		setSkins();
	}

	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		if (key.equals("skin")) {
			// new Handler() binds to the calling thread's looper, and posting defers the re-skin
			// until after this callback returns.
			new Handler().post(new Runnable() {

				public void run() {
					changeSkins();
				}
			});
		}
	}
}
