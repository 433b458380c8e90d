/*
 * Exports the gun profiles and cartridges loaded in onCreate to a .dbs text file, one
 * comma-separated line per record, with all guns before all cartridges. onCreate caches both lists
 * and their sizes and shows the counts on screen. onClickSaveDatabase takes the file name and
 * calls saveToDownloads when external storage is mounted, or saveToInternalStorage when it is not.
 * On Android 6.0 (API 23) and later, saveToDownloads writes only if write permission is already
 * granted. Otherwise it asks for storage permission, and onRequestPermissionsResult tells the user
 * to save again. The static escape keeps commas inside text fields from adding fields.
 */
package com.drasaren.ballistics.database;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NavUtils;
import android.support.v4.content.ContextCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.drasaren.ballistics.R;
import com.drasaren.ballistics.ViewWebContentActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

public class SaveDatabaseActivity extends Activity {
    /**
     * The size cached in onCreate. The write loops are bounded by this count, not by a fresh call
     * to cartridges.size().
     */
    int cartridgeCount;
    BallisticsDatabaseHelper database;
    /**
     * The last non-blank name typed by the user, used without the .dbs extension.
     */
    String fileName;
    int gunCount;
    /**
     * A snapshot taken in onCreate; records added afterwards are not saved until the activity is
     * recreated.
     */
    List guns;
    List cartridges;
    
    public SaveDatabaseActivity() {
        super();
    }
    
