package com.galdetec.lbs;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 表单/浏览器页面：显示传入的网址(extra "host")，标题为 extra "title"
 */
public class FormActivity extends BaseActivity {

	private TextView tv_title = null;
	private ProgressBar progressbar = null;
	private WebView webview = null;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.form_layout);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(getIntent().getStringExtra("title"));
		progressbar = (ProgressBar) findViewById(R.id.webview_progressbar);
		webview = (WebView) findViewById(R.id.webview_webview);
		webview.getSettings().setJavaScriptEnabled(true);
		// 链接在本页面内打开
		webview.setWebViewClient(new WebViewClient());
		webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				progressbar.setProgress(newProgress);
				progressbar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
			}
		});
		webview.loadUrl(getIntent().getStringExtra("host"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			if (webview.canGoBack()) {
				webview.goBack();
			} else {
				onFinish();
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}
}
