/*
 * Holds bullet and atmosphere values set through setBullet and setEnvironment, and derives from
 * them a stability factor, an air density ratio and a velocity factor. Each compute method reads
 * only fields, stores its result in a field and returns it, so the matching setter must run first.
 */
package com.drasaren.ballistics.utilities;

public class BallisticState {
	double diameter = 0.0;
	double length = 0.0;
	double mass = 0.0;
	double taper = 0.0;
	double velocity = 0.0;
	double stabilityFactor = 0.0;
	double formFactor = 0.0;
	double temperature = 0.0;
	double humidity = 0.0;
	double altitude = 0.0;
	double altitudeFactor = 0.0;
	double pressure = 0.0;
	double densityRatio = 0.0;
	double velocityFactor = 0.0;
	double standardTemperature = 59.0;
	double standardPressure = 29.92;
	double correctedStability = 0.0;
	
	/**
	 * A zero diameter makes the divisions produce infinity or NaN rather than throw, since these
	 * are doubles.
	 */
	public double computeStability() {
		double i = length * 30.0;
		double ratio = mass / diameter;
		double taperedRatio = mass / diameter - taper / diameter;
		
		stabilityFactor = i / ((ratio * taperedRatio * taperedRatio + ratio) * (formFactor * formFactor * diameter));	// stability factor
		return stabilityFactor; }

	public void setEnvironment(double temp, double altitude, double barometricPress) {
		temperature = temp;
		this.altitude = altitude;
		pressure = barometricPress; }
	
	public void setBullet(double diameter, double length, double mass,
			double taper, double velocity, double ff) {
		this.diameter = diameter;
		this.length = length;
		this.mass = mass;
		this.taper = taper;
		this.velocity = velocity;
		formFactor = ff; }

	/**
	 * The ratio is 1.0 at 59 degF and 29.92 inHg. At 90 degF and the same pressure it is 550/519,
	 * about 1.06.
	 */
	public double computeDensityRatio () {
		densityRatio = standardPressure * (temperature + 460) /
				(pressure * (standardTemperature + 460));
		return densityRatio; }
	
	public double computeVelocityFactor() {
		double v = 0.4;
		
		// At or below 1120 the base stays 0.4, so the factor is about 0.737. At 2800 the base is
		// 1.0, so the factor is 1.0.
		if (velocity > 1120.0)	v = velocity/2800.0;
		velocityFactor = Math.pow(v, 1.0 / 3.0);
		return velocityFactor; }
}
