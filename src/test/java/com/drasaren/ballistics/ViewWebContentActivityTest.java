/*
 * Starts the web-content screen with a fileName extra naming a bundled HTML page. It then checks
 * two things: that the WebView was asked to load that page from the asset URL, and that the asset
 * itself exists with the expected title.
 */
package com.drasaren.ballistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

@RunWith(RobolectricTestRunner.class)
public class ViewWebContentActivityTest {

	@Test
	public void helpPageOpensFromAssets() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewWebContentActivity.class)
				.putExtra("fileName", "GunProfileHelp.html");
		ViewWebContentActivity activity = Robolectric.buildActivity(ViewWebContentActivity.class, intent)
				.setup().get();
		// The cast expects the activity's content view to be the WebView itself; if a layout
		// wrapped it, the first child would be something else and the cast would fail.
		WebView webView = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("file:///android_asset/GunProfileHelp.html", shadowOf(webView).getLastLoadedUrl());
		// Reading the asset directly confirms the page ships with the app, which the recorded URL
		// alone cannot show.
		try (InputStream page = activity.getAssets().open("GunProfileHelp.html")) {
			assertTrue(new String(page.readAllBytes(), "UTF-8").contains("<title>Gun Profile</title>"));
		}
	}
}
