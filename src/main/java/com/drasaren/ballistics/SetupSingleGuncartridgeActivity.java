/*
 * Loads a gun and a cartridge by the ids in the starting intent and shows their details. It keeps
 * the display choices and the environment in package-visible fields, which the spinner listeners,
 * each built with this activity, can reach. The environment is edited in
 * EnvironmentalSettingsActivity under request code 1, and an OK result replaces the four
 * atmosphere fields and redraws their rows. Each of the four buttons starts its screen with the
 * same extras from pairIntent, so a value added there reaches the plot, both tables and the scope
 * BDC screen.
 */
package com.drasaren.ballistics;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.drasaren.ballistics.database.BallisticsDatabaseHelper;
import com.drasaren.ballistics.database.Cartridge;
import com.drasaren.ballistics.database.GunProfile;
import com.drasaren.ballistics.utilities.EnvironmentalSettingsActivity;

/**
 * Sets up one gun and one of its cartridges: display units, plotted property, distance interval
 * and environment, then opens the plot, the two trajectory tables or the scope BDC screen for the
 * pair. Sight height is held in inches, zero in yards, the environment in inHg, degF and feet.
 */
public class SetupSingleGuncartridgeActivity extends Activity {

	/**
	 * Read by updateUnitLabels: "YARDS_INCHES" gives yards, any code starting with "METERS" gives
	 * meters, and anything else gives feet.
	 */
	String unitSystem = "YARDS_INCHES";
	/**
	 * Sent on as the "CartPlotProperty" extra.
	 */
	String chartMode = "VELOCITY";
	/** The distance interval: "25", "50", "100" or "200". */
	String distanceInterval = "100";

	/**
	 * Both are 0 when the starting intent lacks the extra.
	 */
	int gunProfileId, cartridgeProfileId;
	double ballisticCoefficient;
	/**
	 * Standard air (29.92 inHg, 59 degF, sea level) and a drag correction of 1.0 hold until the
	 * environment screen returns other values.
	 */
	double pressureHg = 29.92, temperatureDegF = 59.0, altitudeFt = 0.0, dragCorrection = 1.0;

