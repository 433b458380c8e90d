/*
 * Tests the target-solution screens against one stored gun and cartridge:
 * ShowTargetSolutionActivity, RunningBoarActivity and SetupTargetSolutionActivity.
 * ShowTargetSolutionActivity lists the corrections, RunningBoarActivity fires a simulated shot
 * through a draggable scope view, and SetupTargetSolutionActivity gathers inputs and starts the
 * other two. storeSamplePair runs before each test and fills the ids that shot puts into every
 * intent. shot otherwise fixes a 300-yard target, a 90° crosswind, a target moving at 90°,
 * yards/inches/MOA units, 6x power and right-hand twist. solution, fire and value parse the shown
 * results as numbers.
 */
package com.drasaren.ballistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.drasaren.ballistics.database.BallisticsDatabaseHelper;
import com.drasaren.ballistics.database.Cartridge;
import com.drasaren.ballistics.database.GunProfile;

@RunWith(RobolectricTestRunner.class)
public class TargetSolutionTest {

	/**
	 * Row ids returned by the database inserts, narrowed from long. Every intent below refers to
	 * them.
	 */
	int gunId;
	int cartridgeId;

	@Before
	public void storeSamplePair() {
		BallisticsDatabaseHelper db = new BallisticsDatabaseHelper(RuntimeEnvironment.getApplication());
		gunId = (int) db.insertGun(new GunProfile("308 Win w scope", "308 Winchester with 3x9 scope", "308",
				1.5, "scope", 100.0, 8.0, 10.0));
		cartridgeId = (int) db.insertCartridge(new Cartridge(gunId, "308 Win 168 gr", "308 Win 168 gr Match",
				0.308, 168, 2650, 0.462, 0.253, 44.0, 1.215));
	}

	/**
	 * Only the elevation in degrees, wind mph, target mph and drag factor vary between shots.
	 */
	private Intent shot(Class<?> screen, int elevation, double windMph, double targetMph, double dragCorr) {
		return new Intent(RuntimeEnvironment.getApplication(), screen)
				.putExtra("GunProfileID", gunId).putExtra("CartProfileID", cartridgeId)
				.putExtra("TempDegF", 59.0).putExtra("AltitudeFt", 0.0).putExtra("DragCorr", dragCorr)
				.putExtra("PressureHg", 29.92).putExtra("TargetDistYds", 300.0).putExtra("GunElevDeg", elevation)
				.putExtra("WindVelMph", windMph).putExtra("WindDirDeg", 90).putExtra("DisplayUnits", "YARDS_IN_MOA")
				.putExtra("TargetVelMph", targetMph).putExtra("TargetDirDeg", 90).putExtra("SightPower", 6.0)
				.putExtra("TwistDirection", "RH_TWIST");
	}

	/**
	 * A level shot with a 10 mph wind and drag factor 1.0. Only the target speed changes.
	 */
	private RunningBoarActivity startSimulation(double targetMph) {
		return Robolectric.buildActivity(RunningBoarActivity.class, shot(RunningBoarActivity.class, 0, 10, targetMph, 1.0))
				.setup().get();
	}

	/**
	 * Idling lets posted work finish before reading. The indexes are 0 drop, 1 wind and spin
	 * drift, 2 lead, 3 slant correction, 4 environment correction, 5 corrected range and 6
	 * stability.
	 */
	private static double[] solution(Intent intent) {
		ShowTargetSolutionActivity activity = Robolectric.buildActivity(ShowTargetSolutionActivity.class, intent)
				.setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return new double[] { text(activity, R.id.textViewTargetSolution1BDropCorrCol2Value),
				text(activity, R.id.textViewTargetSolution1WindSpinDriftCorrCol3Value),
				text(activity, R.id.textViewTargetSolution1TargetLeadCol4Value),
				text(activity, R.id.textViewTargetSolutionSlantDistCorrection),
				text(activity, R.id.textViewTargetSolutionEnvirCorr),
				text(activity, R.id.textViewTargetSolutionCorrectedRange), activity.bulletStability };
	}

