/*
 * Tab page that loads Taobao's mobile site; MainMenuTest reaches it as tab 3.
 */
package com.selravex.kaixindh.activity;

import android.os.Bundle;

public class SiteActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mUrl = "http://m.taobao.com/";
		loadPage();
	}

}
