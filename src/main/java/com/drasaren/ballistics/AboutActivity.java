/*
 * Shows the about screen with the installed version name from the package manager, a fixed build
 * timestamp and a description, and offers buttons that open bundled HTML pages in
 * ViewWebContentActivity or close the screen.
 */
package com.drasaren.ballistics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import android.support.v4.app.NavUtils;

import java.util.Date;

public class AboutActivity extends Activity {

	/**
	 * Keeps "not available" when the package lookup fails, because the catch below only logs the
	 * exception.
	 */
	String appVersion="not available";
	String buildDate="";
	String appDescription = "This app allows you to enter your firearms (rifles and pistols), input their basic properties and output range tables, plots, and target solutions.";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		
		Context context = getApplicationContext();
		final PackageManager packageManager = context.getPackageManager();
		String packageName = context.getPackageName();
		try {
		    // Flags 0 asks for the basic package info, which is enough for versionName.
		    appVersion = packageManager.getPackageInfo(packageName, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {

		    e.printStackTrace();
		}

		// build date
		buildDate = new Date(1602182126882L).toString();
		
		// These lookups need the activity_about layout set above, or findViewById returns null and
		// setText throws.
		TextView tv = (TextView)  findViewById(R.id.txtMainAboutVersion);
		tv.setText(appVersion);
		
		tv = (TextView) findViewById(R.id.txtMainAboutBuildDate);
		tv.setText(buildDate);
		
		tv = (TextView) findViewById(R.id.txtMainAboutAppDescription);
		tv.setText(appDescription);
	}
	
	/**
	 * Takes the clicked View as onClick handlers do; finishing pops this screen and returns to the
	 * one that opened it.
	 */
	public void onClickMainAboutOK(View v) {

		this.finish();
	}
	
	public void onClickMainAboutPrivacyPolicy(View v) {

		Intent intent;
		
		intent = new Intent(this, ViewWebContentActivity.class);
		// The page to show is passed by name under the "fileName" extra key, as in the web-support
		// handler below.
		intent.putExtra("fileName", "PrivacyPolicy.html");
		startActivity(intent);
	}
	
	public void onClickWebSupport(View v) {

		Intent intent;
		
		intent = new Intent(this, ViewWebContentActivity.class);
		intent.putExtra("fileName", "1ShotOnTheWeb.html");
		startActivity(intent);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.about, menu);
		return true;
	}

	@Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // The Up arrow enabled in onCreate arrives as android.R.id.home; any other item falls
            // through to the default handling.
            case android.R.id.home:
                NavUtils.navigateUpFromSameTask(this);
                return true;
        }	
        return super.onOptionsItemSelected(item);
    }
}
