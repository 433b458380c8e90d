/*
 * Fills the gun part of a report screen: description, sight height and zero distance, each with a
 * units-specific banner. run() picks one of four label and conversion sets from the activity's
 * units string. It then reads the banner and value text back from the views into two summary
 * strings on the activity.
 */
package com.drasaren.ballistics;

import android.widget.TextView;

import common.util.text.format.NumberFormatter;

import java.text.NumberFormat;

/**
 * Shows sight height and zero distance for a gun and stores both as summary strings on the
 * activity. The values are converted from inches and yards per the activity's units.
 */
class SimpleGunReportThread extends Thread {
    final SimpleGunCartridgeTableActivity activity;
    final String gunDescrip;
    final double sightHeight;
    final double sightZeroDistance;

    SimpleGunReportThread(SimpleGunCartridgeTableActivity simpleGunCartridgeTableActivity, String gunDescrip, double sightHeight, double sightZeroDistance) {
        this.activity = simpleGunCartridgeTableActivity;
        this.gunDescrip = gunDescrip;
        this.sightHeight = sightHeight;
        this.sightZeroDistance = sightZeroDistance;
    }

    @Override
    public void run() {
        TextView textViewSightHeightBanner = (TextView) this.activity.findViewById(R.id.textRowReportSightHeightBanner);
        TextView textViewSightHeightValue = (TextView) this.activity.findViewById(R.id.textRowReportSightHeight);
        TextView textViewSightDistBanner = (TextView) this.activity.findViewById(R.id.textRowReportSightZeroBanner);
        TextView textViewSightDistZero = (TextView) this.activity.findViewById(R.id.textRowReportSightZeroDistance);
        TextView textViewGunDescrip0 = (TextView) this.activity.findViewById(R.id.textRowReportGunDescrip);
        NumberFormat vFormat = NumberFormat.getInstance();
        NumberFormat vFormatTwoMax = NumberFormatter.createFormat(vFormat, 0, 2);
        textViewGunDescrip0.setText(this.gunDescrip);
        // METERS_INCHES converts only the zero distance: 100 yd times 0.9144 gives 91.44 m, while
        // the height stays in inches.
        if (this.activity.units.equals("METERS_INCHES")) {
            textViewSightHeightBanner.setText("Sight Height above bore (inches): ");
            textViewSightHeightValue.setText(vFormatTwoMax.format(this.sightHeight));
            textViewSightDistBanner.setText("Sight Zero Dist (Meters): ");
            textViewSightDistZero.setText(vFormatTwoMax.format(this.sightZeroDistance * 0.9144));
        } else if (this.activity.units.equals("METERS_CMETERS")) {
            textViewSightHeightBanner.setText("Sight Height above bore (cm): ");
            NumberFormatter.setConvertedValueAndLabel(this.sightHeight, 2.54, vFormatTwoMax, textViewSightHeightValue, textViewSightDistBanner, "Sight Zero Dist (Meters): ");
            textViewSightDistZero.setText(vFormat.format(this.sightZeroDistance * 0.9144));
        } else if (this.activity.units.equals("YARDS_INCHES")) {
            textViewSightHeightBanner.setText("Sight Height above bore (inches): ");
            textViewSightHeightValue.setText(vFormatTwoMax.format(this.sightHeight));
            textViewSightDistBanner.setText("Sight Zero Dist (Yards): ");
            textViewSightDistZero.setText(vFormatTwoMax.format(this.sightZeroDistance));
        } else {
            textViewSightHeightBanner.setText("Sight Height above bore (inches): ");
            textViewSightHeightValue.setText(vFormatTwoMax.format(this.sightHeight));
            textViewSightDistBanner.setText("Sight Zero Dist (Feet): ");
            // Yards times 3 gives feet, so 100 yd shows as 300 ft. Any units value not matched
            // above ends up here.
            textViewSightDistZero.setText(vFormat.format(this.sightZeroDistance * 3.0d));
        }
        // Summaries concatenate banner and value text, for example "Sight Height above bore
        // (inches): 1.5".
        this.activity.sightHeightSummary = new StringBuilder(String.valueOf(textViewSightHeightBanner.getText().toString())).append(textViewSightHeightValue.getText().toString()).toString();
        // Only the ',' character is stripped from the distance, so "1,000" becomes "1000". The
        // sight-height summary keeps its text as shown.
        this.activity.sightZeroSummary = new StringBuilder(String.valueOf(textViewSightDistBanner.getText().toString())).append(textViewSightDistZero.getText().toString().replace(",", "")).toString();
    }
}
