/*
 * Derives the speed of sound from a Fahrenheit temperature and keeps supersonic and subsonic
 * thresholds at 120 and 80 percent of it. Both getters return 0.0 until updateFromTemperature has
 * run.
 */
package com.drasaren.ballistics.utilities;

public class SoundSpeedLimits {
	double speedOfSound = 0.0;
	double supersonicLimit = 0.0;
	double subsonicLimit = 0.0;
	
	public double getSubsonicLimit() { return subsonicLimit; }
	
	public void updateFromTemperature(double temperatureInFahrenheit) {
		// At 59 degF this gives 49.0223 times sqrt(518.67), about 1116.4, so the limits are about
		// 1339.7 and 893.2.
		speedOfSound =  49.0223 * Math.sqrt(temperatureInFahrenheit + 459.67);
		supersonicLimit = 1.2 * speedOfSound;
		subsonicLimit = 0.8 * speedOfSound; }
	
	public double getSupersonicLimit() { return supersonicLimit; }
	}
