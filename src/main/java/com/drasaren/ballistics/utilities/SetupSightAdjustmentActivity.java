/*
 * Computes how far to move an open front or rear sight to shift the point of impact, from sight
 * radius, target distance and where the bullet struck. A click handler reads four text fields and
 * checks them for blanks, parseable numbers and per-unit ranges. It then converts them to inches
 * and feet through storeEnglishValues, copies them into a BulletProfile and shows the two
 * adjustments. unitSystem picks the bounds, the conversion and the output scale, and four
 * sight-choice handlers set the sign flags read during the solve. onCreate must run first, since
 * it builds the spinner and creates calculator.
 */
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

public class SetupSightAdjustmentActivity extends Activity {

	/**
	 * Created in onCreate; each successful compute writes the converted inputs into its
	 * sightRadius, targetDistance, impactElevation and impactWindage and reads them back for the
	 * formula.
	 */
	BulletProfile calculator;

	// true when the rear sight is adjusted, false when the front sight is
	boolean useRearElevation = true;
	boolean useRearWindage = true;

	private Spinner inputUnitsSpinner;
	/**
	 * Only exact strings matter: the range checks switch on "ENGLISH", while conversion and output
	 * switch on "METRIC".
	 */
	String unitSystem = "ENGLISH";

	/**
	 * Set by storeEnglishValues in English units: sight radius, elevation and windage in inches,
	 * target distance in feet.
	 */
	double sightRadius;
	double targetDistance;
	double bulletElevation;
	double bulletWindage;

	/**
	 * Inches of sight movement, overwritten only by a compute that passes every check; a failed
	 * attempt leaves these values and the shown text unchanged.
	 */
	double elevationAdjustment;
	double windageAdjustment;

