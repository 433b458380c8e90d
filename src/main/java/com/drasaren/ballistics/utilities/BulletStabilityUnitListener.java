/*
 * Reacts to the bullet stability units spinner. The selected item text chooses ENGLISH or METRIC,
 * stores that code in the activity's units field, and relabels nine input labels with matching
 * unit names. It then asks the activity to show the environment values again, passing its stored
 * temperature, altitude and pressure unchanged. The label views are given once through the
 * constructor and reused on every later selection.
 */
package com.drasaren.ballistics.utilities;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class BulletStabilityUnitListener implements AdapterView.OnItemSelectedListener
{
	final SetupBulletStabilityActivity activity;
	
	final TextView pressureLabel;
	final TextView temperatureLabel;
	final TextView altitudeLabel;
	final TextView bulletLengthLabel;
	final TextView plasticTipLengthLabel;
	final TextView bulletDiameterLabel;
	final TextView bulletWeightLabel;
	final TextView muzzleVelocityLabel;
	final TextView twistRateLabel;
	
	BulletStabilityUnitListener(SetupBulletStabilityActivity act,
									TextView pl,
									TextView tl,
									TextView al,
									TextView bll,
									TextView ptll,
									TextView bdl,
									TextView bwl,
									TextView mvl,
									TextView trl)
	{
		activity				= act;
		
		pressureLabel 			= pl;
		temperatureLabel 		= tl;
		altitudeLabel 			= al;
		bulletLengthLabel 		= bll;
		plasticTipLengthLabel 	= ptll;
		bulletDiameterLabel 	= bdl;
		bulletWeightLabel 		= bwl;
		muzzleVelocityLabel 	= mvl;
		twistRateLabel 			= trl;
		
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
		
		// The spinner item's toString is compared, so an entry must read exactly "English" to take
		// the English branch.
		String selectedUnits = parent.getItemAtPosition(pos).toString();
		
		if (selectedUnits.equals("English")) {
			
			// The units code is set before postEnvironmentUpdate is called at the end, so the new
			// system is already in place when the values are shown again.
			activity.units = "ENGLISH";
			
			pressureLabel.setText("Pressure (Hg): ");
			temperatureLabel.setText("Temperature (degF): ");
			altitudeLabel.setText("Altitude (Ft): ");
			bulletLengthLabel.setText("Bullet Length (in): ");
			plasticTipLengthLabel.setText("Plastic Tip Length (in): ");
			bulletDiameterLabel.setText("Bullet Diameter (in): ");
			bulletWeightLabel.setText("Bullet Weight (grains)");
			muzzleVelocityLabel.setText("Muzzle Velocity (fps): ");
			twistRateLabel.setText("Twist Rate (in): ");
			
		} else {
			
			// Every entry other than "English" lands here, whether or not it names a metric
			// system.
			activity.units = "METRIC";
			
			pressureLabel.setText("Pressure (mbar): ");
			temperatureLabel.setText("Temperature (degC): ");
			altitudeLabel.setText("Altitude (M): ");
			bulletLengthLabel.setText("Bullet Length (cm): ");
			plasticTipLengthLabel.setText("Plastic Tip Length (cm): ");
			bulletDiameterLabel.setText("Bullet Diameter (mm): ");
			bulletWeightLabel.setText("Bullet Weight (grams)");
			muzzleVelocityLabel.setText("Muzzle Velocity (mps): ");
			twistRateLabel.setText("Twist Rate (cm): ");			
		}
		// Shows the environment values again in the units just chosen.
		activity.postEnvironmentUpdate(activity.temperatureDegF, activity.altitudeFt, activity.pressureHg);
	}
	
	/**
	 * An empty selection changes neither the units code nor any label.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}
}
