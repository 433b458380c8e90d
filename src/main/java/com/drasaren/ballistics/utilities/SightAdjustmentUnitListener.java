/*
 * Relabels the sight adjustment inputs when the units spinner changes and records the chosen
 * system, ENGLISH or METRIC, in the activity's unitSystem field. The six labels come in through
 * the constructor. The two sight-move labels describe signed amounts: positive raises the sight or
 * moves it right, and negative lowers it or moves it left.
 */
package com.drasaren.ballistics.utilities;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class SightAdjustmentUnitListener implements AdapterView.OnItemSelectedListener
{
	final SetupSightAdjustmentActivity activity;
	
	final TextView rearToFrontDistanceLabel;
	final TextView targetDistanceLabel;
	final TextView impactElevationLabel;
	final TextView impactWindageLabel;

	final TextView sightHeightLabel;
	final TextView sightSideLabel;
	
	SightAdjustmentUnitListener(SetupSightAdjustmentActivity a,
			TextView rtfl,
			TextView tdl,
			TextView iel,
			TextView iwl,
			TextView shl,
			TextView ssl) {
		activity					= a;
		rearToFrontDistanceLabel	= rtfl;
		targetDistanceLabel			= tdl;
		impactElevationLabel		= iel;
		impactWindageLabel			= iwl;
		sightHeightLabel			= shl;
		sightSideLabel				= ssl;
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
		
		String selectedUnits = parent.getItemAtPosition(pos).toString();
		
		// Only the exact item text "English" picks ENGLISH, and anything else falls to METRIC.
		if (selectedUnits .equals("English")) {
			
			activity.unitSystem = "ENGLISH";
			
			rearToFrontDistanceLabel.setText("Rear sight to Front sight Distance (in): ");
			targetDistanceLabel.setText("Distance to Target (ft): ");
			impactElevationLabel.setText("Bullet Impact Elevation (in): ");
			impactWindageLabel.setText("Bullet Impact Windage (in): ");
			sightHeightLabel.setText(" + raise Sight, - Lower Sight (in): ");
			sightSideLabel.setText(" + Sight to right, - Sight to Left (in): ");
			
		} else {
			
			activity.unitSystem = "METRIC";

			// Metric mixes scales: the sight distance and impacts use centimetres and the target
			// distance uses metres, while the sight moves below use millimetres.
			rearToFrontDistanceLabel.setText("Rear sight to Front sight Distance (cm): ");
			targetDistanceLabel.setText("Distance to Target (m): ");
			impactElevationLabel.setText("Bullet Impact Elevation (cm): ");
			impactWindageLabel.setText("Bullet Impact Windage (cm): ");
			sightHeightLabel.setText(" + raise Sight, - Lower Sight (mm): ");
			sightSideLabel.setText(" + Sight to right, - Sight to Left (mm): ");
			
		}
	}
	
	/**
	 * An empty selection keeps the previous unit system and labels.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}	
}
