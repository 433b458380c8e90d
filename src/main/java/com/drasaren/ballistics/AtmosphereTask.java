/*
 * Fills the atmosphere section of a ScopeBDCActivity screen and stores matching text lines on that
 * activity. Pressure, temperature and altitude arrive as inHg, degF and feet. When the activity's
 * distanceUnits is "METERS_CMETERS" they are shown converted to mmHg, degC and metres, and
 * otherwise as given. After the views are set, run reads their text back into pressureLine,
 * temperatureLine, altitudeLine and correctedBallisticCoefficientLine, so those fields match
 * whichever branch ran.
 */
package com.drasaren.ballistics;

import android.widget.TextView;

import common.util.text.format.NumberFormatter;

import java.text.NumberFormat;

class AtmosphereTask extends Thread {

	final ScopeBDCActivity activity;
	final double ballisticCoefficient;
	final double standardDensity;
	final double pressure;
	final double temperature;
	final double altitude;

	AtmosphereTask (ScopeBDCActivity myactivity,
			double myballCoef,   
			double myStdDensity,            
			double myPressure,
			double myTemperature,
			double myAltitude) {
		
		activity = myactivity;
		ballisticCoefficient = myballCoef; 
		standardDensity = myStdDensity;           
		pressure = myPressure;
		temperature = myTemperature;
		altitude = myAltitude;
	}
	
	@Override
	public void run() {
		double dtemp;
		
		NumberFormat nf1 = NumberFormat.getInstance();
    	
    	// df1 is only used for the inHg pressure; df2 drops all fraction digits, so every metric
    	// value and both temperature and altitude show as whole numbers.
    	NumberFormat df1 = NumberFormatter.configureFormat(nf1, 3, 2);
    	NumberFormat df2 = NumberFormat.getInstance();
    	df2.setMaximumFractionDigits(0);
    	
    	TextView tv1 = (TextView) activity.findViewById(R.id.textScopeBDCPressureBanner);
   	    TextView tv2 = (TextView) activity.findViewById(R.id.textScopeBDCPressure);

   	    TextView tv3 = (TextView) activity.findViewById(R.id.textScopeBDCTemperatureBanner);
   	    TextView tv4 = (TextView) activity.findViewById(R.id.textScopeBDCTemperature);

   	    TextView tv5 = (TextView) activity.findViewById(R.id.textScopeBDCAltitudeBanner);
   	    TextView tv6 = (TextView) activity.findViewById(R.id.textScopeBDCAltitude);

   	    TextView tvCorrBalCoef = (TextView) activity.findViewById(R.id.textScopeBDCCorrBallCoefficent);
   	    // The coefficient is divided by standardDensity, e.g. 0.5 / 0.95 shows as 0.526 with the
   	    // default three fraction digits; a zero density gives Infinity rather than an exception,
   	    // since both are doubles.
   	    tvCorrBalCoef.setText(nf1.format(ballisticCoefficient / standardDensity));
   	    
   	    if (activity.distanceUnits.equals("METERS_CMETERS")){
	    	
	    	tv1.setText("Atmospheric Pressure(mmHg): ");
	    	// 25.4 is the inch-to-millimetre factor for the mmHg banner; the Celsius banner text
	    	// goes to tv3 in the same call instead of a separate setText.
	    	NumberFormatter.setValueRow(pressure, 25.4, df2, tv2, tv3, "Temperature (degC): ");
	    
	    	// Fahrenheit to Celsius: 68 degF gives 5/9 * 36 = 20 degC. The 5.0 and 9.0 keep the
	    	// division in floating point, where 5/9 in ints would be 0.
	    	dtemp = 5.0 / 9.0 * (temperature - 32.0);
	    	tv4.setText(df2.format(dtemp));
	    
	    	tv5.setText("Height above Sea Level (Meters): ");
	    	// Feet to metres, e.g. 1000 ft becomes 304.8 and is shown as 305 by df2.
	    	dtemp = altitude * 0.3048;
	    	tv6.setText(df2.format(dtemp));
	    
	    } else {

	    	tv1.setText("Atmospheric Pressure(inHg): ");
	    	tv2.setText(df1.format(pressure));
	    
	    	tv3.setText("Temperature (degF): ");
	    	tv4.setText(df2.format(temperature));
	    
	    	tv5.setText("Height above Sea Level (Feet): ");
	    	tv6.setText(df2.format(altitude));	        	       	        	 
	    }
   	    
   	    activity.pressureLine = tv1.getText().toString() + tv2.getText().toString();
   	    activity.temperatureLine = tv3.getText().toString() + tv4.getText().toString();
   	    
   	    // create local string to remove comma
   	    String str = tv6.getText().toString();
   	    // Grouping separators are stripped so a value such as 1,500 is stored as 1500 in
   	    // altitudeLine, while the view keeps the separator.
   	    str = str.replace(",", "");
   	    activity.altitudeLine = tv5.getText().toString() + str;
   	    
   	    activity.correctedBallisticCoefficientLine = NumberFormatter.createLabel("Corrected Ballistic Coefficient: ")
   	    							.append(tvCorrBalCoef.getText().toString())
   	    							.toString();
	}
}
