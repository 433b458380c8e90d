/*
 * Reacts to a choice in the angle-unit spinner by storing "MOA" or "MIL" on the shared activity,
 * saving that choice, then redrawing the activity's results and errors.
 */
package com.drasaren.ballistics;

import android.view.View;
import android.widget.AdapterView;

class AngleUnitSpinnerListener implements AdapterView.OnItemSelectedListener {

	final ScopeBDCActivity activity;

	AngleUnitSpinnerListener(ScopeBDCActivity activity) {
		this.activity = activity;
	}

	public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

		// Only an item whose text is exactly "MOA" selects MOA; any other text selects MIL.
		final String unit = parent.getItemAtPosition(pos).toString();

		// Set units
		if (unit.equals("MOA"))
			activity.angleUnits = "MOA";
		else
			activity.angleUnits = "MIL";

		activity.saveAngleUnits(activity.angleUnits);

		activity.displayResults();
		activity.displayErrors();

	}

	public void onNothingSelected(AdapterView<?> parent) {
		// Do nothing
	}
}
