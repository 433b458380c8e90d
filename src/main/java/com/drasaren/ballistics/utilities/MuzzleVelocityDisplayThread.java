/*
 * Shows the activity's corrected muzzle velocity to at most two decimals. The value is converted
 * from ft/s to m/s only when activity.units is "METERS".
 */
package com.drasaren.ballistics.utilities;

import android.widget.TextView;

import com.drasaren.ballistics.R;

import java.text.NumberFormat;

class MuzzleVelocityDisplayThread extends Thread {
	final CorrectMuzzleVelocityActivity activity;

	MuzzleVelocityDisplayThread(CorrectMuzzleVelocityActivity activity) { this.activity = activity; }
	
	public void run() {
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMaximumFractionDigits(2);
		TextView clabel = (TextView) activity.findViewById(R.id.textComputedMuzzleVelocity);
		
		// For example, 2800 ft/s shows as 853.44 under METERS.
		clabel.setText(nf.format((activity.units.equals("METERS")) ? activity.correctedVelocity * 0.3048 : activity.correctedVelocity));
	}
}
