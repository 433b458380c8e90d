/*
 * Sets activity.units to YARDS, FEET or METERS from the chronograph unit spinner and relabels the
 * velocity and screen-distance fields to match. It then has the activity publish its result again.
 */
package com.drasaren.ballistics.utilities;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

//Handles user unit change events for the muzzle velocity correction activity

class MuzzleVelocityUnitListener implements AdapterView.OnItemSelectedListener {
	final CorrectMuzzleVelocityActivity activity;
	final TextView chronoLabel;
	final TextView firstScreenLabel;
	final TextView screenSpacingLabel;

	MuzzleVelocityUnitListener (CorrectMuzzleVelocityActivity activity, TextView chronoLabel,
			TextView firstScreenLabel, TextView screenSpacingLabel) {
		this.activity = activity;
		this.chronoLabel = chronoLabel;
		this.firstScreenLabel = firstScreenLabel;
		this.screenSpacingLabel = screenSpacingLabel; }
	
	public void onItemSelected(AdapterView<?> parent, View v, int pos, long id) {
		String selection = parent.getItemAtPosition(pos).toString();
		
		// Yards and feet both keep the velocity in ft/sec and differ only in the distance labels.
		// Any other text sets meters for both the velocity and the distances.
		if (selection.equals("Yards"))  {
			activity.units = "YARDS";
			chronoLabel.setText("Chronograph Velocity (ft/sec): ");
			firstScreenLabel.setText("Distance from Muzzle to First Screen (Yds): ");
			screenSpacingLabel.setText("Distance between screens (Yds): ");
		}
		
		else if (selection.equals("Feet")) {
			activity.units = "FEET";
			chronoLabel.setText("Chronograph Velocity (ft/sec): ");
			firstScreenLabel.setText("Distance from Muzzle to First Screen (Ft): ");
			screenSpacingLabel.setText("Distance between screens (Ft): ");
		}
			
		else {
			activity.units = "METERS";
			chronoLabel.setText("Chronograph Velocity (m/sec): ");
			firstScreenLabel.setText("Distance from Muzzle to First Screen (M): ");
			screenSpacingLabel.setText("Distance between screens (M): ");
		}
		// Called after units is assigned, so anything publishResult reads from activity.units is
		// already the new value.
		activity.publishResult();
	}

	public void onNothingSelected(AdapterView<?> parent) {}
}
