package com.drasaren.ballistics;

/**
 * Plain mutable holder for one gun profile; its fields carry no validation.
 */
final class GunProfileData {
	public String description;

	public int unitCode;

	public double muzzleVelocity;

	public double zeroDistance;

	public double ballisticCoefficient;

}