	/**
	 * Grouping commas are removed before parsing, so "1,234.5" reads as 1234.5. An empty field
	 * would throw.
	 */
	private static double text(android.app.Activity activity, int id) {
		return Double.parseDouble(((android.widget.TextView) activity.findViewById(id)).getText().toString()
				.replace(",", ""));
	}

	@Test
	public void solutionCorrectionsFollowWindTargetSpeedElevationAndAir() {
		double[] calm = solution(shot(ShowTargetSolutionActivity.class, 0, 10, 0, 1.0));
		double[] windy = solution(shot(ShowTargetSolutionActivity.class, 0, 20, 5, 1.0));
		assertTrue(calm[0] < -5);
		// Wind and target speed change neither the drop nor the range it comes from.
		assertEquals(calm[0], windy[0], 0.01);
		// Doubling the wind from 10 to 20 mph must widen the windage by more than 3.
		assertTrue(Math.abs(windy[1]) > Math.abs(calm[1]) + 3);
		// A stationary target needs no lead.
		assertEquals(0, calm[2], 0.01);
		assertTrue(Math.abs(windy[2]) > 10);
		// A level shot has no slant correction, so the corrected range stays at 300.
		assertEquals(0, calm[3], 0.5);
		assertEquals(300, calm[5], 0.5);
		assertTrue("Miller stability of a 168 gr .308 in a 1:10 twist", calm[6] > 1.5 && calm[6] < 3);

		double[] uphill = solution(shot(ShowTargetSolutionActivity.class, 30, 10, 0, 1.0));
		// At 30°, 300 × cos 30° ≈ 259.8, so the range is about 260 and the correction is 260 − 300
		// = −40.
		assertEquals(-40, uphill[3], 0.5);
		assertEquals(260, uphill[5], 0.5);

		double[] thinAir = solution(shot(ShowTargetSolutionActivity.class, 0, 10, 0, 0.8));
		// A drag factor of 0.8 must give a negative environment correction beyond −2. The
		// corrected range is 300 plus that correction.
		assertTrue("less drag drops less, like a shorter range in standard air", thinAir[4] < -2);
		assertEquals(300 + thinAir[4], thinAir[5], 0.5);
	}

	/**
	 * Each click fires once. The vertical and windage impacts are read from the result buttons
	 * after the looper runs.
	 */
	private static double[] fire(RunningBoarActivity activity) {
		activity.findViewById(R.id.btnBoarFire).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return new double[] { value(activity, R.id.btnBoarBulletVerticalResult),
				value(activity, R.id.btnBoarBulletWindageResult) };
	}

	private static double value(RunningBoarActivity activity, int id) {
		return Double.parseDouble(((Button) activity.findViewById(id)).getText().toString().replace(",", ""));
	}

	/**
	 * Sends down, move and up with one timestamp, starting at the view's centre. dx and dy are in
	 * pixels, and negative dy is upward.
	 */
	private static void drag(View scope, float dx, float dy) {
		long now = SystemClock.uptimeMillis();
		float x = scope.getWidth() / 2f;
		float y = scope.getHeight() / 2f;
		scope.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		scope.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
		scope.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
	}

