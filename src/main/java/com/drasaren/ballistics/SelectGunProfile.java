package com.drasaren.ballistics;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import android.support.v4.app.NavUtils;

import com.drasaren.ballistics.database.BallisticsDatabaseHelper;
import com.drasaren.ballistics.database.GunProfile;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the saved guns by name. Tapping a row opens a new cartridge for that gun; long-pressing it
 * offers to edit or delete the gun.
 */
public class SelectGunProfile extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_gun_profile);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle("Select Gun Profile");
	}

	/** Builds the list here so it shows the guns as they are after an edit screen closes. */
	@Override
	protected void onResume() {
		super.onResume();
		BallisticsDatabaseHelper db = new BallisticsDatabaseHelper(this);
		List <GunProfile> gunProfiles = db.getAllGuns();
		List <String> gunNames = new ArrayList<String>();
		// gunNames is built in the same order as gunProfiles, so one list position indexes both.
		for (GunProfile gunProfile : gunProfiles) {
			gunNames.add(gunProfile.getName());
		}

		ListView gunListView = (ListView) findViewById(R.id.gunProfileListView);
		ArrayAdapter<String> gunNameAdapter =
				new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, gunNames);
		gunListView.setAdapter(gunNameAdapter);
		gunListView.setOnItemClickListener(new GunProfileClickListener(this, gunProfiles));
		gunListView.setOnItemLongClickListener(new GunProfileLongClickListener(this, db, gunProfiles, gunNames, gunNameAdapter));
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
