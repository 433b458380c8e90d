/*
 * Robolectric tests for the environment screen, plus static helpers that the other test classes
 * import to start it, type into and read views, and fill pressure, temperature and altitude. The
 * screen is started with pressure, temperature and elevation extras, shows them in the selected
 * units, computes local air density and a corrected BC, and on return finishes with RESULT_OK and
 * an intent holding pressure in inHg, temperature in °F, altitude in feet and DragCorr. The keys
 * differ each way: TempDegF and ElevFt go in, TemperatureDegF and AltitudeFt come out.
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import com.drasaren.ballistics.R;

@RunWith(RobolectricTestRunner.class)
public class EnvironmentalSettingsActivityTest {

	static EnvironmentalSettingsActivity start(Intent intent) {
		return Robolectric.buildActivity(EnvironmentalSettingsActivity.class, intent).setup().get();
	}

	/**
	 * Sea-level standard conditions of 29.92 inHg, 59 °F and 0 ft, passed as doubles under the
	 * keys the screen reads at start.
	 */
	static Intent stabilityRequest() {
		return new Intent(RuntimeEnvironment.getApplication(), EnvironmentalSettingsActivity.class)
				.putExtra("PressureHg", 29.92).putExtra("TempDegF", 59.0).putExtra("ElevFt", 0.0);
	}

	/**
	 * Casts to TextView, so one helper serves both editable fields and result labels.
	 */
	static void set(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Fills pressure, temperature and altitude as a user would, in the units shown. */
	static void fill(Activity activity, String pressure, String temperature, String altitude) {
		set(activity, R.id.EditPressureText, pressure);
		set(activity, R.id.EditTemperatureText, temperature);
		set(activity, R.id.EditAltitudeText, altitude);
	}

	@Test
	public void imperialConditionsGiveDragCorrectionAndReturnIt() {
		EnvironmentalSettingsActivity activity = start(stabilityRequest());
		assertEquals("29.92", text(activity, R.id.EditPressureText));
		fill(activity, "25", "80", "5000");
		activity.onClickExampleCalc(null);
		// 25 inHg at 80 degF: 25 * 0.49113 * 144 / (53.3533 * 539.67) = 0.06141 lb/ft^3
		assertEquals("0.06141", text(activity, R.id.AirDensityLocalTxt));
		assertEquals("1.245", text(activity, R.id.CorrBallCoefTxt));	// 1.0 / (0.06141 / 0.07647)
		activity.onClickReturnEnvironSettings(null);
		assertTrue(activity.isFinishing());
		Intent result = shadowOf(activity).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals(25.0, result.getDoubleExtra("PressureHg", 0), 1e-9);
		assertEquals(80.0, result.getDoubleExtra("TemperatureDegF", 0), 1e-9);
		assertEquals(5000.0, result.getDoubleExtra("AltitudeFt", 0), 1e-9);
		// DragCorr is the density ratio 0.06141 / 0.07647 = 0.8031, the reciprocal of the 1.245
		// shown.
		assertEquals(0.8031, result.getDoubleExtra("DragCorr", 0), 1e-4);
	}

	@Test
	public void metricConditionsReturnImperialValues() {
		EnvironmentalSettingsActivity activity = start(stabilityRequest());
		((Spinner) activity.findViewById(R.id.EnvironSelectionInputUnits)).setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		// Switching to position 1 redisplays the starting 29.92 inHg in millibars.
		assertEquals("1013.20", text(activity, R.id.EditPressureText));
		fill(activity, "1000", "25", "300");
		activity.onClickReturnEnvironSettings(null);
		Intent result = shadowOf(activity).getResultIntent();
		// The returned values are imperial whatever was shown: 1000 mbar is 29.53 inHg, 25 °C is
		// 25 * 9 / 5 + 32 = 77 °F and 300 m is 300 / 0.3048 = 984.25 ft.
		assertEquals(29.53, result.getDoubleExtra("PressureHg", 0), 0.01);
		assertEquals(77.0, result.getDoubleExtra("TemperatureDegF", 0), 1e-9);
		assertEquals(984.25, result.getDoubleExtra("AltitudeFt", 0), 0.01);
		assertEquals(0.9538, result.getDoubleExtra("DragCorr", 0), 1e-4);
	}

	@Test
	public void altitudeSetsPressureAndTemperatureAndUncorrectsNwsPressure() {
		EnvironmentalSettingsActivity activity = start(stabilityRequest());
		fill(activity, "29.92", "59", "5000");
		// The altitude buttons replace pressure and temperature with standard values for 5000 ft,
		// for example 59 - 5000 * 0.00356 = 41.2 °F.
		activity.onClickAltSetsPres(null);
		assertEquals("24.9", text(activity, R.id.EditPressureText));
		activity.onClickAltSetsTemp(null);
		assertEquals("41.2", text(activity, R.id.EditTemperatureText));
		fill(activity, "30", "41.2", "5000");
		// A 30 inHg reading corrected to sea level is converted back to 24.88 inHg at 5000 ft.
		activity.onClickUncorrectNWSPress(null);
		assertEquals("24.88", text(activity, R.id.EditPressureText));
	}

	@Test
	public void blankOrOutOfRangeFieldKeepsTheScreenOpen() {
		EnvironmentalSettingsActivity activity = start(stabilityRequest());
		set(activity, R.id.RelativeHumidityTxt, "");
		activity.onClickReturnEnvironSettings(null);
		assertEquals("Fields cannot be left blank!", ShadowToast.getTextOfLatestToast());
		set(activity, R.id.RelativeHumidityTxt, "0");
		set(activity, R.id.EditAltitudeText, "40000");
		activity.onClickReturnEnvironSettings(null);
		assertEquals("Altitude must be between -200 and 32000 Ft!", ShadowToast.getTextOfLatestToast());
		// A rejected return keeps the screen open instead of going back to the caller.
		assertFalse(activity.isFinishing());
	}
}
