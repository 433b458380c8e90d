/*
 * Builds range tables for one load in several unit systems and cross-checks them. Yard rows are
 * checked against expected values, feet rows against yard rows at equal distances, and metric rows
 * as lying between the neighbouring yard rows. The single-target calculator is checked against the
 * 500 yd row. TrajectorySolverTest uses the same table helper.
 */
package com.drasaren.ballistics.trajectory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The engine as the table and target screens call it, for .308, 168 gr, BC 0.462, 2650 ft/s,
 * 1.5 in sight, 100 yd zero.
 */
public class TrajectoryTableTest {

    static RangeSample[] table(String units) {
        ShotParameters shot = new ShotParameters();
        shot.setSightAndRange("Generic Gun", 1.5, 100);
        // The builder is created before the bullet parameters are set, and computeTable takes the
        // same shot again; 1 is the expected return.
        TrajectoryTableBuilder builder = new TrajectoryTableBuilder(shot, units);
        shot.setBulletParameters(0.462, 168, 0.308, 2650);
        shot.setLabel("308 168", ".308 Win");
        shot.setFormFactor(0.0, 59.0, 29.92, 1.0);
        assertEquals(1, builder.computeTable(shot));
        // The rows are read back from the shot object the builder filled.
        return shot.rows;
    }

    /**
     * A fixed order for the ten compared values; "value v" in the failure messages indexes this
     * array.
     */
    private static double[] values(RangeSample row) {
        return new double[] {row.velocity, row.energy, row.timeOfFlight, row.bulletDrop, row.correction,
                row.moa, row.mil, row.windDriftX, row.windDriftY, row.windDriftZ};
    }

    @Test
    public void yardTableGivesTheLoadAndItsZero() {
        RangeSample[] yards = table("YARDS_INCHES");
        // Row 0 is the muzzle, where the path equals minus the 1.5 in sight height.
        assertEquals(-1.5, yards[0].correction, 1e-9);
        // With 25 yd steps, row 4 is 100 yd, the zero.
        assertEquals(0.0, yards[4].correction, 0.01);
        assertEquals(1778, yards[14].velocity, 2);
        assertEquals(81, yards[14].bulletDrop, 1);
        assertEquals(-62, yards[14].correction, 1);
        assertEquals(22, yards[14].windDriftX, 0.5);
        // windDriftZ holds exactly three times windDriftX.
        assertEquals(3 * yards[14].windDriftX, yards[14].windDriftZ, 1e-9);
    }

    @Test
    public void feetRowsEqualTheYardRowsAtTheSameDistance() {
        RangeSample[] feet = table("FEET_INCHES");
        RangeSample[] yards = table("YARDS_INCHES");
        int[] feetRows = {3, 6, 10, 13, 16, 19};   // 75, 150, 300, 450, 600, 900 ft
        int[] yardRows = {1, 2, 4, 6, 8, 10};      // 25, 50, 100, 150, 200, 300 yd
        for (int k = 0; k < feetRows.length; k++) {
            // Feet ranges are three times the yard ranges (1 yd = 3 ft), and all ten values must
            // then agree within 1e-6.
            assertEquals(3 * yards[yardRows[k]].range, feet[feetRows[k]].range, 1e-9);
            double[] expected = values(yards[yardRows[k]]);
            double[] actual = values(feet[feetRows[k]]);
            for (int v = 0; v < expected.length; v++) {
                assertEquals("feet row " + feetRows[k] + " value " + v, expected[v], actual[v], 1e-6);
            }
        }
    }

    @Test
    public void metricRowsLieBetweenTheYardRowsAroundThem() {
        RangeSample[] yards = table("YARDS_INCHES");
        RangeSample[] meters = table("METERS_INCHES");
        RangeSample[] centimeters = table("METERS_CMETERS");
        // the 100 yd (91.4 m) zero falls between the 82 yd and 109 yd rows
        assertTrue(meters[3].correction > 0 && meters[4].correction < 0);
        // For each metric row from 8 to 19, above is the first yard row at or beyond its range,
        // found by a linear scan from row 1.
        for (int n = 8; n <= 19; n++) {
            int above = 1;
            while (yards[above].range < meters[n].range) {
                above++;
            }
            double[] low = values(yards[above - 1]);
            double[] high = values(yards[above]);
            double[] metric = values(meters[n]);
            double[] same = values(centimeters[n]);
            for (int v = 0; v < metric.length; v++) {
                // METERS_INCHES and METERS_CMETERS give identical stored values.
                assertEquals(metric[v], same[v], 0.0);
                // Each value must lie between the two bracketing yard rows, which holds for values
                // that change monotonically with range.
                assertTrue("metric row " + n + " value " + v + ": " + metric[v],
                        metric[v] >= Math.min(low[v], high[v]) && metric[v] <= Math.max(low[v], high[v]));
            }
        }
    }

    /**
     * Builds calculator input for the same load; between the cases only the target distance, the
     * target speed and the twist setting change.
     */
    private static TrajectorySummary summary(double targetYards, double targetMph, String twist) {
        TrajectorySummary shot = new TrajectorySummary();
        shot.setStartEndRange("Generic Gun", 1.5, 100);
        shot.setCorrections(".308 Win", 0.462, 168, 0.308, 2650);
        shot.setTimeOfFlight(0, 59, 29.92, 1.0);
        shot.setSolverSettings(targetYards, 0, 10, 90, targetMph, 90);
        shot.setZeroTarget(twist, 1.5);
        return shot;
    }

    @Test
    public void calculatorGivesPathDriftLeadAndSpinAtTheTarget() {
        RangeSample at500 = table("YARDS_INCHES")[14];
        TrajectorySummary shot = summary(500, 10, "RH_TWIST");
        // A return of 1 means the target range was reached, unlike the 10000 yd case below, which
        // returns 0.
        assertEquals(1, new TrajectoryCalculator(shot).computeWithTwist(shot));
        assertEquals(at500.correction, shot.getDropInchesAtTarget(), 0.01);
        assertEquals(at500.moa, shot.getDropAtTarget(), 0.01);
        assertEquals(at500.mil, shot.getDropMilAtTarget(), 0.01);
        assertEquals(at500.windDriftX, shot.getWindDriftInchesAtTarget(), 0.01);
        // a target crossing at 10 mph moves 10 x 1.466 ft/s x 12 in during the flight time
        assertEquals(10 * 1.466 * 12 * at500.timeOfFlight, shot.getLeadInchesAtTarget(), 0.01);
        // Right-hand twist gives a positive spin drift, and left-hand twist gives the same drift
        // negated.
        assertTrue(shot.getSpinDriftAtTarget() > 0);

        TrajectorySummary leftHand = summary(500, 10, "LH_TWIST");
        new TrajectoryCalculator(leftHand).computeWithTwist(leftHand);
        assertEquals(-shot.getSpinDriftAtTarget(), leftHand.getSpinDriftAtTarget(), 1e-9);

        TrajectorySummary still = summary(500, 0, "NO_CORR");
        new TrajectoryCalculator(still).computeWithTwist(still);
        // With no target speed and NO_CORR, the lead plus the spin drift must be exactly zero.
        assertEquals(0.0, still.getLeadInchesAtTarget() + still.getSpinDriftAtTarget(), 0.0);

        TrajectorySummary pastTable = summary(10000, 0, "NO_CORR");
        // A target far beyond the computed range makes computeWithTwist return 0.
        assertEquals(0, new TrajectoryCalculator(pastTable).computeWithTwist(pastTable));
    }
}
