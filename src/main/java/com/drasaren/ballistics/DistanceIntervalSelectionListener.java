/*
 * Copies the chosen distance-interval label from a spinner into the activity's distanceInterval
 * field as a string, keeping it to one of four values.
 */
package com.drasaren.ballistics;

import android.view.View;
import android.widget.AdapterView;

class DistanceIntervalSelectionListener implements AdapterView.OnItemSelectedListener {
	final CompareCartridgesActivity activity;
	
	DistanceIntervalSelectionListener(CompareCartridgesActivity activity) {
		super();
		this.activity=activity;
	}

	@Override
	public void onItemSelected(AdapterView parent, View view,
			int position, long id) {
		String str = parent.getItemAtPosition(position).toString();
		if (str.equals("25")) {
			this.activity.distanceInterval = "25";
		} else if (str.equals("50")) {
			this.activity.distanceInterval = "50";
		} else if (str.equals("100")) {
			this.activity.distanceInterval = "100";
		} else {
			// Any item other than "25", "50" or "100" becomes "200", so distanceInterval always
			// holds one of those four strings.
			this.activity.distanceInterval = "200";
		}
	}

	@Override
	public void onNothingSelected(AdapterView parent) {
	}

}
