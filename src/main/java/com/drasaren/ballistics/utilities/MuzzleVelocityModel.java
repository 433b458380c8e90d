package com.drasaren.ballistics.utilities;

import com.drasaren.ballistics.trajectory.DragCurveTable;

/**
 * Works back from a chronograph reading to the velocity at the muzzle with the G1 space curve of
 * DragCurveTable. The chronograph shows the average over its screens, taken here as the velocity
 * halfway between them. Distances are in feet and velocities in ft/s.
 */
public class MuzzleVelocityModel {
	double correctedVelocity = 0.0;

	/**
	 * The curve value grows by distance / BC along the flight, so the muzzle value is the
	 * chronograph's minus the distance to the screens' midpoint over the BC. For example, 10 ft to
	 * the first screen, 4 ft spacing, BC 0.5 and 2800 ft/s give about 2807.4 ft/s. A BC or velocity
	 * of 0 or less gives 0.
	 */
	public double computeMuzzleVelocity(double distanceToFirstScreen, double distanceBetweenScreens,
			double ballisticCoefficient, double chronoVelocity) {
		if (ballisticCoefficient <= 0.0 || chronoVelocity <= 0.0) {
			correctedVelocity = 0.0;
			return correctedVelocity; }
		DragCurveTable curves = new DragCurveTable();
		double distance = distanceToFirstScreen + distanceBetweenScreens / 2.0;
		double chronoValue = curves.evalVelocityCurve(curves.velocityRangeIndex(chronoVelocity), chronoVelocity);
		double muzzleValue = chronoValue - distance / ballisticCoefficient;
		int row = curves.secondaryRangeIndex(muzzleValue);
		// Values at or below 2812.29 (above about 4500 ft/s) lie past the table's last band, which
		// secondaryRangeIndex maps to row 0; the last row is the nearest fit there.
		if (muzzleValue <= 2812.29) row = 21;
		correctedVelocity = curves.inverseVelocityCurve(row, muzzleValue);
		return correctedVelocity; }

	public double getCorrectedVelocity() {
		return correctedVelocity; }
}
