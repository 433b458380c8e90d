/*
 * Fills the setup screen's description, sight-height and zero-distance fields, picking labels and
 * conversions from the activity's unitSystem. The zero distance is taken as yards. It is
 * multiplied by 0.9144 for the two meter systems, by 3.0 for the feet fallback, and shown as-is
 * for YARDS_INCHES. The sight height is shown in inches except in METERS_CMETERS, where
 * NumberFormatter.setSightLabels fills the height field and zero banner using a 2.54 factor. The
 * text fields and banners are looked up by id on the activity each time run executes.
 */
package com.drasaren.ballistics;

import android.widget.TextView;

import java.text.NumberFormat;

import common.util.text.format.NumberFormatter;

class SightInfoThread extends Thread {

	final SetupSingleGuncartridgeActivity	activity;
	final double													sightHeight;
	final double													zeroDistance;
	final String													description;

	SightInfoThread(final SetupSingleGuncartridgeActivity Activity,
			final String Descrip, final double SightHeight, final double ZeroDistance) {

		activity = Activity;
		description = Descrip;
		sightHeight = SightHeight;
		zeroDistance = ZeroDistance;
	}

	@Override
	public void run() {

		final NumberFormat nf = NumberFormat.getInstance();
		// nf2 limits numbers to between 0 and 2 fraction digits, while nf keeps the default locale
		// formatting.
		final NumberFormat nf2 = NumberFormatter.withFractionDigits(nf, 0, 2);
		final TextView bannerSightHeight = (TextView) activity
				.findViewById(R.id.textSetupSingleGunCartSightHeightBanner);
		final TextView fieldSightHeight = (TextView) activity
				.findViewById(R.id.textSetupSingleGunCartSightHeight);
		final TextView bannerSightZero = (TextView) activity
				.findViewById(R.id.textSetupSingleGunCartSightZeroBanner);
		final TextView fieldSightZero = (TextView) activity
				.findViewById(R.id.textSetupSingleGunCartSightZeroDist);
		final String SightHeight;
		final String SightZero;
		final TextView textDescrip = (TextView) activity
				.findViewById(R.id.textSetupSingleGunDescrip);
		textDescrip.setText(description);
				if (activity.unitSystem.equals("METERS_INCHES")) {
			bannerSightHeight.setText("Sight Height above bore (inches): ");
			SightHeight = nf2.format(sightHeight);
			fieldSightHeight.setText(SightHeight);
			bannerSightZero.setText("Sight Zero Dist (Meters): ");
			// For example, a 100 yard zero is shown as 91.44 meters.
			double dist = zeroDistance * 0.9144;
			SightZero = nf2.format(dist);
		} else
		if (activity.unitSystem.equals("METERS_CMETERS")) {
			bannerSightHeight.setText("Sight Height above bore (cm): ");
			NumberFormatter.setSightLabels(sightHeight, 2.54, nf2, fieldSightHeight,
					bannerSightZero,
					"Sight Zero Dist (Meters): ");
			double dist = zeroDistance * 0.9144;
			// The centimeter branch formats the meter distance with the plain formatter, not nf2.
			SightZero = nf.format(dist);
		} else {
			// Any unit system other than the two meter ones lands here. Only YARDS_INCHES shows
			// yards, and every other value is treated as feet.
			final boolean isYards = activity.unitSystem.equals("YARDS_INCHES");
			bannerSightHeight.setText("Sight Height above bore (inches): ");
			if (isYards) {
				SightHeight = nf2.format(sightHeight);
				fieldSightHeight.setText(SightHeight);
				bannerSightZero.setText("Sight Zero Dist (Yards): ");
				SightZero = nf2.format(zeroDistance);
			} else {
				SightHeight = nf2.format(sightHeight);
				fieldSightHeight.setText(SightHeight);
				bannerSightZero.setText("Sight Zero Dist (Feet): ");
				// For example, a 100 yard zero is shown as 300 feet.
				double dist = zeroDistance * 3.0;
				SightZero = nf.format(dist);
			}
		}
		// Every branch assigns SightZero, so the zero field is set once here.
		fieldSightZero.setText(SightZero);
	}
}