	// Handed back by UnitSelectedListener to the three update methods.
	TextView rangeUnitsLabel, dropUnitsLabel, driftUnitsLabel;
	String gunDescription;
	double sightHeight, zeroRange;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setup_single_gun_cartridge);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle("Single Gun and Cartridge");

		// The incoming key is "CartridgeProfileID", while pairIntent passes the same id on under
		// "CartProfileID".
		gunProfileId = getIntent().getIntExtra("GunProfileID", 0);
		cartridgeProfileId = getIntent().getIntExtra("CartridgeProfileID", 0);
		BallisticsDatabaseHelper db = new BallisticsDatabaseHelper(this);
		GunProfile gun = db.getGun(gunProfileId);
		Cartridge cartridge = db.getCartridge(cartridgeProfileId);
		gunDescription = gun.getDescription();
		sightHeight = gun.getBoreHeight();
		zeroRange = gun.getSightZeroDistance();
		ballisticCoefficient = cartridge.getBallisticCoefficient();
		((TextView) findViewById(R.id.textSetupSingleGunCartDescrip)).setText(cartridge.getDescription());

		rangeUnitsLabel = (TextView) findViewById(R.id.textSetupSingleGunCartIntervalBanner);
		dropUnitsLabel = (TextView) findViewById(R.id.textSetupSingleGunCartDropUnits);
		driftUnitsLabel = (TextView) findViewById(R.id.textSetupSingleGunCartDriftUnits);
		setSpinner(R.id.spinnerSetupSingleGunCartUnits, R.array.onegun_units, new UnitSelectedListener(this));
		setSpinner(R.id.spinnerSetupSingleGunCartProperty, R.array.onegun_plot_properties, new PlotPropertySelectListener(this));
		setSpinner(R.id.spinnerSetupSingleGunCartInterval, R.array.onegun_intervals, new DistanceSelectListener(this));
		// Fills the labels and rows once from the field defaults, without waiting for any spinner
		// selection.
		updateUnitLabels(rangeUnitsLabel, dropUnitsLabel, driftUnitsLabel);
		updateGunProfileFields(gunDescription, sightHeight, zeroRange);
		updateAtmosphereFields();
	}

	private void setSpinner(int spinnerId, int entriesId, android.widget.AdapterView.OnItemSelectedListener listener) {
		Spinner spinner = (Spinner) findViewById(spinnerId);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, entriesId,
				android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		spinner.setOnItemSelectedListener(listener);
	}

	/** Names the distance unit of the interval, and the unit of drop/path and of wind drift. */
	void updateUnitLabels(TextView rangeLabel, TextView dropLabel, TextView driftLabel) {
		// For "METERS_CMETERS" the labels read Meters and cm; a code that neither starts with
		// "METERS" nor equals "YARDS_INCHES" falls through to Feet.
		String rangeUnit = unitSystem.startsWith("METERS") ? "Meters"
				: unitSystem.equals("YARDS_INCHES") ? "Yards" : "Feet";
		// Only "METERS_CMETERS" switches the small unit to centimeters, so another meter code
		// still shows inches.
		String smallUnit = unitSystem.equals("METERS_CMETERS") ? "cm" : "inches";
		rangeLabel.setText("Distance Interval (" + rangeUnit + "): ");
		dropLabel.setText("Drop and path in " + smallUnit);
		driftLabel.setText("Wind drift in " + smallUnit);
	}

	/** Shows the gun's description, sight height and zero in the current units. */
	void updateGunProfileFields(String description, double sightHeightInches, double zeroYards) {
		// Called on the UI thread, as from onCreate, runOnUiThread runs the runnable at once
		// rather than queueing it.
		runOnUiThread(new SightInfoThread(this, description, sightHeightInches, zeroYards));
	}

	/** Shows the corrected BC and the environment the shot is computed for, in the current units. */
	void updateAtmosphereFields() {
		runOnUiThread(new SetupSingleGunCartridgeUpdateThread(this, ballisticCoefficient, dragCorrection,
				pressureHg, temperatureDegF, altitudeFt));
	}

	public void onClickEnvironment(View view) {
		Intent intent = new Intent(this, EnvironmentalSettingsActivity.class);
		intent.putExtra("PressureHg", pressureHg);
		intent.putExtra("TempDegF", temperatureDegF);
		intent.putExtra("ElevFt", altitudeFt);
		// Request code 1 is the one onActivityResult checks.
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
			// The result keys differ from the ones sent ("TemperatureDegF" and "AltitudeFt"
			// against "TempDegF" and "ElevFt"), and a missing extra resets its field to the
			// standard value rather than keeping the previous one.
			pressureHg = data.getDoubleExtra("PressureHg", 29.92);
			temperatureDegF = data.getDoubleExtra("TemperatureDegF", 59.0);
			altitudeFt = data.getDoubleExtra("AltitudeFt", 0.0);
			dragCorrection = data.getDoubleExtra("DragCorr", 1.0);
			updateAtmosphereFields();
		}
	}

	/** An intent to a screen for this pair, with the keys PlotSingleGunCartridgeActivity reads. */
	private Intent pairIntent(Class<?> screen) {
		// Carries the pair's ids, the three display choices and the four environment values.
		Intent intent = new Intent(this, screen);
		intent.putExtra("GunProfileID", gunProfileId);
		intent.putExtra("CartProfileID", cartridgeProfileId);
		intent.putExtra("DisplayUnits", unitSystem);
		intent.putExtra("CartPlotProperty", chartMode);
		intent.putExtra("DistanceInterval", distanceInterval);
		intent.putExtra("PressureHg", pressureHg);
		intent.putExtra("TempDegF", temperatureDegF);
		intent.putExtra("AltitudeFt", altitudeFt);
		intent.putExtra("DragCorr", dragCorrection);
		return intent;
	}

	/**
	 * The four button handlers differ only in the screen class they pass to pairIntent.
	 */
	public void onClickPlot(View view) {
		startActivity(pairIntent(PlotSingleGunCartridgeActivity.class));
	}

	public void onClickTable(View view) {
		startActivity(pairIntent(SimpleGunCartridgeTableActivity.class));
	}

	public void onClickReport(View view) {
		startActivity(pairIntent(SingleGunCartTableActivity.class));
	}

	public void onClickScopeBDC(View view) {
		startActivity(pairIntent(ScopeBDCActivity.class));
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
