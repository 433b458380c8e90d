/*
 * Fills the sight rows of SingleGunCartTableActivity (gun description, sight height and sight zero
 * distance) and stores a labelled report for height and zero distance in the activity. Sight
 * height is held in inches and zero distance in yards. The activity's displayUnits decides the
 * conversion: METERS_INCHES, METERS_CMETERS and YARDS_INCHES are matched by name, and any other
 * value is treated as feet and inches.
 */
package com.drasaren.ballistics;

import android.widget.TextView;

import common.util.text.format.NumberFormatter;

import java.text.NumberFormat;

class SingleGunSightReportThread extends Thread {
	final String description;
	final double sightHeight;
	final double zeroDistance;
	final SingleGunCartTableActivity activity;
	
	SingleGunSightReportThread(SingleGunCartTableActivity activity,
			String description, double sightHeight, double zeroDistance) {
		this.activity = activity;
		this.description = description;
		this.sightHeight = sightHeight;
		this.zeroDistance = zeroDistance;
	}

	@Override
	public void run() {
		NumberFormat numberFormatThreeDigits = NumberFormat.getInstance();
		NumberFormat numberFormatTwoDigits = NumberFormat.getInstance();
		NumberFormat numberFormatOneDigit = NumberFormat.getInstance();
		NumberFormat integerFormat = NumberFormat.getInstance();
		numberFormatThreeDigits.setMaximumFractionDigits(3);
		numberFormatTwoDigits.setMaximumFractionDigits(2);
		numberFormatOneDigit.setMaximumFractionDigits(1);
		integerFormat.setMaximumFractionDigits(0);
		TextView sightHeightLabel = (TextView) activity
				.findViewById(R.id.textRowReportSingleGunSightHeightBanner);
		TextView sightHeightView = (TextView) activity
				.findViewById(R.id.textRowSingleGunReportSightHeight);
		TextView sightZeroLabel = (TextView) activity
				.findViewById(R.id.textSingleGunRowReportSightZeroBanner);
		TextView sightZeroView = (TextView) activity
				.findViewById(R.id.textRowSingleGunReportSightZeroDistance);
		TextView descriptionView = (TextView) activity
				.findViewById(R.id.textRowSingleGunReportGunDescrip);
		// The gun description is shown unformatted and, unlike height and zero distance, gets no
		// report string.
		descriptionView.setText(this.description);

		// METERS_INCHES converts only the zero distance; sight height stays in inches.
		if (this.activity.displayUnits.equals("METERS_INCHES")) {
			sightHeightLabel.setText("Sight Height above bore (inches): ");
			sightHeightView
					.setText(numberFormatTwoDigits.format(this.sightHeight));
			this.activity.sightHeightReport = new StringBuilder().append("Sight Height above bore (inches): ")
					.append(numberFormatTwoDigits.format(this.sightHeight))
					.toString();
			sightZeroLabel.setText("Sight Zero Dist (Meters): ");
			// Yards to metres: 100 yd gives 91.44, shown with one digit as 91.4. The report
			// removes any comma, so a result such as "1,097.3" for 1200 yd reads "1097.3".
			NumberFormatter.setScaledText(this.zeroDistance, 0.9144D,
					numberFormatOneDigit, sightZeroView);
			this.activity.sightZeroReport = new StringBuilder()
					.append("Sight Zero Dist (Meters): ")
					.append(numberFormatOneDigit.format(
							0.9144D * this.zeroDistance).replace(",", ""))
					.toString();
		} else if (this.activity.displayUnits.equals("METERS_CMETERS")) {
			sightHeightLabel.setText("Sight Height above bore (cm): ");
			// Inches to centimetres: 1.5 in gives 3.81 with two digits.
			NumberFormatter.setScaledText(this.sightHeight, 2.54D,
					numberFormatTwoDigits, sightHeightView);
			this.activity.sightHeightReport = new StringBuilder()
					.append("Sight Height above bore (cm): ")
					.append(numberFormatTwoDigits.format(this.sightHeight
							* 2.54D)).toString();
			sightZeroLabel.setText("Sight Zero Dist (Meters): ");
			// This is the same yard-to-metre step as in METERS_INCHES, so both metric settings
			// report identical zero distances.
			NumberFormatter.setScaledText(this.zeroDistance, 0.9144D,
					numberFormatOneDigit, sightZeroView);
			this.activity.sightZeroReport = new StringBuilder()
					.append("Sight Zero Dist (Meters): ")
					.append(numberFormatOneDigit.format(
							0.9144D * this.zeroDistance).replace(",", ""))
					.toString();
		} else {
			// Every non-metric setting shows sight height unconverted, in inches.
			sightHeightLabel.setText("Sight Height above bore (inches): ");
			sightHeightView
					.setText(numberFormatTwoDigits.format(this.sightHeight));
			this.activity.sightHeightReport = new StringBuilder().append("Sight Height above bore (inches): ")
					.append(numberFormatTwoDigits.format(this.sightHeight))
					.toString();
			// Inside the inch branch only YARDS_INCHES keeps yards; any other remaining value
			// lands in the feet case.
			if (this.activity.displayUnits.equals("YARDS_INCHES")) {
				sightZeroLabel.setText("Sight Zero Dist (Yards): ");
				sightZeroView.setText(numberFormatOneDigit
						.format(this.zeroDistance));
				// Yards are shown with up to one fraction digit, e.g. 100 or 87.5.
				this.activity.sightZeroReport = new StringBuilder()
						.append("Sight Zero Dist (Yards): ")
						.append(numberFormatOneDigit.format(this.zeroDistance).replace(",", ""))
						.toString();
			} else {
				// zero distance is held in yards, shown here in feet
				sightZeroLabel.setText("Sight Zero Dist (Feet): ");
				// Whole feet: 100 yd gives 300. For 1000 yd the report drops the comma from
				// "3,000".
				NumberFormatter.setScaledText(this.zeroDistance, 3.0D,
						integerFormat, sightZeroView);
				this.activity.sightZeroReport = new StringBuilder()
						.append("Sight Zero Dist (Feet): ")
						.append(integerFormat.format(
								this.zeroDistance * 3.0D).replace(",", ""))
						.toString();
			}
		}
	}
}
