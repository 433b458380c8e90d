/*
 * Drives the screens that create, list, edit and delete gun and cartridge profiles, checking both
 * what the screens show and what ends up in the database. Each test seeds rows through
 * BallisticsDatabaseHelper or fills the EditText fields in the fixed orders of GUN_FIELDS and
 * CARTRIDGE_FIELDS, presses save, then reads the stored profile back. Metric entry is chosen by
 * setting the units spinner to position 1; the stored values are then checked against the imperial
 * conversion, and the edit screens are checked against the metric values they display. Stored
 * reals are compared with a relative tolerance because they come back rounded.
 */
package com.drasaren.ballistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.drasaren.ballistics.database.BallisticsDatabaseHelper;
import com.drasaren.ballistics.database.Cartridge;
import com.drasaren.ballistics.database.GunProfile;

/** Drives the gun and cartridge profile screens: create, list, edit, delete. */
@RunWith(RobolectricTestRunner.class)
public class ProfilesTest {

	/**
	 * JUnit builds a new instance for each test, so each test gets its own helper over the
	 * application of that test.
	 */
	private final BallisticsDatabaseHelper db = new BallisticsDatabaseHelper(RuntimeEnvironment.getApplication());

	/**
	 * Starts a screen with a single int extra, which is all the create-cartridge and edit screens
	 * need here.
	 */
	private static <T extends Activity> T start(Class<T> screen, String key, int value) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(key, value);
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/**
	 * Text i goes into field i; passing fewer texts than ids throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private static void fill(Activity activity, int[] ids, String... texts) {
		for (int i = 0; i < ids.length; i++) {
			((EditText) activity.findViewById(ids[i])).setText(texts[i]);
		}
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Position 1 is the metric entry in every screen tested here; idling lets the relabelling
	 * listener run.
	 */
	private static void pickUnits(Activity activity, int spinnerId, int position) {
		((Spinner) activity.findViewById(spinnerId)).setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The order here is the order of the texts passed to fill: name, description, caliber, sight
	 * height, zero distance, gun weight, twist rate.
	 */
	private static final int[] GUN_FIELDS = {R.id.profileNameText, R.id.profileDescriptionText, R.id.caliberSizeText,
			R.id.heightAboveBoreText, R.id.zeroDistanceText, R.id.EditCreatGunProfGunWeight, R.id.EditCreatGunProfTwistRate};
	/**
	 * Order: name, description, diameter, weight, muzzle velocity, BC, bullet length, powder
	 * weight.
	 */
	private static final int[] CARTRIDGE_FIELDS = {R.id.editTextCartridgeName, R.id.editTextCartridgeDescription,
			R.id.editTextBulletDiameter, R.id.editTextBulletWeight, R.id.editTextCartMuzzleVelocity,
			R.id.editTextBallisticCoefficient, R.id.editTextBulletLength, R.id.editTextPowderWeight};

	/** The store reads REAL columns back as text with six significant digits. */
	private static void near(double expected, double actual) {
		// A relative tolerance of 1e-5 suits six significant digits whatever the size of the
		// value.
		assertEquals(expected, actual, Math.abs(expected) * 1e-5);
	}

	/**
	 * Fails unless the table holds exactly one gun, so each test can also check that nothing else
	 * was saved.
	 */
	private GunProfile onlyGun() {
		List<?> guns = db.getAllGuns();
		assertEquals(1, guns.size());
		return (GunProfile) guns.get(0);
	}

	private Cartridge onlyCartridge(int gunId) {
		List<?> cartridges = db.getCartridgesByForeignId(gunId);
		assertEquals(1, cartridges.size());
		return (Cartridge) cartridges.get(0);
	}

	private int insertGun(String name, String sightType) {
		return (int) db.insertGun(new GunProfile(name, "desc", "308", 1.5, sightType, 100.0, 10.0, 12.0));
	}

	// P1
	@Test
	public void createGunProfileSavesIronSightGun() {
		CreateGunProfile activity = Robolectric.buildActivity(CreateGunProfile.class).setup().get();
		// The sight height is left empty so the iron sights button must fill it.
		fill(activity, GUN_FIELDS, "Rifle", "My rifle", "308", "", "200", "8", "10");
		activity.findViewById(R.id.ironSightsButton4).performClick();
		assertEquals("0.75", text(activity, R.id.heightAboveBoreText));
		activity.findViewById(R.id.saveGunProfileButton).performClick();

		assertEquals("Rifle Gun Profile saved!", ShadowToast.getTextOfLatestToast());
		// A successful save finishes the screen.
		assertTrue(activity.isFinishing());
		GunProfile gun = onlyGun();
		assertEquals("My rifle", gun.getDescription());
		assertEquals("iron sights", gun.getSightType());
		near(0.75, gun.getBoreHeight());
		near(200, gun.getSightZeroDistance());
	}

	@Test
	public void createGunProfileStoresMetricInputInImperialUnits() {
		CreateGunProfile activity = Robolectric.buildActivity(CreateGunProfile.class).setup().get();
		// Worked conversions for the metric entries: 4 cm / 2.54 = 1.575 in, 100 m × 1.09361 =
		// 109.361 yd, 4 kg → 8.8 lb, 25 cm / 2.54 = 9.84 in twist.
		pickUnits(activity, R.id.CreateGunProfileInputUnits, 1);
		assertEquals("Sight Height Above Bore (cm): ", text(activity, R.id.SightHtBannerTxt));
		fill(activity, GUN_FIELDS, "Metric", "", "7mm", "4", "100", "4", "25");
		activity.onClickSaveGunProfile(null);

		GunProfile gun = onlyGun();
		near(4 / 2.54, gun.getBoreHeight());
		near(109.361, gun.getSightZeroDistance());
		near(8.8, gun.getGunWeight());
		near(25 / 2.54, gun.getRiflingTwistRate());
	}

	@Test
	public void createGunProfileSightPresetsFollowTheMetricUnits() {
		// Each preset runs on a fresh screen with metric units and an empty sight height.
		for (int preset : new int[] {R.id.ironSightsButton4, R.id.scopeButton4}) {
			CreateGunProfile activity = Robolectric.buildActivity(CreateGunProfile.class).setup().get();
			pickUnits(activity, R.id.CreateGunProfileInputUnits, 1);
			fill(activity, GUN_FIELDS, "Metric", "", "7mm", "", "100", "4", "25");
			activity.findViewById(preset).performClick();
			activity.findViewById(R.id.saveGunProfileButton).performClick();
			assertEquals("Metric Gun Profile saved!", ShadowToast.getTextOfLatestToast());
		}
		List<?> guns = db.getAllGuns();
		// The presets store 0.75 in and 1.5 in even in metric mode, so they are not converted as
		// centimetres; getAllGuns returns the guns in insertion order.
		near(0.75, ((GunProfile) guns.get(0)).getBoreHeight());
		near(1.5, ((GunProfile) guns.get(1)).getBoreHeight());
	}

	@Test
	public void createGunProfileRejectsBlankBadAndOutOfRangeEntries() {
		CreateGunProfile activity = Robolectric.buildActivity(CreateGunProfile.class).setup().get();
		// Only the twist rate is blank, enough to get the blank-field message.
		fill(activity, GUN_FIELDS, "Rifle", "", "308", "1.5", "100", "8", "");
		activity.onClickSaveGunProfile(null);
		assertEquals("Fields cannot be left blank!", ShadowToast.getTextOfLatestToast());

		// A non-numeric weight gives the gun-weight message rather than a generic one.
		fill(activity, GUN_FIELDS, "Rifle", "", "308", "1.5", "100", "eight", "10");
		activity.onClickSaveGunProfile(null);
		assertEquals("Enter valid value for Gun Weight!", ShadowToast.getTextOfLatestToast());

		// 1500 yd lies outside the 1 to 1000 yd zero range.
		fill(activity, GUN_FIELDS, "Rifle", "", "308", "1.5", "1500", "8", "10");
		activity.onClickSaveGunProfile(null);
		assertEquals("Sight Zero Distance must be between 1 and 1000 yards!", ShadowToast.getTextOfLatestToast());

		pickUnits(activity, R.id.CreateGunProfileInputUnits, 1);
		// In metric units 0.75 is read as centimetres, below the 1 cm minimum.
		fill(activity, GUN_FIELDS, "Rifle", "", "308", "0.75", "100", "8", "10");
		activity.onClickSaveGunProfile(null);
		assertEquals("Sight Height must be between 1 and 25 cm!", ShadowToast.getTextOfLatestToast());

		// One screen takes all four rejected saves, so the screen stays open and no gun is stored.
		assertFalse(activity.isFinishing());
		assertTrue(db.getAllGuns().isEmpty());
	}

	@Test
	public void createGunProfileHelpAndUp() {
		CreateGunProfile activity = Robolectric.buildActivity(CreateGunProfile.class).setup().get();
		// RoboMenuItem stands in for a real menu item carrying only the id.
		activity.onOptionsItemSelected(new RoboMenuItem(R.id.CreateGunProfileHelp));
		assertEquals("GunProfileHelp.html", shadowOf(activity).getNextStartedActivity().getStringExtra("fileName"));
		// Up is handled (returns true), and the declared parent screen is MainActivity.
		assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
		assertEquals("com.drasaren.ballistics.MainActivity", activity.getParentActivityIntent().getComponent().getClassName());
	}

	// P2
	@Test
	public void selectGunProfileTapOpensNewCartridgeAndLongPressEdits() {
		insertGun("First", "scope");
		int second = insertGun("Second", "scope");
		SelectGunProfile activity = Robolectric.buildActivity(SelectGunProfile.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.gunProfileListView);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Second", list.getAdapter().getItem(1));

		// A tap opens the new-cartridge screen for that gun, passing its id and name.
		list.performItemClick(null, 1, 1);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(CreateCartridgeProfile.class.getName(), started.getComponent().getClassName());
		assertEquals(second, started.getIntExtra("gunProfileId", -1));
		assertEquals("Second", started.getStringExtra("gunProfileName"));

		// A long press opens the options dialog; its neutral button edits the gun.
		click(longPress(list, 1), DialogInterface.BUTTON_NEUTRAL);
		started = shadowOf(activity).getNextStartedActivity();
		assertEquals(EditGunProfileActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(second, started.getIntExtra("GunProfileID", -1));
	}

	/**
	 * Long-presses a row and checks that the dialog shown is the gun options dialog before
	 * returning it.
	 */
	private static AlertDialog longPress(ListView list, int position) {
		list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Gun Profile Options", shadowOf(dialog).getTitle().toString());
		return dialog;
	}

	private static void click(AlertDialog dialog, int button) {
		// getButton works only once the dialog is shown; idling lets the handler's posted work
		// finish.
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	// P6
	@Test
	public void deletingAGunKeepsNamesAndProfilesAligned() {
		insertGun("First", "scope");
		int second = insertGun("Second", "scope");
		SelectGunProfile activity = Robolectric.buildActivity(SelectGunProfile.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.gunProfileListView);
		// The positive button deletes the gun at row 0.
		click(longPress(list, 0), DialogInterface.BUTTON_POSITIVE);

		assertEquals("Gun Profile Deleted!", ShadowToast.getTextOfLatestToast());
		// The remaining database row must be the second gun, and the list and tap below must agree
		// with it.
		assertEquals(second, onlyGun().getId());
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Second", list.getAdapter().getItem(0));
		list.performItemClick(null, 0, 0);
		// Tapping row 0 must send the id of the gun now at that row.
		assertEquals(second, shadowOf(activity).getNextStartedActivity().getIntExtra("gunProfileId", -1));
	}

	// P3
	@Test
	public void createCartridgeProfileSavesSlotsAndSectionalDensity() {
		int gunId = insertGun("Rifle", "scope");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateCartridgeProfile.class)
				.putExtra("gunProfileId", gunId).putExtra("gunProfileName", "Rifle");
		CreateCartridgeProfile activity = Robolectric.buildActivity(CreateCartridgeProfile.class, intent).setup().get();
		// The action bar title is built from the gun name passed in.
		assertEquals("Rifle : New Cartridge", activity.getActionBar().getTitle());
		fill(activity, CARTRIDGE_FIELDS, "168 Match", "BTHP", "0.308", "168", "2700", "0.462", "1.2", "44");
		activity.findViewById(R.id.saveCartridgeProfileButton).performClick();

		assertEquals("168 Match Cartridge Profile saved!", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
		Cartridge cartridge = onlyCartridge(gunId);
		near(0.308, cartridge.getDiameter()); // diameter slot
		near(168, cartridge.getWeight()); // weight slot
		near(2700, cartridge.getMuzzleVelocity());
		near(0.462, cartridge.getBallisticCoefficient());
		// Sectional density is computed rather than entered: 168 / (7000 × 0.308²) = 0.253.
		near(168 / (7000 * 0.308 * 0.308), cartridge.getSectionalDensity()); // sectional density slot
		near(44, cartridge.getPowderWeight()); // powder slot
		near(1.2, cartridge.getOverallLength()); // bullet length slot
	}

	@Test
	public void createCartridgeProfileStoresMetricInputInImperialUnits() {
		int gunId = insertGun("Rifle", "scope");
		CreateCartridgeProfile activity = start(CreateCartridgeProfile.class, "gunProfileId", gunId);
		// Metric units relabel the prompts, so velocity asks for M/sec.
		pickUnits(activity, R.id.CreateCartProfileInputUnits, 1);
		assertEquals("Muzzle Velocity (M/sec): ", text(activity, R.id.textViewCartMuzzVelPrompt));
		// Worked conversions: 7.82 mm / 25.4 = 0.3079 in, 10.9 g × 15.43 = 168.2 gr, 823 m/s ×
		// 3.28084 = 2700.1 ft/s.
		fill(activity, CARTRIDGE_FIELDS, "Metric", "load", "7.82", "10.9", "823", "0.462", "3", "3");
		activity.onClickSaveCartridgeProfile(null);

		Cartridge cartridge = onlyCartridge(gunId);
		near(7.82 / 25.4, cartridge.getDiameter());
		near(10.9 * 15.4323584, cartridge.getWeight());
		near(823 * 3.28084, cartridge.getMuzzleVelocity());
		near(3 * 15.4323584, cartridge.getPowderWeight());
		near(3 / 2.54, cartridge.getOverallLength());
	}

	@Test
	public void createCartridgeProfileRejectsBlankBadAndOutOfRangeEntries() {
		int gunId = insertGun("Rifle", "scope");
		CreateCartridgeProfile activity = start(CreateCartridgeProfile.class, "gunProfileId", gunId);
		// A blank BC gets the blank-fields message.
		fill(activity, CARTRIDGE_FIELDS, "168 Match", "BTHP", "0.308", "168", "2700", "", "1.2", "44");
		activity.onClickSaveCartridgeProfile(null);
		assertEquals("Fields cannot be left blank!", ShadowToast.getTextOfLatestToast());

		// A blank bullet length gets the invalid-values message instead.
		fill(activity, CARTRIDGE_FIELDS, "168 Match", "BTHP", "0.308", "168", "2700", "0.462", "", "44");
		activity.onClickSaveCartridgeProfile(null);
		assertEquals("Enter valid values for Cartridge values!", ShadowToast.getTextOfLatestToast());

		// 5000 ft/s lies above the 4800 ft/s limit.
		fill(activity, CARTRIDGE_FIELDS, "168 Match", "BTHP", "0.308", "168", "5000", "0.462", "1.2", "44");
		activity.onClickSaveCartridgeProfile(null);
		assertEquals("Muzzle Velocity must be between 300 and 4800 ft/sec!", ShadowToast.getTextOfLatestToast());

		pickUnits(activity, R.id.CreateCartProfileInputUnits, 1);
		// The powder limit is checked in grams in metric mode, and 11 g is above 10.
		fill(activity, CARTRIDGE_FIELDS, "168 Match", "BTHP", "7.82", "10.9", "823", "0.462", "3", "11");
		activity.onClickSaveCartridgeProfile(null);
		assertEquals("Powder Weight must be between 0.0 and 10.0 grams!", ShadowToast.getTextOfLatestToast());

		// One screen takes all four rejected saves, so the screen stays open and no cartridge is
		// stored.
		assertFalse(activity.isFinishing());
		assertTrue(db.getAllCartridges().isEmpty());
	}

	// P4
	@Test
	public void editGunProfileShowsUnitsAndUpdatesTheGun() {
		int gunId = insertGun("Sharps", "iron sights");
		EditGunProfileActivity activity = start(EditGunProfileActivity.class, "GunProfileID", gunId);
		assertEquals("Sharps", text(activity, R.id.EditGunProfileNameText));
		assertEquals("1.5", text(activity, R.id.EditGunHeightAboveBoreText));
		// Imperial values show as stored, with one decimal.
		assertEquals("100.0", text(activity, R.id.EditGunzeroDistanceText));

		pickUnits(activity, R.id.EditGunProfileInputUnits, 1);
		assertEquals("Gun Sight Zero Distance (M): ", text(activity, R.id.EditGunZeroBannerTxt));
		// Worked metric display: 1.5 × 2.54 = 3.81 → 3.8 cm, 100 × 0.9144 = 91.44 → 91.4 m, 10 /
		// 2.2 = 4.545 → 4.55 kg.
		assertEquals("3.8", text(activity, R.id.EditGunHeightAboveBoreText));
		assertEquals("91.4", text(activity, R.id.EditGunzeroDistanceText));
		assertEquals("4.55", text(activity, R.id.EditGunProfileGunWeight));
		fill(activity, new int[] {R.id.EditGunProfileNameText, R.id.EditGunzeroDistanceText}, "Sharps 45-70", "200");
		// Save converts the fields as they are shown, so the untouched sight height is stored as
		// 3.8 / 2.54 = 1.496 in, not 1.5.
		activity.findViewById(R.id.saveEditGunProfileButton).performClick();

		assertEquals("Sharps 45-70 Gun Profile saved!", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
		GunProfile gun = onlyGun();
		assertEquals(gunId, gun.getId());
		assertEquals("Sharps 45-70", gun.getName());
		// The sight type is not on the edit form and is kept.
		assertEquals("iron sights", gun.getSightType());
		near(200 * 1.09361, gun.getSightZeroDistance());
		near(3.8 / 2.54, gun.getBoreHeight());
	}

	// P5
	@Test
	public void editCartridgeProfileShowsUnitsAndUpdatesKeepingItsGun() {
		int gunId = insertGun("Rifle", "scope");
		int cartridgeId = (int) db.insertCartridge(new Cartridge(gunId, "168 Match", "BTHP", 0.308, 168, 3850, 0.462,
				0.253, 44, 1.2));
		// A velocity of 3850 ft/s keeps the converted value distinct in its four digits.
		EditCartridgeProfileActivity activity = start(EditCartridgeProfileActivity.class, "CartridgeProfileID", cartridgeId);
		assertEquals("168 Match", text(activity, R.id.editTextEditCartridgeName));
		assertEquals("0.308", text(activity, R.id.editTextEditCartridgeBulletDiameter));
		assertEquals("168", text(activity, R.id.editTextEditCartridgeBulletWeight));
		// Velocity shows with two decimals, unlike diameter and weight.
		assertEquals("3850.00", text(activity, R.id.editTextEditCartridgeMuzzleVelocity));

		pickUnits(activity, R.id.EditCartProfileInputUnits, 1);
		assertEquals("Bullet overall Length (cm): ", text(activity, R.id.textViewEditCartBulletLengthPrompt));
		assertEquals("7.8", text(activity, R.id.editTextEditCartridgeBulletDiameter));
		assertEquals("10.9", text(activity, R.id.editTextEditCartridgeBulletWeight));
		// Worked metric display: 0.308 × 25.4 = 7.82 → 7.8 mm, 168 / 15.43 = 10.89 → 10.9 g, 3850
		// × 0.3048 = 1173.48 → 1173.5 m/s, 44 / 15.43 = 2.85 → 2.9 g.
		assertEquals("1173.5", text(activity, R.id.editTextEditCartridgeMuzzleVelocity));
		assertEquals("2.9", text(activity, R.id.editViewEditCartPowderWeight));
		activity.findViewById(R.id.saveEditCartridgeProfileButton).performClick();

		assertEquals("168 Match Cartridge Profile saved!", ShadowToast.getTextOfLatestToast());
		// The edited cartridge is still found under the same gun, so its gun id survives the
		// update.
		Cartridge cartridge = onlyCartridge(gunId);
		assertEquals(cartridgeId, cartridge.getId());
		near(1173.5 * 3.28084, cartridge.getMuzzleVelocity());
		near(7.8 / 25.4, cartridge.getDiameter());
		// Sectional density is recomputed from the rounded diameter and weight shown on screen,
		// not from the original 0.308 and 168.
		near(10.9 * 15.4323584 / (7000 * Math.pow(7.8 / 25.4, 2)), cartridge.getSectionalDensity());
	}
}
