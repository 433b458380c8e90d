/*
 * Holds one row of a single-gun report as ready-made Strings. Other code in the package assigns
 * the package-private fields directly, and CartridgeReportAdapter reads them back through the
 * getters.
 */
package com.drasaren.ballistics;

// Class used to structure each row in a single gun / cartridge report
 public class CartridgeReportRow {
	String distance;
	String velocity;
	String energy;
	String knockOutFactor; // no getter reads this
	String timeOfFlight;
	String bulletPath;
	String bulletPathMoa;
	String bulletPathMil;
	String maxHeight;
	String windDrift1;
	String windDrift2;
	String windDrift3;

	/**
	 * The activity argument is neither stored nor used, so every field stays null until it is
	 * assigned directly.
	 */
	protected CartridgeReportRow(SingleGunCartTableActivity singleGunCartActivity) {
	}

	public String getWindDrift1() {
		return windDrift1;
	}

	public String getWindDrift2() {
		return windDrift2;
	}

	public String getWindDrift3() {
		return windDrift3;
	}

	public String getBulletPath() {
		return bulletPath;
	}

	public String getBulletPathMoa() {
		return bulletPathMoa;
	}

	public String getBulletPathMil() {
		return bulletPathMil;
	}

	public String getEnergy() {
		return energy;
	}

	public String getMaxHeight() {
		return maxHeight;
	}

	public String getVelocity() {
		return velocity;
	}

	public String getTimeOfFlight() {
		return timeOfFlight;
	}

	public String getDistance() {
		return distance;
	}
}
