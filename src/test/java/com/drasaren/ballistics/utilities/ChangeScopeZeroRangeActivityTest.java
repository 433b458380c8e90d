/*
 * Robolectric tests for the scope-zero change screen, run against BallisticsDatabaseHelper on the
 * Robolectric application. Each test inserts two guns with one cartridge each and starts the
 * screen, which at once starts SelectGunCartPairActivity for a result; the test drives that picker
 * by tapping list rows and hands its result intent back. It then types a new zero distance,
 * computes, checks the scope angle and instructions, switches units and saves, reading the gun's
 * stored sight zero afterwards. Backing out of the picker instead makes the screen close.
 */
package com.drasaren.ballistics.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.drasaren.ballistics.R;
import com.drasaren.ballistics.SelectGunCartPairActivity;
import com.drasaren.ballistics.database.BallisticsDatabaseHelper;
import com.drasaren.ballistics.database.Cartridge;
import com.drasaren.ballistics.database.GunProfile;

@RunWith(RobolectricTestRunner.class)
public class ChangeScopeZeroRangeActivityTest {

	private final BallisticsDatabaseHelper db = new BallisticsDatabaseHelper(RuntimeEnvironment.getApplication());
	/**
	 * Set by startWithPickedPair or by the back-press test before any helper that reads its views
	 * is called.
	 */
	private ChangeScopeZeroRangeActivity activity;

	/** Two guns with one cartridge each; slots as the store keeps them (diameter, weight, MV, BC, ...). */
	private int[] addPairs() {
		int rifle = (int) db.insertGun(new GunProfile("AR15", "AR-15 carbine", ".223", 2.5, "Scope", 100, 7.5, 9));
		db.insertCartridge(new Cartridge(rifle, "55gr FMJ", "55 grain", 0.224, 55, 3240, 0.243, 0.157, 25, 0.75));
		int other = (int) db.insertGun(new GunProfile("M70", "Model 70", ".308", 1.5, "Scope", 200, 8, 10));
		int cart = (int) db.insertCartridge(new Cartridge(other, "168gr BTHP", "168 grain", 0.308, 168, 2650, 0.462, 0.253, 44, 1.2));
		// Only the second pair is returned; the first gun's cartridge lets the picker check show
		// that choosing a gun lists just that gun's single cartridge.
		return new int[] { other, cart };
	}

