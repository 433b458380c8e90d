/*
 * Opens SelectGunCartPairActivity at once and closes itself unless a gun and a cartridge come
 * back. Only then are the two loaded, the three spinners wired and the pair and atmosphere rows
 * drawn. The environment is edited under request code 2, and an OK result replaces the four
 * atmosphere fields and redraws. Both launch buttons build their intent with shotIntent, which
 * reads six text fields and converts distance to yards and speeds to mph by the units code. Each
 * button then adds the extras only its own screen takes.
 */
package com.drasaren.ballistics;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import android.support.v4.app.NavUtils;
import com.drasaren.ballistics.database.BallisticsDatabaseHelper;
import com.drasaren.ballistics.database.Cartridge;
import com.drasaren.ballistics.database.GunProfile;
import com.drasaren.ballistics.utilities.EnvironmentalSettingsActivity;

/**
 * Sets up a target solution: a gun and cartridge picked with SelectGunCartPairActivity, the
 * environment from EnvironmentalSettingsActivity, the units, scope power and twist, and the shot
 * (target distance, gun elevation, wind and target speed and direction). Opens the solution
 * (ShowTargetSolutionActivity) or the target simulation (RunningBoarActivity) with those values
 * in US units: yards, mph, degrees.
 */
public class SetupTargetSolutionActivity extends Activity {

	/**
	 * Three tests read this code: a "METERS" prefix converts the distance from meters, and
	 * "METERS_CM_MIL_KPH" or "METERS_CM_MIL_MPS" converts the speeds. It is also passed on as
	 * "DisplayUnits".
	 */
	String unitsFormat = "YARDS_IN_MOA";
	String scopePower = "OPEN_SIGHTS";
	/**
	 * Sent to the simulation as "SightPower".
	 */
	double scopeMagnification = 1.0;
	/**
	 * Sent to the solution screen as "TwistDirection".
	 */
	String twistDirection = "NO_CORR";
	/**
	 * Both are taken from the cartridge when the pair comes back.
	 */
	double bulletLength;
	double muzzleVelocity;
	Spinner twistSpinner;

