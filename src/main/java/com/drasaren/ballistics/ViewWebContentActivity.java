package com.drasaren.ballistics;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

/**
 * Shows one of the bundled HTML pages (help, glossary, documents). The page's file name
 * under the assets folder comes in the String extra "fileName".
 */
public class ViewWebContentActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		WebView webView = new WebView(this);
		setContentView(webView);
		webView.loadUrl("file:///android_asset/" + getIntent().getStringExtra("fileName"));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
