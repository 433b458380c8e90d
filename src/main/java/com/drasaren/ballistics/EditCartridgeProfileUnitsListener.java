/*
 * Handles the units spinner on the edit-cartridge screen. It records the chosen system in
 * activity.unitSystem, relabels the five measurement fields, and then asks the activity to refill
 * them.
 */
package com.drasaren.ballistics;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.TextView;

class EditCartridgeProfileUnitsListener implements OnItemSelectedListener {
	private final EditCartridgeProfileActivity activity;
	private final TextView diameterLabel;
	private final TextView weightLabel;
	private final TextView velocityLabel;
	private final TextView powderWeightLabel;
	private final TextView lengthLabel;
	
	
	EditCartridgeProfileUnitsListener(EditCartridgeProfileActivity activity, TextView diameterLabel,TextView weightLabel, 
			TextView velocityLabel, TextView powderWeightLabel, TextView lengthLabel) {
		this.activity = activity;
		this.diameterLabel = diameterLabel;
		this.weightLabel = weightLabel;
		this.velocityLabel = velocityLabel;
		this.powderWeightLabel = powderWeightLabel;
		this.lengthLabel = lengthLabel;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Only "Inches, grains, ft/sec" gives imperial; any other item text gives metric.
		if (parent.getItemAtPosition(position).toString().equals("Inches, grains, ft/sec")) {
			activity.unitSystem = "IMPERIAL";
			diameterLabel.setText("Bullet Diameter (in): ");
			weightLabel.setText("Bullet Weight (grains): ");
			velocityLabel.setText("Muzzle Velocity (Ft/sec): ");
			powderWeightLabel.setText("Cartridge Powder Weight (grains): ");
			lengthLabel.setText("Bullet overall Length (inches): ");
		}
		else {
			activity.unitSystem = "METRIC";
			diameterLabel.setText("Bullet Diameter (mm): ");
			weightLabel.setText("Bullet Weight (grams): ");
			velocityLabel.setText("Muzzle Velocity (M/sec): ");
			powderWeightLabel.setText("Cartridge Powder Weight (grams) ");
			lengthLabel.setText("Bullet overall Length (cm): ");
		}
		// Runs after unitSystem is assigned, so the refill sees the system just chosen rather than
		// the previous one.
		activity.populateCartridgeUnitFields();
	}

	/**
	 * No selection keeps the previous system, labels and field values.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}
}
