/*
 * Checks the single gun and cartridge plot: axis labels and steps for each unit system, the menu
 * options that redraw it, and saving it as a PDF. storeGunAndCartridge writes a .308 gun and a 150
 * gr cartridge and returns their ids; start stores a new pair on every call and launches the
 * screen with those ids plus units, plotted property, distance interval and a standard
 * environment. Series are found by title prefix, and menu choices go through onOptionsItemSelected
 * with items taken from the activity's own menu, each followed by a looper idle.
 */
package com.drasaren.ballistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.androidplot.xy.XYPlot;
import com.androidplot.xy.XYSeries;
import com.drasaren.ballistics.database.BallisticsDatabaseHelper;
import com.drasaren.ballistics.database.Cartridge;
import com.drasaren.ballistics.database.GunProfile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class PlotSingleGunCartridgeActivityTest {

    /** Stores a .308 gun (1.5 in sight, 100 yd zero) and a 150 gr cartridge at 2800 ft/s, BC 0.45. */
    static int[] storeGunAndCartridge() {
        // Gun arguments in order: name, description, caliber, sight height in inches, sight type,
        // zero distance in yards, then two more numbers.
        BallisticsDatabaseHelper database = new BallisticsDatabaseHelper(RuntimeEnvironment.getApplication());
        int gunId = (int) database.insertGun(new GunProfile("Hunter", "Bolt 308", ".308", 1.5, "Scope", 100, 8, 10));
        // slots: diameter, weight, velocity, BC, sectional density, powder, length
        int cartridgeId = (int) database.insertCartridge(
                new Cartridge(gunId, "Soft Point", "150gr SP", 0.308, 150, 2800, 0.45, 0.226, 46, 1.2));
        // Returned as {gunId, cartridgeId}; start reads them by these positions.
        return new int[] {gunId, cartridgeId};
    }

    /**
     * Each call inserts another gun and cartridge, so a test that starts the screen twice holds
     * two pairs with different ids.
     */
    static PlotSingleGunCartridgeActivity start(String units, String property, String interval) {
        int[] ids = storeGunAndCartridge();
        // Pressure 29.92 inHg, 59 °F, altitude 0 and drag correction 1.0 keep the curve free of
        // any environmental correction.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlotSingleGunCartridgeActivity.class)
                .putExtra("GunProfileID", ids[0]).putExtra("CartProfileID", ids[1])
                .putExtra("DisplayUnits", units).putExtra("CartPlotProperty", property)
                .putExtra("DistanceInterval", interval).putExtra("PressureHg", 29.92)
                .putExtra("TempDegF", 59.0).putExtra("AltitudeFt", 0.0).putExtra("DragCorr", 1.0);
        return Robolectric.buildActivity(PlotSingleGunCartridgeActivity.class, intent).setup().get();
    }

    static XYPlot plot(PlotSingleGunCartridgeActivity activity) {
        return (XYPlot) activity.findViewById(R.id.PlotBulletPathXYPlot);
    }

    /**
     * Returns the first series whose title begins with the prefix, or null, which makes the caller
     * fail with NullPointerException.
     */
    static XYSeries series(XYPlot plot, String title) {
        for (XYSeries series : plot.getSeriesSet()) {
            if (series.getTitle().startsWith(title)) {
                return series;
            }
        }
        return null;
    }

    /**
     * findItem returns null if the menu lacks the id, and onOptionsItemSelected then receives
     * null.
     */
    static void select(PlotSingleGunCartridgeActivity activity, int itemId) {
        activity.onOptionsItemSelected(activity.menu.findItem(itemId));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void plotsVelocityInYardsAndEnergyInMetric() {
        XYPlot velocity = plot(start("YARDS_INCHES", "VELOCITY", "100"));
        assertEquals("Distance (Yards)", velocity.getDomainLabel());
        assertEquals("Velocity (Ft/sec)", velocity.getRangeLabel());
        // The curve's title begins with the cartridge description, not its name.
        XYSeries curve = series(velocity, "150gr SP");
        assertEquals(2800, curve.getY(0).doubleValue(), 0.01);
        // Velocity must fall along the curve: the point at 500 lies below the point at 100.
        assertTrue(curve.getY(500).doubleValue() < curve.getY(100).doubleValue());
        assertEquals(50, velocity.getDomainStepValue(), 0);            // 0 to 500 in ten steps

        XYPlot energy = plot(start("METERS_CMETERS", "ENERGY", "200"));
        assertEquals("Distance (Meters)", energy.getDomainLabel());
        assertEquals("Energy (Joules)", energy.getRangeLabel());
        // 2800 ft/s, 150 gr: 2611 ftlbs, 3540 J
        assertEquals(2800.0 * 2800 * 150 / 450400 * 1.35582, series(energy, "150gr SP").getY(0).doubleValue(), 0.5);
        assertEquals(100, energy.getDomainStepValue(), 0);             // 0 to 1000
    }

    @Test
    public void menuOptionsRedrawThePlot() {
        PlotSingleGunCartridgeActivity activity = start("FEET_INCHES", "BULLETPATH", "50");
        XYPlot plot = plot(activity);
        // Feet and inches units label the path in inches.
        assertEquals("Bullet Path (in)", plot.getRangeLabel());
        assertEquals(2, plot.getSeriesSet().size());               // path and line of sight
        // Point-blank sizes are disabled while point blank is off.
        assertFalse(activity.menu.findItem(R.id.plot_options_point_blank_8inches).isEnabled());

        assertEquals(25, plot.getDomainStepValue(), 0);
        select(activity, R.id.MaxDistance1000Rad3);
        // Raising the maximum distance to 1000 also widens the domain step from 25 to 100.
        assertEquals(100, plot.getDomainStepValue(), 0);
        // The redrawn title starts with the cartridge description followed by the maximum height
        // text.
        assertTrue(plot.getTitle().startsWith("150gr SP , MaxHeight is "));

        select(activity, R.id.plot_options_point_blank_enable);
        assertTrue(activity.menu.findItem(R.id.plot_options_point_blank_8inches).isEnabled());
        // Turning point blank on enables the size items and adds an upper and a lower bound
        // series.
        assertEquals(4, plot.getSeriesSet().size());               // plus both point-blank bounds
        select(activity, R.id.plot_options_point_blank_10inches);
        // The bounds have empty titles; a 10 inch zone puts the upper one at half of it, 5.0 in.
        assertTrue(plot.getSeriesSet().stream().anyMatch(bound -> bound.getTitle().isEmpty() && bound.getY(0).doubleValue() == 5.0));

        select(activity, R.id.plot_options_transonic_enable);
        // The transonic series is titled with a prefix and a velocity that ends in fps.
        assertTrue(series(plot, "Trans-Sonic Region: ").getTitle().endsWith(" fps"));
    }

    @Test
    public void savePdfWritesTheReportAfterThePermission() throws Exception {
        // Storage must be mounted before the save for the file to go to public Downloads.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PlotSingleGunCartridgeActivity activity = start("YARDS_INCHES", "BULLETPATH", "100");
        // The file name is the gun name, the cartridge name and _SPlot.pdf, joined with
        // underscores.
        File pdf = new File(new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS), "1Shot"), "Hunter_Soft Point_SPlot.pdf");

        select(activity, R.id.plot_options_SavePDF);               // asks for the permission first
        // Without the write permission the first save only asks for it and writes nothing.
        assertFalse(pdf.exists());

        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        select(activity, R.id.plot_options_SavePDF);
        assertEquals("Saved PDF file: Hunter_Soft Point_SPlot.pdf", ShadowToast.getTextOfLatestToast());
        // ISO-8859-1 keeps every byte as one char, so PDF text strings can be searched for in the
        // raw file.
        String text = new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(text.startsWith("%PDF"));
        assertTrue(text.contains("(1-Shot: Trajectory Plot)"));
        assertTrue(text.contains("(Bolt 308)"));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        select(activity, R.id.plot_options_SavePDF);             // no permission needed for the app's files
        // With storage removed, the same file name is written under the app's own files directory
        // in a 1Shot folder.
        assertTrue(new File(new File(activity.getFilesDir(), "1Shot"), "Hunter_Soft Point_SPlot.pdf").exists());
    }
}
