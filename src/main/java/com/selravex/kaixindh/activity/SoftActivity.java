/*
 * Shows a fixed web page through BaseActivity: onCreate sets mUrl before calling loadPage to load
 * it.
 */
package com.selravex.kaixindh.activity;

import android.os.Bundle;

public class SoftActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mUrl = "http://ad2.easou.com:8080/j10ad/ea2.jsp?channel=4&cid=YOUR_CHANNEL_ID";
		loadPage();
	}

}
