package com.drasaren.ballistics;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.drasaren.ballistics.database.BallisticsDatabaseHelper;
import com.drasaren.ballistics.database.Cartridge;
import com.drasaren.ballistics.database.GunProfile;
import com.drasaren.ballistics.trajectory.TrajectoryData;
import com.drasaren.ballistics.trajectory.TrajectorySolver;

import java.text.NumberFormat;

import android.support.v4.app.NavUtils;

/**
 * Scope BDC: for one gun, one cartridge and an atmosphere, the distance at which each of six BDC
 * reticle marks (angles below the crosshair, in MOA or MIL) meets the bullet path. Extras: int
 * "GunProfileID", int "CartProfileID", double "PressureHg", "TempDegF", "AltitudeFt", "DragCorr".
 * The distances come from the 1101-sample trajectory of TrajectorySolver (one sample per yard, or
 * per foot in FEET_INCHES), so a mark that the path does not reach within it gives no distance.
 */
public class ScopeBDCActivity extends Activity {

    /** Distance units code; the sight, bullet and atmosphere tasks show their rows in it. */
    String distanceUnits = "YARDS_INCHES";
    String angleUnits = "MOA";

    // Label texts written by DistanceLabelUpdater and BdcDescriptionUpdater
    String bdc1DistanceText, bdc2DistanceText, bdc3DistanceText, bdc4DistanceText, bdc5DistanceText, bdc6DistanceText;
    String bdc1DescriptionText, bdc2DescriptionText, bdc3DescriptionText, bdc4DescriptionText, bdc5DescriptionText, bdc6DescriptionText;
    // Summary lines written by the three tasks
    String sightHeightLine, sightZeroLine;
    String muzzleVelocityLine, ballisticCoefficientLine, bulletDiameterLine, bulletWeightLine;
    String pressureLine, temperatureLine, altitudeLine, correctedBallisticCoefficientLine;

    // Rifle data (grains, inches, ft/sec, yards)
    String gunDescription;
    String cartridgeDescription;
    double muzzleVelocity;
    double ballisticCoefficient;
    double sightHeight;
    double zeroRange;
    double bulletWeight;
    double bulletDiameter;
    double pressureHg;
    double temperatureF;
    double altitudeFt;
    double dragCorrection;

    /** Reach of the trajectory table in the distance units: first and last sample, step between samples. */
    double rangeStart;
    double rangeEnd;
    double rangeStep;

    /** Per BDC mark: the mark angle, the path angle reached there, the velocity there (ft/sec). */
    String resultLabel;
    double[] resultHoldover = new double[6];
    double[] resultDrop = new double[6];
    double[] resultVelocity = new double[6];
    /** Per BDC mark: its distance in the distance units, NaN when it gives none. */
    double[] bdcDistances = new double[6];

    TrajectoryData trajectoryData = new TrajectoryData();
    TrajectorySolver trajectorySolver = new TrajectorySolver();

