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
import android.widget.Toast;

import android.support.v4.app.NavUtils;
import common.util.text.format.NumberFormatter;
import com.drasaren.ballistics.R;
import com.drasaren.ballistics.ViewWebContentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Copies each selected cartridge into a new row bound to gunId. The source rows are not changed.
 */
public class AssocCartridgeWithGunActivity extends Activity {

	BallisticsDatabaseHelper databaseHelper;
	int gunId;
	int selectedCount;
	List selectedIds;

	/**
	 * An empty selection skips the loop and just closes. Each cartridge gets its own toast, and a
	 * failed insert does not stop the remaining ones.
	 */
	public void onClickApplyCartridgeAssociation(View view) {

		selectedCount = selectedIds.size();

		for (int i = 0; i < selectedCount; i++) {

			// Get the cartridge to process from the database
			int currentCartridgeId = (int) selectedIds.get(i);

			// getCartridge is called again for every field of the same id.
			String cartName = databaseHelper.getCartridge(currentCartridgeId).name;
			String cartDescription = databaseHelper.getCartridge(currentCartridgeId).description;

			Double diameter = databaseHelper.getCartridge(currentCartridgeId).diameter;
			Double weight = databaseHelper.getCartridge(currentCartridgeId).weight;
			Double muzzleVelocity = databaseHelper.getCartridge(currentCartridgeId).muzzleVelocity;
			Double ballisticCoefficient = databaseHelper.getCartridge(currentCartridgeId).ballisticCoefficient;
			Double sectionalDensity = databaseHelper.getCartridge(currentCartridgeId).sectionalDensity;
			Double powderWeight = databaseHelper.getCartridge(currentCartridgeId).powderWeight;
			Double overallLength = databaseHelper.getCartridge(currentCartridgeId).overallLength;

			// NOTE: No duplicate-name check is made, so a cartridge with the
			// same name as one that already exists may be inserted.
			int oldGunId = databaseHelper.getCartridge(currentCartridgeId).gunId;
			// A gunId of 0 means no gun. Only a cartridge whose old gun still exists gets the
			// "(+)" prefix.
			boolean associatedGun = false;
			if (oldGunId != 0)
				associatedGun = databaseHelper.gunExists(oldGunId);

			if (associatedGun)
				// prefix the name with "(+)"
				cartName = NumberFormatter.addPrefix("(+)", cartName);

			// Create the cartridge object to insert
			Cartridge cart = new Cartridge(gunId, cartName, cartDescription, diameter, weight, muzzleVelocity,
					ballisticCoefficient, sectionalDensity, powderWeight, overallLength);

			// insert the new cartridge into the database
			if (databaseHelper.insertCartridge(cart) == -1) {
				// insertCartridge returning -1 counts as failure.
				Log.i("Cart-Gun AssocFailed: ", cartName);
				Toast.makeText(AssocCartridgeWithGunActivity.this.getApplicationContext(), "Associate Cartridge to Gun failed!!", Toast.LENGTH_LONG).show();
			} else {
				Log.i("Cart-Gun Assoc Done: ", cartName);
				Toast.makeText(AssocCartridgeWithGunActivity.this.getApplicationContext(), "Associated Cartridge to Gun!", Toast.LENGTH_SHORT).show();
			}

		} // end of the apply changes loop

		// This logs how many were selected, not how many inserts succeeded.
		Log.i("# CartProfiles Assoc: ", Integer.toString(selectedIds.size()));
		// Closes whether or not any insert failed.
		finish();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_assoc_cartridge_with_gun);

		// Show home button in action bar
		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}

		// The action bar is fetched again, so the null check repeats.
		actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setTitle("Associate Cartridges with Gun");
		}

		// Starts empty on each creation. The Apply handler reads it.
		selectedIds = new ArrayList();

		databaseHelper = new BallisticsDatabaseHelper(this);

		// get list of pre-existing Guns
		List gunProfiles = databaseHelper.getAllGuns();

		// build parallel list of Gun Names for list adapter
		List gunProfileNames = new ArrayList();
		// Index i of gunProfileNames matches index i of gunProfiles. The click listener gets
		// gunProfiles so a list position maps back to a profile.
		for (int i = 0; i < gunProfiles.size(); i++) {
			GunProfile gp = (GunProfile) gunProfiles.get(i);
			gunProfileNames.add(gp.name);
		}

		// make reference to list view, associate adapter and listener
		ListView listView = (ListView) findViewById(R.id.gunAssocSelectListView);
		listView.setAdapter(new ArrayAdapter(getBaseContext(), android.R.layout.simple_list_item_1, gunProfileNames));
		listView.setOnItemClickListener(new GunItemClickListener(this, gunProfiles));
	}

	public void onClickCancelAssociation(View view) {

		finish();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.assoc_cartridge_with_gun, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case android.R.id.home:
			// Home goes up to the parent activity instead of only finishing.
			NavUtils.navigateUpFromSameTask(this);
			return true;
		case R.id.AssocCartridgeWithGun_Help:
			Intent localIntent = new Intent(AssocCartridgeWithGunActivity.this, ViewWebContentActivity.class);
			// "fileName" names the help page that ViewWebContentActivity shows.
			localIntent.putExtra("fileName", "PairGunsCartridgesHelp.html");
			startActivity(localIntent);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}

	}

}
