package com.drasaren.ballistics.utilities;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.drasaren.ballistics.R;
import com.drasaren.ballistics.ViewWebContentActivity;

import android.support.v4.app.NavUtils;
import common.util.text.format.NumberFormatter;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen that takes gun, bullet and powder weights plus muzzle velocity and computes free recoil
 * velocity, impulse and energy. All arithmetic runs in English units. Metric input is converted on
 * entry and the results are converted back only for display.
 */
public class SetupGunRecoilActivity extends Activity {

	GunRecoilCalculator calculator;

	private Spinner inputUnitsSpinner;
	/**
	 * Starts as "ENGLISH". The range checks treat any other value as metric, while
	 * storeEnglishValues and the result labels switch to metric only on "METRIC".
	 */
	String unitSystem = "ENGLISH";

	/**
	 * Inputs after conversion, in pounds, fps, grains and grains.
	 */
	double gunWeight;
	double muzzleVelocity;
	double bulletWeight;
	double powderWeight;

	/**
	 * Last computed results in fps, lb·s and ft·lb. They keep their old values when a click fails
	 * validation.
	 */
	double recoilVelocity;
	double recoilImpulse;
	double recoilEnergy;

	/**
	 * Validates in two stages: every field must be non-blank and parse as a number, then each
	 * value must fall in its unit system's range. Nothing is computed or shown unless both stages
	 * pass.
	 */
	public void onClickGunRecoilShowResults(View theButton) {
		boolean ready = false;

		// Get input fields
		EditText GunWeightTxt = (EditText) findViewById(R.id.editGunRecoilGunWeight);
		EditText BulletWeightTxt = (EditText) findViewById(R.id.editGunRecoilBulletWeight);
		EditText PowerWeightTxt = (EditText) findViewById(R.id.editGunRecoilPowerWeight);
		EditText MuzzleVelocityTxt = (EditText) findViewById(R.id.editGunRecoilMuzzleVelocity);

		// Cleared by any blank field or parse failure. It gates the range checks, so
		// NumberFormatter.parseDouble is only reached with text that Double.parseDouble accepted.
		boolean ready_to_go = true;
		// One toast covers every blank field, and the parse tests are skipped in that case.
		if (NumberFormatter.textEquals(GunWeightTxt, "")
				|| NumberFormatter.textEquals(BulletWeightTxt, "")
				|| NumberFormatter.textEquals(PowerWeightTxt, "")
				|| NumberFormatter.textEquals(MuzzleVelocityTxt, "")) {

			// When the user leaves a field blank, alert them.
			Toast notBlankAlert = Toast.makeText(getApplicationContext(),
					"Fields cannot be left blank!", Toast.LENGTH_SHORT);
			notBlankAlert.show();
			ready_to_go = false;
		} else {
			// Test that value for Gun Weight can be parsed into a number
			try {
				@SuppressWarnings("unused")
				Double badTest = Double
						.parseDouble(GunWeightTxt.getText().toString());
			} catch (Exception e) {
				Context context = getApplicationContext();
				CharSequence text = "Enter valid value for Gun Weight!";
				int duration = Toast.LENGTH_SHORT;
				Toast.makeText(context, text, duration).show();
				Log.e("Parse Exception", e.getLocalizedMessage());
				ready_to_go = false;
			}

			// Test that value for Bullet Weight can be parsed into a number
			try {
				@SuppressWarnings("unused")
				Double badTest = Double.parseDouble(BulletWeightTxt.getText()
						.toString());
			} catch (Exception e) {
				Context context = getApplicationContext();
				CharSequence text = "Enter valid value for Bullet Weight!";
				int duration = Toast.LENGTH_SHORT;
				Toast.makeText(context, text, duration).show();
				Log.e("Parse Exception", e.getLocalizedMessage());
				ready_to_go = false;
			}

			// Test that value for Powder Weight can be parsed into a number
			try {
				@SuppressWarnings("unused")
				Double badTest = Double.parseDouble(PowerWeightTxt.getText()
						.toString());
			} catch (Exception e) {
				Context context = getApplicationContext();
				CharSequence text = "Enter valid value for Powder Weight!";
				int duration = Toast.LENGTH_SHORT;
				Toast.makeText(context, text, duration).show();
				Log.e("Parse Exception", e.getLocalizedMessage());
				ready_to_go = false;
			}

			// Test that value for Muzzle Velocity can be parsed into a number
			try {
				@SuppressWarnings("unused")
				Double badTest = Double.parseDouble(MuzzleVelocityTxt
						.getText().toString());
			} catch (Exception e) {
				Context context = getApplicationContext();
				CharSequence text = "Enter valid value for Muzzle Velocity!";
				int duration = Toast.LENGTH_SHORT;
				Toast.makeText(context, text, duration).show();
				Log.e("Parse Exception", e.getLocalizedMessage());
				ready_to_go = false;
			}
		}

		if (ready_to_go) {
			// Check that all values are within valid range
			double GunWgt = NumberFormatter.parseDouble(GunWeightTxt);
			double BulletWgt = NumberFormatter.parseDouble(BulletWeightTxt);
			double PowderWgt = NumberFormatter.parseDouble(PowerWeightTxt);
			double MuzzleVel = NumberFormatter.parseDouble(MuzzleVelocityTxt);

			// In this else-if chain only the first out-of-range field is reported.
			// storeEnglishValues runs only when all four pass. Bounds are inclusive, except that
			// the gun weight must be above 0, as the recoil velocity divides by it; a powder
			// weight of 0 is accepted.
			if (unitSystem.equals("ENGLISH")) {
				if ((GunWgt <= 0) || (GunWgt > 15)) {
					Context context = getApplicationContext();
					CharSequence text = "Gun Weight must be between 0 and 15 pounds!";
					int duration = Toast.LENGTH_SHORT;
					Toast toast = Toast.makeText(context, text, duration);
					toast.show();
					ready = false;
				} else if ((BulletWgt < 10) || (BulletWgt > 750)) {
					Context context = getApplicationContext();
					CharSequence text = "Bullet Weight must"
							+ " be between 10 and 750 grains!";
					int duration = Toast.LENGTH_SHORT;
					Toast toast = Toast.makeText(context, text, duration);
					toast.show();
					ready = false;
				} else if ((PowderWgt < 0) || (PowderWgt > 100)) {
					Context context = getApplicationContext();
					CharSequence text = "Powder Weight must be between 0 and 100 grains!";
					int duration = Toast.LENGTH_SHORT;
					Toast toast = Toast.makeText(context, text, duration);
					toast.show();
					ready = false;
				} else if ((MuzzleVel < 300) || (MuzzleVel > 4700)) {
					Context context = getApplicationContext();
					CharSequence text = "Muzzle Velocity must be between 300 and 4700 fps!";
					int duration = Toast.LENGTH_SHORT;
					Toast toast = Toast.makeText(context, text, duration);
					toast.show();
					ready = false;
				} else {
					storeEnglishValues(GunWgt, BulletWgt, PowderWgt, MuzzleVel);
					ready = true;
				}
			} else {
				// Metric bounds are in kg, grams, grams and m/s.
				if ((GunWgt <= 0) || (GunWgt > 10)) {
					Context context = getApplicationContext();
					CharSequence text = "Gun Weight must be between 0 and 10 kg!";
					int duration = Toast.LENGTH_SHORT;
					Toast toast = Toast.makeText(context, text, duration);
					toast.show();
					ready = false;
				} else if ((BulletWgt < 1) || (BulletWgt > 50)) {
					Context context = getApplicationContext();
					CharSequence text = "Bullet Weight must be between 1 and 50 grams!";
					int duration = Toast.LENGTH_SHORT;
					Toast toast = Toast.makeText(context, text, duration);
					toast.show();
					ready = false;
				} else if ((PowderWgt < 0) || (PowderWgt > 10)) {
					Context context = getApplicationContext();
					CharSequence text = "Powder Weight must be between 0 and 10 grams!";
					int duration = Toast.LENGTH_SHORT;
					Toast toast = Toast.makeText(context, text, duration);
					toast.show();
					ready = false;
				} else if ((MuzzleVel < 100) || (MuzzleVel > 1600)) {
					Context context = getApplicationContext();
					CharSequence text = "Muzzle Velocity must be between 100 and 1600 mps!";
					int duration = Toast.LENGTH_SHORT;
					Toast toast = Toast.makeText(context, text, duration);
					toast.show();
					ready = false;
				} else {
					storeEnglishValues(GunWgt, BulletWgt, PowderWgt, MuzzleVel);
					ready = true;
				}
			}
		}

		// Stays false after any earlier failure, so the previous results remain on screen.
		if (ready) {
			// compute solution
			calculator.gunWeight = gunWeight;
			calculator.muzzleVelocity = muzzleVelocity;
			calculator.bulletWeight = bulletWeight;
			calculator.powderWeight = powderWeight;
			// recoil velocity (fps) from the momentum of bullet and powder gases
			calculator.recoilVelocity = (calculator.powderWeight * 1.75 + calculator.bulletWeight)
					* calculator.muzzleVelocity / (7000 * calculator.gunWeight);
			// The velocity above weights powder gases 1.75 times the bullet, and 7000 grains make
			// a pound. For example, 50 gr powder, 150 gr bullet, 2800 fps and an 8 lb gun give
			// (87.5+150)*2800/56000 = 11.875 fps.
			recoilVelocity = calculator.recoilVelocity;
			// Impulse is mass times velocity, with mass = weight / 32.174 ft/s². The example gives
			// 8*11.875/32.174 ≈ 2.95 lb·s.
			calculator.recoilImpulse = calculator.gunWeight * calculator.recoilVelocity / 32.174;
			recoilImpulse = calculator.recoilImpulse;
			// Energy is ½·m·v², where 64.348 = 2 × 32.174. The example gives 8*11.875²/64.348 ≈
			// 17.5 ft·lb.
			calculator.recoilEnergy = calculator.gunWeight * calculator.recoilVelocity
					* calculator.recoilVelocity / 64.348;
			recoilEnergy = calculator.recoilEnergy;

			// fmtOne allows at most one fraction digit and follows the default locale's separators.
			NumberFormat fmtOne = NumberFormat.getInstance();
			fmtOne.setMaximumFractionDigits(1);

			TextView labelRecoilVelocityBanner = (TextView) findViewById(R.id.textGunRecoilVelocityBanner);
			TextView labelRecoilImpulseBanner = (TextView) findViewById(R.id.textGunRecoilImpulseBanner);
			TextView labelRecoilEnergyBanner = (TextView) findViewById(R.id.textGunRecoilEnergyBanner);
			TextView labelRecoilVelocity = (TextView) findViewById(R.id.textGunRecoilVelocity);
			TextView labelRecoilImpulse = (TextView) findViewById(R.id.textGunRecoilImpulse);
			TextView labelRecoilEnergy = (TextView) findViewById(R.id.textGunRecoilEnergy);

			// Stored results stay in English units and are converted only here. The factors are
			// 0.3048 m per ft and 0.45359237 kg per lb. Dividing by 0.7376 turns ft·lb into
			// joules, e.g. 17.5 ft·lb ≈ 23.7 J.
			if (unitSystem.equals("METRIC")) {
				labelRecoilVelocityBanner.setText("Gun Recoil Velocity (mps): ");
				labelRecoilImpulseBanner
						.setText("Gun Recoil Impulse (Kg*sec): ");
				labelRecoilEnergyBanner.setText("Gun Recoil Energy (Joule): ");
				NumberFormatter.setScaledText(recoilVelocity, 0.3048,
						fmtOne, labelRecoilVelocity);
				NumberFormatter.setScaledText(recoilImpulse, 0.45359237,
						fmtOne, labelRecoilImpulse);
				// ft-lbs to joules
				labelRecoilEnergy.setText(fmtOne.format(recoilEnergy / 0.7376));
			} else {
				labelRecoilVelocityBanner.setText("Gun Recoil Velocity (fps): ");
				labelRecoilImpulseBanner.setText("Gun Recoil Impulse (Lbs*sec): ");
				labelRecoilEnergyBanner.setText("Gun Recoil Energy (FtLbs): ");
				labelRecoilVelocity.setText(fmtOne.format(recoilVelocity));
				labelRecoilImpulse.setText(fmtOne.format(recoilImpulse));
				labelRecoilEnergy.setText(fmtOne.format(recoilEnergy));
			}
		}

	}

