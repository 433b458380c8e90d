package com.drasaren.ballistics;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;

import android.support.v4.app.NavUtils;
import com.drasaren.ballistics.database.BallisticsDatabaseHelper;
import com.drasaren.ballistics.database.Cartridge;
import com.drasaren.ballistics.database.GunProfile;
import com.drasaren.ballistics.trajectory.TrajectoryCalculator;
import com.drasaren.ballistics.trajectory.TrajectorySummary;
import com.drasaren.ballistics.utilities.BallisticState;

/**
 * The target solution for one shot: the inputs, the gun, cartridge and atmosphere rows, the
 * bullet's stability, and the corrections for path, wind, spin drift and target lead, with the
 * range corrections for the environment and the gun's elevation. Started by
 * SetupTargetSolutionActivity with the same extras as RunningBoarActivity, plus "TwistDirection".
 */
public class ShowTargetSolutionActivity extends Activity {

	String unitSystem;
	String unitsFormat;
	String twistDirection;
	double bulletLength;
	double bulletStability;
	double muzzleVelocity;
	double densityAltitudeCorrection;
	double gunElevationCorrection;
	double correctedRange;

	GunProfile gun;
	Cartridge cartridge;
	double temperatureF;
	double altitudeFt;
	double pressureHg;
	double dragCorrection;
	double targetDistanceYds;
	int gunElevationDeg;
	double windVelocityMph;
	int windDirectionDeg;
	double targetVelocityMph;
	int targetDirectionDeg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_target_solution);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle("Target Solution");

		Bundle extras = getIntent().getExtras();
		BallisticsDatabaseHelper database = new BallisticsDatabaseHelper(this);
		gun = database.getGun(extras.getInt("GunProfileID"));
		cartridge = database.getCartridge(extras.getInt("CartProfileID"));
		temperatureF = extras.getDouble("TempDegF");
		altitudeFt = extras.getDouble("AltitudeFt");
		dragCorrection = extras.getDouble("DragCorr");
		pressureHg = extras.getDouble("PressureHg");
		targetDistanceYds = extras.getDouble("TargetDistYds");
		gunElevationDeg = extras.getInt("GunElevDeg");
		windVelocityMph = extras.getDouble("WindVelMph");
		windDirectionDeg = extras.getInt("WindDirDeg");
		targetVelocityMph = extras.getDouble("TargetVelMph");
		targetDirectionDeg = extras.getInt("TargetDirDeg");
		unitSystem = unitsFormat = extras.getString("DisplayUnits");
		twistDirection = extras.getString("TwistDirection");
		muzzleVelocity = cartridge.getMuzzleVelocity();
		bulletLength = cartridge.getOverallLength();

		// Miller's rule, as the bullet stability screen applies it
		BallisticState stability = new BallisticState();
		stability.setEnvironment(temperatureF, altitudeFt, pressureHg);
		stability.setBullet(cartridge.getDiameter(), cartridge.getWeight(), bulletLength, 0.0,
				muzzleVelocity, gun.getRiflingTwistRate());
		bulletStability = stability.computeStability() * stability.computeVelocityFactor()
				* stability.computeDensityRatio();

		runOnUiThread(new TargetSolutionThread(this, gunElevationDeg, windDirectionDeg, targetDirectionDeg,
				targetDistanceYds, windVelocityMph, targetVelocityMph));
		runOnUiThread(new ShowTargetSolutionRowsThread(this, gun.getDescription(), cartridge.getDescription(),
				cartridge.getBallisticCoefficient(), gun.getBoreHeight(), gun.getSightZeroDistance()));
		runOnUiThread(new ShowTargetSolutionAtmosphereThread(this, dragCorrection,
				cartridge.getBallisticCoefficient(), temperatureF, altitudeFt, pressureHg));

		TrajectorySummary shot = solve(targetDistanceYds, gunElevationDeg, dragCorrection);
		if (shot != null) {
			// The range a scope calibrated for standard air at level ground is set to: the
			// rifleman's rule for the elevation, and the standard-air range with the same drop.
			gunElevationCorrection = targetDistanceYds * Math.cos(Math.toRadians(gunElevationDeg))
					- targetDistanceYds;
			densityAltitudeCorrection = standardAirRange(targetDistanceYds, shot.rows[2].dragForce)
					- targetDistanceYds;
			correctedRange = targetDistanceYds + densityAltitudeCorrection + gunElevationCorrection;
			runOnUiThread(new TargetSolutionReportThread(this, shot));
		}
	}

	/** The shot solved at the given range, elevation and drag correction; null past the table. */
	TrajectorySummary solve(double rangeYds, int elevationDeg, double drag) {
		TrajectorySummary shot = new TrajectorySummary();
		shot.setStartEndRange(gun.getName(), gun.getBoreHeight(), gun.getSightZeroDistance());
		shot.setCorrections(cartridge.getName(), cartridge.getBallisticCoefficient(), cartridge.getWeight(),
				cartridge.getDiameter(), muzzleVelocity);
		shot.setTimeOfFlight(altitudeFt, temperatureF, pressureHg, drag);
		shot.setSolverSettings(rangeYds, elevationDeg, windVelocityMph, windDirectionDeg, targetVelocityMph,
				targetDirectionDeg);
		shot.setZeroTarget(twistDirection, bulletStability);
		return new TrajectoryCalculator(shot).computeWithTwist(shot) == 1 ? shot : null;
	}

	/** The range, in standard air on level ground, at which the bullet drops the given inches. */
	double standardAirRange(double rangeYds, double dropInches) {
		double near = rangeYds / 4;
		double far = rangeYds * 4;
		for (int i = 0; i < 40; i++) {
			double middle = (near + far) / 2;
			TrajectorySummary shot = solve(middle, 0, 1.0);
			if (shot == null || shot.rows[2].dragForce > dropInches) {
				far = middle;
			} else {
				near = middle;
			}
		}
		return (near + far) / 2;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			NavUtils.navigateUpFromSameTask(this);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
