/*
 * Shows the app's home screen. Its button handlers each start one feature screen, and its options
 * menu opens help pages in ViewWebContentActivity or the about and resources screens. The first
 * time the options menu is built, onCreateOptionsMenu calls populateDatabase to insert sample gun
 * profiles, each followed by its cartridges, then records in shared preferences that seeding is
 * done so it does not repeat. A cancelled result delivered to onActivityResult closes this screen.
 */
package com.drasaren.ballistics;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.drasaren.ballistics.database.BallisticsDatabaseHelper;
import com.drasaren.ballistics.database.Cartridge;
import com.drasaren.ballistics.database.DatabaseUtilitiesActivity;
import com.drasaren.ballistics.database.GunProfile;
import com.drasaren.ballistics.utilities.UtilitiesActivity;

public class MainActivity extends Activity {

    /**
     * Only sets up the layout and the action bar; database seeding waits for onCreateOptionsMenu.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // getActionBar() can return null, for example under a theme with no action bar, so each
        // use is guarded.
        if (getActionBar() != null)
            getActionBar().setDisplayHomeAsUpEnabled(true);
        // The up arrow enabled above reaches onOptionsItemSelected as android.R.id.home, which
        // consumes it without navigating.
        ActionBar abar = getActionBar();
        if (abar != null)
            abar.setTitle("1-Shot Ballistics");

    }

    /**
     * Inserts twelve guns and 37 cartridges. Each gun goes in first so that its row id, returned
     * by insertGun, can be passed as the first argument of every Cartridge that belongs to it, so
     * the calls must keep this gun-then-cartridges order. The helper is created locally and not
     * stored in a field.
     */
    protected void populateDatabase() {
        BallisticsDatabaseHelper db = new BallisticsDatabaseHelper(this);

        // insertGun returns the new row's id as a long, which is kept in gun and then copied into
        // GunID for the cartridge calls below.
        long gun = db.insertGun(new GunProfile("22 Rimfire w scope", "Generic 22 Rimfire with 3x9 scope",
                "22", 1.5, "scope", 100.0, 6.0, 16.0));

        // GunID holds the same id as gun, and the cartridge calls read GunID.
        long GunID = gun;
        // Cartridge takes the owning gun's id as an int, hence the narrowing cast of the long row
        // id.
        db.insertCartridge(new Cartridge((int) GunID, "22 LR 40 gr Federal Solid",
                "22 rimfire LR 40 gr Federal Solid", 0.223, 40.0, 1200, 0.138, 0.118, 4.0, 0.5));
        db.insertCartridge(new Cartridge((int) GunID, "22 LR 37 gr Winchester X22LRHSS1 LHP Copper Plated",
                "22 rimfire LR 37 gr Winchester Super-X LHP Plated", 0.223, 37.0, 1330, 0.111, 0.106, 4.0, 0.45));
        db.insertCartridge(new Cartridge((int) GunID,"22 LR 33 gr Remington 1722 Yellow Jacket",
                "22 rimfire LR 33 gr Remington Yellow Jacket HP", 0.223, 33.0, 1500, 0.107, 0.095, 4.0, 0.40));

        // gun is reused for each new insert and GunID is reassigned right after, so every
        // following cartridge block attaches to the most recently inserted gun rather than an
        // earlier one.
        gun = db.insertGun(new GunProfile("5.56mm (223 Rem) w scope", "5.56mm (223 Rem) with 4x scope",
                "5.56mm", 1.5, "Scope", 200.0 , 7.0, 10.0));

        GunID = gun;
        db.insertCartridge(new Cartridge((int) GunID, "5.56mm 55 gr Hornady 80275 FMJ BT",
                "5.56mm 55 grain Hornady Full Metal Jacket Boat Tail", 0.224, 55.0, 3240, 0.243, 0.157, 25.0, 0.735));
        db.insertCartridge(new Cartridge((int) GunID, "223 Rem 55 gr Winchester SBST223B Bal-Silvertip",
                "223 Rem 55 gr Winchester Nosler Balistic Silvertip", 0.224, 55.0, 3240, 0.267, 0.157, 25.0, 0.81));
        db.insertCartridge(new Cartridge((int) GunID, "223 Rem 69 gr Remington Sierra MatchKing BTHP",
                "223 Rem 69 gr Remington Sierra MatchKing BTHP", 0.224, 69.0, 3000, 0.336, 0.196, 25.0, 0.898));

        gun = db.insertGun(new GunProfile("22-250 Rem w scope", "22-250 Rem with 8x scope",
                "22-250", 1.5, "scope", 250.0, 8.0, 12.0));

        GunID = gun;
        db.insertCartridge(new Cartridge((int) GunID, "22-250 Rem 50 gr American Eagle JHP",
                "22-250 Rem 50 gr American Eagle JHP",0.224,50,3850,0.204,0.142,40.0, 0.595));
        db.insertCartridge(new Cartridge((int) GunID, "22-250 Rem 55 gr Remington PSP",
                "22-250 Rem 55 gr Remington Pointed Soft Point",0.224,55,3680,0.197,0.157,40.0, 0.691));
        db.insertCartridge(new Cartridge((int) GunID, "22-250 Rem 60 gr Federal Partition",
                "22-250 Rem 60 gr Federal Nosler Partition",0.224,60,3500,0.227,0.171,40.0, 0.79));

        gun = db.insertGun(new GunProfile("243 Win w scope", "243 Win with 6x scope",
                "243", 1.5, "scope", 250.0, 7.0, 10.0));

        GunID = gun;
        db.insertCartridge(new Cartridge((int) GunID,"243 Win 70 gr Federal V-Shok",
                "243 Win 70 gr Federal Nostler Ballistic Tip",0.243,70,3450,0.309,0.168,50.0, 0.91));
        db.insertCartridge(new Cartridge((int) GunID,"243 Win 80 gr Winchester X2431 Pointed Soft Point",
                "243 Win 80 gr Winchester X2431 Pointed Soft Point",0.243,80,3350,0.255,0.194,50.0, 0.96));
        db.insertCartridge(new Cartridge((int) GunID,"243 Win 90 gr Remington Swift Scirocco Bonded",
                "243 Win 90 gr Remington Swift Scirocco Bonded",0.243,90,3120,0.419,0.218,50.0, 1.132));

        gun = db.insertGun(new GunProfile("270 Win w Scope", "270 Win with 4x12 scope",
                "270", 1.5, "scope", 250.0, 7.5, 10.0));

        GunID = gun;
        db.insertCartridge(new Cartridge((int) GunID,"270 Win 130 gr Federal Vital-Shok Partion",
                "270 Win 130 gr Federal Nosler Partition",0.277,130,3060, 0.416,0.242,65.0, 1.135));
        db.insertCartridge(new Cartridge((int) GunID,"270 Win 140 gr Winchester S270CT AccuBond CT",
                "270 Win 140 gr Winchester Combined Technology AccuBond",0.277,140,2960,0.496,0.261,65.0, 1.310));
        db.insertCartridge(new Cartridge((int) GunID,"270 Win 140 gr Remington Swift A-Frame PSP",
                "270 Win 140 gr Remington Swift A-Frame PSP",0.277,140,2925,0.414,0.261,65.0, 1.190));

        gun = db.insertGun(new GunProfile("308 Win w Scope", "308 Win with 3x9 scope",
                "308", 1.5, "scope", 250.0, 7.0, 10.0));

        GunID = gun;
        db.insertCartridge(new Cartridge((int) GunID,"308 Win 150 gr Federal Fusion",
                "308 Win 150 gr Federal Fusion",0.308,150,2820, 0.414, 0.226, 50.0, 1.082));
        db.insertCartridge(new Cartridge((int) GunID,"308 Win 168 gr Winchester S308M Match BTHP",
                "308 Win 168 gr Winchester Sierra Match BTHP", 0.308,168,2680, 0.453, 0.253, 50.0, 1.209));
        db.insertCartridge(new Cartridge((int) GunID,"308 Win 178 gr Hornady 8105 Match BTHP",
                "308 Win 178 gr Hornady 8105 Match BTHP", 0.308,178,2600,0.53, 0.268,
                50.0, 1.350));

        gun = db.insertGun(new GunProfile("30'06 Springfield w scope", "30'06 Springfield with 3x9 scope",
                "30'06", 1.5, "scope", 250.0, 7.25, 10.0));

        GunID = gun;
        db.insertCartridge(new Cartridge((int) GunID,"30'06 150 gr Federal Fusion",
                "30'06 150 gr Federal Fusion", 0.308, 150,2910,0.434, 0.226, 65.0, 1.082));
        db.insertCartridge(new Cartridge((int) GunID,"30'06 165 gr Hornady 8115 InterLock",
                "30'06 165 gr Hornady InterLock BTSP", 0.308, 165,2800,0.435, 0.248, 65.0, 1.310));
        db.insertCartridge(new Cartridge((int) GunID,"30'06 180 gr Federal Partition",
                "30'06 180 gr Federal Nosler Partiton", 0.308, 180, 2790, 0.454, 0.248, 65.0, 1.260));

        gun = db.insertGun(new GunProfile("325 WSM w scope", "325 Winchester short mag with 3x9 scope",
                "325 WSM", 1.5, "scope", 250.0, 8.5, 10.0));

        GunID = gun;
        // This gun is the only one given four cartridges; every other gun gets three.
        db.insertCartridge(new Cartridge((int) GunID,"325 WSM 180 gr Nosler Ballistic Tip Handload",
                "325 WSM 180 gr Nosler Ballistic Tip Handload", 0.323, 180, 3000, 0.394, 0.246, 67.0, 1.280));
        db.insertCartridge(new Cartridge((int) GunID,"325 WSM 180 gr Winchester SBST325S Ballistic Silvertip",
                "325 WSM 180 gr Winchester Nosler Ballistic Silvertip", 0.323, 180, 3060, 0.394, 0.246, 67.0, 1.280));
        db.insertCartridge(new Cartridge((int) GunID,"325 WSM 200 gr Nosler Partition Handload",
                "325 WSM 200 gr Nosler Partition Handload", 0.323, 200, 2900, 0.426, 0.246, 67.0, 1.240));
        db.insertCartridge(new Cartridge((int) GunID,"325 WSM 200 gr Winchester AccuBond CT",
                "325 WSM 200 gr Winchester Combined Technology AccuBond", 0.323, 200, 2950, 0.414, 0.246, 67.0, 1.340));

        gun = db.insertGun(new GunProfile("338 WinMag w scope", "338 WinMag with 4x12 scope",
                "338", 1.5, "scope", 250.0, 8.0, 10.0));

        GunID = gun;
        db.insertCartridge(new Cartridge((int) GunID, "338 WinMag 200 gr Winchester SBST338 Ball Silvertip",
                "338 WinMag 200 gr Winchester Nosler Ballistic Silvertip", 0.338, 200, 2950, 0.425, 0.250, 80.0, 1.340));
        db.insertCartridge(new Cartridge((int) GunID, "338 Win Mag 225 gr Remington Swift A-Frame PSP",
                "338 Win Mag 225 gr Remington Swift A-Frame PSP", 0.338, 225, 2785, 0.284, 0.281, 80.0, 1.245));
        db.insertCartridge(new Cartridge((int) GunID, "338 WinMag 250 gr Federal Vital_Shok",
                "338 WinMag 250 gr Federal Partition Vital_Shok", 0.338, 250, 2660, 0.473, 0.313, 80.0, 1.270));

        // This gun and the two handguns below pass 0.75 and "iron sights" where every scoped rifle
        // above passes 1.5 and a scope string.
        gun = db.insertGun(new GunProfile("Sharps 45-70 iron-sights", "Sharps 45-70 with vernier tang sight",
                "45", 0.75, "iron sights", 150.0, 8.0, 20));

        GunID = gun;
        db.insertCartridge(new Cartridge((int) GunID, "45-70 Gov'mt 300 gr Remington Semi-Jacketed Hollow Point",
                "45-70 Gov'mt 300 gr Remington Semi-Jacketed Hollow Point", 0.458, 300, 1810, 0.213,
                0.204, 70.0, 0.825));
        db.insertCartridge(new Cartridge((int) GunID, "45-70 Gov'mt 300 gr Winchester SBST4570 Ballistic Silvertip",
                "45-70 Gov'mt 300 gr Winchester Nosler Ballistic Silvertip", 0.458, 300, 1880, 0.191,
                0.204, 70.0, 0.915));
        db.insertCartridge(new Cartridge((int) GunID, "45-70 Gov'mt 405 gr Winchester X4570CB Lead Flat Nose",
                "45-70 Gov'mt 405 gr Winchester X4570CB Lead Flat Nose", 0.458, 405, 1150, 0.280,
                0.276, 70.0, 1.000));

        gun = db.insertGun(new GunProfile("9mm w iron sights", "9mm parabellum with iron sights",
                "9mm", 0.75, "iron sights", 7.0, 1.5, 10));

        GunID = gun;
        db.insertCartridge(new Cartridge((int) GunID, "9mm Luger 115 gr Hornady XTP JHP",
                "9mm Luger 115 gr Hornady XTP Jacketed Hollow Point", 0.355, 115, 1155, 0.129, 0.130, 4.0, 0.545));
        db.insertCartridge(new Cartridge((int) GunID, "9mm Luger 124 grain Federal JHP",
                "9mm Luger 124 grain Federal Jacketed Hollow Point", 0.355, 124, 1120, 0.148, 0.141, 4.0, 0.554));
        db.insertCartridge(new Cartridge((int) GunID, "9mm Luger 147 gr Winchester X9MMST147 Silvertip HP",
                "9mm Luger 147 gr Winchester X9MMST147 Silvertip HP", 0.355, 147, 1010, 0.164, 0.167, 4.0, 0.640));

        // This profile's third string argument is "45", the same value given to the Sharps 45-70,
        // so that value alone does not tell the two guns apart.
        gun = db.insertGun(new GunProfile("45 gov ACP w iron sights", "45 government ACP with iron sights",
                "45", 0.75, "iron sights", 7.0, 2.5, 16));

        GunID = gun;
        db.insertCartridge(new Cartridge((int) GunID, "45 ACP 185 gr Federal JHP",
                "45 ACP 185 gr Federal Jacketed Hollow Point", 0.4515, 185, 950, 0.150, 0.130, 6.0, 0.550));
        db.insertCartridge(new Cartridge((int) GunID, "45 ACP 200 gr Hornady XTP JHP",
                "45 ACP 200 gr Hornady XTP Jacketed Hollow Point", 0.4515, 200, 900, 0.115, 0.140, 6.0, 0.575));
        db.insertCartridge(new Cartridge((int) GunID, "45 ACP 230 gr American Eagle FMJ",
                "45 ACP 230 grain American Eagle Full Metal Jacket", 0.4515, 230, 890, 0.190, 0.161, 6.0, 0.655));
    }