	private static void tap(ListView list, int position) {
		// Builds the row view through the adapter and clicks it, passing the position as the item
		// id too, so the list's item-click listener runs as for a user tap.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** Starts the screen and picks the second gun and its cartridge in the picker it opens. */
	private void startWithPickedPair(int[] expected) {
		activity = Robolectric.buildActivity(ChangeScopeZeroRangeActivity.class).setup().get();
		// setup() already made the screen start the picker for a result; this takes that pending
		// intent so the picker can be launched with it.
		Intent pickerIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(SelectGunCartPairActivity.class.getName(), pickerIntent.getComponent().getClassName());
		SelectGunCartPairActivity picker = Robolectric.buildActivity(SelectGunCartPairActivity.class, pickerIntent).setup().get();
		// Row 1 is the second gun, as the single "168gr BTHP" cartridge listed next confirms.
		tap((ListView) picker.findViewById(R.id.gunBallisticsListView), 1);
		ListView cartridges = (ListView) picker.findViewById(R.id.cartridgeBallisticsListView);
		assertEquals(1, cartridges.getCount());
		assertEquals("168gr BTHP", cartridges.getAdapter().getItem(0));
		tap(cartridges, 0);
		// Tapping a cartridge finishes the picker with RESULT_OK and the gun and cartridge IDs as
		// int extras.
		assertTrue(picker.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		Intent pair = shadowOf(picker).getResultIntent();
		assertEquals(expected[0], pair.getIntExtra("GunProfileID", 0));
		assertEquals(expected[1], pair.getIntExtra("CartProfileID", 0));
		shadowOf(activity).receiveResult(pickerIntent, Activity.RESULT_OK, pair);
		// Runs any work the screen posts after receiving the pair, so the labels are filled before
		// they are read.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private void compute(String distance) {
		((TextView) activity.findViewById(R.id.EditChangeScopeZeroNewDistance)).setText(distance);
		activity.onClickCalculateRequiredBulletDrops(null);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void newZeroIsComputedForThePickedPairAndSavedToTheGun() {
		int[] ids = addPairs();
		startWithPickedPair(ids);
		assertEquals("Model 70", text(R.id.textRowChangeScopeZeroGunDescrip));
		assertEquals("168gr BTHP", text(R.id.textRowChangeScopeZeroCartDescrip));
		// The gun's stored sight zero of 200 and muzzle velocity of 2650, the latter shown with
		// digit grouping.
		assertEquals("200", text(R.id.textRowChangeScopeZeroSightZeroCurrentDistance));
		assertEquals("2,650", text(R.id.textRowChangeScopeZeroMuzzleVelocity));

		compute("300");
		// The new zero of 300 lies beyond the current 200, so the angle is negative and the
		// instructions say UP.
		assertEquals("-2.83", text(R.id.textScopeChangeAngle));
		assertEquals("Adust scope UP by amount shown above.", text(R.id.textChangeScopeZeroAdjustmentInstructions1));
		((Spinner) activity.findViewById(R.id.SpinnerChangeScopeZeroUnits)).setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Change Scope by (mil): ", text(R.id.textScopeChangeAngleBanner));
		// 2.83 / 3.4377 MOA per mil = 0.82, so position 0 shows the angle in MOA and switching
		// units only rescales the computed angle.
		assertEquals("-0.82", text(R.id.textScopeChangeAngle));

		// Saving writes 300 into the gun's sight zero and closes the screen.
		activity.onClickChangeScopeZeroInDB(null);
		assertEquals(300, db.getGun(ids[0]).getSightZeroDistance(), 1e-9);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void metricDistanceIsSavedInYards() {
		int[] ids = addPairs();
		startWithPickedPair(ids);
		((Spinner) activity.findViewById(R.id.SpinnerChangeScopeZeroUnits)).setSelection(2);
		shadowOf(Looper.getMainLooper()).idle();
		// Position 2 shows the 200-yard zero in metres: 200 * 0.9144 = 182.88, shown as 183.
		assertEquals("183", text(R.id.textRowChangeScopeZeroSightZeroCurrentDistance));
		compute("100");
		// 100 m is nearer than the current 183 m, so the angle turns positive and the instruction
		// says DOWN.
		assertEquals("1.91", text(R.id.textScopeChangeAngle));
		assertEquals("Adust scope DOWN by amount shown above.", text(R.id.textChangeScopeZeroAdjustmentInstructions1));
		activity.onClickChangeScopeZeroInDB(null);
		// The 1e-9 tolerance pins the stored yards to 109.361, which is 100 * 1.09361.
		assertEquals(109.361, db.getGun(ids[0]).getSightZeroDistance(), 1e-9);
	}

	@Test
	public void blankBadOrOutOfRangeDistanceSolvesNothing() {
		int[] ids = addPairs();
		startWithPickedPair(ids);
		compute("");
		assertEquals("Fields cannot be left blank!", ShadowToast.getTextOfLatestToast());
		compute("far");
		assertEquals("Enter valid value for New Sight Zero Distance!", ShadowToast.getTextOfLatestToast());
		compute("0");
		assertEquals("Sight Zero Distance must be between 1 and 1000!", ShadowToast.getTextOfLatestToast());
		// A rejected distance leaves the angle at 0 and the instruction empty, and saving then
		// only toasts, so the gun keeps 200.
		assertEquals("0", text(R.id.textScopeChangeAngle));
		assertEquals("", text(R.id.textChangeScopeZeroAdjustmentInstructions1));
		activity.onClickChangeScopeZeroInDB(null);
		assertEquals("Compute Scope Adjustment First!", ShadowToast.getTextOfLatestToast());
		assertEquals(200, db.getGun(ids[0]).getSightZeroDistance(), 1e-9);
	}

	@Test
	public void backInThePickerClosesTheScreen() {
		addPairs();
		activity = Robolectric.buildActivity(ChangeScopeZeroRangeActivity.class).setup().get();
		Intent pickerIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
		SelectGunCartPairActivity picker = Robolectric.buildActivity(SelectGunCartPairActivity.class, pickerIntent).setup().get();
		// Backing out of the picker returns RESULT_CANCELED with no data, and the screen closes
		// itself in response.
		picker.onBackPressed();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
		shadowOf(activity).receiveResult(pickerIntent, shadowOf(picker).getResultCode(), null);
		assertTrue(activity.isFinishing());
	}
}
