/*
 * Drives the gun recoil screen end to end under Robolectric: start builds the activity, picks the
 * unit system, types the four inputs and presses compute, and each test then reads the result and
 * banner fields or the latest toast. Units index 0 gives foot-pound output and index 1 gives
 * metric, as the banners checked here show.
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
public class SetupGunRecoilActivityTest {

	/**
	 * Returns the activity after one compute; units is the spinner position, and the strings go in
	 * unparsed so that blank or bad text reaches the activity's own checks.
	 */
	static SetupGunRecoilActivity start(int units, String gun, String bullet, String powder, String velocity) {
		SetupGunRecoilActivity activity = Robolectric.buildActivity(SetupGunRecoilActivity.class).setup().get();
		((Spinner) activity.findViewById(R.id.SpinnerGunRecoilInputUnits)).setSelection(units);
		// The spinner reports its selection through the main looper, so idling it lets the
		// activity apply the units before the inputs are entered.
		shadowOf(Looper.getMainLooper()).idle();
		set(activity, R.id.editGunRecoilGunWeight, gun);
		set(activity, R.id.editGunRecoilBulletWeight, bullet);
		set(activity, R.id.editGunRecoilPowerWeight, powder);
		set(activity, R.id.editGunRecoilMuzzleVelocity, velocity);
		activity.onClickGunRecoilShowResults(null);
		return activity;
	}

	@Test
	public void englishInputGivesRecoilVelocityImpulseAndEnergy() {
		SetupGunRecoilActivity activity = start(0, "8", "150", "50", "2800");
		assertEquals("11.9", text(activity, R.id.textGunRecoilVelocity));	// (87.5 + 150) * 2800 / 56000
		assertEquals("3", text(activity, R.id.textGunRecoilImpulse));	// 8 * 11.875 / 32.174 = 2.95
		// Energy is half of impulse times velocity: 2.95 * 11.875 / 2 = 17.5.
		assertEquals("17.5", text(activity, R.id.textGunRecoilEnergy));
		assertEquals("Gun Recoil Energy (FtLbs): ", text(activity, R.id.textGunRecoilEnergyBanner));
	}

	@Test
	public void metricInputIsShownInMetric() {
		SetupGunRecoilActivity activity = start(1, "4", "10", "3", "850");
		assertEquals("Gun Recoil Velocity (mps): ", text(activity, R.id.textGunRecoilVelocityBanner));
		// 8.8 lb, 154.32 gr, 46.3 gr, 2788.7 fps: 10.65 fps = 3.25 m/s, 2.91 lb*s = 1.32 kg*s, 15.5 ft*lb = 21 J
		assertEquals("3.2", text(activity, R.id.textGunRecoilVelocity));
		assertEquals("1.3", text(activity, R.id.textGunRecoilImpulse));
		assertEquals("21", text(activity, R.id.textGunRecoilEnergy));
	}

	@Test
	public void blankOrOutOfRangeInputComputesNothing() {
		SetupGunRecoilActivity activity = start(0, "8", "", "50", "2800");
		assertEquals("Fields cannot be left blank!", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(activity, R.id.textGunRecoilVelocity));
		// A fresh activity is started so that the empty result below comes from this 5 grain
		// bullet, which is under the 10 grain minimum.
		activity = start(0, "8", "5", "50", "2800");
		assertEquals("Bullet Weight must be between 10 and 750 grains!", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(activity, R.id.textGunRecoilVelocity));
	}
}
