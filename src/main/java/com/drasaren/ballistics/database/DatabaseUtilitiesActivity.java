/*
 * Serves as a hub screen for database tools. Each button handler starts one other activity with an
 * explicit intent, and the action bar offers up-navigation plus an overview page. No state is kept
 * between calls.
 */
package com.drasaren.ballistics.database;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import android.support.v4.app.NavUtils;
import com.drasaren.ballistics.R;
import com.drasaren.ballistics.ViewWebContentActivity;

/**
 * Presents a menu of Database activities, each administering some aspect of the
 * database
 */
public class DatabaseUtilitiesActivity extends Activity {

	/**
	 * Up-navigation and the title are applied only when an action bar exists. Without one, the
	 * screen still loads its layout but gets neither.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_database_utilities);

		// Show home button in action bar
		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}

		actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setTitle("Database Utilities");
		}

	}

	// launches AssocCartridgeWithGunActivity
	public void onClickAssocGunsCarts(View view) {

		// No extras are attached, so the started screen receives nothing from this one except the
		// launch itself.
		Intent localIntent = new Intent(DatabaseUtilitiesActivity.this, AssocCartridgeWithGunActivity.class);
		startActivity(localIntent);
	}

	// launches ImportCsvActivity
	public void onClickImportGunCartridges(View view) {

		Intent localIntent = new Intent(DatabaseUtilitiesActivity.this, ImportCsvActivity.class);
		startActivity(localIntent);
	}

	// launches DeleteMultCartridgesActivity
	public void onClickRemoveCartridges(View view) {

		Intent localIntent = new Intent(DatabaseUtilitiesActivity.this, DeleteMultCartridgesActivity.class);
		startActivity(localIntent);
	}

	// launches DeleteMultGunsActivity
	public void onClickRemoveGuns(View view) {

		Intent localIntent = new Intent(DatabaseUtilitiesActivity.this, DeleteMultGunsActivity.class);
		startActivity(localIntent);
	}

	// launches RestoreDatabaseActivity
	public void onClickRestoreDataBase(View view) {

		Intent localIntent = new Intent(DatabaseUtilitiesActivity.this, RestoreDatabaseActivity.class);
		startActivity(localIntent);
	}

	// launches SaveDatabaseActivity
	public void onClickSaveDataBase(View view) {

		Intent localIntent = new Intent(DatabaseUtilitiesActivity.this, SaveDatabaseActivity.class);
		startActivity(localIntent);
	}

	/**
	 * Returning true is what makes the inflated menu appear.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.database_utilities, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Up uses NavUtils to return to this activity's declared parent. The overview item opens
		// ViewWebContentActivity with a "fileName" extra naming the HTML page to show. Unknown ids
		// are passed to the superclass.
		switch (item.getItemId()) {
		case android.R.id.home:
			NavUtils.navigateUpFromSameTask(this);
			return true;
		case R.id.Database_Overview:
			Intent localIntent = new Intent(DatabaseUtilitiesActivity.this, ViewWebContentActivity.class);
			localIntent.putExtra("fileName", "DatabaseUtilitiesOverview.html");
			startActivity(localIntent);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}

	}

}
