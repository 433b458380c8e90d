/*
 * Lists every cartridge in a multiple-choice list and deletes the ids held in selectedIds when OK
 * is pressed. Cartridges with no live gun are tagged in the displayed name. Apart from the restore
 * after rotation, nothing here adds to selectedIds. onSaveInstanceState and onCreate carry it
 * across rotation, and OK reads it once and then finishes.
 */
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

public class DeleteMultCartridgesActivity extends Activity {

	/**
	 * Assigned in onCreate; it is null before that.
	 */
	BallisticsDatabaseHelper databaseHelper;
	/**
	 * Final, so a single list object lasts for the activity's life, and a restore adds into it
	 * rather than replacing it.
	 */
	final List selectedIds = new ArrayList();
	/**
	 * The size of selectedIds taken when OK is pressed, used as the delete loop's bound.
	 */
	int selectedCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_delete_mult_cartridges);

		// Show home button in action bar
		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}

		actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setTitle("Delete Multiple Cartridges");
		}

		// Instantiate the database helper
		databaseHelper = new BallisticsDatabaseHelper(this);

		// Row positions in cartProfileNames match positions in this list, so a row index picks out
		// the same cartridge.
		final List cartProfiles = databaseHelper.getAllCartridges();
		List cartProfileNames = new ArrayList();

		// build short list for display
		for (int i = 0; i < cartProfiles.size(); i++) {

			int tempGunId = ((Cartridge) cartProfiles.get(i)).gunId;
			String tempName = ((Cartridge) cartProfiles.get(i)).name;
			String modTempName = null;
			boolean associatedGun = false;

			// A gun id of 0 means no gun, so no lookup is made. A non-zero id counts only if that
			// gun still exists. For example, gunId 7 with gun 7 deleted shows "Name - not used".
			if (tempGunId != 0)
				associatedGun = databaseHelper.gunExists(tempGunId);

			if (!associatedGun)
				modTempName = tempName + " - not used";
			else
				modTempName = ((Cartridge) cartProfiles.get(i)).name;

			cartProfileNames.add(modTempName);
		}

		ListView listView = (ListView) findViewById(R.id.cartridgeDeleteListView);

		// This row layout shows a checkbox. Together with CHOICE_MODE_MULTIPLE, it lets several
		// rows stay checked at once.
		ArrayAdapter adapter = new ArrayAdapter(getBaseContext(), android.R.layout.simple_list_item_multiple_choice, cartProfileNames);

		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new DeleteCartridgesClickListener(this, cartProfiles));

		// The list view restores its checks after a rotation; the ids behind them come back here.
		if (savedInstanceState != null) {
			// The list is still empty at this point, so the restored ids become its only contents.
			selectedIds.addAll(savedInstanceState.getIntegerArrayList("selectedIds"));
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The raw list is copied into an ArrayList<Integer>, because that is the type the Bundle
		// call takes.
		outState.putIntegerArrayList("selectedIds", new ArrayList<Integer>(selectedIds));
	}

	// cancel the dialog
	public void onClickDeleteCartridgesCancel(View view) {

		finish();
	}

	// delete the items
	public void onClickDeleteCartridgesOK(View view) {

		selectedCount = selectedIds.size();

		for (int i = 0; i < selectedCount; i++) {

			// Get the cartridge to process from the database
			int currentId = (int) selectedIds.get(i);
			// Each id is loaded as a full Cartridge first, because deleteCartridge takes the
			// object rather than the id.
			Cartridge cart = databaseHelper.getCartridge(currentId);

			// delete the selected cartridge from the database
			databaseHelper.deleteCartridge(cart);

		} // end of the delete items loop

		Log.i("# CartProfile deleted: ", Integer.toString(selectedIds.size()));

		// The activity closes straight after deleting; this list is never redrawn.
		finish();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.delete_mult_cartridges, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case android.R.id.home:
			NavUtils.navigateUpFromSameTask(this);
			return true;
		case R.id.DeleteMultiCartridges_Help:
			Intent localIntent = new Intent(DeleteMultCartridgesActivity.this, ViewWebContentActivity.class);
			localIntent.putExtra("fileName", "RemoveCartridgesHelp.html");
			startActivity(localIntent);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}

	}

}
