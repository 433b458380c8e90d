/*
 * Carries a bullet's inputs into TrajectorySolver.computeTrajectory and gets back one sampled
 * series plus its step layout. The solver reads the bullet, form factor, sight and range fields,
 * then writes trajectoryValues, unit, stepIncrement, numberOfSteps and both transonic steps. The
 * transonic speeds must be set before that call, because every sample's velocity is compared
 * against them.
 */
package com.drasaren.ballistics.trajectory;

public class TrajectoryData {
    double bulletWeight;
    double caliber;
    double muzzleVelocity;
    double sectionalDensity;
    double formFactor;
    String label;
    double sightHeight;
    double targetRange;
    String unit;
    /**
     * Replaced by a new 1101-element array on each computeTrajectory call; index 0 holds the
     * muzzle value.
     */
    public double[] trajectoryValues;
    /**
     * Index of the sample whose velocity lies closest to lowerTransonicSpeed; it keeps its earlier
     * value if no sample is nearer than the muzzle velocity.
     */
    int lowerTransonicStep;
    int upperTransonicStep;
    int numberOfSteps;
    /**
     * 1 for FEET_INCHES, 3 for any other unit option.
     */
    int stepIncrement;
    double upperTransonicSpeed = 1339.74;
    double lowerTransonicSpeed = 893.16;

    public int getLowerTransonicStep() {
        return lowerTransonicStep;
    }

    public int getNumberOfSteps() {
        return numberOfSteps;
    }

    public int getStepIncrement() {
        return stepIncrement;
    }

    public int getUpperTransonicStep() {
        return upperTransonicStep;
    }

    public void setBulletParameters(double bulletSectionalDensity, double bulletWeight, double bulletCaliber, double bulletMuzzleVelocity) {
        this.sectionalDensity = bulletSectionalDensity;
        this.bulletWeight = bulletWeight;
        this.caliber = bulletCaliber;
        this.muzzleVelocity = bulletMuzzleVelocity;
    }

    public void setFormFactor(double unusedFirst, double unusedSecond, double unusedThird, double bulletFormFactor) {
        this.formFactor = bulletFormFactor;
    }

    public void setSightAndRange(String unusedName, double bulletSightHeight, double bulletTargetRange) {
        this.sightHeight = bulletSightHeight;
        this.targetRange = bulletTargetRange;
    }

    public void setLabel(String unusedName, String label) {
        this.label = label;
    }

    public String getLabel() {
        return this.label;
    }

    public void setLowerTransonicSpeed(double lowerTransonicSpeed) {
        this.lowerTransonicSpeed = lowerTransonicSpeed;
    }

    public void setUpperTransonicSpeed(double upperTransonicSpeed) {
        this.upperTransonicSpeed = upperTransonicSpeed;
    }
}
