package com.drasaren.ballistics;

import android.widget.TextView;

import common.util.text.format.NumberFormatter;

import java.text.NumberFormat;

/**
 * A thread is used to format and display the atmospheric conditions
 * associated with the bullet.
 *  
 *
 */
class SetupSolutionAtmosphereThread extends Thread {
	/**
	 * The activity is read for unitsFormat only.
	 */
	private SetupTargetSolutionActivity activity;
	private double densityRatio;
	private double ballisticCoefficient;
	private double temperature;
	private double altitude;
	private double pressure;


	SetupSolutionAtmosphereThread(SetupTargetSolutionActivity activity
			, double densityRatio, double ballisticCoefficient
			//Note that temperature, altitude and pressure are 
			//in US format units.  They 
			//are converted in this thread when Metric formatted 
			//output is requested.
			, double temperature, double altitude, double pressure){
		this.activity = activity;
		this.densityRatio = densityRatio;
		this.ballisticCoefficient = ballisticCoefficient;
		this.temperature = temperature;
		this.altitude = altitude;
		this.pressure = pressure;
	}
	public void run(){
		//Decimal formats needed to support displays
		NumberFormat threeDecimals = NumberFormat.getInstance();
		NumberFormat twoDecimals = NumberFormatter.withFractionDigits(threeDecimals, 3, 2);
		NumberFormat noDecimals = NumberFormat.getInstance();
		noDecimals.setMaximumFractionDigits(0);
		//Set up text views for update
		TextView temperatureLabel = (TextView) activity.findViewById(R.id.textRowRowSetupSolutionTemperatureBanner);
		TextView altitudeLabel = (TextView) activity.findViewById(R.id.textRowSetupSolutionAltitudeBanner);
		TextView temperatureEntry = (TextView) activity.findViewById(R.id.textRowSetupSolutionTemperature);
		TextView altitudeEntry = (TextView) activity.findViewById(R.id.textRowSetupSolutionAltitude);
		TextView pressureLabel = (TextView) activity.findViewById(R.id.textRowSetupSolutionAtmosPressureBanner);
		TextView pressureEntry = (TextView) activity.findViewById(R.id.textRowSetupSolutionAtmosPressure);
		TextView corrBallCoeffLabel = (TextView) activity.findViewById(R.id.textRowSetupSolutionBallisticCoeffCorrBanner);
		TextView corrBallCoeffEntry = (TextView) activity.findViewById(R.id.textRowSetupSolutionBallisticCoeffCorr);

		//Perform the updates
		if(densityRatio == 1.0){
			corrBallCoeffLabel.setText("");
			corrBallCoeffEntry.setText("");
		}//end if
		else{
			corrBallCoeffLabel.setText("Environ Corrected Ballistic Coefficient: ");
			// A zero densityRatio gives Infinity here, not an exception.
			corrBallCoeffEntry.setText(threeDecimals.format(ballisticCoefficient / this.densityRatio));
		}//end else
		//Handle Metric Format
		if(activity.unitsFormat.equals("METERS_CM_MIL_KPH") 
				|| activity.unitsFormat.equals("METERS_CM_MIL_MPS")){
			temperatureLabel.setText("Temp (degC): ");
			altitudeLabel.setText("Altitude (m): ");
			// Fahrenheit to Celsius, e.g. 68 degF gives 20.
			temperatureEntry.setText(twoDecimals.format(5.0 * (temperature - 32.0) / 9.0));
			// Feet to meters, e.g. 3280.8399 ft gives 1000.
			altitudeEntry.setText(twoDecimals.format(altitude / 3.2808399));
			pressureLabel.setText("Pressure (mBar): ");
			// inHg to millibars, e.g. 29.92 gives about 1013.2, shown as 1013.
			pressureEntry.setText(noDecimals.format(pressure * 33.8637526));
		}//end if temperature in deg C
		else{
			//otherwise US format
			temperatureLabel.setText("Temp (degF): ");
			altitudeLabel.setText("Altitude (Ft): ");
			// Double.toString shows full precision with no rounding or grouping, e.g. 59.0.
			temperatureEntry.setText(Double.toString(temperature));
			altitudeEntry.setText(Double.toString(altitude));
			pressureLabel.setText("Pressure (Hg): ");
			pressureEntry.setText(twoDecimals.format(pressure));
		}//end else
	}//end method run
}//end class
