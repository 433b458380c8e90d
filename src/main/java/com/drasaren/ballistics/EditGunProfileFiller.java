/*
 * Puts a gun's sight height, zero distance, weight and twist rate into the edit form. When
 * activity.unitSystem is "METRIC", the values are converted from inches, yards and pounds to
 * centimetres, metres and kilograms.
 */
package com.drasaren.ballistics;

import android.widget.EditText;

import common.util.text.format.NumberFormatter;

import java.text.NumberFormat;

class EditGunProfileFiller extends Thread {
	
	private final double sightHeight;
	private final double zeroDistance;
	private final double weight;
	private final double twistRate;
	private final EditGunProfileActivity activity;
	EditGunProfileFiller (EditGunProfileActivity a, double sightHeight, 
			double zeroDistance, double weight, double twistRate) {
		this.activity = a;
		this.sightHeight = sightHeight;
		this.zeroDistance = zeroDistance;
		this.weight = weight;
		this.twistRate = twistRate;
	}
	public void run() {		
		NumberFormat baseFormat = NumberFormat.getInstance();
		NumberFormat numberFormat = NumberFormatter.withFractionDigits(baseFormat, 2, 1);

		final EditText gunHeightBore = (EditText) activity.findViewById(R.id.EditGunHeightAboveBoreText);
		final EditText gunZeroDistance = (EditText) activity.findViewById(R.id.EditGunzeroDistanceText);
		final EditText gunWeight = (EditText) activity.findViewById(R.id.EditGunProfileGunWeight);
		final EditText twistRate = (EditText) activity.findViewById(R.id.EditGunProfileTwistRate);

		if (this.activity.unitSystem.equals("METRIC")) {
			// Examples: 1.5 in x 2.54 = 3.81 cm; 100 yd / 1.09361 = 91.44 m; 10 lb / 2.2 = 4.545 kg.
			gunHeightBore.setText(numberFormat.format(this.sightHeight * 2.54));
			gunZeroDistance.setText(numberFormat.format(this.zeroDistance / 1.09361));
			gunWeight.setText(baseFormat.format(this.weight / 2.2));
			// Twist rate uses the same inch-to-centimetre factor as sight height, so one turn in
			// 10 in becomes 25.4 cm.
			twistRate.setText(numberFormat.format(this.twistRate * 2.54));
		}
		else {
			gunHeightBore.setText(numberFormat.format(this.sightHeight));
			// Imperial zero distance is written with Double.toString, so it ignores the locale and
			// always shows at least one decimal; 100 becomes 100.0.
			gunZeroDistance.setText(Double.toString(this.zeroDistance));
			gunWeight.setText(numberFormat.format(this.weight));
			twistRate.setText(numberFormat.format(this.twistRate));
		}
	}
}
