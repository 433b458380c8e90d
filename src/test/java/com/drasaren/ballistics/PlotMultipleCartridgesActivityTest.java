/*
 * Checks the screen that plots one property for several cartridges, each cartridge a series in the
 * same XYPlot. compareIntent builds the intent the screen reads: the cartridge id list, display
 * units, property and a fixed sight setup of 1.5 in height and 100 yd zero. Each test stores
 * cartridges, starts the screen with plot, and drives its options menu through the activity's menu
 * field. The first test also follows the PDF path through the storage permission; the second
 * compares the metric bullet path with a reference trajectory solved separately.
 */
package com.drasaren.ballistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.Menu;

import com.androidplot.xy.XYPlot;
import com.androidplot.xy.XYSeries;
import com.drasaren.ballistics.trajectory.TrajectoryData;
import com.drasaren.ballistics.trajectory.TrajectorySolver;

/**
 * Native graphics mode makes views draw real pixels, which the PNG snapshot and the PDF drawing
 * depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlotMultipleCartridgesActivityTest {

	/**
	 * The id varargs become an ArrayList<Integer> because the screen reads them as an integer
	 * array list extra.
	 */
	static Intent compareIntent(Class<?> screen, String units, String property, Integer... ids) {
		return new Intent(RuntimeEnvironment.getApplication(), screen)
				.putIntegerArrayListExtra("CartProfileIDList", new ArrayList<Integer>(Arrays.asList(ids)))
				.putExtra("DisplayUnits", units).putExtra("CartProperty", property)
				.putExtra("SightHeightInches", 1.5).putExtra("SightZeroDistanceYds", 100.0);
	}

	static PlotMultipleCartridgesActivity plot(String units, String property, Integer... ids) {
		PlotMultipleCartridgesActivity activity = Robolectric.buildActivity(PlotMultipleCartridgesActivity.class,
				compareIntent(PlotMultipleCartridgesActivity.class, units, property, ids)).setup().get();
		// Idles the main looper so any drawing or series work posted during setup has finished
		// before the plot is read.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/**
	 * Copies the series set into a list, so index n is the n-th series in the set's iteration
	 * order.
	 */
	static XYSeries series(PlotMultipleCartridgesActivity activity, int index) {
		return new ArrayList<XYSeries>(((XYPlot) activity.findViewById(R.id.PlotMultipleCartXYPlot)).getSeriesSet()).get(index);
	}

	@Test
	public void velocityOfTwoCartridgesWithDistanceMenuAndPdf() throws Exception {
		CompareCartridgesActivityTest.storeCartridges(2);
		PlotMultipleCartridgesActivity activity = plot("YARDS_INCHES", "VELOCITY", 1, 2);
		XYPlot xyPlot = activity.findViewById(R.id.PlotMultipleCartXYPlot);

		assertEquals(2, xyPlot.getSeriesSet().size());
		assertEquals("Rifle load 2", series(activity, 1).getTitle());
		assertEquals(2900.0, series(activity, 1).getY(0).doubleValue(), 1e-9);
		assertEquals("Velocity (Ft/sec)", xyPlot.getRangeLabel());
		assertEquals("Distance (Yards)", xyPlot.getDomainLabel());
		RunApp.savePng(activity.getWindow().getDecorView(), new File("target/plot-multiple-cartridges.png"));

		Menu menu = activity.menu;
		// Choosing the 1000 max distance checks that item and unchecks 500; the redraw keeps one
		// series per cartridge.
		menu.performIdentifierAction(R.id.PlotMultCart_MaxDistance_1000rad, 0);
		assertTrue(menu.findItem(R.id.PlotMultCart_MaxDistance_1000rad).isChecked());
		assertFalse(menu.findItem(R.id.PlotMultCart_MaxDistance_500rad).isChecked());
		assertEquals(2, xyPlot.getSeriesSet().size());

		menu.performIdentifierAction(R.id.PlotMultCart_options_SavePDF, 0);
		// With no storage permission granted, saving asks for it with request code 100 instead of
		// writing.
		assertEquals(100, shadowOf(activity).getLastRequestedPermission().requestCode);
		// an interrupted permission dialog answers with empty arrays
		activity.onRequestPermissionsResult(100, new String[0], new int[0]);
		// An empty permission result leaves the activity running, so the save can be retried.
		assertFalse(activity.isFinishing());
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// With both permissions granted and storage mounted, the second save writes the file and
		// reports its name in a toast.
		menu.performIdentifierAction(R.id.PlotMultCart_options_SavePDF, 0);
		String saved = ShadowToast.getTextOfLatestToast().replace("Saved PDF file: ", "");
		assertTrue(saved, saved.startsWith("Plot_Compare_VELOCITY_"));
		// The saved name is resolved under the public Downloads folder in a 1Shot subfolder.
		File pdf = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "1Shot/" + saved);
		// ISO-8859-1 maps every byte to one char, so the binary file can be read as text to check
		// the %PDF header.
		assertTrue(new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1").startsWith("%PDF"));
	}

	@Test
	public void bulletPathInCentimetresWithPointBlankBounds() {
		CompareCartridgesActivityTest.storeCartridges(1);
		PlotMultipleCartridgesActivity activity = plot("METERS_CMETERS", "BULLETPATH", 1);
		XYPlot xyPlot = activity.findViewById(R.id.PlotMultipleCartXYPlot);
		// Reference trajectory solved directly with the same bullet, sight and 100 yd zero as the
		// stored cartridge.
		TrajectoryData inches = new TrajectoryData();
		inches.setSightAndRange("", 1.5, 100.0);
		inches.setBulletParameters(0.45, 160, 0.308, 2800);
		inches.setFormFactor(0, 59, 29.92, 1.0);
		new TrajectorySolver().computeTrajectory(inches, "METERS_CMETERS", "BULLETPATH");

		assertEquals("Bullet Path (cm)", xyPlot.getRangeLabel());
		assertEquals("Line of Sight", series(activity, 1).getTitle());
		// Point 183 of the centimetre curve is compared with entry 200 of the reference array
		// times 2.54; 200 × 0.9144 = 182.88.
		assertEquals(inches.trajectoryValues[200] * 2.54, series(activity, 0).getY(183).doubleValue(), 1e-9);

		Menu menu = activity.menu;
		// The point-blank sizes stay disabled until point blank is turned on.
		assertFalse(menu.findItem(R.id.PlotMultCart_PtBlank_10inch).isEnabled());
		menu.performIdentifierAction(R.id.PlotMultCartPointBlankEnable, 0);
		menu.performIdentifierAction(R.id.PlotMultCart_PtBlank_10inch, 0);
		// Four series: the path, the line of sight and the upper and lower point-blank bounds.
		assertEquals(4, xyPlot.getSeriesSet().size());
		// The 10 inch zone gives bounds at ±5 in, and 5 × 2.54 = 12.7 cm in metric units.
		assertEquals(12.7, series(activity, 2).getY(0).doubleValue(), 1e-9);
		assertEquals(-12.7, series(activity, 3).getY(0).doubleValue(), 1e-9);

		// Help opens a viewer screen whose fileName extra names the page for this screen.
		menu.performIdentifierAction(R.id.PlotMultCart_Help, 0);
		assertEquals("PlotMultipleCartridgesHelp.html",
				shadowOf(activity).getNextStartedActivity().getStringExtra("fileName"));
	}
}
