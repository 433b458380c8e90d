/*
 * Fills the two-row target-solution table and the range-correction lines of the solution screen
 * from a TrajectorySummary and the activity's correction fields. run() reads the target-row values
 * once. One branch per unit system then writes column headings and values: row 1 in inches or
 * centimeters, row 2 in mil or MOA, and the three range corrections in yards or meters. Every
 * branch keeps the same sign rule: lead is shown negated, and net windage is wind plus spin drift
 * minus lead. The two explanation texts are fixed and set before the branch.
 */
package com.drasaren.ballistics;

import android.widget.TextView;

import common.util.text.format.NumberFormatter;
import com.drasaren.ballistics.trajectory.TrajectorySummary;

import java.text.NumberFormat;

/**
 * Holds the activity whose views are filled and the trajectory summary that supplies the path,
 * drift and lead values.
 */
class TargetSolutionReportThread extends Thread {
    final ShowTargetSolutionActivity activity;
    final TrajectorySummary ts;

    TargetSolutionReportThread(ShowTargetSolutionActivity showTargetSolutionActivity, TrajectorySummary trajectorySummary) {
        this.activity = showTargetSolutionActivity;
        this.ts = trajectorySummary;
    }

    @Override
    public void run() {
        // Headings and values are separate views, so each branch must set both. Row 1 views carry
        // linear values, and row 2 views carry the same quantities in angular units.
        TextView textView1BDropCol2Head = (TextView) this.activity.findViewById(R.id.textViewTargetSolution1BDropCol2Head);
        TextView textView1WindSpinDriftCol3Head = (TextView) this.activity.findViewById(R.id.textViewTargetSolution1WindSpinDriftCol3Head);
        TextView textView1TargetLeadCol4Head = (TextView) this.activity.findViewById(R.id.textViewTargetSolution1TargetLeadCol4Head);
        TextView textView1NetWindageAdjCol5Head = (TextView) this.activity.findViewById(R.id.textViewTargetSolution1NetWindageAdjCol5Head);
        TextView textView1PathValueCol2Value = (TextView) this.activity.findViewById(R.id.textViewTargetSolution1BDropCorrCol2Value);
        TextView textView1WindCol3Value = (TextView) this.activity.findViewById(R.id.textViewTargetSolution1WindSpinDriftCorrCol3Value);
        TextView textView1LeadCol4Value = (TextView) this.activity.findViewById(R.id.textViewTargetSolution1TargetLeadCol4Value);
        TextView textView1WindageValueCol5Value = (TextView) this.activity.findViewById(R.id.textViewTargetSolution1NetWindageCol5Value);
        TextView textView2BDropCol2Head = (TextView) this.activity.findViewById(R.id.textViewTargetSolution2BDropCol2Head);
        TextView textView2WindSpinDriftCol3Head = (TextView) this.activity.findViewById(R.id.textViewTargetSolution2WindSpinDriftCol3Head);
        TextView textView2TargetLeadCol4Head = (TextView) this.activity.findViewById(R.id.textViewTargetSolution2TargetLeadCorrCol4Head);
        TextView textView2NetWindageAdjCol5Head = (TextView) this.activity.findViewById(R.id.textViewTargetSolution2NetWindageCol5Head);
        TextView textView2PathValueCol2Value = (TextView) this.activity.findViewById(R.id.textViewTargetSolution2BDropCol2Value);
        TextView textView2WindCol3Value = (TextView) this.activity.findViewById(R.id.textViewTargetSolution2WindSpinDriftCol3Value);
        TextView textView2LeadCol4Value = (TextView) this.activity.findViewById(R.id.textViewTargetSolution2TargetLeadCorrCol4Value);
        TextView textView2WindageValueCol5Value = (TextView) this.activity.findViewById(R.id.textViewTargetSolution2NetWindageCol5Value);
        ((TextView) this.activity.findViewById(R.id.textViewTargetSolutionExplanation)).setText(new StringBuilder(String.valueOf("A positive Path number means the bullet will impact above the line of Sight (crosshairs), a negative Path number means the bullet will impact below the crosshairs by the specified amount at the target range.")).append(" ").append("A positive Windage number means the bullet will impact to the right of the Sight (crosshairs), a negative Windage number means the bullet will impact to the left of the Sight (crosshairs) by the specified amount at the target range.").toString());
        TextView textView_YardageExplanation = (TextView) this.activity.findViewById(R.id.textViewTargetSolutionYardageExplanation);
        textView_YardageExplanation.setText("If your scope turrent or reticle is calibrated in Meters or Yards use the above figures to correct for Environment and Gun Elevation.");
        // These six views hold the density-altitude correction, the gun-elevation correction and
        // the corrected range, each paired with its own banner.
        TextView textViewDensAltCorrBanner = (TextView) this.activity.findViewById(R.id.textViewTargetSolutionEnvirCorrBanner);
        TextView textViewDensAltCorrection = (TextView) this.activity.findViewById(R.id.textViewTargetSolutionEnvirCorr);
        TextView textViewRangeCorrBanner = (TextView) this.activity.findViewById(R.id.textViewTargetSolutionSlantDistCorrBanner);
        TextView textViewRangeCorrection = (TextView) this.activity.findViewById(R.id.textViewTargetSolutionSlantDistCorrection);
        TextView textViewCorrectedRangeBanner = (TextView) this.activity.findViewById(R.id.textViewTargetSolutionCorrectedRangeBanner);
        TextView textViewCorrectedRange = (TextView) this.activity.findViewById(R.id.textViewTargetSolutionCorrectedRange);
        // Both formats use the default locale. vFormat rounds to two decimals, so 12.3456 shows as
        // "12.35".
        NumberFormat vFormat = NumberFormat.getInstance();
        vFormat.setMaximumFractionDigits(2);
        NumberFormat vFormatMilMoa = NumberFormat.getInstance();
        vFormatMilMoa.setMaximumFractionDigits(3);
        // With zero fraction digits the format rounds to whole numbers, so 437.6 shows as "438".
        NumberFormat vFormatWholeNum = NumberFormat.getInstance();
        vFormatWholeNum.setMaximumFractionDigits(0);
        // Values at the target row of the trajectory table
        double trajInPathAtTarget = this.ts.rows[2].deflection;
        // Angular values come from TrajectorySummary getters, while the inch path and drift are
        // read straight from the target row's fields.
        double trajInMoaPathAtTarget = this.ts.getDropAtTarget();
        double trajInMilPathAtTarget = this.ts.getDropMilAtTarget();
        double trajInWindAtTarget = this.ts.rows[2].coriolisDrift;
        double trajInSpinAtTarget = this.ts.rows[2].spinDrift;
        double trajInWindMoaAtTarget = this.ts.getWindDriftAtTarget();
        double trajInSpinMoaAtTarget = this.ts.getSpinDriftAtTarget();
        double trajInWindMilAtTarget = this.ts.getWindDriftMilAtTarget();
        double trajInSpinMilAtTarget = this.ts.getSpinDriftMilAtTarget();
        // Lead is fetched in inches, MOA and mil so each branch can pick the forms that match its
        // two rows.
        double trajInTargetLeadAtTarget = this.ts.getLeadInchesAtTarget();
        double trajInMoaTargetLeadAtTarget = this.ts.getLeadAtTarget();
        double trajInMilTargetLeadAtTarget = this.ts.getLeadMilAtTarget();
        // Both centimeter systems share one branch. KPH and MPS change only the speed display in
        // TargetSolutionThread and look identical in this table.
        if (this.activity.unitSystem.equals("METERS_CM_MIL_KPH") || this.activity.unitSystem.equals("METERS_CM_MIL_MPS")) {
            textView1BDropCol2Head.setText("Bullet Path (cm)");
            // Inches are multiplied by 2.54 to give centimeters: a path of -10 in shows as -25.4.
            textView1PathValueCol2Value.setText(vFormat.format(trajInPathAtTarget * 2.54d));
            textView1WindSpinDriftCol3Head.setText("Wind + Spin Drift (cm)");
            // The summed inch drift is converted, and the Target Lead heading is passed along as
            // the next label. For example, 4 in of wind plus 1 in of spin gives 12.7 cm.
            NumberFormatter.setConvertedValueAndLabel(trajInWindAtTarget + trajInSpinAtTarget, 2.54d, vFormat, textView1WindCol3Value, textView1TargetLeadCol4Head, "Target Lead (cm): ");
            // Lead is negated after converting, so 3 in of lead shows as -7.62 cm.
            textView1LeadCol4Value.setText(vFormat.format(-(2.54d * trajInTargetLeadAtTarget)));
            textView1NetWindageAdjCol5Head.setText("Net Windage (cm): ");
            // Net windage subtracts lead from the total drift before converting: (4 + 1 - 3) times
            // 2.54 gives 5.08 cm. This equals the drift cell plus the displayed negative lead.
            textView1WindageValueCol5Value.setText(vFormat.format((trajInWindAtTarget + trajInSpinAtTarget - trajInTargetLeadAtTarget) * 2.54d));
            textView2BDropCol2Head.setText("Bullet Drop Corr (mil)");
            // Row 2 in this branch uses the mil getters.
            textView2PathValueCol2Value.setText(vFormat.format(trajInMilPathAtTarget));
            textView2WindSpinDriftCol3Head.setText("Wind + Spin Drift (mil)");
            // The mil total is kept in a local so the drift cell and the net-windage cell use the
            // same sum.
            double trajInMilWindAndDriftAtTarget = trajInWindMilAtTarget + trajInSpinMilAtTarget;
            textView2WindCol3Value.setText(vFormat.format(trajInMilWindAndDriftAtTarget));
            textView2TargetLeadCol4Head.setText("Target Lead (mil)");
            // Mil lead is negated just like the inch lead. With 0.4 mil of drift and 0.3 mil of
            // lead, the cells show -0.3 and a net of 0.1.
            textView2LeadCol4Value.setText(vFormat.format(-trajInMilTargetLeadAtTarget));
            textView2NetWindageAdjCol5Head.setText("Net Windage (mil)");
            textView2WindageValueCol5Value.setText(vFormat.format(trajInMilWindAndDriftAtTarget - trajInMilTargetLeadAtTarget));
            textViewDensAltCorrBanner.setText("Density Altitude Corr (m):");
            // Corrections are held in yards and multiplied by 0.9144 before whole-number rounding:
            // 25 yd gives 22.86, shown as "23". Each call also carries the next banner's text.
            NumberFormatter.setConvertedValueAndLabel(this.activity.densityAltitudeCorrection, 0.9144d, vFormatWholeNum, textViewDensAltCorrection, textViewRangeCorrBanner, "Gun Elev Distance Corr (m): ");
            NumberFormatter.setConvertedValueAndLabel(this.activity.gunElevationCorrection, 0.9144d, vFormatWholeNum, textViewRangeCorrection, textViewCorrectedRangeBanner, "Corrected Range (m): ");
            // Corrected range uses the same factor: 500 yd shows as "457" m, from 457.2 rounded.
            textViewCorrectedRange.setText(vFormatWholeNum.format(this.activity.correctedRange * 0.9144d));
        } else if (this.activity.unitSystem.equals("YARDS_IN_MIL")) {
            // YARDS_IN_MIL shows row 1 in inches with no conversion and row 2 in mil. The range
            // corrections stay in yards.
            textView1BDropCol2Head.setText("Bullet Path (in)");
            textView1PathValueCol2Value.setText(vFormat.format(trajInPathAtTarget));
            textView1WindSpinDriftCol3Head.setText("Wind + Spin Drift (in)");
            double trajInWindAndSpinDriftAtTarget = trajInWindAtTarget + trajInSpinAtTarget;
            textView1WindCol3Value.setText(vFormat.format(trajInWindAndSpinDriftAtTarget));
            textView1TargetLeadCol4Head.setText("Target Lead (in): ");
            // The displayed lead is negated, so net windage equals the drift cell plus the lead
            // cell: 5 in of drift and 3 in of lead show -3 and 2.
            textView1LeadCol4Value.setText(vFormat.format(-trajInTargetLeadAtTarget));
            textView1NetWindageAdjCol5Head.setText("Net Windage (in): ");
            textView1WindageValueCol5Value.setText(vFormat.format(trajInWindAndSpinDriftAtTarget - trajInTargetLeadAtTarget));
            textView2BDropCol2Head.setText("Bullet Drop Corr (mil)");
            textView2PathValueCol2Value.setText(vFormat.format(trajInMilPathAtTarget));
            textView2WindSpinDriftCol3Head.setText("Wind + Spin Drift (mil)");
            double trajInMilWindAndSpinDriftAtTarget = trajInWindMilAtTarget + trajInSpinMilAtTarget;
            textView2WindCol3Value.setText(vFormat.format(trajInMilWindAndSpinDriftAtTarget));
            textView2TargetLeadCol4Head.setText("Target Lead (mil)");
            textView2LeadCol4Value.setText(vFormat.format(-trajInMilTargetLeadAtTarget));
            textView2NetWindageAdjCol5Head.setText("Net Windage (mil)");
            textView2WindageValueCol5Value.setText(vFormat.format(trajInMilWindAndSpinDriftAtTarget - trajInMilTargetLeadAtTarget));
            textViewDensAltCorrBanner.setText("Density Altitude Corr (Yds):");
            // Yard values are rounded with no factor applied: 437.6 yd shows as "438".
            textViewDensAltCorrection.setText(vFormatWholeNum.format(this.activity.densityAltitudeCorrection));
            textViewRangeCorrBanner.setText("Gun Elev Distance Corr (Yds): ");
            textViewRangeCorrection.setText(vFormatWholeNum.format(this.activity.gunElevationCorrection));
            textViewCorrectedRangeBanner.setText("Corrected Range (Yds): ");
            textViewCorrectedRange.setText(vFormatWholeNum.format(this.activity.correctedRange));
        } else if (this.activity.unitSystem.equals("METERS_IN_MIL")) {
            // METERS_IN_MIL has the same inch and mil rows as YARDS_IN_MIL and differs only in
            // converting the three range corrections to meters.
            textView1BDropCol2Head.setText("Bullet Path (in)");
            textView1PathValueCol2Value.setText(vFormat.format(trajInPathAtTarget));
            textView1WindSpinDriftCol3Head.setText("Wind + Spin Drift (in)");
            double trajInWindAndSpinDriftAtTarget = trajInWindAtTarget + trajInSpinAtTarget;
            textView1WindCol3Value.setText(vFormat.format(trajInWindAndSpinDriftAtTarget));
            textView1TargetLeadCol4Head.setText("Target Lead (in): ");
            textView1LeadCol4Value.setText(vFormat.format(-trajInTargetLeadAtTarget));
            textView1NetWindageAdjCol5Head.setText("Net Windage (in): ");
            textView1WindageValueCol5Value.setText(vFormat.format(trajInWindAndSpinDriftAtTarget - trajInTargetLeadAtTarget));
            textView2BDropCol2Head.setText("Bullet Drop Corr (mil)");
            textView2PathValueCol2Value.setText(vFormat.format(trajInMilPathAtTarget));
            textView2WindSpinDriftCol3Head.setText("Wind + Spin Drift (mil)");
            double trajInMilWindAndSpinDriftAtTarget = trajInWindMilAtTarget + trajInSpinMilAtTarget;
            textView2WindCol3Value.setText(vFormat.format(trajInMilWindAndSpinDriftAtTarget));
            textView2TargetLeadCol4Head.setText("Target Lead (mil)");
            textView2LeadCol4Value.setText(vFormat.format(-trajInMilTargetLeadAtTarget));
            textView2NetWindageAdjCol5Head.setText("Net Windage (mil)");
            textView2WindageValueCol5Value.setText(vFormat.format(trajInMilWindAndSpinDriftAtTarget - trajInMilTargetLeadAtTarget));
            textViewDensAltCorrBanner.setText("Density Altitude Corr (m):");
            NumberFormatter.setConvertedValueAndLabel(this.activity.densityAltitudeCorrection, 0.9144d, vFormatWholeNum, textViewDensAltCorrection, textViewRangeCorrBanner, "Gun Elev Distance Corr (m): ");
            NumberFormatter.setConvertedValueAndLabel(this.activity.gunElevationCorrection, 0.9144d, vFormatWholeNum, textViewRangeCorrection, textViewCorrectedRangeBanner, "Corrected Range (m): ");
            textViewCorrectedRange.setText(vFormatWholeNum.format(this.activity.correctedRange * 0.9144d));
        } else if (this.activity.unitSystem.equals("METERS_IN_MOA")) {
            // METERS_IN_MOA switches row 2 to the MOA getters. Row 1 and the meter corrections
            // match METERS_IN_MIL.
            textView1BDropCol2Head.setText("Bullet Path (in)");
            textView1PathValueCol2Value.setText(vFormat.format(trajInPathAtTarget));
            textView1WindSpinDriftCol3Head.setText("Wind + Spin Drift (in)");
            double trajInWindAndSpinDriftAtTarget = trajInWindAtTarget + trajInSpinAtTarget;
            textView1WindCol3Value.setText(vFormat.format(trajInWindAndSpinDriftAtTarget));
            textView1TargetLeadCol4Head.setText("Target Lead (in): ");
            textView1LeadCol4Value.setText(vFormat.format(-trajInTargetLeadAtTarget));
            textView1NetWindageAdjCol5Head.setText("Net Windage (in): ");
            textView1WindageValueCol5Value.setText(vFormat.format(trajInWindAndSpinDriftAtTarget - trajInTargetLeadAtTarget));
            textView2BDropCol2Head.setText("Bullet Drop Corr (moa)");
            textView2PathValueCol2Value.setText(vFormat.format(trajInMoaPathAtTarget));
            textView2WindSpinDriftCol3Head.setText("Wind + Spin Drift (moa)");
            // MOA wind and spin drift are summed once so the drift and net-windage cells agree.
            // With 1.5 MOA of drift and 1.0 MOA of lead, the cells show -1 and a net of 0.5.
            double trajInMoaWindAndSpinDriftAtTarget = trajInWindMoaAtTarget + trajInSpinMoaAtTarget;
            textView2WindCol3Value.setText(vFormat.format(trajInMoaWindAndSpinDriftAtTarget));
            textView2TargetLeadCol4Head.setText("Target Lead (moa)");
            textView2LeadCol4Value.setText(vFormat.format(-trajInMoaTargetLeadAtTarget));
            textView2NetWindageAdjCol5Head.setText("Net Windage (moa)");
            textView2WindageValueCol5Value.setText(vFormat.format(trajInMoaWindAndSpinDriftAtTarget - trajInMoaTargetLeadAtTarget));
            textViewDensAltCorrBanner.setText("Density Altitude Corr (m):");
            NumberFormatter.setConvertedValueAndLabel(this.activity.densityAltitudeCorrection, 0.9144d, vFormatWholeNum, textViewDensAltCorrection, textViewRangeCorrBanner, "Gun Elev Distance Corr (m): ");
            NumberFormatter.setConvertedValueAndLabel(this.activity.gunElevationCorrection, 0.9144d, vFormatWholeNum, textViewRangeCorrection, textViewCorrectedRangeBanner, "Corrected Range (m): ");
            textViewCorrectedRange.setText(vFormatWholeNum.format(this.activity.correctedRange * 0.9144d));
        } else {
            // Every unitSystem value not matched above lands here and shows inches, MOA and yards.
            // A null unitSystem throws at the first equals check instead.
            textView1BDropCol2Head.setText("Bullet Path (in)");
            textView1PathValueCol2Value.setText(vFormat.format(trajInPathAtTarget));
            textView1WindSpinDriftCol3Head.setText("Wind + Spin Drift (in)");
            double trajInWindAndSpinDriftAtTarget = trajInWindAtTarget + trajInSpinAtTarget;
            textView1WindCol3Value.setText(vFormat.format(trajInWindAndSpinDriftAtTarget));
            textView1TargetLeadCol4Head.setText("Target Lead (in): ");
            textView1LeadCol4Value.setText(vFormat.format(-trajInTargetLeadAtTarget));
            textView1NetWindageAdjCol5Head.setText("Net Windage (in): ");
            textView1WindageValueCol5Value.setText(vFormat.format(trajInWindAndSpinDriftAtTarget - trajInTargetLeadAtTarget));
            textView2BDropCol2Head.setText("Bullet Drop Corr (moa)");
            textView2PathValueCol2Value.setText(vFormat.format(trajInMoaPathAtTarget));
            textView2WindSpinDriftCol3Head.setText("Wind + Spin Drift (moa)");
            double trajInMoaWindAndSpinDriftAtTarget = trajInWindMoaAtTarget + trajInSpinMoaAtTarget;
            textView2WindCol3Value.setText(vFormat.format(trajInMoaWindAndSpinDriftAtTarget));
            textView2TargetLeadCol4Head.setText("Target Lead (moa)");
            textView2LeadCol4Value.setText(vFormat.format(-trajInMoaTargetLeadAtTarget));
            textView2NetWindageAdjCol5Head.setText("Net Windage (moa)");
            textView2WindageValueCol5Value.setText(vFormat.format(trajInMoaWindAndSpinDriftAtTarget - trajInMoaTargetLeadAtTarget));
            textViewDensAltCorrBanner.setText("Density Altitude Corr (Yds):");
            // Yard corrections are shown unconverted, as in YARDS_IN_MIL.
            textViewDensAltCorrection.setText(vFormatWholeNum.format(this.activity.densityAltitudeCorrection));
            textViewRangeCorrBanner.setText("Gun Elev Distance Corr (Yds): ");
            textViewRangeCorrection.setText(vFormatWholeNum.format(this.activity.gunElevationCorrection));
            textViewCorrectedRangeBanner.setText("Corrected Range (Yds): ");
            textViewCorrectedRange.setText(vFormatWholeNum.format(this.activity.correctedRange));
        }
    }
}
