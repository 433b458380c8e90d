/*
 * Turns the range-unit spinner's display text into a distance-unit code on the shared activity. It
 * then re-saves the range settings, results, rifle data and the unit choice, and redraws results
 * and errors. The listener holds no state of its own; every value it reads or writes lives on the
 * activity.
 */
package com.drasaren.ballistics;

import android.view.View;
import android.widget.AdapterView;

class UnitSpinnerListener implements AdapterView.OnItemSelectedListener {

	final ScopeBDCActivity activity;

	UnitSpinnerListener(ScopeBDCActivity activity) {
		this.activity = activity;
	}

	public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

		// Matching uses the exact display text. Any label other than the first three, including a
		// renamed one, becomes METERS_CMETERS.
		final String unit = parent.getItemAtPosition(pos).toString();

		// Set units
		if (unit.equals("Yards, Inches"))
			activity.distanceUnits = "YARDS_INCHES";
		else if (unit.equals("Feet, Inches"))
			activity.distanceUnits = "FEET_INCHES";
		else if (unit.equals("Meters, Inches"))
			activity.distanceUnits = "METERS_INCHES";
		else
			activity.distanceUnits = "METERS_CMETERS";

		// Each save passes back the activity's current field values unchanged, so only the unit
		// code is new.
		activity.saveRangeSettings(activity.rangeStart, activity.rangeEnd, activity.rangeStep);

		activity.saveResults(activity.resultLabel, activity.resultDrop, activity.resultHoldover, activity.resultVelocity, activity.zeroRange);

		activity.saveRifleData(activity.muzzleVelocity, activity.ballisticCoefficient, activity.sightHeight, activity.zeroRange, activity.bulletWeight);

		activity.saveBdcData(activity.distanceUnits);

		// Redrawing happens after every save has been made.
		activity.displayResults();

		activity.displayErrors();
	}

	public void onNothingSelected(AdapterView<?> parent) {
		// Do nothing
	}
}