	@Test
	@Config(qualifiers = "w360dp-h800dp")
	public void firingWithoutHoldShowsTheDropAndWithTheHoldHitsTheCentre() {
		RunningBoarActivity activity = startSimulation(0);
		View scope = activity.findViewById(R.id.ScopeSurfaceView);

		double[] noHold = fire(activity);
		// With no hold, the vertical miss equals the computed drop and the windage miss is the
		// negative of the total aim offset.
		assertEquals(activity.bulletDropInches, noHold[0], 0.05);
		assertTrue(noHold[0] < -5);
		assertEquals(-activity.totalAimOffset, noHold[1], 0.05);
		assertTrue("the cross-wind drifts the bullet", Math.abs(noHold[1]) > 5);

		// a known drag tells how many inches a pixel is worth at this power and zoom
		activity.findViewById(R.id.btnBoarAlign).performClick();
		// Align clears the shown results.
		assertEquals("", ((Button) activity.findViewById(R.id.btnBoarBulletVerticalResult)).getText().toString());
		drag(scope, 50, -50);
		double[] moved = fire(activity);
		// A 50-pixel drag right and up shifts both impacts by the same number of inches, which
		// gives one scale for both axes.
		double inchesPerPixel = (moved[1] - noHold[1]) / 50;
		assertEquals(inchesPerPixel, (moved[0] - noHold[0]) / 50, 0.01);
		// A second simulation with a 5 mph target is used only for its drop and aim offset.
		RunningBoarActivity moving = startSimulation(5);
		// The distance from the centre, plus half the target length, is converted to pixels and
		// must stay within half the scope view's shorter side.
		assertTrue("held for drop, drift and a 5 mph lead, the whole target stays inside the scope's circle",
				(Math.hypot(moving.bulletDropInches, moving.totalAimOffset) + ScopeView.TARGET_LENGTH_INCHES / 2)
						/ inchesPerPixel < Math.min(scope.getWidth(), scope.getHeight()) / 2.0);

		// then hold over by the drop and into the wind and lead
		activity.findViewById(R.id.btnBoarAlign).performClick();
		// The shift from the first drag (moved minus noHold) stays in effect after align, so it is
		// taken off here. That leaves a total hold equal to the no-hold miss on each axis.
		drag(scope, (float) ((-noHold[1] - (moved[1] - noHold[1])) / inchesPerPixel),
				(float) ((noHold[0] + (moved[0] - noHold[0])) / inchesPerPixel));
		double[] hit = fire(activity);
		// With the full hold, both impacts land within an inch of the centre.
		assertEquals(0, hit[0], 1.0);
		assertEquals(0, hit[1], 1.0);
	}

	@Test
	public void fieldOfViewFollowsTheCallersChoice() {
		Intent intent = shot(RunningBoarActivity.class, 0, 10, 0, 1.0);
		// The same intent is reused, and putExtra replaces the earlier EnableFOV value, so each
		// build sees only its own choice.
		assertFalse(Robolectric.buildActivity(RunningBoarActivity.class, intent.putExtra("EnableFOV", false))
				.setup().get().fovEnabled);
		assertTrue(Robolectric.buildActivity(RunningBoarActivity.class, intent.putExtra("EnableFOV", true))
				.setup().get().fovEnabled);
	}

	/**
	 * The setup screen opens the pair picker for a result on start. The test answers it as if the
	 * user chose this gun and cartridge.
	 */
	private SetupTargetSolutionActivity setupWithPair(int cartridge) {
		SetupTargetSolutionActivity setup = Robolectric.setupActivity(SetupTargetSolutionActivity.class);
		Intent picker = shadowOf(setup).getNextStartedActivityForResult().intent;
		assertEquals(SelectGunCartPairActivity.class.getName(), picker.getComponent().getClassName());
		shadowOf(setup).receiveResult(picker, android.app.Activity.RESULT_OK,
				new Intent().putExtra("GunProfileID", gunId).putExtra("CartProfileID", cartridge));
		shadowOf(Looper.getMainLooper()).idle();
		return setup;
	}

