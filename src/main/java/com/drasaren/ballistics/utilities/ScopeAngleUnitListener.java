/*
 * Sets activity.angleUnit from the spinner text, where anything other than exactly "MOA" means
 * MIL. It then relabels the angle field and clears earlier results.
 */
package com.drasaren.ballistics.utilities;

import android.view.View;
import android.widget.AdapterView;

class ScopeAngleUnitListener implements AdapterView.OnItemSelectedListener {
	final ScopeRangeFinderActivity activity;

	ScopeAngleUnitListener (ScopeRangeFinderActivity activity) { this.activity = activity; }
	
	public void onItemSelected(AdapterView<?> parent, View v, int pos, long id) {
		String selection = parent.getItemAtPosition(pos).toString();
		
		if (selection.equals("MOA"))  {
			activity.angleUnit = "MOA"; }
		
		else {
			activity.angleUnit = "MIL"; }
		
		activity.showAngleUnitsLabel(activity.angleUnit);
		activity.clearResultFields(); }
	
	public void onNothingSelected(AdapterView<?> parent) {}
}
