/*
 * Fills the bullet rows of SingleGunCartTableActivity (description, G1 ballistic coefficient,
 * diameter, weight, muzzle velocity and sectional density) and stores a matching labelled report
 * string for each in the activity. Inputs are in inches, grains, feet per second and pounds per
 * square inch. Only the METERS_CMETERS setting converts them; every other setting shows the inch
 * values. In the metric branch the displayed value goes through NumberFormatter.setScaledText
 * while the report multiplies by the same factor inline, so a changed factor must be edited in
 * both places to keep screen and report equal.
 */
package com.drasaren.ballistics;

import android.widget.TextView;

import common.util.text.format.NumberFormatter;

import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;

class SingleGunBulletReportThread extends Thread {
	final String description;
	final double ballisticCoefficient;
	final double bulletDiameter;
	final double bulletWeight;
	final double muzzleVelocity;
	final double sectionalDensity;
	final SingleGunCartTableActivity activity;
	
	SingleGunBulletReportThread(SingleGunCartTableActivity activity,
			String description, double ballisticCoefficient, double bulletDiameter,
			double bulletWeight, double muzzleVelocity, double sectionalDensity) {
		this.activity=activity;
		this.description = description;
		this.ballisticCoefficient = ballisticCoefficient;
		this.bulletDiameter = bulletDiameter;
		this.bulletWeight = bulletWeight;
		this.muzzleVelocity = muzzleVelocity;
		this.sectionalDensity = sectionalDensity;
	}

