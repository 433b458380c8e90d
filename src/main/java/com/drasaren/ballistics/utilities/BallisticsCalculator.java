package com.drasaren.ballistics.utilities;

import com.drasaren.ballistics.trajectory.DragCurveTable;

public class BallisticsCalculator {
	/**
	 * Form factor from the taper (ogive) length. Only the ratio taperLength / diameter is used, so
	 * both must be in the same length unit.
	 */
	public double computeFormFactor(double diameter, double taperLength) {
		double a2 = Math.pow(taperLength / diameter, 2.0);
		double i_x = 4.0 * a2 + 1.0;
		double l_x = i_x / 4.;

		return 2. * Math.sqrt( (4.0 * l_x - 1.0 ) / 7. ) / l_x; }
	
	/**
	 * Both velocities are looked up in the same drag curve table, and the ballistic coefficient is
	 * the distance over the difference of the two curve values.
	 */
	public double computeBallisticCoefFromVelocities(double nearVelocity, double farVelocity, double distance) {
		DragCurveTable curves = new DragCurveTable();
		int i = curves.velocityRangeIndex(nearVelocity);
		double zd_v1 = curves.evalVelocityCurve(i, nearVelocity);
		curves.evalSecondaryCurve(i, nearVelocity);
		double ballisticCoef;

		// below 300 no coefficient is computed
		if (farVelocity >= 300.0) {
			int j = curves.velocityRangeIndex(farVelocity);
			double zd_v2 = curves.evalVelocityCurve(j, farVelocity);
			curves.evalTertiaryCurve(j, farVelocity);
			ballisticCoef = distance / (zd_v2 - zd_v1); }
		else ballisticCoef = 0.0;

		return ballisticCoef; }
	
	/**
	 * With weight in grains (7000 to the pound) this is sectional density over form factor, e.g.
	 * 150 gr, 0.308 in and ff 1.0 give about 0.226.
	 */
	public double computeBallisticCoef(double diameter, double weight, double ff) {
		return weight / (7000.0 * diameter * diameter) / ff; }}
