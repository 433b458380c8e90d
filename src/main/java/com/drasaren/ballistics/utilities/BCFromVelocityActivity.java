/*
 * Computes a ballistic coefficient from a near velocity, a far velocity and the distance between
 * them, all entered in units picked on a spinner. onClickComputeLocalBCVel checks blanks, parse
 * errors and per-unit minimums, converts the inputs to feet and ft/s through convertInputs, then
 * asks BallisticsCalculator for the result. onClickComputeStdBCVel sends that result to
 * EnvironmentalSettingsActivity under request code 2, and onActivityResult scales it by the
 * returned drag correction. updateResultViews shows both values and blanks any that is 0.
 */
package com.drasaren.ballistics.utilities;

import android.app.ActionBar;
import android.app.Activity;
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

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class BCFromVelocityActivity extends Activity {
	/**
	 * 0 means no valid result: updateResultViews blanks it and onClickComputeStdBCVel refuses to
	 * send it.
	 */
	double ballisticCoefficient = 0;
	double convertedBallisticCoefficient = 0;
	/**
	 * These three are set only by convertInputs and read by the calculator only on the valid path.
	 */
	double nearVelocityFt;
	double farVelocityFt;
	double intervalFt;
	String units;
	private Spinner unitSpinner;
	BallisticsCalculator calculator = new BallisticsCalculator();
	/**
	 * Taken from the returned intent, defaulting to 1 when the extra is absent, which leaves the
	 * coefficient unchanged.
	 */
	double dragCorrection;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bc_from_velocity);
		if(getActionBar() != null) {
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}
		ActionBar actionBar = getActionBar();
		if(actionBar != null) {
			actionBar.setTitle("Ballistic Coefficient From Velocity");
		}
		setupUnitSpinner();
	}

	public void onClickComputeLocalBCVel(View v) {
		// The flag carries through both stages, parsing and then range checks; only if it is still
		// true at the end is a coefficient computed.
		Boolean valid = false;
		EditText nearVelocityTxt  = (EditText) findViewById(R.id.edtNearVelocityTxt);
		EditText farVelocityTxt  = (EditText) findViewById(R.id.edtFarVelocityTxt);
		EditText intervalTxt  = (EditText) findViewById(R.id.edtVelocityIntervalTxt);
		double nearVelocity = 0;
		double farVelocity = 0;
		double interval = 0;
		// Blank fields are caught first, so the parse errors below only report text that is
		// present but not a number.
		if (nearVelocityTxt.getText().toString().equals("") || farVelocityTxt.getText().toString().equals("") || intervalTxt.getText().toString().equals("")){
			Toast.makeText(getApplicationContext(), "Fields cannot be left blank!", Toast.LENGTH_SHORT).show();
		}
		else{
			valid = true;
			// Each field has its own try, so every bad field shows its own toast rather than
			// stopping at the first one.
			try{
				nearVelocity = Double.parseDouble(nearVelocityTxt.getText().toString());
			}
			catch (Exception e){
				valid = false;
				Toast.makeText(getApplicationContext(), "Enter valid value for Near Velocity!", Toast.LENGTH_SHORT).show();
				Log.e("Parse Exception", e.getLocalizedMessage());

			}
			try{
				farVelocity = Double.parseDouble(farVelocityTxt.getText().toString());
			}
			catch (Exception e){
				valid = false;
				Toast.makeText(getApplicationContext(), "Enter valid value for Far Velocity!", Toast.LENGTH_SHORT).show();
				Log.e("Parse Exception", e.getLocalizedMessage());
			}
			try{
				interval = Double.parseDouble(intervalTxt.getText().toString());
			}
			catch (Exception e){
				valid = false;
				Toast.makeText(getApplicationContext(), "Enter valid value for Velocity Interval!", Toast.LENGTH_SHORT).show();
				Log.e("Parse Exception", e.getLocalizedMessage());
			}
		}
		if(valid){
			// Parsing again cannot throw here, since all three strings parsed above.
			nearVelocity = Double.parseDouble(nearVelocityTxt.getText().toString());
			farVelocity  = Double.parseDouble(farVelocityTxt.getText().toString());
			interval = Double.parseDouble(intervalTxt.getText().toString());
			// Equal velocities pass this check; only a far velocity above the near one is
			// rejected.
			if(nearVelocity < farVelocity){
				valid = false;
				Toast.makeText(getApplicationContext(), "Near Velocity must be greater than Far Velocity!", Toast.LENGTH_SHORT).show();
			}
			else if(units.equals("YARDS")){
				if (nearVelocity < 400){
					valid = false;
					Toast.makeText(getApplicationContext(), "Near Velocity must be greater than 400 fps!", Toast.LENGTH_SHORT).show();
				}
				else if (farVelocity < 300){
					valid = false;
					Toast.makeText(getApplicationContext(), "Far Velocity must be greater than 300 fps!", Toast.LENGTH_SHORT).show();
				}
				else if (interval < 50){
					valid = false;
					Toast.makeText(getApplicationContext(), "Velocity Interval must be greater than 50 yds!", Toast.LENGTH_SHORT).show();
				}
				else {
					valid = true;
					convertInputs(nearVelocity, farVelocity, interval);
				}
			}
			else if(units.equals("METERS")){
				// In metres these minimums match the feet ones: 122 m/s × 3.28084 ≈ 400 ft/s, 91
				// m/s ≈ 299 ft/s, and 50 m ≈ 164 ft.
				if(nearVelocity < 122){
					valid = false;
					Toast.makeText(getApplicationContext(), "Near Velocity must be greater than 122 mps!", Toast.LENGTH_SHORT).show();
				}
				else if(farVelocity < 91){
					valid = false;
					Toast.makeText(getApplicationContext(), "Far Velocity must be greater than 91 mps!", Toast.LENGTH_SHORT).show();
				}
				else if(interval < 50){
					valid = false;
					Toast.makeText(getApplicationContext(), "Velocity Interval must be greater than 50 meters!", Toast.LENGTH_SHORT).show();
				}
				else{
					valid = true;
					convertInputs(nearVelocity, farVelocity, interval);
				}
			}
			else{//Feet
				if (nearVelocity < 400){
					valid = false;
					Toast.makeText(getApplicationContext(), "Near Velocity must be greater than 400 fps!", Toast.LENGTH_SHORT).show();
				}
				else if (farVelocity < 300){
					valid = false;
					Toast.makeText(getApplicationContext(), "Far Velocity must be greater than 300 fps!", Toast.LENGTH_SHORT).show();
				}
				else if (interval < 150){
					valid = false;
					Toast.makeText(getApplicationContext(), "Velocity Interval must be greater than 150 feet!", Toast.LENGTH_SHORT).show();
				}
				else {
					valid = true;
					convertInputs(nearVelocity, farVelocity, interval);
				}
			}
		}
		// On invalid input the coefficient is reset to 0, so an earlier result is neither shown
		// nor sent on for conversion.
		if(valid){
			ballisticCoefficient = calculator.computeBallisticCoefFromVelocities(nearVelocityFt, farVelocityFt, intervalFt);
		}
		else{
			ballisticCoefficient = 0;
		}

		// The converted value came from the previous coefficient, so every compute clears it until
		// a new drag correction returns.
		convertedBallisticCoefficient = 0;
		updateResultViews();
	}
	/**
	 * Metres scale velocities and interval by 3.28084; FEET keeps all three; any other unit keeps
	 * the velocities as fps and triples the interval, e.g. 100 yd becomes 300 ft.
	 */
	private void convertInputs(double nearVel, double farVel, double interval) {
		// Solver is in Feet / fps, all units translated.
		if(units.equals("METERS")){
			nearVelocityFt = nearVel * 3.28084;
			farVelocityFt = farVel * 3.28084;
			intervalFt = interval * 3.28084;
		}

		else if(units.equals("FEET")){
			nearVelocityFt = nearVel;
			farVelocityFt = farVel;
			intervalFt = interval;
		}
		else{
			nearVelocityFt = nearVel;
			farVelocityFt = farVel;
			intervalFt = interval * 3;
		}
	}
	/**
	 * Values are formatted in the default locale with at most three fraction digits, e.g. 0.45678
	 * shows as 0.457.
	 */
	final void updateResultViews() {
		TextView localBC  = (TextView) findViewById(R.id.BCVelocityLocalResultTxt);
		TextView convBC = (TextView) findViewById(R.id.BCVelocityConvertResultTxt);
		NumberFormat Nformatter = NumberFormat.getInstance();
		Nformatter.setMaximumFractionDigits(3);
		if(ballisticCoefficient != 0)
			localBC.setText(Nformatter.format(ballisticCoefficient));
		else
			localBC.setText("");
		if(convertedBallisticCoefficient != 0)
			convBC.setText(Nformatter.format(convertedBallisticCoefficient));
		else
			convBC.setText("");
		
	}
	/*uses a combo box to get units */
    public void setupUnitSpinner() {
        // Get reference to widgets
		unitSpinner = (Spinner) findViewById(R.id.BCFromVelocityInputUnits);
        
        // Spinner Drop down elements
        List<String> categories = new ArrayList<String>();
        // These labels fill the unit spinner in this order; the selection listener gets this
        // activity and the three prompt views.
        categories.add("Yards");
        categories.add("Feet");
        categories.add("Meters");
        TextView txtNearV = (TextView) findViewById(R.id.NearVelocityPromptTxt);
        TextView txtFarV = (TextView) findViewById(R.id.FarVelocityPromptTxt);
        TextView txtInterval = (TextView) findViewById(R.id.VelocityIntervalPromptTxt);
        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
                this, android.R.layout.simple_spinner_item, categories);
        // Drop down layout style - list view with radio button
        dataAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Populate Spinner
        unitSpinner.setAdapter(dataAdapter);
        // Set up a listener for item selection
        unitSpinner
                .setOnItemSelectedListener(new BCFromVelocityUnitListener(this, txtNearV, txtFarV, txtInterval));
    }
    
    /**
     * Only request code 2 with RESULT_OK is handled; e.g. a coefficient of 0.5 and a returned
     * correction of 0.9 give 0.45.
     */
    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent returnIntent) { 
    	super.onActivityResult(requestCode, resultCode, returnIntent);
    	if( requestCode == 2) {
    		if(resultCode == RESULT_OK){
    			
    			dragCorrection = returnIntent.getDoubleExtra("DragCorr", 1);
    			convertedBallisticCoefficient = ballisticCoefficient * dragCorrection;
    			updateResultViews();
    		}

    	}
    }

	/***
	 * 	
	 * @param v - click event from the compute standard Ballistic Coefficient button
	 */

	
	public void onClickComputeStdBCVel(View v){
		// A 0 coefficient means none has been computed, so nothing is sent.
		if(ballisticCoefficient !=0){
			Intent intent = new Intent(this, EnvironmentalSettingsActivity.class);
			intent.putExtra("BallCoef", ballisticCoefficient);
			intent.putExtra("bBCIsStdCond", false);
			// Request code 2 is what onActivityResult checks to pick up the drag correction.
			startActivityForResult(intent, 2);
		}
		else{
			Toast.makeText(getApplicationContext(), "Compute Ballistic Coefficient First!", Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.bcfrom_velocity, menu);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent;
		switch(item.getItemId()) {	
			// Help opens the web content viewer with the named help page.
			case R.id.BCVelocityHelp:
				/* Pop up the user manual helper dialog */
				intent = new Intent(this, ViewWebContentActivity.class);
				intent.putExtra("fileName", "BallCoefFromVelocityHelp.html");
				startActivity(intent);
				return true;
			// The up button returns to the parent activity in the same task.
			case android.R.id.home:
				android.support.v4.app.NavUtils.navigateUpFromSameTask(this);
		    	return true;
	    	default:
				return super.onOptionsItemSelected(item);
		}
	}

}
