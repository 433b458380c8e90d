package com.drasaren.ballistics.trajectory;

/**
 * Builds a fixed range table in ShotParameters.rows. Row 0 is the muzzle, rows 1 to 20 are the
 * listed ranges and row 21 is the target range.
 */
public class TrajectoryTableBuilder {

    String unitSystem;
    ShotParameters shotParameters;

    /**
     * Initializes an object
     * @param solverParams ShotParameters object to store into
     * @param unitSystem unit system to use as enum String
     */
    public TrajectoryTableBuilder(ShotParameters solverParams, String unitSystem)
    {
        this.unitSystem = unitSystem;
        this.shotParameters = solverParams;
        // 22 rows: 21 table ranges plus the target row. maxIndex 20 keeps the loop in computeTable
        // off row 21.
        solverParams.rows = new RangeSample[22];

        for (int i = 0; i < 22; i++) {
            solverParams.rows[i] = new RangeSample();
        }
        // rows[21] copies targetRange once, below, so setSightAndRange must run before this
        // constructor.
        solverParams.maxIndex = 20;

        // prepare interval table objects
        if (this.unitSystem.equals("METERS_INCHES") || this.unitSystem.equals("METERS_CMETERS")) {
            // Each metric entry is the imperial entry times 1.09361, for example 25 × 1.09361 =
            // 27.34.
            solverParams.rows[0].range = 0.0;
            solverParams.rows[1].range = 27.340249999999997;
            solverParams.rows[2].range = 54.680499999999995;
            solverParams.rows[3].range = 82.02074999999999;
            solverParams.rows[4].range = 109.36099999999999;
            solverParams.rows[5].range = 136.70125;
            solverParams.rows[6].range = 164.04149999999998;
            solverParams.rows[7].range = 191.38174999999998;
            solverParams.rows[8].range = 218.72199999999998;
            solverParams.rows[9].range = 273.4025;
            solverParams.rows[10].range = 328.08299999999997;
            solverParams.rows[11].range = 382.76349999999996;
            solverParams.rows[12].range = 437.44399999999996;
            solverParams.rows[13].range = 492.1245;
            solverParams.rows[14].range = 546.805;
            solverParams.rows[15].range = 601.4855;
            solverParams.rows[16].range = 656.1659999999999;
            solverParams.rows[17].range = 765.5269999999999;
            solverParams.rows[18].range = 874.8879999999999;
            solverParams.rows[19].range = 984.249;
            solverParams.rows[20].range = 1093.61;
        } else {
            solverParams.rows[0].range = 0.0;
            solverParams.rows[1].range = 25.0;
            solverParams.rows[2].range = 50.0;
            solverParams.rows[3].range = 75.0;
            solverParams.rows[4].range = 100.0;
            solverParams.rows[5].range = 125.0;
            solverParams.rows[6].range = 150.0;
            solverParams.rows[7].range = 175.0;
            solverParams.rows[8].range = 200.0;
            solverParams.rows[9].range = 250.0;
            solverParams.rows[10].range = 300.0;
            solverParams.rows[11].range = 350.0;
            solverParams.rows[12].range = 400.0;
            solverParams.rows[13].range = 450.0;
            solverParams.rows[14].range = 500.0;
            solverParams.rows[15].range = 550.0;
            solverParams.rows[16].range = 600.0;
            solverParams.rows[17].range = 700.0;
            solverParams.rows[18].range = 800.0;
            solverParams.rows[19].range = 900.0;
            solverParams.rows[20].range = 1000.0;
        }

        // target range
        solverParams.rows[21].range = solverParams.targetRange;

        // default wind speeds
        if (this.unitSystem.equals("METERS_INCHES") || this.unitSystem.equals("METERS_CMETERS")) {
            // 16, 32 and 48 km/h, given in mph because the drift formula in computeTable takes
            // mph. Any values set earlier with setWind are replaced here.
            solverParams.windSpeedX = 16.0934 / 1.60934;
            solverParams.windSpeedY = 32.1868 / 1.60934;
            solverParams.windSpeedZ = 48.2802 / 1.60934;
        } else {
            solverParams.windSpeedX = 10.0;
            solverParams.windSpeedY = 20.0;
            solverParams.windSpeedZ = 30.0;
        }

        // Latitude 90 makes the sine in computeTable equal 1, so the mean wind factor is the full
        // 17.6.
        solverParams.latitude = 90;
    }

