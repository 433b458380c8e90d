/*
 * Robolectric tests that drive CompareCartridgesActivity end to end. Cartridges are written
 * straight into the database, and the compare screen's cartridge picker is answered through
 * compareAfterPicking, which passes the picker's result back to the compare screen. The tests then
 * read column text, switch spinners, fill in the sight fields and check the intents started by the
 * Table and Plot buttons. The asserts rely on picker row n showing Load n+1.
 */
package com.drasaren.ballistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.drasaren.ballistics.database.BallisticsDatabaseHelper;
import com.drasaren.ballistics.database.Cartridge;

/**
 * NATIVE graphics lets RunApp.savePng draw real pixels from the view tree in the metric test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CompareCartridgesActivityTest {

	/** Stores cartridges in the app's own slot order: diameter, weight, MV, BC, sectional density. */
	static void storeCartridges(int count) {
		// Load i gets weight 150 + 10i, velocity 2700 + 100i and BC 0.4 + 0.05i. Loads 1, 2 and 3
		// therefore have 2800, 2900 and 3000 velocity and BC 0.45, 0.5 and 0.55, the values the
		// tests assert.
		BallisticsDatabaseHelper db = new BallisticsDatabaseHelper(RuntimeEnvironment.getApplication());
		for (int i = 1; i <= count; i++) {
			db.insertCartridge(new Cartridge(0, "Load " + i, "Rifle load " + i, 0.308, 150 + 10 * i,
					2700 + 100 * i, 0.4 + 0.05 * i, 0.226, 45, 1.1));
		}
	}

	/** Starts the compare screen and answers its picker by tapping the given rows (OK unless 3). */
	static CompareCartridgesActivity compareAfterPicking(int... rows) {
		return compareAfterPicking(Robolectric.buildActivity(CompareCartridgesActivity.class), rows);
	}

	static CompareCartridgesActivity compareAfterPicking(ActivityController<CompareCartridgesActivity> controller,
			int... rows) {
		// setup() runs create, start and resume. By then the compare screen must have asked for
		// the picker, and reading that request takes it off the queue of started intents.
		CompareCartridgesActivity compare = controller.setup().get();
		Intent pickerRequest = shadowOf(compare).getNextStartedActivity();
		assertEquals(SelectMultipleCartridgesActivity.class.getName(), pickerRequest.getComponent().getClassName());
		// The picker is built on its own, not from pickerRequest, so it gets no extras from the
		// compare screen.
		SelectMultipleCartridgesActivity picker = Robolectric.buildActivity(SelectMultipleCartridgesActivity.class)
				.setup().get();
		ListView list = picker.findViewById(R.id.cartridgeSelectListView);
		for (int row : rows) {
			list.performItemClick(list.getChildAt(row), row, row);
		}
		// A call with no rows still reaches OK here, which is how the empty-pick test gets an
		// empty result.
		if (!picker.isFinishing()) {
			clickButton(picker.getWindow().getDecorView(), "OK");
		}
		assertTrue(picker.isFinishing());
		// The picker's result code and intent go back as the answer to pickerRequest. Idling the
		// main looper then runs whatever the compare screen posted while handling that result.
		shadowOf(compare).receiveResult(pickerRequest, shadowOf(picker).getResultCode(),
				shadowOf(picker).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
		return compare;
	}

	static void clickButton(View view, String text) {
		// Searches the whole tree depth first and clicks every Button whose text matches, not only
		// the first one.
		if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
			view.performClick();
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				clickButton(((ViewGroup) view).getChildAt(i), text);
			}
		}
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void oneCartridgeFillsTheFirstColumnOnly() {
		storeCartridges(2);
		// Row 1 is Load 2. Its 2900 velocity shows with a grouping separator as 2,900 and its BC
		// as 0.5, while columns 2 and 3, banners included, stay empty.
		CompareCartridgesActivity compare = compareAfterPicking(1);

		assertEquals("Rifle load 2", text(compare, R.id.textCompareCartDescrip1));
		assertEquals("2,900", text(compare, R.id.textCompareCartMuzzleVelocity1));
		assertEquals("0.5", text(compare, R.id.textCompareCartBallisticCoefficient1));
		assertEquals("", text(compare, R.id.textCompareCartDescrip2));
		assertEquals("", text(compare, R.id.textCompareCartMuzzleVelocityBanner2));
		assertEquals("", text(compare, R.id.textCompareCartBallisticCoefBanner3));
	}

	@Test
	public void threeCartridgesSideBySideInMetricUnitsThenTable() throws Exception {
		storeCartridges(3);
		CompareCartridgesActivity compare = compareAfterPicking(0, 1, 2);
		assertEquals("Rifle load 3", text(compare, R.id.textCompareCartDescrip3));
		assertEquals("0.55", text(compare, R.id.textCompareCartBallisticCoefficient3));

		((Spinner) compare.findViewById(R.id.CompareCartInputUnits)).setSelection(3);
		((Spinner) compare.findViewById(R.id.SpinnerCartridgeProperty)).setSelection(2);
		((Spinner) compare.findViewById(R.id.CompareCartDistanceInterval)).setSelection(1);
		// Spinner selections reach their listeners through the main looper, so the looper is idled
		// before reading. Units 3, property 2 and interval 1 are METERS_CMETERS, ENERGY and 25, as
		// the table extras below confirm. 2800 × 0.3048 = 853.44 shows as 853.4, and 2900 gives
		// 883.9.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Muzzle Velocity (M/sec): ", text(compare, R.id.textCompareCartMuzzleVelocityBanner3));
		assertEquals("853.4", text(compare, R.id.textCompareCartMuzzleVelocity1));
		assertEquals("883.9", text(compare, R.id.textCompareCartMuzzleVelocity2));
		RunApp.savePng(compare.getWindow().getDecorView(), new java.io.File("target/compare-cartridges.png"));

		((EditText) compare.findViewById(R.id.editCompareCartSightZeroDist)).setText("100");
		((EditText) compare.findViewById(R.id.textCompareCartSightHeight)).setText("3.81");
		// In metric units the typed sight values are read as metres and centimetres: 100 m /
		// 0.9144 = 109.361 yd and 3.81 cm / 2.54 = 1.5 in.
		clickButton(compare.getWindow().getDecorView(), "Table");
		Intent table = shadowOf(compare).getNextStartedActivity();
		assertEquals(ReportMultipleCartridgesActivity.class.getName(), table.getComponent().getClassName());
		// The three cartridges go to the table by their database IDs, in picker order.
		assertEquals(new ArrayList<Integer>(java.util.Arrays.asList(1, 2, 3)),
				table.getIntegerArrayListExtra("CartProfileIDList"));
		assertEquals("METERS_CMETERS", table.getStringExtra("DisplayUnits"));
		assertEquals("ENERGY", table.getStringExtra("CartProperty"));
		assertEquals("25", table.getStringExtra("DistanceInterval"));
		assertEquals(109.361, table.getDoubleExtra("SightZeroDistanceYds", 0), 1e-9);
		assertEquals(1.5, table.getDoubleExtra("SightHeightInches", 0), 1e-9);
	}

	@Test
	public void sightFieldsAreCheckedBeforePlotting() {
		storeCartridges(1);
		CompareCartridgesActivity compare = compareAfterPicking(0);
		EditText zero = compare.findViewById(R.id.editCompareCartSightZeroDist);
		EditText height = compare.findViewById(R.id.textCompareCartSightHeight);

		zero.setText("100");
		clickButton(compare.getWindow().getDecorView(), "Plot");
		// Only the zero distance is filled in, so the blank check fires before any range check.
		assertEquals("Fields cannot be left blank!", ShadowToast.getTextOfLatestToast());

		height.setText("11");
		clickButton(compare.getWindow().getDecorView(), "Plot");
		assertEquals("Sight Height must be between .1 and 10!!", ShadowToast.getTextOfLatestToast());

		height.setText("1.5");
		zero.setText("-5");
		clickButton(compare.getWindow().getDecorView(), "Plot");
		assertEquals("Sight Zero Distance must be greater than 0!", ShadowToast.getTextOfLatestToast());
		// None of the three rejected clicks started an activity.
		assertNull(shadowOf(compare).getNextStartedActivity());

		zero.setText("300");
		((Spinner) compare.findViewById(R.id.CompareCartInputUnits)).setSelection(1);
		// Idling applies the unit change before Plot. Units position 1 reads the zero distance in
		// feet, so 300 becomes 100 yd.
		shadowOf(Looper.getMainLooper()).idle();
		clickButton(compare.getWindow().getDecorView(), "Plot");
		Intent plot = shadowOf(compare).getNextStartedActivity();
		assertEquals(PlotMultipleCartridgesActivity.class.getName(), plot.getComponent().getClassName());
		assertEquals(100.0, plot.getDoubleExtra("SightZeroDistanceYds", 0), 1e-9);
	}

	@Test
	public void rotationKeepsTheComparisonWithoutPickingAgain() {
		storeCartridges(2);
		ActivityController<CompareCartridgesActivity> controller = Robolectric.buildActivity(CompareCartridgesActivity.class);
		compareAfterPicking(controller, 0, 1);
		((Spinner) controller.get().findViewById(R.id.CompareCartInputUnits)).setSelection(3);
		shadowOf(Looper.getMainLooper()).idle();

		// recreate() destroys and rebuilds the activity. The asserts below show that the picked
		// cartridges and metric units are restored without starting the picker again.
		CompareCartridgesActivity rotated = controller.recreate().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(rotated).getNextStartedActivity());
		assertEquals("Rifle load 2", text(rotated, R.id.textCompareCartDescrip2));
		assertEquals("883.9", text(rotated, R.id.textCompareCartMuzzleVelocity2));
		assertEquals("METERS_CMETERS", rotated.displayUnits);
	}

	@Test
	public void pickingNothingClosesTheCompareScreen() {
		storeCartridges(1);
		// With no rows picked the picker still returns through OK, and the compare screen then
		// closes itself.
		CompareCartridgesActivity compare = compareAfterPicking();
		assertTrue(compare.isFinishing());
	}
}