    /**
     * requestCode and data are never read, so the cancel rule applies no matter which screen
     * produced the result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result closes this screen as well, while any other result leaves it open.
        if (resultCode == RESULT_CANCELED) {
            finish();
        }

    }


    /**
     * Like the other click handlers here, it has the public void name(View) shape that a layout's
     * android:onClick attribute requires. The view is unused, and each handler just starts one
     * screen with an explicit intent.
     */
    public void onClickListGunProfiles(View v) {
        Intent intent = new Intent(this, SelectGunProfile.class);
        startActivity(intent);
    }


    /**
     * The utilities screen lives in the utilities subpackage, so it is imported rather than
     * package-local.
     */
    public void onClickShowUtilities(View v) {
        Intent intent = new Intent(this, UtilitiesActivity.class);
        startActivity(intent);
    }


    // show the main ballistics calculation program
    public void onClickCalculateBallistics(View v) {
        Intent intent = new Intent(this, CalculateBallistics.class);
        startActivity(intent);
    }

    // compare up to 3 cartridges
    public void onClickCompareCartridges(View v) {
        // No cartridge ids are passed, so CompareCartridgesActivity starts with no preselection
        // from this screen.
        Intent intent = new Intent(this, CompareCartridgesActivity.class);
        startActivity(intent);
    }