	/**
	 * The layout must be set before setupUnitsSpinner, which looks up views in it. A single
	 * calculator is created here and reused for every click.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setup_gun_recoil);

		if (getActionBar() != null) {
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}

		// set title
		ActionBar ab = getActionBar();
		if (ab != null) {
			ab.setTitle("Gun Recoil");
		}

		// Setup units spinner
		setupUnitsSpinner();

		// Create object used to calculate gun recoil
		calculator = new GunRecoilCalculator();
	}

	/**
	 * Normalizes validated input to pounds, grains, grains and fps. For "METRIC", 4 kg becomes 8.8
	 * lb, 10 g becomes 154.32 grains and 800 m/s becomes 2624.67 fps. Otherwise the values are
	 * copied as entered.
	 */
	private void storeEnglishValues(double EditGunWgt, double EditBulletWgt,
			double EditPowderWgt, double EditMuzVel) {

		if (unitSystem.equals("METRIC")) {
			// user entered values in metric units, convert them to english
			gunWeight = EditGunWgt * 2.2; // kg to lbs
			bulletWeight = EditBulletWgt * 15.4323584; // grams to grains
			powderWeight = EditPowderWgt * 15.4323584; // grams to grains
			muzzleVelocity = EditMuzVel * 3.28084; // mps to fps
		} else {
			gunWeight = EditGunWgt;
			bulletWeight = EditBulletWgt;
			powderWeight = EditPowderWgt;
			muzzleVelocity = EditMuzVel;
		}
	}

