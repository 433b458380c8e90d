package com.drasaren.ballistics.utilities;

/**
 * Plain holder for bullet dimensions, with package-visible fields that start at zero.
 */
public class BulletProfile {
	double diameter = 0.0;
	double length = 0.0;
	double weight = 0.0;
	double taper = 0.0;
	// Sight adjustment inputs: sight radius and impact offsets in inches, target distance in feet.
	double sightRadius = 0.0;
	double targetDistance = 0.0;
	double impactElevation = 0.0;
	double impactWindage = 0.0;
}
