/*
 * Builds a trajectory table for one gun and one cartridge and shows it in a ListView. onCreate
 * reads the units, atmosphere and drag correction from the intent extras, loads the gun and
 * cartridge by ID, and has SimpleGunCartridgeTableActivity.computeTable produce the samples. It
 * then runs three report objects, adds a header row whose labels follow the units, and turns the
 * samples chosen by rowIndexes into formatted rows for CartridgeReportAdapter.
 */
package com.drasaren.ballistics;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.view.MenuItem;
import android.widget.ListView;

import com.drasaren.ballistics.database.BallisticsDatabaseHelper;
import com.drasaren.ballistics.database.Cartridge;
import com.drasaren.ballistics.database.GunProfile;
import com.drasaren.ballistics.trajectory.RangeSample;
import com.drasaren.ballistics.trajectory.ShotParameters;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Trajectory report of one gun and cartridge as a list, one row per distance of the chosen
 * interval, under the sight, bullet and environment rows. Opened by
 * SetupSingleGuncartridgeActivity with the pair and its settings.
 */
public class SingleGunCartTableActivity extends Activity {

	/** "BRIEF", "NORMAL" or anything else for every column. */
	static String reportVerbosity = "VERBOSE";
	/**
	 * Unit code from the intent. onCreate matches METERS_CMETERS and YARDS_INCHES exactly and also
	 * tests for the METERS prefix; any other value shows feet.
	 */
	String displayUnits;
	/**
	 * Package-visible report strings that nothing in this class writes.
	 */
	String ballisticCoefficientReport, bulletDiameterReport, bulletWeightReport, muzzleVelocityReport,
			sectionalDensityReport;
	String pressureReport, temperatureReport, altitudeReport, corrBallCoefReport, bulletStabilityReport;
	String sightHeightReport, sightZeroReport;
	/** 0: no stability factor is shown. */
	double stabilityInput, bulletStability;
	/**
	 * Adapter data: the header row first, then one row for each index from rowIndexes, in that
	 * order.
	 */
	List<CartridgeReportRow> rows = new ArrayList<CartridgeReportRow>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_single_gun_cart_table);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle("Trajectory Report");

		// Missing extras fall back to the standard atmosphere (29.92 inHg, 59 degF, sea level), no
		// drag correction (1.0) and yard/inch units.
		Bundle extras = getIntent().getExtras();
		displayUnits = extras.getString("DisplayUnits", "YARDS_INCHES");
		double pressure = extras.getDouble("PressureHg", 29.92);
		double temperature = extras.getDouble("TempDegF", 59.0);
		double altitude = extras.getDouble("AltitudeFt", 0.0);
		double dragCorrection = extras.getDouble("DragCorr", 1.0);
		BallisticsDatabaseHelper db = new BallisticsDatabaseHelper(this);
		GunProfile gun = db.getGun(extras.getInt("GunProfileID"));
		Cartridge cartridge = db.getCartridge(extras.getInt("CartProfileID"));
		ShotParameters table = SimpleGunCartridgeTableActivity.computeTable(gun, cartridge, displayUnits,
				altitude, temperature, pressure, dragCorrection);

		// onCreate runs on the UI thread, so runOnUiThread calls each object's run() at once and
		// in this order. None of them is started as a separate thread.
		runOnUiThread(new SingleGunSightReportThread(this, gun.getDescription(), gun.getBoreHeight(),
				gun.getSightZeroDistance()));
		runOnUiThread(new SingleGunBulletReportThread(this, cartridge.getDescription(),
				cartridge.getBallisticCoefficient(), cartridge.getDiameter(), cartridge.getWeight(),
				cartridge.getMuzzleVelocity(), cartridge.getSectionalDensity()));
		runOnUiThread(new SingleGunEnvironmentReportThread(this, cartridge.getBallisticCoefficient(),
				dragCorrection, pressure, temperature, altitude));

		// metric is true only for METERS_CMETERS. METERS_INCHES shows distances in metres but
		// keeps ft/s, ft-lbs and inches.
		boolean metric = displayUnits.equals("METERS_CMETERS");
		String length = metric ? "cm" : "in";
		CartridgeReportRow header = new CartridgeReportRow(this);
		header.distance = displayUnits.startsWith("METERS") ? "Meters"
				: displayUnits.equals("YARDS_INCHES") ? "Yards" : "Feet";
		header.velocity = metric ? "m/sec" : "Ft/sec";
		header.energy = metric ? "joules" : "Ft-Lbs";
		header.timeOfFlight = "Time sec";
		header.bulletPath = "Path " + length;
		header.bulletPathMoa = "Path MOA";
		header.bulletPathMil = "Path MIL";
		header.maxHeight = "Max Hgt " + length;
		header.windDrift1 = metric ? "16 kph " + length : "10 mph " + length;
		header.windDrift2 = metric ? "32 kph " + length : "20 mph " + length;
		header.windDrift3 = metric ? "48 kph " + length : "30 mph " + length;
		rows.add(header);

		NumberFormat whole = NumberFormat.getInstance();
		whole.setMaximumFractionDigits(0);
		NumberFormat decimal = NumberFormat.getInstance();
		decimal.setMaximumFractionDigits(1);
		NumberFormat angle = NumberFormat.getInstance();
		angle.setMaximumFractionDigits(2);
		NumberFormat time = NumberFormat.getInstance();
		time.setMaximumFractionDigits(3);
		// Yards to metres for both METERS codes, so a 100 yd sample shows as 91 (91.44 with no
		// fraction digits). Inches become centimetres only when metric, so 1.5 in shows as 3.8.
		double rangeFactor = displayUnits.startsWith("METERS") ? 0.9144 : 1.0;
		double lengthFactor = metric ? 2.54 : 1.0;
		for (int index : rowIndexes(extras.getString("DistanceInterval", "100"))) {
			RangeSample sample = table.rows[index];
			CartridgeReportRow row = new CartridgeReportRow(this);
			row.distance = whole.format(sample.range * rangeFactor);
			// 2900 ft/s times 0.3048 is 883.92, shown as 884. Energy in ft-lbs times 1.356 gives
			// joules, so 2000 ft-lbs shows as 2712.
			row.velocity = whole.format(sample.velocity * (metric ? 0.3048 : 1.0));
			row.energy = whole.format(sample.energy * (metric ? 1.356 : 1.0));
			row.knockOutFactor = decimal.format(sample.kof);
			row.timeOfFlight = time.format(sample.timeOfFlight);
			row.bulletPath = decimal.format(sample.correction * lengthFactor);
			row.bulletPathMoa = angle.format(sample.moa);
			row.bulletPathMil = angle.format(sample.mil);
			// The Max Hgt column takes sample.windage. windDriftX, Y and Z fill the 10, 20 and 30
			// mph (16, 32 and 48 kph) columns.
			row.maxHeight = decimal.format(sample.windage * lengthFactor);
			row.windDrift1 = decimal.format(sample.windDriftX * lengthFactor);
			row.windDrift2 = decimal.format(sample.windDriftY * lengthFactor);
			row.windDrift3 = decimal.format(sample.windDriftZ * lengthFactor);
			rows.add(row);
		}
		((ListView) findViewById(R.id.singleGunReportList))
				.setAdapter(new CartridgeReportAdapter(this, R.layout.single_gun_report_row, rows));
	}

	/** Table rows shown for each distance interval. */
	static int[] rowIndexes(String interval) {
		// Matching is by exact string, so any value other than 25, 50 or 200, including the
		// default 100, gets the eleven-row list. The highest index read is 20, so table.rows must
		// hold at least 21 samples for the default and 200 lists, 11 for 50 and 7 for 25.
		if (interval.equals("25")) {
			return new int[] {0, 1, 2, 3, 4, 5, 6};
		} else if (interval.equals("50")) {
			return new int[] {0, 2, 4, 6, 8, 9, 10};
		} else if (interval.equals("200")) {
			return new int[] {0, 8, 12, 16, 18, 20};
		}
		return new int[] {0, 4, 8, 10, 12, 14, 16, 17, 18, 19, 20};
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The Up arrow goes to this activity's declared parent and consumes the event. Any other
		// item gets the default handling.
		if (item.getItemId() == android.R.id.home) {
			NavUtils.navigateUpFromSameTask(this);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
