/*
 * Collects bullet dimensions, muzzle velocity and twist rate, checks them against unit-specific
 * ranges and shows a corrected stability factor on a colour-coded button. Input is stored in
 * English units in the shared fields and passed with the environment to a BallisticState. The
 * uncorrected stability is then scaled by that object's velocity factor and density ratio.
 * Environment values start at 29.92 inHg, 59 °F and 0 ft, and are replaced by what
 * EnvironmentalSettingsActivity returns for request code 1. The options menu, saved in
 * onCreateOptionsMenu, sets the threshold above which the result turns green and repaints the
 * button at once.
 */
package com.drasaren.ballistics.utilities;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import android.support.v4.app.NavUtils;

import com.drasaren.ballistics.R;
import com.drasaren.ballistics.ViewWebContentActivity;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class SetupBulletStabilityActivity extends Activity {
	private Spinner unitsSpinner;
	/**
	 * Read with equals("METRIC") for conversion and equals("ENGLISH") for range checks. It is
	 * never assigned in this class, so it must hold a value before the show-results click.
	 */
	String units;
	/**
	 * Bullet values after conversion, in inches, grains and feet per second, as handed to
	 * setBullet.
	 */
	double bulletWeight;
	double bulletDiameter;
	double bulletLength;
	double plasticTipLength;
	double muzzleVelocity;
	double twistRate;
	/**
	 * Corrected result shown on the button. It stays 0.0 until a calculation succeeds, so choosing
	 * a threshold before then shows 0 on red.
	 */
	double stabilityFactor;
	double uncorrectedStability;
	BallisticState stabilityCalculator;
	/**
	 * Results at or above this are green, from 1.0 up to it yellow, and below 1.0 red; the options
	 * menu sets it to 1.30, 1.50 or 2.00.
	 */
	double greenThreshold = 1.50;
	/**
	 * Environment is kept in English units whatever the spinner shows; these defaults are also the
	 * fallbacks in onActivityResult.
	 */
	double pressureHg = 29.92;
	double temperatureDegF = 59.0;
	double altitudeFt = 0.0;
	/**
	 * Kept so onOptionsItemSelected can reach all three threshold items, not only the one clicked.
	 */
	Menu optionsMenu;
	
	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.activity_setup_bullet_stability );
		if ( getActionBar() != null )
			getActionBar().setDisplayHomeAsUpEnabled( true );
		ActionBar actionBar = getActionBar();
		if ( actionBar != null )
			actionBar.setTitle( "Seup Bullet Stability" );
		setupUnitsSpinner();
		stabilityCalculator = new BallisticState();
	}
	
	/**
	 * Only "METRIC" converts: millimetres, grams, centimetres and m/s become inches, grains,
	 * inches and ft/s. For example 25.4 mm gives 1.0 inch, and 800 m/s gives about 2625 ft/s.
	 */
	private void setBulletDimensions( double diam, double weight, double len, double plastic, double muzzleVel, double twist ) {
		if ( units.equals( "METRIC" ) ) {
			bulletDiameter = diam / 25.4;
			bulletWeight = weight * 15.4323584;
			bulletLength = len / 2.54;
			plasticTipLength = plastic / 2.54;
			muzzleVelocity = muzzleVel * 3.28084;
			// twist is converted in place so the shared assignment below stores inches in both
			// branches; 25.4 cm becomes 10 inches.
			twist /= 2.54;
		} else {
			bulletDiameter = diam;
			bulletWeight = weight;
			bulletLength = len;
			plasticTipLength = plastic;
			muzzleVelocity = muzzleVel;
		}
		twistRate = twist;
	}
	
	/**
	 * Shows stabilityFactor to at most three decimals and colours it by range. With the default
	 * 1.50, a value of 1.2 is yellow and 1.6 is green; with 1.30, 1.4 turns green; anything under
	 * 1.0 is red whatever the threshold.
	 */
	private void updateStabilityButton() {
		final Button btnShowStability = (Button)findViewById(R.id.btnShowStabResult);
		NumberFormat formatter = NumberFormat.getInstance();
	    formatter.setMaximumFractionDigits( 3 );
	    btnShowStability.setVisibility( Button.VISIBLE );
	    double stab = stabilityFactor;
    	btnShowStability.setText(formatter.format(stab));
		if (stab < 1.0) 
			btnShowStability.setBackgroundColor( Color.RED );
		else if ( stab < greenThreshold ) 
			btnShowStability.setBackgroundColor( Color.YELLOW );
		else
			btnShowStability.setBackgroundColor( Color.GREEN );
	}
	
	/**
	 * Works in three stages: every field non-blank, each one parsing as a double, then each within
	 * its range. Only then are the values converted and the stability computed.
	 */
	public void onClickBulletStabilityShowResults( View view ) {
		// ok starts false and becomes true only when no field is blank, so the blank case skips
		// everything after.
		boolean ok = false;
		EditText editBulletDiameter = (EditText)findViewById(R.id.editBulletStabilityBulletDiameter);
		EditText editBulletWeight = (EditText)findViewById(R.id.editBulletStabilityBulletWeight);
		EditText editBulletLength = (EditText)findViewById(R.id.editBulletStabilityBulletLength);
		EditText editPlasticTipLength = (EditText)findViewById(R.id.editBulletStabilityPlasticTipLength);
		EditText editMuzzleVelocity = (EditText)findViewById(R.id.editBulletStabilityMuzzleVelocity);
		EditText editTwistRate = (EditText)findViewById(R.id.editBulletStabilityTwistRate);
		// Any one blank field is enough for this message.
		if ( editBulletDiameter.getText().toString().equals( "" ) || editBulletWeight.getText().toString().equals( "" ) || editBulletLength.getText().toString().equals( "" ) || editPlasticTipLength.getText().toString().equals( "" ) || 
			 editMuzzleVelocity.getText().toString().equals( "" ) || editTwistRate.getText().toString().equals( "" ) ) {
			Toast.makeText( getApplicationContext(), ( "Fields cannot be left blank!" ), Toast.LENGTH_SHORT ).show();
		} else {
			ok = true;
			// Each parse is tried separately, so every bad field gets its own toast and log entry.
			try {
				Double.parseDouble( editBulletDiameter.getText().toString() );
			}
			catch ( Exception e ) {
				ok = false;
				Toast.makeText( getApplicationContext(), "Enter valid value for Bullet Diameter!", Toast.LENGTH_SHORT ).show();
				Log.e( "Parse Exception", e.getLocalizedMessage() );
			}
			try {
				Double.parseDouble( editBulletWeight.getText().toString() );
			}
			catch ( Exception e ) {
				ok = false;
				Toast.makeText( getApplicationContext(), "Enter valid value for Bullet Weight!", Toast.LENGTH_SHORT ).show();
				Log.e( "Parse Exception", e.getLocalizedMessage() );
			}
			try {
				Double.parseDouble( editBulletLength.getText().toString() );
			}
			catch ( Exception e ) {
				ok = false;
				Toast.makeText( getApplicationContext(), "Enter valid value for Bullet Length!", Toast.LENGTH_SHORT ).show();
				Log.e( "Parse Exception", e.getLocalizedMessage() );
			}
			try {
				Double.parseDouble( editPlasticTipLength.getText().toString() );
			}
			catch ( Exception e ) {
				ok = false;
				Toast.makeText( getApplicationContext(), "Enter valid value for Plastic Tip Length!", Toast.LENGTH_SHORT ).show();
				Log.e( "Parse Exception", e.getLocalizedMessage() );
			}
			try {
				Double.parseDouble( editMuzzleVelocity.getText().toString() );
			}
			catch ( Exception e ) {
				ok = false;
				Toast.makeText( getApplicationContext(), "Enter valid value for Muzzle Velocity!", Toast.LENGTH_SHORT ).show();
				Log.e( "Parse Exception", e.getLocalizedMessage() );
			}			
			try {
				Double.parseDouble( editTwistRate.getText().toString() );
			}
			catch ( Exception e ) {
				ok = false;
				Toast.makeText( getApplicationContext(), "Enter valid value for Twist Rate!", Toast.LENGTH_SHORT ).show();
				Log.e( "Parse Exception", e.getLocalizedMessage() );
			}
		}
		if ( ok ) {
			double diam, wght, len, plastic, muzzleVel, twist;
			diam = Double.parseDouble( editBulletDiameter.getText().toString() );
			wght = Double.parseDouble( editBulletWeight.getText().toString() );
			len = Double.parseDouble( editBulletLength.getText().toString() );
			plastic = Double.parseDouble( editPlasticTipLength.getText().toString() );
			muzzleVel = Double.parseDouble( editMuzzleVelocity.getText().toString() );
			twist = Double.parseDouble( editTwistRate.getText().toString() );
			// Ranges are checked in order, and the first failure stops with its own toast. Only
			// "ENGLISH" uses the inch, grain and fps limits; any other value uses the metric ones.
			// The plastic tip may be at most half the length, for example 0.6 for a length of 1.2.
			if ( units.equals( "ENGLISH" ) ) {
				if ( ( diam < 0.1 ) || ( diam > 1.0 ) ) {
					ok = false;
					Toast.makeText( getApplicationContext(), "Bullet Diameter must be between 0.1 and 1 inches!", Toast.LENGTH_SHORT ).show();
				} else if ( ( wght < 10.0 ) || ( wght > 750.0 ) ) {
					ok = false;
					Toast.makeText( getApplicationContext(), "Bullet Weight must be between 10 and 750 grains!", Toast.LENGTH_SHORT ).show();
				} else if ( ( len < 0.25 ) || ( len > 2.0 ) ) {
					ok = false;
					Toast.makeText( getApplicationContext(), "Bullet Length must be between 0.25 and 2 inches!", Toast.LENGTH_SHORT ).show();
				} else if ( ( plastic < 0.0 ) || ( plastic > len / 2 ) ) {
					ok = false;
					Toast.makeText( getApplicationContext(), "Plastic Tip Length must be less than 1/2 total length!", Toast.LENGTH_SHORT ).show();
				} else if ( ( muzzleVel < 300 ) || ( muzzleVel > 4700 ) ) {
					ok = false;
					Toast.makeText( getApplicationContext(), "Muzzle Velocity must be between 300 and 4700 fps!", Toast.LENGTH_SHORT ).show();
				} else if ( ( twist < 5 ) || ( twist > 20 ) ) {
					ok = false;
					Toast.makeText( getApplicationContext(), "Twist Rate must be between 5 and 20 inches!", Toast.LENGTH_SHORT ).show();
				} else {
					setBulletDimensions( diam, wght, len, plastic, muzzleVel, twist );
				}
			} else {
				if ( ( diam < 1.0 ) || ( diam > 26.0 ) ) {
					ok = false;
					Toast.makeText( getApplicationContext(), "Bullet Diameter must be between 1 and 26 mm!", Toast.LENGTH_SHORT ).show();
				} else if ( ( wght < 1.0 ) || ( wght > 50.0 ) ) {
					ok = false;
					Toast.makeText( getApplicationContext(), "Bullet Weight must be between 1 and 50 grams!", Toast.LENGTH_SHORT ).show();
				} else if ( ( len < 1.0 ) || ( len > 5.0 ) ) {
					ok = false;
					Toast.makeText( getApplicationContext(), "Bullet Length must be between 1 and 5 cm!", Toast.LENGTH_SHORT ).show();
				} else if ( ( plastic < 0.0 ) || ( plastic > len / 2 ) ) {
					ok = false;
					Toast.makeText( getApplicationContext(), "Plastic Tip Length must be less than 1/2 total length!", Toast.LENGTH_SHORT ).show();
				} else if ( ( muzzleVel < 100 ) || ( muzzleVel > 1600 ) ) {
					ok = false;
					Toast.makeText( getApplicationContext(), "Muzzle Velocity must be between 100 and 1600 m/sec!", Toast.LENGTH_SHORT ).show();
				} else if ( ( twist < 5 ) || ( twist > 50 ) ) {
					ok = false;
					Toast.makeText( getApplicationContext(), "Twist Rate must be between 5 and 50 cm!", Toast.LENGTH_SHORT ).show();
				} else {
					setBulletDimensions( diam, wght, len, plastic, muzzleVel, twist );
				}
			}
			if ( ok ) {
				// The environment goes in English units whatever the spinner shows; setEnvironment
				// and setBullet come before the factor computations below.
				stabilityCalculator.setEnvironment( temperatureDegF, altitudeFt, pressureHg );
				stabilityCalculator.setBullet( bulletDiameter, bulletWeight, bulletLength, plasticTipLength, muzzleVelocity, twistRate );
				// Altitude correction factor
				stabilityCalculator.altitudeFactor = Math.exp( stabilityCalculator.altitude * 3.158e-05 );
				double velFactor = stabilityCalculator.computeVelocityFactor();
				double densityRatio = stabilityCalculator.computeDensityRatio();
				uncorrectedStability = stabilityCalculator.computeStability();
				// For example 1.40 × 1.05 × 1.02 ≈ 1.499, which is yellow under the default 1.50
				// threshold and green under 1.30.
				stabilityFactor = uncorrectedStability * velFactor * densityRatio;
				updateStabilityButton();
			}
		} 
	}
	
	/**
	 * Gives BulletStabilityUnitListener the three environment banners and six input prompts it may
	 * relabel; English and Metric appear in list order.
	 */
	public void setupUnitsSpinner() {
		// Get the spinner resource
		unitsSpinner = ( Spinner ) findViewById( R.id.SpinnerBulletStabilityInputUnits );

		// Get the units list
		List <String> unitsList = new ArrayList <String>();
		unitsList.add( "English" );
		unitsList.add( "Metric" );
		
		// Get the prompts and banners
		final TextView textPressureBanner = ( TextView ) findViewById( R.id.textBulletStabilityPressureBanner );
		final TextView textTemperatureBanner = ( TextView ) findViewById( R.id.textBulletStabilityTemperatureBanner );
		final TextView textAltitudeBanner = ( TextView ) findViewById( R.id.textBulletStabilityAltitudeBanner );
		final TextView textPromptBulletLength = ( TextView ) findViewById( R.id.textBulletStabilityBulletLengthPrompt );
		final TextView textPromptTipLength = ( TextView ) findViewById( R.id.textBulletStabilityPlasticTipPrompt );
		final TextView textPromptDiameter = ( TextView ) findViewById( R.id.textBulletStabilityBulletDiameterPrompt );		
		final TextView textPromptWeight = ( TextView ) findViewById( R.id.textBulletStabilityBulletWeightPrompt );
		final TextView textPromptMuzzleVelocity = ( TextView ) findViewById( R.id.textBulletStabilityMuzzleVelPrompt );
		final TextView textPromptTwistRate = ( TextView ) findViewById( R.id.textBulletStabilityTwistRatePrompt );

		// Set up the adapter
		ArrayAdapter <String> adapter = new ArrayAdapter <String>( this, android.R.layout.simple_spinner_item, unitsList );
		adapter.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );
		unitsSpinner.setAdapter( adapter );
		unitsSpinner.setOnItemSelectedListener( new BulletStabilityUnitListener( this, 
				textPressureBanner, textTemperatureBanner, textAltitudeBanner, 
				textPromptBulletLength, textPromptTipLength,  
				textPromptDiameter, textPromptWeight, textPromptMuzzleVelocity,
				textPromptTwistRate ) );
	}
	
	/**
	 * BulletStabilityDisplayThread takes its arguments in the order pressure, temperature, altitude.
	 * That is not the order of this method's parameters.
	 */
	protected void postEnvironmentUpdate( double temperature, double altitude, double pressure ) {
		runOnUiThread( new BulletStabilityDisplayThread( this, pressure, temperature, altitude ) );
	}	
	
	@Override
	public void onActivityResult( int requestCode, int resultCode, Intent data ) {
		// Call the base method
		super.onActivityResult( requestCode, resultCode, data );
		// Is it one we care about
		if ( requestCode == 1 ) {
			// Did the child succeed?
			if ( resultCode == RESULT_OK ) {
				// Get all the data we need to create the environment
				pressureHg = data.getDoubleExtra("PressureHg", 29.92);
				temperatureDegF = data.getDoubleExtra( "TemperatureDegF", 59.0 );
				altitudeFt = data.getDoubleExtra( "AltitudeFt", 0.0 );
				// The fields are stored before the display update is posted, so the shown values
				// match what the next calculation uses.
				postEnvironmentUpdate( temperatureDegF, altitudeFt, pressureHg );
			}
		}
	}
	
	/**
	 * Sends the current environment so the settings screen can start from it; the reply arrives in
	 * onActivityResult.
	 */
	public void onClickBulletChangeEnvironSettings( View view ) {
		Intent environmentalSettingsIntent = new Intent( this, EnvironmentalSettingsActivity.class );
		environmentalSettingsIntent.putExtra( "PressureHg", pressureHg );
		environmentalSettingsIntent.putExtra( "TempDegF", temperatureDegF );
		environmentalSettingsIntent.putExtra( "ElevFt", altitudeFt );
		startActivityForResult( environmentalSettingsIntent, 1 );
	}
	
	@Override
	public boolean onCreateOptionsMenu( Menu menu ) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate( R.menu.setup_bullet_stability, menu );
		optionsMenu = menu;
		return true;
	}

	@Override
	public boolean onOptionsItemSelected( MenuItem item ) {
		// Handle action bar item clicks here.
		int id = item.getItemId();		
		// These lookups run before the switch, so optionsMenu must already be set by
		// onCreateOptionsMenu.
		MenuItem greenMenuItem1_3 = optionsMenu.findItem( R.id.BulletOptionsGreenThreshold1_3 );
		MenuItem greenMenuItem1_5 = optionsMenu.findItem( R.id.BulletOptionsGreenThreshold1_5 );
		MenuItem greenMenuItem2_0 = optionsMenu.findItem( R.id.BulletOptionsGreenThreshold2_0 );
		switch ( id ) {
		case android.R.id.home:
			// This ID represents the Home or Up button. In the case of this
			// activity, the Up button is shown. Use NavUtils to allow users
			// to navigate up one level in the application structure.
			NavUtils.navigateUpFromSameTask( this );
			return true;
		// The three threshold items act as one choice: checking one clears the other two, and the
		// button is recoloured at once with the new limit.
		case R.id.BulletOptionsGreenThreshold1_3:
			item.setChecked( true );
			greenMenuItem1_5.setChecked( false );
			greenMenuItem2_0.setChecked( false );
			greenThreshold = 1.30;
			updateStabilityButton();
			return true;
		case R.id.BulletOptionsGreenThreshold1_5:
			item.setChecked( true );
			greenMenuItem1_3.setChecked( false );
			greenMenuItem2_0.setChecked( false );
			greenThreshold = 1.50;
			updateStabilityButton();
			return true;
		case R.id.BulletOptionsGreenThreshold2_0:
			item.setChecked( true );
			greenMenuItem1_3.setChecked( false );
			greenMenuItem1_5.setChecked( false );
			greenThreshold = 2.00;
			updateStabilityButton();
			return true;
		// Opens the stability help page, named in the "fileName" extra, in ViewWebContentActivity.
		case R.id.BulletOptionsStabilityHelp:
			Intent intent = new Intent(this, ViewWebContentActivity.class );
			intent.putExtra( "fileName", "BulletStabilityHelp.html" );
			startActivity( intent );
			return true;
		default:
			return super.onOptionsItemSelected( item );
		}
	}
}
