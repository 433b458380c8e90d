package com.drasaren.ballistics.utilities;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.drasaren.ballistics.R;
import com.drasaren.ballistics.SelectGunCartPairActivity;
import com.drasaren.ballistics.ViewWebContentActivity;
import com.drasaren.ballistics.database.BallisticsDatabaseHelper;
import com.drasaren.ballistics.database.GunProfile;
import com.drasaren.ballistics.trajectory.TrajectoryCalculator;
import com.drasaren.ballistics.trajectory.TrajectorySummary;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks a gun and cartridge pair, solves at a new sight zero distance, and can save that distance
 * back to the gun profile.
 */
public class ChangeScopeZeroRangeActivity extends Activity {

	private Spinner unitSpinner;
	String units;
	int gunProfileId, cartProfileId;
	
	double adjustMoa;
	double adjustMil;
	String gunModel;
	double gunSightZeroDistance;
	double gunSightHeight;
	String cartName;
	double cartBallisticCoefficient;
	double cartMuzzleVelocity;
	double cartWeight;
	double cartTemperature;
	double zeroDistance;
	int solveStatus;
	final BallisticsDatabaseHelper profileDatabase = new BallisticsDatabaseHelper(this);  // profile database
	TrajectorySummary scopeSolver = new TrajectorySummary();
	String adjustText="";
	String adjustMilText = "";
	String moaHelpText = "";
	String milHelpText = "";
	
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent returnIntent) {
        super.onActivityResult(requestCode, resultCode, returnIntent);
        switch (requestCode) {

				// Request code 1 matches the picker started in onCreate.
				case 1:
				{
					if (resultCode == RESULT_OK) {
						gunProfileId = returnIntent.getIntExtra("GunProfileID",0);
						cartProfileId = returnIntent.getIntExtra("CartProfileID",0);
						// An ID of 0 means no pair was chosen, and the screen cannot work without
						// both profiles.
						if (gunProfileId == 0 || cartProfileId == 0){ 
							//This shouldn't happen so return to Activity
							finish();
						}
						else{
							// Set before the spinner is built so units is never unset when the
							// compute button reads it.
							units="YARDS_IN_MOA";  //default
							setupUnitSpinner();
							// Must run before postAdjustment, which is passed the fields this call
							// fills.
							loadProfiles(gunProfileId, cartProfileId);
							postAdjustment(gunModel, gunSightZeroDistance, gunSightHeight, cartName, cartBallisticCoefficient);
						}
					}
					else{
						//return is not OK, so finish Activity
						finish();
					}	
					break;
				}
		}

	}

	/* Connector for the compute button: validates the new sight zero distance,
	 * then runs the solver and shows the required scope adjustment.
	 */
	public void onClickCalculateRequiredBulletDrops(View v){
		Boolean validInput = false;
		double zeroDistanceInput;
		EditText sightZeroDistanceTxt  = (EditText) findViewById(R.id.EditChangeScopeZeroNewDistance);
		
		if (sightZeroDistanceTxt.getText().toString().equals("")){
			Toast.makeText(getApplicationContext(), "Fields cannot be left blank!", Toast.LENGTH_SHORT).show();
		}
		else{
			try{
				Double.parseDouble(sightZeroDistanceTxt.getText().toString());
		        validInput = true;
			}
			catch (Exception e){
				Toast.makeText(getApplicationContext(), "Enter valid value for New Sight Zero Distance!", Toast.LENGTH_SHORT).show();
			}
		}
		if(validInput == true){
			zeroDistanceInput = Double.parseDouble(sightZeroDistanceTxt.getText().toString());
			// The 1 to 1000 limit applies in the displayed unit, before conversion. 1000 m becomes
			// 1093.61 yd.
			if((zeroDistanceInput < 1) || (zeroDistanceInput > 1000)){
				Toast.makeText(getApplicationContext(), "Sight Zero Distance must be between 1 and 1000!", Toast.LENGTH_SHORT).show();
			}
			else{
				/* solver is in yards, so change value if using metre units */
				if(units.equals("METERS_IN_MOA")||(units.equals("METERS_IN_MIL"))||(units.equals("METERS_CM_MIL"))){
					// 1 m = 1.09361 yd, so zeroDistance always holds yards.
					zeroDistance = zeroDistanceInput * 1.09361;
				}
				else
					zeroDistance = zeroDistanceInput;

				scopeSolver.setStartEndRange(gunModel, gunSightHeight, gunSightZeroDistance);
				scopeSolver.setCorrections(cartName, cartBallisticCoefficient, cartWeight,cartTemperature,cartMuzzleVelocity);
				scopeSolver.setTimeOfFlight(0, 59, 29.92, 1.0);
		
				/* Solve at the sight zero distance */
				scopeSolver.setSolverSettings(zeroDistance, 0, 0, 90, 0.0, 90);
				solveStatus = new TrajectoryCalculator(scopeSolver).computeAlternate(scopeSolver);
				// Only a status of 1 updates the results. Any other status leaves the previous display in
				// place.
				if(solveStatus == 1){
					adjustMoa = scopeSolver.getDropAtTarget();
					adjustMil = scopeSolver.getDropMilAtTarget();
					// A positive value is reported as a DOWN adjustment and anything else as UP.
					if(adjustMoa > 0)
						adjustText = "Adust scope DOWN by amount shown above.";
					else
						adjustText = "Adust scope UP by amount shown above.";
					moaHelpText = "See Scope adjustment cap for number of clicks per MOA";
					adjustMilText = adjustText;
					milHelpText = "See Scope adjustment cap for number of clicks per MIL";
					updateDisplay();
				}
			}
		}
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_scope_zero_range);
		if(getActionBar() != null) {
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}
		ActionBar actionBar = getActionBar();
		if(actionBar != null) {
			actionBar.setTitle("Change Scope Zero");
		}
        // The screen has no data until a pair is chosen. The result arrives in onActivityResult
        // with request code 1.
        Intent intent= new Intent(this, SelectGunCartPairActivity.class);
        startActivityForResult(intent, 1);
	}
	
	/* Display Scope Adjust data */
	protected void updateDisplay() {
		// Posted to the UI thread so the display views are touched only there.
		runOnUiThread(new ChangeScopeZeroAdjustThread(this));
	}
	
		/* Loads up profiles from the profileDatabase and retrieves bullet and gun properties */
	protected void loadProfiles(int gunId, int cartId){
		gunModel = profileDatabase.getGun(gunId).getDescription();
		gunSightHeight = profileDatabase.getGun(gunId).getBoreHeight();
		gunSightZeroDistance = profileDatabase.getGun(gunId).getSightZeroDistance();  //the sight zero is read from the gun profile
		cartName = profileDatabase.getCartridge(cartId).getName();        
		cartBallisticCoefficient = profileDatabase.getCartridge(cartId).getBallisticCoefficient();
		cartMuzzleVelocity = profileDatabase.getCartridge(cartId).getMuzzleVelocity();
		cartWeight = profileDatabase.getCartridge(cartId).getWeight();
		cartTemperature = 59;  // cartridges hold no temperature; the standard 59 degF, as in setTimeOfFlight
	}
	protected void postAdjustment(String gunModel, double gunSightZeroDistance, double gunSightHeight, 
			String cartName, double ballisticCoef) {
		runOnUiThread(new ChangeScopeZeroDisplayThread(this, gunModel, cartName, ballisticCoef,
				gunSightHeight, gunSightZeroDistance));
		
	}

	
 /* defining the unit spinner */
    public void setupUnitSpinner() {
        /* Locate the spinner in the UI */
		unitSpinner = (Spinner) findViewById(R.id.SpinnerChangeScopeZeroUnits);
        
        /* Specify the set of possible unit-adjustment pairs */
        List<String> categories = new ArrayList<String>();
        categories.add("Yards, moa");
        categories.add("Yards, mil");
        categories.add("Meters, moa");
        categories.add("Meters, mil");
        TextView txtDist = (TextView) findViewById(R.id.textChangeScopeZeroNewDistancePrompt);
        TextView txtBanner = (TextView) findViewById(R.id.textScopeChangeAngleBanner);

        /* Creating adapter for spinner */
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
                this, android.R.layout.simple_spinner_item, categories);
        
        /* Drop down layout style - list view with radio button */
        dataAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        
        /* Add this data to the spinner */
        unitSpinner.setAdapter(dataAdapter);
        
        /* Set up a listener for item selection */
        unitSpinner
                .setOnItemSelectedListener(new ChangeScopeZeroUnitListener(this, txtDist, txtBanner));

    }
	/*
	 * Saves the new sight zero distance to the selected Gun Profile
	 * */
	
	public void onClickChangeScopeZeroInDB(View v){
		// zeroDistance stays 0 until a compute accepts a distance, and 0 is no sight zero to save.
		if(zeroDistance == 0){
			Toast.makeText(getApplicationContext(), "Compute Scope Adjustment First!", Toast.LENGTH_SHORT).show();
			return;
		}
		GunProfile gun = profileDatabase.getGun(gunProfileId);
		// Stores the last accepted distance in yards, whatever unit the spinner shows.
		gun.setSightZeroDistance(zeroDistance);
		profileDatabase.updateGun(gun);
		finish();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.change_scope_zero_range, menu);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent;
		switch(item.getItemId()) {	
			case R.id.ChangeScopeZero_Help:
				/* Pop up the user manual helper dialog */
				intent = new Intent(this, ViewWebContentActivity.class);
				intent.putExtra("fileName", "ChangeScopeZeroHelp.html");
				startActivity(intent);
				return true;
			case android.R.id.home:
				android.support.v4.app.NavUtils.navigateUpFromSameTask(this);
		    	return true;
	    	default:
				return super.onOptionsItemSelected(item);
		}
	}

}
