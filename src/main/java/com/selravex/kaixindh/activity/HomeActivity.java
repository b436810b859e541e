/*
 * Tab page that loads Sina's mobile site once BaseActivity prepares the WebView.
 */
package com.selravex.kaixindh.activity;

import android.os.Bundle;

public class HomeActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mUrl = "http://m.sina.cn/";
		loadPage();
	}

}
