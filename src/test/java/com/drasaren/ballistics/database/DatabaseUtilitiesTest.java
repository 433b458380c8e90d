/*
 * Drives the database utility screens through Robolectric: the hub and its help menus, saving the
 * tables to a .dbs file and restoring them, importing from a bundled CSV, pairing cartridges with
 * a gun, and bulk removal. Each test builds a real activity, presses buttons found by their
 * visible text and clicks list rows by position. It then reads the tables straight through the
 * helper and compares them with expected text lines. The guns() and cartridges() snapshots flatten
 * every column with the id first, so a restore that renumbers rows or drops a column fails the
 * comparison. Storage state and permissions are set per test through Robolectric shadows.
 */
package com.drasaren.ballistics.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.drasaren.ballistics.R;
import com.drasaren.ballistics.ViewWebContentActivity;

@RunWith(RobolectricTestRunner.class)
public class DatabaseUtilitiesTest {

	Application app;
	/**
	 * Rebuilt before each test; the import test expects ids to start at 1, so the tables begin
	 * empty.
	 */
	BallisticsDatabaseHelper db;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		db = new BallisticsDatabaseHelper(app);
	}

	<T extends Activity> T start(Class<T> screen, Intent intent) {
		// A null intent means a plain launch. setup() drives the activity to resumed and visible,
		// and idling the main looper then runs any posted work before the test looks at the
		// screen.
		T activity = Robolectric.buildActivity(screen, intent == null ? new Intent(app, screen) : intent)
				.setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/**
	 * Depth-first search for the first TextView whose text equals the string exactly. A Button is
	 * a TextView, so this finds buttons by caption. It returns null when nothing matches, and the
	 * cast in click then fails.
	 */
	static View find(View view, String text) {
		if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Button captions must be unique on the screen, because the first match in view order is the
	 * one clicked.
	 */
	static void click(Activity activity, String buttonText) {
		((Button) find(activity.getWindow().getDecorView(), buttonText)).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void pick(Activity activity, int listId, int... positions) {
		ListView list = (ListView) activity.findViewById(listId);
		for (int position : positions) {
			// No view is passed, and both position and id are the index. Clicking the same index
			// twice toggles a checked row back off, which several tests use.
			list.performItemClick(null, position, position);
		}
	}

	static List<String> rows(Activity activity, int listId) {
		ListView list = (ListView) activity.findViewById(listId);
		List<String> rows = new ArrayList<>();
		// Each adapter item's toString is taken as the row's shown text.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			rows.add(list.getAdapter().getItem(i).toString());
		}
		return rows;
	}

	/**
	 * The field order is id, name, description, caliber, boreHeight, sightType, zero distance,
	 * weight and twist. This is the same order as the gun lines written into .dbs files in the
	 * restore tests.
	 */
	List<String> guns() {
		List<String> lines = new ArrayList<>();
		for (Object o : db.getAllGuns()) {
			GunProfile g = (GunProfile) o;
			lines.add(g.id + "," + g.name + "," + g.description + "," + g.caliber + "," + g.boreHeight + ","
					+ g.sightType + "," + g.sightZeroDistance + "," + g.gunWeight + "," + g.riflingTwistRate);
		}
		return lines;
	}

	/**
	 * The field order is id, gunId, name, description, diameter, weight, muzzle velocity, BC,
	 * sectional density, powder weight and length, matching the cartridge lines in the .dbs files.
	 */
	List<String> cartridges() {
		List<String> lines = new ArrayList<>();
		for (Object o : db.getAllCartridges()) {
			Cartridge c = (Cartridge) o;
			lines.add(c.id + "," + c.gunId + "," + c.name + "," + c.description + "," + c.diameter + ","
					+ c.weight + "," + c.muzzleVelocity + "," + c.ballisticCoefficient + ","
					+ c.sectionalDensity + "," + c.powderWeight + "," + c.overallLength);
		}
		return lines;
	}

	/** Guns 2 and 3 (gun 1 deleted, so ids are not 1..n), a cartridge under each, one unassigned. */
	void insertSample() {
		db.insertGun(new GunProfile("Gone", "deleted", "22", 1.5, "scope", 100.0, 6.0, 16.0));
		db.insertGun(new GunProfile("308 Win w Scope", "308 Win with 3x9 scope", "308", 1.5, "scope", 250.0, 7.0, 10.0));
		db.insertGun(new GunProfile("243 Win w scope", "243 Win with 6x scope", "243", 1.5, "scope", 250.0, 7.0, 10.0));
		// getGun(1) relies on the first insert into an empty table receiving id 1.
		db.deleteGun(db.getGun(1));
		db.insertCartridge(new Cartridge(2, "308 Win 150 gr Federal Fusion", "308 Win 150 gr Federal Fusion",
				0.308, 150, 2820, 0.414, 0.226, 50.0, 1.082));
		db.insertCartridge(new Cartridge(3, "243 Win 70 gr Federal V-Shok", "243 Win 70 gr Nosler Ballistic Tip",
				0.243, 70, 3450, 0.309, 0.168, 50.0, 0.91));
		// gunId 0 files the cartridge under no gun; the screens show it as not used.
		db.insertCartridge(new Cartridge(0, "22 LR 40 gr Federal Solid", "22 rimfire LR 40 gr Federal Solid",
				0.223, 40.0, 1200, 0.138, 0.118, 4.0, 0.5));
	}

	@Test
	public void hubButtonsAndHelpItemsOpenTheirScreens() {
		DatabaseUtilitiesActivity hub = start(DatabaseUtilitiesActivity.class, null);
		assertEquals("Database Utilities", hub.getActionBar().getTitle());
		String[] buttons = { "Save Database", "Restore Database", "Import Guns and Cartridges",
				"Associate Cartridges with Gun", "Remove Cartridges", "Remove Guns" };
		Class<?>[] screens = { SaveDatabaseActivity.class, RestoreDatabaseActivity.class, ImportCsvActivity.class,
				AssocCartridgeWithGunActivity.class, DeleteMultCartridgesActivity.class, DeleteMultGunsActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			click(hub, buttons[i]);
			// getNextStartedActivity consumes the intent, so each iteration sees only the screen
			// its own click started.
			assertEquals(screens[i].getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
		}

		// Each row holds the screen, its help menu item id, and the asset name the help intent
		// must carry as its fileName extra.
		Object[][] help = { { hub, R.id.Database_Overview, "DatabaseUtilitiesOverview.html" },
				{ start(SaveDatabaseActivity.class, null), R.id.SaveDatabase_Help, "SaveDatabaseHelp.html" },
				{ start(RestoreDatabaseActivity.class, null), R.id.RestoreDatabase_Help, "RestoreDatabaseHelp.html" },
				{ start(ImportCsvActivity.class, null), R.id.ImportCsv_Help, "ImportIntoDatabaseHelp.html" },
				{ start(AssocCartridgeWithGunActivity.class, null), R.id.AssocCartridgeWithGun_Help,
						"PairGunsCartridgesHelp.html" },
				{ start(DeleteMultCartridgesActivity.class, null), R.id.DeleteMultiCartridges_Help,
						"RemoveCartridgesHelp.html" },
				{ start(DeleteMultGunsActivity.class, null), R.id.DeleteMultGuns_Help, "RemoveGunsHelp.html" } };
		for (Object[] h : help) {
			Activity screen = (Activity) h[0];
			// clickMenuItem returns whether the activity handled the item.
			assertTrue(shadowOf(screen).clickMenuItem((Integer) h[1]));
			Intent page = shadowOf(screen).getNextStartedActivity();
			assertEquals(ViewWebContentActivity.class.getName(), page.getComponent().getClassName());
			assertEquals(h[2], page.getStringExtra("fileName"));
		}
	}

	/** A count as shown: the label at the start of its row, then the count. */
	static String labelled(Activity activity, int id) {
		TextView count = (TextView) activity.findViewById(id);
		// Assumes each count TextView sits in a row whose first child is its label. The two texts
		// are joined with no separator, so the label "Guns: " and the count 3 give "Guns: 3".
		return ((TextView) ((ViewGroup) count.getParent()).getChildAt(0)).getText() + "" + count.getText();
	}

	/**
	 * Saves under this name, changes the tables, restores: the same rows and ids come back, commas
	 * in names and descriptions included.
	 */
	RestoreDatabaseActivity saveChangeRestore(String name) {
		insertSample();
		// The new gun gets the next id after 3, which is why the cartridge below uses gunId 4. The
		// commas in the names and descriptions check that the saved lines keep each field whole.
		db.insertGun(new GunProfile("Mauser, 98", "8x57, 100% iron sights", "8x57", 1.0, "iron", 100.0, 9.0, 9.5));
		db.insertCartridge(new Cartridge(4, "8x57 196 gr, soft point", "RWS, 196 gr", 0.323, 196, 2500, 0.4, 0.27, 45, 1.2));
		List<String> guns = guns();
		List<String> cartridges = cartridges();
		SaveDatabaseActivity save = start(SaveDatabaseActivity.class, null);
		// The count is 3 guns (two sample guns plus the Mauser) and 4 cartridges.
		assertEquals("Guns: 3", labelled(save, R.id.textDBSaveNumberGuns));
		assertEquals("Cartridges: 4", labelled(save, R.id.textDBSaveNumberCartridges));
		((EditText) save.findViewById(R.id.editSaveDBFileName)).setText(name);
		click(save, "Save");

		// Changing the tables after the save means a restore that merged rows or renumbered them
		// would differ from the snapshots.
		db.deleteGun(db.getGun(2));
		db.insertGun(new GunProfile("Extra", "added after the save", "22", 1.5, "scope", 100.0, 6.0, 16.0));
		db.deleteCartridge(db.getCartridge(1));
		// No file is picked here; Restore uses the spinner's first selection, which is the file
		// just saved.
		RestoreDatabaseActivity restore = start(RestoreDatabaseActivity.class, null);
		click(restore, "Restore");
		assertEquals("Database Restore completed!", ShadowToast.getTextOfLatestToast());
		assertEquals(guns, guns());
		assertEquals(cartridges, cartridges());
		return restore;
	}

	@Test
	public void saveToDownloadsThenRestoreGivesBackTheSameRowsAndIds() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Mounted storage with both permissions granted sends the save to the public Download
		// directory.
		shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		RestoreDatabaseActivity restore = saveChangeRestore("range");
		assertTrue(ShadowToast.showedToast("Saved database file: range"));
		// The file is named after the typed name plus .dbs and placed in a 1Shot folder under
		// Download.
		File saved = new File(Environment.getExternalStoragePublicDirectory("Download"), "1Shot/range.dbs");
		assertTrue(saved.exists());
		// The restore spinner lists full paths, and the only saved file is the selected entry.
		assertEquals(saved.toString(),
				((Spinner) restore.findViewById(R.id.spinnerRestoreDatabase)).getSelectedItem().toString());
	}

	@Test
	public void withoutExternalStorageSaveAndRestoreUseAppFilesWithoutPermission() {
		// With unmounted storage, both screens show a toast and fall back to the app's files
		// directory. No permission is requested there, because an app's own files need none.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		RestoreDatabaseActivity restore = saveChangeRestore("inside");
		assertTrue(ShadowToast.showedToast("No External Storage Device available!"));
		assertTrue(new File(app.getFilesDir(), "inside.dbs").exists());
		assertEquals(null, shadowOf(restore).getLastRequestedPermission());
	}

	@Test
	public void saveChecksNameAndStoragePermission() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		insertSample();
		SaveDatabaseActivity save = start(SaveDatabaseActivity.class, null);
		click(save, "Save");
		// An empty file name is rejected before any permission request is made.
		assertEquals("Fields cannot be left blank!", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(save).getLastRequestedPermission());

		((EditText) save.findViewById(R.id.editSaveDBFileName)).setText("range");
		click(save, "Save");
		// 100 is the request code that onRequestPermissionsResult is called with below.
		assertEquals(100, shadowOf(save).getLastRequestedPermission().requestCode);
		// Nothing is written while the permission answer is pending.
		assertFalse(new File(Environment.getExternalStoragePublicDirectory("Download"), "1Shot/range.dbs").exists());
		// -1 is PackageManager.PERMISSION_DENIED; a denial shows a toast and finishes the screen.
		save.onRequestPermissionsResult(100, new String[] { Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE }, new int[] { -1, -1 });
		assertEquals("Permission is denied.", ShadowToast.getTextOfLatestToast());
		assertTrue(save.isFinishing());
	}

	@Test
	public void restoreAsksForStorageBeforeDroppingAndSkipsWrongLines() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		insertSample();
		List<String> guns = guns();
		RestoreDatabaseActivity none = start(RestoreDatabaseActivity.class, null);
		// With no .dbs file, the spinner shows a placeholder and pressing Restore leaves the
		// tables untouched.
		assertEquals("None Found",
				((Spinner) none.findViewById(R.id.spinnerRestoreDatabase)).getSelectedItem().toString());
		click(none, "Restore");
		assertEquals(guns, guns());

		File folder = new File(Environment.getExternalStoragePublicDirectory("Download"), "1Shot");
		folder.mkdirs();
		try (FileWriter writer = new FileWriter(new File(folder, "old.dbs"))) {
			// The file holds one 9-field gun line, one 3-field line, and one 11-field cartridge
			// line; the middle line fits neither record.
			writer.write("7,Old gun,kept,308,1.5,scope,250.0,7.0,10.0\nnot,a,record\n"
					+ "4,7,Old load,kept,0.308,150.0,2820.0,0.414,0.226,50.0,1.082\n");
		}
		RestoreDatabaseActivity restore = start(RestoreDatabaseActivity.class, null);
		click(restore, "Restore");
		assertEquals(100, shadowOf(restore).getLastRequestedPermission().requestCode);
		// Restore without permission only asks for it; the unchanged tables show nothing was
		// dropped before the answer.
		assertEquals(guns, guns());
		// 0 is PERMISSION_GRANTED. The screen does not restore on a grant but asks for another
		// press, so the test grants the permissions through the shadow and clicks again.
		restore.onRequestPermissionsResult(100, new String[] { Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE }, new int[] { 0, 0 });
		assertEquals("Permission granted. Please Restore Again", ShadowToast.getTextOfLatestToast());

		shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		click(restore, "Restore");
		// The short line is skipped with a toast and the restore goes on. The tables then hold
		// just the file's rows with the file's own ids 7 and 4, in place of the sample rows.
		assertTrue(ShadowToast.showedToast("Wrong number of tokens, skipping line"));
		assertEquals(Arrays.asList("7,Old gun,kept,308,1.5,scope,250.0,7.0,10.0"), guns());
		assertEquals(Arrays.asList("4,7,Old load,kept,0.308,150.0,2820.0,0.414,0.226,50.0,1.082"), cartridges());
	}

	@Test
	public void restoreKeepsTheTablesWhenTheFileIsGoneAndStopsAtABadNumber() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		insertSample();
		List<String> guns = guns();
		File gone = new File(app.getFilesDir(), "gone.dbs");
		try (FileWriter writer = new FileWriter(gone)) {
			writer.write("7,Old gun,kept,308,1.5,scope,250.0,7.0,10.0\n");
		}
		RestoreDatabaseActivity restore = start(RestoreDatabaseActivity.class, null);
		// The spinner is filled when the screen starts, so deleting the file afterwards leaves its
		// entry selected and makes the open fail.
		assertTrue(gone.delete());
		click(restore, "Restore");
		assertEquals("File open failed!", ShadowToast.getTextOfLatestToast());
		// A failed open leaves the existing rows in place.
		assertEquals(guns, guns());

		// A gun saved with commas in its description, before they were escaped: 11 fields.
		try (FileWriter writer = new FileWriter(new File(app.getFilesDir(), "old.dbs"))) {
			// With 11 fields the line is read as a cartridge, and its gunId field "Mauser 98" is
			// not a number, so the read fails instead of skipping the line.
			writer.write("4,Mauser 98,8x57, iron sights, 600 mm barrel,8x57,1.0,iron,100.0,9.0,9.5\n");
		}
		// A new screen is started so the spinner is filled again and now lists old.dbs.
		click(start(RestoreDatabaseActivity.class, null), "Restore");
		assertEquals("File read failed!", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowToast.showedToast("Database Restore completed!"));
	}

	@Test
	public void importAllAddsExactlyTheRowsOfTheBundledCsv() {
		ImportCsvActivity importCsv = start(ImportCsvActivity.class, null);
		// The bundled CSV from the assets is the spinner's first entry.
		assertEquals("SampleGunsCartridges.csv",
				((Spinner) importCsv.findViewById(R.id.spinnerDBImportIntoDatabase)).getSelectedItem().toString());
		click(importCsv, "Import All");
		// The ids start at 1 because the tables start empty.
		assertEquals(Arrays.asList(
				"1,22 Rimfire w scope,Generic 22 Rimfire with 3x9 scope,22,1.5,scope,100.0,6.0,16.0",
				"2,308 Win w Scope,308 Win with 3x9 scope,308,1.5,scope,250.0,7.0,10.0",
				"3,30'06 Springfield w scope,30'06 Springfield with 3x9 scope,30'06,1.5,scope,250.0,7.25,10.0"),
				guns());
		// Every imported cartridge gets gunId 0, meaning no gun.
		assertEquals(Arrays.asList(
				"1,0,22 LR 40 gr Federal Solid,22 rimfire LR 40 gr Federal Solid,0.223,40.0,1200.0,0.138,0.118,4.0,0.5",
				"2,0,308 Win 150 gr Federal Fusion,308 Win 150 gr Federal Fusion,0.308,150.0,2820.0,0.414,0.226,50.0,1.082",
				"3,0,308 Win 168 gr Winchester S308M Match BTHP,308 Win 168 gr Winchester Sierra Match BTHP,0.308,168.0,2680.0,0.453,0.253,50.0,1.209",
				"4,0,30'06 180 gr Federal Partition,30'06 180 gr Federal Nosler Partiton,0.308,180.0,2790.0,0.454,0.248,65.0,1.26"),
				cartridges());
		// The latest toast is the cartridge one, so the cartridges are added after the guns.
		assertEquals("Cartridge Profile added!", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowToast.showedToast("Wrong number of tokens, skipping line"));
	}

	@Test
	public void importItemsAddsOnlyThePickedRows() {
		ImportCsvActivity importCsv = start(ImportCsvActivity.class, null);
		click(importCsv, "Import Items");
		// The intent is kept both to start the selection screen with the same extras and to send
		// its result back.
		Intent started = shadowOf(importCsv).getNextStartedActivity();
		assertFalse(ShadowToast.showedToast("Wrong number of tokens, skipping line"));

		SelectImportFileItemsActivity select = start(SelectImportFileItemsActivity.class, started);
		// The seven rows are the CSV's 3 guns followed by its 4 cartridges, so row 1 is the second
		// gun.
		assertEquals(7, rows(select, R.id.selectImportFileItemsListView).size());
		assertEquals("308 Win w Scope", rows(select, R.id.selectImportFileItemsListView).get(1));
		// Row 1 is the 308 gun and row 4 the 308 150 gr cartridge; row 6 is clicked twice and ends
		// unchecked.
		pick(select, R.id.selectImportFileItemsListView, 1, 4, 6, 6);
		click(select, "Return");
		assertTrue(select.isFinishing());
		// The result is handed to the import screen by hand, and only then does it insert the
		// picked rows.
		shadowOf(importCsv).receiveResult(started, shadowOf(select).getResultCode(),
				shadowOf(select).getResultIntent());

		assertEquals(Arrays.asList("308 Win w Scope"), names(db.getAllGuns()));
		assertEquals(Arrays.asList("308 Win 150 gr Federal Fusion"), names(db.getAllCartridges()));
	}

	@Test
	public void selectItemsReturnsNothingUntilARowIsPicked() {
		ImportCsvActivity importCsv = start(ImportCsvActivity.class, null);
		click(importCsv, "Import Items");
		SelectImportFileItemsActivity select = start(SelectImportFileItemsActivity.class,
				shadowOf(importCsv).getNextStartedActivity());
		click(select, "Return");
		// Return with no row checked keeps the screen open.
		assertFalse(select.isFinishing());
		click(select, "Cancel");
		// Cancel closes with RESULT_CANCELED and nothing is imported.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(select).getResultCode());
		assertTrue(db.getAllGuns().isEmpty());
	}

	/**
	 * Returns each profile's name field, treating anything that is not a GunProfile as a
	 * Cartridge.
	 */
	static List<String> names(List<?> profiles) {
		List<String> names = new ArrayList<>();
		for (Object o : profiles) {
			names.add(o instanceof GunProfile ? ((GunProfile) o).name : ((Cartridge) o).name);
		}
		return names;
	}

	@Test
	public void associateCopiesPickedCartridgesUnderTheChosenGun() {
		insertSample();
		// gunId 1 points at the sample gun that was deleted.
		db.insertCartridge(new Cartridge(1, "Orphan", "its gun was deleted", 0.223, 40, 1200, 0.1, 0.1, 4, 0.5));
		AssocCartridgeWithGunActivity assoc = start(AssocCartridgeWithGunActivity.class, null);
		// Only existing guns are listed; the deleted gun 1 is absent.
		assertEquals(Arrays.asList("308 Win w Scope", "243 Win w scope"), rows(assoc, R.id.gunAssocSelectListView));

		pick(assoc, R.id.gunAssocSelectListView, 0);
		// Cartridges under an existing gun are prefixed "used: ", while the unassigned one and the
		// orphan under deleted gun 1 are not.
		assertEquals(Arrays.asList("used: 308 Win 150 gr Federal Fusion", "used: 243 Win 70 gr Federal V-Shok",
				"22 LR 40 gr Federal Solid", "Orphan"), rows(assoc, R.id.cartridgeAssocSelectListView));
		// These checks are made under gun 0; the result below shows they do not survive switching
		// to the other gun.
		pick(assoc, R.id.cartridgeAssocSelectListView, 0, 3);
		pick(assoc, R.id.gunAssocSelectListView, 1);
		// Under gun 1 (id 3), rows 0, 2 and 3 are checked: the 308 150 gr load, the 22 LR and the
		// orphan.
		pick(assoc, R.id.cartridgeAssocSelectListView, 0, 2, 3);
		click(assoc, "Apply");

		assertEquals("Associated Cartridge to Gun!", ShadowToast.getTextOfLatestToast());
		assertTrue(assoc.isFinishing());
		List<String> all = cartridges();
		assertEquals(7, all.size());
		// The picks become new rows with ids 5 to 7 under gun 3, and the originals stay. The copy
		// of a cartridge that was already used gets a "(+)" prefix on its name.
		assertTrue(all.get(4).startsWith("5,3,(+)308 Win 150 gr Federal Fusion,"));
		assertTrue(all.get(5).startsWith("6,3,22 LR 40 gr Federal Solid,"));
		assertTrue(all.get(6).startsWith("7,3,Orphan,"));
	}

	@Test
	public void removeCartridgesDeletesTheCheckedRows() {
		insertSample();
		DeleteMultCartridgesActivity remove = start(DeleteMultCartridgesActivity.class, null);
		assertEquals(Arrays.asList("308 Win 150 gr Federal Fusion", "243 Win 70 gr Federal V-Shok",
				"22 LR 40 gr Federal Solid - not used"), rows(remove, R.id.cartridgeDeleteListView));
		click(remove, "OK");
		// OK with nothing checked deletes nothing.
		assertEquals(3, db.getAllCartridges().size());

		remove = start(DeleteMultCartridgesActivity.class, null);
		// Row 1 is clicked twice and ends unchecked, so only the 243 load survives.
		pick(remove, R.id.cartridgeDeleteListView, 0, 1, 2, 1);
		click(remove, "OK");
		assertTrue(remove.isFinishing());
		assertEquals(Arrays.asList("243 Win 70 gr Federal V-Shok"), names(db.getAllCartridges()));
	}

	@Test
	public void rowsCheckedBeforeARotationAreDeleted() {
		insertSample();
		ActivityController<DeleteMultCartridgesActivity> cartridges = Robolectric
				.buildActivity(DeleteMultCartridgesActivity.class).setup();
		pick(cartridges.get(), R.id.cartridgeDeleteListView, 0, 2);
		// recreate() rebuilds the activity the way a rotation does. OK on the new instance deletes
		// rows 0 and 2 only if the checks carried over.
		click(cartridges.recreate().get(), "OK");
		assertEquals(Arrays.asList("243 Win 70 gr Federal V-Shok"), names(db.getAllCartridges()));

		ActivityController<DeleteMultGunsActivity> guns = Robolectric.buildActivity(DeleteMultGunsActivity.class).setup();
		pick(guns.get(), R.id.gunsDeleteListView, 1);
		// The gun check on row 1 must likewise carry over, leaving only the 308 gun.
		click(guns.recreate().get(), "OK");
		assertEquals(Arrays.asList("308 Win w Scope"), names(db.getAllGuns()));
	}

	@Test
	public void removeGunsDeletesTheCheckedRowsAndCancelKeepsThem() {
		insertSample();
		DeleteMultGunsActivity remove = start(DeleteMultGunsActivity.class, null);
		pick(remove, R.id.gunsDeleteListView, 1);
		click(remove, "Cancel");
		// Cancel drops the checks and keeps both guns.
		assertEquals(2, db.getAllGuns().size());

		remove = start(DeleteMultGunsActivity.class, null);
		assertEquals(Arrays.asList("308 Win w Scope", "243 Win w scope"), rows(remove, R.id.gunsDeleteListView));
		pick(remove, R.id.gunsDeleteListView, 1);
		click(remove, "OK");
		assertTrue(remove.isFinishing());
		assertEquals(Arrays.asList("308 Win w Scope"), names(db.getAllGuns()));
		// Removing gun 3 keeps its cartridge, which then shows as not used.
		assertEquals("243 Win 70 gr Federal V-Shok - not used",
				rows(start(DeleteMultCartridgesActivity.class, null), R.id.cartridgeDeleteListView).get(1));
	}
}
