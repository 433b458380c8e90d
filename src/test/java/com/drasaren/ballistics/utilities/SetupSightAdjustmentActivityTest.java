/*
 * Exercises the sight adjustment screen by writing radius, target distance and impact offsets into
 * its fields and calling its compute handler directly. The elevation result flips sign between
 * rear and front sight while windage keeps its sign, and metric units give millimetres to one
 * decimal where English units give thousandths of an inch.
 */
package com.drasaren.ballistics.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.os.Looper;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.drasaren.ballistics.R;

@RunWith(RobolectricTestRunner.class)
public class SetupSightAdjustmentActivityTest {

	/**
	 * JUnit makes a new test instance per method, so each test gets its own freshly set up
	 * activity.
	 */
	private SetupSightAdjustmentActivity activity = Robolectric.buildActivity(SetupSightAdjustmentActivity.class).setup().get();

	private void enter(String radius, String distance, String elevation, String windage) {
		((TextView) activity.findViewById(R.id.edtSightRadiusTxt)).setText(radius);
		((TextView) activity.findViewById(R.id.edtTargetDistanceTxt)).setText(distance);
		((TextView) activity.findViewById(R.id.edtSightAdjElevationTxt)).setText(elevation);
		((TextView) activity.findViewById(R.id.edtSightAdjWindageTxt)).setText(windage);
		activity.onClickComputeSightAdj(null);
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void englishAdjustmentForRearThenFrontSight() {
		// 24 in radius, 3 in high and 2 in left at 75 ft: 24 * 3 / 900 = 0.08 in
		enter("24", "75", "3", "-2");
		assertEquals("-0.08", text(R.id.SightAdjElevationResultTxt));
		assertEquals("0.053", text(R.id.SightAdjWindageResultTxt));

		RadioButton front = (RadioButton) activity.findViewById(R.id.radioSightAdjFrontElevation);
		// Only the elevation radio changes, so windage stays at 0.053 while elevation turns
		// positive for a front sight.
		front.performClick();
		assertTrue(front.isChecked());
		assertFalse(((RadioButton) activity.findViewById(R.id.radioSightAdjRearElevation)).isChecked());
		activity.onClickComputeSightAdj(null);
		assertEquals("0.08", text(R.id.SightAdjElevationResultTxt));
		assertEquals("0.053", text(R.id.SightAdjWindageResultTxt));
	}

	@Test
	public void metricAdjustmentIsInMillimetres() {
		((Spinner) activity.findViewById(R.id.SightAdjustmentInputUnits)).setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(" + raise Sight, - Lower Sight (mm): ", text(R.id.SightAdjElevationResultBannerTxt));
		// 60 cm radius, 5 cm high at 50 m: 600 mm * 50 mm / 50000 mm = 0.6 mm
		enter("60", "50", "5", "-2");
		assertEquals("-0.6", text(R.id.SightAdjElevationResultTxt));
		// Windage is 600 * 20 / 50000 = 0.24 mm, shown as 0.2.
		assertEquals("0.2", text(R.id.SightAdjWindageResultTxt));
	}

	@Test
	public void blankBadAndOutOfRangeInputsAreRejected() {
		// Each call reuses the same activity and only the latest toast is checked; 601 exceeds the
		// 600 foot limit, and the result field is still empty after all three rejections.
		enter("24", "", "3", "1");
		assertEquals("Fields cannot be left blank!", ShadowToast.getTextOfLatestToast());
		enter("24", "75", "high", "1");
		assertEquals("Enter valid value for Bullet Impact Elevation!", ShadowToast.getTextOfLatestToast());
		enter("24", "601", "3", "1");
		assertEquals("Target Distance must be between 3 and 600 feet!", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(R.id.SightAdjElevationResultTxt));
	}
}
