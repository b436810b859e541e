/*
 * Tab page that loads Baidu image search once BaseActivity prepares the WebView.
 */
package com.selravex.kaixindh.activity;

import android.os.Bundle;

public class LikeActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mUrl = "http://image.baidu.com/";
		loadPage();
	}

}
