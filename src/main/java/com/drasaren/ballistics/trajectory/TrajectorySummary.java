package com.drasaren.ballistics.trajectory;

/**
 * Result holder. Several getters below return fields that no method of this class assigns. They
 * read 0.0 until code in the package sets them.
 * The ...AtTarget values are those of the target row (rows[2]): in MOA where the name gives no
 * unit, else in inches or mil as the name says.
 */
public class TrajectorySummary {
    double caliber;
    double spinDriftInchesAtTarget;
    double dropAtTarget;
    double elevation;
    double dropInchesAtTarget;
    double endRange;
    double windDriftInchesAtTarget;
    double leadMilAtTarget;
    double leadAtTarget;
    double spinDriftAtTarget;
    double leadInchesAtTarget;
    double spinDriftMilAtTarget;
    public BallisticPoint[] rows;
    int sampleCount;
    int latitude;
    double sightHeight;
    double spinDrift;
    double windDriftMilAtTarget;
    double spinAngle;
    double windage;
    double windDrift;
    double windDriftAtTarget;
    public double getDropInchesAtTarget() {
        return this.dropInchesAtTarget;

    }

    public TrajectorySummary() {
    }
    double rangeEstimate;
    double startRange;
    double timeOfFlight;
    double formFactor;
    double dropMilAtTarget;
    int windSegments;
    double zeroRange;
    double zeroAngle;
    String zeroLabel;

    /**
     * Only the last argument is stored; the other three are ignored.
     * Callers pass altitude, temperature, pressure and the drag correction, which divides the
     * ballistic coefficient (elevation) in TrajectoryCalculator.
     */
    public void setTimeOfFlight(double unusedFirst, double unusedSecond, double unusedThird, double timeOfFlight) {
        this.timeOfFlight = timeOfFlight;
    }

    /**
     * Argument names differ from the fields they fill, under the names TrajectoryCalculator reads:
     * callers pass the target range in yards (to sightHeight), the elevation angle in degrees
     * (samples, to sampleCount), the wind speed in mph (equilibriumVelocity, to formFactor), the
     * wind direction in degrees (steps, to latitude), the target speed in mph (stepVelocity, to
     * spinAngle) and the target direction in degrees (windSegments).
     */
    public void setSolverSettings(double sightHeight, int samples, double equilibriumVelocity, int steps, double stepVelocity, int windSegments) {
        this.sightHeight = sightHeight;
        this.sampleCount = samples;
        this.formFactor = equilibriumVelocity;
        this.latitude = steps;
        this.spinAngle = stepVelocity;
        this.windSegments = windSegments;
    }

    /** Callers pass the twist direction ("RH_TWIST", "LH_TWIST" or other) and the stability factor. */
    public void setZeroTarget(String label, double range) {
        this.zeroLabel = label;
        this.zeroRange = range;
    }

    /** Callers pass the sight height in inches (to startRange) and the zero range in yards (to endRange). */
    public void setStartEndRange(String unusedName, double startRange, double endRange) {
        this.startRange = startRange;
        this.endRange = endRange;
    }


    /**
     * Arguments go to fields with other names, in order: descent to elevation, windage to windage,
     * path to windDrift and damping to spinDrift. The first argument is ignored.
     * Callers pass the ballistic coefficient, bullet weight (gr), bullet diameter (in) and muzzle
     * velocity (ft/s), in that order.
     */
    public void setCorrections(String unusedName, double descent, double windage, double path, double damping) {
        this.elevation = descent;
        this.windage = windage;
        this.windDrift = path;
        this.spinDrift = damping;
    }

    public double getDropMilAtTarget() {
        return this.dropMilAtTarget;
    }

    public double getDropAtTarget() {
        return this.dropAtTarget;
    }

    public double getLeadInchesAtTarget() {
        return this.leadInchesAtTarget;
    }

    public double getLeadMilAtTarget() {
        return this.leadMilAtTarget;
    }

    public double getLeadAtTarget() {
        return this.leadAtTarget;
    }

    public double getSpinDriftMilAtTarget() {
        return this.spinDriftMilAtTarget;
    }

    public double getSpinDriftAtTarget() {
        return this.spinDriftAtTarget;
    }

    public double getWindDriftInchesAtTarget() {
        return this.windDriftInchesAtTarget;
    }

    public double getWindDriftMilAtTarget() {
        return this.windDriftMilAtTarget;
    }

    public double getWindDriftAtTarget() {
        return this.windDriftAtTarget;
    }
}
