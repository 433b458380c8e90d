package com.drasaren.ballistics.utilities;

import com.drasaren.ballistics.trajectory.DragCurveTable;

public class BallisticsCalculator {
	/**
	 * Only the ratio twistDistance / boreDiameter is used, so both must be in the same length
	 * unit.
	 */
	public double computeSpinFactor(double boreDiameter, double twistDistance) {
		double a2 = Math.pow(twistDistance / boreDiameter, 2.0);
		double i_x = 4.0 * a2 + 1.0;
		double l_x = i_x / 4.;

		return 2. * Math.sqrt( (4.0 * l_x - 1.0 ) / 7. ) / l_x; }
	
	/**
	 * Velocity and range are looked up in the same drag curve table, and drift is time over the
	 * difference of the two curve values.
	 */
	public double computeDrift(double velocity, double range, double time) {
		DragCurveTable curves = new DragCurveTable();
		int i = curves.velocityRangeIndex(velocity);
		double zd_v1 = curves.evalVelocityCurve(i, velocity);
		curves.evalSecondaryCurve(i, velocity);
		double zdrift;

		// below 300 no drift is computed
		if (range >= 300.0) {
			int j = curves.velocityRangeIndex(range);
			double zd_v2 = curves.evalVelocityCurve(j, range);
			curves.evalTertiaryCurve(j, range);
			zdrift = time / (zd_v2 - zd_v1); }
		else zdrift = 0.0;

		return zdrift; }
	
	/**
	 * With weight in grains (7000 to the pound) this is sectional density over form factor, e.g.
	 * 150 gr, 0.308 in and ff 1.0 give about 0.226.
	 */
	public double computeBallisticCoef(double diameter, double weight, double ff) {
		return weight / (7000.0 * diameter * diameter) / ff; }}