	/**
	 * The spinner lists "English" then "Metric". GunRecoilUnitListener receives this activity and
	 * the four prompt labels it relabels.
	 */
	public void setupUnitsSpinner() {

		// Get the element on the utility screen
		inputUnitsSpinner = (Spinner) findViewById(R.id.SpinnerGunRecoilInputUnits);

		// Create list for units spinner
		List<String> refDataType = new ArrayList<String>();
		refDataType.add("English");
		refDataType.add("Metric");

		// get views for each field which will need to be changed
		TextView labelGunWeight = (TextView) findViewById(R.id.textGunRecoilGunWeightPrompt);
		TextView labelMuzVel = (TextView) findViewById(R.id.textGunRecoilMuzzleVelocityPrompt);
		TextView labelBulletWeight = (TextView) findViewById(R.id.textGunRecoilBulletWeightPrompt);
		TextView labelPowderWeight = (TextView) findViewById(R.id.textGunRecoilPowerWeightPrompt);

		// Create an ArrayAdapter using the prepared prompt list and a
		// spinner layout
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, refDataType);

		// Specify the layout to use when the list of choices appears
		dataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// Apply the adapter to the spinner
		inputUnitsSpinner.setAdapter(dataAdapter);

		// Set the on item selected listener for the units spinner
		inputUnitsSpinner
				.setOnItemSelectedListener(new GunRecoilUnitListener(this,
						labelGunWeight, labelBulletWeight, labelPowderWeight,
						labelMuzVel));
	}

	public void onClickGunRecoilDone(View v) {
		this.finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.setup_gun_recoil, menu);

		return true;
	}

	/**
	 * Up navigation and the help item are consumed here by returning true; every other item goes
	 * to the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection

		int itemClicked = item.getItemId();
		if (itemClicked == android.R.id.home) {
			NavUtils.navigateUpFromSameTask(this);
			return true; // user chose the up button, go to that activity
		} else if (itemClicked == R.id.GunRecoilHelp) {
			Intent intent = new Intent(this, ViewWebContentActivity.class);
			// The "fileName" extra tells ViewWebContentActivity which help page to show.
			intent.putExtra("fileName", "GunRecoilHelp.html");
			startActivity(intent);
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
}
