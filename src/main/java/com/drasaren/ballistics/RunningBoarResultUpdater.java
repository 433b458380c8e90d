/*
 * Shows a computed vertical and windage result on the running boar screen and rewrites the
 * matching banner captions. For the two metric CM display codes, both results are converted from
 * inches to centimetres.
 */
package com.drasaren.ballistics;

import android.widget.Button;

import java.text.NumberFormat;

class RunningBoarResultUpdater extends Thread {
	
	private final double verticalResult;
	private final double windageResult;
	private final RunningBoarActivity activity;
	
	RunningBoarResultUpdater (RunningBoarActivity activity, double verticalResult, double windageResult) {
		this.activity = activity;
		this.verticalResult = verticalResult;
		this.windageResult = windageResult;
	}
	
	public void run() {
		
		NumberFormat numberFormatOneDec = NumberFormat.getInstance();
		numberFormatOneDec.setMaximumFractionDigits(1);
		

		final Button verticalResultBanner = (Button) activity.findViewById(R.id.btnBoarBulletVerticalResultBanner);
		final Button verticalResultButton = (Button) activity.findViewById(R.id.btnBoarBulletVerticalResult);
		final Button windageResultBanner = (Button) activity.findViewById(R.id.btnBoarBulletWindageResultBanner);
		final Button windageResultButton = (Button) activity.findViewById(R.id.btnBoarBulletWindageResult);

		// show the results in cm for the metric display units, else in inches
		if (activity.displayUnits.equals("METERS_CM_MIL_KPH") || activity.displayUnits.equals("METERS_CM_MIL_MPS")) {
			verticalResultBanner.setText("Vertical Bullet Result (cm): ");
			windageResultBanner.setText("Windage Bullet Result (cm): ");
			// A 3.2 in result becomes 3.2 × 2.54 = 8.128, shown as 8.1. Signs carry through, so
			// -1.5 in shows as -3.8.
			verticalResultButton.setText(numberFormatOneDec.format(this.verticalResult * 2.54));
			windageResultButton.setText(numberFormatOneDec.format(this.windageResult * 2.54));
		}
		else {
			verticalResultBanner.setText("Vertical Bullet Result (in): ");
			windageResultBanner.setText("Windage Bullet Result (in): ");
			verticalResultButton.setText(numberFormatOneDec.format(this.verticalResult));
			windageResultButton.setText(numberFormatOneDec.format(this.windageResult));
		}
	}
}
