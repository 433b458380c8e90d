package com.drasaren.ballistics;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import android.support.v4.app.NavUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * Lists the documents bundled with the app (the HTML pages among the assets) by their titles;
 * a tap opens one through ResourceItemClickListener.
 */
public class ShowIncludedResourcesActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_included_resources);
		getActionBar().setDisplayHomeAsUpEnabled(true);

		// titles and fileNames are kept in the same order: the listener indexes fileNames by row
		List<String> titles = new ArrayList<String>();
		List<String> fileNames = new ArrayList<String>();
		try {
			for (String fileName : getAssets().list("")) {
				if (fileName.endsWith(".html")) {
					fileNames.add(fileName);
					titles.add(readTitle(fileName));
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		ListView listView = (ListView) findViewById(R.id.includedResourcesListView);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
		listView.setOnItemClickListener(new ResourceItemClickListener(this, fileNames));
	}

	/** The text of the page's title element, or its file name when it has none. */
	private String readTitle(String fileName) throws IOException {
		try (InputStream in = getAssets().open(fileName); Scanner scanner = new Scanner(in, "UTF-8")) {
			String page = scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "";
			int start = page.indexOf("<title>");
			int end = page.indexOf("</title>");
			return (start >= 0 && end > start) ? page.substring(start + 7, end).trim() : fileName;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			NavUtils.navigateUpFromSameTask(this);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
