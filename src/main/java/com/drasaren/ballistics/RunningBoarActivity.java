/*
 * Runs a moving-target scope simulation. onCreate reads shooting conditions from the launching
 * intent, loads the gun and cartridge profiles from the database, and feeds them into a
 * TrajectorySummary. It then sets up the ScopeView, posts the label text to the UI thread, and
 * solves the trajectory once. Pressing Fire hands the solved drop and aim offset to the scope,
 * aligns it, and posts the resulting impact offsets. The firing flag is shared with onTouch:
 * touches move the scope until Fire is pressed, and Align Scope clears it again.
 */
package com.drasaren.ballistics;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import android.support.v4.app.NavUtils;
import com.drasaren.ballistics.database.BallisticsDatabaseHelper;
import com.drasaren.ballistics.trajectory.TrajectoryCalculator;
import com.drasaren.ballistics.trajectory.TrajectorySummary;

public class RunningBoarActivity extends Activity implements View.OnTouchListener {

	private ScopeView	scopeView;

	/**
	 * While true, onTouch ignores touches, so the scope cannot be moved after a shot until Align
	 * Scope resets it.
	 */
	boolean								firing					= false;

	double								zeroDistance;
	double								bulletWeight;
	double								bulletDiameter;
	double								sightHeight;
	double								targetLeadOffset;
	double								bulletDropInches;
	double								windDriftOffset;
	double								ballisticCoefficient;
	double								muzzleVelocity;
	/**
	 * Set only when the solver returns 1; otherwise it keeps its earlier value, which starts at
	 * zero.
	 */
	double								totalAimOffset;
	int										solveResult;
	TrajectorySummary							ballisticsModel	= new TrajectorySummary();

	double								temperatureF;
	double								altitudeFt;
	double								pressureHg;
	double								dragCorrection;
	double								targetDistanceYds;
	int										gunElevationDeg;
	double								windVelocityMph;
	int										windDirectionDeg;
	double								targetVelocityMph;
	int										targetDirectionDeg;
	double								sightPower;
	double								zoomFactor;
	boolean								fovEnabled;
	String								displayUnits;
	String								gunName;
	String								cartridgeName;
	int										gunProfileId;
	int										cartridgeProfileId;

	/**
	 * Built at field initialization with the activity as its context, so it is available before
	 * onCreate runs.
	 */
	BallisticsDatabaseHelper	database	= new BallisticsDatabaseHelper(this);


