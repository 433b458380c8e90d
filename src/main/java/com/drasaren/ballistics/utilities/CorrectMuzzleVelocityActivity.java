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

import android.support.v4.app.NavUtils;
import common.util.text.format.NumberFormatter;

import com.drasaren.ballistics.R;
import com.drasaren.ballistics.ViewWebContentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts chronograph readings into a true muzzle velocity. Accepted inputs are stored in feet
 * and ft/sec, then passed to MuzzleVelocityModel.
 */
public class CorrectMuzzleVelocityActivity extends Activity 
		{
	private Spinner unitsSpinner;
	/**
	 * Compared against "METERS" and "YARDS" in the compute handler. Any other value, including the
	 * "FEET" set in onCreate, leaves the inputs unscaled.
	 */
	String units;
	
	/**
	 * These fields keep the last accepted values, already converted to feet. They stay zero until
	 * a set of inputs passes every range check.
	 */
	double ballisticCoefficient;
	double chronoVelocity;
	double distanceToFirstScreen;
	double distanceBetweenScreens;
	double correctedVelocity;
	MuzzleVelocityModel muzzleVelocityModel = new MuzzleVelocityModel();

	
	/**
	 * Handler for the push button. Performs input validation. Computes the true
	 * muzzle velocity from the stored settings and takes care of
	 * displaying the answer.
	 * 
	 * @param view
	 *            the currently visible view
	 */
	public void onClickComputeMuzzleVelocity(View view)
		{

		/*
		 * Obtain an instance for each input field in the view.
		 */
		EditText eDistanceBetweenScreens = 
			(EditText) findViewById (R.id.EditCorrectMuzVelDistBetweenScreens); 
		
		EditText eDistanceToFirstScreen = 
			(EditText) findViewById (R.id.EditCCorrectMuzVelMuzToFirstScreenDistance); 
		
		EditText eChronoVelocity = 
			(EditText) findViewById (R.id.editCorrectMuzVelChronoVel); 
		
		EditText eBallisticCoefficient = 
			(EditText) findViewById(R.id.editCorrectMuzVelBallisticCoefficient);
 		
		
		// Starts false so the all-blank case is never treated as valid.
		boolean isValidInputs = false;		// Flag to indicate valid inputs
		
		
		
		/*
		 * Do high-level tests for valid inputs before trying to parse them. If 
		 * all of the inputs are empty it isn't valid so throw up a message.
		 */
		if (NumberFormatter.textEquals(eDistanceBetweenScreens, "") &&
			NumberFormatter.textEquals(eDistanceToFirstScreen, "") &&
			NumberFormatter.textEquals (eChronoVelocity, "") &&
			NumberFormatter.textEquals (eBallisticCoefficient, ""))
			{
			// Reached only when all four fields are empty. A single empty field instead fails its
			// parse below and gets its own message.
			Toast
				.makeText(getApplicationContext(),
						"Fields cannot be left blank!", Toast.LENGTH_SHORT)
				.show();
			}
		

		else 
			{
			// Assume valid, and let any failing parse clear the flag. Every parse runs, so each
			// bad field shows its own toast.
			isValidInputs = true;
			/* 
			 * Test for valid input data in each field. If any one is invalid 
			 * throw up an error message and clear all input data loaded flag.
			 */
			
			try 
				{
				// The parsed value is discarded. This only proves the text parses; the value is
				// read again below.
				Double.parseDouble(eBallisticCoefficient.getText().toString());
				}
			catch (Exception e) 
				{
				Toast
				.makeText(getApplicationContext(),
						"Enter valid value for Ballistic Coefficient!", 
						Toast.LENGTH_SHORT)
				.show();
				isValidInputs = false;
				}
			
			try 
				{
				Double.parseDouble(eChronoVelocity.getText().toString());
				}
			catch (Exception e) 
				{
				Toast
				.makeText(getApplicationContext(),
						"Enter valid value for Chronograph Velocity!", 
						Toast.LENGTH_SHORT)
				.show();
				isValidInputs = false;
				}
			
			try 
				{
				Double.parseDouble(eDistanceToFirstScreen.getText().toString());
				}
			catch (Exception e) 
				{
				Toast
				.makeText(getApplicationContext(),
						"Enter valid value for Distance to First Screen!", 
						Toast.LENGTH_SHORT)
				.show();
				isValidInputs = false;
				}
			
			try 
				{
				Double.parseDouble(eDistanceBetweenScreens.getText().toString());
				}
			catch (Exception e) 
				{
				Toast
				.makeText(getApplicationContext(),
						"Enter valid value for Distance between screens!", 
						Toast.LENGTH_SHORT)
				.show();
				isValidInputs = false;
				
				}
			}
			/*
			 * Store the new settings if all inputs are valid
			 */
			if (isValidInputs)
				{
				/*
				 * Get the input values and do sanity checking on them
				 */
				double ballisticCoefficient = NumberFormatter
						.parseDouble(eBallisticCoefficient);
				double chronoVelocity = NumberFormatter
						.parseDouble(eChronoVelocity);
				// Velocity in ft/sec: the limits below and the stored value use it, so m/sec is converted here.
				double chronoVelocityFps = this.units.equals ("METERS") ? chronoVelocity * 3.28084 : chronoVelocity;
				double distanceToFirstScreen = NumberFormatter
						.parseDouble(eDistanceToFirstScreen);
				double distanceBetweenScreens = NumberFormatter
						.parseDouble(eDistanceBetweenScreens);
				
				// Bounds are inclusive. The velocity is checked in ft/sec, so 200 m/sec (656 ft/sec)
				// passes and 1500 m/sec (4921 ft/sec) does not; the distances are checked as
				// entered. Only the first failing check shows a message, and nothing is stored.
				if ( ( ballisticCoefficient < .01 ) || 
						( ballisticCoefficient > 1 ) )
					{
					Toast.makeText(
							this.getApplicationContext(),
							"Ballistic Coefficient must be between .01 and 1.0!",
							Toast.LENGTH_SHORT).show();
					}
				else if ( ( chronoVelocityFps < 300 ) || 
							( chronoVelocityFps > 4800 ) )
					{
					Toast.makeText(
							this.getApplicationContext(),
							"Chronograph Velocity must be greater than 300 and less than 4800 ft/sec!",
							Toast.LENGTH_SHORT).show();
					}
					
				else if ( ( distanceToFirstScreen < 0.0 ) || 
							( distanceToFirstScreen > 100.0 ) )
					{
					Toast.makeText(
							this.getApplicationContext(),
							"Distance to first screen must be less than 100 ft!",
							Toast.LENGTH_SHORT).show();
					}
				else if ( ( distanceBetweenScreens < 0.0 ) || 
						( distanceBetweenScreens > 100.0 ) )
					{
					Toast.makeText(
							this.getApplicationContext(),
							"Distance between screens must be less than 100 ft!",
							Toast.LENGTH_SHORT).show();
					}
				else
					{
					// Stored only after every range check has passed.
					this.ballisticCoefficient = ballisticCoefficient;
					/*
					 * Convert the input to Feet if it is not already in Feet
					 */
					if (this.units.equals ("METERS"))
						{
						// 3.28084 ft per meter, so 10 m becomes 32.8084 ft.
						this.distanceToFirstScreen = distanceToFirstScreen * 3.28084;
						this.distanceBetweenScreens = distanceBetweenScreens * 3.28084;
						}
					else if (this.units.equals ("YARDS"))
						{
						// 3 ft per yard, so 5 yd becomes 15 ft.
						this.distanceToFirstScreen = distanceToFirstScreen * 3;
						this.distanceBetweenScreens = distanceBetweenScreens * 3;
						}
					else
						{
						this.distanceToFirstScreen = distanceToFirstScreen;
						this.distanceBetweenScreens = distanceBetweenScreens;
						}
					// Already in ft/sec: only METERS was scaled, and YARDS is entered in ft/sec.
					this.chronoVelocity = chronoVelocityFps;
		
			/*
			 * Compute True Muzzle Velocity from the stored settings
			 */
			
			   muzzleVelocityModel.computeMuzzleVelocity 
			   					( this.distanceToFirstScreen, 
			   					this.distanceBetweenScreens,
			   					this.ballisticCoefficient,
			   					this.chronoVelocity );
			   
			   // Read only after computeMuzzleVelocity has run with the stored settings.
			   correctedVelocity = 
				   muzzleVelocityModel.getCorrectedVelocity();
			
			/*
			 * Now display the result
			 */
			   publishResult();
					}
			}
		}
	

	/**
	 * Sets up the action bar and the units spinner.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) 
		{
		super.onCreate (savedInstanceState);
		// The layout must be set before setupUnitsSpinner looks up its views.
		setContentView (R.layout.activity_correct_muzzle_velocity);


		/* Show the Up button in the action bar. */
		if (getActionBar() != null) 
			{
			getActionBar().setDisplayHomeAsUpEnabled(true);
			}
		
		
		ActionBar actionBar = getActionBar();
		if (actionBar != null) 
			{
			actionBar.setTitle ("Compute True Muzzle Velocity");
			}
		
		// Matches the spinner's first entry, "Feet", which is selected initially.
		units = "FEET";

		/*
		 * Setup the units option spinner
		 */
		setupUnitsSpinner();

		}
	
	/**
	 * Posts the display of the result to the UI thread.
	 */
	protected void publishResult() 
		{
		// Click handlers already run on the UI thread, so the display runs immediately rather than
		// being queued.
		runOnUiThread(new MuzzleVelocityDisplayThread(this));
		}
	
	
	/**
	 * This function sets up the unit options spinner. 
	 */
	public void setupUnitsSpinner() 
		{
		unitsSpinner = (Spinner) findViewById(R.id.SpinnerCorrectMuzVelUnits);
		// This local list shadows the units field, which is left untouched.
		List<String> units = new ArrayList<String>();	// List of options
	
		/*
		 * Populate the options list
		 */
		units.add("Feet");
		// Entry order fixes the spinner positions: 0 Feet, 1 Yards, 2 Meters.
		units.add("Yards");
		units.add("Meters");
		
		/*
		 * Obtain handles for the banner UI widgets associated with the spinner
		 */
		
		TextView chronoVelocityBanner = (TextView) findViewById(R.id.textCorrectMuzVelChronoVelPrompt);
		TextView muzToFirstScreenBanner = (TextView) findViewById(R.id.textCorrectMuzVelMuzToFirstScreenDistancePrompt);	
		TextView betweenScreensBanner = (TextView) findViewById(R.id.textCorrectMuzVelDistBetwnScrnsPrompt);
		
		/*
		 * Fill the spinner and assign a call back function to receive events
		 * on changes to the spinner
		 */
		ArrayAdapter<String> dataAdapter;
		dataAdapter = new ArrayAdapter<String> (this,android.R.layout.simple_spinner_item, 
												units);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		unitsSpinner.setAdapter(dataAdapter);

		/*
		 *  Set the listener that handles a change of the selected units.
		 */
		unitsSpinner.setOnItemSelectedListener(new MuzzleVelocityUnitListener(this, 
																		chronoVelocityBanner, 
																		muzToFirstScreenBanner, 
																		betweenScreensBanner));
		}
	
	/**
	 * Closes this activity.
	 */
	@SuppressWarnings("static-method")
	public void onClickCorrectMuzVelReturn (View view)
		{
		finish();
		}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
		{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.correct_muzzle_velocity, menu);
		return true;
		}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
		{

		int itemId = item.getItemId();
		if (itemId == android.R.id.home) 
			{
			NavUtils.navigateUpFromSameTask(this);
			return true;
			}
		else if (itemId == R.id.MuzzleVelChrono_Help)
			{
			Intent intent = new Intent (this, ViewWebContentActivity.class);
			// The "fileName" extra names the help page that ViewWebContentActivity shows.
			intent.putExtra ("fileName", "ComputeTrueMuzzleVelocity.html");
			startActivity (intent);
			return true;
			}
		else 
			{
			return super.onOptionsItemSelected(item);
			}
		}
	
	}
