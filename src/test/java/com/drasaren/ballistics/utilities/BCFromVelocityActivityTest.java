/*
 * Robolectric tests for the screen that derives a ballistic coefficient from two velocities
 * measured a set interval apart. The start helper picks an input-units position, types near
 * velocity, far velocity and interval, and presses compute, after which tests read the local
 * result and the latest toast. The standard-BC step starts EnvironmentalSettingsActivity for a
 * result, fills it with helpers shared from EnvironmentalSettingsActivityTest, and hands its
 * result intent back so the converted BC can be read.
 */
package com.drasaren.ballistics.utilities;

import static com.drasaren.ballistics.utilities.EnvironmentalSettingsActivityTest.fill;
import static com.drasaren.ballistics.utilities.EnvironmentalSettingsActivityTest.set;
import static com.drasaren.ballistics.utilities.EnvironmentalSettingsActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.os.Looper;
import android.widget.Spinner;

import com.drasaren.ballistics.R;

@RunWith(RobolectricTestRunner.class)
public class BCFromVelocityActivityTest {

	static BCFromVelocityActivity start(int units, String near, String far, String interval) {
		BCFromVelocityActivity activity = Robolectric.buildActivity(BCFromVelocityActivity.class).setup().get();
		((Spinner) activity.findViewById(R.id.BCFromVelocityInputUnits)).setSelection(units);
		// Idling the main looper runs any item-selected callback the spinner posted, so the chosen
		// units are in effect before the fields are typed and compute is pressed.
		shadowOf(Looper.getMainLooper()).idle();
		set(activity, R.id.edtNearVelocityTxt, near);
		set(activity, R.id.edtFarVelocityTxt, far);
		set(activity, R.id.edtVelocityIntervalTxt, interval);
		activity.onClickComputeLocalBCVel(null);
		return activity;
	}

	@Test
	public void twoVelocitiesGiveLocalBcAndTheEnvironmentGivesStandardBc() {
		BCFromVelocityActivity activity = start(1, "2800", "2619", "300");
		assertEquals("0.503", text(activity, R.id.BCVelocityLocalResultTxt));
		// Position 0 with an interval of 100 gives the same 0.503 as position 1 with 300, so an
		// interval under position 0 counts three times as much as under position 1.
		assertEquals("0.503", text(start(0, "2800", "2619", "100"), R.id.BCVelocityLocalResultTxt));

		activity.onClickComputeStdBCVel(null);
		// The standard-BC click must start a screen for result with request code 2; its intent
		// carries the local BC, which the environment screen shows with its example button hidden.
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(2, request.requestCode);
		EnvironmentalSettingsActivity environment = EnvironmentalSettingsActivityTest.start(request.intent);
		assertEquals("0.503", text(environment, R.id.CorrBallCoefTxt));
		assertFalse(environment.findViewById(R.id.btnShowExample).isShown());
		// These are the conditions for which EnvironmentalSettingsActivityTest expects a returned
		// DragCorr of 0.8031.
		fill(environment, "25", "80", "5000");
		environment.onClickReturnEnvironSettings(null);
		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(environment).getResultIntent());
		assertEquals("0.404", text(activity, R.id.BCVelocityConvertResultTxt));	// 0.503 * 0.8031
	}

	@Test
	public void nearSlowerThanFarBlankOrShortIntervalGivesNoBc() {
		BCFromVelocityActivity activity = start(1, "2619", "2800", "300");
		assertEquals("Near Velocity must be greater than Far Velocity!", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(activity, R.id.BCVelocityLocalResultTxt));
		start(1, "2800", "", "300");
		assertEquals("Fields cannot be left blank!", ShadowToast.getTextOfLatestToast());
		// Under position 1 an interval of 100 is below the 150-foot minimum, though the same 100
		// under position 0 passed in the first test.
		activity = start(1, "2800", "2619", "100");
		assertEquals("Velocity Interval must be greater than 150 feet!", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(activity, R.id.BCVelocityLocalResultTxt));
		activity.onClickComputeStdBCVel(null);
		assertEquals("Compute Ballistic Coefficient First!", ShadowToast.getTextOfLatestToast());
	}
}
