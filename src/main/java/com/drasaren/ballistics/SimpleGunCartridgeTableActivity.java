/*
 * Reads a gun id, a cartridge id and the setup screen's settings from the intent extras, then
 * builds the trajectory table through computeTable. It then hands the gun, cartridge and
 * environment rows and the finished table to four runnables on the UI thread. A missing extra
 * falls back to yards and inches, a 100 interval, standard air and a drag correction of 1.0.
 */
package com.drasaren.ballistics;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.view.MenuItem;

import com.drasaren.ballistics.database.BallisticsDatabaseHelper;
import com.drasaren.ballistics.database.Cartridge;
import com.drasaren.ballistics.database.GunProfile;
import com.drasaren.ballistics.trajectory.ShotParameters;
import com.drasaren.ballistics.trajectory.TrajectoryTableBuilder;

/**
 * Fixed six-column trajectory table of one gun and cartridge, with its sight, cartridge and
 * environment rows. Opened by SetupSingleGuncartridgeActivity with the pair and its settings.
 */
public class SimpleGunCartridgeTableActivity extends Activity {

	/** The unit code, read by every helper of this screen and given to the table builder. */
	String units;
	/** "SHORT" (25 to 125), "MEDIUM" (100 to 500) or "LONG" (200 to 1000). */
	String rangeSet;
	String separator = ",";
	String rangeRow, velocityRow, energyRow, flightTimeRow, dropRow, pathRow, wind1Row, wind2Row, wind3Row;
	String sightHeightSummary, sightZeroSummary;
	String muzzleVelocitySummary, ballisticCoefficientSummary, bulletDiameterSummary, bulletWeightSummary,
			sectionalDensitySummary;
	String pressureReport, temperatureReport, altitudeReport, corrBallCoefReport, bulletStabilityReport;
	/** 0: no stability factor is shown. */
	double stabilityInput, bulletStability;
	/** Grains and ft/s. */
	double bulletWeight, muzzleVelocity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_simple_gun_cartridge_table);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle("Trajectory Table");

		Bundle extras = getIntent().getExtras();
		units = extras.getString("DisplayUnits", "YARDS_INCHES");
		String interval = extras.getString("DistanceInterval", "100");
		// For example, "25" or "50" gives SHORT, "100" gives MEDIUM, and "200" or any other string
		// gives LONG.
		rangeSet = interval.equals("25") || interval.equals("50") ? "SHORT" : interval.equals("100") ? "MEDIUM" : "LONG";
		// These defaults are the same standard-air values the setup screen starts with.
		double pressure = extras.getDouble("PressureHg", 29.92);
		double temperature = extras.getDouble("TempDegF", 59.0);
		double altitude = extras.getDouble("AltitudeFt", 0.0);
		double dragCorrection = extras.getDouble("DragCorr", 1.0);
		BallisticsDatabaseHelper db = new BallisticsDatabaseHelper(this);
		// getInt gives 0 for a missing id.
		GunProfile gun = db.getGun(extras.getInt("GunProfileID"));
		Cartridge cartridge = db.getCartridge(extras.getInt("CartProfileID"));
		bulletWeight = cartridge.getWeight();
		muzzleVelocity = cartridge.getMuzzleVelocity();

		// The table is computed first so that the last runnable can show it. From onCreate, on the
		// UI thread, each runOnUiThread call runs at once, in the order written.
		ShotParameters table = computeTable(gun, cartridge, units, altitude, temperature, pressure, dragCorrection);
		runOnUiThread(new SimpleGunReportThread(this, gun.getDescription(), gun.getBoreHeight(),
				gun.getSightZeroDistance()));
		runOnUiThread(new CartridgeReportThread(this, cartridge.getDescription(),
				cartridge.getBallisticCoefficient(), cartridge.getDiameter(), bulletWeight, muzzleVelocity,
				cartridge.getSectionalDensity()));
		runOnUiThread(new SimpleGunEnvironmentReportThread(this, cartridge.getBallisticCoefficient(), dragCorrection,
				pressure, temperature, altitude));
		runOnUiThread(new BallisticsTableUpdater(this, table));
	}

	/** The trajectory table of this gun and cartridge (sight in inches, zero in yards). */
	static ShotParameters computeTable(GunProfile gun, Cartridge cartridge, String units, double altitude,
			double temperature, double pressure, double dragCorrection) {
		// Sight height and zero go onto the table before the builder is made from it.
		ShotParameters table = new ShotParameters();
		table.setSightAndRange(gun.getName(), gun.getBoreHeight(), gun.getSightZeroDistance());
		TrajectoryTableBuilder builder = new TrajectoryTableBuilder(table, units);
		table.setBulletParameters(cartridge.getBallisticCoefficient(), cartridge.getWeight(),
				cartridge.getDiameter(), cartridge.getMuzzleVelocity());
		table.setLabel(cartridge.getName(), cartridge.getName());
		// builder.computeTable runs only after bullet, label and atmosphere are all set on the
		// table.
		table.setFormFactor(altitude, temperature, pressure, dragCorrection);
		// The same object given to the builder is the one returned.
		builder.computeTable(table);
		return table;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The up arrow returns to the parent screen within this task.
		if (item.getItemId() == android.R.id.home) {
			NavUtils.navigateUpFromSameTask(this);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
