/*
 * Shows the scope adjustment for a change of zero distance. Depending on the activity's units
 * code, it picks the mil result or the MOA result the activity already holds, along with the
 * matching instruction and help texts. The number is formatted to at most two decimals.
 */
package com.drasaren.ballistics.utilities;

import android.widget.TextView;

import com.drasaren.ballistics.R;

import java.text.NumberFormat;

class ChangeScopeZeroAdjustThread extends Thread {
	final ChangeScopeZeroRangeActivity activity;
	
	ChangeScopeZeroAdjustThread(ChangeScopeZeroRangeActivity activity) { this.activity = activity; }
	
	public void run() {
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMaximumFractionDigits(2);
		TextView adjText = (TextView) activity.findViewById(R.id.textScopeChangeAngle);
		TextView adjInstruction1 = (TextView) activity.findViewById(R.id.textChangeScopeZeroAdjustmentInstructions1);
		TextView adjInstruction2 = (TextView) activity.findViewById(R.id.textChangeScopeZeroAdjustmentInstructions2);
		
		// Only these three codes show mils. Every other units value, such as METERS_IN_MOA or
		// YARDS_IN_MOA, shows MOA.
		if (activity.units.equals("METERS_IN_MIL") || 
				activity.units.equals("METERS_CM_MIL") ||
				activity.units.equals("YARDS_IN_MIL")) {
			adjText.setText(nf.format(activity.adjustMil));
			adjInstruction1.setText(activity.adjustMilText);
			adjInstruction2.setText(activity.milHelpText); }

		else {
			adjText.setText(nf.format(activity.adjustMoa));
			adjInstruction1.setText(activity.adjustText);
			adjInstruction2.setText(activity.moaHelpText); }}}
