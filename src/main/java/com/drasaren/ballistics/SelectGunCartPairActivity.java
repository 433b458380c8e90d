package com.drasaren.ballistics;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.drasaren.ballistics.database.BallisticsDatabaseHelper;
import com.drasaren.ballistics.database.Cartridge;
import com.drasaren.ballistics.database.GunProfile;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the saved guns by name; tapping one lists its cartridges, and tapping a cartridge hands the
 * pair back to the caller as the int extras "GunProfileID" and "CartProfileID" with RESULT_OK.
 * Back leaves the result at RESULT_CANCELED.
 */
public class SelectGunCartPairActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_gun_cart_pair);
		ActionBar ab = getActionBar();
		if (ab != null) {
			ab.setTitle("Select Gun and Cartridge");
		}

		final BallisticsDatabaseHelper db = new BallisticsDatabaseHelper(this);
		final List<GunProfile> gunProfiles = db.getAllGuns();
		List<String> gunNames = new ArrayList<String>();
		// Names are added in gunProfiles order, so a row position indexes both lists.
		for (int i = 0; i < gunProfiles.size(); i++) {
			gunNames.add(gunProfiles.get(i).getName());
		}
		ListView gunListView = (ListView) findViewById(R.id.gunBallisticsListView);
		gunListView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, gunNames));
		gunListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showCartridges(db, gunProfiles.get(position).getId());
			}
		});
	}

	/**
	 * Fills the cartridge list with the gun's cartridges; a tap on one returns the pair.
	 */
	void showCartridges(BallisticsDatabaseHelper db, final int gunId) {
		final List<Cartridge> cartridges = db.getCartridgesByForeignId(gunId);
		List<String> cartridgeNames = new ArrayList<String>();
		for (int i = 0; i < cartridges.size(); i++) {
			cartridgeNames.add(cartridges.get(i).getName());
		}
		ListView cartridgeListView = (ListView) findViewById(R.id.cartridgeBallisticsListView);
		cartridgeListView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, cartridgeNames));
		cartridgeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent pair = new Intent();
				pair.putExtra("GunProfileID", gunId);
				pair.putExtra("CartProfileID", cartridges.get(position).getId());
				setResult(RESULT_OK, pair);
				finish();
			}
		});
	}
}
