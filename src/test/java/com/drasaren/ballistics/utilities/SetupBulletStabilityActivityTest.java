/*
 * Robolectric tests for the bullet stability screen. The helper types a 168-grain .308 bullet,
 * 1.215 in long with no plastic tip, at 2650 ft/s in a 1-in-10 twist; showing results reveals a
 * button holding the stability factor. Conditions come from the environment screen, opened for a
 * result with request code 1, and its result intent updates the displayed pressure, altitude and
 * next factor. The units spinner redisplays the conditions and makes the screen read inputs in
 * metric units.
 */
package com.drasaren.ballistics.utilities;

import static com.drasaren.ballistics.utilities.EnvironmentalSettingsActivityTest.fill;
import static com.drasaren.ballistics.utilities.EnvironmentalSettingsActivityTest.set;
import static com.drasaren.ballistics.utilities.EnvironmentalSettingsActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;

import com.drasaren.ballistics.R;

@RunWith(RobolectricTestRunner.class)
public class SetupBulletStabilityActivityTest {

	static SetupBulletStabilityActivity startWith168Grain() {
		SetupBulletStabilityActivity activity = Robolectric.buildActivity(SetupBulletStabilityActivity.class).setup().get();
		// Runs any work posted during setup before the fields are typed.
		shadowOf(Looper.getMainLooper()).idle();
		set(activity, R.id.editBulletStabilityBulletDiameter, ".308");
		set(activity, R.id.editBulletStabilityBulletWeight, "168");
		set(activity, R.id.editBulletStabilityBulletLength, "1.215");
		set(activity, R.id.editBulletStabilityPlasticTipLength, "0");
		set(activity, R.id.editBulletStabilityMuzzleVelocity, "2650");
		set(activity, R.id.editBulletStabilityTwistRate, "10");
		return activity;
	}

	@Test
	public void stabilityFollowsTheEnvironmentAndItsUnits() {
		SetupBulletStabilityActivity activity = startWith168Grain();
		activity.onClickBulletStabilityShowResults(null);
		View result = activity.findViewById(R.id.btnShowStabResult);
		assertEquals(View.VISIBLE, result.getVisibility());
		assertEquals("2.459", text(activity, R.id.btnShowStabResult));
		// For 2.459 the result button is coloured green.
		assertEquals(Color.GREEN, ((ColorDrawable) result.getBackground()).getColor());

		// Thin air from the environment screen raises the stability.
		activity.onClickBulletChangeEnvironSettings(null);
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(1, request.requestCode);
		EnvironmentalSettingsActivity environment = EnvironmentalSettingsActivityTest.start(request.intent);
		// Near-standard conditions for 5000 ft; the thinner air lifts the factor from 2.459 to
		// 2.854.
		fill(environment, "24.89", "41", "5000");
		environment.onClickReturnEnvironSettings(null);
		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(environment).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("24.89", text(activity, R.id.textBulletStabilityPressure));
		// The altitude arrives as a double and is shown unformatted here, unlike the grouped
		// metric value below.
		assertEquals("5000.0", text(activity, R.id.textBulletStabilityAltitude));
		activity.onClickBulletStabilityShowResults(null);
		assertEquals("2.854", text(activity, R.id.btnShowStabResult));

		((Spinner) activity.findViewById(R.id.SpinnerBulletStabilityInputUnits)).setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Pressure (mbar): ", text(activity, R.id.textBulletStabilityPressureBanner));
		assertEquals("842.87", text(activity, R.id.textBulletStabilityPressure));
		// 41 °F is (41 - 32) * 5 / 9 = 5 °C, and 5000 ft is 5000 * 0.3048 = 1524 m.
		assertEquals("5", text(activity, R.id.textBulletStabilityTemperature));
		assertEquals("1,524", text(activity, R.id.textBulletStabilityAltitude));
	}

	@Test
	public void metricBulletGivesTheSameStability() {
		SetupBulletStabilityActivity activity = startWith168Grain();
		((Spinner) activity.findViewById(R.id.SpinnerBulletStabilityInputUnits)).setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		set(activity, R.id.editBulletStabilityBulletDiameter, "7.8232");
		set(activity, R.id.editBulletStabilityBulletWeight, "10.886");
		set(activity, R.id.editBulletStabilityBulletLength, "3.0861");
		set(activity, R.id.editBulletStabilityMuzzleVelocity, "807.72");
		set(activity, R.id.editBulletStabilityTwistRate, "25.4");
		activity.onClickBulletStabilityShowResults(null);
		// The factor matches the imperial entry, so metric inputs are converted before the
		// calculation.
		assertEquals("2.459", text(activity, R.id.btnShowStabResult));
	}

	@Test
	public void blankOrOutOfRangeInputShowsNoResult() {
		SetupBulletStabilityActivity activity = startWith168Grain();
		set(activity, R.id.editBulletStabilityTwistRate, "");
		activity.onClickBulletStabilityShowResults(null);
		assertEquals("Fields cannot be left blank!", ShadowToast.getTextOfLatestToast());
		set(activity, R.id.editBulletStabilityTwistRate, "25");
		// 25 is above the 20-inch twist limit.
		activity.onClickBulletStabilityShowResults(null);
		assertEquals("Twist Rate must be between 5 and 20 inches!", ShadowToast.getTextOfLatestToast());
		// Neither failure makes the result button visible.
		assertNotEquals(View.VISIBLE, activity.findViewById(R.id.btnShowStabResult).getVisibility());
	}
}
