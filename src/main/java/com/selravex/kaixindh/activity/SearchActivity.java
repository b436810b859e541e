/*
 * Tab page that loads Baidu mobile search once BaseActivity prepares the WebView.
 */
package com.selravex.kaixindh.activity;

import android.os.Bundle;

public class SearchActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mUrl = "http://m.baidu.com/";
		loadPage();
	}

}
