package com.drasaren.ballistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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

	private RunningBoarActivity startSimulation() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RunningBoarActivity.class)
				.putExtra("GunProfileID", gunId).putExtra("CartProfileID", cartridgeId)
				.putExtra("TempDegF", 59.0).putExtra("AltitudeFt", 0.0).putExtra("DragCorr", 1.0)
				.putExtra("PressureHg", 29.92).putExtra("TargetDistYds", 300.0).putExtra("GunElevDeg", 0)
				.putExtra("WindVelMph", 10.0).putExtra("WindDirDeg", 90).putExtra("DisplayUnits", "YARDS_IN_MOA")
				.putExtra("TargetVelMph", 0.0).putExtra("TargetDirDeg", 90).putExtra("SightPower", 6.0);
		return Robolectric.buildActivity(RunningBoarActivity.class, intent).setup().get();
	}

	private static double[] fire(RunningBoarActivity activity) {
		activity.findViewById(R.id.btnBoarFire).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return new double[] { value(activity, R.id.btnBoarBulletVerticalResult),
				value(activity, R.id.btnBoarBulletWindageResult) };
	}

	private static double value(RunningBoarActivity activity, int id) {
		return Double.parseDouble(((Button) activity.findViewById(id)).getText().toString().replace(",", ""));
	}

	private static void drag(View scope, float dx, float dy) {
		long now = SystemClock.uptimeMillis();
		float x = scope.getWidth() / 2f;
		float y = scope.getHeight() / 2f;
		scope.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		scope.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
		scope.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
	}

	@Test
	public void firingWithoutHoldShowsTheDropAndWithTheHoldHitsTheCentre() {
		RunningBoarActivity activity = startSimulation();
		View scope = activity.findViewById(R.id.ScopeSurfaceView);

		double[] noHold = fire(activity);
		assertEquals(activity.bulletDropInches, noHold[0], 0.05);
		assertTrue(noHold[0] < -5);
		assertEquals(-activity.totalAimOffset, noHold[1], 0.05);
		assertTrue("the cross-wind drifts the bullet", Math.abs(noHold[1]) > 5);

		// a known drag tells how many inches a pixel is worth at this power and zoom
		activity.findViewById(R.id.btnBoarAlign).performClick();
		assertEquals("", ((Button) activity.findViewById(R.id.btnBoarBulletVerticalResult)).getText().toString());
		drag(scope, 50, -50);
		double[] moved = fire(activity);
		double inchesPerPixel = (moved[1] - noHold[1]) / 50;
		assertEquals(inchesPerPixel, (moved[0] - noHold[0]) / 50, 0.01);

		// then hold over by the drop and into the wind and lead
		activity.findViewById(R.id.btnBoarAlign).performClick();
		drag(scope, (float) ((-noHold[1] - (moved[1] - noHold[1])) / inchesPerPixel),
				(float) ((noHold[0] + (moved[0] - noHold[0])) / inchesPerPixel));
		double[] hit = fire(activity);
		assertEquals(0, hit[0], 1.0);
		assertEquals(0, hit[1], 1.0);
	}
}
