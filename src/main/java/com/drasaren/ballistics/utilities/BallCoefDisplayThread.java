/*
 * Formats the activity's form factor and ballistic coefficient to at most two decimals and writes
 * them into two text views it looks up by id on the activity.
 */
package com.drasaren.ballistics.utilities;

import android.widget.TextView;

import com.drasaren.ballistics.R;

import java.text.NumberFormat;

//Display the solved ball coefficient
class BallCoefDisplayThread extends Thread {
	final EstimateBallCoefActivity activity;

	BallCoefDisplayThread(EstimateBallCoefActivity activity) { this.activity = activity; }
	
	/**
	 * The values are read from the activity when run executes, so they must be assigned before
	 * this runs.
	 */
	public void run() {
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMaximumFractionDigits(2);
		TextView clabel = (TextView) activity.findViewById(R.id.textEstimateG1FormFactor);
		TextView blabel = (TextView) activity.findViewById(R.id.textEstimateG1BallisticCoeffient);
		
		clabel.setText(nf.format(activity.formFactor));
		blabel.setText(nf.format(activity.ballisticCoefficient)); }}
