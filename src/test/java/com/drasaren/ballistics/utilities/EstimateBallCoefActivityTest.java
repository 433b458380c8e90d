/*
 * Robolectric tests for the screen that estimates a G1 ballistic coefficient from bullet weight,
 * diameter and either a taper length or a fixed bullet shape. The start helper selects the units
 * and shape spinners and idles so their callbacks run before any input; fill types weight,
 * diameter and taper. Taper shapes need the form-factor step, which also yields the BC, while
 * fixed shapes show their form factor as soon as they are selected.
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
public class EstimateBallCoefActivityTest {

	static EstimateBallCoefActivity start(int units, int shape) {
		EstimateBallCoefActivity activity = Robolectric.buildActivity(EstimateBallCoefActivity.class).setup().get();
		((Spinner) activity.findViewById(R.id.SpinnerEstimateG1Units)).setSelection(units);
		((Spinner) activity.findViewById(R.id.SpinnerBulletShape)).setSelection(shape);
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	static void fill(EstimateBallCoefActivity activity, String weight, String diameter, String taper) {
		set(activity, R.id.EditEstimateG1BullWeight, weight);
		set(activity, R.id.EditEstimateG1BullDiam, diameter);
		set(activity, R.id.EditEstimateG1TaperLength, taper);
	}

	@Test
	public void spitzerTaperGivesFormFactorAndBcInEitherUnits() {
		EstimateBallCoefActivity activity = start(0, 0);
		fill(activity, "168", ".308", ".8");
		activity.onClickCalcFormFactor(null);
		assertEquals("0.56", text(activity, R.id.textEstimateG1FormFactor));
		// Sectional density 168 / (7000 * .308^2) = 0.253, divided by the form factor 0.56, gives
		// 0.452, shown as 0.45.
		assertEquals("0.45", text(activity, R.id.textEstimateG1BallisticCoeffient));

		activity = start(1, 0);
		// Position 1 relabels the weight prompt in grams.
		assertEquals("Bullet Weight (grams): ", text(activity, R.id.textEstimateG1BullWeightPrompt));
		fill(activity, "10.886", "7.8232", "2.032");	// the same bullet in grams, mm and cm
		activity.onClickCalcFormFactor(null);
		assertEquals("0.56", text(activity, R.id.textEstimateG1FormFactor));
		assertEquals("0.45", text(activity, R.id.textEstimateG1BallisticCoeffient));
	}

	@Test
	public void fixedShapeUsesItsFormFactor() {
		EstimateBallCoefActivity activity = start(0, 3);	// wadcutter, form factor 2.3
		// Selecting the shape alone fills the form factor, before any click.
		assertEquals("2.3", text(activity, R.id.textEstimateG1FormFactor));
		fill(activity, "148", ".357", "");
		// The empty taper field is accepted here because the shape supplies the form factor.
		activity.onClickCalcBallCoef(null);
		assertEquals("0.07", text(activity, R.id.textEstimateG1BallisticCoeffient));	// 148 / (7000 * .357^2) / 2.3
	}

	@Test
	public void blankOrOutOfRangeDiameterIsRejected() {
		EstimateBallCoefActivity activity = start(0, 1);
		// With nothing typed, the blank check fires first.
		activity.onClickCalcBallCoef(null);
		assertEquals("Fields cannot be left blank!", ShadowToast.getTextOfLatestToast());
		fill(activity, "168", "1.5", "");
		// 1.5 is above the 1-inch diameter limit for position 0.
		activity.onClickCalcBallCoef(null);
		assertEquals("Bullet Diameter must be between .15 and 1 inches!", ShadowToast.getTextOfLatestToast());
	}
}
