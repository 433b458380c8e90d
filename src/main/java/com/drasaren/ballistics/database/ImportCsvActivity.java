/*
 * Imports gun and cartridge profiles from CSV files bundled as app assets into the database
 * through BallisticsDatabaseHelper. onCreate lists the root asset .csv files whose names do not
 * start with "def" and puts them in a spinner. Every read path copies the chosen asset to the
 * cache file "TempcsvFile", reads it line by line, splits each line on commas, and uses the field
 * count to choose the row type: 8 for a gun and 9 for a cartridge. onClickDBImportIntoDatabase
 * imports every row. onClickImportItemsIntoDatabase collects only names and descriptions, starts
 * SelectImportFileItemsActivity with request code 1, and onActivityResult then imports only the
 * rows whose names come back selected. assetFileName must be set before either click handler runs,
 * because both call equals on it.
 */
package com.drasaren.ballistics.database;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import com.drasaren.ballistics.R;
import com.drasaren.ballistics.ViewWebContentActivity;
import android.support.v4.app.NavUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class ImportCsvActivity extends Activity {

	/**
	 * Trimmed first field of each gun or cartridge row, filled by onClickImportItemsIntoDatabase
	 * and passed to the selection screen.
	 */
	ArrayList itemNames;
	/**
	 * Trimmed second field of each row, kept at the same index as its name in itemNames.
	 */
	ArrayList itemDescriptions;
	/**
	 * Names returned by the selection screen; a row is imported in onActivityResult only when its
	 * trimmed name is an exact, case-sensitive match for one of these.
	 */
	ArrayList selectedItems;
	BallisticsDatabaseHelper databaseHelper;
	/**
	 * Asset file name read by every import path; the value "None Found" makes both click handlers
	 * do nothing.
	 */
	String assetFileName;
	Spinner fileSpinner;
	/**
	 * Spinner entries: matching asset names, or the single entry "None Found" when assets exist
	 * but none match.
	 */
	List csvFiles;
	/**
	 * One object is reused for every gun row, and each row overwrites its fields before it is
	 * inserted.
	 */
	GunProfile gunProfile;
	/**
	 * Reused for every cartridge row in the same way as gunProfile.
	 */
	Cartridge cartridgeProfile;
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	   super.onActivityResult(requestCode, resultCode, data);
		
	   // Only request code 1, the one used by onClickImportItemsIntoDatabase, is handled; results
	   // with other codes are ignored.
	   switch(requestCode)
	   {
	   case (1) : {
		   if (resultCode == Activity.RESULT_OK) {
			   selectedItems = new ArrayList();
			   selectedItems = data.getStringArrayListExtra("SelectedItemList");

			   // An empty selection closes this activity through finish instead of importing
			   // anything.
			   if (selectedItems.size() > 0) { 
			
				   //import the Items
				   //if the name starts with "//" then skip this entry, it is meant to be a comment for a .csv file
				   String importFileName = assetFileName;
				   gunProfile = new GunProfile();
				   cartridgeProfile =  new Cartridge();
			       // The asset is copied to a fixed cache path, so each import overwrites the copy
			       // left by the one before.
			       File outFile = new File(getCacheDir()+"/TempcsvFile");
			       try {
			           InputStream is = getAssets().open(importFileName);
			           // The buffer is sized by available() and filled with one read before the
			           // bytes are written out; any failure here is rethrown unchecked rather than
			           // shown as a toast.
			           byte[] buffer = new byte[is.available()];
			           is.read(buffer);
			           is.close();

			           FileOutputStream fos = new FileOutputStream(outFile);
			           fos.write(buffer);
			           fos.close();
			       } catch (Exception e) { throw new RuntimeException(e); }
			       
			       BufferedReader buf = null;
			       FileInputStream fis;
			       String filename = outFile.getPath();
	
			 
			       
			       try {
					fis = new FileInputStream(filename);
					buf =  new BufferedReader(new InputStreamReader(fis));
					String readString = new String(); 
			
					try {
						while((readString = buf.readLine())!= null ){ 
							 // Example: "Rifle,Hunting,.308,1.5,Scope,100,8.2,10" splits into 8
							 // entries and is read as a gun row. String.split drops trailing empty
							 // fields, and a comma inside a description adds a field, so either
							 // one changes the count that picks the row type.
							 String[] entries = readString.split("[,]");

							 // The field count alone picks the row type. 8 fields is a gun profile
							 // and 9 fields is a cartridge profile. Any other count gets the
							 // wrong-token message, unless the line is a "//" comment.
							 if (entries.length == 8){
								 //check the name
								 if (entries[0].startsWith("//") == false){
									 // Rows not picked on the selection screen are skipped without
									 // any message.
									 if (selectedItems.contains(entries[0].trim()) == true){
										 gunProfile.name = entries[0].trim();
										 gunProfile.description = entries[1].trim();
										 gunProfile.caliber = entries[2].trim();
										 // A non-numeric field, as in a header row, fails this row
										 // alone; the rows after it are still read.
										 try {
											 // If a parse fails partway, the fields set before it
											 // stay changed in the shared gunProfile, but continue
											 // skips the insert, so only this row is lost.
											 gunProfile.boreHeight = Double.parseDouble(entries[3].trim());
											 gunProfile.sightType = entries[4].trim();
											 gunProfile.sightZeroDistance = Double.parseDouble(entries[5].trim());
											 gunProfile.gunWeight = Double.parseDouble(entries[6].trim());
											 gunProfile.riflingTwistRate = Double.parseDouble(entries[7].trim());
										 } catch (NumberFormatException e) {
											 Toast.makeText(getApplicationContext(), "Gun Profile add failed!", Toast.LENGTH_SHORT).show();
											 continue;
										 }
					
										 // insert the read gun profile.
										 long gunID = databaseHelper.insertGun(gunProfile);
										 // The helper's return of -1 is read as a failed insert,
										 // and any other value as the new row's id.
										 if (gunID == -1){
											 Toast.makeText(getApplicationContext(), "Gun Profile add failed!", Toast.LENGTH_SHORT).show();
										 }
										 else {
											 Toast.makeText(getApplicationContext(), "Gun Profile added!", Toast.LENGTH_SHORT).show();
											}
									 }
								 }
								 
							 }
							 else if (entries.length == 9) { // Cartridge profile  
								 //check the name
								 if (entries[0].startsWith("//") == false){ 
							  		 // Cartridge rows are filtered by the same exact name match as
							  		 // gun rows.
							  		 if (selectedItems.contains(entries[0].trim()) == true){
										 cartridgeProfile.name = entries[0].trim();
										 cartridgeProfile.description = entries[1].trim();
										 try {
											 // All seven cartridge fields after the description
											 // must parse as doubles; one bad field skips the
											 // whole row through continue.
											 cartridgeProfile.diameter = Double.parseDouble(entries[2].trim());
											 cartridgeProfile.weight = Double.parseDouble(entries[3].trim());
											 cartridgeProfile.muzzleVelocity = Double.parseDouble(entries[4].trim());
											 cartridgeProfile.ballisticCoefficient = Double.parseDouble(entries[5].trim());
											 cartridgeProfile.sectionalDensity = Double.parseDouble(entries[6].trim());
											 cartridgeProfile.powderWeight = Double.parseDouble(entries[7].trim());
											 cartridgeProfile.overallLength = Double.parseDouble(entries[8].trim());
										 } catch (NumberFormatException e) {
											 Toast.makeText(getApplicationContext(), "Cartridge Profile add failed!", Toast.LENGTH_SHORT).show();
											 continue;
										 }
										 
										 // insert the read cartridge profile.
										 long cartridgeID = databaseHelper.insertCartridge(cartridgeProfile);
										 // A return of -1 from insertCartridge is treated as
										 // failure, just as for guns.
										 if (cartridgeID == -1){
											 Toast.makeText(getApplicationContext(), "Cartridge Profile add failed!", Toast.LENGTH_SHORT).show();
										 }
										 else {
											 Toast.makeText(getApplicationContext(), "Cartridge Profile added!", Toast.LENGTH_SHORT).show();
										 }
							  		 }
								 }
							 }
							 else if (entries[0].startsWith("//") == false) {
								 // An empty line splits to one empty entry, which does not start
								 // with "//", so it also shows this toast.
								 Toast.makeText(getApplicationContext(), "Wrong number of tokens, skipping line", Toast.LENGTH_SHORT).show();
							 }
				    	   
						 
						
						}
						// The reader is closed only when the loop ends normally; an IOException
						// goes straight to the toast below.
						buf.close();
					} catch (IOException e) {
						e.printStackTrace();
						Toast.makeText(getApplicationContext(), "File read failed!", Toast.LENGTH_SHORT).show();
					} 
			        
					
				} catch (FileNotFoundException e1) {
					// The cache file was just written, so this branch covers the case where it
					// cannot be reopened.
					e1.printStackTrace();
					Toast.makeText(getApplicationContext(), "File open failed!", Toast.LENGTH_SHORT).show();
				}
				   
			  } 
			   else
			   { finish();}
		   }
		   	   	  
	   } break;
	   }
	} 
	
	/**
	 * Imports every non-comment 8- or 9-field row of the chosen asset with no selection step;
	 * otherwise it parses, reports and inserts exactly as onActivityResult does.
	 */
	public void onClickDBImportIntoDatabase(View view)
	{
		if (assetFileName.equals("None Found") == false){
			
			//import the Items
			//if the name starts with "//" then skip this entry, it is meant to be a comment for a .csv file
			String importFileName = assetFileName;
			gunProfile = new GunProfile();
			cartridgeProfile =  new Cartridge();
		       // Uses the same cache path as the other import paths, so they cannot keep separate
		       // copies.
		       File outFile = new File(getCacheDir()+"/TempcsvFile");
		       try {
		           InputStream is = getAssets().open(importFileName);
		           byte[] buffer = new byte[is.available()];
		           is.read(buffer);
		           is.close();

		           FileOutputStream fos = new FileOutputStream(outFile);
		           fos.write(buffer);
		           fos.close();
		       } catch (Exception e) { throw new RuntimeException(e); }
		       
		       BufferedReader buf = null;
		       FileInputStream fis;
		       String filename = outFile.getPath();

		 
		       
		       try {
				fis = new FileInputStream(filename);
				buf =  new BufferedReader(new InputStreamReader(fis));
				String readString = new String(); 
		
				try {
					while((readString = buf.readLine())!= null ){ 
						 String[] entries = readString.split("[,]");

						 // The row type is chosen by field count in the same way as in
						 // onActivityResult.
						 if (entries.length == 8){  
							 //check the name
							 if (entries[0].startsWith("//") == false){ 
								 gunProfile.name = entries[0].trim();
								 gunProfile.description = entries[1].trim();
								 gunProfile.caliber = entries[2].trim();
								 try {
									 // A header row with text in the numeric columns fails here
									 // and is skipped without ending the import.
									 gunProfile.boreHeight = Double.parseDouble(entries[3].trim());
									 gunProfile.sightType = entries[4].trim();
									 gunProfile.sightZeroDistance = Double.parseDouble(entries[5].trim());
									 gunProfile.gunWeight = Double.parseDouble(entries[6].trim());
									 gunProfile.riflingTwistRate = Double.parseDouble(entries[7].trim());
								 } catch (NumberFormatException e) {
									 Toast.makeText(getApplicationContext(), "Gun Profile add failed!", Toast.LENGTH_SHORT).show();
									 continue;
								 }
			
								 // insert the read gun profile.
								 long gunID = databaseHelper.insertGun(gunProfile);
								 if (gunID == -1){
									 Toast.makeText(getApplicationContext(), "Gun Profile add failed!", Toast.LENGTH_SHORT).show();
								 }
								 else {
									 Toast.makeText(getApplicationContext(), "Gun Profile added!", Toast.LENGTH_SHORT).show();
								}
							 }
						 }
						 else if (entries.length == 9) { // Cartridge profile  
							 //check the name
							 if (entries[0].startsWith("//") == false){ 
						  		
								 cartridgeProfile.name = entries[0].trim();
								 cartridgeProfile.description = entries[1].trim();
								 try {
									 // Parses the seven numeric cartridge fields in file order,
									 // from the third field to the ninth.
									 cartridgeProfile.diameter = Double.parseDouble(entries[2].trim());
									 cartridgeProfile.weight = Double.parseDouble(entries[3].trim());
									 cartridgeProfile.muzzleVelocity = Double.parseDouble(entries[4].trim());
									 cartridgeProfile.ballisticCoefficient = Double.parseDouble(entries[5].trim());
									 cartridgeProfile.sectionalDensity = Double.parseDouble(entries[6].trim());
									 cartridgeProfile.powderWeight = Double.parseDouble(entries[7].trim());
									 cartridgeProfile.overallLength = Double.parseDouble(entries[8].trim());
								 } catch (NumberFormatException e) {
									 Toast.makeText(getApplicationContext(), "Cartridge Profile add failed!", Toast.LENGTH_SHORT).show();
									 continue;
								 }
								 
								 // insert the read cartridge profile.
								 long cartridgeID = databaseHelper.insertCartridge(cartridgeProfile);
								 if (cartridgeID == -1){
									 Toast.makeText(getApplicationContext(), "Cartridge Profile add failed!", Toast.LENGTH_SHORT).show();
								 }
								 else {
									 Toast.makeText(getApplicationContext(), "Cartridge Profile added!", Toast.LENGTH_SHORT).show();
								 }
						  		 
							 }
						 }
						 else if (entries[0].startsWith("//") == false) {
							 // Lines starting with "//" are comments and are skipped with no
							 // message, whatever their field count.
							 Toast.makeText(getApplicationContext(), "Wrong number of tokens, skipping line", Toast.LENGTH_SHORT).show();
						 }
			    	   
					 
					
					}
					buf.close();
				} catch (IOException e) {
					e.printStackTrace();
					Toast.makeText(getApplicationContext(), "File read failed!", Toast.LENGTH_SHORT).show();
				} 
		        
				
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
				Toast.makeText(getApplicationContext(), "File open failed!", Toast.LENGTH_SHORT).show();
			}
		}

		
	}

	/**
	 * First step of the selective import: gathers each row's name and description and hands them
	 * to the selection screen, whose answer comes back to onActivityResult.
	 */
	public void onClickImportItemsIntoDatabase(View view)
	{
		if (assetFileName.equals("None Found") == false){
			
			Toast.makeText(getApplicationContext(), "Import Items Selected!", Toast.LENGTH_SHORT).show();
			
			//open the selected file and load to the Items Selection screen
			String importFileName = assetFileName;
			
			// Both lists are rebuilt on each call, so a second click does not carry over entries
			// from the first.
			itemNames = new ArrayList();
			itemDescriptions = new ArrayList();
			 
		       File outFile = new File(getCacheDir()+"/TempcsvFile");
		       try {
		           InputStream is = getAssets().open(importFileName);
		           byte[] buffer = new byte[is.available()];
		           is.read(buffer);
		           is.close();

		           FileOutputStream fos = new FileOutputStream(outFile);
		           fos.write(buffer);
		           fos.close();
		       } catch (Exception e) { throw new RuntimeException(e); }
		       
		       BufferedReader buf = null;
		       FileInputStream fis;
		       String filename = outFile.getPath();

		 
		       
		       try {
				fis = new FileInputStream(filename);
				  
				buf =  new BufferedReader(new InputStreamReader(fis));
				String readString = new String(); 
		
				try {
					while((readString = buf.readLine())!= null ){ 
						 String[] entries = readString.split("[,]");

						 if (entries.length == 8){
							 //check the name  
							 if (entries[0].startsWith("//") == false){
								 // Numeric fields are not checked here, so a row with a bad number
								 // is still listed and only fails later in onActivityResult.
								 itemNames.add(entries[0].trim());
								 itemDescriptions.add(entries[1].trim());
							 }
						 }
						 else if (entries.length == 9) { // Cartridge profile  
							 //check the name
							 if (entries[0].startsWith("//") == false){
								 // Cartridge rows are listed beside gun rows, and the selection
								 // screen receives both kinds with nothing to tell them apart.
								 itemNames.add(entries[0].trim());
								 itemDescriptions.add(entries[1].trim());
							 }
						 }
						 else if (entries[0].startsWith("//") == false) {
							 Toast.makeText(getApplicationContext(), "Wrong number of tokens, skipping line", Toast.LENGTH_SHORT).show();
						 }
				    	   
						 
						
						}
						// Runs only if the whole file was read without an IOException.
						buf.close();
					} catch (IOException e) {
						e.printStackTrace();
						Toast.makeText(getApplicationContext(), "File read failed!", Toast.LENGTH_SHORT).show();
					} 
			 
				
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
				Toast.makeText(getApplicationContext(), "File open failed!", Toast.LENGTH_SHORT).show();
			}
			   
  
			  // The selection screen is started even after a read or open failure, with whatever
			  // rows were collected before it.
			  Intent subActivity = new Intent(ImportCsvActivity.this,
		                SelectImportFileItemsActivity.class);
		  
			  // The two lists are passed in step, so index i in each belongs to the same row.
			  subActivity.putStringArrayListExtra("file_item_list_names", itemNames);
			  subActivity.putStringArrayListExtra("file_item_list_descriptions", itemDescriptions);
		  
		  // Request code 1 must match the case handled in onActivityResult, or the selection is
		  // never imported.
		  startActivityForResult(subActivity, 1);
			
		}
		
		
		 
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_import_csv);
		// The Up arrow is shown only when an action bar exists; onOptionsItemSelected handles it.
		if (getActionBar() != null)
            getActionBar().setDisplayHomeAsUpEnabled(true);
		ActionBar actionBar = getActionBar();
        if (actionBar != null) actionBar.setTitle("Import into Database");
		
		csvFiles = new ArrayList();
		databaseHelper = new BallisticsDatabaseHelper(this);
	    
		try {
		    // Lists the root of the assets folder, not its subfolders.
		    String[] list = getAssets().list("");
		    if (list.length != 0) {
		    	for (int i=0;i<list.length;i++){
		    		// The regex splits only at the last dot, so "guns.v2.csv" gives "guns.v2" and
		    		// "csv", while a name with no dot gives one part and is skipped.
		    		String[] fileParts =  list[i].split("\\.(?=[^\\.]+$)");
				    if (fileParts.length == 2){
				    	// The extension must be exactly "csv" in lowercase, and names starting
				    	// with "def" are left out.
				    	if (fileParts[1].equals("csv") == true && !list[i].startsWith("def"))  {
				    		csvFiles.add(list[i]);
				    	}
				    }
		    	}
		    	// "None Found" is added only when the asset root is not empty and nothing matched;
		    	// an empty root leaves the spinner empty.
		    	if (csvFiles.size() == 0)
		    	{
		    		csvFiles.add("None Found");
		    	}
		    }
		    
		} catch (IOException e) {
			e.printStackTrace();
			// After this failure the spinner is still set up, with whatever entries were added
			// before the exception.
			Toast.makeText(getApplicationContext(), "Get Asset files failed!", Toast.LENGTH_SHORT).show();
		}
	   
		
		// Must run after csvFiles is filled, because the adapter is built on that list.
		setupSpinner();
	}
	
	public void setupSpinner(){
		//populate the csv file spinner
		
		fileSpinner = (Spinner) findViewById(R.id.spinnerDBImportIntoDatabase);
		// The adapter shows csvFiles in list order, which is the order returned by the asset
		// listing.
		ArrayAdapter<List> dataAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, csvFiles);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
  
		fileSpinner.setAdapter(dataAdapter);
		
		 
		// Selection handling is passed to ImportCsvSpinnerListener, which is given this activity.
		fileSpinner.setOnItemSelectedListener(new ImportCsvSpinnerListener(this));

	}
	
	
	public void onClickDBImportDone(View view)
	{
		// Closes the screen; imports already done stay in the database.
		finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.import_csv, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		 switch (item.getItemId()) {
         case android.R.id.home:
         	// Goes to this activity's parent in the same task.
         	NavUtils.navigateUpFromSameTask(this);
         	return true;
		    case R.id.ImportCsv_Help:
		    	// Opens the help page by passing its asset file name in the "fileName" extra.
		    	Intent subActivity = new Intent(ImportCsvActivity.this,
		    			ViewWebContentActivity.class);
		    			subActivity.putExtra("fileName", "ImportIntoDatabaseHelp.html");
		        startActivity(subActivity);
		    	return true;
	    
		    default:
		        // Other menu items are left to the default handling.
		        return super.onOptionsItemSelected(item);
		}
	}
	
}
