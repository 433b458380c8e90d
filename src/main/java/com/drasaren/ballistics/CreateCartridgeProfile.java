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
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import android.support.v4.app.NavUtils;
import common.util.text.format.NumberFormatter;
import com.drasaren.ballistics.database.BallisticsDatabaseHelper;
import com.drasaren.ballistics.database.Cartridge;

import java.util.ArrayList;
import java.util.List;

/**
 * The CreateCartridgeProfile activity allows the user to create a CartridgeProfile
 * for a gun that they already have a GunProfile created for. It gets information from
 * the user about the characteristics of the ammunition used with the gun and uses
 * it to create the cartridge in the Database.
 */
public class CreateCartridgeProfile extends Activity {

    /**
     * Read as "IMPERIAL" or "METRIC". The save handler applies the metric ranges to anything other
     * than "IMPERIAL", but storeConvertedValues converts only on "METRIC". Only these two strings
     * keep validation and storage in step.
     */
    String unitSystem = "IMPERIAL";
    private Spinner unitSpinner;

    String gunProfileName;
    int gunProfileId;

    /**
     * These hold imperial values (inches, grains, ft/sec) written by storeConvertedValues. The
     * exception is sectionalDensity, which the save handler derives from the stored weight and
     * diameter.
     */
    private double bulletDiameter;
    private double bulletWeight;
    private double muzzleVelocity;
    private double sectionalDensity;
    private double powderWeight;
    private double bulletLength;