	@Override
	public void run() {
		// Four separate formats are needed because each is limited to a different number of
		// fraction digits, and one instance's setting would otherwise apply to every use.
		NumberFormat numberFormatThreeDigits = NumberFormat.getInstance();
		NumberFormat numberFormatTwoDigits = NumberFormat.getInstance();
		NumberFormat numberFormatOneDigit = NumberFormat.getInstance();
		NumberFormat integerFormat = NumberFormat.getInstance();
		numberFormatThreeDigits.setMaximumFractionDigits(3);
		numberFormatTwoDigits.setMaximumFractionDigits(2);
		numberFormatOneDigit.setMaximumFractionDigits(1);
		integerFormat.setMaximumFractionDigits(0);
		// Taken from the default locale's symbols, so the stripping below matches the separator
		// that NumberFormat.getInstance inserts.
		String grouping = String.valueOf(DecimalFormatSymbols.getInstance().getGroupingSeparator());
		TextView descriptionView = (TextView) activity
				.findViewById(R.id.textRowSingleGunReportCartDescrip);
		TextView bulletDiameterLabel = (TextView) activity
				.findViewById(R.id.textRowSingleGunReportBulletDiamBanner);
		TextView bulletDiameterView = (TextView) activity
				.findViewById(R.id.textRowSingleGunReportBulletDiam);
		TextView bulletWeightLabel = (TextView) activity
				.findViewById(R.id.textRowSingleGunReportBulletWeightBanner);
		TextView bulletWeightView = (TextView) activity
				.findViewById(R.id.textRowSingleGunReportBulletWeight);
		TextView sectionalDensityLabel = (TextView) activity
				.findViewById(R.id.textRowSingleGunReportBulletSecDensBanner);
		TextView sectionalDensityView = (TextView) activity
				.findViewById(R.id.textRowSingleGunReportBulletSecDens);
		TextView ballisticCoefficientView = (TextView) activity
				.findViewById(R.id.textRowSingleGunReportBallisticCoefficient);
		TextView muzzleVelocityLabel = (TextView) activity
				.findViewById(R.id.textRowSingleGunReportMuzzleVelocityBanner);
		TextView muzzleVelocityView = (TextView) activity
				.findViewById(R.id.textRowSingleGunReportMuzzleVelocity);
		descriptionView.setText(this.description);
		// The coefficient is never converted and appears with up to three fraction digits in every
		// unit setting.
		ballisticCoefficientView.setText(numberFormatThreeDigits
				.format(this.ballisticCoefficient));
		this.activity.ballisticCoefficientReport = new StringBuilder().append("G1 Ballistic Coefficient: ")
				.append(numberFormatThreeDigits
						.format(this.ballisticCoefficient)).toString();

		// Only the exact string METERS_CMETERS selects metric output; METERS_INCHES and any other
		// value fall to the inch branch.
		if (this.activity.displayUnits.equals("METERS_CMETERS")) {
			bulletDiameterLabel.setText("Bullet Diameter (mm): ");
			// Inches to millimetres: 0.308 in gives 7.8232, which two digits round to 7.82.
			NumberFormatter.setScaledText(this.bulletDiameter, 25.4D,
					numberFormatTwoDigits, bulletDiameterView);
			this.activity.bulletDiameterReport = new StringBuilder()
					.append("Bullet Diameter (mm): ")
					.append(numberFormatTwoDigits.format(this.bulletDiameter * 25.4)).toString();
			bulletWeightLabel.setText("Bullet Weight (grams): ");
			// Grains to grams: 150 gr gives 9.72, shown with one digit as 9.7.
			NumberFormatter.setScaledText(this.bulletWeight, 0.0648D,
					numberFormatOneDigit, bulletWeightView);
			this.activity.bulletWeightReport = new StringBuilder()
					.append("Bullet Weight (grams): ")
					.append(numberFormatOneDigit.format(this.bulletWeight * 0.0648D))
					.toString();
			muzzleVelocityLabel.setText("Muzzle Velocity (m/sec): ");
			// Feet per second to metres per second: 2700 gives 822.96, which one digit rounds to
			// 823, since NumberFormat drops the trailing .0.
			NumberFormatter.setScaledText(this.muzzleVelocity, 0.3048D,
					numberFormatOneDigit, muzzleVelocityView);
			// Of the metric reports, only this one removes the grouping separator.
			this.activity.muzzleVelocityReport = new StringBuilder()
					.append("Muzzle Velocity (m/sec): ")
					.append(numberFormatOneDigit.format(
							this.muzzleVelocity * 0.3048D).replace(grouping, ""))
					.toString();
			sectionalDensityLabel.setText("Sectional Density (Kg/m*m): ");
			// Lbs/in^2 to kg/m^2: 0.226 gives about 159.23, formatted as 159.2.
			NumberFormatter.setScaledText(this.sectionalDensity, 704.544D,
					numberFormatOneDigit, sectionalDensityView);
			this.activity.sectionalDensityReport = new StringBuilder()
					.append("Sectional Density (Kg/m*m): ")
					.append(numberFormatOneDigit.format(
							this.sectionalDensity * 704.544D)).toString();
		} else {
			// The inch branch shows the stored values unscaled and builds each report from the
			// same formatted value, so screen and report match.
			bulletDiameterLabel.setText("Bullet Diameter (inches): ");
			bulletDiameterView
					.setText(numberFormatThreeDigits.format(this.bulletDiameter));
			this.activity.bulletDiameterReport = new StringBuilder()
					.append("Bullet Diameter (inches): ")
					.append(numberFormatThreeDigits.format(this.bulletDiameter))
					.toString();
			bulletWeightLabel.setText("Bullet Weight (grains): ");
			// Grains are shown whole, so 150.4 would appear as 150.
			bulletWeightView
					.setText(integerFormat.format(this.bulletWeight));
			this.activity.bulletWeightReport = new StringBuilder().append("Bullet Weight (grains): ")
					.append(integerFormat.format(this.bulletWeight)).toString();
			muzzleVelocityLabel.setText("Muzzle Velocity (Ft/sec): ");
			muzzleVelocityView
					.setText(integerFormat.format(this.muzzleVelocity));
			// The locale's grouping separator is stripped from the report: "2,700" becomes "2700".
			this.activity.muzzleVelocityReport = new StringBuilder()
					.append("Muzzle Velocity (Ft/sec): ")
					.append(integerFormat.format(this.muzzleVelocity).replace(grouping, ""))
					.toString();
			sectionalDensityLabel.setText("Sectional Density (Lbs/in^2): ");
			// Sectional density keeps up to three digits in inch units, e.g. 0.226.
			sectionalDensityView.setText(numberFormatThreeDigits
					.format(this.sectionalDensity));
			this.activity.sectionalDensityReport = new StringBuilder()
					.append("Sectional Density (Lbs/in^2): ")
					.append(numberFormatThreeDigits.format(this.sectionalDensity))
					.toString();
		}
	}
}
