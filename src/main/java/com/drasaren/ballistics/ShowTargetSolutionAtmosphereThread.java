package com.drasaren.ballistics;

import android.graphics.Color;
import android.widget.TextView;

import common.util.text.format.NumberFormatter;

import java.text.NumberFormat;

/**
 * Thread is used to format the atmospheric conditions and associated
 * displays for the Show Target solution screen.
 * 
 *
 */
class ShowTargetSolutionAtmosphereThread extends Thread {
	/**
	 * twistDirection, unitsFormat, bulletLength and bulletStability are read from the activity
	 * when run executes.
	 */
	private ShowTargetSolutionActivity activity;
	private double densityRatio;
	private double ballisticCoefficient;
	private double temperature;
	private double altitude;
	private double pressure;

	ShowTargetSolutionAtmosphereThread(ShowTargetSolutionActivity activity
			, double densityRatio
			, double ballisticCoefficient
			, double temperature
			, double altitude
			, double pressure
	) {
		this.activity = activity;
		this.densityRatio = densityRatio;
		this.ballisticCoefficient = ballisticCoefficient;
		this.temperature = temperature;
		this.altitude = altitude;
		this.pressure = pressure;
	}

	public void run() {
		// Decimal formats needed to support displays
		NumberFormat threeDecimals = NumberFormat.getInstance();
		NumberFormat twoDecimals = NumberFormatter.withFractionDigits(
				threeDecimals, 3, 2);
		NumberFormat noDecimals = NumberFormat.getInstance();
		noDecimals.setMaximumFractionDigits(0);
		// Set up text views for update
		TextView temperatureLabel = (TextView) activity
				.findViewById(R.id.textRowTargetSolutionTemperatureBanner);
		TextView temperatureEntry = (TextView) activity
				.findViewById(R.id.textRowTargetSolutionTemperature);
		TextView altitudeLabel = (TextView) activity
				.findViewById(R.id.textRowTargetSolutionAltitudeBanner);
		TextView altitudeEntry = (TextView) activity
				.findViewById(R.id.textRowTargetSolutionAltitude);
		TextView pressureLabel = (TextView) activity
				.findViewById(R.id.textRowTargetSolutionAtmosPressureBanner);
		TextView pressureEntry = (TextView) activity
				.findViewById(R.id.textRowTargetSolutionAtmosPressure);
		TextView corrBallCoeffLabel = (TextView) activity
				.findViewById(R.id.textRowTargetSolutionBallisticCoeffCorrBanner);
		TextView corrBallCoeffEntry = (TextView) activity
				.findViewById(R.id.textRowTargetSolutionBallisticCoeffCorr);
		TextView bulletStabilityLabel = (TextView) activity
				.findViewById(R.id.textRowTargetSolutionBulletStabilityBanner);
		TextView bulletStabEntry = (TextView) activity
				.findViewById(R.id.textRowTargetSolutionBulletStability);
		TextView spinCorrEntry = (TextView) activity
				.findViewById(R.id.textRowTargetSolutionSpinCorrection);

		// Perform the updates
		// Update Spin correction and associated TextView update
		if (activity.twistDirection.equals("NO_CORR")) {
			spinCorrEntry.setText("No Correction");
		}// end if no correction selection
		if (activity.twistDirection.equals("RH_TWIST")) {
			spinCorrEntry.setText("Right Hand Twist");
		}// end if right hand twist
		if (activity.twistDirection.equals("LH_TWIST")) {
			spinCorrEntry.setText("Left Hand Twist");
		}// end if left hand twist

		// An exact double compare. Only exactly 1.0 blanks the corrected coefficient row.
		if (densityRatio == 1.0) {
			corrBallCoeffLabel.setText("");
			corrBallCoeffEntry.setText("");
		}// end if no change in ball coeff
		else {
			corrBallCoeffLabel
					.setText("Environ Corrected Ballistic Coefficient: ");
			corrBallCoeffEntry.setText(threeDecimals
					.format(ballisticCoefficient / densityRatio));
		}// end else

		// Handle Metric Format
		if (activity.unitsFormat.equals("METERS_CM_MIL_KPH")
				|| activity.unitsFormat.equals("METERS_CM_MIL_MPS")) {
			temperatureLabel.setText("Temp degC: ");
			// Fahrenheit to Celsius, e.g. 68 degF gives 20.
			temperatureEntry.setText(noDecimals.format((temperature - 32.0)
					* 5.0 / 9.0));
			altitudeLabel.setText("Altitude m: ");
			// Feet to meters, e.g. 1000 ft gives 304.8, shown as 305. pressureLabel is set only
			// through this call in this branch.
			NumberFormatter.setScaledTextAndLabel(altitude, .3048, noDecimals,
					altitudeEntry, pressureLabel, "Pressure (mbars: ");
			// inHg to millibars, e.g. 29.92 gives about 1013.
			pressureEntry.setText(noDecimals.format(pressure * 33.8637526));
		}// end if temperature in deg C
		else {
			// The meter/inch formats convert altitude only. Temperature stays in degF and pressure
			// in inHg.
			if (activity.unitsFormat.equals("METERS_IN_MIL")
					|| activity.unitsFormat.equals("METERS_IN_MOA")) {
				temperatureLabel.setText("Temp degF: ");
				temperatureEntry.setText(noDecimals
						.format(temperature));
				altitudeLabel.setText("Altitude m: ");
				NumberFormatter.setScaledTextAndLabel(altitude, .3048, noDecimals,
						altitudeEntry, pressureLabel, "Pressure (Hg: ");
				pressureEntry.setText(twoDecimals.format(pressure));
			} else {
				// otherwise US format
				temperatureLabel.setText("Temp degF: ");
				temperatureEntry.setText(noDecimals
						.format(temperature));
				altitudeLabel.setText("Altitude ft: ");
				altitudeEntry.setText(noDecimals.format(altitude));
				pressureLabel.setText("Pressure (Hg: ");
				pressureEntry.setText(twoDecimals.format(pressure));
			}// end else -- US, MIL, MOA
		}// end else

		// Perform bullet stability update
		if (activity.bulletLength != 0.0) {
			bulletStabilityLabel.setText("Bullet Stability Factor: ");
			bulletStabEntry.setText(threeDecimals.format(activity.bulletStability));

			// The bands are: below 1.0 red, 1.0 up to but not including 1.5 yellow, and 1.5 or
			// more green. For example, 1.2 shows yellow and exactly 1.5 shows green.
			if (activity.bulletStability < 1.0) {
				bulletStabEntry.setBackgroundColor(Color.RED);
			}// end if bad stability
			else {
				if (activity.bulletStability < 1.5) {
					bulletStabEntry.setBackgroundColor(Color.YELLOW);
				}// end if moderate stability
				else {
					bulletStabEntry.setBackgroundColor(Color.GREEN);
				}// end else -- good stability
			}// end else -- not bad stability
		}// end if bullet stability check
	}// end method run
}// end class