	public void onClickComputeSightAdj(View v) {
		boolean ready_to_go = false;

		// Get input fields
		EditText SightRadiusTxt = (EditText) findViewById(R.id.edtSightRadiusTxt);
		EditText DistanceTxt = (EditText) findViewById(R.id.edtTargetDistanceTxt);
		EditText ElevationTxt = (EditText) findViewById(R.id.edtSightAdjElevationTxt);
		EditText WindageTxt = (EditText) findViewById(R.id.edtSightAdjWindageTxt);

		// when the user leaves a field blank, alert them
		boolean allParsed = true;
		// A blank field is caught before any parse, so this branch shows one toast and skips both
		// the parse tests and the range checks.
		if (NumberFormatter.textEquals(SightRadiusTxt, "") ||
				NumberFormatter.textEquals(DistanceTxt, "") ||
				NumberFormatter.textEquals(ElevationTxt, "") ||
				NumberFormatter.textEquals(WindageTxt, "")) {

			// When the user leaves a field blank, alert them.
			Toast notBlankAlert = Toast.makeText(getApplicationContext(),
					"Fields cannot be left blank!", Toast.LENGTH_SHORT);
			notBlankAlert.show();

			allParsed = false;

		} else {
			// All fields are non-blank, so now make sure that they contain valid numbers

			// test that value for Sight Radius can be parsed into a number
			try {
				// Each of the four parse tests runs on its own, so several bad fields give several
				// toasts; the parsed value is discarded and the number is read again later through
				// NumberFormatter.
				@SuppressWarnings("unused")
				double badTest = Double.parseDouble(SightRadiusTxt.getText()
						.toString());
			} catch (Exception e) {
				Context context = getApplicationContext();
				CharSequence text = "Enter valid value for Sight Radius!";
				int duration = Toast.LENGTH_SHORT;

				Toast toast = Toast.makeText(context, text, duration);
				toast.show();
				Log.e("Parse Exception", e.getLocalizedMessage());
				allParsed = false;
			}


			// test that value for Distance can be parsed into a number
			try {
				@SuppressWarnings("unused")
				double badTest = Double.parseDouble(DistanceTxt.getText()
						.toString());
			} catch (Exception e) {
				Context context = getApplicationContext();
				CharSequence text = "Enter valid value for Target Distance!";
				int duration = Toast.LENGTH_SHORT;

				Toast toast = Toast.makeText(context, text, duration);
				toast.show();
				Log.e("Parse Exception", e.getLocalizedMessage());
				allParsed = false;
			}

			// test that value for Elevation can be parsed into a number
			try {
				@SuppressWarnings("unused")
				double badTest = Double.parseDouble(ElevationTxt.getText().toString());
			} catch (Exception e) {
				Context context = getApplicationContext();
				CharSequence text = "Enter valid value for Bullet Impact Elevation!";
				int duration = Toast.LENGTH_SHORT;

				Toast toast = Toast.makeText(context, text, duration);
				toast.show();
				Log.e("Parse Exception", e.getLocalizedMessage());
				allParsed = false;
			}

			// test that value for Windage can be parsed into a number
			try {
				@SuppressWarnings("unused")
				double badTest = Double.parseDouble(WindageTxt.getText().toString());
			} catch (Exception e) {
				Context context = getApplicationContext();
				CharSequence text = "Enter valid value for Bullet Impact Windage!";
				int duration = Toast.LENGTH_SHORT;

				Toast toast = Toast.makeText(context, text, duration);
				toast.show();
				Log.e("Parse Exception", e.getLocalizedMessage());
				allParsed = false;
			}
		}

		ready_to_go = false;

		// Only reached when Double.parseDouble accepted all four fields;
		// NumberFormatter.parseDouble then supplies the numbers the range checks use.
		if (allParsed) {
			// Check value ranges

			double elevationVal = NumberFormatter.parseDouble(ElevationTxt);
			double windageVal = NumberFormatter.parseDouble(WindageTxt);
			double distanceVal = NumberFormatter.parseDouble(DistanceTxt);
			double sightRadiusVal = NumberFormatter.parseDouble(SightRadiusTxt);

			// In this else-if chain only the first out-of-range field is reported, and all bounds
			// are inclusive; storeEnglishValues runs only when all four pass. For example, a
			// 1-inch radius together with a 700-foot distance reports only the radius.
			if (unitSystem.equals("ENGLISH")) {
				if ((sightRadiusVal < 2) || (sightRadiusVal > 30)) {
					Context context = getApplicationContext();
					CharSequence text = "Sight Radius must be between 2 and 30 inches!";
					int duration = Toast.LENGTH_SHORT;
					Toast toast = Toast.makeText(context, text, duration);
					toast.show();
				} else if ((distanceVal < 3) || (distanceVal > 600)) {
					Context context = getApplicationContext();
					CharSequence text = "Target Distance must be between 3 and 600 feet!";
					int duration = Toast.LENGTH_SHORT;
					Toast toast = Toast.makeText(context, text, duration);
					toast.show();
				} else if ((elevationVal < -24) || (elevationVal > 24)) {
					Context context = getApplicationContext();
					CharSequence text = "Bullet Impact Elevation must be between -24 and 24 inches!";
					int duration = Toast.LENGTH_SHORT;
					Toast toast = Toast.makeText(context, text, duration);
					toast.show();
				} else if ((windageVal < -24) || (windageVal > 24)) {
					Context context = getApplicationContext();
					CharSequence text = "Bullet Impact Windage must be between -24 and 24 inches!";
					int duration = Toast.LENGTH_SHORT;
					Toast toast = Toast.makeText(context, text, duration);
					toast.show();
				} else  {
					storeEnglishValues(elevationVal, windageVal, distanceVal,
										sightRadiusVal);
					ready_to_go = true;
				}
			} else {
				// Metric bounds are checked on the values as typed, before conversion; after
				// storeEnglishValues, 200 m becomes about 656.2 feet.
				if ((sightRadiusVal < 5) || (sightRadiusVal > 75)) {
					Context context = getApplicationContext();
					CharSequence text = "Sight Radius must be between 5 and 75 cm!";
					int duration = Toast.LENGTH_SHORT;
					Toast toast = Toast.makeText(context, text, duration);
					toast.show();
				} else if ((distanceVal < 1) || (distanceVal > 200)) {
					Context context = getApplicationContext();
					CharSequence text = "Target Distance must be between 1 and 200 m!";
					int duration = Toast.LENGTH_SHORT;
					Toast toast = Toast.makeText(context, text, duration);
					toast.show();
				} else if ((elevationVal < -60) || (elevationVal > 60)) {
					Context context = getApplicationContext();
					CharSequence text = "Bullet Impact Elevation must be between -60 and 60 cm!";
					int duration = Toast.LENGTH_SHORT;
					Toast toast = Toast.makeText(context, text, duration);
					toast.show();
				} else if ((windageVal < -60) || (windageVal > 60)) {
					Context context = getApplicationContext();
					CharSequence text = "Bullet Impact Windage must be between -60 and 60 cm!";
					int duration = Toast.LENGTH_SHORT;
					Toast toast = Toast.makeText(context, text, duration);
					toast.show();
				}  else {
					storeEnglishValues(elevationVal, windageVal, distanceVal,
										sightRadiusVal);
					ready_to_go = true;
				}
			}
		}

		if (ready_to_go) {
			// solve problem
			calculator.sightRadius = sightRadius;
			calculator.targetDistance = targetDistance;
			calculator.impactElevation = bulletElevation;
			calculator.impactWindage = bulletWindage;
			// adjustment = sight radius * impact offset / target distance (inches);
			// moving the rear sight reverses the sign
			double elevationOffset = calculator.sightRadius * calculator.impactElevation;
			// Distance times 12 turns feet into inches, and the range checks keep it at least 3
			// feet, so the divisor is never zero. Example: a 24-inch radius with impact 6 inches
			// high at 300 feet gives 144 / 3600 = 0.04, which becomes -0.04 inches for the rear
			// sight and +0.04 for the front.
			elevationAdjustment = (useRearElevation ? -elevationOffset : elevationOffset)
					/ (calculator.targetDistance * 12.0);
			double windageOffset = calculator.sightRadius * calculator.impactWindage;
			// Windage uses the same formula with its own flag, so elevation and windage can be set
			// for different sights.
			windageAdjustment = (useRearWindage ? -windageOffset : windageOffset)
					/ (calculator.targetDistance * 12.0);

			NumberFormat fmtTwo = NumberFormat.getInstance();
			NumberFormat fmtMetric = NumberFormatter.setFractionDigits(fmtTwo, 3, 1);

			TextView Elevation = (TextView) findViewById(R.id.SightAdjElevationResultTxt);
			TextView Windage = (TextView) findViewById(R.id.SightAdjWindageResultTxt);

			// Metric output is in millimetres, inches times 25.4, so -0.04 inches shows as -1.016
			// before formatting; elevation goes through NumberFormatter.setScaledText, while
			// windage is multiplied inline by the same factor.
			if (unitSystem.equals("METRIC")) {
				// Convert answer to metric units
				NumberFormatter.setScaledText(elevationAdjustment, 25.4,
						fmtMetric, Elevation);

				Windage.setText(fmtMetric.format(windageAdjustment * 25.4));
			} else {
				Elevation.setText(fmtTwo.format(elevationAdjustment));
				Windage.setText(fmtTwo.format(windageAdjustment));
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setup_sight_adjustment);

		// getActionBar returns null when the theme has no action bar, so both uses are guarded.
		if (getActionBar() != null) {
			getActionBar().setDisplayHomeAsUpEnabled(true);

		}

		ActionBar ab = getActionBar();
		if (ab != null) {
			ab.setTitle("Open Sight Adjustment");
		}

		// Setup units spinner
		setupUnitsSpinner();

		// Create object used to calculate sight adjustments
		calculator = new BulletProfile();
	}

	/**
	 * Parameters run elevation, windage, distance, radius, and both callers pass them in that
	 * order. In metric mode a 60 cm radius becomes about 23.62 inches and 100 m becomes 328.084
	 * feet; otherwise values are stored as typed.
	 */
	private void storeEnglishValues(double EditElevation, double EditWindage,
			double EditDistance, double EditSightRadius) {
		if (unitSystem.equals("METRIC")) {
			// user entered values in metric units, convert them to english
			this.bulletElevation = EditElevation / 2.54;
			this.bulletWindage = EditWindage / 2.54;
			this.targetDistance = EditDistance * 3.28084;
			this.sightRadius = EditSightRadius / 2.54;
		} else {
			this.bulletElevation = EditElevation;
			this.bulletWindage = EditWindage;
			this.targetDistance = EditDistance;
			this.sightRadius = EditSightRadius;
		}
	}

	/**
	 * Fills the spinner with "English" and "Metric" and attaches a SightAdjustmentUnitListener
	 * that receives this activity and six labels: the four input prompts and the two result
	 * banners.
	 */
	public void setupUnitsSpinner() {

		// Get the element on the utility screen
		inputUnitsSpinner = (Spinner) findViewById(R.id.SightAdjustmentInputUnits);

		// Create list for units spinner
		List<String> refDataType = new ArrayList<String>();
		refDataType.add("English");
		refDataType.add("Metric");

		// Get references to elements whose label text will change
		TextView labelSightRadius = (TextView) findViewById(R.id.SightRadiusPromptTxt);
		TextView labelTargetDistance = (TextView) findViewById(R.id.TargetDistancePromptTxt);
		TextView labelElevation = (TextView) findViewById(R.id.SightAdjElevationPromptTxt);
		TextView labelWindage = (TextView) findViewById(R.id.SightAdjWindagePromptTxt);
		TextView labelElevationResult1 = (TextView) findViewById(R.id.SightAdjElevationResultBannerTxt);
		TextView labelWindageResult1 = (TextView) findViewById(R.id.SightAdjWindageResultBannerTxt);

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
				.setOnItemSelectedListener(new SightAdjustmentUnitListener(
											this, labelSightRadius,
											labelTargetDistance,
											labelElevation, labelWindage,
											labelElevationResult1,
											labelWindageResult1));
	}

	/**
	 * finish closes this screen, while the Up item in onOptionsItemSelected navigates to the
	 * parent through NavUtils.
	 */
	public void onClickSightAdjReturn(View v) {
		this.finish();
	}

	/**
	 * The four sight handlers only set flags; nothing is recomputed until the next compute click,
	 * so a shown result keeps the sign of the earlier choice.
	 */
	public void onClickUseFrontSightElevation(View v) {
		useRearElevation = false;
	}

	public void onClickUseFrontSightWindage(View v) {
		useRearWindage = false;
	}

	public void onClickUseRearSightElevation(View v) {
		useRearElevation = true;
	}

	public void onClickUseRearSightWindage(View v) {
		useRearWindage = true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.setup_sight_adjustment, menu);

		return true;
	}

	/**
	 * Home goes through NavUtils.navigateUpFromSameTask, the help item opens
	 * ViewWebContentActivity with a "fileName" extra naming the help page, and other items fall
	 * back to the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection

		int itemClicked = item.getItemId();
		if (itemClicked == android.R.id.home) {
			NavUtils.navigateUpFromSameTask(this);
			return true; // user chose the up button, go to that activity
		} else if (itemClicked == R.id.SightAdjustHelp) {
			Intent intent = new Intent(this, ViewWebContentActivity.class);
			intent.putExtra("fileName", "SightAdjustmentHelp.html");
			startActivity(intent);
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
}
