/*
 * Records the gun unit system chosen in the edit screen's spinner in activity.unitSystem, relabels
 * the four measurement fields, and then has the activity refill them in the new units.
 */
package com.drasaren.ballistics;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.TextView;

class EditGunProfileUnitsListener implements OnItemSelectedListener {
	private final EditGunProfileActivity activity;
	private final TextView heightLabel;
	private final TextView zeroDistanceLabel;
	private final TextView weightLabel;
	private final TextView twistRateLabel;

	EditGunProfileUnitsListener(EditGunProfileActivity activity, TextView  heightLabel, TextView zeroDistanceLabel, 
			TextView weightLabel, TextView twistRateLabel) {
		this.activity = activity;
		this.heightLabel = heightLabel;
		this.zeroDistanceLabel = zeroDistanceLabel;
		this.weightLabel = weightLabel;
		this.twistRateLabel = twistRateLabel;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// The decision rests on the exact item text "Yards, in"; any other item is treated as
		// metric.
		if (parent.getItemAtPosition(position).toString().equals("Yards, in")) {
			activity.unitSystem = "IMPERIAL";
			heightLabel.setText("Sight Height Above Bore (in): ");
			zeroDistanceLabel.setText("Gun Sight Zero Distance (Yds): ");
			weightLabel.setText("Gun Weight (Lbs): ");
			twistRateLabel.setText("Rifling Twist Rate (in): ");
		}
		else {
			activity.unitSystem = "METRIC";
			heightLabel.setText("Sight Height Above Bore (cm): ");
			zeroDistanceLabel.setText("Gun Sight Zero Distance (M): ");
			weightLabel.setText("Gun Weight (Kg): ");
			twistRateLabel.setText("Rifling Twist Rate (cm): ");
		}
		// Called last so that the refill reads the unitSystem assigned just above.
		activity.populateGunUnitFields();
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}
}
