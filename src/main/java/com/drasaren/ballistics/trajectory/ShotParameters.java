/*
 * Holds the bullet, wind, sight and range inputs that TrajectoryTableBuilder reads, plus the
 * 22-row table it fills. The builder's constructor allocates rows, copies targetRange into the
 * last row and overwrites the wind speeds and latitude, so setSightAndRange must run before
 * construction.
 */
package com.drasaren.ballistics.trajectory;

public class ShotParameters {
    double bulletWeight;
    double caliber;
    int latitude;
    double muzzleVelocity;
    /**
     * Set to 20 by the builder; computeTable computes rows 1 through maxIndex.
     */
    int maxIndex;
    /**
     * Rows 0 to 20 take the fixed table ranges and row 21 the target range.
     */
    public RangeSample[] rows;
    double sectionalDensity;
    double formFactor;
    double windSpeedX;
    double windSpeedY;
    double windSpeedZ;
    String label;
    double sightHeight;
    double targetRange;

    public String getLabel() {
        return this.label;
    }

    public void setBulletParameters(double bulletSectionalDensity, double bulletWeight, double bulletCaliber, double bulletMuzzleVelocity) {
        this.sectionalDensity = bulletSectionalDensity;
        this.bulletWeight = bulletWeight;
        this.caliber = bulletCaliber;
        this.muzzleVelocity = bulletMuzzleVelocity;
    }

    /**
     * The builder constructor replaces all four values, so values set before construction never
     * reach computeTable.
     */
    public void setWind(int windSpeed, int windFromVertical, int windFromHorizontal, int latitude) {
        this.windSpeedX = windSpeed;
        this.windSpeedY = windFromVertical;
        this.windSpeedZ = windFromHorizontal;
        this.latitude = latitude;
    }

    /**
     * Only the last two arguments are stored.
     */
    public void setSightAndRange(String unusedName, double bulletSightHeight, double bulletTargetRange) {
        this.sightHeight = bulletSightHeight;
        this.targetRange = bulletTargetRange;
    }

    public void setLabel(String unusedName, String label) {
        this.label = label;
    }

    public void setFormFactor(double unusedFirst, double unusedSecond, double unusedThird, double bulletFormFactor) {
        this.formFactor = bulletFormFactor;
    }
}
