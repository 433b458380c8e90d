/*
 * Fills TrajectoryData.trajectoryValues with one 1101-sample series chosen by the route string.
 * computeTrajectory first derives a sight slope from the target range, then walks 1100 distance
 * steps, turning each distance into a DragCurveTable argument and deriving velocity, energy, KOF,
 * time value, drop, path and angle corrections. The fields hold the intermediate results of the
 * latest call and are overwritten by each call.
 */
package com.drasaren.ballistics.trajectory;

import android.util.Log;

public class TrajectorySolver {
    int atmosphereLayer;
    double geopotentialOffset;
    double geopotentialAltitude;
    double pressure;
    double temperature;
    double dragCoefficient;
    double mach;
    DragCurveTable atmosphere = new DragCurveTable();

    /**
     * An unmatched route leaves every sample at 0.0.
     */
    public void computeTrajectory(TrajectoryData trajectoryData, String userOpt , String route) {
        double speed0 = trajectoryData.muzzleVelocity;
        double sectional_density = trajectoryData.sectionalDensity;
        double formFactor = trajectoryData.formFactor;
        double weight = trajectoryData.bulletWeight;
        double diameter = trajectoryData.caliber;
        double scopeHeight = trajectoryData.sightHeight;
        double zeroHorizontalDistance = trajectoryData.targetRange;

        this.atmosphereLayer = this.atmosphere.velocityRangeIndex(speed0);
        this.geopotentialOffset = this.atmosphere.evalVelocityCurve(this.atmosphereLayer, speed0);
        this.pressure = this.atmosphere.evalSecondaryCurve(this.atmosphereLayer, speed0);
        // Target range times 3, truncated, is the distance in the loop's units: 100 gives 300,
        // then scaled by sectional density over form factor.
        this.geopotentialAltitude = this.geopotentialOffset + (((double) ((int) (3.0d * zeroHorizontalDistance))) / (sectional_density / formFactor));
        double slope;

        // At 43041 or above no lookup is made and the slope stays 0.
        if (this.geopotentialAltitude >= 43041.0d) {
            slope = 0.0d;
        } else {
            this.atmosphereLayer = this.atmosphere.secondaryRangeIndex(this.geopotentialAltitude);
            double result = this.atmosphere.inverseVelocityCurve(this.atmosphereLayer, this.geopotentialAltitude);
            this.temperature = this.atmosphere.evalTertiaryCurve(this.atmosphereLayer, result);
            double result2 = ((this.temperature - this.pressure) * (sectional_density / formFactor));
            this.mach = result / speed0;
            // Quadratic in mach minus 0.65, where mach is velocity over muzzle velocity; a ratio
            // of 0.65 gives exactly 14.0069.
            this.dragCoefficient = 14.0069d + (6.59285d * (this.mach - 0.65d)) - (1.94051d * Math.pow((this.mach - 0.65d), 2.0d));
            // Sight height plus drop, divided by target distance over 300; a 100 target gives
            // divisor 1, so the slope equals sight height plus drop there.
            double slope2 = (scopeHeight + (12.0d * this.dragCoefficient * Math.pow(result2, 2.0d))) / (((double) ((int) (3.0d * zeroHorizontalDistance))) / 300.0d);
            slope = slope2;

        }
        double[] bulletDrop = new double[1101];
        int horzDistStart;
        trajectoryData.trajectoryValues = bulletDrop;
        if (userOpt.equals("FEET_INCHES")) {
            trajectoryData.unit = "FEET";
            horzDistStart = 1;
        } else {
            trajectoryData.unit = "YARDS";
            horzDistStart = 3;
        }
        trajectoryData.stepIncrement = horzDistStart;
        trajectoryData.numberOfSteps = 1101;
        this.atmosphereLayer = this.atmosphere.velocityRangeIndex(speed0);
        this.geopotentialOffset = this.atmosphere.evalVelocityCurve(this.atmosphereLayer, speed0);
        this.pressure = this.atmosphere.evalSecondaryCurve(this.atmosphereLayer, speed0);

        int i;
        // Sample 0 holds the muzzle value for the chosen route: -scopeHeight inches for the path,
        // 0.0 for its MOA and mil angles, TOF, BULLETDROP and unmatched routes.
        if (route.equals("BULLETPATH") || route.equals("BULLETPATHMOA") || route.equals("BULLETPATHMIL")) {
            trajectoryData.trajectoryValues[0] = route.equals("BULLETPATH") ? -scopeHeight : 0.0d;
            i = horzDistStart;
        } else {
            if (route.equals("VELOCITY")) {
                trajectoryData.trajectoryValues[0] = speed0;
            } else {
                if (route.equals("ENERGY")) {
                    // For 3000 and weight 150: 9,000,000 × 150 / 450400 ≈ 2997.3.
                    trajectoryData.trajectoryValues[0] = ((speed0 * speed0 * weight) / 450400.0d);
                } else if (route.equals("KOF")) {
                    // For weight 150, diameter 0.308 and speed 3000: 138600 / 7000 = 19.8.
                    trajectoryData.trajectoryValues[0] = (((double) weight) * diameter) * speed0 / 7000.0d;
                } else {
                    trajectoryData.trajectoryValues[0] = 0.0d;
                }
            }
            i = horzDistStart;
        }
        double velocity;
        double kof;
        double kinetic_energy;
        double t;
        double traversed_distance;
        // The distance argument i starts at the step and grows by it each sample, so sample k uses
        // k × step; with step 3, sample 10 uses 30.
        int horzDist = horzDistStart;
        // The muzzle velocity is the starting best distance; only a strictly closer sample
        // replaces it, so ties keep the earlier step.
        double upperTrans = speed0;
        int i2 = 1;
        double lowerTrans = speed0;
        while (i2 < 1101) {
           double toF = this.geopotentialOffset + (((double) i) / (sectional_density / formFactor));
            this.geopotentialAltitude = toF;
            this.atmosphereLayer = this.atmosphere.secondaryRangeIndex(this.geopotentialAltitude);
            velocity = this.atmosphere.inverseVelocityCurve(this.atmosphereLayer, this.geopotentialAltitude);
            kof = (((double) weight) * diameter) * velocity / 7000.0d;
            kinetic_energy = (velocity * velocity * weight) / 450400.0d;
            this.temperature = this.atmosphere.evalTertiaryCurve(this.atmosphereLayer, velocity);
            // This value is what the TOF route stores.
            t = (this.temperature - this.pressure) * (sectional_density / formFactor);
            this.mach = velocity / speed0;
            this.dragCoefficient = ((6.59285d * (this.mach - 0.65d)) + 14.0069d) - (((this.mach - 0.65d) * (this.mach - 0.65d)) * 1.94051d);
            // Drop is 12 × drag coefficient × t²; BULLETDROP stores it negated.
            traversed_distance = ((12.0d * this.dragCoefficient) * t) * t;
            // Simplifies to slope × i/300 − (drop + scopeHeight); at i 300 that is slope − drop −
            // scopeHeight.
            double zAxis = (slope - ((traversed_distance + scopeHeight) / (((double) i) / 300.0d))) * ((double) i) / 300.0d;
            // At i 300 a path of 1 gives 1000 / 3600 ≈ 0.278 mil, and × 3.4378 ≈ 0.955 MOA.
            double slopeMills = (1000.0d * zAxis) / ((double) (i * 12));
            double slopeMoa = 3.4378d * slopeMills;
            double transonic_velocity_difference1 = Math.abs(velocity - trajectoryData.lowerTransonicSpeed);
            if (transonic_velocity_difference1 < lowerTrans) {
                trajectoryData.lowerTransonicStep = i2;
                lowerTrans = transonic_velocity_difference1;
            }
            double transonic_velocity_difference2 = Math.abs(velocity - trajectoryData.upperTransonicSpeed);
            if (transonic_velocity_difference2 < upperTrans) {
                trajectoryData.upperTransonicStep = i2;
                upperTrans = transonic_velocity_difference2;
            }
            // The route strings differ, so at most one of these stores per sample.
            if (route.equals("VELOCITY")) {
                trajectoryData.trajectoryValues[i2] = velocity;
            }
            if (route.equals("ENERGY")) {
                trajectoryData.trajectoryValues[i2] = kinetic_energy;
            }
            if (route.equals("KOF")) {
                trajectoryData.trajectoryValues[i2] = kof;
            }
            if (route.equals("TOF")) {
                trajectoryData.trajectoryValues[i2] = t;
            }
            if (route.equals("BULLETDROP")) {
                trajectoryData.trajectoryValues[i2] = -traversed_distance;
            }
            if (route.equals("BULLETPATH")) {
                trajectoryData.trajectoryValues[i2] = zAxis;
            }
            if (route.equals("BULLETPATHMOA")) {
                trajectoryData.trajectoryValues[i2] = slopeMoa;
            }
            if (route.equals("BULLETPATHMIL")) {
                trajectoryData.trajectoryValues[i2] = slopeMills;
            }
            i2++;
            i += horzDist;
        }
        // Logs the chosen transonic step indexes.
        String TAG = "LowerTransonicStep: ";
        String str2 = String.valueOf(trajectoryData.getLowerTransonicStep());
        Log.i(TAG, str2);
        String TAG1 = "UpperTransonicStep: ";
        String str3 = String.valueOf(trajectoryData.getUpperTransonicStep());
        Log.i(TAG1, str3);
    }
}
