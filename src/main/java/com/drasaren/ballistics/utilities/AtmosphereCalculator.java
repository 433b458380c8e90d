package com.drasaren.ballistics.utilities;

public class AtmosphereCalculator {
	
	public double computeTemperatureAtAltitude(double altitude) {
		// Linear drop from 59 at sea level of 3.56 per 1000 ft, e.g. 5000 gives 41.2.
		return 59.0 - 0.00356 * altitude; }

	public double uncorrectSeaLevelPressure(double pressure, double altitude, double temperature) {
		// Sea-level (NWS) pressure back to station pressure, worked in meters and degrees Celsius.
		double altitudeM = altitude * 0.3048;
		double temperatureC = 0.0 + (temperature - 32.0) * (5.0/9.0);
		double pressureMbar = 33.8639 * pressure;
		double altitudeRatio = Math.exp(-(altitudeM / (29.263 * (temperatureC + 273.15))));
		double result = altitudeRatio * pressureMbar;
		
		// Pressure is scaled to mbar (33.8639 per inHg) for the exponential and returned in inHg
		// via 0.02953.
		return 0.02953 * result; }
	
	public double computeStationPressure(double alt) {
		// Altitude in feet is converted to meters, and sea level gives 1013.25 mbar, about 29.92
		// inHg.
		double p = 1013.25 * Math.pow(1 - ((0.0065 * alt * 0.3048) / (288.15)),5.2561);
		return .02953 * p; }
	
	public double computeAirDensity(double pressure, double temperature, double humidity) {
		double airConst = 0.49113;
		double e = 0.0;
		double tK = temperature + 459.67;	//temperature in Rankine
		
		// Zero humidity skips the vapor term, so e stays 0 and all of the pressure counts as dry
		// air.
		if (humidity != 0.0) {
      //check for a non-zero humidity
			double T = (temperature - 32.0) * (5.0 / 9.0);
			double h = humidity / 100.0;
			double constant = 6.1078 / Math.pow(0.99999683 + T * (-0.90826951e-2 + T * (0.78736169e-4 + T * (-0.61117958e-6 + T * (0.43884187e-8 + T * (-0.29883885e-10 + T * (0.21874425e-12 + T * (-0.17892321e-14 + T * (0.11112018e-16 + T * (-0.30994571e-19))))))))), 8.0);
   
			e = h * constant;
			e = e * 0.0295301; }					//mbar -> inch Hg
   
		double e2 = e * airConst * 144.0;	//inch Hg -> lbs/SqFt, partial pressure of water vapor
		double e3 = (pressure - e) * airConst * 144.0;
   
		double density = e2 / (85.783445 * tK) + e3 / (53.3533 * tK);
		return density; } }
