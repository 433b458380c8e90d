/*
 * Drives one gun and cartridge through the app on Robolectric's main thread: the picker lists, the
 * setup screen with its unit and environment changes, the plot, BDC, table and report launches,
 * and deleting from the picker. @Before stores two guns and three cartridges and keeps the int row
 * ids, which the tests then compare with intent extras. Each later screen is started from the
 * intent the previous one queued, taken with getNextStartedActivity, which pops the oldest queued
 * intent, so the pops must follow the clicks in order. The helpers that change a spinner or press
 * a dialog button idle the main looper so the posted listeners have run before anything is
 * asserted.
 */
package com.drasaren.ballistics;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.drasaren.ballistics.database.BallisticsDatabaseHelper;
import com.drasaren.ballistics.database.Cartridge;
import com.drasaren.ballistics.database.GunProfile;
import com.drasaren.ballistics.utilities.EnvironmentalSettingsActivity;

/** C1 to C4: pick a gun and cartridge, set the pair up, and read its two trajectory tables. */
@RunWith(RobolectricTestRunner.class)
public class OneGunCartridgeTest {

	/**
	 * Row ids returned by the inserts, narrowed to int because the screens pass profile ids as int
	 * extras.
	 */
	int rimfire, rifle, match168, fusion150;

	@Before
	public void insertSamples() {
		// MainActivity's sample guns and cartridges (the .308 ones), as populateDatabase writes them.
		BallisticsDatabaseHelper db = new BallisticsDatabaseHelper(RuntimeEnvironment.getApplication());
		// The gun is inserted first so its id can be the foreign key of its cartridges; list
		// position 0 of the picker is this gun and position 1 the rifle.
		rimfire = (int) db.insertGun(new GunProfile("22 Rimfire w scope", "Generic 22 Rimfire with 3x9 scope",
				"22", 1.5, "scope", 50.0, 5.0, 16.0));
		db.insertCartridge(new Cartridge(rimfire, "22 LR 40 gr Federal Solid", "22 LR 40 gr Federal Solid",
				0.223, 40.0, 1200, 0.138, 0.118, 4.0, 0.5));
		rifle = (int) db.insertGun(new GunProfile("308 Win w Scope", "308 Win with 3x9 scope", "308", 1.5, "scope",
				250.0, 7.0, 10.0));
		// Fusion is inserted before Match, so in the rifle's cartridge list it is row 0 and Match
		// is row 1.
		fusion150 = (int) db.insertCartridge(new Cartridge(rifle, "308 Win 150 gr Federal Fusion",
				"308 Win 150 gr Federal Fusion", 0.308, 150, 2820, 0.414, 0.226, 50.0, 1.082));
		match168 = (int) db.insertCartridge(new Cartridge(rifle, "308 Win 168 gr Winchester S308M Match BTHP",
				"308 Win 168 gr Winchester Sierra Match BTHP", 0.308, 168, 2680, 0.453, 0.253, 50.0, 1.209));
	}

	/**
	 * Casts to TextView, so an id that names another view type throws ClassCastException rather
	 * than failing an assertion.
	 */
	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Takes alternating view id and expected text; an odd-length argument list throws
	 * ArrayIndexOutOfBoundsException on the last id.
	 */
	static void expect(Activity activity, Object... idsAndTexts) {
		for (int i = 0; i < idsAndTexts.length; i += 2) {
			assertEquals(idsAndTexts[i + 1], text(activity, (Integer) idsAndTexts[i]));
		}
	}

