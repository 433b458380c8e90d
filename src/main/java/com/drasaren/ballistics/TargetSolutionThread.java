/*
 * Echoes the shooting inputs back on the target-solution screen. Gun elevation, wind angle and
 * target direction appear as plain integers, followed by distance, wind speed and target speed
 * with unit banners. run() picks labels and conversion factors from the activity's unitSystem
 * string, in four groups, and writes straight into views found by id.
 */
package com.drasaren.ballistics;

import android.widget.TextView;

import common.util.text.format.NumberFormatter;

import java.text.NumberFormat;

class TargetSolutionThread extends Thread {
    final ShowTargetSolutionActivity activity;
    final int elevAngle;
    final int targetDirection;
    final double vRange;
    final double vTargetSpeed;
    final double vWindSpeed;
    final int windAngle;

    /**
     * The constructor only stores the values; nothing is displayed until run() executes.
     */
    TargetSolutionThread(ShowTargetSolutionActivity showTargetSolutionActivity, int elevAngle, int windAngle, int targetDirection, double range, double windSpeed, double targetSpeed) {
        this.activity = showTargetSolutionActivity;
        this.elevAngle = elevAngle;
        this.windAngle = windAngle;
        this.targetDirection = targetDirection;
        this.vRange = range;
        this.vWindSpeed = windSpeed;
        this.vTargetSpeed = targetSpeed;
    }

    @Override
    public void run() {
        TextView textViewElevEntry = (TextView) this.activity.findViewById(R.id.textViewTargetSolutionGunElevation);
        TextView textViewWindAngleEntry = (TextView) this.activity.findViewById(R.id.textViewTargetSolutionWindDirection);
        TextView textViewTargetAngleEntry = (TextView) this.activity.findViewById(R.id.textViewTargetSolutionTargetDirection);
        TextView textViewRangeBanner = (TextView) this.activity.findViewById(R.id.textViewTargetSolutionDistanceBanner);
        TextView textViewRangeEntry = (TextView) this.activity.findViewById(R.id.textViewTargetSolutionDistance);
        TextView textViewWindSpeedBanner = (TextView) this.activity.findViewById(R.id.textViewTargetSolutionWindSpeedBanner);
        TextView textViewWindMph = (TextView) this.activity.findViewById(R.id.textViewTargetSolutionWindSpeed);
        TextView textViewTargetSpeedBanner = (TextView) this.activity.findViewById(R.id.textViewTargetSolutionTargetSpeedBanner);
        TextView textViewTargetMph = (TextView) this.activity.findViewById(R.id.textViewTargetSolutionTargetSpeed);
        NumberFormat vFormat = NumberFormat.getInstance();
        NumberFormat vFormatOneMax = NumberFormatter.createFormat(vFormat, 0, 1);
        // Integer.toString ignores locale, so angles never get grouping separators or decimals,
        // unlike the formatted values below.
        textViewElevEntry.setText(Integer.toString(this.elevAngle));
        textViewWindAngleEntry.setText(Integer.toString(this.windAngle));
        textViewTargetAngleEntry.setText(Integer.toString(this.targetDirection));
        // Inputs are stored in yards and mph; metric modes convert them for display
        if (this.activity.unitSystem.equals("METERS_CM_MIL_MPS")) {
            textViewRangeBanner.setText("Target Distance (m): ");
            // 0.9144 turns yards to meters and 0.44704 turns mph to meters per second: 600 yd
            // gives 548.64 m and 10 mph gives 4.4704 m/sec before one-decimal formatting. Each
            // call also carries the following row's banner text.
            NumberFormatter.setConvertedValueAndLabel(this.vRange, 0.9144, vFormatOneMax, textViewRangeEntry, textViewWindSpeedBanner, "Wind Speed (m/sec): ");
            NumberFormatter.setConvertedValueAndLabel(this.vWindSpeed, 0.44704, vFormatOneMax, textViewWindMph, textViewTargetSpeedBanner, "Target Speed (m/sec): ");
            textViewTargetMph.setText(vFormatOneMax.format(this.vTargetSpeed * 0.44704));
        } else if (this.activity.unitSystem.equals("METERS_CM_MIL_KPH")) {
            // KPH keeps meters for range but multiplies speeds by 1.609: 10 mph gives 16.09 kph.
            textViewRangeBanner.setText("Target Distance (m): ");
            NumberFormatter.setConvertedValueAndLabel(this.vRange, 0.9144, vFormatOneMax, textViewRangeEntry, textViewWindSpeedBanner, "Wind Speed (kph): ");
            NumberFormatter.setConvertedValueAndLabel(this.vWindSpeed, 1.609, vFormatOneMax, textViewWindMph, textViewTargetSpeedBanner, "Target Speed (kph): ");
            // Target speed is set directly because no row follows it that would need a banner
            // passed along.
            textViewTargetMph.setText(vFormatOneMax.format(this.vTargetSpeed * 1.609));
        } else if (this.activity.unitSystem.equals("METERS_IN_MIL") || this.activity.unitSystem.equals("METERS_IN_MOA")) {
            // Both inch-based metric systems convert only the distance. Speeds stay in mph, so the
            // target-speed banner is set directly here.
            textViewRangeBanner.setText("Target Distance (m): ");
            NumberFormatter.setConvertedValueAndLabel(this.vRange, 0.9144, vFormatOneMax, textViewRangeEntry, textViewWindSpeedBanner, "Wind Speed (mph): ");
            textViewWindMph.setText(vFormatOneMax.format(this.vWindSpeed));
            textViewTargetSpeedBanner.setText("Target Speed (mph): ");
            textViewTargetMph.setText(vFormatOneMax.format(this.vTargetSpeed));
        } else {
            // Every other unitSystem, including YARDS_IN_MIL, shows yards and mph unchanged. Range
            // and wind speed use vFormat, and target speed uses vFormatOneMax.
            textViewRangeBanner.setText("Target Distance (Yds): ");
            textViewRangeEntry.setText(vFormat.format(this.vRange));
            textViewWindSpeedBanner.setText("Wind Speed (mph): ");
            textViewWindMph.setText(vFormat.format(this.vWindSpeed));
            textViewTargetSpeedBanner.setText("Target Speed (mph): ");
            textViewTargetMph.setText(vFormatOneMax.format(this.vTargetSpeed));
        }
    }
}