    // On the Activity's creation
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_cartridge_profile);
        getActionBar().setDisplayHomeAsUpEnabled(true); // Enable the back button in action bar

        // Get the Action bar
        ActionBar ab = getActionBar();

        // Retrieve the name of the profile.
        Intent intent = getIntent();
        gunProfileName = intent.getStringExtra("gunProfileName");
        // -1 when the caller sent no id. It is passed to the Cartridge unchanged and not checked
        // here.
        gunProfileId = intent.getIntExtra("gunProfileId", -1); //Default to an invalid gun profile id
        // If the name extra is missing, string concatenation puts "null" in the title.
        ab.setTitle(gunProfileName + " : New Cartridge");

        // Set the scroll view to first look at the top
        ScrollView CreateCartScrollView = (ScrollView)findViewById(R.id.createCartridgeScrollView); //Get the Scroll View
        CreateCartScrollView.requestFocus();    //Set the request focus to the top of the view

        // Must run after setContentView, because it looks up the spinner and labels in the
        // inflated layout.
        setupUnitSpinner(); //Set up the units dropdown

    }


    /**
     * Saves the passed in variables to the local class's internal variables. If the unit system
     * is set to "METRIC", the values are converted to "IMPERIAL" units and stored to the internal
     * variables.
     * @param bulletDiameter
     * @param bulletWeight
     * @param muzzleVelocity
     * @param bulletLength
     * @param powderWeight
     */
    private void storeConvertedValues(double bulletDiameter, double bulletWeight, double muzzleVelocity, double bulletLength, double powderWeight) {
        if (unitSystem.equals("METRIC")) {
            // 7.82 mm gives 7.82 / 25.4 = 0.3079 in.
            this.bulletDiameter = bulletDiameter / 25.4; // Convert the Bullet's diameter to Imperial inches
            // 10.9 g gives 10.9 * 15.4323584 = 168.2 grains.
            this.bulletWeight = bulletWeight * 15.4323584; // Convert the Bullets weight to Imperial grains
            // 823 m/sec gives 823 * 3.28084 = 2700.1 ft/sec.
            this.muzzleVelocity = muzzleVelocity * 3.28084; // Convert the Cartridge's muzzle velocity to Imperial feet per second
            // Length is entered in centimeters, matching the metric range check, so 3.0 cm gives
            // 1.181 in.
            this.bulletLength = bulletLength / 2.54;    // Convert the Bullet's Length to Imperial inches
            // 3.0 g gives about 46.3 grains.
            this.powderWeight = powderWeight * 15.4323584;  // Convert the powder weight to Imperial grains
        } else {    // Save values directly if Imperial values had been passed.
            this.bulletDiameter = bulletDiameter;
            this.bulletWeight = bulletWeight;
            this.muzzleVelocity = muzzleVelocity;
            this.bulletLength = bulletLength;
            this.powderWeight = powderWeight;
        }

    }

    /**
     * Sets up the input units spinner and its selection listener.
     */
    public void setupUnitSpinner() {

        // Get the Spinner in the Activity
        unitSpinner = (Spinner)findViewById(R.id.CreateCartProfileInputUnits);

        // Build list of available spinner items
        List<String> list = new ArrayList<String>();
        // Position 0 is the imperial set. A Spinner selects it first, which matches the IMPERIAL
        // default of unitSystem.
        list.add("Inches, grains, ft/sec");
        list.add("millimeters, grams, m/sec");

        //Get the "Distance Units" text labels for each input field
        TextView bullDiamLabel = (TextView)findViewById(R.id.textViewBullDiamPrompt);
        TextView bullWeightLabel = (TextView)findViewById(R.id.textViewBulletWeightPrompt);
        // Only these three labels go to the listener; the length and powder weight labels are not
        // passed.
        TextView bullMuzzVelLabel = (TextView)findViewById(R.id.textViewCartMuzzVelPrompt);

        // Build the context (this activity), spinner resource layout, and list into an adapter.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,list);
        // Fill in resource to use for dropdown views.
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Attach adapter to the spinner
        unitSpinner.setAdapter(arrayAdapter);
        // Handle clicks on spinner
        unitSpinner.setOnItemSelectedListener(new CreateCartridgeProfileUnitsListener(this, bullDiamLabel, bullWeightLabel, bullMuzzVelLabel));

    }

    /**
     * This method handles when the user presses the Save button on the screen.
     * The code collects the values entered by the user and validates them. If
     * the values are valid, the Cartridge is placed in the database. If
     * the values entered were not valid then the user is alerted of the invalid
     * select, and the Cartridge is not placed in the database.
     * @param saveGunProfile
     */
    public void onClickSaveCartridgeProfile(View saveGunProfile) {

        // Get all user input fields from the GUI
        EditText cartName = (EditText)findViewById(R.id.editTextCartridgeName); // Get cartridge name from text field
        EditText cartDescrip = (EditText)findViewById(R.id.editTextCartridgeDescription); // Get cartridge description from text field
        EditText bullDiameter = (EditText)findViewById(R.id.editTextBulletDiameter); // Get bullet diameter from text field
        EditText bullWeight = (EditText)findViewById(R.id.editTextBulletWeight); // Get bullet weight from text field
        EditText cartMuzzVel = (EditText)findViewById(R.id.editTextCartMuzzleVelocity); // Get Cartridge's muzzle velocity from text field
        EditText bullBC = (EditText)findViewById(R.id.editTextBallisticCoefficient); // Get bullet's ballistic coefficient from text field
        EditText bullLength = (EditText)findViewById(R.id.editTextBulletLength); // Get bullet's length from text field
        EditText powderWeight = (EditText)findViewById(R.id.editTextPowderWeight); // Get powder's weight from text field
        saveCartridgeProfile(cartName, cartDescrip, bullDiameter, bullWeight, cartMuzzVel, bullBC, bullLength, powderWeight);
    }

    /**
     * Checks the entries, converts them to imperial units and saves the cartridge through
     * saveCartridge, then ends the activity. EditCartridgeProfileActivity passes its own fields here.
     */
    void saveCartridgeProfile(EditText cartName, EditText cartDescrip, EditText bullDiameter, EditText bullWeight,
            EditText cartMuzzVel, EditText bullBC, EditText bullLength, EditText powderWeight) {
        // Set up a boolean for determining if the user input values are all entered and are legal
        boolean valid = true;

        // Verify that the user input fields are not blank
        if(!NumberFormatter.isBlank(cartName,""))
            if(!NumberFormatter.isBlank(cartDescrip,""))
                if(!NumberFormatter.isBlank(bullDiameter,""))
                    if(!NumberFormatter.isBlank(bullWeight,""))
                        if(!NumberFormatter.isBlank(cartMuzzVel,""))
                            if(!NumberFormatter.isBlank(bullBC,""))
                            {
                            } // End if bullet C of B blank
                            else {
                                valid = false;
                            }
                        else {
                            valid = false;
                        }
                    else {
                        valid = false;
                    }
                else {
                    valid = false;
                }
            else {
                valid = false;
            }
        else {
            valid = false;
        }

        // Alert the user if a required field was left blank
        if(!valid) {
            // The chain above checks only name, description, diameter, weight, velocity and
            // coefficient for blank, and stops at the first blank one. An empty length or powder
            // weight passes here and is caught by the parse step instead.
            Toast toast = Toast.makeText(getApplicationContext(), "Fields cannot be left blank!", Toast.LENGTH_SHORT);
            toast.show(); // Display message
        }

        // If all fields filled in, verify that all fields are formatted correctly...
        if(valid)
        {
            // Each field is parsed only to see that nothing is thrown; the results are discarded
            // and the values are read again below. An empty string also fails to parse. One
            // message covers all six fields.
            try {
                // Check if each field is numeric
                Double.parseDouble(bullDiameter.getText().toString());
                Double.parseDouble(bullWeight.getText().toString());
                Double.parseDouble(cartMuzzVel.getText().toString());
                Double.parseDouble(bullBC.getText().toString());
                Double.parseDouble(bullLength.getText().toString());
                Double.parseDouble(powderWeight.getText().toString());
            }catch(Exception parseException) {
                // If numeric values were invalid...
                Toast toast = Toast.makeText(getApplicationContext(), "Enter valid values for Cartridge values!",Toast.LENGTH_SHORT);
                toast.show(); // Display message
                Log.e("Parse Exception", parseException.getLocalizedMessage());
                valid = false;
            }
        }


        // If valid is still true, continue. If false, pause here.
        if(valid){
            // Declare Doubles to hold user inputs
            double muzzVel;
            double bullDiam;
            double bullWt;
            double bullCofB;
            double bullLengthVal;
            double powderWeightVal;

            //Get the values entered in the following fields
            muzzVel = NumberFormatter.getValue(cartMuzzVel);
            bullDiam = NumberFormatter.getValue(bullDiameter);
            bullWt = NumberFormatter.getValue(bullWeight);
            bullCofB = NumberFormatter.getValue(bullBC);
            bullLengthVal = NumberFormatter.getValue(bullLength);
            powderWeightVal = NumberFormatter.getValue(powderWeight);

            //Test values for validity and store to internal class variables...
            if(unitSystem.equals("IMPERIAL")) { // If Imperial units are used {
                // Bounds are inclusive, so exactly 300 or 4800 passes. Checks run in order and
                // only the first out-of-range field is reported.
                if (muzzVel < 300 || muzzVel > 4800) { // If muzzle velo is out of range (300 ft/sec to 4800 ft/sec)
                    Toast toast = Toast.makeText(getApplicationContext(), "Muzzle Velocity must be between 300 and 4800 ft/sec!", Toast.LENGTH_SHORT);
                    toast.show(); // Display warning
                    valid = false;
                    // Else if bullet weight is out of range (10 grains to 7000 grains)
                } else if (bullWt < 10 || bullWt > 7000) {
                    Toast toast = Toast.makeText(getApplicationContext(), "Bullet Weight must be between 10 and 7000 grains!", Toast.LENGTH_SHORT);
                    toast.show(); // Display warning
                    valid = false;
                    // Else if bullet diameter is out of range (0.1 to 1.0)
                } else if (bullDiam < 0.1 || bullDiam > 1.0) {
                    Toast toast = Toast.makeText(getApplicationContext(), "Bullet Diameter must be between 0.1 and 1.0 inches!", Toast.LENGTH_SHORT);
                    toast.show(); // Display warning
                    valid = false;
                    // Else if B-C out of range (0.01 to 2.0)
                } else if (bullCofB < 0.01 || bullCofB > 2.0) {
                    Toast toast = Toast.makeText(getApplicationContext(), "Ballistic Coefficient must be between 0.01 and 2.0!", Toast.LENGTH_SHORT);
                    toast.show(); // Display warning
                    valid = false;
                    // Else if Bullet Length is out of range (0.0 to 2.0 inches)
                } else if (bullLengthVal < 0.0 || bullLengthVal > 2) {
                    Toast toast = Toast.makeText(getApplicationContext(), "Bullet Length must be between 0.0 and 2.0 inches!", Toast.LENGTH_SHORT);
                    toast.show(); // Display warning
                    valid = false;
                } else if (powderWeightVal < 0 || powderWeightVal > 100){
                    Toast toast = Toast.makeText(getApplicationContext(), "Powder Weight must be between 0.0 and 100.0 grains!", Toast.LENGTH_SHORT);
                    toast.show(); // Display warning
                    valid = false;
                } else {
                    // Arguments go in the order diameter, weight, velocity, length, powder. This
                    // differs from the field declaration order, so calls must follow the
                    // signature.
                    storeConvertedValues(bullDiam, bullWt, muzzVel, bullLengthVal, powderWeightVal);
                }
            }   // Else if Metric units entered
            else {
                // Test to see if user entered a valid muzzle velocity (100 to 1600 meters per second)
                if(muzzVel < 100 || muzzVel > 1600) {
                    Toast toast = Toast.makeText(getApplicationContext(), "Muzzle Velocity must be between 100 and 1600 m/sec!", Toast.LENGTH_SHORT);
                    toast.show(); // Display warning
                    valid = false;
                    // Else if bullet weight is out of range (1g to 470g)
                }
                else if (bullWt < 1 || bullWt > 470)
                {
                    Toast toast = Toast.makeText(getApplicationContext(), "Bullet Weight must be between 1 and 470 grams!",Toast.LENGTH_SHORT);
                    toast.show(); // Display warning
                    valid = false;
                    // Else if bullet diameter is out of range (2.5mm to 25mm)
                }
                else if (bullDiam < 2.5 || bullDiam > 25.0)
                {
                    Toast toast = Toast.makeText(getApplicationContext(), "Bullet Diameter must be between 2.5 and 25 mm!", Toast.LENGTH_SHORT);
                    toast.show(); // Display warning
                    valid = false;
                    // Else if Bullet B-C out of range (0.01 to 2.0)
                }
                else if (bullCofB < 0.01 || bullCofB > 2.0)
                {
                    Toast toast = Toast.makeText(getApplicationContext(), "Ballistic Coefficient must be between 0.01 and 2.0!", Toast.LENGTH_SHORT);
                    toast.show(); // Display warning
                    valid = false;
                    // Else if Bullet Length is out of range (0 cm to 10 cm)
                }
                else if (bullLengthVal < 0 || bullLengthVal > 10)
                {
                    Toast toast = Toast.makeText(getApplicationContext(), "Bullet Length must be between 0.0 and 10.0 cm!", Toast.LENGTH_SHORT);
                    toast.show(); // Display warning
                    valid = false;
                }
                else if (powderWeightVal < 0 || powderWeightVal > 10){
                    Toast toast = Toast.makeText(getApplicationContext(), "Powder Weight must be between 0.0 and 10.0 grams!", Toast.LENGTH_SHORT);
                    toast.show(); // Display warning
                    valid = false;
                }
                // Else re-format values into Imperial units
                else {
                    storeConvertedValues(bullDiam, bullWt, muzzVel, bullLengthVal, powderWeightVal); // Convert and store values internally
                }
            } // End Metric else block

        } // End if valid for parse exception non-exception


        // valid stays true only along branches that called storeConvertedValues, so the fields
        // below hold this save's converted imperial values.
        if (valid) { // if all entries are valid
            // Uses the converted fields, so it must come after storeConvertedValues. Example: 168
            // grains at 0.308 in gives 168 / (7000 * 0.308 * 0.308) = 0.253. Validation keeps the
            // diameter above zero, so the divisor is never zero.
            sectionalDensity = bulletWeight / (7000 * bulletDiameter * bulletDiameter); //Calculate from the bullet weight (grains) and diameter (inches)

            // Create a new Cartridge Object and enter it into the database
            BallisticsDatabaseHelper helper = new BallisticsDatabaseHelper(this); //Get a new Database Helper
            try {

                // Insert the cartridge object into the database
                Cartridge tempCartridge = new Cartridge(gunProfileId,
                        cartName.getText().toString(),
                        cartDescrip.getText().toString(),
                        bulletDiameter,
                        bulletWeight,
                        muzzleVelocity,
                        Double.parseDouble(bullBC.getText().toString()),
                        sectionalDensity,
                        this.powderWeight,
                        bulletLength);

                // -1 is the only result treated as failure; any other return counts as saved.
                if (saveCartridge(helper, tempCartridge) == -1) { //If the cartridge was not entered into the database correctly
                    Toast result = Toast.makeText(getApplicationContext(), String.format("%s Cartridge Profile failed!", cartName.getText().toString()), Toast.LENGTH_SHORT); //Alert user
                    result.show(); // Display toast
                }
                else {  //Else the Cartridge was entered properly
                    Toast result = Toast.makeText(getApplicationContext(), String.format("%s Cartridge Profile saved!", cartName.getText().toString()), Toast.LENGTH_SHORT); //Alert user
                    result.show(); // Display toast
                }
                // Runs after both outcomes, so a failed insert also closes the screen. If building
                // or inserting the cartridge throws, this is skipped, the activity stays open and
                // the exception is only logged.
                finish(); // End this activity
            } catch(Exception ex){

                Log.e("Cart Creation Exception", ex.getLocalizedMessage());
            }
        } // End save if
    } // End method

    /** Stores a new cartridge; returns its row id, or -1 on failure. */
    long saveCartridge(BallisticsDatabaseHelper helper, Cartridge cartridge) {
        return helper.insertCartridge(cartridge);
    }

    /** This creates the Activity's menu */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        //Add items to the action bar
        getMenuInflater().inflate(R.menu.create_cartridge_profile, menu);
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
            case R.id.CreateCartridgeProfileHelp:
                Intent helpIntent = new Intent(this, ViewWebContentActivity.class); //Create a new help content activity
                // The help screen picks its page from this file name extra.
                helpIntent.putExtra("fileName", "CartridgeProfileHelp.html"); //Pass in the help file name
                startActivity(helpIntent); //Start the new activity
                return true;
            default:
                // Items not handled here get the default handling.
                return super.onOptionsItemSelected(item);
        } // End menu item


    } // End method

}
