/*
 * Sets profile.unitSystem from the units spinner of the create-gun form and rewrites the sight
 * height, zero distance, weight and twist rate labels for the chosen system. Unlike
 * EditGunProfileUnitsListener, it does not refill any entry fields.
 */
package com.drasaren.ballistics;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.TextView;

class CreateGunProfileUnitsListener implements OnItemSelectedListener {
	private final CreateGunProfile profile;
	private final TextView heightLabel;
	private final TextView zeroDistanceLabel;
	private final TextView weightLabel;
	private final TextView twistRateLabel;

	CreateGunProfileUnitsListener(CreateGunProfile profile, TextView  heightLabel, TextView zeroDistanceLabel, 
			TextView weightLabel, TextView twistRateLabel) {
		this.profile = profile;
		this.heightLabel = heightLabel;
		this.zeroDistanceLabel = zeroDistanceLabel;
		this.weightLabel = weightLabel;
		this.twistRateLabel = twistRateLabel;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// The choice rests on the displayed item text: "Yards, in" means imperial, and any other
		// item means metric.
		if (parent.getItemAtPosition(position).toString().equals("Yards, in")) {
			profile.unitSystem = "IMPERIAL";
			heightLabel.setText("Sight Height Above Bore (in): ");
			zeroDistanceLabel.setText("Gun Sight Zero Distance (Yds): ");
			weightLabel.setText("Gun Weight (Lbs): ");
			twistRateLabel.setText("Rifling Twist Rate (Ins): ");
		}
		else {
			profile.unitSystem = "METRIC";
			heightLabel.setText("Sight Height Above Bore (cm): ");
			zeroDistanceLabel.setText("Gun Sight Zero Distance (M): ");
			weightLabel.setText("Gun Weight (Kg): ");
			twistRateLabel.setText("Rifling Twist Rate (cm): ");
		}
	}

	/**
	 * When nothing is selected, the previous system and labels stay in place.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}
}
