/*
 * Formats the bullet's corrected ballistic coefficient and the atmospheric conditions into the
 * single gun/cartridge screen's text views. The constructor only captures the activity and five
 * numbers. run looks up the views, writes the coefficient, then picks metric or US labels and
 * values from the activity's unitSystem.
 */
package com.drasaren.ballistics;

import android.widget.TextView;

import common.util.text.format.NumberFormatter;

import java.text.NumberFormat;

/**
 * Thread used by SetupSingleGunCartridge activity to format and display
 * the atmospheric condition info for the bullet.
 *
 */
class SetupSingleGunCartridgeUpdateThread extends Thread {
	/**
	 * The activity is only read here: its view lookups and its unitSystem field.
	 */
	private SetupSingleGuncartridgeActivity activity;
	private double ballisticCoefficient;
	/**
	 * Divisor for the corrected coefficient; since this is double division, zero gives Infinity or
	 * NaN rather than an exception.
	 */
	private double densityRatio;
	/**
	 * Pressure, temperature and altitude arrive in US units (inHg, degF, feet): the US branch
	 * shows them unconverted and the metric branch converts from them.
	 */
	private double pressure;
	private double temperature;
	private double altitude;
	
	SetupSingleGunCartridgeUpdateThread(SetupSingleGuncartridgeActivity activity,
			double ballisticCoefficient, double densityRatio,
			double pressure, double temperature, double altitude){
		this.activity = activity;
		this.ballisticCoefficient = ballisticCoefficient;
		this.densityRatio = densityRatio;
		this.pressure = pressure;
		this.temperature = temperature;
		this.altitude = altitude;
	}
	public void run(){
		//Set up Decimal formats to support display of the atmospheric conditions
		NumberFormat correctedBallCoeffFormat = NumberFormat.getInstance();
		NumberFormat pressureFormat = NumberFormat.getInstance();
		NumberFormat decimalFormat = NumberFormat.getInstance();
		NumberFormat noDecimalFormat = NumberFormat.getInstance();
		correctedBallCoeffFormat.setMaximumFractionDigits(3);
		pressureFormat.setMaximumFractionDigits(2);
		decimalFormat.setMaximumFractionDigits(1);
		noDecimalFormat.setMaximumFractionDigits(0);
		//Set up text views for update
		TextView pressureLabel = (TextView) activity.findViewById(R.id.textSetupSingleGunCartPressureBanner);
		TextView pressureValue = (TextView) activity.findViewById(R.id.textSetupSingleGunCartPressure);
		TextView tempLabel = (TextView) activity.findViewById(R.id.textSetupSingleGunCartTemperatureBanner);
		TextView tempValue = (TextView) activity.findViewById(R.id.textSetupSingleGunCartTemperature);
		TextView altitudeLabel = (TextView) activity.findViewById(R.id.textSetupSingleGunCartAltitudeBanner);
		TextView altitudeValue = (TextView) activity.findViewById(R.id.textSetupSingleGunCartAltitude);
		// Receives ballisticCoefficient divided, not multiplied, by densityRatio: 0.5 / 0.95 =
		// 0.526315..., shown as "0.526" under the three-digit limit.
		TextView corrBallCoeff = (TextView) activity.findViewById(R.id.textSetupSingleGunCartCorrBallCoefficent);
		
		//Perform the updates
		corrBallCoeff.setText(correctedBallCoeffFormat.format(ballisticCoefficient/densityRatio));

		//Handle Metric Format
		if(activity.unitSystem.equals("METERS_CMETERS")){
			// Only the exact string METERS_CMETERS reaches this metric branch; every other value
			// shows US units, and unitSystem must not be null because equals is called on it.
			pressureLabel.setText("Atmospheric Pressure(mmHg): ");
			NumberFormatter.setScaledTextAndLabel(pressure, 25.4, noDecimalFormat, pressureValue, tempLabel, "Temperature (degC): ");
			// Fahrenheit to Celsius, rounded to a whole number: 68 degF gives 5 × 36 / 9 = 20
			// degC.
			tempValue.setText(noDecimalFormat.format(5.0 * (temperature - 32.0) / 9.0));
			altitudeLabel.setText("Height above Sea Level (Meters): ");
			altitudeValue.setText(noDecimalFormat.format(altitude * .3048));
		}else{
			//otherwise US format
			pressureLabel.setText("Atmospheric Pressure(inHg): ");
			pressureValue.setText(pressureFormat.format(pressure));
			tempLabel.setText("Temperature (degF): ");
			tempValue.setText(noDecimalFormat.format(temperature));
			altitudeLabel.setText("Height above Sea Level (Feet): ");
			altitudeValue.setText(noDecimalFormat.format(altitude));
		}
	}
}
