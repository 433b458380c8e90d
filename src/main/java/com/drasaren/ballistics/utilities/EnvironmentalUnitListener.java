/*
 * Handles the environmental unit spinner. It first reshows the activity's ballistic coefficient to
 * three decimals. It then switches the pressure, temperature and altitude labels between imperial
 * and metric, resets those three inputs to standard sea-level values and shows the matching
 * standard air density. Choosing a unit system therefore overwrites whatever the user typed in
 * those inputs. The system chosen is kept in activity.units as IMPERIAL or METRIC.
 */
package com.drasaren.ballistics.utilities;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.text.NumberFormat;

//Handles user unit change events for the environmental settings activity

class EnvironmentalUnitListener implements AdapterView.OnItemSelectedListener {
	final EnvironmentalSettingsActivity activity;
	final TextView correctedBallCoefOutput;
	final TextView givenBallCoefOutput;
	final TextView pressureLabel;
	final TextView temperatureLabel;
	final TextView altitudeLabel;
	final TextView pressureInput;
	final TextView temperatureInput;
	final TextView altitudeInput;
	final TextView stdDensityLabel;
	final TextView stdDensityOutput;
	final TextView localDensityLabel;
	
	EnvironmentalUnitListener (EnvironmentalSettingsActivity activity,
			TextView correctedBallCoefOutput, TextView givenBallCoefOutput, TextView pressureLabel,
			TextView temperatureLabel, TextView altitudeLabel,  TextView pressureInput,
			TextView temperatureInput, TextView altitudeInput, TextView stdDensityLabel,
			TextView stdDensityOutput, TextView localDensityLabel) {
		this.activity = activity;
		this.correctedBallCoefOutput = correctedBallCoefOutput;
		this.givenBallCoefOutput = givenBallCoefOutput;
		this.pressureLabel = pressureLabel;
		this.temperatureLabel = temperatureLabel;
		this.altitudeLabel = altitudeLabel;
		this.pressureInput = pressureInput;
		this.temperatureInput = temperatureInput;
		this.altitudeInput = altitudeInput;
		this.stdDensityLabel = stdDensityLabel;
		this.stdDensityOutput = stdDensityOutput;
		this.localDensityLabel = localDensityLabel; }
	
	public void onItemSelected(AdapterView<?> parent, View v, int pos, long id) {
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMaximumFractionDigits(3);
		
		// Runs before the unit check on every selection. Under non-standard conditions the
		// coefficient goes to correctedBallCoefOutput and givenBallCoefOutput is blanked; otherwise
		// it appears in givenBallCoefOutput.
		if (!activity.isStandardConditions) {
			correctedBallCoefOutput.setText(nf.format(activity.ballisticCoefficient)); 
			givenBallCoefOutput.setText(""); }
		else givenBallCoefOutput.setText(nf.format(activity.ballisticCoefficient));
		
		// Any entry other than exactly "Hg, DegF, Ft" is treated as metric.
		String selection = parent.getItemAtPosition(pos).toString();	// get user's selection
		
		if (selection.equals("Hg, DegF, Ft")) {
			activity.units = "IMPERIAL";
			pressureLabel.setText("Atmospheric Pressure (Hg): ");
			temperatureLabel.setText("Temperature (degF): ");
			altitudeLabel.setText("Altitude (Ft): ");
			// These are the standard conditions of 29.92 inHg, 59 degF and sea level, shown with
			// 0.07647 lb/ft^3 as the standard density.
			pressureInput.setText("29.92");
			temperatureInput.setText("59");
			altitudeInput.setText("0");
			stdDensityLabel.setText("Air Density Std Cond(Lbs/Ft^3): ");
			stdDensityOutput.setText("0.07647");
			localDensityLabel.setText("Air Density Local Cond(Lbs/Ft^3): "); }
			
		else {
			activity.units = "METRIC";
			pressureLabel.setText("Atmospheric Pressure (mbar): ");
			temperatureLabel.setText("Temperature (degC): ");
			altitudeLabel.setText("Altitude (M): ");
			// These defaults equal the imperial ones: 29.92 times 33.8639 is about 1013.2 mbar,
			// and (59 - 32) times 5/9 is 15 degC.
			pressureInput.setText("1013.20");
			temperatureInput.setText("15");
			altitudeInput.setText("0");
			stdDensityLabel.setText("Air Density Std Cond(Kg/m^3): ");
			// 1.2249 kg/m^3 is 0.07647 lb/ft^3 times about 16.0185.
			stdDensityOutput.setText("1.2249");
			localDensityLabel.setText("Air Density Local Cond(Kg/m^3): "); }}

	public void onNothingSelected(AdapterView<?> parent) {} }
