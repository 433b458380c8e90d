/*
 * Fills a three-column cartridge comparison table on the given activity with each cartridge's
 * description, ballistic coefficient and muzzle velocity. Column 1 is always written from
 * cartridges[0]. Columns 2 and 3 are written only when activity.cartridgeCount exceeds 1 or 2, and
 * are blanked otherwise so that text from an earlier comparison does not remain. Muzzle velocity
 * is converted from feet to metres per second when activity.displayUnits is "METERS_CMETERS".
 */
package com.drasaren.ballistics;

import android.widget.TextView;

import common.util.text.format.NumberFormatter;

import java.text.NumberFormat;

class CompareCartridgesUpdater extends Thread {
	/**
	 * Must hold at least one entry, since element 0 is read unconditionally, and at least
	 * activity.cartridgeCount entries up to three.
	 */
	private final CartridgeSummary[] cartridges;
	private final CompareCartridgesActivity activity;
	CompareCartridgesUpdater(CompareCartridgesActivity activity,
			CartridgeSummary[] cartridges) {
		this.activity = activity;
		this.cartridges = cartridges;

	}

	public void run() {
		// Both formats follow the default locale, so grouping and decimal separators vary. In a US
		// locale a coefficient of 0.5051 shows as 0.505 and a velocity of 2800.37 shows as
		// 2,800.4.
		NumberFormat numberFormatBC = NumberFormat.getInstance();
		numberFormatBC.setMaximumFractionDigits(3);

		NumberFormat numberFormatMV = NumberFormat.getInstance();
		numberFormatMV.setMaximumFractionDigits(1);

		// look up the comparison table cells
		final TextView cartridge1Description = (TextView) activity.findViewById(R.id.textCompareCartDescrip1);
		final TextView cartridge2Description = (TextView) activity.findViewById(R.id.textCompareCartDescrip2);
		final TextView cartridge3Description = (TextView) activity.findViewById(R.id.textCompareCartDescrip3);

		final TextView cartridge1MuzzleVelocity = (TextView) activity.findViewById(R.id.textCompareCartMuzzleVelocity1);
		final TextView cartridge2MuzzleVelocity = (TextView) activity.findViewById(R.id.textCompareCartMuzzleVelocity2);
		final TextView cartridge3MuzzleVelocity = (TextView) activity.findViewById(R.id.textCompareCartMuzzleVelocity3);


		final TextView cartridge1BC = (TextView) activity.findViewById(R.id.textCompareCartBallisticCoefficient1);
		final TextView cartridge2BC = (TextView) activity.findViewById(R.id.textCompareCartBallisticCoefficient2);
		final TextView cartridge3BC = (TextView) activity.findViewById(R.id.textCompareCartBallisticCoefficient3);

		// Any displayUnits value other than "METERS_CMETERS" shows velocity unconverted, and a
		// null value throws here.
		if (activity.displayUnits.equals("METERS_CMETERS"))
		{
			cartridge1Description.setText(cartridges[0].description);
			cartridge1BC.setText(numberFormatBC.format(cartridges[0].ballisticCoefficient));
			// 0.3048 converts ft/sec to m/sec: 2800 × 0.3048 = 853.44, shown as 853.4.
			NumberFormatter.setScaledText(cartridges[0].muzzleVelocity,
					0.3048, numberFormatMV, cartridge1MuzzleVelocity);

			if (activity.cartridgeCount > 1)
			{
				cartridge2Description.setText(cartridges[1].description);
				cartridge2BC.setText(numberFormatBC.format(cartridges[1].ballisticCoefficient));
				NumberFormatter.setScaledText(cartridges[1].muzzleVelocity,
						0.3048, numberFormatMV, cartridge2MuzzleVelocity);
			}
			else
			{
				cartridge2Description.setText("");
				cartridge2BC.setText("");
				cartridge2MuzzleVelocity.setText("");
			}

			if (activity.cartridgeCount > 2)
			{
				cartridge3Description.setText(cartridges[2].description);
				cartridge3BC.setText(numberFormatBC.format(cartridges[2].ballisticCoefficient));
				// Column 3 applies the same 0.3048 factor directly with numberFormatMV instead of
				// going through NumberFormatter.setScaledText.
				cartridge3MuzzleVelocity.setText(numberFormatMV.format(cartridges[2].muzzleVelocity * 0.3048));
			}
			else
			{
				cartridge3Description.setText("");
				cartridge3BC.setText("");
				cartridge3MuzzleVelocity.setText("");
			}
		}
		else {
			cartridge1Description.setText(cartridges[0].description);
			cartridge1BC.setText(numberFormatBC.format(cartridges[0].ballisticCoefficient));
			cartridge1MuzzleVelocity.setText(numberFormatMV.format(cartridges[0].muzzleVelocity));

			if (activity.cartridgeCount > 1)
			{
				cartridge2Description.setText(cartridges[1].description);
				cartridge2BC.setText(numberFormatBC.format(cartridges[1].ballisticCoefficient));
				cartridge2MuzzleVelocity.setText(numberFormatMV.format(cartridges[1].muzzleVelocity));
			}
			else
			{
				cartridge2Description.setText("");
				cartridge2BC.setText("");
				cartridge2MuzzleVelocity.setText("");
			}

			if (activity.cartridgeCount > 2)	{
				cartridge3Description.setText(cartridges[2].description);
				cartridge3BC.setText(numberFormatBC.format(cartridges[2].ballisticCoefficient));
				cartridge3MuzzleVelocity.setText(numberFormatMV.format(cartridges[2].muzzleVelocity));
			}
			else {
				cartridge3Description.setText("");
				cartridge3BC.setText("");
				cartridge3MuzzleVelocity.setText("");
			}
		}
	}
}