	@Test
	public void setupShowsThePairAndEnvironmentAndSendsTheShotInYardsAndMph() {
		SetupTargetSolutionActivity setup = setupWithPair(cartridgeId);
		assertEquals("308 Winchester with 3x9 scope",
				((android.widget.TextView) setup.findViewById(R.id.textRowSetupSolutiontGunDescrip)).getText().toString());

		Intent environment = new Intent();
		setup.findViewById(R.id.btnSetupSolutionEnvironment).performClick();
		Intent asked = shadowOf(setup).getNextStartedActivityForResult().intent;
		// The environment screen's reply is simulated. Its temperature key is "TemperatureDegF",
		// not the "TempDegF" used in the shot intents.
		shadowOf(setup).receiveResult(asked, android.app.Activity.RESULT_OK, environment.putExtra("PressureHg", 25.0)
				.putExtra("TemperatureDegF", 80.0).putExtra("AltitudeFt", 5000.0).putExtra("DragCorr", 0.8));
		shadowOf(Looper.getMainLooper()).idle();
		// The altitude is shown as the double's default string.
		assertEquals("5000.0", ((android.widget.TextView) setup.findViewById(R.id.textRowSetupSolutionAltitude))
				.getText().toString());

		((android.widget.Spinner) setup.findViewById(R.id.SpinnerSetupSolutionUnits)).setSelection(4);
		((android.widget.Spinner) setup.findViewById(R.id.SpinnerSetupSolutionScopePower)).setSelection(3);
		// Idling runs the spinner listeners. Unit choice 4 switches the labels to kph, and the
		// later launch checks that power choice 3 sends 6.0.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Wind Speed (kph): ", ((android.widget.TextView) setup.findViewById(
				R.id.textSetupSolutionWindSpeedLabel)).getText().toString());
		int[] fields = { R.id.editSetupSolutionTargetDistance, R.id.editSetupSolutionGunElevation,
				R.id.editSetupSolutionWindSpeed, R.id.editSetupSolutionWindDirection,
				R.id.editSetupSolutionTargetSpeed, R.id.editSetupSolutionTargetDirection };
		// These metric entries are the base shot: 274.32 m = 300 yd, 16.09 kph ≈ 10 mph and 8.045
		// kph ≈ 5 mph.
		String[] entries = { "274.32", "5", "16.09", "90", "8.045", "270" };
		// The loop stops one field short, so the blank target direction triggers the blank-field
		// toast.
		for (int i = 0; i < fields.length - 1; i++) {
			((android.widget.EditText) setup.findViewById(fields[i])).setText(entries[i]);
		}
		setup.findViewById(R.id.btnSetupSolutionSimulate).performClick();
		assertEquals("Fields cannot be left blank!", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

		((android.widget.EditText) setup.findViewById(fields[5])).setText(entries[5]);
		setup.findViewById(R.id.btnSetupSolutionSimulate).performClick();
		Intent simulation = shadowOf(setup).getNextStartedActivity();
		assertEquals(RunningBoarActivity.class.getName(), simulation.getComponent().getClassName());
		// The metric inputs are sent back as yards and mph, and the drag factor comes from the
		// environment reply.
		assertEquals(300.0, simulation.getDoubleExtra("TargetDistYds", 0), 0.01);
		assertEquals(10.0, simulation.getDoubleExtra("WindVelMph", 0), 0.01);
		assertEquals(5.0, simulation.getDoubleExtra("TargetVelMph", 0), 0.01);
		assertEquals(6.0, simulation.getDoubleExtra("SightPower", 0), 0.01);
		assertEquals(0.8, simulation.getDoubleExtra("DragCorr", 0), 0.01);
		assertEquals("METERS_CM_MIL_KPH", simulation.getStringExtra("DisplayUnits"));
		assertEquals(cartridgeId, simulation.getIntExtra("CartProfileID", 0));

		// No twist was chosen, so the solution request carries "NO_CORR".
		setup.findViewById(R.id.btnSetupSolutionShow).performClick();
		Intent solution = shadowOf(setup).getNextStartedActivity();
		assertEquals(ShowTargetSolutionActivity.class.getName(), solution.getComponent().getClassName());
		assertEquals("NO_CORR", solution.getStringExtra("TwistDirection"));
	}

	@Test
	public void twistNeedsTheBulletLength() {
		// This cartridge is stored with 0.0 as its last value. The setup screen treats that as no
		// bullet length, as the toast below shows.
		int noLength = (int) new BallisticsDatabaseHelper(RuntimeEnvironment.getApplication()).insertCartridge(
				new Cartridge(gunId, "308 Win 150 gr", "no length", 0.308, 150, 2820, 0.414, 0.226, 50.0, 0.0));
		SetupTargetSolutionActivity setup = setupWithPair(noLength);
		// Choosing a twist without a bullet length is refused. The spinner goes back to position 0
		// and the direction stays "NO_CORR".
		setup.twistSpinner.setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Add bullet length to cartridge properties!",
				org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		assertEquals("NO_CORR", setup.twistDirection);
		assertEquals(0, setup.twistSpinner.getSelectedItemPosition());

		// With the sample cartridge, the same choice is kept as "RH_TWIST".
		setup = setupWithPair(cartridgeId);
		setup.twistSpinner.setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("RH_TWIST", setup.twistDirection);
	}
}