    /**
     * Computes trajectory table pre-built lookup table
     * @param solverParams ShotParameters object set up with physics
     * @return 1 on success, 0 on error
     */
    public int computeTable(ShotParameters solverParams)
    {
        // Returns 0 as soon as the target or any table range reaches 43041. Rows filled before
        // that point keep their new values, and the remaining rows keep their old ones.
        double calib_velocity0;
        double velocity;
        double energy;
        double kof;
        double timeOfFlight;
        double bulletDrop;
        double bulletPath;
        int i;
        double geopotentialAltitude;
        int atmosphereLayer;

        DragCurveTable atmosphere = new DragCurveTable();
        // The muzzle-velocity lookups run once here and serve as the baseline for every row.
        atmosphereLayer = atmosphere.velocityRangeIndex(solverParams.muzzleVelocity);
        calib_velocity0 = atmosphere.evalVelocityCurve(atmosphereLayer, solverParams.muzzleVelocity);
        double calib_pressure0 = atmosphere.evalSecondaryCurve(atmosphereLayer, solverParams.muzzleVelocity);
        double calib_temperature;
        double mach;
        double kCD;
        ////////////////////////////////////////////////////////////////////////////////////////////////
        // calculation of 0 range
        // velocity
        velocity = solverParams.muzzleVelocity;
        // Row 0 is fixed. Only velocity, energy, kof and the -sightHeight correction depend on the
        // inputs; every other field is 0.
        solverParams.rows[0].velocity = velocity;

        // energy
        energy = (Math.pow(solverParams.rows[0].velocity, 2) * solverParams.bulletWeight) / 450400.0;
        solverParams.rows[0].energy = energy;

        // kof
        kof = (solverParams.bulletWeight * solverParams.caliber * solverParams.rows[0].velocity) / 7000;
        solverParams.rows[0].kof = kof;

        // Time of flight
        timeOfFlight = 0.0;
        solverParams.rows[0].timeOfFlight = timeOfFlight;

        // bullet drop
        bulletDrop = 0.0;
        solverParams.rows[0].bulletDrop = bulletDrop;

        // bullet path
        bulletPath = 0.0;
        solverParams.rows[0].bulletPath = bulletPath;

        // correction in feet
        solverParams.rows[0].correction = -solverParams.sightHeight;

        // correction MOA with 100 yards normalisation
        solverParams.rows[0].moa = 0.0;

        // correction MIL with 1000 yards normalisation
        solverParams.rows[0].mil = 0.0;

        // windage correction
        solverParams.rows[0].windage = 0.0;

        // jump X axis
        solverParams.rows[0].windDriftX = 0.0;

        // jump Y axis
        solverParams.rows[0].windDriftY = 0.0;

        // jump Z axis
        solverParams.rows[0].windDriftZ = 0.0;

        // jump X axis corrected for MOA with 100 yards normalisation
        solverParams.rows[0].windMoaX = 0.0;

        // jump Y axis corrected for MOA with 100 yards normalisation
        solverParams.rows[0].windMoaY = 0.0;

        // jump Z axis corrected for MOA with 100 yards normalisation
        solverParams.rows[0].windMoaZ = 0.0;

        // jump X axis corrected for mil with 1000 yards normalisation
        solverParams.rows[0].windMilX = 0.0;

        // jump Y axis corrected for mil with 1000 yards normalisation
        solverParams.rows[0].windMilY = 0.0;

        // jump Z axis corrected for mil with 1000 yards normalisation
        solverParams.rows[0].windMilZ = 0.0;

        // calculation for the target range
        // altitude
        geopotentialAltitude = calib_velocity0 + (((double) (int) (solverParams.rows[21].range * 3.0)) / (solverParams.sectionalDensity / solverParams.formFactor));
        // Row 21 always uses range × 3, even for FEET_INCHES, unlike the table rows. It must be
        // filled before the loop, because every row's correction is measured from
        // rows[21].bulletPath.
        if (geopotentialAltitude >= 43041.0) {
            return 0;
        }
        atmosphereLayer = atmosphere.secondaryRangeIndex(geopotentialAltitude);

        // velocity
        velocity = atmosphere.inverseVelocityCurve(atmosphereLayer, geopotentialAltitude);
        solverParams.rows[21].velocity = velocity;

        // temperature
        calib_temperature = atmosphere.evalTertiaryCurve(atmosphereLayer, solverParams.rows[21].velocity);

        // Time of flight
        timeOfFlight = (calib_temperature - calib_pressure0) * (solverParams.sectionalDensity / solverParams.formFactor);
        solverParams.rows[21].timeOfFlight = timeOfFlight;

        // calculation of kCD
        mach = ((solverParams.rows[21].velocity) / (solverParams.muzzleVelocity)) - 0.65;
        // This is the same quadratic as the drag coefficient in TrajectorySolver, with mach
        // already shifted by 0.65.
        kCD = 14.0069 + 6.59285 * mach - 1.94051 * Math.pow(mach, 2.0);

        //bullet drop
        bulletDrop = kCD * 12.0 * Math.pow(solverParams.rows[21].timeOfFlight, 2);
        solverParams.rows[21].bulletDrop = bulletDrop;

        // bullet path
        bulletPath = (solverParams.sightHeight + solverParams.rows[21].bulletDrop) / (((double) (int) (solverParams.rows[21].range * 3.0)) / 300.0);
        // Row 21 receives only velocity, time of flight, drop and path. Its energy, kof,
        // correction and wind fields are not written here.
        solverParams.rows[21].bulletPath = bulletPath;

        ///////////////////////////////////////////////////////////////////////////////////////////

        // 20 ranges from the prebuilt table
        for (int n = 1; n <= solverParams.maxIndex; n++) {
            // depending on the unit system involved, alternative bullet range is calculated for a given step
            if (unitSystem.equals("FEET_INCHES")) {
                // FEET_INCHES ranges are used as counts directly. Other units are tripled and
                // truncated, so 27.34 × 3 gives 82. The smallest table range gives i ≥ 25, so i is
                // never 0 in the divisions below.
                i = (int) solverParams.rows[n].range;
            } else {
                i = (int) (solverParams.rows[n].range * 3.0);
            }
            // calculation of altitude
            geopotentialAltitude = calib_velocity0 + (((double) i) / (solverParams.sectionalDensity / solverParams.formFactor));
            // This is the same limit as for row 21. Hitting it leaves this row and every later row
            // unchanged.
            if (geopotentialAltitude >= 43041.0) {
                return 0;
            }
            atmosphereLayer = atmosphere.secondaryRangeIndex(geopotentialAltitude);

            // velocity
            solverParams.rows[n].velocity = atmosphere.inverseVelocityCurve(atmosphereLayer, geopotentialAltitude);

            // energy
            energy = (Math.pow(solverParams.rows[n].velocity, 2) * solverParams.bulletWeight) / 450400.0;
            solverParams.rows[n].energy = energy;

            // kof
            kof = (solverParams.bulletWeight * solverParams.caliber * solverParams.rows[n].velocity) / 7000;
            solverParams.rows[n].kof = kof;

            // temperature
            calib_temperature = atmosphere.evalTertiaryCurve(atmosphereLayer, solverParams.rows[n].velocity);
            // Time of flight
            timeOfFlight = (calib_temperature - calib_pressure0) * ((double) solverParams.sectionalDensity / solverParams.formFactor);
            // Time of flight is the tertiary curve's difference from the muzzle baseline, scaled
            // by sectionalDensity/formFactor. Windage and all three wind drifts below build on it.
            solverParams.rows[n].timeOfFlight = timeOfFlight;

            // calculation of kCD from Mach number
            mach = ((solverParams.rows[n].velocity) / (solverParams.muzzleVelocity)) - 0.65;
            // Drop grows with the square of time of flight, scaled by kCD × 12.
            kCD = 14.0069 + 6.59285 * mach - 1.94051 * Math.pow(mach, 2.0);

            //bullet drop
            bulletDrop = kCD * 12.0 * Math.pow(solverParams.rows[n].timeOfFlight, 2);
            // The path divides sightHeight plus drop by i/300. The correction then scales the
            // difference from rows[21].bulletPath by i/300 (range/100 in yards), so at i 900 a
            // difference of 0.5 gives 1.5. The correction is 0 wherever the path equals the
            // target path.
            solverParams.rows[n].bulletDrop = bulletDrop;

            // bullet path
            bulletPath = (solverParams.sightHeight + solverParams.rows[n].bulletDrop) / ((double) i / 300);
            // Mil values divide by i × 12 (3600 at i = 300), and MOA values multiply mil by
            // 3.4378. Windage is 48.6·t² − 0.4·sightHeight and does not depend on wind. Each drift
            // is 17.6·sin(latitude in radians)·speed·(t − i/muzzleVelocity); with latitude 90 and
            // speed 10 the factor is 176.
            solverParams.rows[n].bulletPath = bulletPath;

            // correction
            solverParams.rows[n].correction = (solverParams.rows[21].bulletPath - solverParams.rows[n].bulletPath) * ((double) i / 300.0);

            // correction in MILs with normalization for 1000 yards
            // note that because i is essentially a multiplication of range with the unit_system
            // we do NOT need to switch on unit_system
            solverParams.rows[n].mil = solverParams.rows[n].correction * 1000.0 / (i * 12.0);

            // correction in MOAs - simply conversion from MILs with normalization for 100 yards)
            solverParams.rows[n].moa = solverParams.rows[n].mil * 3.4378;

            // windage correction in feet
            solverParams.rows[n].windage = 48.599999999999994 * Math.pow(solverParams.rows[n].timeOfFlight, 2) - 0.4 * solverParams.sightHeight;

            // mean value of winds, based only on latitude
            double calib_windSpeedMean = 17.6 * Math.sin(0.01745329 * (double) solverParams.latitude);

            // bullet jump X axis gives the windage
            solverParams.rows[n].windDriftX = calib_windSpeedMean * solverParams.windSpeedX * (solverParams.rows[n].timeOfFlight - (double) i / solverParams.muzzleVelocity);
            // bullet jump Y axis in a vertical (up/down) wind field
            solverParams.rows[n].windDriftY = calib_windSpeedMean * solverParams.windSpeedY * (solverParams.rows[n].timeOfFlight - (double) i / solverParams.muzzleVelocity);
            // bullet jump Z axis in a horizontal (l-r and r-l) wind field
            solverParams.rows[n].windDriftZ = calib_windSpeedMean * solverParams.windSpeedZ * (solverParams.rows[n].timeOfFlight - (double) i / solverParams.muzzleVelocity);

            // jump X axis corrected for mil with 1000 yards normalisation
            solverParams.rows[n].windMilX = solverParams.rows[n].windDriftX * 1000 / (i * 12);
            // jump Y axis corrected for mil with 1000 yards normalisation
            solverParams.rows[n].windMilY = solverParams.rows[n].windDriftY * 1000 / (i * 12);
            // jump Z axis corrected for mil with 1000 yards normalisation
            solverParams.rows[n].windMilZ = solverParams.rows[n].windDriftZ * 1000 / (i * 12);

            // jump X axis corrected for MOA with 100 yards normalisation
            solverParams.rows[n].windMoaX = solverParams.rows[n].windMilX * 3.4378;
            // jump Y axis corrected for MOA with 100 yards normalisation
            solverParams.rows[n].windMoaY = solverParams.rows[n].windMilY * 3.4378;
            // jump Z axis corrected for MOA with 100 yards normalisation
            solverParams.rows[n].windMoaZ = solverParams.rows[n].windMilZ * 3.4378;
        }
        // Reached only when every table range stays below the altitude limit.
        return 1;
    }
}
