/*
 * Fills the environment rows of SingleGunCartTableActivity (corrected ballistic coefficient,
 * optional bullet stability, pressure, temperature and altitude) and stores a labelled report
 * string for each in the activity. Inputs are in inHg, degrees Fahrenheit and feet, and are
 * converted only for METERS_CMETERS. Reports are formatted from the numbers rather than read back
 * from the views, so the order of view updates and report writes does not matter here.
 */
package com.drasaren.ballistics;

import android.graphics.Color;
import android.widget.TextView;

import common.util.text.format.NumberFormatter;

import java.text.NumberFormat;

class SingleGunEnvironmentReportThread extends Thread {
	final double rawCoefficient;
	final double coefficientDivisor;
	final double pressure;
	final double temperature;
	final double altitude;
	final SingleGunCartTableActivity activity;
	
	SingleGunEnvironmentReportThread(SingleGunCartTableActivity activity,
			double rawCoefficient, double coefficientDivisor, double pressure,
			double temperature, double altitude) {
		this.activity = activity;
		this.rawCoefficient = rawCoefficient;
		this.coefficientDivisor = coefficientDivisor;
		this.pressure = pressure;
		this.temperature = temperature;
		this.altitude = altitude;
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
		TextView pressureLabelView = (TextView) activity
				.findViewById(R.id.textRowSingleGunReportPressureBanner);
		TextView pressureTextView = (TextView) activity
				.findViewById(R.id.textRowSingleGunReportPressure);
		TextView temperatureBannerView = (TextView) activity
				.findViewById(R.id.textRowSingleGunReportTemperatureBanner);
		TextView temperatureTextView = (TextView) activity
				.findViewById(R.id.textRowSingleGunReportTemperature);
		TextView altitudeBannerView = (TextView) activity
				.findViewById(R.id.textRowSingleGunReportAltitudeBanner);
		TextView altitudeTextView = (TextView) activity
				.findViewById(R.id.textRowSingleGunReportAltitude);
		TextView corrBallCoefTextView = (TextView) activity
				.findViewById(R.id.textRowSingleGunReportCorrBallCoef);
		TextView bulletStabLabelView = (TextView) activity
				.findViewById(R.id.textRowSingleGunReportBulletStabBanner);
		TextView bulletStabTextView = (TextView) activity
				.findViewById(R.id.textRowSingleGunReportBulletStability);
		// Raw coefficient over divisor with three fraction digits: 0.5 / 1.05 shows as 0.476. The
		// same quotient is formatted again for the report at the end.
		corrBallCoefTextView.setText(numberFormatThreeDigits
				.format(this.rawCoefficient / this.coefficientDivisor));

		// A zero stability input leaves both stability views unchanged.
		if (this.activity.stabilityInput != 0.0D) {
			bulletStabLabelView.setText("Bullet Stability Factor: ");
			bulletStabTextView.setText(numberFormatThreeDigits
					.format(this.activity.bulletStability));
			double stability = this.activity.bulletStability;
			// red below 1.0, yellow below 1.5, green otherwise
			if (stability < 1.0D) {
				bulletStabTextView.setBackgroundColor(Color.RED);
			} else if (stability < 1.5D) {
				bulletStabTextView.setBackgroundColor(Color.YELLOW);
			} else {
				bulletStabTextView.setBackgroundColor(Color.GREEN);
			}
		}

		if (this.activity.displayUnits.equals("METERS_CMETERS")) {
			// The on-screen banners lack the trailing space that the report labels carry, e.g.
			// "Pressure mbar:" here against "Pressure mbar: " in the report.
			pressureLabelView.setText("Pressure mbar:");
			// Converts inHg to mbar rounded to whole units: 29.92 gives about 1013.2. Any "," is
			// removed from the report, so "1,013" becomes "1013".
			NumberFormatter.setScaledText(this.pressure, 33.8637526D,
					integerFormat, pressureTextView);
			this.activity.pressureReport = new StringBuilder()
					.append("Pressure mbar: ")
					.append(integerFormat.format(pressure * 33.8637526).replace(",", ""))
					.toString();
			temperatureBannerView.setText("Temp degC: ");
			// Fahrenheit to Celsius with one digit: 70 gives 5 * 38 / 9 = 21.11, shown as 21.1.
			temperatureTextView
					.setText(numberFormatOneDigit
							.format(5.0D * (this.temperature - 32.0D) / 9.0D));
			this.activity.temperatureReport = new StringBuilder()
					.append("Temp degC: ")
					.append(numberFormatOneDigit.format(
							5.0D * (this.temperature - 32.0D) / 9.0D)).toString();
			altitudeBannerView.setText("Altitude m: ");
			// Feet to metres with one digit: 5000 ft gives 1524.0, which the report writes as 1524
			// once any comma is removed.
			NumberFormatter.setScaledText(this.altitude, 0.3048D,
					numberFormatOneDigit, altitudeTextView);
			this.activity.altitudeReport = new StringBuilder().append("Altitude m: ")
					.append(numberFormatOneDigit.format(altitude * 0.3048).replace(",", ""))
					.toString();
		} else {
			pressureLabelView.setText("Pressure inHg:");
			// Pressure keeps its inHg value with two fraction digits, e.g. 29.92.
			pressureTextView
					.setText(numberFormatTwoDigits.format(this.pressure));
			this.activity.pressureReport = new StringBuilder().append("Pressure inHg: ")
					.append(numberFormatTwoDigits.format(pressure)).toString();
			temperatureBannerView.setText("Temp degF: ");
			// Fahrenheit is shown with one fraction digit, e.g. 68.5.
			temperatureTextView
					.setText(numberFormatOneDigit.format(this.temperature));
			this.activity.temperatureReport = new StringBuilder().append("Temp degF: ")
					.append(numberFormatOneDigit.format(temperature)).toString();
			altitudeBannerView.setText("Altitude Ft: ");
			// Altitude in feet is rounded to whole units, and the report strips commas so 5,280
			// becomes 5280.
			altitudeTextView.setText(integerFormat.format(this.altitude));
			this.activity.altitudeReport = new StringBuilder()
					.append("Altitude Ft: ")
					.append(integerFormat.format(altitude).replace(",", ""))
					.toString();
		}

		this.activity.corrBallCoefReport = new StringBuilder().append("Corrected Ballistic Coefficient: ")
				.append(numberFormatThreeDigits.format(this.rawCoefficient / this.coefficientDivisor))
				.toString();
		// This report is built whether or not the stability rows were filled, using the activity's
		// bulletStability as it stands.
		this.activity.bulletStabilityReport = new StringBuilder().append("Bullet Stability Factor: ")
				.append(numberFormatThreeDigits.format(this.activity.bulletStability)).toString();
	}
}
