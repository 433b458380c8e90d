/*
 * Robolectric tests for the screen that turns a chronograph reading taken some distance from the
 * muzzle into a muzzle velocity. The start helper selects an input-units position, idles so the
 * selection takes effect, types BC, chronograph velocity, distance to the first screen and screen
 * spacing, and presses compute. The same reading entered in feet, yards and metres must agree, and
 * rejected input leaves the result at 0.
 */
package com.drasaren.ballistics.utilities;

import static com.drasaren.ballistics.utilities.EnvironmentalSettingsActivityTest.set;
import static com.drasaren.ballistics.utilities.EnvironmentalSettingsActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.os.Looper;
import android.widget.Spinner;

import com.drasaren.ballistics.R;

@RunWith(RobolectricTestRunner.class)
public class CorrectMuzzleVelocityActivityTest {

	static CorrectMuzzleVelocityActivity start(int units, String bc, String chrono, String firstScreen, String spacing) {
		CorrectMuzzleVelocityActivity activity = Robolectric.buildActivity(CorrectMuzzleVelocityActivity.class).setup().get();
		((Spinner) activity.findViewById(R.id.SpinnerCorrectMuzVelUnits)).setSelection(units);
		shadowOf(Looper.getMainLooper()).idle();
		set(activity, R.id.editCorrectMuzVelBallisticCoefficient, bc);
		set(activity, R.id.editCorrectMuzVelChronoVel, chrono);
		set(activity, R.id.EditCCorrectMuzVelMuzToFirstScreenDistance, firstScreen);
		set(activity, R.id.EditCorrectMuzVelDistBetweenScreens, spacing);
		activity.onClickComputeMuzzleVelocity(null);
		return activity;
	}

	@Test
	public void chronographReadingGivesTrueMuzzleVelocity() {
		// 2800 ft/s read 12 ft out (10 ft to the first screen, 4 ft spacing) with BC .5
		assertEquals("2,807.44", text(start(0, ".5", "2800", "10", "4"), R.id.textComputedMuzzleVelocity));
		// the same reading in yards and in metres
		assertEquals("2,807.44", text(start(1, ".5", "2800", "3.3333", "1.3333"), R.id.textComputedMuzzleVelocity));
		// Position 1 keeps the velocity at 2800 and takes distances near 10 / 3 and 4 / 3, so only
		// distances are in yards there; position 2 converts everything: 2800 ft/s * 0.3048 =
		// 853.44 m/s, and 2807.44 * 0.3048 = 855.71.
		assertEquals("855.71", text(start(2, ".5", "853.44", "3.048", "1.2192"), R.id.textComputedMuzzleVelocity));
	}

	@Test
	public void blankOrOutOfRangeInputIsRejected() {
		CorrectMuzzleVelocityActivity activity = start(0, "", "", "", "");
		assertEquals("Fields cannot be left blank!", ShadowToast.getTextOfLatestToast());
		assertEquals("0", text(activity, R.id.textComputedMuzzleVelocity));
		// 1.5 is above the allowed BC range, so nothing is computed.
		activity = start(0, "1.5", "2800", "10", "4");
		assertEquals("Ballistic Coefficient must be between .01 and 1.0!", ShadowToast.getTextOfLatestToast());
		assertEquals("0", text(activity, R.id.textComputedMuzzleVelocity));
	}
}
