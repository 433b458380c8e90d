package com.drasaren.ballistics.utilities;

import android.widget.TextView;

import com.drasaren.ballistics.R;

/**
 * Sets the target-size and distance column labels to match the input units. The units must be
 * non-null because equals is called on it.
 */
class RangeFinderUnitsLabelThread extends Thread
{
	final ScopeRangeFinderActivity activity;
	final String units;
	
	RangeFinderUnitsLabelThread(ScopeRangeFinderActivity activity, String units) {
		this.activity = activity;
		this.units = units;
	}
	
	public void run() {
		
		TextView targetUnitsLabel		= (TextView)activity.findViewById(R.id.textScopeRangeFinderTargetUnitsBanner);
		TextView distSize1UnitsLabel	= (TextView)activity.findViewById(R.id.textScopeRangeFinderDistSize1);
		TextView distSize2UnitsLabel	= (TextView)activity.findViewById(R.id.textScopeRangeFinderDistSize2);
		TextView distSize3UnitsLabel	= (TextView)activity.findViewById(R.id.textScopeRangeFinderDistSize3);
		TextView distSize4UnitsLabel	= (TextView)activity.findViewById(R.id.textScopeRangeFinderDistSize4);
		TextView distSize5UnitsLabel	= (TextView)activity.findViewById(R.id.textScopeRangeFinderDistSize5);
		
		if (units.equals("METERS_INCHES")) {
			
			targetUnitsLabel.setText("Target (in)");
			distSize1UnitsLabel.setText("Meters");
			distSize2UnitsLabel.setText("Meters");
			distSize3UnitsLabel.setText("Meters");
			distSize4UnitsLabel.setText("Meters");
			distSize5UnitsLabel.setText("Meters");
			
		} else if (units.equals("METERS_CMETERS")) {
			
			// Only these units show target size in centimetres.
			targetUnitsLabel.setText("Target (cm)");
			distSize1UnitsLabel.setText("Meters");
			distSize2UnitsLabel.setText("Meters");
			distSize3UnitsLabel.setText("Meters");
			distSize4UnitsLabel.setText("Meters");
			distSize5UnitsLabel.setText("Meters");
			
		} else {
			// Any other unit code, including an unrecognised one, shows yards. Only FEET_INCHES
			// switches to feet, and target size stays in inches.
			String distUnits = "Yards";
			if (units.equals("FEET_INCHES")) {
				distUnits = "Feet";
			}
			targetUnitsLabel.setText("Target (in)");
			distSize1UnitsLabel.setText(distUnits);
			distSize2UnitsLabel.setText(distUnits);
			distSize3UnitsLabel.setText(distUnits);
			distSize4UnitsLabel.setText(distUnits);
			distSize5UnitsLabel.setText(distUnits);
		}
		// The export's header cell follows the target size units shown here.
		activity.targetSizeLabel = targetUnitsLabel.getText().toString().replace("Target", "Target Size");
	}
}