	@Override
	protected void onCreate(final Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_running_boar);
		final Button btnBoarFire = (Button) findViewById(R.id.btnBoarFire);
		btnBoarFire.setTextColor(Color.RED);
				scopeView = (ScopeView) findViewById(R.id.ScopeSurfaceView);
		scopeView.setOnTouchListener(this);
		scopeView.initialize();
		if (getActionBar() != null)
			getActionBar().setDisplayHomeAsUpEnabled(true);
		final ActionBar actionBar = getActionBar();
		if (actionBar != null)
			actionBar.setTitle("Target Simulation");
		final Bundle Extras = getIntent().getExtras();
		// The gun profile key alone decides whether the other extras are read; they are expected
		// to arrive together.
		if (Extras.containsKey("GunProfileID")) {
			gunProfileId = Extras.getInt("GunProfileID");
			cartridgeProfileId = Extras.getInt("CartProfileID");
						temperatureF = Extras.getDouble("TempDegF");
			altitudeFt = Extras.getDouble("AltitudeFt");
			dragCorrection = Extras.getDouble("DragCorr");
			pressureHg = Extras.getDouble("PressureHg");
			targetDistanceYds = Extras.getDouble("TargetDistYds");
			gunElevationDeg = Extras.getInt("GunElevDeg");
			windVelocityMph = Extras.getDouble("WindVelMph");
			windDirectionDeg = Extras.getInt("WindDirDeg");
			displayUnits = Extras.getString("DisplayUnits");
			targetVelocityMph = Extras.getDouble("TargetVelMph");
			targetDirectionDeg = Extras.getInt("TargetDirDeg");
			sightPower = Extras.getDouble("SightPower");
			fovEnabled = Extras.getBoolean("EnableFOV");
		} else
			finish();
				// This must run before the model setters below, because they read gunName,
				// sightHeight, bulletWeight and the other fields it fills.
				loadProfiles(gunProfileId, cartridgeProfileId);
		ballisticsModel.setStartEndRange(gunName, sightHeight, zeroDistance);
		ballisticsModel.setCorrections(cartridgeName, ballisticCoefficient,
				bulletWeight, bulletDiameter, muzzleVelocity);
		ballisticsModel.setTimeOfFlight(altitudeFt, temperatureF, pressureHg,
				dragCorrection);
		ballisticsModel.setSolverSettings(targetDistanceYds, gunElevationDeg,
				windVelocityMph, windDirectionDeg, targetVelocityMph,
				targetDirectionDeg);
		ballisticsModel.setZeroTarget("NO_CORR", 0.0);
		// A target heading above 180 degrees leaves the scope unmirrored, for example 270. A
		// heading of 180 or less, for example 90, mirrors it.
		if (targetDirectionDeg > 180)
			scopeView.setMirrored(false);
		else
			scopeView.setMirrored(true);
		// farther targets get a smaller zoom factor
		if (targetDistanceYds > 1001) zoomFactor = .25;
		else
		if (targetDistanceYds > 750) zoomFactor = .375;
		else
		if (targetDistanceYds > 501) zoomFactor = .50;
		else
		if (targetDistanceYds > 301) zoomFactor = .750;
		else
			zoomFactor = 1.0;
		// A 600 yard target gets .50 from the ladder above, because 600 exceeds 501 but not 750.
		// Exactly 1001 yards still gets .375, since the first test is strictly greater than 1001.
		scopeView.setFovEnabled(fovEnabled);
		scopeView.setZoomFactor(zoomFactor);
		scopeView.setSightPower(sightPower);
		scopeView.setTargetSpeed(targetVelocityMph);
		startSimulationView(targetDistanceYds, gunElevationDeg, windVelocityMph,
				windDirectionDeg, targetVelocityMph, targetDirectionDeg,
				sightPower, cartridgeName);
		// Solving comes last, so the solver sees every setting applied to the model above.
		solveTrajectory();
	} // end onCreate


	/**
	 * Builds a calculator over the shared model and runs computeWithTwist. Only a result of 1
	 * copies drop, wind drift and lead out of the model, so a failed solve leaves the earlier
	 * offsets for the next shot.
	 */
	protected void solveTrajectory() {

				final TrajectoryCalculator solver = new TrajectoryCalculator(
				ballisticsModel);
		solveResult = solver.computeWithTwist(ballisticsModel);
		if (solveResult == 1) {
			bulletDropInches = ballisticsModel.getDropInchesAtTarget();
			// Wind drift is negated before it is combined with the lead into the horizontal aim
			// offset.
			windDriftOffset = -ballisticsModel.getWindDriftInchesAtTarget();
			targetLeadOffset = ballisticsModel.getLeadInchesAtTarget();
			// Example: a wind drift offset of -2.0 and a target lead offset of 0.5 give a total of
			// -1.5.
			totalAimOffset = windDriftOffset + targetLeadOffset;
		}
	} // end solveTrajectory


	/**
	 * Posts the impact text update to the UI thread. The vertical offset comes first and the
	 * windage second.
	 */
	protected void showImpact(final double verticalOffset, final double windOffset) {

		runOnUiThread(new RunningBoarResultUpdater(this, verticalOffset, windOffset));
	}


	/**
	 * Reorders its arguments into the order the labels updater's constructor takes: elevation,
	 * target and wind angles, sight power, cartridge, distance, wind speed, then target speed.
	 */
	protected void startSimulationView(final double targetDist,
			final int elevationAngle, final double windVelocity, final int windAngle,
			final double targetSpeed, final int targetAngle, final double sightPower,
			final String cartridgeName) {

		runOnUiThread(new RunningBoarLabelsUpdater(this, elevationAngle,
				targetAngle, windAngle, sightPower, cartridgeName, targetDist, windVelocity,
				targetSpeed));
	}


	/**
	 * Each property triggers its own database lookup: three for the gun profile and five for the
	 * cartridge profile.
	 */
	protected void loadProfiles(final int gunProfile, final int cartridgeProfile) {

		gunName = database.getGun(gunProfile).getName();
		sightHeight = database.getGun(gunProfile).getBoreHeight();
		zeroDistance = database.getGun(gunProfile).getSightZeroDistance();
		cartridgeName = database.getCartridge(cartridgeProfile).getName();
		bulletWeight = database.getCartridge(cartridgeProfile).getWeight();
		bulletDiameter = database.getCartridge(cartridgeProfile).getDiameter();
		ballisticCoefficient = database.getCartridge(cartridgeProfile)
				.getBallisticCoefficient();
		muzzleVelocity = database.getCartridge(cartridgeProfile)
				.getMuzzleVelocity();
	} // end loadProfiles


	/**
	 * Blanks both impact result buttons, so no stale shot is shown while re-aiming.
	 */
	protected void clearResults() {

		final Button btnVerticalResult = (Button) findViewById(R.id.btnBoarBulletVerticalResult);
		final Button btnWindageResult = (Button) findViewById(R.id.btnBoarBulletWindageResult);
		btnVerticalResult.setText("");
		btnWindageResult.setText("");
	}


	/**
	 * Puts the simulation back into aiming mode, so touches move the scope again and the previous
	 * results disappear.
	 */
	public void onClickAlignScope(final View view) {

		scopeView.setAligned(false);
		firing = false;
		clearResults();
	}


	/**
	 * The order matters here. Drop and aim offset reach the scope before setAligned(true), and the
	 * impact offsets are read only after alignment, so they reflect the shot just set up.
	 */
	public void onClickBoarFire(final View view) {

		firing = true;
		scopeView.setBulletDrop(bulletDropInches);
		scopeView.setTotalAimOffset(totalAimOffset);
		scopeView.setAligned(true);
		final double windageImpact = scopeView.getWindageOffset();
		final double verticalImpact = scopeView.getVerticalOffset();
		showImpact(verticalImpact, windageImpact);
	}


	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {

		getMenuInflater().inflate(R.menu.running_boar, menu);
		return true;
	}


	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {

		int id;
		id = item.getItemId();
		if (id == android.R.id.home) {
			// The scope view is released before the activity finishes and navigates up.
			scopeView.release();
						finish();
			NavUtils.navigateUpFromSameTask(this);
			return true;
		}
		if (id == R.id.runningBoarHelp) {
			final Intent drawHelp = new Intent(this, ViewWebContentActivity.class);
			// The help viewer activity is told which bundled page to show through the "fileName"
			// extra.
			drawHelp.putExtra("fileName", "TargetSimulationHelp.html");
			startActivity(drawHelp);
			return true;
		}
		return super.onOptionsItemSelected(item);
	} // end onOptionsItemSelected


	/**
	 * Always returns true, so every touch is consumed. Touches reach the scope only while not
	 * firing.
	 */
	@Override
	public boolean onTouch(final View view, final MotionEvent event) {

		if (!firing) scopeView.handleTouch(event);
		return true;
	}
}
