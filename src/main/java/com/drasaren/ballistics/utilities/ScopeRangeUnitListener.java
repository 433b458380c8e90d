/*
 * Turns the range-finder input spinner text into one of four activity.inputUnits codes, with
 * unmatched text falling to METERS_CMETERS. It then updates the input labels for that code and
 * clears earlier results.
 */
package com.drasaren.ballistics.utilities;

import android.view.View;
import android.widget.AdapterView;

class ScopeRangeUnitListener implements AdapterView.OnItemSelectedListener {
	final ScopeRangeFinderActivity activity;

	ScopeRangeUnitListener (ScopeRangeFinderActivity activity) { this.activity = activity; }
	
	public void onItemSelected(AdapterView<?> parent, View v, int pos, long id) {
		String selection = parent.getItemAtPosition(pos).toString();
		
		if (selection.equals("Yards, Inches"))  {
			activity.inputUnits = "YARDS_INCHES"; }
		
		else if (selection.equals("Feet, Inches")) {
			activity.inputUnits = "FEET_INCHES"; }
			
		else if (selection.equals("Meters, Inches")) {
			activity.inputUnits = "METERS_INCHES"; }
			
		else {
			activity.inputUnits = "METERS_CMETERS"; }
		
		// Both calls run after inputUnits is assigned, so the labels follow the code just stored.
		activity.showInputUnitsLabels(activity.inputUnits);	
		activity.clearResultFields(); }
	
	public void onNothingSelected(AdapterView<?> parent) {} }
