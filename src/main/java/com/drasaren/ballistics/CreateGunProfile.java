package com.drasaren.ballistics;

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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import android.support.v4.app.NavUtils;
import common.util.text.format.NumberFormatter;
import com.drasaren.ballistics.database.BallisticsDatabaseHelper;
import com.drasaren.ballistics.database.GunProfile;

import java.util.ArrayList;
import java.util.List;

/**
 * The CreateGunProfile activity allows the user to create a GunProfile for a
 * personal gun they own.
 */
public class CreateGunProfile extends Activity {

    /**
     * Read as "IMPERIAL" or "METRIC". The save handler applies the metric ranges to anything other
     * than "IMPERIAL", but storeConvertedValues converts only on "METRIC". Only these two strings
     * keep validation and storage in step.
     */
    String unitSystem = "IMPERIAL"; //Default to Imperial units
    private Spinner unitSpinner;

    /**
     * These hold imperial values (inches, yards, pounds, inches) written only by
     * storeConvertedValues and read when the profile is inserted.
     */
    private double sightHeight;
    private double zeroDistance;
    private double gunWeight;
    private double twistRate;

    // On the Activity's creation
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_gun_profile);
        getActionBar().setDisplayHomeAsUpEnabled(true); // Enable the back button in action bar

        // Get the Action bar and set its title to "Create Gun Profile"
        ActionBar ab = getActionBar();
        ab.setTitle("Create Gun Profile");

        // Set the scroll view to first look at the top
        ScrollView CreateGunScrollView = (ScrollView)findViewById(R.id.createGunScrollView); //Get the Scroll View
        CreateGunScrollView.requestFocus();    //Set the request focus to the top of the view

        setupUnitSpinner(); // Set the units dropdown

    }

    /**
     * Saves the passed in variables to the local class's internal variables. If the unit system
     * is set to "METRIC", the values are converted to "IMPERIAL" units and stored to the internal
     * variables.
     * @param sightHeight
     * @param zeroDistance
     * @param gunWeight
     * @param twistRate
     */
    private void storeConvertedValues(double sightHeight, double zeroDistance, double gunWeight, double twistRate) {
        if (unitSystem.equals("METRIC")) {
            // Sight height is entered in centimeters, so 4 cm gives 1.575 in.
            this.sightHeight = sightHeight / 2.54; // Convert the Sight Height to Imperial inches
            // 100 m gives 109.36 yd.
            this.zeroDistance = zeroDistance * 1.09361; // Convert the Zero Distance to Imperial yards
            // 4 kg gives 8.8 lb with this rounded factor.
            this.gunWeight = gunWeight * 2.2;   //Convert the Gun Weight to Imperial pounds
            // 25 cm gives 9.84 in.
            this.twistRate = twistRate / 2.54; //Convert the Twist Rate to Imperial Inches
        } else {    // Save values directly if Imperial values had been passed.
            this.sightHeight = sightHeight;
            this.zeroDistance = zeroDistance;
            this.gunWeight = gunWeight;
            this.twistRate = twistRate;
        }

    }

    /**
     * Sets up the input units spinner and its selection listener.
     */
    public void setupUnitSpinner() {


        unitSpinner = (Spinner)findViewById(R.id.CreateGunProfileInputUnits);

        List<String> list = new ArrayList<String>(); // Build list of available spinner items
        // Position 0 is the imperial set. A Spinner selects it first, which matches the IMPERIAL
        // default of unitSystem.
        list.add("Yards, in");
        list.add("Meters, cm");

        //Get the "Distance Units" text labels for each input field
        TextView sightHeightLabel = (TextView)findViewById(R.id.SightHtBannerTxt);
        TextView zeroDistLabel = (TextView)findViewById(R.id.ZeroBannerTxt);
        TextView gunWeightLabel = (TextView)findViewById(R.id.CreatGunProfGunWeightBanner);
        TextView twistRateLabel = (TextView)findViewById(R.id.CreatGunProfTwistRateBanner);

        // Build the context (this activity), spinner resource layout, and list into an adapter.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,list);
        // Fill in resource to use for dropdown views.
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Attach adapter to the spinner
        unitSpinner.setAdapter(arrayAdapter);
        // Handle clicks on spinner
        unitSpinner.setOnItemSelectedListener(new CreateGunProfileUnitsListener(this,sightHeightLabel, zeroDistLabel, gunWeightLabel, twistRateLabel));



    } // End method

    /**
     * This method handles when the Scope button is clicked. The sight height
     * defaults the height of a rifle sporting a low profile style scope.
     * @param scopeButton4
     */
    public void onClickScope(View scopeButton4) {
        EditText sightHeight = (EditText)findViewById(R.id.heightAboveBoreText); //Get the Sight Height edit Box
        // The text is in the unit selected now (1.5 in is 3.81 cm). On save it is checked against
        // the range of whichever unit is then selected.
        sightHeight.setText(unitSystem.equals("METRIC") ? "3.81" : "1.5"); //Set it's value to 1.5 inches above bore
    } //End Method

    /**
     * This method handles when the Iron Sight button is clicked. The sight height
     * defaults to a common height for a rifle or pistol sporting either rear peep
     * or open sight combos.
     * @param ironSightsButton4
     */
    public void onClickIronSights(View ironSightsButton4) {
        EditText sightHeight = (EditText)findViewById(R.id.heightAboveBoreText); //Get the Sight Height edit Box
        // As with the scope preset, the text is in the unit selected now (0.75 in is 1.905 cm).
        sightHeight.setText(unitSystem.equals("METRIC") ? "1.905" : "0.75"); //Set it's value to 0.75 inches above bore
    }

    /**
     * This method handles when the user presses the Save button on the screen.
     * The code collects the values entered by the user and validates them. If
     * the values are valid, the Gun is placed in the Gun database table. If
     * the values entered were not valid then the user is alerted of the invalid
     * select, and the Gun is not place in the database.
     * @param saveGunProfile
     */
    public void onClickSaveGunProfile(View saveGunProfile) {
        // First get all user input fields from the GUI
        EditText calSize = (EditText)findViewById(R.id.caliberSizeText); // Get caliber name from text field
        EditText sightHt = (EditText)findViewById(R.id.heightAboveBoreText); // Get sight height from text field
        EditText profName = (EditText)findViewById(R.id.profileNameText); // Get profile name from text field
        EditText profDescrip = (EditText)findViewById(R.id.profileDescriptionText); // Get profile description from text field
        EditText zeroDistance = (EditText)findViewById(R.id.zeroDistanceText); // Get zero distance from text field
        EditText gunWeight = (EditText)findViewById(R.id.EditCreatGunProfGunWeight); // Get gun weight from text field
        EditText twistRate = (EditText)findViewById(R.id.EditCreatGunProfTwistRate); // Get twist rate from text field
        RadioGroup sightTypeGroup = (RadioGroup)findViewById(R.id.radioGroupSightType); // Get sight type from radio button group
        // Requires a checked button in the group. With none checked the id is -1, no view is
        // found, and getText on the next line cannot be called.
        RadioButton sightType = (RadioButton)findViewById(sightTypeGroup.getCheckedRadioButtonId()); // Get selected radio button
        String sightTypeText = (String) sightType.getText(); // Get the selected sight type's label
        saveGunProfile(calSize, sightHt, profName, profDescrip, zeroDistance, gunWeight, twistRate, sightTypeText);
    }

    /**
     * Checks the entries, converts them to imperial units and saves the profile through saveGun,
     * then ends the activity. EditGunProfileActivity passes its own fields here.
     */
    void saveGunProfile(EditText calSize, EditText sightHt, EditText profName, EditText profDescrip,
            EditText zeroDistance, EditText gunWeight, EditText twistRate, String sightTypeText) {
        // Set up a boolean for determining if the user input values are all entered and are legal
        Boolean valid = true;

        // Verify that the user input fields are not blank
        if(!(NumberFormatter.isBlank(zeroDistance,""))) {
            if (!(NumberFormatter.isBlank(calSize,""))) { //If caliber is not empty
                if (!(NumberFormatter.isBlank(sightHt,""))) { // If sight height is not empty
                    if (!(NumberFormatter.isBlank(profName,""))) {
                        if (!(NumberFormatter.isBlank(gunWeight,""))) {
                            if (!(NumberFormatter.isBlank(twistRate,""))) {
                                // Check the validity of the zero distance
                                try{
                                    // Reached only when none of the checked fields is blank. The
                                    // chain stops at the first blank field with one message, and
                                    // the description is never checked for blank. Each field below
                                    // is parsed in its own try, so several invalid fields each
                                    // show their own message. The parsed results are discarded.
                                    Double.parseDouble(zeroDistance.getText().toString());
                                } catch(Exception parseException){
                                    Toast zeroDistWarning = Toast.makeText(getApplicationContext(), "Enter valid value for Sight Zero Distance!",Toast.LENGTH_SHORT);
                                    zeroDistWarning.show(); // Display toast message
                                    valid = false;
                                }

                                // Check validity of sight height
                                try {
                                    Double.parseDouble(sightHt.getText().toString());
                                } catch (Exception parseException) {
                                    Toast sightHeightWarning = Toast.makeText(getApplicationContext(), "Enter valid value for Sight Height Size!", Toast.LENGTH_SHORT);
                                    sightHeightWarning.show(); // Display toast message
                                    valid = false;
                                }

                                // Check validity of gun weight
                                try{
                                    Double.parseDouble(gunWeight.getText().toString());
                                } catch(Exception parseException){
                                    Toast zeroDistWarning = Toast.makeText(getApplicationContext(), "Enter valid value for Gun Weight!",Toast.LENGTH_SHORT);
                                    zeroDistWarning.show(); // Display toast message
                                    valid = false;
                                }

                                // Check validity of twist rate
                                try{
                                    Double.parseDouble(twistRate.getText().toString());
                                } catch(Exception parseException){
                                    Toast zeroDistWarning = Toast.makeText(getApplicationContext(), "Enter valid value for Twist Rate!",Toast.LENGTH_SHORT);
                                    zeroDistWarning.show(); // Display toast message
                                    valid = false;
                                }

                            } // Else twist rate was blank
                            else
                            {
                                Toast sightHeightWarning = Toast.makeText(getApplicationContext(),"Fields cannot be left blank!",Toast.LENGTH_SHORT);
                                sightHeightWarning.show(); // Display toast message
                                valid = false;
                            }
                        } // Else gun weight is blank
                        else
                        {
                            Toast sightHeightWarning = Toast.makeText(getApplicationContext(),"Fields cannot be left blank!",Toast.LENGTH_SHORT);
                            sightHeightWarning.show(); // Display toast message
                            valid = false;
                        }
                    } // else profile name is blank
                    else
                    {
                        Toast sightHeightWarning = Toast.makeText(getApplicationContext(),"Fields cannot be left blank!",Toast.LENGTH_SHORT);
                        sightHeightWarning.show(); // Display toast message
                        valid = false;
                    }
                } // else Sight Height is blank
                else {
                    Toast sightHeightWarning = Toast.makeText(getApplicationContext(),"Fields cannot be left blank!",Toast.LENGTH_SHORT);
                    sightHeightWarning.show(); // Display toast message
                    valid = false;
                }
            } // end cal size blank test
            else {
                Toast sightHeightWarning = Toast.makeText(getApplicationContext(),"Fields cannot be left blank!",Toast.LENGTH_SHORT);
                sightHeightWarning.show(); // Display toast message
                valid = false;
            }
        } // end zero distance blank test
        else
        {
            Toast sightHeightWarning = Toast.makeText(getApplicationContext(),"Fields cannot be left blank!",Toast.LENGTH_SHORT);
            sightHeightWarning.show(); // Display toast message
            valid = false;
        }

        // These are declared for the whole method but assigned only while valid is still true.
        double sightHtVal;
        double zeroDist;
        double gunWt;
        double twistRt;

        // If valid is still true, continue. If false, pause here.
        if(valid) {


            //Get the values entered in the following fields
            sightHtVal = NumberFormatter.getValue(sightHt);
            // Reached only after every field parsed. The checks below run in order, report only
            // the first out-of-range field, and treat their bounds as inclusive.
            zeroDist = NumberFormatter.getValue(zeroDistance);
            gunWt = NumberFormatter.getValue(gunWeight);
            twistRt = NumberFormatter.getValue(twistRate);

            //Test values for validity and store to internal class variables...
            if(unitSystem.equals("IMPERIAL")) { // If Imperial units are used
                // If sight height is less than half an inch or more than 10 inches
                if(sightHtVal < 0.5 || sightHtVal > 10)
                {
                    Toast toast = Toast.makeText(getApplicationContext(), "Sight Height must be between 0.5 and 10 inches!",Toast.LENGTH_SHORT);
                    toast.show(); // Display warning
                    valid = false;
                }
                // Else if the zero distance was less than 1 yard or greater than 1000 yards
                else if (zeroDist < 1 || zeroDist > 1000)
                {
                    Toast toast = Toast.makeText(getApplicationContext(), "Sight Zero Distance must be between 1 and 1000 yards!", Toast.LENGTH_SHORT);
                    toast.show(); // Display warning
                    valid = false;

                }
                // Else if gun weight is less than 1 pound or greater than 25 pounds
                else if (gunWt < 1 || gunWt > 25)
                {
                    Toast toast = Toast.makeText(getApplicationContext(), "Gun Weight must be between 1 and 25 Lbs!", Toast.LENGTH_SHORT);
                    toast.show(); // Display warning
                    valid = false;
                }
                else if(twistRt < 5 || twistRt > 20)
                {
                    Toast toast = Toast.makeText(getApplicationContext(), "Twist Rate must be between 5 and 20 inches!", Toast.LENGTH_SHORT);
                    toast.show(); // Display warning
                    valid = false;
                }
                else
                {
                    storeConvertedValues(sightHtVal, zeroDist, gunWt, twistRt); // Convert and store values internally
                }
            }   // Else if Metric units entered
            else {

                //If sight height is less than 1 centimeter or more than 25 cm
                if(sightHtVal < 1 || sightHtVal > 25)
                {
                    // Metric limits apply to the raw metric entry before conversion.
                    Toast toast = Toast.makeText(getApplicationContext(), "Sight Height must be between 1 and 25 cm!",Toast.LENGTH_SHORT);
                    toast.show(); // Display warning
                    valid = false;
                }
                // Else if the zero distance was less than 1 meter or greater than 350 meters
                else if (zeroDist < 1 || zeroDist > 350)
                {
                    Toast toast = Toast.makeText(getApplicationContext(), "Sight Zero Distance must be between 1 and 350 m!", Toast.LENGTH_SHORT);
                    toast.show(); // Display warning
                    valid = false;

                }
                // Else if gun weight is less than 0.5 Kg or greater than 10 Kg
                else if (gunWt < 0.5 || gunWt > 10)
                {
                    Toast toast = Toast.makeText(getApplicationContext(), "Gun Weight must be between 0.5 and 10 Kg!", Toast.LENGTH_SHORT);
                    toast.show(); // Display warning
                    valid = false;
                }
                else if(twistRt < 12 || twistRt > 50)
                {
                    Toast toast = Toast.makeText(getApplicationContext(), "Twist Rate must be between 12 and 50 cm!", Toast.LENGTH_SHORT);
                    toast.show(); // Display warning
                    valid = false;
                }
                // Else re-format values into Imperial units
                else {
                    storeConvertedValues(sightHtVal, zeroDist, gunWt, twistRt); // Convert and store values internally
                }
            } // End else metric

        } // End if valid if


        // valid stays true only along branches that called storeConvertedValues, so the fields
        // hold this save's imperial values.
        if (valid) { // if all entries are valid

            // Create a new Gun Profile object and enter it into the database
            BallisticsDatabaseHelper helper = new BallisticsDatabaseHelper(this); //Get a new Database Helper
            // Insert the gun into the database
            if (saveGun(helper, new GunProfile(profName.getText().toString(),
                    profDescrip.getText().toString(),
                    calSize.getText().toString(),
                    sightHeight,
                    sightTypeText,
                    this.zeroDistance,
                    this.gunWeight,
                    this.twistRate)) == -1) { //If the gun was not entered into the database correctly
                // -1 is the only result treated as failure; any other return counts as saved.
                Toast result = Toast.makeText(getApplicationContext(), String.format("%s Gun Profile Failed", profName.getText().toString()), Toast.LENGTH_SHORT); //Alert user
                result.show(); // Display toast
            }
            else {  //Else the gun was entered properly
                Toast result = Toast.makeText(getApplicationContext(), String.format("%s Gun Profile saved!", profName.getText().toString()), Toast.LENGTH_SHORT); //Alert user
                result.show(); // Display toast
                // Logs the text as typed, in the selected unit, not the converted field.
                Log.i("Gun Sight Zero Distance", zeroDistance.getText().toString());
            }
            // Runs for both outcomes, so a failed insert also closes the screen.
            finish(); // End this activity
        } // End save if
    } // End method

    /** Stores a new gun; returns its row id, or -1 on failure. */
    long saveGun(BallisticsDatabaseHelper helper, GunProfile gun) {
        return helper.insertGun(gun);
    }

    /** This creates the Activity's menu */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        //Add items to the action bar
        getMenuInflater().inflate(R.menu.create_gun_profile, menu);
        // Returning true makes the inflated menu show.
        return true;
    } // End method

    /** This handles menu items being selected */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) { //Check if ActionBar "Back" button was pushed
            case android.R.id.home:
                // The action bar's up arrow, enabled in onCreate, arrives as android.R.id.home.
                NavUtils.navigateUpFromSameTask(this);
                return true;
            case R.id.CreateGunProfileHelp:
                Intent helpIntent = new Intent(this, ViewWebContentActivity.class); //Create a new help content activity
                // The help screen picks its page from this file name extra.
                helpIntent.putExtra("fileName", "GunProfileHelp.html"); //Pass in the help file name
                startActivity(helpIntent); //Start the new activity
                return true;
            default:
                // Items not handled here get the default handling.
                return super.onOptionsItemSelected(item);
        } // End menu item


    } // End method

}
