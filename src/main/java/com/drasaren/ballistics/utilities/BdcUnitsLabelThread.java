/*
 * Sets the BDC units banner on the scope range finder screen: "MIL" shows "Units (MIL)" and any
 * other code shows "Units (MOA)". The chosen text is also kept on the activity.
 */
package com.drasaren.ballistics.utilities;

import android.widget.TextView;

import com.drasaren.ballistics.R;

class BdcUnitsLabelThread extends Thread
{
	final ScopeRangeFinderActivity activity;
	final String units;
	
	BdcUnitsLabelThread(ScopeRangeFinderActivity activity, String units) {
		this.activity = activity;
		this.units = units;
	}
	
	public void run() {
		
		TextView bdcUnitsLabel = (TextView)activity.findViewById(R.id.textScopeRangeFinderBDCUnitsBanner);
		String bdc = "Units (MOA)";
		
		// The match is exact and case-sensitive, so "mil" shows MOA.
		if (units.equals("MIL")) {
			bdc = "Units (MIL)";
		}
		
		bdcUnitsLabel.setText(bdc);
		
		activity.angleUnitsLabel = bdc;
	}
}
