/*
 * Writes a cartridge's diameter, weight, muzzle velocity, powder weight and bullet length into the
 * edit form's text fields. When activity.unitSystem is "METRIC", each value is first converted
 * from inches, grains or ft/sec. The numbers come in through the constructor, while the unit
 * system is read from the activity when run executes.
 */
package com.drasaren.ballistics;

import android.widget.EditText;

import common.util.text.format.NumberFormatter;

import java.text.NumberFormat;

class EditCartridgeProfileFiller extends Thread {
	private final double diameter;
	private final double weight;
	private final double velocity;
	private final double powderWeight;
	private final double bulletLength;
	private final EditCartridgeProfileActivity activity;
	EditCartridgeProfileFiller(EditCartridgeProfileActivity a, double diameter, double weight, 
			double velocity, double powderWeight, double bulletLength) {
		this.activity = a;
		this.diameter = diameter;
		this.weight = weight;
		this.velocity = velocity;
		this.powderWeight = powderWeight;
		this.bulletLength = bulletLength;
	}

	public void run() {

		NumberFormat baseFormat = NumberFormat.getInstance();
		NumberFormat numberFormat = NumberFormatter.withFractionDigits(baseFormat, 0, 3);

		//we want only one fractional digit for some of these entries
		// and no grouping: the save reads the fields with a plain parse (1173.5 m/s, not 1,173.5)
		NumberFormat numberFormatMV = NumberFormat.getInstance();
		numberFormatMV.setMaximumFractionDigits(1);
		numberFormatMV.setGroupingUsed(false);

		final EditText etdiameter = (EditText) activity.findViewById(R.id.editTextEditCartridgeBulletDiameter);
		final EditText etweight = (EditText) activity.findViewById(R.id.editTextEditCartridgeBulletWeight);
		final EditText etvelocity = (EditText) activity.findViewById(R.id.editTextEditCartridgeMuzzleVelocity);
		final EditText etpweight = (EditText) activity.findViewById(R.id.editViewEditCartPowderWeight);
		final EditText etblength = (EditText) activity.findViewById(R.id.editViewEditCartBulletLength);

		if (activity.unitSystem.equals("METRIC")) {
			// Metric examples: 0.308 in × 25.4 = 7.8232 mm shows as 7.8, 150 gr / 15.4323584 =
			// 9.72 g shows as 9.7, and 2820 ft/s / 3.28084 = 859.54 m/s shows as 859.5.
			etdiameter.setText(numberFormatMV.format(this.diameter * 25.4));
			etweight.setText(numberFormatMV.format(this.weight / 15.4323584));
			etvelocity.setText(numberFormatMV.format(this.velocity / 3.28084));
			etpweight.setText(numberFormatMV.format(this.powderWeight / 15.4323584));
			etblength.setText(numberFormatMV.format(this.bulletLength * 2.54));
		}
		else {
			etdiameter.setText(numberFormat.format(this.diameter));
			etweight.setText(baseFormat.format(this.weight));
			// Imperial velocity uses String.format in the default locale with exactly two
			// decimals, so 2820 becomes 2820.00. Weight, on the line above, uses the plain locale
			// format, which allows grouping.
			etvelocity.setText(String.format("%.2f", this.velocity));
			etpweight.setText(numberFormatMV.format(this.powderWeight));
			etblength.setText(numberFormat.format(this.bulletLength));
		}

	}
}
