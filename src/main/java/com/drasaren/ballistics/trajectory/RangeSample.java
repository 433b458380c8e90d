package com.drasaren.ballistics.trajectory;

import android.os.Parcel;

/**
 * One row of ShotParameters.rows, filled by TrajectoryTableBuilder. range is in yards (feet for
 * FEET_INCHES); velocity ft/s; energy ft-lbs; timeOfFlight s; drop, path (correction), windage
 * (maximum height) and drifts in inches.
 */
public class RangeSample {
    public double range;
    public double velocity;
    public double energy;
    public double kof;
    public double timeOfFlight;
    public double bulletDrop;
    public double bulletPath;
    public double correction;
    public double moa;
    public double mil;
    public double windage;
    public double windDriftX;
    public double windDriftY;
    public double windDriftZ;
    public double windMoaX;
    public double windMoaY;
    public double windMoaZ;
    public double windMilX;
    public double windMilY;
    public double windMilZ;

    public RangeSample() {
    }

    /**
     * Reads the fields in the order TrajectoryTableBuilder writes them.
     */
    RangeSample(Parcel source) {
        this.range = source.readDouble();
        this.velocity = source.readDouble();
        this.energy = source.readDouble();
        this.kof = source.readDouble();
        this.timeOfFlight = source.readDouble();
        this.bulletDrop = source.readDouble();
        this.bulletPath = source.readDouble();
        this.correction = source.readDouble();
        this.moa = source.readDouble();
        this.mil = source.readDouble();
        this.windage = source.readDouble();
        this.windDriftX = source.readDouble();
        this.windDriftY = source.readDouble();
        this.windDriftZ = source.readDouble();
        this.windMoaX = source.readDouble();
        this.windMoaY = source.readDouble();
        this.windMoaZ = source.readDouble();
        this.windMilX = source.readDouble();
        this.windMilY = source.readDouble();
        this.windMilZ = source.readDouble();
    }
}
