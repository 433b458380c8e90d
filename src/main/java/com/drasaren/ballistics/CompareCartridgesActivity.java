/*
 * Lets the user compare several cartridges. On first start it launches
 * SelectMultipleCartridgesActivity and waits for a list of cartridge ids. When a non-empty list
 * arrives, it loads each cartridge's description, ballistic coefficient and muzzle velocity, sets
 * up the units, property and interval spinners, and posts the summaries to the UI thread. Before
 * the plot or table screen starts, the sight zero and sight height fields are validated and
 * converted to yards and inches. The chosen ids are saved across recreation so the screen can
 * rebuild itself without asking again.
 */
package com.drasaren.ballistics;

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

import android.support.v4.app.NavUtils;

import common.util.text.format.NumberFormatter;

import com.drasaren.ballistics.database.BallisticsDatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public class CompareCartridgesActivity extends Activity {
	
	/**
	 * Replaced by the picker's result and written to the saved state; it must stay an ArrayList
	 * because it is cast to one when saved and when put into intents.
	 */
	List <Integer> cartridgeIds = new ArrayList<Integer>();
	private Spinner unitsSpinner;
	private Spinner propertySpinner;
	private Spinner intervalSpinner; 
	
	
	/**
	 * Set from cartridgeIds.size() when a non-empty result arrives.
	 */
	int cartridgeCount;
	
	/**
	 * Tested in validateSightInputs against YARDS_INCHES, FEET_INCHES, METERS_INCHES and
	 * METERS_CMETERS; any other value is treated as yards.
	 */
	String displayUnits = "YARDS_INCHES";
	/**
	 * Filled by validateSightInputs with the zero distance in yards and the sight height in
	 * inches, whatever units were typed.
	 */
	double sightZeroDistYds;
	double sightHeightInches;
	String cartProperty = "VELOCITY"; 
	/**
	 * "100" matches the first entry of the interval spinner.
	 */
	String distanceInterval = "100";
	/**
	 * Copy of the summaries built in onActivityResult; the array handed to the updater is the
	 * original.
	 */
	CartridgeSummary[] cartridgeSummaries;
	
	BallisticsDatabaseHelper cartridgeDatabase = new BallisticsDatabaseHelper(this);
	
    /*===================
	 * Screen Setup
	 ===================*/
 	public void setupUnitsSpinner(){
		
 		unitsSpinner = (Spinner) findViewById(R.id.CompareCartInputUnits);
		List<String> list = new ArrayList<String>();
  		// List order fixes the spinner positions, and the first entry corresponds to the default
  		// displayUnits of yards and inches.
  		list.add("Yards, Inches");
  		list.add("Feet, Inches");
  		list.add("Meters, Inches");
  		list.add("Meters, Centimeter");
  		
  		TextView sightZeroBanner = (TextView) findViewById(R.id.textCompareCartSightZeroBanner);
		TextView sightHeightBanner = (TextView) findViewById(R.id.textCompareCartSightHeightBanner);
		TextView muzzVelocBanner1 = (TextView) findViewById(R.id.textCompareCartMuzzleVelocityBanner1);
		TextView muzzVelocBanner2 = (TextView) findViewById(R.id.textCompareCartMuzzleVelocityBanner2);
		TextView muzzVelocBanner3 = (TextView) findViewById(R.id.textCompareCartMuzzleVelocityBanner3);
		TextView coefBanner2 = (TextView) findViewById(R.id.textCompareCartBallisticCoefBanner2);
		TextView coefBanner3 = (TextView) findViewById(R.id.textCompareCartBallisticCoefBanner3);
		TextView distanceIntervalBanner = (TextView) findViewById(R.id.textCompareCartDistanceIntervalBanner);
		
  		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
  		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);		
  		unitsSpinner.setAdapter(dataAdapter);		
  		// The listener is handed the banner views whose captions name the units.
  		unitsSpinner.setOnItemSelectedListener(new UnitSelectionListener(this, 
  																		 sightZeroBanner, 
  																		 sightHeightBanner,
  																		 muzzVelocBanner1,
  																		 muzzVelocBanner2,
  																		 coefBanner2,
  																		 muzzVelocBanner3,
  																		 coefBanner3,
  																		 distanceIntervalBanner
  																		));
	}
 	
 	public boolean validateSightInputs () {
 		// validate the Sight zero and Height entries
  		String inZero_S;    
  		String inSight_S;
		boolean valid = true;
			
	  	EditText zeroDistInput = (EditText) findViewById(R.id.editCompareCartSightZeroDist);
	  	EditText sightHeightInput = (EditText) findViewById(R.id.textCompareCartSightHeight);
  	    // Blank fields get one combined message; otherwise each field is parsed separately so both
  	    // errors can be reported.
  	    if(NumberFormatter.textEquals(zeroDistInput, "") || NumberFormatter.textEquals(sightHeightInput, "")) {
  	    	Toast.makeText(getApplicationContext(), "Fields cannot be left blank!", Toast.LENGTH_SHORT).show();
  	    	valid = false;
  	    }else {
  	    	try{
  	    		inZero_S = zeroDistInput.getText().toString();
  	    		// Parsed only to test the text; the values are read again with
  	    		// NumberFormatter.readDouble once both parse.
  	    		Double.parseDouble(inZero_S);
  	    	}catch(Exception e){
  	    		Toast.makeText(getApplicationContext(), "Enter valid value for Sight Zero Range!", Toast.LENGTH_SHORT).show();
  	  	    	Log.e("Parse Exception", e.getLocalizedMessage());
  	  	    	valid = false;
  	    	}
			try{            		 
  	    		inSight_S = sightHeightInput.getText().toString();
  	    		Double.parseDouble(inSight_S);
			}catch(Exception e){
				Toast.makeText(getApplicationContext(), "Enter valid value for Sight Height!", Toast.LENGTH_SHORT).show();
	  	    	Log.e("Parse Exception", e.getLocalizedMessage());
	  	    	valid = false;
			}
		}
		
	    if(valid){
	    	double sightHeight = NumberFormatter.readDouble(sightHeightInput);
	    	double zeroDist = NumberFormatter.readDouble(zeroDistInput);
	    	// The height is checked in the units typed, before any centimetre-to-inch conversion
	    	// below.
	    	if ((sightHeight < 0.0 ) || (sightHeight > 10.0 )) {
	    		Toast.makeText(getApplicationContext(), "Sight Height must be between .1 and 10!!", Toast.LENGTH_SHORT).show();
	    		return false;
	    	}
	    	if ((zeroDist < 0.0)) {
	    		Toast.makeText(getApplicationContext(), "Sight Zero Distance must be greater than 0!", Toast.LENGTH_SHORT).show();
	    		return false;
	    	}
	    	if(displayUnits.equals("METERS_INCHES")){
	    		// Metres to yards: 100 m becomes 109.361 yds.
	    		sightZeroDistYds = zeroDist * 1.09361;
	    	}else if(displayUnits.equals("METERS_CMETERS")){
		    	sightZeroDistYds = zeroDist * 1.09361;
		    	// Centimetres to inches: 5 cm / 2.54 is about 1.97 in.
		    	sightHeight = sightHeight / 2.54;
	    	}else if(displayUnits.equals("FEET_INCHES")){
		    	// Feet to yards: 300 ft becomes 100 yds.
		    	sightZeroDistYds = zeroDist / 3.0;          	     
	    	}else {
	    		sightZeroDistYds = zeroDist;
	    	}
	    	sightHeightInches = sightHeight;
	    }else { 
	    	return false;
	    }
	    
	    return true;
 	}
 	
 	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Request code 1 is the cartridge picker started in onCreate, and is also used when
		// restoring saved state.
		if (requestCode == 1) {
			if (resultCode == Activity.RESULT_OK) {
				// An empty list or a cancelled picker closes this screen; otherwise one
				// CartridgeSummary is built per id in selection order.
				cartridgeIds = data.getIntegerArrayListExtra("CartProfileList");
				if (cartridgeIds.size() > 0) {
		        	cartridgeCount = cartridgeIds.size();
		        	CartridgeSummary[] summaries = new CartridgeSummary[cartridgeCount];
		        	for(int i=0;i<cartridgeCount;i++){
		        		int cartridgeId = cartridgeIds.get(i);
		        		summaries[i] = new CartridgeSummary(); 
		        		summaries[i].cartridgeId =  cartridgeIds.get(i);
		        		summaries[i].description = cartridgeDatabase.getCartridge(cartridgeId).getDescription();
		        		summaries[i].ballisticCoefficient = cartridgeDatabase.getCartridge(cartridgeId).getBallisticCoefficient();
		        		summaries[i].muzzleVelocity = cartridgeDatabase.getCartridge(cartridgeId).getMuzzleVelocity();
		        	}
		        	
		        	cartridgeSummaries = summaries.clone();

					// The spinners are wired only after the summaries exist, so their handlers
					// start with a loaded selection.
					setupUnitsSpinner();
					setupPropertySpinner();
					setupIntervalSpinner();
					displayCartridges(summaries);
				}else
					this.finish();
			}else {
				this.finish(); 
			}
		}
	}
	
    /* =========================================
     * Business logic, getting data & computing
     ===========================================*/
 	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_compare_cartridges);
		
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle("Compare Cartridges");
		
		// select cartridges to plot
  	    Intent valueIntent;
	    // Only the layout is shown until the picker returns. The rest of the screen is filled in
	    // onActivityResult. A screen recreated after a rotation fills itself again from the saved
	    // selection instead, or, when the picker was still open, waits for its result.
	    valueIntent = new Intent(this, SelectMultipleCartridgesActivity.class);
	    if (savedInstanceState == null) {
	    	startActivityForResult(valueIntent, 1);
	    } else if (!savedInstanceState.getIntegerArrayList("CartProfileList").isEmpty()) {
	    	// The saved bundle is wrapped in an Intent so the normal result path can read
	    	// CartProfileList from it.
	    	onActivityResult(1, Activity.RESULT_OK, new Intent().putExtras(savedInstanceState));
	    }
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved under the same key the picker returns, which lets onCreate pass this bundle
		// straight to onActivityResult.
		outState.putIntegerArrayList("CartProfileList", (ArrayList<Integer>) cartridgeIds);
	}
	
	protected void displayCartridges(CartridgeSummary[] summaries) {

    	// CompareCartridgesUpdater draws the summaries on the UI thread.
    	runOnUiThread(new CompareCartridgesUpdater(this, summaries));
    }	
	
	public void setupPropertySpinner() {

		propertySpinner = (Spinner) findViewById(R.id.SpinnerCartridgeProperty);

	    List <String> list2 = new ArrayList<String>();
	    list2.add("Bullet Path");
	    list2.add("Velocity");
	    list2.add("Energy");
	    list2.add("Bullet Drop");
	    
	    ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list2);
		dataAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);		
		propertySpinner.setAdapter(dataAdapter2);
		propertySpinner.setOnItemSelectedListener(new CartridgePropertyListener(this));
	}
	
	public void setupIntervalSpinner() {

		intervalSpinner = (Spinner) findViewById(R.id.CompareCartDistanceInterval);

	    List <String> list = new ArrayList<String>();
	    // "100" comes first so the initial selection agrees with the default distanceInterval.
	    list.add("100");
	    list.add("25");
	    list.add("50");
	    list.add("200");
	    
	    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);		
		intervalSpinner.setAdapter(dataAdapter);
		intervalSpinner.setOnItemSelectedListener(new DistanceIntervalSelectionListener(this));
	}
	
	/*==============================
	 * user events and action buttons
	 ===============================*/
	public void onClickCompareShowPlot(View v) {
		Intent valueIntent;
		 
		// Validation also fills sightZeroDistYds and sightHeightInches, so it has to run before
		// those values go into the intent.
		if (validateSightInputs() == true) {
		      
			valueIntent = new Intent(this, PlotMultipleCartridgesActivity.class);
			valueIntent.putIntegerArrayListExtra("CartProfileIDList", (ArrayList<Integer>) cartridgeIds);
			valueIntent.putExtra("DisplayUnits", displayUnits);
			valueIntent.putExtra("CartProperty", cartProperty); 
			valueIntent.putExtra("SightZeroDistanceYds", sightZeroDistYds);
			valueIntent.putExtra("SightHeightInches", sightHeightInches);
			startActivity(valueIntent);  			
		}	
	}
	
	public void onClickCompareShowTable(View v) {
		Intent valueIntent;
		  
		if (validateSightInputs() == true) {
	        	  
			// The table screen receives the same extras as the plot screen, plus the distance
			// interval.
			valueIntent = new Intent(this, ReportMultipleCartridgesActivity.class);
			valueIntent.putIntegerArrayListExtra("CartProfileIDList", (ArrayList<Integer>) cartridgeIds);
			valueIntent.putExtra("DisplayUnits", displayUnits); 
			valueIntent.putExtra("CartProperty", cartProperty); 
			valueIntent.putExtra("SightZeroDistanceYds", sightZeroDistYds);
			valueIntent.putExtra("SightHeightInches", sightHeightInches);
			valueIntent.putExtra("DistanceInterval", distanceInterval);
			startActivity(valueIntent); 
		} 	
	}

	/*=====================
	 *  menu item handlers
	 ======================*/
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.compare_cartridges, menu);
		return true;
	}

	@Override
	  public boolean onOptionsItemSelected(MenuItem item) {
	    // Handle item selection
	    switch (item.getItemId()) {
	        
	    case android.R.id.home:
            NavUtils.navigateUpFromSameTask(this);
            return true;
	    // Opens the bundled help page; the break leads to the final return true, marking the item
	    // handled.
	    case R.id.CompareCart_Help: {
		    Intent myIntent = new Intent(CompareCartridgesActivity.this, ViewWebContentActivity.class);
		    myIntent.putExtra("fileName", "CompareCartridgesHelp.html");
		    CompareCartridgesActivity.this.startActivity(myIntent);
		    
		    break;
	    }
	    default:
	    	return super.onOptionsItemSelected(item);
	    }
	    return true;
	  }
}
