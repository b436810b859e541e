/*
 * Sets up the shared tab page: onCreate inflates the home layout and a WebView with JavaScript on.
 * A subclass sets mUrl, then calls loadPage. Resume and pause are reported to Umeng analytics.
 */
package com.selravex.kaixindh.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selravex.kaixindh.R;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends Activity {
	/**
	 * Must be set after super.onCreate has created mWebView and before loadPage.
	 */
	protected String mUrl;
	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		mWebView = (WebView) findViewById(R.id.webview);
		mWebView.getSettings().setJavaScriptEnabled(true);
		// Links open inside this WebView instead of in a browser.
		mWebView.setWebViewClient(new WebViewClient());
	}

	protected void loadPage() {
		mWebView.loadUrl(mUrl);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