	int gunProfileId;
	int cartProfileId;
	/**
	 * Null until request 1 returns a pair; updateTargetSolution checks gun for this.
	 */
	GunProfile gun;
	Cartridge cartridge;
	/**
	 * Standard air and a drag correction of 1.0 hold until the environment screen returns.
	 */
	double pressureHg = 29.92;
	double temperatureDegF = 59.0;
	double altitudeFt = 0.0;
	double dragCorrection = 1.0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setup_target_solution);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle("Target Solution Setup");
		// The screen has no data until a pair is chosen; the pair comes back with request code 1.
		startActivityForResult(new Intent(this, SelectGunCartPairActivity.class), 1);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1) {
			// A cancelled pick fails the first test, so data, which is then possibly null, is
			// never read. An id of 0, the default for a missing extra, also closes the screen,
			// since nothing here works without a pair.
			if (resultCode != RESULT_OK || data.getIntExtra("GunProfileID", 0) == 0
					|| data.getIntExtra("CartProfileID", 0) == 0) {
				finish();
				return;
			}
			gunProfileId = data.getIntExtra("GunProfileID", 0);
			cartProfileId = data.getIntExtra("CartProfileID", 0);
			BallisticsDatabaseHelper database = new BallisticsDatabaseHelper(this);
			gun = database.getGun(gunProfileId);
			cartridge = database.getCartridge(cartProfileId);
			muzzleVelocity = cartridge.getMuzzleVelocity();
			bulletLength = cartridge.getOverallLength();
			// The spinners are wired only now, once gun and cartridge are loaded.
			setupSpinners();
			updateTargetSolution();
		} else if (requestCode == 2 && resultCode == RESULT_OK) {
			// The result keys differ from the ones sent, and a missing extra resets its field to
			// the standard value.
			pressureHg = data.getDoubleExtra("PressureHg", 29.92);
			temperatureDegF = data.getDoubleExtra("TemperatureDegF", 59.0);
			altitudeFt = data.getDoubleExtra("AltitudeFt", 0.0);
			dragCorrection = data.getDoubleExtra("DragCorr", 1.0);
			updateTargetSolution();
		}
	}

	private void setupSpinners() {
		Spinner unitsSpinner = (Spinner) findViewById(R.id.SpinnerSetupSolutionUnits);
		unitsSpinner.setAdapter(spinnerAdapter(R.array.target_units));
		unitsSpinner.setOnItemSelectedListener(new TargetUnitsSelectListener(this,
				(TextView) findViewById(R.id.textSetupSolutionTargetDistanceLabel),
				(TextView) findViewById(R.id.textSetupSolutionTargetSpeedLabel),
				(TextView) findViewById(R.id.textSetupSolutionWindSpeedLabel)));
		Spinner scopePowerSpinner = (Spinner) findViewById(R.id.SpinnerSetupSolutionScopePower);
		scopePowerSpinner.setAdapter(spinnerAdapter(R.array.target_scope_powers));
		scopePowerSpinner.setOnItemSelectedListener(new ScopePowerSelectListener(this));
		twistSpinner = (Spinner) findViewById(R.id.SpinnerSetupSolutionTwist);
		twistSpinner.setAdapter(spinnerAdapter(R.array.target_twists));
		twistSpinner.setOnItemSelectedListener(new TwistSelectListener(this));
	}

	private ArrayAdapter<CharSequence> spinnerAdapter(int entries) {
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, entries,
				android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		return adapter;
	}

	/** Shows the pair and the environment in the current units. */
	void updateTargetSolution() {
		// Any call before the pair is loaded draws nothing.
		if (gun == null) {
			return;
		}
		runOnUiThread(new SetupSolutionDisplayThread(this, gun.getDescription(), cartridge.getDescription(),
				cartridge.getBallisticCoefficient(), gun.getBoreHeight(), gun.getSightZeroDistance()));
		runOnUiThread(new SetupSolutionAtmosphereThread(this, dragCorrection, cartridge.getBallisticCoefficient(),
				temperatureDegF, altitudeFt, pressureHg));
	}

	public void onClickSetupSolutionEnvironment(View view) {
		Intent intent = new Intent(this, EnvironmentalSettingsActivity.class);
		intent.putExtra("PressureHg", pressureHg);
		intent.putExtra("TempDegF", temperatureDegF);
		intent.putExtra("ElevFt", altitudeFt);
		// Request code 2 keeps this result apart from the pair pick.
		startActivityForResult(intent, 2);
	}

	public void onClickShowTargetSolution(View view) {
		Intent intent = shotIntent(ShowTargetSolutionActivity.class);
		if (intent != null) {
			// Only the solution screen gets the twist direction.
			startActivity(intent.putExtra("TwistDirection", twistDirection));
		}
	}

	public void onClickRunTargetSimulation(View view) {
		Intent intent = shotIntent(RunningBoarActivity.class);
		if (intent != null) {
			// Only the simulation gets the sight power and the field-of-view flag.
			startActivity(intent.putExtra("SightPower", scopeMagnification).putExtra("EnableFOV", true));
		}
	}

	/** The shot's extras for the given screen, or null (with a message) when an entry is wrong. */
	private Intent shotIntent(Class<?> screen) {
		// The order of these ids fixes the index in values: 0 distance, 1 gun elevation, 2 wind
		// speed, 3 wind direction, 4 target speed, 5 target direction.
		int[] ids = { R.id.editSetupSolutionTargetDistance, R.id.editSetupSolutionGunElevation,
				R.id.editSetupSolutionWindSpeed, R.id.editSetupSolutionWindDirection,
				R.id.editSetupSolutionTargetSpeed, R.id.editSetupSolutionTargetDirection };
		double[] values = new double[ids.length];
		for (int i = 0; i < ids.length; i++) {
			String text = ((EditText) findViewById(ids[i])).getText().toString();
			// The first blank or unparsable field stops the loop with a message, and no screen
			// opens.
			if (text.equals("")) {
				Toast.makeText(getApplicationContext(), "Fields cannot be left blank!", Toast.LENGTH_SHORT).show();
				return null;
			}
			try {
				values[i] = Double.parseDouble(text);
			} catch (NumberFormatException e) {
				Toast.makeText(getApplicationContext(), "Enter valid numbers!", Toast.LENGTH_SHORT).show();
				return null;
			}
		}
		// For example, 100 entered with a meter code gives 100 / 0.9144 = 109.36 yards; other
		// codes take the entry as yards.
		double distanceYds = unitsFormat.startsWith("METERS") ? values[0] / 0.9144 : values[0];
		// These are factors to mph: 16.09 kph times 1/1.609 is 10 mph, and 4.4704 m/s times
		// 1/0.44704 is 10 mph. Any other code takes the speeds as mph already.
		double speedFactor = unitsFormat.equals("METERS_CM_MIL_KPH") ? 1 / 1.609
				: unitsFormat.equals("METERS_CM_MIL_MPS") ? 1 / 0.44704 : 1.0;
		// The three angles are cast to int, which drops the fraction toward zero, so 12.9 sends 12
		// and -3.7 sends -3.
		return new Intent(this, screen)
				.putExtra("GunProfileID", gunProfileId)
				.putExtra("CartProfileID", cartProfileId)
				.putExtra("TempDegF", temperatureDegF)
				.putExtra("AltitudeFt", altitudeFt)
				.putExtra("DragCorr", dragCorrection)
				.putExtra("PressureHg", pressureHg)
				.putExtra("TargetDistYds", distanceYds)
				.putExtra("GunElevDeg", (int) values[1])
				.putExtra("WindVelMph", values[2] * speedFactor)
				.putExtra("WindDirDeg", (int) values[3])
				.putExtra("TargetVelMph", values[4] * speedFactor)
				.putExtra("TargetDirDeg", (int) values[5])
				.putExtra("DisplayUnits", unitsFormat);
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