    static final int[] ANGLE_FIELDS = {R.id.EditScopeBDC1AngleValue, R.id.EditScopeBDC2AngleValue,
            R.id.EditScopeBDC3AngleValue, R.id.EditScopeBDC4AngleValue, R.id.EditScopeBDC5AngleValue,
            R.id.EditScopeBDC6AngleValue};
    static final int[] DISTANCE_FIELDS = {R.id.textScopeBDC1Distance, R.id.textScopeBDC2Distance,
            R.id.textScopeBDC3Distance, R.id.textScopeBDC4Distance, R.id.textScopeBDC5Distance,
            R.id.textScopeBDC6Distance};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scope_bdc);
        ActionBar ab = getActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setTitle("Scope BDC");
        }

        BallisticsDatabaseHelper database = new BallisticsDatabaseHelper(this);
        GunProfile gun = database.getGun(getIntent().getIntExtra("GunProfileID", 0));
        Cartridge cartridge = database.getCartridge(getIntent().getIntExtra("CartProfileID", 0));
        gunDescription = gun.getDescription();
        cartridgeDescription = cartridge.getDescription();
        pressureHg = getIntent().getDoubleExtra("PressureHg", 29.92);
        temperatureF = getIntent().getDoubleExtra("TempDegF", 59);
        altitudeFt = getIntent().getDoubleExtra("AltitudeFt", 0);
        dragCorrection = getIntent().getDoubleExtra("DragCorr", 1.0);
        bulletDiameter = cartridge.getDiameter();       // slot that holds the diameter
        trajectoryData.setLabel(cartridge.getName(), cartridgeDescription);
        trajectoryData.setFormFactor(altitudeFt, temperatureF, pressureHg, dragCorrection);
        saveRifleData(cartridge.getMuzzleVelocity(), cartridge.getBallisticCoefficient(), gun.getBoreHeight(),
                gun.getSightZeroDistance(), cartridge.getWeight());

        setupSpinner(R.id.SpinnerScopeBDCInputUnits, new String[]{"Yards, Inches", "Feet, Inches",
                "Meters, Inches", "Meters, Centimeter"}).setOnItemSelectedListener(new UnitSpinnerListener(this));
        setupSpinner(R.id.SpinnerScopeBDCAngleUnits, new String[]{"MOA", "MIL"})
                .setOnItemSelectedListener(new AngleUnitSpinnerListener(this));
    }

    private Spinner setupSpinner(int spinnerId, String[] entries) {
        Spinner spinner = (Spinner) findViewById(spinnerId);
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, entries);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);
        return spinner;
    }

    public void saveAngleUnits(String angleUnits) {
        this.angleUnits = angleUnits;
        saveBdcData(distanceUnits);
    }

    public void saveRangeSettings(double rangeStart, double rangeEnd, double rangeStep) {
        this.rangeStart = rangeStart;
        this.rangeEnd = rangeEnd;
        this.rangeStep = rangeStep;
    }

    public void saveResults(String resultLabel, double[] resultDrop, double[] resultHoldover, double[] resultVelocity,
                            double zeroRange) {
        this.resultLabel = resultLabel;
        this.resultDrop = resultDrop;
        this.resultHoldover = resultHoldover;
        this.resultVelocity = resultVelocity;
        this.zeroRange = zeroRange;
    }

    /** Keeps the rifle data and hands it to the trajectory input. */
    public void saveRifleData(double muzzleVelocity, double ballisticCoefficient, double sightHeight, double zeroRange,
                              double bulletWeight) {
        this.muzzleVelocity = muzzleVelocity;
        this.ballisticCoefficient = ballisticCoefficient;
        this.sightHeight = sightHeight;
        this.zeroRange = zeroRange;
        this.bulletWeight = bulletWeight;
        trajectoryData.setSightAndRange(gunDescription, sightHeight, zeroRange);
        trajectoryData.setBulletParameters(ballisticCoefficient, bulletWeight, bulletDiameter, muzzleVelocity);
    }

    /**
     * Reads the six marks and finds, past the top of the path, the first sample where the path
     * lies the mark's angle below the line of sight. A blank or non-positive mark is no mark.
     */
    public void saveBdcData(String distanceUnits) {
        trajectorySolver.computeTrajectory(trajectoryData, distanceUnits, "BULLETPATH" + angleUnits);
        double[] path = trajectoryData.trajectoryValues;
        trajectorySolver.computeTrajectory(trajectoryData, distanceUnits, "VELOCITY");
        double[] velocity = trajectoryData.trajectoryValues;
        // one sample per yard (per foot in FEET_INCHES), shown in meters for the metric units
        double step = distanceUnits.startsWith("METERS") ? 0.9144 : 1.0;
        saveRangeSettings(0, (path.length - 1) * step, step);

        int top = 1;
        for (int k = 1; k < path.length; k++) {
            if (path[k] > path[top]) {
                top = k;
            }
        }
        double[] marks = new double[6];
        double[] drops = new double[6];
        double[] velocities = new double[6];
        for (int i = 0; i < 6; i++) {
            bdcDistances[i] = Double.NaN;
            try {
                marks[i] = Double.parseDouble(((EditText) findViewById(ANGLE_FIELDS[i])).getText().toString());
            } catch (NumberFormatException e) {
                marks[i] = 0;
            }
            for (int k = top; marks[i] > 0 && k < path.length; k++) {
                if (path[k] <= -marks[i]) {
                    bdcDistances[i] = k * step;
                    drops[i] = path[k];
                    velocities[i] = velocity[k];
                    break;
                }
            }
        }
        saveResults(trajectoryData.getLabel(), drops, marks, velocities, zeroRange);
    }

    /** Shows the rows in the current units and the six distances. */
    public void displayResults() {
        runOnUiThread(new SightHeightTask(this, gunDescription, sightHeight, zeroRange));
        runOnUiThread(new BulletInfoTask(this, ballisticCoefficient, cartridgeDescription, bulletWeight, bulletDiameter,
                muzzleVelocity));
        runOnUiThread(new AtmosphereTask(this, ballisticCoefficient, dragCorrection, pressureHg, temperatureF, altitudeFt));
        runOnUiThread(new DistanceLabelUpdater(this, distanceUnits));
        runOnUiThread(new BdcDescriptionUpdater(this, angleUnits));
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMaximumFractionDigits(0);
        for (int i = 0; i < 6; i++) {
            ((TextView) findViewById(DISTANCE_FIELDS[i])).setText(Double.isNaN(bdcDistances[i]) ? "" : nf.format(bdcDistances[i]));
        }
    }

    /** Names the marks that give no distance within the table's reach. */
    public void displayErrors() {
        StringBuilder marks = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            if (resultHoldover[i] > 0 && Double.isNaN(bdcDistances[i])) {
                marks.append(marks.length() == 0 ? "" : ", ").append("BDC").append(i + 1);
            }
        }
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMaximumFractionDigits(0);
        String unit = distanceUnits.startsWith("METERS") ? " m" : distanceUnits.equals("FEET_INCHES") ? " ft" : " Yds";
        ((TextView) findViewById(R.id.textScopeBDCErrors)).setText(marks.length() == 0 ? ""
                : "No distance within " + nf.format(rangeEnd) + unit + " for: " + marks);
    }

    public void onClickComputeScopeBDC(View view) {
        saveBdcData(distanceUnits);
        displayResults();
        displayErrors();
    }

    public void onClickDoneScopeBDC(View view) {
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            NavUtils.navigateUpFromSameTask(this);
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
