package com.drasaren.ballistics.database;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import android.support.v4.app.NavUtils;
import com.drasaren.ballistics.R;
import com.drasaren.ballistics.ViewWebContentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Presents a list of Guns to the user from which one or more can be selected for deletion.
 */
public class DeleteMultGunsActivity extends Activity {

	BallisticsDatabaseHelper databaseHelper;
	/**
	 * Created with the activity and never replaced. Entries are cast to int in the OK handler, so
	 * they must be Integers.
	 */
	final List selectedIds = new ArrayList();
	int selectedCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_delete_mult_guns);

		// Show home button in action bar
		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}

		actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setTitle("Delete Multiple Guns");
		}

		// Instantiate the database helper
		databaseHelper = new BallisticsDatabaseHelper(this);

		final List gunProfiles = databaseHelper.getAllGuns();
		List gunProfileNames = new ArrayList();

		// build short list for display
		for (int i = 0; i < gunProfiles.size(); i++) {

			// retrieve entries for list view
			String name = ((GunProfile) gunProfiles.get(i)).name;
			// Index i of gunProfileNames matches index i of gunProfiles. DeleteGunsClickListener
			// gets gunProfiles so a clicked position maps to a profile.
			gunProfileNames.add(name);
		}

		ListView listView = (ListView) findViewById(R.id.gunsDeleteListView);

		ArrayAdapter adapter = new ArrayAdapter(getBaseContext(), android.R.layout.simple_list_item_multiple_choice, gunProfileNames);

		// Multiple choice mode with the multiple-choice row layout shows a checkbox per gun.
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new DeleteGunsClickListener(this, gunProfiles));

		// The list view restores its checks after a rotation; the ids behind them come back here.
		if (savedInstanceState != null) {
			selectedIds.addAll(savedInstanceState.getIntegerArrayList("selectedIds"));
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putIntegerArrayList("selectedIds", new ArrayList<Integer>(selectedIds));
	}

	// cancels the deletion operation
	public void onClickDeleteCartridgesCancel(View view) {

		finish();
	}

	// deletes selected gun profiles
	public void onClickDeleteCartridgesOK(View view) {

		// An empty selection deletes nothing and just closes.
		selectedCount = selectedIds.size();

		for (int i = 0; i < selectedCount; i++) {
			// Get the gun to process from the database
			int currentId = (int) selectedIds.get(i);

			// Each id is looked up again so a full GunProfile can be passed to deleteGun.
			GunProfile gun = databaseHelper.getGun(currentId);

			// delete the selected gun profile from the database
			databaseHelper.deleteGun(gun);

		} // end of the delete items loop

		// This logs the number selected, not confirmed deletions.
		Log.i("# GunProfile deleted: ", Integer.toString(selectedIds.size()));

		finish();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.delete_mult_guns, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case android.R.id.home:
			NavUtils.navigateUpFromSameTask(this);
			return true;
		case R.id.DeleteMultGuns_Help:
			Intent localIntent = new Intent(DeleteMultGunsActivity.this, ViewWebContentActivity.class);
			localIntent.putExtra("fileName", "RemoveGunsHelp.html");
			startActivity(localIntent);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}

	}

}
