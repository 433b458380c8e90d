/*
 * Fills the environment rows of SimpleGunCartridgeTableActivity: corrected ballistic coefficient,
 * optional bullet stability, pressure, temperature and altitude. It then builds the activity's
 * report strings from the text those views now hold. Values arrive in inches of mercury, degrees
 * Fahrenheit and feet, and are converted only when the activity's units are METERS_CMETERS. The
 * report fields are written last because they read the views back, so moving those lines above the
 * unit branch would capture stale labels and values.
 */
package com.drasaren.ballistics;

import android.graphics.Color;
import android.widget.TextView;

import common.util.text.format.NumberFormatter;

import java.text.NumberFormat;

class SimpleGunEnvironmentReportThread extends Thread {
	final double rawCoefficient;
	final double coefficientDivisor;
	final double pressure;
	final double temperature;
	final double altitude;
	final SimpleGunCartridgeTableActivity activity;
	
	SimpleGunEnvironmentReportThread(SimpleGunCartridgeTableActivity activity,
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
		NumberFormat baseFormat = NumberFormat.getInstance();
		NumberFormat derivedFormat = NumberFormatter.createFormat(
				baseFormat, 3, 2);
		NumberFormat integerFormat = NumberFormat.getInstance();
		integerFormat.setMaximumFractionDigits(0);
		TextView pressureBannerView = (TextView) activity
				.findViewById(R.id.textRowReportPressureBanner);
		TextView pressureTextView = (TextView) activity
				.findViewById(R.id.textRowReportPressure);
		TextView temperatureBannerView = (TextView) activity
				.findViewById(R.id.textRowReportTemperatureBanner);
		TextView temperatureTextView = (TextView) activity
				.findViewById(R.id.textRowReportTemperature);
		TextView altitudeBannerView = (TextView) activity
				.findViewById(R.id.textRowReportAltitudeBanner);
		TextView altitudeTextView = (TextView) activity
				.findViewById(R.id.textRowReportAltitude);
		TextView corrCoefView = (TextView) activity
				.findViewById(R.id.textRowReportCorrBallCoef);
		TextView bulletStabBannerView = (TextView) activity
				.findViewById(R.id.textRowReportBulletStabBanner);
		TextView bulletStabTextView = (TextView) activity
				.findViewById(R.id.textRowReportBulletStability);
		// The corrected coefficient is raw divided by divisor, and baseFormat keeps up to three
		// fraction digits by default, so 0.5 / 1.05 shows as 0.476.
		corrCoefView.setText(baseFormat.format(this.rawCoefficient
				/ this.coefficientDivisor));

		// With zero stability input the two stability views are not touched here, and whatever
		// they already hold still goes into the report at the end.
		if (this.activity.stabilityInput != 0.0D) {
			bulletStabBannerView.setText("Bullet Stability Factor: ");
			bulletStabTextView.setText(baseFormat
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

		if (this.activity.units.equals("METERS_CMETERS")) {
			pressureBannerView.setText("Pressure mbar:");
			// Converts inHg to millibars: 29.92 gives about 1013.2, which integerFormat rounds to
			// 1013. The temperature banner and its "Temp degC: " text go to this same helper call,
			// rather than being set on a separate line as in the inch branch.
			NumberFormatter.setScaledTextAndLabel(this.pressure, 33.86375260,
					integerFormat, pressureTextView, temperatureBannerView, "Temp degC: ");
			// Fahrenheit to Celsius, rounded to whole degrees: 68 gives 5 * 36 / 9 = 20.
			temperatureTextView
					.setText(integerFormat
							.format(5.0D * (this.temperature - 32.0D) / 9.0D));
			altitudeBannerView.setText("Altitude m: ");
			// Feet to metres: 1000 ft gives 304.8 before formatting.
			altitudeTextView.setText(derivedFormat
					.format(0.3048D * this.altitude));
		} else {
			pressureBannerView.setText("Pressure inHg: ");
			pressureTextView
					.setText(derivedFormat.format(this.pressure));
			temperatureBannerView.setText("Temp degF: ");
			temperatureTextView
					.setText(integerFormat.format(this.temperature));
			altitudeBannerView.setText("Altitude Ft: ");
			altitudeTextView
					.setText(integerFormat.format(this.altitude));
		}

		// Each report joins the banner text and the value text. Only the altitude report drops
		// commas, so "1,000" becomes "1000".
		this.activity.pressureReport = pressureBannerView.getText().toString()
				+ pressureTextView.getText().toString();
		this.activity.temperatureReport = temperatureBannerView.getText().toString()
				+ temperatureTextView.getText().toString();
		this.activity.altitudeReport = altitudeBannerView.getText().toString()
				+ altitudeTextView.getText().toString().replace(",", "");
		String corrCoefLabel = corrCoefView.getText().toString();
		this.activity.corrBallCoefReport = NumberFormatter.newBuilder("Corrected Ballistic Coefficient: ")
							.append(corrCoefLabel).toString();
		this.activity.bulletStabilityReport = bulletStabBannerView.getText().toString() + bulletStabTextView.getText().toString();
	}
}
