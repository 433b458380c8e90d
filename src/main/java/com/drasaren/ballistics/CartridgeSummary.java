package com.drasaren.ballistics;

/**
 * Plain mutable holder for one compared cartridge; its fields carry no validation.
 */
final class CartridgeSummary {
	public String description;

	public int cartridgeId;

	public double muzzleVelocity;

	public double zeroDistance;

	public double ballisticCoefficient;

}
