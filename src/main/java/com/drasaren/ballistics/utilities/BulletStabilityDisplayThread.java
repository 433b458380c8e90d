/*
 * Writes pressure, temperature and altitude into the bullet stability screen, treating temperature
 * as Fahrenheit and altitude as feet. When the activity's units are METRIC it converts the values
 * and formats them with at most two fraction digits. Otherwise it shows the raw doubles.
 */
package com.drasaren.ballistics.utilities;

import android.widget.TextView;

import com.drasaren.ballistics.R;

import java.text.NumberFormat;

import common.util.text.format.NumberFormatter;

class BulletStabilityDisplayThread extends Thread {
	final SetupBulletStabilityActivity activity;
	
	final double pressure;
	final double temperature;
	final double altitude;
	
	BulletStabilityDisplayThread(SetupBulletStabilityActivity a,
			double p,
			double t,
			double l) {
		activity		= a;
		
		pressure		= p;
		temperature		= t;
		altitude		= l;
	}
	
	public void run() {
		
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMaximumFractionDigits(2);
		
		TextView pressureLabel 		= (TextView)activity.findViewById(R.id.textBulletStabilityPressure);
		TextView temperatureLabel 	= (TextView)activity.findViewById(R.id.textBulletStabilityTemperature);
		TextView altitudeLabel 		= (TextView)activity.findViewById(R.id.textBulletStabilityAltitude);
		
		// Only the exact string METRIC converts, and any other value, ENGLISH included, takes the
		// raw branch.
		if (activity.units.equals("METRIC")) {

			// The pressure conversion and formatting are left to NumberFormatter, which receives
			// the factor, the formatter and the target label.
			NumberFormatter.formatPressure(pressure, 1.33322368, nf, pressureLabel);

			// Fahrenheit to Celsius
			temperatureLabel.setText(nf.format((temperature - 32.0) * 5.0/9.0));
			
			// feet to meters
			altitudeLabel.setText(nf.format(altitude * 1.0/3.2808399));
			
		} else {
			// Double.toString bypasses nf, so 5280.0 shows as "5280.0", with no grouping or
			// rounding.
			pressureLabel.setText(Double.toString(pressure));
			temperatureLabel.setText(Double.toString(temperature));
			altitudeLabel.setText(Double.toString(altitude));
		}
	}
}
