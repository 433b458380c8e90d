/*
 * Switches the gun recoil screen between English and metric units when the spinner selection
 * changes. It stores ENGLISH or METRIC in the activity's unitSystem field and rewrites the four
 * input labels to match. The labels are supplied once in the constructor and kept for every
 * selection.
 */
package com.drasaren.ballistics.utilities;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class GunRecoilUnitListener implements AdapterView.OnItemSelectedListener
{
	final SetupGunRecoilActivity activity;
	
	final TextView gunWeightLabel;
	final TextView bulletWeightLabel;
	final TextView powderWeightLabel;
	final TextView muzzleVelocityLabel;
	
	GunRecoilUnitListener(SetupGunRecoilActivity a,
						  TextView gl,
						  TextView bwl,
						  TextView pwl,
						  TextView mvl)
	{
		activity				= a;
		
		gunWeightLabel 			= gl;
		bulletWeightLabel 		= bwl;
		powderWeightLabel 		= pwl;
		muzzleVelocityLabel 	= mvl;		
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
		
		String selectedUnits = parent.getItemAtPosition(pos).toString();
		
		// Only the exact item text "English" gives ENGLISH. Any other text, including an
		// unexpected one, selects METRIC.
		if (selectedUnits .equals("English")) {
			
			activity.unitSystem = "ENGLISH";
			
			gunWeightLabel.setText("Gun Weight (lbs): ");
			bulletWeightLabel.setText("Bullet Weight (grains)");
			powderWeightLabel.setText("Powder Weight (grains)");
			muzzleVelocityLabel.setText("Muzzle Velocity (fps): ");
			
		} else {
			
			activity.unitSystem = "METRIC";

			gunWeightLabel.setText("Gun Weight (kg): ");
			bulletWeightLabel.setText("Bullet Weight (grams)");
			powderWeightLabel.setText("Powder Weight (grams)");
			muzzleVelocityLabel.setText("Muzzle Velocity (mps): ");
		}
	}
	
	/**
	 * No selection leaves unitSystem and the labels as they were.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}	
}
