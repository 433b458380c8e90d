/*
 * Keeps gun and cartridge profiles in a local SQLite database, and creates a third table for
 * environment profiles beside them. SQLiteOpenHelper calls onCreate the first time the database is
 * opened, and calls onUpgrade when DATABASE_VERSION is higher than the stored version. The KEY_
 * and TABLE_ constants give the names used by both the schema and every query. Writes map a
 * GunProfile or Cartridge to ContentValues, and reads map cursor columns back by position, so the
 * column order in onCreate and the read code must stay in step. Cartridges point at their gun
 * through the foreignid column, which getCartridgesByForeignId filters on.
 */
package com.drasaren.ballistics.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class BallisticsDatabaseHelper extends SQLiteOpenHelper
{
    // All Columns names that are shared
    private static final String KEY_ID = "id";
    private static final String KEY_NAME = "name";
    private static final String KEY_DESCRIPTION = "description";
    // Gun Columns
    private static final String KEY_CALIBER = "caliber";
    private static final String KEY_BORE_HEIGHT = "boreheight";
    private static final String KEY_SIGHT_TYPE = "sighttype";
    private static final String KEY_SIGHT_ZERO_DISTANCE = "sightzerodistance";
    private static final String KEY_GUN_WEIGHT = "gunweight";
    private static final String KEY_RIFLING_TWIST_RATE = "riflingtwistrate";

    // Cartridge Columns
    private static final String KEY_FOREIGN_ID = "foreignid";
    /**
     * The string values are the column names on disk; KEY_OVERALL_LENGTH is stored as
     * "bulletlength", the length of the bullet. Changing a value
     * changes the schema, so it needs a DATABASE_VERSION bump.
     */
    private static final String KEY_DIAMETER = "diameter";
    private static final String KEY_WEIGHT = "weight";
    private static final String KEY_MUZZLE_VELOCITY = "velocity";
    private static final String KEY_BALLISTIC_COEFFICIENT = "coeff";
    private static final String KEY_SECTIONAL_DENSITY = "secdensity";
    private static final String KEY_POWDER_WEIGHT = "powderweight";
    private static final String KEY_OVERALL_LENGTH = "bulletlength";

    // Environment Profile Columns
    private static final String KEY_PRESSURE = "pressure";
    private static final String KEY_TEMPERATURE = "temperature";
    private static final String KEY_ALTITUDE = "altitude";
    private static final String KEY_ENVIRON_SETTING = "environSetting";
    private static final String KEY_DRAG_CORRECTION_FACTOR = "dragcorrection";


    // Version of DB ONLY CHANGE THIS WHEN UPDATING IT
    private static final int DATABASE_VERSION = 11;

    // Database Name
    private static final String DATABASE_NAME = "ballisticsManager";

    // Table Names
    private static final String TABLE_GUN_PROFILES = "gunprofiles";
    private static final String TABLE_CARTRIDGE_PROFILES = "cartridgeprofiles";
    private static final String TABLE_ENVIRONMENT_PROFILES = "environmentalprofiles";

    public BallisticsDatabaseHelper(Context context)
    {
        // The helper does not open the database here; it compares DATABASE_VERSION with the
        // version stored in the file on the first getReadableDatabase or getWritableDatabase call,
        // and runs onCreate or onUpgrade then.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // Columns are in the order the read code indexes them: 0 id, 1 name, 2 description, 3
        // caliber, 4 boreheight, 5 sighttype, 6 sightzerodistance, 7 gunweight, 8
        // riflingtwistrate. Adding a column in the middle shifts every later index. id is INTEGER
        // PRIMARY KEY, which in SQLite aliases the rowid, so an insert that leaves id out gets a
        // new one.
        String CREATE_GUN_TABLE = "CREATE TABLE " + TABLE_GUN_PROFILES + "(" + KEY_ID
                + " INTEGER PRIMARY KEY," + KEY_NAME + " TEXT,"
                + KEY_DESCRIPTION + " TEXT,"
                + KEY_CALIBER + " TEXT,"
                + KEY_BORE_HEIGHT + " REAL,"
                + KEY_SIGHT_TYPE + " INTEGER,"
                + KEY_SIGHT_ZERO_DISTANCE + " REAL,"
                + KEY_GUN_WEIGHT + " REAL,"
                + KEY_RIFLING_TWIST_RATE + " REAL" + ")";

        // Cartridge rows carry foreignid, the id of their gun, at position 1. getCartridge,
        // getAllCartridges and getCartridgesByForeignId read positions 0 to 10 in exactly this
        // order, ending with bulletlength at 10.
        String CREATE_CARTRIDGE_TABLE = "CREATE TABLE " + TABLE_CARTRIDGE_PROFILES + "(" + KEY_ID
                + " INTEGER PRIMARY KEY," + KEY_FOREIGN_ID + " INTEGER,"
                + KEY_NAME + " TEXT,"
                + KEY_DESCRIPTION + " TEXT,"
                + KEY_DIAMETER + " REAL,"
                + KEY_WEIGHT + " REAL,"
                + KEY_MUZZLE_VELOCITY + " REAL,"
                + KEY_BALLISTIC_COEFFICIENT + " REAL,"
                + KEY_SECTIONAL_DENSITY + " REAL,"
                + KEY_POWDER_WEIGHT + " REAL,"
                + KEY_OVERALL_LENGTH + " REAL" + ")";

        // Environment rows also have a foreignid column, and they store environSetting as text
        // next to the numeric pressure, temperature, altitude and drag correction columns.
        String CREATE_ENVIRON_TABLE = "CREATE TABLE " + TABLE_ENVIRONMENT_PROFILES + "(" + KEY_ID
                + " INTEGER PRIMARY KEY," + KEY_FOREIGN_ID + " INTEGER,"
                + KEY_NAME + " TEXT,"
                + KEY_DESCRIPTION + " TEXT,"
                + KEY_ENVIRON_SETTING + " TEXT,"
                + KEY_PRESSURE + " REAL,"
                + KEY_TEMPERATURE + " REAL,"
                + KEY_ALTITUDE + " REAL,"
                + KEY_DRAG_CORRECTION_FACTOR + " REAL" + ")";

        // Each table is created by its own execSQL call, since execSQL runs a single statement.
        db.execSQL(CREATE_GUN_TABLE);
        db.execSQL(CREATE_CARTRIDGE_TABLE);
        db.execSQL(CREATE_ENVIRON_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // Every upgrade, from any old version, drops all three tables and rebuilds them through
        // onCreate, so stored profiles are discarded and not carried over. IF EXISTS stops the
        // drop from failing when a table is absent.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_GUN_PROFILES);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CARTRIDGE_PROFILES);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ENVIRONMENT_PROFILES);

        // Create tables again
        onCreate(db);
    }

    /**
     * Writes a new cartridge row without an id, so SQLite assigns one, and puts cartridge.gunId
     * into foreignid to link the row to its gun. Returns the new row id from
     * SQLiteDatabase.insert, or -1 if the insert failed.
     */
    public long insertCartridge(Cartridge cartridge)
    {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_FOREIGN_ID, cartridge.gunId);
        values.put(KEY_NAME, cartridge.getName());
        values.put(KEY_DESCRIPTION, cartridge.getDescription());
        values.put(KEY_DIAMETER, cartridge.getDiameter());
        values.put(KEY_WEIGHT, cartridge.getWeight());
        values.put(KEY_MUZZLE_VELOCITY, cartridge.getMuzzleVelocity());
        values.put(KEY_BALLISTIC_COEFFICIENT, cartridge.getBallisticCoefficient());
        values.put(KEY_SECTIONAL_DENSITY, cartridge.getSectionalDensity());
        values.put(KEY_POWDER_WEIGHT, cartridge.getPowderWeight());
        values.put(KEY_OVERALL_LENGTH, cartridge.getOverallLength());

        long rowInserted = db.insert(TABLE_CARTRIDGE_PROFILES, null, values);

        Log.i("Cart Row Inserted: ", String.valueOf(rowInserted));

        // Closing releases the connection; the helper opens it again on the next
        // getWritableDatabase or getReadableDatabase call.
        db.close();
        return rowInserted;
    }

    /**
     * Rewrites every column except id in the row whose id equals cartridge.getId(), foreignid
     * included, so it can also move a cartridge to another gun. Returns the number of rows
     * changed: 1 when the id exists and 0 when it does not, because id is the primary key.
     */
    public int updateCartridge(Cartridge cartridge)
    {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_FOREIGN_ID, cartridge.gunId);
        values.put(KEY_NAME, cartridge.getName());
        values.put(KEY_DESCRIPTION, cartridge.getDescription());
        values.put(KEY_DIAMETER, cartridge.getDiameter());
        values.put(KEY_WEIGHT, cartridge.getWeight());
        values.put(KEY_MUZZLE_VELOCITY, cartridge.getMuzzleVelocity());
        values.put(KEY_BALLISTIC_COEFFICIENT, cartridge.getBallisticCoefficient());
        values.put(KEY_SECTIONAL_DENSITY, cartridge.getSectionalDensity());
        values.put(KEY_POWDER_WEIGHT, cartridge.getPowderWeight());
        values.put(KEY_OVERALL_LENGTH, cartridge.getOverallLength());

        int rowsUpdated = db.update(TABLE_CARTRIDGE_PROFILES, values, KEY_ID + " = ?", new String[] { String.valueOf(cartridge.getId())});

        return rowsUpdated;
    }

    /**
     * Inserts a gun row the same way insertCartridge inserts a cartridge. The returned row id is
     * the only place the new id is reported, because gunProfile itself is not updated.
     */
    public long insertGun(GunProfile gunProfile)
    {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_NAME, gunProfile.getName());
        values.put(KEY_DESCRIPTION, gunProfile.getDescription());
        values.put(KEY_CALIBER, gunProfile.getCaliber());
        values.put(KEY_BORE_HEIGHT, gunProfile.getBoreHeight());
        values.put(KEY_SIGHT_TYPE, gunProfile.getSightType());
        values.put(KEY_SIGHT_ZERO_DISTANCE, gunProfile.getSightZeroDistance());
        values.put(KEY_GUN_WEIGHT, gunProfile.getGunWeight());
        values.put(KEY_RIFLING_TWIST_RATE, gunProfile.getRiflingTwistRate());

        long rowInserted = db.insert(TABLE_GUN_PROFILES, null, values);

        Log.i("Gun Row Inserted: ", String.valueOf(rowInserted));

        db.close();
        return rowInserted;
    }

    /**
     * Unlike insertGun, this writes the profile's own id. With CONFLICT_IGNORE, when a row with
     * that id already exists the insert is skipped and the existing row is left as it is.
     */
    public long insertOrReplaceGun(GunProfile gunProfile)
    {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_ID, gunProfile.getId());
        values.put(KEY_NAME, gunProfile.getName());
        values.put(KEY_DESCRIPTION, gunProfile.getDescription());
        values.put(KEY_CALIBER, gunProfile.getCaliber());
        values.put(KEY_BORE_HEIGHT, gunProfile.getBoreHeight());
        values.put(KEY_SIGHT_TYPE, gunProfile.getSightType());
        values.put(KEY_SIGHT_ZERO_DISTANCE, gunProfile.getSightZeroDistance());
        values.put(KEY_GUN_WEIGHT, gunProfile.getGunWeight());
        values.put(KEY_RIFLING_TWIST_RATE, gunProfile.getRiflingTwistRate());

        long rowInserted = db.insertWithOnConflict(TABLE_GUN_PROFILES, null,values, SQLiteDatabase.CONFLICT_IGNORE);

        Log.i("Gun Row Inserted: ", String.valueOf(rowInserted));

        db.close();
        return rowInserted;
    }

    /**
     * Inserts a cartridge as insertOrReplaceGun inserts a gun, keeping the cartridge's own id and
     * foreignid and leaving any existing row with that id untouched.
     */
    public long insertOrReplaceCartridge(Cartridge cartridge)
    {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_ID, cartridge.getId());
        values.put(KEY_FOREIGN_ID, cartridge.gunId);
        values.put(KEY_NAME, cartridge.getName());
        values.put(KEY_DESCRIPTION, cartridge.getDescription());
        values.put(KEY_DIAMETER, cartridge.getDiameter());
        values.put(KEY_WEIGHT, cartridge.getWeight());
        values.put(KEY_MUZZLE_VELOCITY, cartridge.getMuzzleVelocity());
        values.put(KEY_BALLISTIC_COEFFICIENT, cartridge.getBallisticCoefficient());
        values.put(KEY_SECTIONAL_DENSITY, cartridge.getSectionalDensity());
        values.put(KEY_POWDER_WEIGHT, cartridge.getPowderWeight());
        values.put(KEY_OVERALL_LENGTH, cartridge.getOverallLength());

        long rowInserted = db.insertWithOnConflict( TABLE_CARTRIDGE_PROFILES, null,values,SQLiteDatabase.CONFLICT_IGNORE);

        Log.i("Cart Row Inserted: ", String.valueOf(rowInserted));

        db.close();
        return rowInserted;
    }

    /**
     * Answers by counting the rows whose id matches; because id is the primary key, the count is 0
     * or 1. The finally block closes the cursor on both return paths.
     */
    public boolean gunExists(int id)
    {
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query(TABLE_GUN_PROFILES, new String[] { KEY_ID, KEY_NAME, KEY_DESCRIPTION, KEY_CALIBER, KEY_BORE_HEIGHT, KEY_SIGHT_TYPE, KEY_SIGHT_ZERO_DISTANCE,
                        KEY_GUN_WEIGHT, KEY_RIFLING_TWIST_RATE}, KEY_ID + "=?",
                new String[] { String.valueOf(id) }, null, null, null, null);
        try {
            if (cursor.getCount() > 0)
            {
                return true;
            }
                return false;
        } finally {
            cursor.close();
        }
    }

    /**
     * Reads each column by position as text and parses the numbers back with Integer.parseInt and
     * Double.parseDouble. Every numeric column has to hold a value, because parsing a null string
     * throws.
     */
    public Cartridge getCartridge(int id)
    {
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query(TABLE_CARTRIDGE_PROFILES, new String[] { KEY_ID, KEY_FOREIGN_ID, KEY_NAME, KEY_DESCRIPTION, KEY_DIAMETER, KEY_WEIGHT, KEY_MUZZLE_VELOCITY,
                        KEY_BALLISTIC_COEFFICIENT, KEY_SECTIONAL_DENSITY, KEY_POWDER_WEIGHT, KEY_OVERALL_LENGTH}, KEY_ID + "=?",
                new String[] { String.valueOf(id) }, null, null, null, null);
        try {
            if (cursor.getCount() > 0)
                cursor.moveToFirst();

            // The arguments follow the table order: id, foreignid, name, description, then the
            // seven numeric columns from diameter to bulletlength.
            Cartridge cartridge = new Cartridge(
                    Integer.parseInt(cursor.getString(0)),
                    Integer.parseInt(cursor.getString(1)),
                    cursor.getString(2),
                    cursor.getString(3),
                    Double.parseDouble(cursor.getString(4)),
                    Double.parseDouble(cursor.getString(5)),
                    Double.parseDouble(cursor.getString(6)),
                    Double.parseDouble(cursor.getString(7)),
                    Double.parseDouble(cursor.getString(8)),
                    Double.parseDouble(cursor.getString(9)),
                    Double.parseDouble(cursor.getString(10)));
            return cartridge;
        } finally {
            cursor.close();
        }
    }

    /**
     * Builds a GunProfile from the row with this id through the nine-argument constructor.
     * sighttype at position 5 is passed on as a string, the type that GunProfile stores.
     */
    public GunProfile getGun(int id)
    {
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query(TABLE_GUN_PROFILES, new String[] { KEY_ID, KEY_NAME, KEY_DESCRIPTION, KEY_CALIBER, KEY_BORE_HEIGHT, KEY_SIGHT_TYPE, KEY_SIGHT_ZERO_DISTANCE,
                        KEY_GUN_WEIGHT, KEY_RIFLING_TWIST_RATE}, KEY_ID + "=?",
                new String[] { String.valueOf(id) }, null, null, null, null);
        try {
            if (cursor.getCount() > 0)
                cursor.moveToFirst();

            GunProfile gun = new GunProfile(
                    Integer.parseInt(cursor.getString(0)),
                    cursor.getString(1),
                    cursor.getString(2),
                    cursor.getString(3),
                    Double.parseDouble(cursor.getString(4)),
                    cursor.getString(5),
                    Double.parseDouble(cursor.getString(6)),
                    Double.parseDouble(cursor.getString(7)),
                    Double.parseDouble(cursor.getString(8)));
            return gun;
        } finally {
            cursor.close();
        }
    }

    /**
     * SELECT * returns columns in table order, so positions 0 to 8 match onCreate. When the table
     * has no rows, moveToFirst is false and the method returns an empty list.
     */
    public List getAllGuns()
    {
        List gunList = new ArrayList();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_GUN_PROFILES;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                GunProfile gun = new GunProfile();
                // GunProfile has no setter for id, so the method sets the package-private field
                // directly.
                gun.id = Integer.parseInt(cursor.getString(0));
                gun.setName(cursor.getString(1));
                gun.setDescription(cursor.getString(2));
                gun.setCaliber(cursor.getString(3));
                gun.setBoreHeight(Double.parseDouble(cursor.getString(4)));
                gun.setSightType(cursor.getString(5));
                gun.setSightZeroDistance(Double.parseDouble(cursor.getString(6)));
                gun.setGunWeight(Double.parseDouble(cursor.getString(7)));
                gun.setRiflingTwistRate(Double.parseDouble(cursor.getString(8)));
                // Adding gun profile to list
                gunList.add(gun);
            } while (cursor.moveToNext());
        }
        cursor.close();

        // return gun profile list
        return gunList;
    }

    /**
     * Select ALL Cartridges in the database
     * @return - List object containing Results
     */
    public List getAllCartridges()
    {
        // Returns the cartridges of every gun in the order SQLite gives them, because the query
        // has no ORDER BY. Each column value is also logged as it is read.
        List cartridgeList = new ArrayList<Cartridge>();

        String selectQuery = "SELECT  * FROM " + TABLE_CARTRIDGE_PROFILES;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                // Build model out of returned DB Query results
                Cartridge cartridge = new Cartridge();
                // Set new Cartridge attributes and values
                cartridge.id = Integer.parseInt(cursor.getString(0));
                Log.i("Cart Column ID", cursor.getString(0));
                cartridge.gunId = Integer.parseInt(cursor.getString(1));
                Log.i("Cart Column Foreign ID", cursor.getString(1));
                cartridge.setName(cursor.getString(2));
                Log.i("Cart Column Name", cursor.getString(2));
                cartridge.setDescription(cursor.getString(3));
                Log.i("Cart Column Desc", cursor.getString(3));
                cartridge.setDiameter(Double.parseDouble(cursor.getString(4)));
                Log.i("Cart Column Diameter", cursor.getString(4));
                cartridge.setWeight(Double.parseDouble(cursor.getString(5)));
                Log.i("Cart Column Weight", cursor.getString(5));
                cartridge.setMuzzleVelocity(Double.parseDouble(cursor.getString(6)));
                Log.i("Cart Column Muzzle", cursor.getString(6));
                cartridge.setBallisticCoefficient(Double.parseDouble(cursor.getString(7)));
                Log.i("Cart Column Coeff", cursor.getString(7));
                cartridge.setSectionalDensity(Double.parseDouble(cursor.getString(8)));
                Log.i("Cart Column Sec Density", cursor.getString(8));
                cartridge.setPowderWeight(Double.parseDouble(cursor.getString(9)));
                Log.i("Cart Col Powder Weight", cursor.getString(9));
                cartridge.setOverallLength(Double.parseDouble(cursor.getString(10)));
                Log.i("Cart Col Bullet Length", cursor.getString(10));

                // Adding bullet profile to list
                cartridgeList.add(cartridge);

            } while (cursor.moveToNext());
        }
        cursor.close();
        // return bullet profile list
        return cartridgeList;
    }

    /**
     * Returns the cartridges whose foreignid equals gunId, built the same way as in
     * getAllCartridges. For example, gunId 3 runs SELECT * FROM cartridgeprofiles WHERE foreignid
     * = 3, and a gunId that no cartridge has gives an empty list.
     */
    public List getCartridgesByForeignId(int gunId)
    {
        List cartridgeList = new ArrayList<Cartridge>();

        // gunId is an int, so the text appended to the query is only a number.
        String selectQuery = "SELECT  * FROM " + TABLE_CARTRIDGE_PROFILES + " WHERE " + KEY_FOREIGN_ID + " = " + gunId;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                // Build model out of returned DB Query results
                Cartridge cartridge = new Cartridge();
                // Set new Cartridge attributes and values
                cartridge.id = Integer.parseInt(cursor.getString(0));
                cartridge.gunId = Integer.parseInt(cursor.getString(1));
                cartridge.setName(cursor.getString(2));
                cartridge.setDescription(cursor.getString(3));
                cartridge.setDiameter(Double.parseDouble(cursor.getString(4)));
                cartridge.setWeight(Double.parseDouble(cursor.getString(5)));
                cartridge.setMuzzleVelocity(Double.parseDouble(cursor.getString(6)));
                cartridge.setBallisticCoefficient(Double.parseDouble(cursor.getString(7)));
                cartridge.setSectionalDensity(Double.parseDouble(cursor.getString(8)));
                cartridge.setPowderWeight(Double.parseDouble(cursor.getString(9)));
                cartridge.setOverallLength(Double.parseDouble(cursor.getString(10)));

                // Adding bullet profile to list
                cartridgeList.add(cartridge);

            } while (cursor.moveToNext());
        }
        cursor.close();
        // return bullet profile list
        return cartridgeList;
    }

    /**
     * Overwrites every column except id in the gun whose id is gun.getId(), and returns the number
     * of rows changed, 0 or 1.
     */
    public int updateGun(GunProfile gun)
    {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_NAME, gun.getName());
        values.put(KEY_DESCRIPTION, gun.getDescription());
        values.put(KEY_CALIBER, gun.getCaliber());
        values.put(KEY_BORE_HEIGHT, gun.getBoreHeight());
        values.put(KEY_SIGHT_TYPE, gun.getSightType());
        values.put(KEY_SIGHT_ZERO_DISTANCE, gun.getSightZeroDistance());
        values.put(KEY_GUN_WEIGHT, gun.getGunWeight());
        values.put(KEY_RIFLING_TWIST_RATE, gun.getRiflingTwistRate());

        int rowsUpdated = db.update(TABLE_GUN_PROFILES, values, KEY_ID + " = ?", new String[] { String.valueOf(gun.getId())});

        return rowsUpdated;
    }

    /**
     * Deletes the gun row that matches gun.getId(); an id with no row deletes nothing.
     */
    public void deleteGun(GunProfile gun)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_GUN_PROFILES, KEY_ID + " = ?", new String[] { String.valueOf(gun.getId())});
        db.close();
    }

    /**
     * Deletes the cartridge row that matches cartridge.getId(); an id with no row deletes nothing.
     */
    public void deleteCartridge(Cartridge cartridge)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_CARTRIDGE_PROFILES, KEY_ID + " = ?", new String[] { String.valueOf(cartridge.getId())});
        db.close();
    }

}
