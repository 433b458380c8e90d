/*
 * Reacts to the units spinner on the create-cartridge screen. It sets profile.unitSystem to
 * "IMPERIAL" or "METRIC" and relabels the diameter, weight and velocity fields to match.
 */
package com.drasaren.ballistics;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.TextView;

class CreateCartridgeProfileUnitsListener implements OnItemSelectedListener {
	private final TextView diameterLabel;
	private final TextView weightLabel;
	private final TextView velocityLabel;
	private final CreateCartridgeProfile profile;

	CreateCartridgeProfileUnitsListener(CreateCartridgeProfile profile, TextView diameterLabel, 
			TextView weightLabel, TextView velocityLabel) {
		this.profile = profile;
		this.diameterLabel = diameterLabel;
		this.weightLabel = weightLabel;
		this.velocityLabel = velocityLabel;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Only the exact item text "Inches, grains, ft/sec" selects imperial; every other item,
		// including one whose text has been changed, selects metric.
		if (parent.getItemAtPosition(position).toString().equals("Inches, grains, ft/sec")) {
			profile.unitSystem = "IMPERIAL";
			diameterLabel.setText("Bullet Diameter (in): ");
			weightLabel.setText("Bullet Weight (grains): ");
			velocityLabel.setText("Muzzle Velocity (Ft/sec): ");
		}
		else {
			profile.unitSystem = "METRIC";
			diameterLabel.setText("Bullet Diameter (mm): ");
			weightLabel.setText("Bullet Weight (grams): ");
			velocityLabel.setText("Muzzle Velocity (M/sec): ");
		}
	}

	/**
	 * Leaves the last chosen unit system and labels as they were.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}
}
