/*
 * Fills the cartridge rows of a report screen from values passed in at construction and writes one
 * summary string per row onto the activity. run() looks up each banner and value view by id and
 * picks labels and conversion factors from the activity's units setting. It then reads the
 * finished text back out of the views to build the summaries, so the summaries match what the
 * screen shows.
 */
package com.drasaren.ballistics;

import android.widget.TextView;

import common.util.text.format.NumberFormatter;

import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;

/**
 * Shows the cartridge rows of the report and stores each banner plus its value as a summary string
 * on the activity. Only METERS_CMETERS converts; every other units value shows English units.
 */
class CartridgeReportThread extends Thread {
    final SimpleGunCartridgeTableActivity activity;
    final double sectionalDensity;
    final double ballisticCoefficient;
    final double muzzleVelocity;
    final double bulletDiameter;
    final double bulletWeight;
    final String description;

    CartridgeReportThread(SimpleGunCartridgeTableActivity simpleGunCartridgeTableActivity, String description, double ballisticCoefficient, double bulletDiameter, double bulletWeight, double muzzleVelocity, double sectionalDensity) {
        this.activity = simpleGunCartridgeTableActivity;
        this.description = description;
        this.ballisticCoefficient = ballisticCoefficient;
        this.bulletDiameter = bulletDiameter;
        this.bulletWeight = bulletWeight;
        this.muzzleVelocity = muzzleVelocity;
        this.sectionalDensity = sectionalDensity;
    }

    @Override
    public void run() {
        // metricFormat and englishFormat are plain default-locale instances. The two formats
        // derived through NumberFormatter.createFormat serve the converted metric rows and the
        // English weight and velocity rows.
        NumberFormat metricFormat = NumberFormat.getInstance();
        NumberFormat metricFormatThreeMax = NumberFormatter.createFormat(metricFormat, 3, 1);
        NumberFormat englishFormat = NumberFormat.getInstance();
        NumberFormat englishFormatWholeNum = NumberFormatter.createFormat(englishFormat, 2, 0);
        // Every view is looked up again on each run. These ids must exist in the activity's
        // current layout, or findViewById returns null and the later setText calls throw.
        TextView textViewCartDescrip = (TextView) this.activity.findViewById(R.id.textRowReportCartDescrip);
        TextView textViewBulletDiamBanner = (TextView) this.activity.findViewById(R.id.textRowReportBulletDiamBanner);
        TextView textViewBulletDiam = (TextView) this.activity.findViewById(R.id.textRowReportBulletDiam);
        TextView textViewBulletWtBanner = (TextView) this.activity.findViewById(R.id.textRowReportBulletWeightBanner);
        TextView textViewBulletWeightVal = (TextView) this.activity.findViewById(R.id.textRowReportBulletWeight);
        TextView textViewSecDensBanner = (TextView) this.activity.findViewById(R.id.textRowReportBulletSecDensBanner);
        TextView textViewSecDensValue = (TextView) this.activity.findViewById(R.id.textRowReportBulletSecDens);
        TextView textViewBallisticCoefficient = (TextView) this.activity.findViewById(R.id.textRowReportBallisticCoefficient);
        TextView textViewMuzzleVelocityBanner = (TextView) this.activity.findViewById(R.id.textRowReportMuzzleVelocityBanner);
        TextView textViewMuzzleVelocity = (TextView) this.activity.findViewById(R.id.textRowReportMuzzleVelocity);
        textViewCartDescrip.setText(this.description);
        // The ballistic coefficient has no units, so it is set once before the branch with no
        // conversion.
        textViewBallisticCoefficient.setText(metricFormat.format(this.ballisticCoefficient));
        // Only the exact, case-sensitive string METERS_CMETERS selects metric, and a null units
        // field throws here.
        if (this.activity.units.equals("METERS_CMETERS")) {
            // Each setConvertedValueAndLabel call is given the value, a factor, a format and the
            // value's view, plus the next row's banner view and text. In this branch those next
            // banners get their text only through these calls.
            textViewBulletDiamBanner.setText("Bullet Diameter (mm): ");
            // 25.4 turns inches to millimeters: 0.308 gives 7.8232.
            NumberFormatter.setConvertedValueAndLabel(this.bulletDiameter, 25.4, englishFormat, textViewBulletDiam, textViewBulletWtBanner, "Bullet Weight (grams): ");
            // 0.0648 turns grains to grams: 150 gr gives 9.72 g.
            NumberFormatter.setConvertedValueAndLabel(this.bulletWeight, 0.0648, metricFormatThreeMax, textViewBulletWeightVal, textViewMuzzleVelocityBanner, "Muzzle Velocity (m/sec): ");
            // 0.3048 turns feet per second to meters per second: 2700 ft/s gives 822.96 m/s.
            NumberFormatter.setConvertedValueAndLabel(this.muzzleVelocity, 0.3048, metricFormatThreeMax, textViewMuzzleVelocity, textViewSecDensBanner, "Sectional Density (Kg/m*m): ");
            // Sectional density is scaled by 704.544 for the Kg/m*m label: 0.25 gives 176.136.
            textViewSecDensValue.setText(metricFormatThreeMax.format(this.sectionalDensity * 704.544));
        } else {
            // Any units value other than METERS_CMETERS lands here and shows the values
            // unconverted.
            textViewBulletDiamBanner.setText("Bullet Diameter (inches): ");
            textViewBulletDiam.setText(metricFormat.format(this.bulletDiameter));
            textViewBulletWtBanner.setText("Bullet Weight (grains): ");
            textViewBulletWeightVal.setText(englishFormatWholeNum.format(this.activity.bulletWeight));
            textViewMuzzleVelocityBanner.setText("Muzzle Velocity (Ft/sec): ");
            textViewMuzzleVelocity.setText(englishFormatWholeNum.format(this.activity.muzzleVelocity));
            textViewSecDensBanner.setText("Sectional Density (Lbs/in*in): ");
            textViewSecDensValue.setText(metricFormat.format(this.sectionalDensity));
        }
        // Summaries are read back from the views, so they must follow the branch. The locale's
        // grouping separator is removed from the velocity, so 2,700 becomes 2700 (German 1.173,5
        // becomes 1173,5).
        this.activity.muzzleVelocitySummary = new StringBuilder(String.valueOf(textViewMuzzleVelocityBanner.getText().toString())).append(textViewMuzzleVelocity.getText().toString().replace(String.valueOf(DecimalFormatSymbols.getInstance().getGroupingSeparator()), "")).toString();
        // No banner view exists for the coefficient, so its summary uses a fixed label instead of
        // reading one back.
        this.activity.ballisticCoefficientSummary = new StringBuilder("Ballistic Coefficient: ").append(textViewBallisticCoefficient.getText().toString()).toString();
        // The remaining summaries join banner and value text with no separator. The banners
        // already end in ": ", giving, for example, "Bullet Diameter (inches): 0.308".
        this.activity.bulletDiameterSummary = new StringBuilder(String.valueOf(textViewBulletDiamBanner.getText().toString())).append(textViewBulletDiam.getText().toString()).toString();
        this.activity.bulletWeightSummary = new StringBuilder(String.valueOf(textViewBulletWtBanner.getText().toString())).append(textViewBulletWeightVal.getText().toString()).toString();
        this.activity.sectionalDensitySummary = new StringBuilder(String.valueOf(textViewSecDensBanner.getText().toString())).append(textViewSecDensValue.getText().toString()).toString();
    }
}