    // compute a target solution
    public void onClickComputeTargetSolution(View v) {
        Intent intent = new Intent(this, SetupTargetSolutionActivity.class);
        startActivity(intent);
    }


    //create new gun profile
    public void onClickCreateGunProfile(View v) {
        Intent intent = new Intent(this, CreateGunProfile.class);
        startActivity(intent);
    }


    /**
     * DatabaseUtilitiesActivity comes from the database subpackage, and nothing is passed to it.
     */
    public void onClickShowDbUtilities(View v) {
        Intent intent = new Intent(this, DatabaseUtilitiesActivity.class);
        startActivity(intent);
    }


    /**
     * Seeding happens here rather than in onCreate, so it runs when the options menu is first
     * built. On later calls firstrun is false and only the menu is inflated.
     */
    public boolean onCreateOptionsMenu(Menu menu) {

        // firstrun defaults to true, so a fresh install, or
        // cleared app data, seeds the database.
        SharedPreferences p = getSharedPreferences("PREFERENCE", MODE_PRIVATE);
        boolean firstRun = p.getBoolean("firstrun", true);

        // The flag is written only after populateDatabase returns. If seeding throws, firstrun
        // stays true and seeding is attempted again the next time the menu is created.
        if(firstRun){
            populateDatabase();
            // This must use the same preferences name and key as the read above, or the flag would
            // never be seen as false. commit() writes synchronously before the menu is inflated.
            getSharedPreferences("PREFERENCE", MODE_PRIVATE)
                    .edit()
                    .putBoolean("firstrun", false)
                    .commit();
        }

        // Returning true lets the inflated menu be shown.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }


    /**
     * Each recognised item starts its screen and returns true to mark the selection handled;
     * unrecognised ids fall through to the superclass.
     */
    public boolean onOptionsItemSelected(MenuItem item) {

        Intent intent;
        switch (item.getItemId()) {
            case R.id.Main_Overview:
                // The four help entries share ViewWebContentActivity and differ only in the HTML
                // file name placed under the "fileName" extra.
                intent = new Intent(this, ViewWebContentActivity.class);
                intent.putExtra("fileName", "BallisticsOverview.html");
                startActivity(intent);
                return true;

            case R.id.Main_Glossary:
                intent = new Intent(this, ViewWebContentActivity.class);
                intent.putExtra("fileName", "Glossary.html");
                startActivity(intent);
                return true;


            case R.id.Main_Websites:
                intent = new Intent(this, ViewWebContentActivity.class);
                intent.putExtra("fileName", "Links_to_useful_websites.html");
                startActivity(intent);
                return true;

            case R.id.Main_FAQ:
                intent = new Intent(this, ViewWebContentActivity.class);
                intent.putExtra("fileName", "1-ShotFAQ.html");
                startActivity(intent);
                return true;

            case R.id.Main_About:
                // About and the included-resources help each open their own activity with no
                // extras.
                intent = new Intent(this, AboutActivity.class);
                startActivity(intent);
                return true;


            case R.id.MainOptionsHelp:
                intent = new Intent(this, ShowIncludedResourcesActivity.class);
                startActivity(intent);
                return true;

            // Returning true keeps the up arrow enabled in onCreate from reaching the superclass.
            case android.R.id.home:
                // app icon in action bar clicked; nothing to do
                return true;
            default:
                // Deferring to super keeps the framework's default handling for items this menu
                // does not define.
                return super.onOptionsItemSelected(item);
        }
    }

}
