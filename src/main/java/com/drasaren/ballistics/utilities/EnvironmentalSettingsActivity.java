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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import common.util.text.format.NumberFormatter;

import com.drasaren.ballistics.R;
import com.drasaren.ballistics.ViewWebContentActivity;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Collects temperature, altitude, pressure and humidity, and stores them internally as degF, ft
 * and in Hg whatever the display units. The drag correction is local air density divided by
 * 0.07647 lb/ft^3, and it is returned to the caller together with those settings.
 */
public class EnvironmentalSettingsActivity extends Activity 
	{
	private Spinner unitsSpinner;
	/**
	 * validateInputs converts only when this equals "METRIC". The display code tests for
	 * "IMPERIAL" and treats anything else as metric.
	 */
	String units = "IMPERIAL";	// "IMPERIAL" or "METRIC"
	/**
	 * After a successful validateInputs, pressure, temperature and altitude always hold imperial
	 * values, even when metric is displayed.
	 */
	double pressure = 29.92;	// Pressure index in Hg -- for now use standard setting
	double temperature = 59;	// Temperature index in DegF -- for now use standard setting
	double altitude = 0.0;		// Altitude at which the reference pressure and temperature
								// are specified -- for now use standard setting
	double relativeHumidity = 0.0;
	/**
	 * Replaced by the "BallCoef" extra when the caller supplies one.
	 */
	double ballisticCoefficient = 1.0;
	/**
	 * Local density over standard density. For example, 0.0700 lb/ft^3 gives 0.0700 / 0.07647 ≈
	 * 0.9154.
	 */
	double dragCorrection;			// The final result
	boolean isStandardConditions = true;
	AtmosphereCalculator airDensityCalculator;
	
	/**************************     validateInputs       *********************************************
	 * 
	 * This function validates the inputs for the temperature, altitude and pressure, relative
	 * humidity fields. None of them may be blank. If they are all valid, the function returns
	 * true and all of these fields are passed back to the caller via instance variables.
	 * 
	 *****************************************************************************************************/
	
	private boolean validateInputs ()
		{
		// Starts false so that any blank field makes the method return false.
		boolean isValidInput = false;		// Flag to indicate valid inputs
		
		/**************************************************************
		 * 
		 * Obtain references for each of the UI elements that hold one of
		 * the input values.
		 * 
		 **************************************************************/
		
		EditText eTemperature = (EditText) findViewById (R.id.EditTemperatureText); 
		EditText eAltitude = (EditText) findViewById (R.id.EditAltitudeText); 
		EditText ePressure = (EditText) findViewById(R.id.EditPressureText);
		EditText eRelativeHumidity = (EditText) findViewById (R.id.RelativeHumidityTxt); 
 		
		/**************************************************************
		 * 
		 * Do high-level tests for valid inputs before trying to parse them. If 
		 * any of the inputs is empty it isn't valid so throw up a message.
		 * 
		 **************************************************************/
		
		if (NumberFormatter.textEquals(eTemperature, "") ||
		    NumberFormatter.textEquals(eAltitude, "") ||
		    NumberFormatter.textEquals(ePressure, "") ||
		    NumberFormatter.textEquals(eRelativeHumidity, ""))
			{
			// Fires when any single field is blank, and nothing is parsed in that case.
			Toast
				.makeText(getApplicationContext(),
						"Fields cannot be left blank!", Toast.LENGTH_SHORT)
				.show();
			}
		
		/**************************************************************
		 * 
		 * Now try to parse the inputs.
		 * 
		 **************************************************************/
		
		else 
			{
			// Assume valid, and let any failing parse clear the flag. Each parse runs
			// independently, so every bad field gets its own toast.
			isValidInput = true;
			
			/**************************************************************
			 * 
			 * Test for valid input data in each field. If any one is invalid
			 * throw up an error message and clear all input data loaded flag.
			 * 
			 **************************************************************/
			
			try 
				{
				// The parsed value is discarded; this only proves the text parses.
				Double.parseDouble(eTemperature.getText().toString());
				}
			catch (Exception e) 
				{
				Toast
				.makeText(getApplicationContext(),
						"Enter valid value for Temperature!", Toast.LENGTH_SHORT)
				.show();
				Log.e ("Parse Exception", e.getLocalizedMessage());
				isValidInput = false;
				}
			
			try 
				{
				Double.parseDouble(eAltitude.getText().toString());
				}
			catch (Exception e) 
				{
				Toast
				.makeText(getApplicationContext(),
						"Enter valid value for Altitude!", Toast.LENGTH_SHORT)
				.show();
				Log.e ("Parse Exception", e.getLocalizedMessage());
				isValidInput = false;
				}
			
			try 
				{
				Double.parseDouble(ePressure.getText().toString());
				}
			catch (Exception e) 
				{
				Toast
				.makeText(getApplicationContext(),
						"Enter valid value for Pressure!", Toast.LENGTH_SHORT)
				.show();
				Log.e ("Parse Exception", e.getLocalizedMessage());
				isValidInput = false;
				}
			
			try 
				{
				Double.parseDouble(eRelativeHumidity.getText().toString());
				}
			catch (Exception e) 
				{
				Toast
				.makeText(getApplicationContext(),
						"Enter valid value for Relative Humidity!", Toast.LENGTH_SHORT)
				.show();
				Log.e ("Parse Exception", e.getLocalizedMessage());
				isValidInput = false;				
				}
			}
			
		/*************************************************************
		 * 
		 * Range check the parsed inputs.
		 * 
		 *************************************************************/	
		if (isValidInput)
			{

			 // Get the inputs -- these will be converted and sanity checked as needed

			 double tmpTemperature =  NumberFormatter.toDouble(eTemperature); 
			 double tmpAltitude =  NumberFormatter.toDouble(eAltitude); 
			 double tmpPressure =  NumberFormatter.toDouble(ePressure);
			 double tmpRelativeHumidity =  NumberFormatter.toDouble(eRelativeHumidity);
			 
			 // These bounds run before unit conversion, so they apply unchanged to Celsius, meters
			 // and mbar entries. For example, 1013.2 mbar and 29.92 in Hg both pass the pressure
			 // check. Only the first failing check shows a message.
			 if ( (tmpTemperature < -200) || (tmpTemperature > 200) )
				{
				Toast.makeText(getApplicationContext(),
							"Temperature must be between -200 and 200 degF!",
							Toast.LENGTH_SHORT).show();
				isValidInput = false;

				}
			
			 else if ( (tmpAltitude < -200) || (tmpAltitude > 32000) )
				{
				Toast.makeText(getApplicationContext(),
							"Altitude must be between -200 and 32000 Ft!",
							Toast.LENGTH_SHORT).show();
				isValidInput = false;
				}
		
			 else if ( ( tmpPressure < 10 ) || ( tmpPressure > 2000 ) )
				{
				Toast.makeText(getApplicationContext(),
							"Pressure must be between 20 and 40 Hg!",
							Toast.LENGTH_SHORT).show();
				isValidInput = false;
				}
			 else if ( ( tmpRelativeHumidity < 0) || (tmpRelativeHumidity > 100))
				{
				Toast.makeText(getApplicationContext(),
							"Relative Humidity must be between 0 and 100!",
							Toast.LENGTH_SHORT).show();
				isValidInput = false;
				}
			 else 
		  		{
	  			/*************************************************************
	  			 * 
	  			 * Inputs are valid so convert units as needed to Degrees F, Ft,
	  			 * and in Hg. If standard units are selected don't convert 
	  			 * anything.
	  			 *
	  			 *************************************************************/
		  	
	  			this.relativeHumidity = tmpRelativeHumidity;
	
			  	// Metric entries are converted here, so every stored field ends up in degF, ft and
			  	// in Hg. For example, 1013.2 mbar × 0.0295301 ≈ 29.92 in Hg.
			  	if (units.equals ("METRIC"))
			  		{
		  			// Celsius to Fahrenheit, so 15 degC becomes 15 × 9 / 5 + 32 = 59 degF.
		  			this.temperature  = tmpTemperature * 9.0 / 5.0 + 32 ;
		  			// Meters to feet, so 100 m becomes 328.08 ft.
		  			this.altitude = tmpAltitude * 3.2808399;
		  			tmpPressure = tmpPressure * 0.0295301;
			  		}
			  	else
			  		{
			  		this.temperature = tmpTemperature;	// Fahrenheit
			  		this.altitude = tmpAltitude;		// Feet
			  		}
	  			
	  			// Assigned after the conversion so the field never holds mbar.
	  			this.pressure = tmpPressure;	// Always Hg
	  			
	  			isValidInput = true;
		  		}
			}
		
		// On false, the stored fields keep their previous values.
		return(isValidInput);	// If All inputs valid return true; else false
		}
	
	/*****************************       onCreate     ****************************************************
	 * 
	 * This function sets up the UI after the user switches to the environmental 
	 * settings activity.
	 * 
	 *****************************************************************************************************/
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
		{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_environmental_settings);
		
		ActionBar actionBar;

		/* 
		 * Show the Up button in the action bar. 
		 */
		
		if (getActionBar() != null) 
			{
			getActionBar().setDisplayHomeAsUpEnabled(true);
			}
		
		actionBar = getActionBar();
		
		if (actionBar != null) 
			{
			actionBar.setTitle ("Environmental Settings");
			}


	   /*******************************************************
		* 
		* Populate any input fields using default values
		* 
		 *******************************************************/
		
		Bundle dataBundle = getIntent().getExtras();		// Get the bundle data
																
		if (dataBundle.containsKey ("BallCoef"))
			{
			ballisticCoefficient  = dataBundle.getDouble("BallCoef");
			// The flag set here is overwritten by the check below, which alone decides its final
			// value.
			isStandardConditions = dataBundle.getBoolean("bBCIsStdCond");
			}
		else
			ballisticCoefficient = 1.0;

		
		if (dataBundle.containsKey ("bBCIsStdCond"))
			{
			isStandardConditions = dataBundle.getBoolean("bBCIsStdCond"); 

			// With non-standard conditions, the example button is hidden and disabled, and the
			// corrected-coefficient banner and text are cleared.
			if (!isStandardConditions)
				{
				Button bButton = (Button) findViewById (R.id.btnShowExample);
				bButton.setEnabled(false);
				bButton.setVisibility(View.INVISIBLE);
				
				TextView t = (TextView) findViewById(R.id.BallCoefBannerTxt);
				t.setText ("");
				t = (TextView) findViewById(R.id.EnvCorrBallCoefTxt);
				t.setText ("");
				}
			}
		else
			isStandardConditions = true;

	   /*******************************************************
		* 
		* Give the scroll view the initial focus.
		* 
		 ********************************************************/
		ScrollView s = (ScrollView) findViewById (R.id.setEnvironmentScrollView);
		s.requestFocus();

		
		/* 
		 * Set up the units drop down spinner.
		 */

		
		setupUnitsSpinner();
		
		/*
		 * Create a calculator object.
		 */
		airDensityCalculator = new AtmosphereCalculator();
		}
	
	/*****************************************************************************************************
	 * 
	 * This function sets up the unit options spinner. 
	 * 
	 *****************************************************************************************************/
	public void setupUnitsSpinner() 
		{
		unitsSpinner = (Spinner) findViewById(R.id.EnvironSelectionInputUnits); // Get instance to the adjustment units spinner
		// This local list shadows the units field, which is left untouched.
		List<String> units = new ArrayList<String>();	// List of options
	
		/*******************************************************
		 * 
		 * Populate the options list
		 * 
		 *******************************************************/
		units.add("Hg, DegF, Ft");
		// Position 1 is the metric set. Its values are converted in validateInputs when units is
		// "METRIC".
		units.add("mbar, DegC, M");
		
		/*******************************************************
		 * 
		 * Obtain handles for all the additional widgets 
		 * associated with the spinner
		 * 
		 *******************************************************/
		TextView pressureBanner = (TextView) findViewById(R.id.PressureBannerTxt);
		TextView pressureInput = (TextView) findViewById(R.id.EditPressureText);
		TextView temperatureBanner = (TextView) findViewById(R.id.TemperatureBannerTxt);
		TextView altitudeBanner = (TextView) findViewById(R.id.AltitudeBannerTxt);
		TextView temperatureInput = (TextView) findViewById(R.id.EditTemperatureText);
		TextView altitudeInput = (TextView) findViewById(R.id.EditAltitudeText);
		TextView airDensityStdBanner = (TextView) findViewById(R.id.AirDensityStdBannerTxt);
		TextView airDensityStdOutput = (TextView) findViewById(R.id.AirDensityStdTxt);
		TextView airDensityLocalBanner = (TextView) findViewById(R.id.AirDensityLocalBannerTxt);
		TextView correctedBallCoefOutput = (TextView) findViewById(R.id.CorrBallCoefTxt);
		TextView givenBallCoefOutput = (TextView) findViewById(R.id.EnvCorrBallCoefTxt);
		/*
		 * Fill the spinner and assign a call back function to receive events
		 * on changes to the spinner
		 */
		ArrayAdapter<String> dataAdapter;
		dataAdapter = new ArrayAdapter<String> (this,android.R.layout.simple_spinner_item, 
												units);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		unitsSpinner.setAdapter(dataAdapter);

		/*******************************************************
		 * 
		 * Set the listener that handles a change of the selected 
		 * units.
		 * 
		 *******************************************************/
		unitsSpinner.setOnItemSelectedListener(new EnvironmentalUnitListener(this, 
																			correctedBallCoefOutput, 
																			givenBallCoefOutput, 
																			pressureBanner,
																			temperatureBanner,
																			altitudeBanner,
																			pressureInput,
																			temperatureInput,
																			altitudeInput,
																			airDensityStdBanner,
																			airDensityStdOutput,
																			airDensityLocalBanner));
		}
	
	/******************************************************************************************************
	 * 
	 * This function is called when the user clicks the "Altitude Sets Pressure" button. It sets the
	 * local pressure field to be equal to the standard pressure for a given altitude. 
	 * 
	 * @param view
	 *            the currently visible view
	 *            
	 ******************************************************************************************************/
	public void onClickAltSetsPres (View view)
		{
		/*
		 * To start off, validate all of the inputs
		 */
		if (this.validateInputs())
			{
			/*
			 * Get a flavor of NumberFormat for formatting the final results
			 */
			NumberFormat defaultFormat = NumberFormat.getInstance();
			defaultFormat.setMaximumFractionDigits(2);
			
			EditText ePressure = (EditText)findViewById(R.id.EditPressureText);
			// Uses the altitude in feet left by validateInputs. The result is stored in in Hg.
			this.pressure = airDensityCalculator.computeStationPressure(this.altitude);
			// Only the displayed text is converted to the selected units; this.pressure stays in
			// in Hg. For example, 29.92 × 33.8637526 ≈ 1013.20 mbar.
			if (units.equals ("IMPERIAL"))
				ePressure.setText(defaultFormat.format(pressure)); 
			else
				ePressure.setText(String.format("%.2f", pressure * 33.8637526)); 
			}
		}
	
	/******************************************************************************************************
	 * 
	 * This function is called when the user clicks the "Altitude Sets Temperature" button. It sets the
	 * local temperature field to be equal to the standard temperature for a given altitude. 
	 * 
	 * @param view
	 *            the currently visible view
	 *            
	 ******************************************************************************************************/
	public void onClickAltSetsTemp (View view)
		{
		/*
		 * To start off, validate all of the inputs
		 */
		if (this.validateInputs())
			{
			/*
			 * Get a flavor of NumberFormat for formatting the final results
			 */
			NumberFormat defaultFormat = NumberFormat.getInstance();
			defaultFormat.setMaximumFractionDigits(1);
			
			EditText eTemperature = (EditText)findViewById(R.id.EditTemperatureText);
			// The stored temperature stays in degF, and metric shows Celsius. For example, 59 degF
			// displays as 15.
			this.temperature = airDensityCalculator.computeTemperatureAtAltitude(this.altitude);
			if (units.equals ("IMPERIAL"))
				eTemperature.setText(defaultFormat.format(temperature)); 
			else
				eTemperature.setText(defaultFormat.format((temperature - 32.0) * 5.0 / 9.0)); 
			}
		}		//*****     endmethod onClickAltSetsTemp                 ****************************************
		
		
	/*****************************************************************************************************
	 * 
	 * This function is called when the user clicks the example button. It performs input
	 * validation. It computes the air density for a given set of environmental input settings and 
	 * divides it by the density of standard air to get a drag correction factor. The corrected
	 * ballistic coefficient and the standard and local air densities are then displayed.
	 * 
	 * @param view
	 *            the currently visible view
	 ******************************************************************************************************/
	public void onClickExampleCalc (View view)
		{
		
		/*
		 * To start off, validate all of the inputs
		 */
		if (this.validateInputs())
			{

				/*
				 * Get a flavor of NumberFormat for formatting the final results
				 * in metric.
				 */
				
				NumberFormat defaultFormat = NumberFormat.getInstance();
				NumberFormat displayFormat = NumberFormatter.withFractionDigits(defaultFormat, 
																3, 5);
				NumberFormat preciseFormat = NumberFormat.getInstance();
				preciseFormat.setMaximumFractionDigits(4);

				TextView ballCoefOutput = (TextView) findViewById(R.id.CorrBallCoefTxt);
				TextView stdAirDensityOutput = (TextView) findViewById(R.id.AirDensityStdTxt);
				TextView airDensityOutput = (TextView) findViewById(R.id.AirDensityLocalTxt); 
				
				// Uses the imperial values that validateInputs just stored.
				double airDensity = airDensityCalculator.computeAirDensity(pressure, temperature, relativeHumidity);	// Density in lb/ft^3

				// 0.07647 lb/ft^3 is the standard air density
				dragCorrection = airDensity/0.07647;
				// The corrected coefficient is the coefficient divided by the drag correction. For
				// example, 0.5 / 0.9 ≈ 0.556, so thinner air raises it.
				ballCoefOutput.setText(defaultFormat.format (this.ballisticCoefficient/dragCorrection));

				if (this.units.equals ("IMPERIAL"))
					{
					// 0.07647 lb/ft^3 and 1.2249 kg/m^3 are the same standard density, since
					// 0.07647 × 16.0184634 ≈ 1.2249.
					stdAirDensityOutput.setText("0.07647");
					airDensityOutput.setText(displayFormat.format (airDensity));
					}
				else
					{
					stdAirDensityOutput.setText("1.2249");
					// 16.0184634 converts lb/ft^3 to kg/m^3.
					airDensityOutput.setText(preciseFormat.format (airDensity * 16.0184634));	// lb/ft^3 to kg/m^3
					}
				 
			}
		}
	
	// onClickExampleCalc
	
	/************************************************************************************
	 * Handler for Std Conditions button. This method sets all environmental 
	 * conditions to standard and clears the density values and output.
	 * 
	 * @param view
	 *            the currently visible view
	 ***********************************************************************************/
	
	public void onClickResetStd (View view) 
	{

		
		/*
		 * Obtain an instance for each input field in the view.
		 */
		
		EditText eTemperature = (EditText) findViewById (R.id.EditTemperatureText); 
		EditText eAltitude = (EditText) findViewById (R.id.EditAltitudeText); 
		EditText ePressure = (EditText) findViewById(R.id.EditPressureText);
		EditText eRelativeHumidity = (EditText) findViewById (R.id.RelativeHumidityTxt);
		
		TextView ballCoefOutput = (TextView) findViewById(R.id.CorrBallCoefTxt);
		TextView airDensityOutput = (TextView) findViewById(R.id.AirDensityLocalTxt); 
		
		// This only rewrites the text fields. The stored values change on the next successful
		// validateInputs.
		ballCoefOutput.setText ("");
		eRelativeHumidity.setText ("0");
		airDensityOutput.setText ("");

		if (units.equals ("IMPERIAL"))
			{
			ePressure.setText ("29.92");
			eTemperature.setText("59");
			}
		else
			{
			// 1013.20 mbar and 15 degC are the metric forms of 29.92 in Hg and 59 degF.
			ePressure.setText ("1013.20");
			eTemperature.setText("15");
			}
		
		// Zero altitude reads the same in feet and meters.
		eAltitude.setText ("0");
		eRelativeHumidity.setText ("0");

	}
	
	
	/************************************************************************************
	 * Handler for the return button. If the inputs are valid, this method computes the
	 * drag correction factor, writes the environmental settings and the drag correction
	 * into the intent, sets a success result and finishes the activity. If the inputs
	 * are invalid the activity stays open.
	 * 
	 * @param view
	 *            the currently visible view
	 ***********************************************************************************/

	
	public void onClickReturnEnvironSettings  (View view) 
		{

		/*
		 * To start off, validate all of the inputs
		 */
		if (this.validateInputs())
			{
			// Results go into the intent that started this activity, so the returned intent also
			// carries the extras it arrived with.
			Intent i = getIntent();
			
			/*
			 * Save key environmental settings 
			 * so the caller can update other activities
			 */
			double airDensity = airDensityCalculator.computeAirDensity(pressure, temperature, relativeHumidity);	// Density in lb/ft^3
			// Recomputed from the freshly validated values, so returning does not depend on the
			// example button having been pressed.
			dragCorrection = airDensity/0.07647;
			// All returned settings are imperial (in Hg, degF, ft), whatever units are displayed.
			i.putExtra("PressureHg", pressure);
			i.putExtra("TemperatureDegF", temperature);
			i.putExtra("AltitudeFt", altitude);
			i.putExtra("DragCorr", dragCorrection);
			setResult(RESULT_OK,i);
			finish();

		}
	}
	
	/**
	 * Method: onClickUncorrectNWSPress
	 * 
	 * @param view - the view containing the button for 
	 * computing corrected pressure from NWS barometer outputs
	 * 
	 * This function uses the pressure, current altitude and temperature to correct
	 * the barometric pressure displayed by NWS and put the result in the pressure field.
	 */
	public void onClickUncorrectNWSPress (View view)
		{
		
		/*
		 * To start off, validate all of the inputs
		 */
		if (this.validateInputs())
			{
			/*
			 * Get a flavor of NumberFormat for formatting the final results
			 */
			NumberFormat defaultFormat = NumberFormat.getInstance();
			defaultFormat.setMaximumFractionDigits(2);
			
			EditText ePressure = (EditText)findViewById(R.id.EditPressureText);
			// Takes in Hg, ft and degF as stored by validateInputs. The result replaces the stored
			// pressure.
			this.pressure = airDensityCalculator.uncorrectSeaLevelPressure(this.pressure, 
													this.altitude,
													this.temperature);
			if (units.equals ("IMPERIAL"))
				ePressure.setText(defaultFormat.format(pressure)); 
			else
				ePressure.setText(defaultFormat.format(pressure * 33.8637526)); 
			}
		}		//*****     endmethod onClickUncorrectNWSPress                   ****************************************
			
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
		{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.environmental_settings, menu);
		return true;
		}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
		{

		int itemId = item.getItemId();
		if (itemId == android.R.id.home) 
			{
			// This path sets no result, so the caller gets the default cancelled result without
			// the settings extras.
			onBackPressed();
			return true;
			}
		else if (itemId == R.id.EnvironmentalSettings_Help)
			{
			Intent intent = new Intent (this, ViewWebContentActivity.class);
			intent.putExtra ("fileName", "EnvironmentalHelp.html");
			startActivity (intent);
			return true;
			}
		else 
			{
			return super.onOptionsItemSelected(item);
			}
		}
	
	}
