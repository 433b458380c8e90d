/*
 * Fills the Show Target Solution screen's gun and cartridge rows: the descriptions, the ballistic
 * coefficient, sight height, sight zero distance and the activity's muzzle velocity. The
 * constructor only stores values. run looks up the views, writes the descriptions and coefficient,
 * then picks one of three unit layouts from the activity's unitsFormat. Zero distance and muzzle
 * velocity are rounded to whole numbers in every layout.
 */
package com.drasaren.ballistics;

import android.widget.TextView;

import common.util.text.format.NumberFormatter;

import java.text.NumberFormat;

/**
 * Thread is used to format the gun details portion of the Show
 * Target Solution display.
 * 
 *
 * 
 */
class ShowTargetSolutionRowsThread extends Thread {
		private ShowTargetSolutionActivity activity;
		private String gunDescription;
		private String cartridgeDescription;
		private double ballisticCoefficient;
		/**
		 * Inches and yards respectively, since the US layout shows them unconverted and the metric
		 * layouts scale from them.
		 */
		private double sightHeight;
		private double sightZeroDistance;
		
		ShowTargetSolutionRowsThread(ShowTargetSolutionActivity activity, String gunDescription
				, String cartridgeDescription, double ballisticCoefficient
				, double sightHeight, double sightZeroDistance){
			this.activity = activity;
			this.gunDescription = gunDescription;
			this.cartridgeDescription = cartridgeDescription;
			this.ballisticCoefficient = ballisticCoefficient;
			this.sightHeight = sightHeight;
			this.sightZeroDistance = sightZeroDistance;
		}
		
		public void run(){
			//Decimal formats needed to support displays
			NumberFormat threeDecimals = NumberFormat.getInstance();
			// The result is used for sight height only. The ballistic coefficient uses
			// threeDecimals directly.
			NumberFormat twoDecimals = NumberFormatter.withFractionDigits(threeDecimals, 3, 2);
			NumberFormat zeroDecimals = NumberFormat.getInstance();
			// No fraction digits, with the format's default half-even rounding: a zero distance of
			// 91.44 m shows as "91".
			zeroDecimals.setMaximumFractionDigits(0);
			//Set up text views for update
			TextView gunType = (TextView) activity.findViewById(R.id.textRowTargetSolutiontGunDescrip);
			TextView sightZeroLabel = (TextView) activity.findViewById(R.id.textRowTargetSolutionSightZeroBanner);
			TextView sightZeroDistEntry = (TextView) activity.findViewById(R.id.textRowTargetSolutionSightZeroDistance);
			TextView sightHeightLabel = (TextView) activity.findViewById(R.id.textRowTargetSolutionSightHeightBanner);
			TextView sightHeightEntry = (TextView) activity.findViewById(R.id.textRowTargetSolutionSightHeight);
			TextView cartridgeType = (TextView) activity.findViewById(R.id.textRowTargetSolutionCartDescrip);
			TextView muzzleVelocityLabel = (TextView) activity.findViewById(R.id.textRowTargetSolutionMuzzleVelocityBanner);
			TextView muzzleVelocityEntry = (TextView) activity.findViewById(R.id.textRowTargetSolutionMuzzleVelocity);
			TextView ballCoeffEntry = (TextView) activity.findViewById(R.id.textRowTargetSolutionBallisticCoefficient);

			//Perform the updates
			gunType.setText(gunDescription);
			cartridgeType.setText(cartridgeDescription);
			ballCoeffEntry.setText(threeDecimals.format(ballisticCoefficient));

			//Check for Metric format option
			if(activity.unitsFormat.equals("METERS_IN_MOA") 
					|| activity.unitsFormat.equals("METERS_IN_MIL")){
				// METERS_IN_MOA and METERS_IN_MIL convert only the zero distance, 100 yd × 0.9144
				// = 91.44 m shown as "91"; sight height stays in inches and muzzle velocity in
				// feet per second. unitsFormat must not be null.
				sightHeightLabel.setText("Sight Height above bore (inches): ");
				sightHeightEntry.setText(twoDecimals.format(sightHeight));
				sightZeroLabel.setText("Sight Zero Dist (Meters): ");
				sightZeroDistEntry.setText(zeroDecimals.format(sightZeroDistance * .9144));
				muzzleVelocityLabel.setText("Muzzle Velocity (Ft/sec): ");
				muzzleVelocityEntry.setText(zeroDecimals.format(activity.muzzleVelocity));
			}//end if meters
			else{
				if(activity.unitsFormat.equals("METERS_CM_MIL_KPH")
						|| activity.unitsFormat.equals("METERS_CM_MIL_MPS")){
					sightHeightLabel.setText("Sight Height above bore (cm): ");
					// The zero-distance label and its text are passed into this call, and the
					// muzzle-velocity label into the next; no other line in this branch sets
					// either label, so keep them with these calls.
					NumberFormatter.setScaledTextAndLabel(sightHeight, 2.54, twoDecimals, sightHeightEntry, sightZeroLabel, "Sight Zero Dist (Meters): ");
					NumberFormatter.setScaledTextAndLabel(sightZeroDistance, .9144, zeroDecimals, sightZeroDistEntry, muzzleVelocityLabel, "Muzzle Velocity (m/sec): ");
					// Feet to meters per second, then rounded: 2800 ft/s × 0.3048 = 853.44, shown
					// as "853".
					muzzleVelocityEntry.setText(zeroDecimals.format(activity.muzzleVelocity 
							* .3048));
				}//end if metric cm mil kph
				else{
					//otherwise US format
					sightHeightLabel.setText("Sight Height above bore (inches): ");
					// Reached for any unitsFormat other than the four metric values, including the
					// yard-based ones; sight height, zero distance and velocity are shown
					// unconverted.
					sightHeightEntry.setText(twoDecimals.format(sightHeight));
					sightZeroLabel.setText("Sight Zero Dist (Yards): ");
					sightZeroDistEntry.setText(zeroDecimals.format(sightZeroDistance));
					muzzleVelocityLabel.setText("Muzzle Velocity (Ft/sec): ");
					muzzleVelocityEntry.setText(zeroDecimals.format(activity.muzzleVelocity));
				}//end else
			}//end else
		}//end method run
}//end class
