/*
 * Reacts to a choice in a units spinner by writing a units code into the owning
 * BCFromVelocityActivity, relabeling its three input prompts, then asking that activity to refresh
 * its results. The shared state is activity.units, overwritten on every selection.
 */
package com.drasaren.ballistics.utilities;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class BCFromVelocityUnitListener implements AdapterView.OnItemSelectedListener {

	final BCFromVelocityActivity activity;
	final TextView nearVelocityView;
	final TextView farVelocityView;
	final TextView distanceView; 

	BCFromVelocityUnitListener(final BCFromVelocityActivity activity, final TextView nearVelocityView,
								final TextView farVelocityView, final TextView distanceView) {
		this.activity = activity;
		this.nearVelocityView = nearVelocityView;
		this.farVelocityView = farVelocityView;
		this.distanceView = distanceView;
	}

	/**
	 * Matching is exact and case-sensitive on the item's toString: "Feet" and "Meters" get their
	 * own codes, and any other item falls through to YARDS.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
		// An item has been selected, get its value from the spinner
		String chosenItem = parent.getItemAtPosition(pos).toString();

		
		// change units to be displayed based on selected item
		if (chosenItem.equals("Feet")) {
			activity.units = "FEET";
			nearVelocityView.setText("Near velocity (fps): ");
			farVelocityView.setText("Far velocity (fps): ");
			distanceView.setText("Distance between measurements (feet): ");	
		} else if (chosenItem.equals("Meters")) {
			activity.units = "METERS";
			nearVelocityView.setText("Near velocity (mps): ");
			farVelocityView.setText("Far velocity (mps): ");
			distanceView.setText("Distance between measurements (Meters): ");	
		} else {
			// The yards case keeps fps velocity labels; only the distance prompt changes to yards.
			activity.units = "YARDS";
			nearVelocityView.setText("Near velocity (fps): ");
			farVelocityView.setText("Far velocity (fps): ");
			distanceView.setText("Distance between measurements (Yards): ");	
		}

		// Called after units and labels are set, so the activity refreshes with the new code
		// already in place.
		activity.updateResultViews();
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}
}
