package com.drasaren.ballistics.database;

import android.Manifest;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NavUtils;
import android.support.v4.content.ContextCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import com.drasaren.ballistics.R;
import com.drasaren.ballistics.ViewWebContentActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick a .dbs backup file and rebuilds the gunprofiles and cartridgeprofiles tables
 * from its comma-separated lines. The file comes from Downloads/1Shot on external storage when one
 * is found there, otherwise from the app's internal files directory.
 */
public class RestoreDatabaseActivity extends Activity {
	
	GunProfile gunProfile;
	Cartridge cartridgeProfile;
	List fileNames;
	BallisticsDatabaseHelper databaseHelper;
	String selectedFileName;
	/**
	 * Decided once in onCreate, and it selects which branch of the restore is used.
	 */
	boolean useExternalDirectory = false;
	
	Spinner restoreSpinner;
	
	public RestoreDatabaseActivity () {
		super();
	}
	
	/**
	 * Handles the restore button. It returns early on the placeholder entry or a file that can't
	 * be read, before any table is touched. Otherwise it replaces both tables and inserts every
	 * recognised line, showing a toast for each failure.
	 */
	public void onClickRestoreDatabase(View v) {
		
		boolean fileOpenError = false;
		
		/*
		 * Do not all the file restore to continue if the spinner doesn't contain a valid file name.
		 */
		
		if (selectedFileName.equals("None Found"))
			return;
		
		/*
		 * Only the external directory needs the storage permission (Android M, version 23, and
		 * beyond); it is asked for before the tables are dropped.
		 */
		if (useExternalDirectory && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
				&& ContextCompat.checkSelfPermission(this,
						Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
		{
		    // We don't have the required permission, so we have to ask the user.
			String[] permissions = new String[]{ Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE };
			// Request code 100 must match the case in onRequestPermissionsResult. Nothing is
			// dropped or read on this path; the user has to tap restore again once permission is
			// granted.
			ActivityCompat.requestPermissions(this, permissions, 100);
			return;
		}
		
		// A file that can't be read leaves both tables as they are.
		if (!new File(useExternalDirectory ? selectedFileName : getApplicationContext().getFilesDir().getPath() + "/" + selectedFileName).canRead()) {
			Toast.makeText(getApplicationContext(), "File open failed!", Toast.LENGTH_SHORT).show();
			return;
		}
		
		// Drop and re-create these tables since we're going to restore database data to them.
		SQLiteDatabase gunDB = databaseHelper.getWritableDatabase();
		// Both tables are dropped and recreated before the file is read, so a restore that fails
		// while reading the file leaves only the lines read before the failure.
		gunDB.execSQL("DROP TABLE IF EXISTS gunprofiles");
		gunDB.execSQL("CREATE TABLE gunprofiles("
     			+ "id INTEGER PRIMARY KEY,"
     			+ "name TEXT,"
     			+ "description TEXT,"
     			+ "caliber TEXT,"
     			+ "boreheight REAL,"
     			+ "sighttype INTEGER,"
     			+ "sightzerodistance REAL,"
     			+ "gunweight REAL,"
     			+ "riflingtwistrate REAL" + ")" );

        
        SQLiteDatabase cartridgeDB = databaseHelper.getReadableDatabase();
        cartridgeDB.execSQL("DROP TABLE IF EXISTS cartridgeprofiles");
        cartridgeDB.execSQL("CREATE TABLE cartridgeprofiles("
              + "id INTEGER PRIMARY KEY,"
        	  + "foreignid INTEGER,"
              + "name TEXT,"
              + "description TEXT,"
              + "diameter REAL,"
              + "weight REAL,"
              + "velocity REAL,"
              + "coeff REAL,"
              + "secdensity REAL,"
              + "powderweight REAL,"
              + "bulletlength REAL" + ")" );
		
		// True only when onCreate found at least one .dbs file in the external directory. In that
		// case selectedFileName holds the full path built from File.toString().
		if (useExternalDirectory) {
			
			/*
			 * Using external directory; the selected name is a full path
			 */
			
	        // Clear out the gun profile objects
	        gunProfile = new GunProfile();
	        // Clear the cartridge profile objects
	        cartridgeProfile = new Cartridge();

			try {
	       		FileInputStream fin = new FileInputStream(selectedFileName);
	       		BufferedReader br = new BufferedReader(new InputStreamReader( fin));
	       		
	       		String DataLine =null;
	       		String[] tokens = null;
	       		
	       		try (br) {
	       			while((DataLine = br.readLine()) != null) {
	       				// Commas inside text fields were saved as %2C (see unescape), so every comma
	       				// here ends a field. String.split drops trailing empty fields,
	       				// so a line with an empty last field has one token fewer. For example,
	       				// "1,a,b," gives 3 tokens and is skipped.
	       				tokens = DataLine.split("[,]");
	       				
	       				// The line type is decided only by its token count: 9 means a gun profile,
	       				// 11 means a cartridge profile. Any other count, including 1 for a blank
	       				// line, falls through to the skip toast.
	       				if (tokens.length == 9) {
		    		   		// database format string string string
		   		    		// id name desc caliber boreheight sighttype sightzerodistance weight twistrate
		   		    		gunProfile.id = Integer.parseInt(tokens[0].toString());
		   		    		gunProfile.name = unescape(tokens[1].toString());
		   		    		gunProfile.description = unescape(tokens[2].toString());
		   		    		gunProfile.caliber = unescape(tokens[3].toString());
		   		    		gunProfile.boreHeight = Double.parseDouble(tokens[4].toString());
		   		    		gunProfile.sightType = unescape(tokens[5].toString());
		   		    		gunProfile.sightZeroDistance = Double.parseDouble(tokens[6].toString());
		   		    		gunProfile.gunWeight = Double.parseDouble(tokens[7].toString());
		   		    		gunProfile.riflingTwistRate = Double.parseDouble(tokens[8].toString());
		   		    		
		   		    		// Inserting Gun Profile Data into Database
		   		    		long i = databaseHelper.insertOrReplaceGun(gunProfile);
		   		    		// A failed insert does not stop the loop. Later lines are still
		   		    		// restored, and the flag only suppresses the completion toast.
		   		    		if (i == -1) {  // error on gun insert
								Toast.makeText(getApplicationContext(), "Gun Profile Insert failed!", Toast.LENGTH_SHORT).show();
								fileOpenError = true;
		   		    		}
	       				} else if (tokens.length == 11) {
		   		    		// Get the values of the cartridge profile from the I/O file.
		   		    		cartridgeProfile.id = Integer.parseInt(tokens[0].toString());
		   		    		cartridgeProfile.gunId = Integer.parseInt(tokens[1].toString());
		   		    		cartridgeProfile.name = unescape(tokens[2].toString());
		   		    		cartridgeProfile.description = unescape(tokens[3].toString());
		   		    		cartridgeProfile.diameter = Double.parseDouble(tokens[4].toString());
		   		    		cartridgeProfile.weight = Double.parseDouble(tokens[5].toString());
		   		    		cartridgeProfile.muzzleVelocity = Double.parseDouble(tokens[6].toString());
		   		    		cartridgeProfile.ballisticCoefficient = Double.parseDouble(tokens[7].toString());
		   		    		cartridgeProfile.sectionalDensity = Double.parseDouble(tokens[8].toString());
		   		    		cartridgeProfile.powderWeight = Double.parseDouble(tokens[9].toString());
		   		    		cartridgeProfile.overallLength = Double.parseDouble(tokens[10].toString());
		   		    		// Inserting the cartridge profile values into the database
		   		    		long i = databaseHelper.insertOrReplaceCartridge(cartridgeProfile);
		   		    		if (i == -1) {	// error on cartridge insert
		   		    			Toast.makeText(getApplicationContext(), "Cartridge Profile Insert failed!", Toast.LENGTH_SHORT).show();
		   		    			fileOpenError = true;
		   		    		}
	       				} else {
	       					// A skipped line does not set fileOpenError, so the restore can still
	       					// report completed.
	       					Toast.makeText(getApplicationContext(), "Wrong number of tokens, skipping line", Toast.LENGTH_SHORT).show();
	       				}
	    		   	}
	       			
	       		} catch (IOException | NumberFormatException e) {
					e.printStackTrace();
					Toast.makeText(getApplicationContext(), "File read failed!", Toast.LENGTH_SHORT).show();
					fileOpenError = true;
	       		}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				Toast.makeText(getApplicationContext(), "File open failed!", Toast.LENGTH_SHORT).show();
				fileOpenError = true;
			}
			// Reached after both read and open failures as well, so the flag is the only thing
			// that keeps the success toast from showing.
			if (!fileOpenError) {
				Toast.makeText(getApplicationContext(), "Database Restore completed!", Toast.LENGTH_SHORT).show();
			}
			
		} else {	
			
			/*
			 * Using internal directory
			 */
			
	        // Clear out the gun profile objects
	        gunProfile = new GunProfile();
	        // Clear the cartridge profile objects
	        cartridgeProfile = new Cartridge();
			
			// Internal names come from fileList() without a directory, so the files directory is
			// prepended here.
			String path = getApplicationContext().getFilesDir().getPath() + "/" + selectedFileName;
			
				try {
		       		// An app-private file needs no storage permission, so it is read without a
		       		// runtime check.
		       		FileInputStream fin = new FileInputStream(path);
		       		BufferedReader br = new BufferedReader(new InputStreamReader( fin));
		       		
		       		String DataLine =null;
		       		String[] tokens = null;
		       		
		       		try (br) {
		       			while((DataLine = br.readLine()) != null) {
		       				tokens = DataLine.split("[,]");
		       				
		       				if (tokens.length == 9) {
			    		   		// database format string string string
			   		    		// id name desc caliber boreheight sighttype sightzerodistance weight twistrate
			   		    		gunProfile.id = Integer.parseInt(tokens[0].toString());
			   		    		gunProfile.name = unescape(tokens[1].toString());
			   		    		gunProfile.description = unescape(tokens[2].toString());
			   		    		gunProfile.caliber = unescape(tokens[3].toString());
			   		    		gunProfile.boreHeight = Double.parseDouble(tokens[4].toString());
			   		    		gunProfile.sightType = unescape(tokens[5].toString());
			   		    		gunProfile.sightZeroDistance = Double.parseDouble(tokens[6].toString());
			   		    		gunProfile.gunWeight = Double.parseDouble(tokens[7].toString());
			   		    		gunProfile.riflingTwistRate = Double.parseDouble(tokens[8].toString());
			   		    		
			   		    		// Inserting Gun Profile Data into Database
				   		    	long i = databaseHelper.insertOrReplaceGun(gunProfile);
				   		    	if (i == -1) {  // error on gun insert
									Toast.makeText(getApplicationContext(), "Gun Profile Insert failed!", Toast.LENGTH_SHORT).show();
									fileOpenError = true;
				   		    	}		   		    		
		       				} else if (tokens.length == 11) {
			   		    		// Get the values of the cartridge profile from the I/O file.
			   		    		cartridgeProfile.id = Integer.parseInt(tokens[0].toString());
			   		    		cartridgeProfile.gunId = Integer.parseInt(tokens[1].toString());
			   		    		cartridgeProfile.name = unescape(tokens[2].toString());
			   		    		cartridgeProfile.description = unescape(tokens[3].toString());
			   		    		cartridgeProfile.diameter = Double.parseDouble(tokens[4].toString());
			   		    		cartridgeProfile.weight = Double.parseDouble(tokens[5].toString());
			   		    		cartridgeProfile.muzzleVelocity = Double.parseDouble(tokens[6].toString());
			   		    		cartridgeProfile.ballisticCoefficient = Double.parseDouble(tokens[7].toString());
			   		    		cartridgeProfile.sectionalDensity = Double.parseDouble(tokens[8].toString());
			   		    		cartridgeProfile.powderWeight = Double.parseDouble(tokens[9].toString());
			   		    		cartridgeProfile.overallLength = Double.parseDouble(tokens[10].toString());
			   		    		// Inserting the cartridge profile values into the database
			   		    		long i = databaseHelper.insertOrReplaceCartridge(cartridgeProfile);
			   		    		if (i == -1) {	// error on cartridge insert
			   		    			Toast.makeText(getApplicationContext(), "Cartridge Profile Insert failed!", Toast.LENGTH_SHORT).show();
			   		    			fileOpenError = true;
			   		    		}		       				}
		       				else {
		       					Toast.makeText(getApplicationContext(), "Wrong number of tokens, skipping line", Toast.LENGTH_SHORT).show();
		       				}
		    		   	}
		       			
		       		} catch (IOException | NumberFormatException e) {
						e.printStackTrace();
						Toast.makeText(getApplicationContext(), "File read failed!", Toast.LENGTH_SHORT).show();
						fileOpenError = true;
		       		}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					Toast.makeText(getApplicationContext(), "File open failed!", Toast.LENGTH_SHORT).show();
					fileOpenError = true;
				}
				if (!fileOpenError) {
					Toast.makeText(getApplicationContext(), "Database Restore completed!", Toast.LENGTH_SHORT).show();
				}				
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_restore_database);
		
		// The action bar can be absent depending on the theme, so every use of it is null-checked.
		if (getActionBar() != null)
		{
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}
			
		ActionBar a = getActionBar();
		
		if (a != null) {
			a.setTitle("Restore Database");
		}
		
		// Create our array list.
		fileNames = new ArrayList();
		
		// Create a local copy of the Database Helper
		databaseHelper = new BallisticsDatabaseHelper(this);
		
		// Query the file directory for an database file with a correctly formatted name
		
		// Get external storage first
		if (isExternalStorageMounted()) {
			
			// External storage directory
			File file = new File (Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "1Shot");
			
			// Verify that the directory exists.
			boolean directoryExists = true;
			// A missing directory leaves the list empty, so the placeholder is added below.
			if (!file.exists()) {
				Toast.makeText(this, "Directory 1Shot not Found!", Toast.LENGTH_SHORT).show();
				directoryExists = false;
			}
			
			// If directory doesn't exist don't bother trying to search through file names
			if (directoryExists) {
				// Get the list of files
				File[] filelist = file.listFiles();
				// The listing is null when the directory can't be read.
				if (filelist != null) {
					// Entries are stored as full paths, which is why the external branch of the
					// restore opens selectedFileName directly.
					for (File f : filelist) {
						// Validate that this file has an extension .dbs
						String filename = f.toString();
						// Splits only at the last dot, and only when at least one character
						// follows it. For example, "backup.v2.dbs" gives "backup.v2" and "dbs",
						// while "notes" or "a." gives a single part and is ignored. The match is
						// case-sensitive, so ".DBS" is not accepted.
						String[] bits = filename.split("\\.(?=[^\\.]+$)");
						
						if (bits.length == 2) {
							if (bits[1].equals("dbs")) {
								fileNames.add(filename);
							}
						}
					}
				}
			}
			// The "None Found" placeholder must match the string that onClickRestoreDatabase
			// checks before touching the tables. useExternalDirectory stays false when the list is
			// empty.
			if (fileNames.size() == 0) {
				// We have no valid files so add a default/placeholder.
				fileNames.add("None Found");
			} else {
				// Set the flag so we know where to get the restore file from
				useExternalDirectory = true;
			}
		} else {		
		
			// No sdcard available so we need to import file names from the regular filesystem.
			String[] filelist = getApplicationContext().fileList();
			for (String filename : filelist) {
				String[] bits = filename.split("\\.(?=[^\\.]+$)");
				
				if (bits.length == 2) {
					if (bits[1].equals("dbs"))
						fileNames.add(filename);
				}
			}
			// If external storage is not mounted, only internal files are listed, and
			// useExternalDirectory keeps its default of false.
			if (fileNames.size() == 0) {
				// We have no valid files so add a default/placeholder.
				fileNames.add("None Found");
			}
		}
		
		// Create our custom spinner that was defined in our R.layout.xml
		setupSpinner();
	}
	
	public void setupSpinner() {
		restoreSpinner = (Spinner) findViewById(R.id.spinnerRestoreDatabase);
		
		// The adapter shows fileNames, which always holds at least one entry (a file or the
		// placeholder) by the time this runs.
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, fileNames);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		restoreSpinner.setAdapter(dataAdapter);
		
		restoreSpinner.setOnItemSelectedListener(new RestoreDatabaseSpinnerListener(this));		
	}
	
	/**
	 * Reverses SaveDatabaseActivity.escape: "%2C" becomes "," and "%25" becomes "%". Text saved
	 * without either sequence comes back unchanged.
	 */
	static String unescape(String text) {
		return text.replace("%2C", ",").replace("%25", "%");
	}
	
	/* Checks if external storage is available for read and write */
	public boolean isExternalStorageMounted() {
	    String state = Environment.getExternalStorageState();
	    // MEDIA_MOUNTED means mounted read-write. Read-only or absent storage returns false, and
	    // the internal files directory is listed instead.
	    if (Environment.MEDIA_MOUNTED.equals(state)) {
	        return true;
	    }
	    return false;
	}		
	
	
	public void onClickRestoreDBDone(View v) {
		finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.restore_database, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		// Handle the result of an action bar item's button press.
		switch (item.getItemId()) {
		case android.R.id.home:
			// Goes back to the parent activity declared for this one in the manifest.
			NavUtils.navigateUpFromSameTask(this);
			return true;
		case R.id.RestoreDatabase_Help: {
			Intent myIntent = new Intent(this, ViewWebContentActivity.class);
			// The "fileName" extra names the help page that ViewWebContentActivity is asked to
			// display.
			myIntent.putExtra("fileName", "RestoreDatabaseHelp.html");
            this.startActivity(myIntent);						
            return true;
		}
		}
		
		return super.onOptionsItemSelected(item);
	}
	
    @Override
    public void onRequestPermissionsResult(int requestCode,
            String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 100: {
                // An empty result (a cancelled request) counts as denied, and so does a result
                // where either permission is refused. Only when both are granted does the
                // activity stay open.
                if (grantResults.length <= 0 || (grantResults[0] != PackageManager.PERMISSION_GRANTED
                		|| grantResults[1] != PackageManager.PERMISSION_GRANTED)) {
                    // The user denied the storage permissions.
					Toast.makeText(this, "Permission is denied.", Toast.LENGTH_LONG).show();
                    // Closing here means the user has to reopen the screen before trying the
                    // restore again.
                    finish();
                } else {
					// The restore is not resumed here. The user must press the restore button
					// again.
					Toast.makeText(this, "Permission granted. Please Restore Again", Toast.LENGTH_LONG).show();
                }
                return;
            }
        }
    }	
}
