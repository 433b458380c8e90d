package com.drasaren.ballistics.trajectory;

import android.os.Parcel;

/**
 * One of the three rows of TrajectorySummary.rows (muzzle, zero range, target), filled by
 * TrajectoryCalculator. range yd; velocity ft/s; dynamicPressure energy ft-lbs; momentum KO
 * factor; velocityDelta time of flight s; dragForce drop in; deflection path in; gravityDrop
 * maximum height in; coriolisDrift cross-wind drift in; spinDrift in; windDrift moving-target
 * lead in.
 */
public class BallisticPoint {
    public double range;
    public double velocity;
    public double dynamicPressure;
    public double momentum;
    public double velocityDelta;
    public double dragForce;
    public double drop;
    public double deflection;
    public double deflectionMoa;
    public double deflectionMil;
    public double gravityDrop;
    public double coriolisDrift;
    public double coriolisMoa;
    public double coriolisMil;
    public double spinDrift;
    public double windDrift;
    public double windDriftMil;
    public double windDriftMoa;
    public double spinDriftMil;
    public double spinDriftMoa;

    public BallisticPoint() {
    }

    /**
     * Reads the fields in the order TrajectoryCalculator writes them.
     */
    BallisticPoint(Parcel source) {
        this.range = source.readDouble();
        this.velocity = source.readDouble();
        this.dynamicPressure = source.readDouble();
        this.momentum = source.readDouble();
        this.velocityDelta = source.readDouble();
        this.dragForce = source.readDouble();
        this.drop = source.readDouble();
        this.deflection = source.readDouble();
        this.deflectionMoa = source.readDouble();
        this.deflectionMil = source.readDouble();
        this.gravityDrop = source.readDouble();
        this.coriolisDrift = source.readDouble();
        this.coriolisMoa = source.readDouble();
        this.coriolisMil = source.readDouble();
        this.spinDrift = source.readDouble();
        this.windDrift = source.readDouble();
        this.windDriftMil = source.readDouble();
        this.windDriftMoa = source.readDouble();
        this.spinDriftMil = source.readDouble();
        this.spinDriftMoa = source.readDouble();
    }
}
