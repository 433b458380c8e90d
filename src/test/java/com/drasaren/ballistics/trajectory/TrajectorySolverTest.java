/*
 * Runs the plot engine for a .308 168 gr load in several unit and series modes. It checks the
 * sampled arrays against the range table built by TrajectoryTableTest for the same shot.
 */
package com.drasaren.ballistics.trajectory;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The plot screens' engine (it logs through android.util.Log, hence Robolectric). */
@RunWith(RobolectricTestRunner.class)
public class TrajectorySolverTest {

    private static double[] plot(String units, String route) {
        TrajectoryData data = new TrajectoryData();
        data.setSightAndRange("Generic Gun", 1.5, 100);
        data.setBulletParameters(0.462, 168, 0.308, 2650);
        data.setLabel("308 168", ".308 Win");
        data.setFormFactor(0.0, 59.0, 29.92, 1.0);
        new TrajectorySolver().computeTrajectory(data, units, route);
        // The step increment is 1 for feet and 3 for the other unit settings used here.
        assertEquals(units.equals("FEET_INCHES") ? 1 : 3, data.getStepIncrement());
        return data.trajectoryValues;
    }

    @Test
    public void plotSamplesAgreeWithTheTable() {
        RangeSample[] yards = TrajectoryTableTest.table("YARDS_INCHES");
        double[] path = plot("YARDS_INCHES", "BULLETPATH");
        assertEquals(-1.5, path[0], 0.0);
        // The array index is the distance in the plotted unit, so index 100 is the 100 yd zero and
        // index 500 matches table row 14 (500 yd).
        assertEquals(0.0, path[100], 1e-9);
        assertEquals(yards[14].correction, path[500], 1e-6);
        assertEquals(yards[14].velocity, plot("YARDS_INCHES", "VELOCITY")[500], 1e-6);
        assertEquals(-yards[14].bulletDrop, plot("YARDS_INCHES", "BULLETDROP")[500], 1e-6);
        double[] moa = plot("YARDS_INCHES", "BULLETPATHMOA");
        // At the muzzle, the angular series starts at 0 even though the path there is -1.5 in.
        assertEquals(0.0, moa[0], 0.0);
        assertEquals(yards[14].moa, moa[500], 1e-6);
        assertEquals(0.0, plot("METERS_CMETERS", "BULLETPATHMIL")[0], 0.0);
        // Feet index 600 is 200 yd, table row 8.
        assertEquals(yards[8].correction, plot("FEET_INCHES", "BULLETPATH")[600], 1e-6);
    }
}
