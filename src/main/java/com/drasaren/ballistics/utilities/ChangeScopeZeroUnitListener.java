/*
 * Maps the scope-zero unit spinner text to an activity.units code and relabels the new-zero
 * distance and adjustment fields. It then asks the activity to recompute the adjustment from its
 * stored gun and cartridge data and refresh the display.
 */
package com.drasaren.ballistics.utilities;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class ChangeScopeZeroUnitListener implements AdapterView.OnItemSelectedListener {
	final ChangeScopeZeroRangeActivity activity;
	final TextView distanceLabel;
	final TextView changeLabel;

	ChangeScopeZeroUnitListener (ChangeScopeZeroRangeActivity activity, TextView distanceLabel, TextView changeLabel) {
		this.activity = activity;
		this.distanceLabel = distanceLabel;
		this.changeLabel = changeLabel;
	}

	public void onItemSelected(AdapterView<?> parent, View v, int pos, long id) {
		String selection = parent.getItemAtPosition(pos).toString();
		
		if (selection.equals("Yards, moa"))  {
			activity.units = "YARDS_IN_MOA";
			distanceLabel.setText("New Scope Zero Distance (Yds): ");
			changeLabel.setText("Change Scope by (moa): "); }
		
		else if (selection.equals("Yards, mil")) {
			activity.units = "YARDS_IN_MIL";
			distanceLabel.setText("New Scope Zero Distance (Yds): ");
			changeLabel.setText("Change Scope by (mil): "); }
			
		else if (selection.equals("Meters, moa")) {
			activity.units = "METERS_IN_MOA";
			distanceLabel.setText("New Scope Zero Distance (Meters): ");
			changeLabel.setText("Change Scope by (moa): "); }
			
		else {
			activity.units = "METERS_IN_MIL";
			distanceLabel.setText("New Scope Zero Distance (Meters): ");
			changeLabel.setText("Change Scope by (mil): "); }
		
		// Recomputation and refresh run on every selection. Android also delivers a selection when
		// the spinner first gets one, so this runs then as well.
		activity.postAdjustment(activity.gunModel, activity.gunSightZeroDistance, activity.gunSightHeight, 
				activity.cartName, activity.cartBallisticCoefficient);
		activity.updateDisplay(); }

	public void onNothingSelected(AdapterView<?> parent) { } }