    // Writes every gun profile and cartridge as one comma-separated line into Download/<folderName>/<dbFileName>.dbs
    public void saveToDownloads(String folderName, String dbFileName) {
        // Index for the gun loop in the API 23+ branch.
        int i = 0;
        // The platform line separator, which is "\n" on Android, ends every record.
        String str = System.getProperty("line.separator");
        // From API 23 storage permission is granted at runtime and must be checked. Below that it
        // is granted at install, so the else branch writes directly.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                FileWriter writer;
                boolean lineFailed = false;
                try {
                    // With folderName "1Shot" and dbFileName "mydb", the target is
                    // Download/1Shot/mydb.dbs in public external storage.
                    File folder = new File(Environment.getExternalStoragePublicDirectory("Download"), folderName);
                    if (!folder.exists()) {
                        folder.mkdirs();
                    }
                    File file = new File(folder, dbFileName + ".dbs");
                    // FileWriter replaces any existing file of the same name. If the folder could
                    // not be made, this throws, and the catch below shows the failure toast.
                    writer = new FileWriter(file);
                }
                catch(IOException e) {
                    e.printStackTrace();
                    Toast.makeText(this, "database file creation failed: " + dbFileName, 0).show();
                    // Nothing has been written yet, and no writer needs closing.
                    return;
                }
                try {
                    while (i < this.gunCount) {
                        // A gun record has nine fields in this order: id, name, description,
                        // caliber, boreHeight, sightType, sightZeroDistance, gunWeight,
                        // riflingTwistRate. Guns are written before cartridges and carry no type
                        // marker, so a reader can tell the two apart only by field count (9 versus
                        // 11). Text fields go through escape, so a comma in them adds no field.
                        writer.append(Integer.toString(((GunProfile)this.guns.get(i)).id));
                        writer.append(",");
                        writer.append(escape(((GunProfile)this.guns.get(i)).name));
                        writer.append(",");
                        writer.append(escape(((GunProfile)this.guns.get(i)).description));
                        writer.append(",");
                        writer.append(escape(((GunProfile)this.guns.get(i)).caliber));
                        writer.append(",");
                        writer.append(Double.toString(((GunProfile)this.guns.get(i)).boreHeight));
                        writer.append(",");
                        writer.append(escape(((GunProfile)this.guns.get(i)).sightType));
                        writer.append(",");
                        writer.append(Double.toString(((GunProfile)this.guns.get(i)).sightZeroDistance));
                        writer.append(",");
                        writer.append(Double.toString(((GunProfile)this.guns.get(i)).gunWeight));
                        writer.append(",");
                        writer.append(Double.toString(((GunProfile)this.guns.get(i)).riflingTwistRate));
                        writer.append(str);
                        // Flushing after each record puts finished lines on disk, so a later
                        // failure keeps the records already written.
                        writer.flush();
                        ++i;
                    }
                    for(int j = 0; j < this.cartridgeCount; ++j) {
                        // A cartridge record has eleven fields: id, gunId, name, description,
                        // diameter, weight, muzzleVelocity, ballisticCoefficient,
                        // sectionalDensity, powderWeight, overallLength. This is the same order as the
                        // full Cartridge constructor.
                        writer.append(Integer.toString(((Cartridge)this.cartridges.get(j)).id));
                        writer.append(",");
                        writer.append(Integer.toString(((Cartridge)this.cartridges.get(j)).gunId));
                        writer.append(",");
                        writer.append(escape(((Cartridge)this.cartridges.get(j)).name));
                        writer.append(",");
                        writer.append(escape(((Cartridge)this.cartridges.get(j)).description));
                        writer.append(",");
                        writer.append(Double.toString(((Cartridge)this.cartridges.get(j)).diameter));
                        writer.append(",");
                        writer.append(Double.toString(((Cartridge)this.cartridges.get(j)).weight));
                        writer.append(",");
                        writer.append(Double.toString(((Cartridge)this.cartridges.get(j)).muzzleVelocity));
                        writer.append(",");
                        writer.append(Double.toString(((Cartridge)this.cartridges.get(j)).ballisticCoefficient));
                        writer.append(",");
                        writer.append(Double.toString(((Cartridge)this.cartridges.get(j)).sectionalDensity));
                        writer.append(",");
                        writer.append(Double.toString(((Cartridge)this.cartridges.get(j)).powderWeight));
                        writer.append(",");
                        writer.append(Double.toString(((Cartridge)this.cartridges.get(j)).overallLength));
                        writer.append(str);
                        writer.flush();
                    }
                }
                catch(IOException e) {
                    e.printStackTrace();
                    Toast.makeText(this.getApplicationContext(), "Failed to write line!", 0).show();
                    // The first failed write skips every remaining record. The flag then
                    // suppresses the success toast.
                    lineFailed = true;
                }
                // This close is reached after a write failure too, so the file handle is released
                // either way; only a complete file is reported as saved.
                try {
                    writer.close();
                    if(!lineFailed) {
                        Toast.makeText(this, "Saved database file: " + dbFileName, 0).show();
                    }
                }
                catch(IOException e) {
                    e.printStackTrace();
                    Toast.makeText(this, "database file creation failed: " + dbFileName, 0).show();
                }
            }
            else {
                // Nothing is written on this call. The request code 100 is matched in
                // onRequestPermissionsResult, and the user must press save again after granting.
                ActivityCompat.requestPermissions(this, new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, 100);
            }
        }
        else {
            // Before API 23 this path writes the same file in the same format, without any runtime
            // permission check.
            FileWriter writer;
            boolean lineFailed = false;
            try {
                File folder = new File(Environment.getExternalStoragePublicDirectory("Download"), folderName);
                if (!folder.exists()) {
                    folder.mkdirs();
                }
                File file = new File(folder, dbFileName + ".dbs");
                writer = new FileWriter(file);
            }
            catch(IOException e) {
                e.printStackTrace();
                Toast.makeText(this, "database file creation failed: " + dbFileName, 0).show();
                return;
            }
            try {
                // The same nine-field gun record as in the API 23+ branch.
                for(int i1 = 0; i1 < this.gunCount; ++i1) {
                    writer.append(Integer.toString(((GunProfile)this.guns.get(i1)).id));
                    writer.append(",");
                    writer.append(escape(((GunProfile)this.guns.get(i1)).name));
                    writer.append(",");
                    writer.append(escape(((GunProfile)this.guns.get(i1)).description));
                    writer.append(",");
                    writer.append(escape(((GunProfile)this.guns.get(i1)).caliber));
                    writer.append(",");
                    writer.append(Double.toString(((GunProfile)this.guns.get(i1)).boreHeight));
                    writer.append(",");
                    writer.append(escape(((GunProfile)this.guns.get(i1)).sightType));
                    writer.append(",");
                    writer.append(Double.toString(((GunProfile)this.guns.get(i1)).sightZeroDistance));
                    writer.append(",");
                    writer.append(Double.toString(((GunProfile)this.guns.get(i1)).gunWeight));
                    writer.append(",");
                    writer.append(Double.toString(((GunProfile)this.guns.get(i1)).riflingTwistRate));
                    writer.append(str);
                    writer.flush();
                }
                // The same eleven-field cartridge record as in the API 23+ branch.
                for(int i2 = 0; i2 < this.cartridgeCount; ++i2) {
                    writer.append(Integer.toString(((Cartridge)this.cartridges.get(i2)).id));
                    writer.append(",");
                    writer.append(Integer.toString(((Cartridge)this.cartridges.get(i2)).gunId));
                    writer.append(",");
                    writer.append(escape(((Cartridge)this.cartridges.get(i2)).name));
                    writer.append(",");
                    writer.append(escape(((Cartridge)this.cartridges.get(i2)).description));
                    writer.append(",");
                    writer.append(Double.toString(((Cartridge)this.cartridges.get(i2)).diameter));
                    writer.append(",");
                    writer.append(Double.toString(((Cartridge)this.cartridges.get(i2)).weight));
                    writer.append(",");
                    writer.append(Double.toString(((Cartridge)this.cartridges.get(i2)).muzzleVelocity));
                    writer.append(",");
                    writer.append(Double.toString(((Cartridge)this.cartridges.get(i2)).ballisticCoefficient));
                    writer.append(",");
                    writer.append(Double.toString(((Cartridge)this.cartridges.get(i2)).sectionalDensity));
                    writer.append(",");
                    writer.append(Double.toString(((Cartridge)this.cartridges.get(i2)).powderWeight));
                    writer.append(",");
                    writer.append(Double.toString(((Cartridge)this.cartridges.get(i2)).overallLength));
                    writer.append(str);
                    writer.flush();
                }
            }
            catch(IOException e) {
                e.printStackTrace();
                Toast.makeText(this.getApplicationContext(), "Failed to write line!", 0).show();
                lineFailed = true;
            }
            try {
                // Reached after a failed write as well, so the file is closed in both cases.
                writer.close();
                if(!lineFailed) {
                    Toast.makeText(this, "Saved database file: " + dbFileName, 0).show();
                }
            }
            catch(IOException e) {
                e.printStackTrace();
                Toast.makeText(this, "database file creation failed: " + dbFileName, 0).show();
            }
        }
    }
    
    /**
     * Rejects only an empty name; text made only of spaces passes and becomes the file name as
     * typed.
     */
    public void onClickSaveDatabase(View view) {
        EditText editText = (EditText)this.findViewById(R.id.editSaveDBFileName);
        boolean validFileName = false;
        if(!editText.getText().toString().equals("")) {
            validFileName = true;
        }
        else {
            Toast.makeText(this.getApplicationContext(), "Fields cannot be left blank!", 0).show();
        }
        if(validFileName) {
            this.fileName = editText.getText().toString();
        }
        if(validFileName) {
            if(this.isExternalStorageMounted()) {
                // Exports always go to the "1Shot" subfolder of Download.
                this.saveToDownloads("1Shot", this.fileName);
            }
            else {
                Toast.makeText(this.getApplicationContext(), "No External Storage Device available!", 0).show();
                // When no external storage is mounted, the same data goes to app-private storage
                // after the warning toast.
                this.saveToInternalStorage(this.fileName);
            }
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_save_database);
        if(this.getActionBar() != null) {
            this.getActionBar().setDisplayHomeAsUpEnabled(true);
        }
        ActionBar actionBar = this.getActionBar();
        if(actionBar != null) {
            actionBar.setTitle("Save Database");
        }
        this.database = new BallisticsDatabaseHelper(this);
        this.guns = this.database.getAllGuns();
        this.gunCount = this.guns.size();
        this.cartridges = this.database.getAllCartridges();
        this.cartridgeCount = this.cartridges.size();
        TextView gunCountView = (TextView)this.findViewById(R.id.textDBSaveNumberGuns);
        TextView cartridgeCountView = (TextView)this.findViewById(R.id.textDBSaveNumberCartridges);
        gunCountView.setText(Integer.toString(this.gunCount));
        cartridgeCountView.setText(Integer.toString(this.cartridgeCount));
    }
    
    /**
     * Writes the same record format to the app's private files directory. Each record is built as
     * one string and written through String.getBytes, which uses the platform default charset
     * (UTF-8 on Android).
     */
    public void saveToInternalStorage(String fileName) {
        FileOutputStream outputWriter = null;
        String lineSeparator = System.getProperty("line.separator");
        int i = 0;
        try {
            // Mode 0 is Context.MODE_PRIVATE, which replaces an existing file of the same name.
            outputWriter = this.openFileOutput(fileName + ".dbs", 0);
            while (i < this.gunCount) {
                outputWriter.write((Integer.toString(((GunProfile)this.guns.get(i)).id) + "," + escape(((GunProfile)this.guns.get(i)).name) + "," + escape(((GunProfile)this.guns.get(i)).description) + "," + escape(((GunProfile)this.guns.get(i)).caliber) + "," + Double.toString(((GunProfile)this.guns.get(i)).boreHeight) + "," + escape(((GunProfile)this.guns.get(i)).sightType) + "," + Double.toString(((GunProfile)this.guns.get(i)).sightZeroDistance) + "," + Double.toString(((GunProfile)this.guns.get(i)).gunWeight) + "," + Double.toString(((GunProfile)this.guns.get(i)).riflingTwistRate) + lineSeparator).getBytes());
                ++i;
            }
            for(int i2 = 0; i2 < this.cartridgeCount; ++i2) {
                outputWriter.write((Integer.toString(((Cartridge)this.cartridges.get(i2)).id) + "," + Integer.toString(((Cartridge)this.cartridges.get(i2)).gunId) + "," + escape(((Cartridge)this.cartridges.get(i2)).name) + "," + escape(((Cartridge)this.cartridges.get(i2)).description) + "," + Double.toString(((Cartridge)this.cartridges.get(i2)).diameter) + "," + Double.toString(((Cartridge)this.cartridges.get(i2)).weight) + "," + Double.toString(((Cartridge)this.cartridges.get(i2)).muzzleVelocity) + "," + Double.toString(((Cartridge)this.cartridges.get(i2)).ballisticCoefficient) + "," + Double.toString(((Cartridge)this.cartridges.get(i2)).sectionalDensity) + "," + Double.toString(((Cartridge)this.cartridges.get(i2)).powderWeight) + "," + Double.toString(((Cartridge)this.cartridges.get(i2)).overallLength) + lineSeparator).getBytes());
            }
        }
        catch(FileNotFoundException | IllegalArgumentException e) {
            e.printStackTrace();
            Toast.makeText(this.getApplicationContext(), "Failed to create/open file!", 0).show();
            // Only opening the file throws these (a name holding a path separator gives the
            // argument exception), so outputWriter is still null here; returning
            // skips the close below.
            return;
        }
        catch(IOException IOE) {
            IOE.printStackTrace();
            Toast.makeText(this.getApplicationContext(), "Failed to write line!", 0).show();
        }
        try {
            // outputWriter is non-null here, because failures to open returned earlier.
            outputWriter.close();
        } catch(IOException IOE) {
            IOE.printStackTrace();
            Toast.makeText(this.getApplicationContext(), "Writing Gun Profiles failed!", 0).show();
        }
    }
    
    /**
     * A comma in a text field would split it into two fields, so "%" is written as "%25" and ","
     * as "%2C". RestoreDatabaseActivity.unescape turns them back; text without either character
     * is written as before.
     */
    static String escape(String text) {
        // String.valueOf turns a null field into the text "null". The "%" replacement must run
        // first, or the "%" inside "%2C" would be escaped again. For example, "a,b%" becomes
        // "a,b%25" and then "a%2Cb%25".
        return String.valueOf(text).replace("%", "%25").replace(",", "%2C");
    }
    
    public boolean isExternalStorageMounted() {
        // Only the exact state "mounted" counts; a read-only mount reports "mounted_ro" and takes
        // the internal-storage path.
        return "mounted".equals(Environment.getExternalStorageState());
    }
    
    /**
     * Closes the screen without saving anything further.
     */
    public void onClickSaveDBDone(View view) {
        this.finish();
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.save_database, menu);
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home navigates up, and the help item opens SaveDatabaseHelp.html in the web content
        // activity. Any other item goes to the superclass, whose return value is passed on.
        int itemId = item.getItemId();
        boolean itemSelected = true;
        if(itemId != android.R.id.home) {
            if(itemId != R.id.SaveDatabase_Help) {
                itemSelected = super.onOptionsItemSelected(item);
            }
            else {
                Intent intent = new Intent(this, ViewWebContentActivity.class);
                intent.putExtra("fileName", "SaveDatabaseHelp.html");
                this.startActivity(intent);
            }
        }
        else {
            NavUtils.navigateUpFromSameTask(this);
        }
        return itemSelected;
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permission, int[] grantResults) {
        // 100 is the request code used when asking for storage permissions
        if(requestCode == 100) {
            // Both storage permissions, requested in that order at 341, must be granted. A refusal
            // closes the screen.
            if(grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED || grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "Permission is denied.", 1).show();
                this.finish();
                return;
            }
            // The save that triggered the request did not write, so the user is asked to press
            // save again.
            Toast.makeText(this, "Permission granted. Please Save Again", 1).show();
        }
    }
}
