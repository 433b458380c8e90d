/*
 * Lets the user estimate a G1 ballistic coefficient from bullet weight and diameter, optionally
 * after estimating a form factor from a taper length. onCreate sets units to "INCHES" before it
 * builds the spinners, because the round-ball labels in the shape spinner depend on it. Each
 * spinner listener receives this activity and the views it changes. The click handlers read the
 * text fields and validate them, then store converted values in the shared fields. They then ask
 * BallisticsCalculator for the result and pass display to BallCoefDisplayThread through
 * updateResultsOnUi. Form factor, weight and diameter persist between clicks, so one calculation
 * can reuse an earlier one's stored values.
 */
package com.drasaren.ballistics.utilities;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import android.support.v4.app.NavUtils;

import com.drasaren.ballistics.R;
import com.drasaren.ballistics.ViewWebContentActivity;

import java.util.ArrayList;
import java.util.List;

public class EstimateBallCoefActivity extends Activity {
	private Spinner bulletShapeSpinner;
	private Spinner unitsSpinner;
	/**
	 * Weight and diameter after conversion, as passed to BallisticsCalculator; they keep their
	 * last accepted values when a later input is rejected.
	 */
	double bulletWeight;
	double bulletDiameter;
	/**
	 * Set only by onClickCalcFormFactor; until then it stays 0.0, and onClickCalcBallCoef passes
	 * that value on.
	 */
	double formFactor;
	double ballisticCoefficient;
	double taperLength;
	/**
	 * Compared with "INCHES" for ranges and labels and with "CENTIMETERS" for conversion; it
	 * starts as "INCHES" in onCreate.
	 */
	String units;
	String bulletShapeName;
	BallisticsCalculator calculator = new BallisticsCalculator();
	
	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.activity_estimate_ball_coef );
		// The null checks matter because getActionBar returns null when the window's theme has no
		// action bar.
		if ( getActionBar() != null )
			getActionBar().setDisplayHomeAsUpEnabled( true );
		ActionBar actionBar = getActionBar();
		if ( actionBar != null )
			actionBar.setTitle( "Estimate G1 Ballistic Coefficient" );
		// Must be assigned before setupBulletShapeSpinner, which calls units.equals to choose
		// between the fps and m/s round-ball entries.
		units = "INCHES";
		setupUnitsSpinner();
		setupBulletShapeSpinner();
	}
	
	/**
	 * Hands the result display to BallCoefDisplayThread. When this is called on the UI thread,
	 * runOnUiThread runs the runnable at once rather than queueing it.
	 */
	protected void updateResultsOnUi() {
		runOnUiThread( new BallCoefDisplayThread( this ) );
	}

	/**
	 * Builds the shape list for the current units and installs BulletShapeListener. The listener
	 * receives the image view, the inputs, the result fields and the five drawables, so it can
	 * update them without looking anything up again.
	 */
	public void setupBulletShapeSpinner() {		
        // Get the spinner resource
		bulletShapeSpinner = ( Spinner ) findViewById( R.id.SpinnerBulletShape );

        // Build the list of bullet shapes
		List <String> bulletShapeList = new ArrayList<String>();
		// Entry order sets spinner positions, which the listener receives on selection. The first
		// four are the same in both unit systems, and the last three are the round-ball speed
		// bands.
		bulletShapeList.add( "Spitzer" );
		bulletShapeList.add( "Round Nose Bullets" );
		bulletShapeList.add( "Semi-WadCutter Bullets" );
		bulletShapeList.add( "WadCutter Bullets" );

		if ( units.equals( "INCHES" ) ) {
			bulletShapeList.add( "Round ball under 1000 fps" );
			bulletShapeList.add( "Round ball 1000 - 1300 fps" );
			bulletShapeList.add( "Round ball over 1300 fps" );
		} else {
			bulletShapeList.add( "Round ball under 300 m/s" );
			bulletShapeList.add( "Round ball 300 - 400 m/s" );
			bulletShapeList.add( "Round ball over 400 m/s" );
		}

        // Get the image view, inputs and bullet images
        final ImageView shapeImage = (ImageView) findViewById( R.id.imageViewBulletShape );
        final Button calcButton = (Button) findViewById( R.id.btnEstimateG1FormFactor );
        final EditText editTaper = (EditText) findViewById( R.id.EditEstimateG1TaperLength );
        final TextView textFormFactor = (TextView) findViewById( R.id.textEstimateG1FormFactor );
        final EditText editBulletWeight = (EditText) findViewById( R.id.EditEstimateG1BullWeight );
        final EditText editBulletDiam = (EditText) findViewById( R.id.EditEstimateG1BullDiam );
        final TextView textBallisticCoefficient = (TextView) findViewById( R.id.textEstimateG1BallisticCoeffient );
        final Resources res = getResources();
        // All five drawables are loaded once here and captured by the listener, rather than loaded
        // on each selection.
        final Drawable spitzerImage = res.getDrawable( R.drawable.spitzer_bullet );
        final Drawable roundNoseImage = res.getDrawable( R.drawable.round_nose );
        final Drawable roundBallImage = res.getDrawable( R.drawable.round_ball );
        final Drawable semiWadCutterImage = res.getDrawable( R.drawable.semi_wad_cutter );
        final Drawable wadCutterImage = res.getDrawable( R.drawable.wadcutter );
        
        // Set up the adapter
        ArrayAdapter<String> adapter = new ArrayAdapter<String>( this, android.R.layout.simple_spinner_item, bulletShapeList );
        adapter.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );
        bulletShapeSpinner.setAdapter( adapter );
        bulletShapeSpinner.setOnItemSelectedListener( new BulletShapeListener( this, shapeImage, spitzerImage, calcButton, editTaper, textFormFactor,
        		editBulletWeight, editBulletDiam, textBallisticCoefficient, roundNoseImage, semiWadCutterImage, wadCutterImage, roundBallImage ) );
	}
	
	/**
	 * Offers English and Metric and passes the three unit-bearing prompts to BallCoefUnitListener;
	 * this method does not touch the units field itself.
	 */
	public void setupUnitsSpinner() {
		// Get the spinner resource
		unitsSpinner = ( Spinner ) findViewById( R.id.SpinnerEstimateG1Units );

		// Get the units list
		List <String> unitsList = new ArrayList <String>();
		unitsList.add( "English" );
		unitsList.add( "Metric" );

		// Get the prompts
		final TextView textWeightPrompt = ( TextView ) findViewById( R.id.textEstimateG1BullWeightPrompt );
		final TextView textDiamPrompt = ( TextView ) findViewById( R.id.textEstimateG1BullDiamPrompt );
		final TextView textTaperPrompt = ( TextView ) findViewById( R.id.textEstimateG1TaperLengthPrompt );

		// Set up the adapter
		ArrayAdapter <String> adapter = new ArrayAdapter <String>( this, android.R.layout.simple_spinner_item, unitsList );
		adapter.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );
		unitsSpinner.setAdapter( adapter );
		unitsSpinner.setOnItemSelectedListener( new BallCoefUnitListener( this, textWeightPrompt, textDiamPrompt, textTaperPrompt ) );
	}

	/**
	 * Validates weight and diameter, stores them through setDiameterAndWeight and computes the
	 * coefficient with whatever formFactor is currently stored.
	 */
	public void onClickCalcBallCoef( View view ) {
		boolean ok = true;
		EditText editBulletWeight = ( EditText ) findViewById( R.id.EditEstimateG1BullWeight );
		EditText editBulletDiam = ( EditText ) findViewById( R.id.EditEstimateG1BullDiam );
		double weight;
		double diam;
		// Only when both fields are blank does this message appear. A single blank field fails
		// Double.parseDouble below and gets the matching "valid value" toast instead.
		if ( editBulletWeight.getText().toString().equals( "" ) && editBulletDiam.getText().toString().equals( "" ) ) {
			ok = false;
			Toast.makeText( getApplicationContext(), ( "Fields cannot be left blank!" ), Toast.LENGTH_SHORT ).show();
		} else {
			// These parses only test the text; the values are parsed again once ok still holds.
			try {
				Double.parseDouble( editBulletWeight.getText().toString() );
			}
			catch ( Exception e ) {
				ok = false;
				Toast.makeText( this.getApplicationContext(), "Enter a valid value for Bullet Weight!", Toast.LENGTH_SHORT ).show();
			}
			try {
				Double.parseDouble( editBulletDiam.getText().toString() );
			}
			catch ( Exception e ) {
				ok = false;
				Toast.makeText( getApplicationContext(), ( "Enter valid value for Bullet Diameter!" ), Toast.LENGTH_SHORT ).show();
			}
		}
		if ( ok ) {
			// Get the values
			weight = Double.parseDouble( editBulletWeight.getText().toString() );
			diam = Double.parseDouble( editBulletDiam.getText().toString() );
			// Ranges are in inches for "INCHES" and millimetres otherwise; a diameter outside the
			// range leaves the stored values as they were.
			if ( units.equals( "INCHES" ) ) {
				if ( ( diam < 0.15 ) || ( diam > 1 ) ) {
					Toast.makeText( this.getApplicationContext(), "Bullet Diameter must be between .15 and 1 inches!", Toast.LENGTH_SHORT ).show();
				} else {
					setDiameterAndWeight( diam, weight );
				}
			} else {
				if ( ( diam < 3.75 ) || ( diam > 25 ) ) {
					Toast.makeText( this.getApplicationContext(), "Bullet Diameter must be between 3.75 and 25 mm!", Toast.LENGTH_SHORT ).show();
				} else {
					setDiameterAndWeight( diam, weight );
				}
			}
		}
		// Runs whether or not the input was accepted. After a rejection it recomputes from the
		// last stored diameter and weight, which are 0.0 before any accepted entry.
		ballisticCoefficient = calculator.computeBallisticCoef( bulletDiameter, bulletWeight, formFactor );
		updateResultsOnUi();
	}
	
	/**
	 * Values are converted only when units is exactly "CENTIMETERS"; any other value, including
	 * "INCHES", passes through unchanged. For example, 7.62 / 25.4 = 0.3 and 9.72 × 15.4326 ≈ 150.
	 */
	private void setDiameterAndWeight( double diam, double weight ) {
		if ( units.equals( "CENTIMETERS" ) ) {
			bulletDiameter = diam / 25.4;
			bulletWeight = weight * 15.4326;
		} else {
			bulletDiameter = diam;
			bulletWeight = weight;
		}
	}
	
	/**
	 * Same checks as onClickCalcBallCoef plus the taper length. It recomputes formFactor first and
	 * then the coefficient from it, so the shown result uses the new form factor.
	 */
	public void onClickCalcFormFactor( View view ) {
		boolean ok = true;
		EditText editBulletWeight = ( EditText ) findViewById( R.id.EditEstimateG1BullWeight );
		EditText editBulletDiam = ( EditText ) findViewById( R.id.EditEstimateG1BullDiam );
		EditText editTaperLength = ( EditText ) findViewById( R.id.EditEstimateG1TaperLength );
		double weight;
		double diam;
		double taper;
		// As in the other handler, the blank message needs all three fields empty; a single blank
		// one fails its parse and gets its own toast.
		if ( editBulletWeight.getText().toString().equals( "" ) && editBulletDiam.getText().toString().equals( "" ) && editTaperLength.getText().toString().equals( "" ) ) {
			ok = false;
			Toast.makeText( getApplicationContext(), ( "Fields cannot be left blank!" ), Toast.LENGTH_SHORT ).show();
		} else {
			try {
				Double.parseDouble( editBulletWeight.getText().toString() );
			}
			catch ( Exception e ) {
				ok = false;
				Toast.makeText( this.getApplicationContext(), "Enter a valid value for Bullet Weight!", Toast.LENGTH_SHORT ).show();
			}
			try {
				Double.parseDouble( editBulletDiam.getText().toString() );
			}
			catch ( Exception e ) {
				ok = false;
				Toast.makeText( this.getApplicationContext(), "Enter valid value for Bullet Diameter!", Toast.LENGTH_SHORT ).show();
			}
			try {
				Double.parseDouble( editTaperLength.getText().toString() );
			}
			catch ( Exception e ) {
				ok = false;
				Toast.makeText( this.getApplicationContext(), "Enter valid value for bullet taper length!", Toast.LENGTH_SHORT ).show();
			}
		}
		if ( ok ) {
			// Get the values
			weight = Double.parseDouble( editBulletWeight.getText().toString() );
			diam = Double.parseDouble( editBulletDiam.getText().toString() );
			taper = Double.parseDouble( editTaperLength.getText().toString() );
			if ( units.equals( "INCHES" ) ) {
				if ( ( diam < 0.15 ) || ( diam > 1 ) ) {
					Toast.makeText( this.getApplicationContext(), "Bullet Diameter must be between .15 and 1 inches!", Toast.LENGTH_SHORT ).show();
				} else {
					setDiameterWeightAndTaper( diam, weight, taper );
				}
			} else {
				if ( ( diam < 3.75 ) || ( diam > 25 ) ) {
					Toast.makeText( this.getApplicationContext(), "Bullet Diameter must be between 3.75 and 25 mm!", Toast.LENGTH_SHORT ).show();
				} else {
					setDiameterWeightAndTaper( diam, weight, taper );
				}
			}
		}
		// Order matters: computeBallisticCoef reads formFactor, so formFactor must be computed
		// first. Both calls run even after a rejection, using the stored values.
		formFactor = calculator.computeFormFactor( bulletDiameter, taperLength );
		ballisticCoefficient = calculator.computeBallisticCoef( bulletDiameter, bulletWeight, formFactor );
		updateResultsOnUi();
	}

	/**
	 * Same conversion rule as setDiameterAndWeight, with the taper taken as centimetres here, so
	 * 2.54 becomes 1.0 inch.
	 */
	private void setDiameterWeightAndTaper( double diam, double weight, double taper ) {
		if ( units.equals( "CENTIMETERS" ) ) {
			bulletDiameter = diam / 25.4;
			bulletWeight = weight * 15.4326;
			taperLength = taper / 2.54;
		} else {
			bulletDiameter = diam;
			bulletWeight = weight;
			taperLength = taper;
		}
	}

	/**
	 * Closes this activity without returning a result to the caller.
	 */
	public void onClickEstimateG1Return( View view ) {
		finish();
	}

	@Override
	public boolean onCreateOptionsMenu( Menu menu ) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate( R.menu.estimate_ball_coef, menu );
		return true;
	}

	/**
	 * Up returns to the parent activity. The help item opens ViewWebContentActivity and names the
	 * page in the "fileName" extra.
	 */
	@Override
	public boolean onOptionsItemSelected( MenuItem item ) {
		// Handle action bar item clicks here.
		int id = item.getItemId();
		switch ( id ) {
		case android.R.id.home:
			// This ID represents the Home or Up button. In the case of this
			// activity, the Up button is shown. Use NavUtils to allow users
			// to navigate up one level in the application structure.
			NavUtils.navigateUpFromSameTask( this );
			return true;
		case R.id.EstimateBallCoef_Help:
			Intent intent = new Intent( this, ViewWebContentActivity.class );
			intent.putExtra( "fileName", "EstimateBallCoefHelp.html" );
			startActivity( intent );
			return true;
		default:
			return super.onOptionsItemSelected( item );
		}
	}
}
