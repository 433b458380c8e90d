/*
 * Handles the unit spinner of the coefficient estimator. Picking "English" stores "INCHES" in
 * activity.units and labels the weight, diameter and taper fields in grains and inches. Any other
 * item stores "CENTIMETERS" and switches the labels to grams, mm and cm.
 */
package com.drasaren.ballistics.utilities;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class BallCoefUnitListener implements AdapterView.OnItemSelectedListener {
	final EstimateBallCoefActivity activity;
	final TextView weightLabel;
	final TextView diameterLabel;
	final TextView taperLabel;

	BallCoefUnitListener (EstimateBallCoefActivity activity, TextView weightLabel, TextView diameterLabel, TextView taperLabel) {
		this.activity = activity;
		this.weightLabel = weightLabel;
		this.diameterLabel = diameterLabel;
		this.taperLabel = taperLabel; }
	
	public void onItemSelected(AdapterView<?> parent, View v, int pos, long id) {
		// The match is on the exact display text, so any entry other than "English", including a
		// renamed one, takes the metric branch.
		if (parent.getItemAtPosition(pos).toString().equals("English"))  {
			activity.units = "INCHES";
			weightLabel.setText("Bullet Weight (grains): ");
			diameterLabel.setText("Bullet Diameter (inches): ");
			taperLabel.setText("Bullet Taper Length (inches): "); }
		
		else {
			activity.units = "CENTIMETERS";
			weightLabel.setText("Bullet Weight (grams): ");
			diameterLabel.setText("Bullet Diameter (mm): ");
			taperLabel.setText("Bullet Taper Length (cm): "); }}
	
	public void onNothingSelected(AdapterView<?> parent) {} }
