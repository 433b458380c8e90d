/*
 * Fills the header of the scope-zero change screen with the gun and cartridge descriptions,
 * ballistic coefficient, sight height, current zero distance and muzzle velocity. The sight height
 * and zero distance come in through the constructor and are converted from inches and yards. The
 * muzzle velocity is read from activity.cartMuzzleVelocity and converted from feet per second. The
 * units code chooses both the labels and the conversions.
 */
package com.drasaren.ballistics.utilities;

import android.widget.TextView;

import com.drasaren.ballistics.R;

import java.text.NumberFormat;

class ChangeScopeZeroDisplayThread extends Thread {
	final ChangeScopeZeroRangeActivity activity;
	final String gunDescription;
	final String cartridgeDescription;
	final double ballisticCoef;
	final double sightHeight;
	final double sightZeroDistance;
	
	ChangeScopeZeroDisplayThread(ChangeScopeZeroRangeActivity activity, String gunDescription, String cartridgeDescription, 
			double ballisticCoef, double sightHeight, double sightZeroDistance) {
		this.activity = activity;
		this.gunDescription = gunDescription;
		this.cartridgeDescription = cartridgeDescription;
		this.ballisticCoef = ballisticCoef;
		this.sightHeight = sightHeight;
		this.sightZeroDistance = sightZeroDistance; }
	
	public void run() {
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMaximumFractionDigits(2);
		NumberFormat ndist = NumberFormat.getInstance();
		ndist.setMaximumFractionDigits(0);
		TextView gLabel = (TextView) activity.findViewById(R.id.textRowChangeScopeZeroGunDescrip);
		TextView dLabel = (TextView) activity.findViewById(R.id.textRowChangeScopeZeroSightZeroCurrentDistanceBanner);
		TextView dText = (TextView) activity.findViewById(R.id.textRowChangeScopeZeroSightZeroCurrentDistance);
		TextView hLabel = (TextView) activity.findViewById(R.id.textRowChangeScopeZeroSightHeightBanner);
		TextView hText = (TextView) activity.findViewById(R.id.textRowChangeScopeZeroSightHeight);
		TextView cLabel = (TextView) activity.findViewById(R.id.textRowChangeScopeZeroCartDescrip);
		TextView mvLabel = (TextView) activity.findViewById(R.id.textRowChangeScopeZeroMuzzleVelocityBanner);
		TextView mvText = (TextView) activity.findViewById(R.id.textRowChangeScopeZeroMuzzleVelocity);
		TextView bText = (TextView) activity.findViewById(R.id.textRowChangeScopeZeroBallisticCoefficient);
		
		double velocityInUserUnits = 0.0;
		
		gLabel.setText(gunDescription);
		cLabel.setText(cartridgeDescription);
		// The coefficient is printed with Double.toString, so it is not rounded like the other
		// numbers.
		bText.setText(Double.toString(ballisticCoef));
		
		// In these two codes only the distance is metric. The sight height stays in inches and is
		// printed unrounded, and the velocity stays in ft/s.
		if (activity.units.equals("METERS_IN_MOA") || activity.units.equals("METERS_IN_MIL")) {
			hLabel.setText("Sight Height above bore (inches): ");
			hText.setText(Double.toString(sightHeight));

			dLabel.setText("Current Sight Zero Dist (Meters): ");
			// Converts yards to meters with no decimals, so a 100 yd zero shows as 91.
			dText.setText(ndist.format(sightZeroDistance * 0.9144));
			
			mvLabel.setText("Muzzle Velocity (Ft/sec): ");
			velocityInUserUnits = activity.cartMuzzleVelocity; }
		
		else if (activity.units.equals("METERS_CM_MIL")) {
			hLabel.setText("Sight Height above bore (cm): ");
			hText.setText(nf.format(sightHeight * 2.54));
			dLabel.setText("Current Sight Zero Dist (Meters): ");

			// This branch keeps two decimals for the distance, so 100 yd shows as 91.44.
			dText.setText(nf.format(sightZeroDistance * 0.9144));
			mvLabel.setText("Muzzle Velocity (m/sec): ");

			// Converts ft/s to m/s, so 3000 ft/s becomes 914.4 and, after the whole-number
			// formatting below, shows as 914.
			velocityInUserUnits = activity.cartMuzzleVelocity * 0.3048; }
		
		else {
			// Every other code, such as YARDS_IN_MOA or YARDS_IN_MIL, shows inches, yards and ft/s
			// unconverted.
			hLabel.setText("Sight Height above bore (inches): ");
			hText.setText(nf.format(sightHeight));

			dLabel.setText("Current Sight Zero Dist (Yards): ");
			dText.setText(ndist.format(sightZeroDistance));
			
			mvLabel.setText("Muzzle Velocity (Ft/sec): ");
			velocityInUserUnits = activity.cartMuzzleVelocity; }
				
		// In every branch the velocity is rounded to a whole number.
		mvText.setText(ndist.format(velocityInUserUnits)); }}
