/*
 * Reacts to the unit spinner of CompareCartridgesActivity. It maps the chosen label to a
 * displayUnits code, rewrites the unit text of the labels it was given, and then redraws the
 * cartridge list through activity.displayCartridges. The eight TextViews are captured once in the
 * constructor, so every selection edits those same views. Labels are matched by exact text, and
 * anything unmatched selects METERS_CMETERS.
 */
package com.drasaren.ballistics;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class UnitSelectionListener implements AdapterView.OnItemSelectedListener {
	/**
	 * The zero-distance, sight-height, first-velocity and interval labels are rewritten on every
	 * selection. The second and third velocity and coefficient labels depend on cartridgeCount.
	 */
	final TextView zeroDistanceLabel;
	final TextView sightHeightLabel;
	final TextView velocityLabel;
	final TextView velocityLabel2;
	final TextView coefficientLabel2;
	final TextView velocityLabel3;
	final TextView coefficientLabel3;
	final TextView intervalLabel;
	final CompareCartridgesActivity activity;
	
	UnitSelectionListener(CompareCartridgesActivity activity, TextView zeroDistanceLabel,
			TextView sightHeightLabel, TextView velocityLabel,
			TextView velocityLabel2, TextView coefficientLabel2,
			TextView velocityLabel3, TextView coefficientLabel3,
			TextView intervalLabel) {
		this.activity = activity;
		this.zeroDistanceLabel = zeroDistanceLabel;
		this.sightHeightLabel = sightHeightLabel;
		this.velocityLabel = velocityLabel;
		this.velocityLabel2 = velocityLabel2;
		this.coefficientLabel2 = coefficientLabel2;
		this.velocityLabel3 = velocityLabel3;
		this.coefficientLabel3 = coefficientLabel3;
		this.intervalLabel = intervalLabel;
	}

	@Override
	public void onItemSelected(AdapterView parent, View view,
			int position, long id) {
		// Only the item's toString text is compared, so display text, not position, decides the
		// units.
		String str = parent.getItemAtPosition(position).toString();
		if (str.equals("Yards, Inches")) {
			this.activity.displayUnits = "YARDS_INCHES";
			this.zeroDistanceLabel.setText("Sight Zero Dist (Yards): ");
			this.sightHeightLabel
					.setText("Sight Height above bore (inches): ");
			this.velocityLabel.setText("Muzzle Velocity (Ft/sec): ");
			// Only columns for cartridges actually present keep a label. An absent second or third
			// column has both its velocity and its coefficient label cleared.
			if (activity.cartridgeCount > 1) {
				this.velocityLabel2.setText("Muzzle Velocity (Ft/sec): ");
			} else {
				this.velocityLabel2.setText("");
				// A coefficient label is only ever cleared here; for a column that is present it
				// is left as it was.
				this.coefficientLabel2.setText("");
			}
			// A count of 2 keeps column two and clears column three; a count of 1 or less clears
			// both.
			if (activity.cartridgeCount > 2) {
				this.velocityLabel3.setText("Muzzle Velocity (Ft/sec): ");
			} else {
				this.velocityLabel3.setText("");
				this.coefficientLabel3.setText("");
			}
			this.intervalLabel
					.setText("Output Distance Interval (Yards): ");
		} else if (str.equals("Feet, Inches")) {
			// Feet, Inches differs from Yards, Inches only in the zero-distance and interval
			// labels.
			this.activity.displayUnits = "FEET_INCHES";
			this.zeroDistanceLabel.setText("Sight Zero Dist (Feet): ");
			this.sightHeightLabel
					.setText("Sight Height above bore (inches): ");
			this.velocityLabel.setText("Muzzle Velocity (Ft/sec): ");
			if (activity.cartridgeCount > 1) {
				this.velocityLabel2.setText("Muzzle Velocity (Ft/sec): ");
			} else {
				this.velocityLabel2.setText("");
				this.coefficientLabel2.setText("");
			}
			if (activity.cartridgeCount > 2) {
				this.velocityLabel3.setText("Muzzle Velocity (Ft/sec): ");
			} else {
				this.velocityLabel3.setText("");
				this.coefficientLabel3.setText("");
			}
			this.intervalLabel.setText("Output Distance Interval (Feet): ");
		} else if (str.equals("Meters, Inches")) {
			// Meters, Inches switches distance labels to metres but keeps velocity in Ft/sec and
			// sight height in inches.
			this.activity.displayUnits = "METERS_INCHES";
			this.zeroDistanceLabel.setText("Sight Zero Dist (Meters): ");
			this.sightHeightLabel
					.setText("Sight Height above bore (inches): ");
			this.velocityLabel.setText("Muzzle Velocity (Ft/sec): ");
			if (activity.cartridgeCount > 1) {
				this.velocityLabel2.setText("Muzzle Velocity (Ft/sec): ");
			} else {
				this.velocityLabel2.setText("");
				this.coefficientLabel2.setText("");
			}
			if (activity.cartridgeCount > 2) {
				this.velocityLabel3.setText("Muzzle Velocity (Ft/sec): ");
			} else {
				this.velocityLabel3.setText("");
				this.coefficientLabel3.setText("");
			}
			this.intervalLabel
					.setText("Output Distance Interval (Meters): ");
		} else {
			// This branch is the only one that switches velocity labels to M/sec and sight height
			// to cm.
			this.activity.displayUnits = "METERS_CMETERS";
			this.zeroDistanceLabel.setText("Sight Zero Dist (Meters): ");
			this.sightHeightLabel.setText("Sight Height above bore (cm): ");
			this.velocityLabel.setText("Muzzle Velocity (M/sec): ");
			if (activity.cartridgeCount > 1) {
				this.velocityLabel2.setText("Muzzle Velocity (M/sec): ");
			} else {
				this.velocityLabel2.setText("");
				this.coefficientLabel2.setText("");
			}
			if (activity.cartridgeCount > 2) {
				this.velocityLabel3.setText("Muzzle Velocity (M/sec): ");
			} else {
				this.velocityLabel3.setText("");
				this.coefficientLabel3.setText("");
			}
			this.intervalLabel
					.setText("Output Distance Interval (Meters): ");
		}
		// Shows the values in the units just chosen.
		activity.displayCartridges(activity.cartridgeSummaries);
	}

	/**
	 * Leaves displayUnits and the labels as they were.
	 */
	@Override
	public void onNothingSelected(AdapterView parent) {
	}
	
}
