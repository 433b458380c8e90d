/*
 * Fills the target-solution setup screen's gun and cartridge rows: the two descriptions, the
 * ballistic coefficient, sight height, sight zero distance and the activity's muzzle velocity. The
 * constructor only stores values. run looks up the views, writes the unit-independent text first,
 * then picks one of three unit layouts from the activity's unitsFormat.
 */
package com.drasaren.ballistics;

import android.widget.TextView;

import common.util.text.format.NumberFormatter;

import java.text.NumberFormat;

/**
 * Thread used to format gun detail information for display.
 * 
 *
 */
class SetupSolutionDisplayThread extends Thread {
	private SetupTargetSolutionActivity activity;
	private String gunDescription;
	private String cartridgeDescription;
	private double ballisticCoefficient;
	/**
	 * Sight height is in inches and zero distance in yards, since the US layout shows them
	 * unconverted and the metric layouts scale from them.
	 */
	private double sightHeight;
	private double sightZeroDistance;
	
	SetupSolutionDisplayThread(SetupTargetSolutionActivity activity, String gunDescription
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
		NumberFormat twoDecimals = NumberFormat.getInstance();
		// The default-locale formatter and the digit counts 2 and 3 are handed to NumberFormatter;
		// the returned format is used only for the ballistic coefficient.
		NumberFormat threeDecimals = NumberFormatter.withFractionDigits(twoDecimals, 2, 3);
		NumberFormat decimalFormat = NumberFormat.getInstance();
		decimalFormat.setMaximumFractionDigits(1);
		//Set up text views for update
		TextView gunType = (TextView) activity.findViewById(R.id.textRowSetupSolutiontGunDescrip);
		TextView sightZeroLabel = (TextView) activity.findViewById(R.id.textRowSetupSolutionSightZeroBanner);
		TextView sightZeroDistEntry = (TextView) activity.findViewById(R.id.textRowSetupSolutionSightZeroDistance);
		TextView sightHeightLabel = (TextView) activity.findViewById(R.id.textRowSetupSolutionSightHeightBanner);
		TextView sightHeightEntry = (TextView) activity.findViewById(R.id.textRowSetupSolutionSightHeight);
		TextView cartridgeType = (TextView) activity.findViewById(R.id.textRowSetupSolutionCartDescrip);
		TextView muzzleVelocityLabel = (TextView) activity.findViewById(R.id.textRowSetupSolutionMuzzleVelocityBanner);
		TextView muzzleVelocityEntry = (TextView) activity.findViewById(R.id.textRowSetupSolutionMuzzleVelocity);
		TextView ballCoeffEntry = (TextView) activity.findViewById(R.id.textRowSetupSolutionBallisticCoefficient);

		//Perform the updates
		gunType.setText(gunDescription);
		cartridgeType.setText(cartridgeDescription);
		ballCoeffEntry.setText(threeDecimals.format(ballisticCoefficient));

		//Check for Metric format option
		if(activity.unitsFormat.equals("METERS_IN_MOA") 
				|| activity.unitsFormat.equals("METERS_IN_MIL")){
			// METERS_IN_MOA and METERS_IN_MIL convert only the zero distance to meters; sight
			// height stays in inches and muzzle velocity in feet per second. unitsFormat must not
			// be null.
			sightHeightLabel.setText("Sight Height above bore (inches): ");
			sightHeightEntry.setText(decimalFormat.format(sightHeight));
			sightZeroLabel.setText("Sight Zero Dist (Meters): ");
			// Yards to meters: 100 yd × 0.9144 = 91.44 m.
			sightZeroDistEntry.setText(twoDecimals.format(sightZeroDistance * .9144));
			muzzleVelocityLabel.setText("Muzzle Velocity (Ft/sec): ");
			muzzleVelocityEntry.setText(twoDecimals.format(activity.muzzleVelocity));
		}//end if meters
		else{
			if(activity.unitsFormat.equals("METERS_CM_MIL_KPH")
					|| activity.unitsFormat.equals("METERS_CM_MIL_MPS")){
				sightHeightLabel.setText("Sight Height above bore (cm): ");
				// The zero-distance label and its text are passed into this call, and the
				// muzzle-velocity label into the next; no other line in this branch sets either
				// label.
				NumberFormatter.setScaledTextAndLabel(sightHeight, 2.54, decimalFormat, sightHeightEntry, sightZeroLabel, "Sight Zero Dist (Meters): ");
				NumberFormatter.setScaledTextAndLabel(sightZeroDistance, .9144, twoDecimals, sightZeroDistEntry, muzzleVelocityLabel, "Muzzle Velocity (m/sec): ");
				// Feet to meters per second: 2800 ft/s × 0.3048 = 853.44 m/s.
				muzzleVelocityEntry.setText(twoDecimals.format(activity.muzzleVelocity * .3048));
			}//end if metric cm mil kph
			else{
				//otherwise US format
				sightHeightLabel.setText("Sight Height above bore (inches): ");
				// Reached for any unitsFormat other than the four metric values, including the
				// yard-based ones; all values are shown as stored.
				sightHeightEntry.setText(decimalFormat.format(sightHeight));
				sightZeroLabel.setText("Sight Zero Dist (Yards): ");
				sightZeroDistEntry.setText(twoDecimals.format(sightZeroDistance));
				muzzleVelocityLabel.setText("Muzzle Velocity (Ft/sec): ");
				muzzleVelocityEntry.setText(twoDecimals.format(activity.muzzleVelocity));
			}//end else
		}//end else
	}//end method run
}//end class
