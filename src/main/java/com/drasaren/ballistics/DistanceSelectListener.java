/*
 * Copies the chosen distance-interval spinner item into the setup activity's distanceInterval
 * string. "25", "50" and "100" pass through unchanged, and any other item becomes "200".
 */
package com.drasaren.ballistics;

import android.view.View;
import android.widget.AdapterView;

class DistanceSelectListener implements AdapterView.OnItemSelectedListener {

	final SetupSingleGuncartridgeActivity	activity;

	DistanceSelectListener(final SetupSingleGuncartridgeActivity Activity) {

		activity = Activity;
	}

	@Override
	public void onItemSelected(final AdapterView<?> arg0, final View arg1,
			final int arg2, final long arg3) {

		final String item = arg0.getItemAtPosition(arg2).toString();
				if (item.equals("25"))
			activity.distanceInterval = "25";
		else if (item.equals("50"))
			activity.distanceInterval = "50";
		else if (item.equals("100"))
			activity.distanceInterval = "100";
		else
			activity.distanceInterval = "200";
	}

	/**
	 * Clearing the selection leaves the previous interval in place.
	 */
	@Override
	public void onNothingSelected(final AdapterView<?> arg0) {
	}
}