	/**
	 * Selects by the displayed label, not by position; if several items match, the last one wins,
	 * and no match leaves the spinner as it was without failing.
	 */
	static void select(Activity activity, int spinnerId, String label) {
		Spinner spinner = (Spinner) activity.findViewById(spinnerId);
		for (int i = 0; i < spinner.getCount(); i++) {
			if (spinner.getItemAtPosition(i).toString().equals(label)) {
				spinner.setSelection(i);
			}
		}
		// setSelection delivers onItemSelected through a posted message, so the looper is idled
		// before callers read the relabelled views.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * setup() runs create, start, resume and makes the activity visible, so views are populated
	 * before any assertion.
	 */
	static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	@Test
	public void pickSetUpAndReadBothTablesInTwoUnitSystems() {
		// The picker lists guns in insertion order, so row 1 is the rifle.
		CalculateBallistics pick = Robolectric.setupActivity(CalculateBallistics.class);
		ListView guns = (ListView) pick.findViewById(R.id.gunBallisticsListView);
		assertEquals("308 Win w Scope", guns.getAdapter().getItem(1));
		// Tapping the gun fills the cartridge list; tapping a cartridge then queues the setup
		// intent that carries both ids.
		guns.performItemClick(null, 1, 1);
		ListView cartridges = (ListView) pick.findViewById(R.id.cartridgeBallisticsListView);
		assertEquals(2, cartridges.getAdapter().getCount());
		cartridges.performItemClick(null, 1, 1);
		Intent toSetup = shadowOf(pick).getNextStartedActivity();
		assertEquals(rifle, toSetup.getIntExtra("GunProfileID", 0));
		assertEquals(match168, toSetup.getIntExtra("CartridgeProfileID", 0));

		// Reusing the queued intent makes the setup screen read the same ids the picker sent.
		SetupSingleGuncartridgeActivity setup = start(SetupSingleGuncartridgeActivity.class, toSetup);
		expect(setup,
				R.id.textSetupSingleGunDescrip, "308 Win with 3x9 scope",
				R.id.textSetupSingleGunCartSightZeroDist, "250",
				R.id.textSetupSingleGunCartCorrBallCoefficent, "0.453",
				R.id.textSetupSingleGunCartPressureBanner, "Atmospheric Pressure(inHg): ");

		// Units relabel and re-convert what the screen shows.
		select(setup, R.id.spinnerSetupSingleGunCartUnits, "Meters, Centimeters");
		// Worked conversions: 1.5 in × 2.54 = 3.81 cm, and 250 yd × 0.9144 = 228.6 m, shown as
		// 229.
		expect(setup,
				R.id.textSetupSingleGunCartSightHeightBanner, "Sight Height above bore (cm): ",
				R.id.textSetupSingleGunCartSightHeight, "3.81",
				R.id.textSetupSingleGunCartSightZeroBanner, "Sight Zero Dist (Meters): ",
				R.id.textSetupSingleGunCartSightZeroDist, "229",
				R.id.textSetupSingleGunCartPressure, "760",
				R.id.textSetupSingleGunCartTemperature, "15",
				R.id.textSetupSingleGunCartIntervalBanner, "Distance Interval (Meters): ");

		// The environment comes back from EnvironmentalSettingsActivity.
		setup.onClickEnvironment(null);
		// The environment screen is started for a result, so it is taken from the for-result queue
		// and its intent is reused as the request key below.
		Intent toEnvironment = shadowOf(setup).getNextStartedActivityForResult().intent;
		assertEquals(EnvironmentalSettingsActivity.class.getName(), toEnvironment.getComponent().getClassName());
		// receiveResult calls onActivityResult with RESULT_OK and these extras, as if the
		// environment screen had returned them.
		shadowOf(setup).receiveResult(toEnvironment, Activity.RESULT_OK, new Intent().putExtra("PressureHg", 25.0)
				.putExtra("TemperatureDegF", 41.0).putExtra("AltitudeFt", 5000.0).putExtra("DragCorr", 0.9));
		shadowOf(Looper.getMainLooper()).idle();
		// Worked values: 0.453 / 0.9 = 0.503 corrected BC, 25 inHg × 25.4 = 635 mm, (41 − 32) ×
		// 5/9 = 5 °C, and 5000 ft × 0.3048 = 1524 m, shown with a grouping comma.
		expect(setup,
				R.id.textSetupSingleGunCartCorrBallCoefficent, "0.503",
				R.id.textSetupSingleGunCartPressure, "635",
				R.id.textSetupSingleGunCartTemperature, "5",
				R.id.textSetupSingleGunCartAltitude, "1,524");

		// These selections end up as the CartPlotProperty and DistanceInterval-style extras of the
		// plot intent checked next.
		select(setup, R.id.spinnerSetupSingleGunCartProperty, "Bullet Drop");
		select(setup, R.id.spinnerSetupSingleGunCartInterval, "100");
		setup.onClickPlot(null);
		Intent toPlot = shadowOf(setup).getNextStartedActivity();
		assertEquals(PlotSingleGunCartridgeActivity.class.getName(), toPlot.getComponent().getClassName());
		assertEquals(match168, toPlot.getIntExtra("CartProfileID", 0));
		assertEquals("BULLETDROP", toPlot.getStringExtra("CartPlotProperty"));
		assertEquals("METERS_CMETERS", toPlot.getStringExtra("DisplayUnits"));
		// Delta 0 means the drag correction and temperature must pass through to the plot
		// unchanged, still in °F.
		assertEquals(0.9, toPlot.getDoubleExtra("DragCorr", 0), 0);
		assertEquals(41.0, toPlot.getDoubleExtra("TempDegF", 0), 0);
		setup.onClickScopeBDC(null);
		assertEquals(ScopeBDCActivity.class.getName(), shadowOf(setup).getNextStartedActivity().getComponent().getClassName());

		// C3 in metres and centimetres, 500 m column, BC 0.453 / 0.9 = 0.503 (0.453: 522.6 m/s, -149.34 cm).
		setup.onClickTable(null);
		SimpleGunCartridgeTableActivity table = start(SimpleGunCartridgeTableActivity.class,
				shadowOf(setup).getNextStartedActivity());
		// The table is in metric because the units spinner was last set to metres; the muzzle row
		// of bullet drop equals the negative sight height in cm.
		expect(table,
				R.id.textRow1Col2Yards, "Meters",
				R.id.textRow1Col8_Range5, "500",
				R.id.textRow3Col8_500, "548.2",
				R.id.textRow7Col3Muzzle, "-3.81",
				R.id.textRow7Col8_500, "-141.66",
				R.id.textRow8xWind1Banner, "XWind 16 kph",
				R.id.textRow8Col8_500, "60.29",
				R.id.textRowReportPressureBanner, "Pressure mbar:");

		// C4 in yards and inches, default environment: the 500 yd row of the list.
		select(setup, R.id.spinnerSetupSingleGunCartUnits, "Yards, Inches");
		// Only DragCorr comes back here, and the report below shows BC 0.453 again, so a
		// correction of 1.0 undoes the earlier 0.9.
		shadowOf(setup).receiveResult(toEnvironment, Activity.RESULT_OK, new Intent().putExtra("DragCorr", 1.0));
		setup.onClickReport(null);
		SingleGunCartTableActivity report = start(SingleGunCartTableActivity.class,
				shadowOf(setup).getNextStartedActivity());
		ListView list = (ListView) report.findViewById(R.id.singleGunReportList);
		// getView builds row 6 directly from the adapter, without laying out the ListView; that
		// row is the 500 yd one.
		View row500 = list.getAdapter().getView(6, null, list);
		assertEquals("500", ((TextView) row500.findViewById(R.id.verboseRpt_c1_Dist)).getText().toString());
		assertEquals("1,786", ((TextView) row500.findViewById(R.id.verboseRpt_c2_Vel)).getText().toString());
		assertEquals("-43.7", ((TextView) row500.findViewById(R.id.verboseRpt_c6_BullPath)).getText().toString());
		assertEquals("22.2", ((TextView) row500.findViewById(R.id.verboseRpt_c10_WindDrift1)).getText().toString());
		// The report shows the uncorrected coefficient, since DragCorr is 1.0.
		assertEquals("0.453", text(report, R.id.textRowSingleGunReportCorrBallCoef));
	}

	@Test
	public void metricVelocitySummariesKeepTheDecimalCommaOfTheLocale() {
		Locale locale = Locale.getDefault();
		// In the German locale the decimal separator is a comma, which shows whether the summaries
		// are formatted with the default locale.
		Locale.setDefault(Locale.GERMANY);
		try {
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), SimpleGunCartridgeTableActivity.class)
					.putExtra("GunProfileID", rifle).putExtra("CartProfileID", match168)
					.putExtra("DisplayUnits", "METERS_CMETERS");
			SimpleGunCartridgeTableActivity table = start(SimpleGunCartridgeTableActivity.class, intent);
			// Worked value: 2680 ft/s × 0.3048 = 816.86 m/s, rounded to one decimal and written as
			// 816,9.
			assertEquals("Muzzle Velocity (m/sec): 816,9", table.muzzleVelocitySummary);
			SingleGunCartTableActivity report = start(SingleGunCartTableActivity.class,
					intent.setClass(RuntimeEnvironment.getApplication(), SingleGunCartTableActivity.class));
			assertEquals("Muzzle Velocity (m/sec): 816,9", report.muzzleVelocityReport);
		} finally {
			// Restoring the default locale in finally keeps a failed assertion from leaking the
			// German locale into later tests.
			Locale.setDefault(locale);
		}
	}

	/**
	 * Calls the long-click listener directly, with the row id set to the position, then presses
	 * the given button of the dialog it opened; a list with no long-click listener throws
	 * NullPointerException.
	 */
	static void press(AdapterView<?> list, int position, int button) {
		list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
		// The button's handler may post list updates, so the looper is idled before the caller
		// checks the adapter.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void editAfterDeleteOpensTheProfileNowAtThatRow() {
		CalculateBallistics pick = Robolectric.setupActivity(CalculateBallistics.class);
		ListView guns = (ListView) pick.findViewById(R.id.gunBallisticsListView);
		guns.performItemClick(null, 1, 1);
		ListView cartridges = (ListView) pick.findViewById(R.id.cartridgeBallisticsListView);

		// Deleting row 0 removes Fusion; Match moves up to row 0.
		press(cartridges, 0, AlertDialog.BUTTON_POSITIVE);
		assertEquals("308 Win 150 gr Federal Fusion cartridge deleted.", ShadowToast.getTextOfLatestToast());
		// The neutral button on row 0 now opens Match, so the row-to-id mapping was rebuilt after
		// the delete.
		press(cartridges, 0, AlertDialog.BUTTON_NEUTRAL);
		assertEquals(match168, shadowOf(pick).getNextStartedActivity().getIntExtra("CartridgeProfileID", 0));

		// Row 0 of the guns is the rimfire gun, so the rifle moves to row 0.
		press(guns, 0, AlertDialog.BUTTON_POSITIVE);
		assertEquals("Gun Profile Deleted!", ShadowToast.getTextOfLatestToast());
		assertEquals(1, guns.getAdapter().getCount());
		// Deleting a gun clears the cartridge list until a gun is tapped again.
		assertEquals("the cartridges of a moved gun row are gone", 0, cartridges.getCount());
		// Tapping the rifle at its new row and then its first cartridge must send the rifle's id,
		// not the id of whatever was at row 0 before.
		guns.performItemClick(null, 0, 0);
		cartridges.performItemClick(null, 0, 0);
		assertEquals(rifle, shadowOf(pick).getNextStartedActivity().getIntExtra("GunProfileID", 0));
		// The neutral button of the gun dialog opens the gun editor for the gun now at that row.
		press(guns, 0, AlertDialog.BUTTON_NEUTRAL);
		Intent toEdit = shadowOf(pick).getNextStartedActivity();
		assertEquals(EditGunProfileActivity.class.getName(), toEdit.getComponent().getClassName());
		assertEquals(rifle, toEdit.getIntExtra("GunProfileID", 0));
	}
}
