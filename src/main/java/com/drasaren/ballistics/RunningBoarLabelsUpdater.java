/*
 * Refreshes the input buttons and caption text of the running boar screen from the values passed
 * to the constructor. Elevation, bearings, sight power and cartridge text are shown as given.
 * Range and the two speeds are converted according to activity.displayUnits, and the result banner
 * captions are set to cm or inches to match. The conversion factors imply that range arrives in
 * yards and speeds in mph.
 */
package com.drasaren.ballistics;

import android.widget.Button;
import android.widget.TextView;

import java.text.NumberFormat;

class RunningBoarLabelsUpdater extends Thread {
	
	/**
	 * Elevation and both relative bearings are whole numbers shown with Integer.toString, so they
	 * get no grouping or locale separators.
	 */
	private final int elevation;
	private final int targetRelBearing;
	private final int windRelBearing;
	private final double sightPower;
	private final String cartridgeInfo;
	private final double range;
	private final double windSpeed;
	private final double targetSpeed;	
	private final RunningBoarActivity activity;
	
	RunningBoarLabelsUpdater (RunningBoarActivity activity, int elevation, int targetRelBearing, int windRelBearing,
			double sightPower, String cartridgeInfo, double range, double windSpeed, double targetSpeed) {
		this.activity = activity;
		this.elevation = elevation;
		this.targetRelBearing = targetRelBearing;
		this.windRelBearing = windRelBearing;
		this.sightPower = sightPower;
		this.cartridgeInfo = cartridgeInfo;
		this.range = range;
		this.windSpeed = windSpeed;
		this.targetSpeed = targetSpeed;
	}
	
	public void run() {

		// create formatters for numbers
		NumberFormat numberFormatInt = NumberFormat.getInstance();
		numberFormatInt.setMaximumFractionDigits(0);
		// Shows at most one fraction digit in the default locale: a sight power of 2.5 shows as
		// 2.5, and 4.0 shows as 4.
		NumberFormat numberFormatOneDec = NumberFormat.getInstance();
		numberFormatOneDec.setMaximumFractionDigits(1);

		// Create button handles
		final Button elevationButton = (Button) activity.findViewById(R.id.btnBoarGunElevation);
		final Button rangeUnitsButton = (Button) activity.findViewById(R.id.btnBoarRangeUnits);
		final Button rangeButton = (Button) activity.findViewById(R.id.btnBoarRange);
		final Button targetSpeedUnitsButton = (Button) activity.findViewById(R.id.btnBoarTargetSpeedUnits);
		final Button targetSpeedButton = (Button) activity.findViewById(R.id.btnBoarTargetSpeed);
		final Button targetRelBearingButton = (Button) activity.findViewById(R.id.btnBoarTargetRelBearing);
		final Button windSpeedUnitsButton = (Button) activity.findViewById(R.id.btnBoarWindSpeedUnits);
		final Button windSpeedButton = (Button) activity.findViewById(R.id.btnBoarWindSpeed);
		final Button windRelBearingButton = (Button) activity.findViewById(R.id.btnBoarWindRelBearing);
		final Button sightPowerButton = (Button) activity.findViewById(R.id.btnBoarSightPower);
		// The banners are also set by RunningBoarResultUpdater, which uses the same rule: cm for
		// the two CM codes and inches otherwise.
		final Button verticalResultBanner = (Button) activity.findViewById(R.id.btnBoarBulletVerticalResultBanner);
		final Button windageResultBanner = (Button) activity.findViewById(R.id.btnBoarBulletWindageResultBanner);
		final TextView cartridgeInfoText = (TextView) activity.findViewById(R.id.txtBoarCartridgeInfoText);

		//set non-unit display values
		elevationButton.setText(Integer.toString(elevation));
		targetRelBearingButton.setText(Integer.toString(targetRelBearing));
		windRelBearingButton.setText(Integer.toString(windRelBearing));
		sightPowerButton.setText(numberFormatOneDec.format(sightPower));
		cartridgeInfoText.setText(cartridgeInfo);

		// set target range and velocity display units
		if (activity.displayUnits.equals("METERS_CM_MIL_KPH")) {
			rangeUnitsButton.setText("Meters");
			rangeButton.setText(numberFormatOneDec.format(range * 0.9144));
			windSpeedUnitsButton.setText("Kph");
			windSpeedButton.setText(numberFormatOneDec.format(windSpeed * 1.609));
			targetSpeedUnitsButton.setText("Kph");
			targetSpeedButton.setText(numberFormatOneDec.format(targetSpeed * 1.609));
			verticalResultBanner.setText("Vertical Bullet Result (cm): ");
			windageResultBanner.setText("Windage Bullet Result (cm): ");
		}
		else if (activity.displayUnits.equals("METERS_CM_MIL_MPS")) {
			rangeUnitsButton.setText("Meters");
			rangeButton.setText(numberFormatOneDec.format(range * 0.9144));
			windSpeedUnitsButton.setText("m/sec");
			windSpeedButton.setText(numberFormatOneDec.format(windSpeed * 0.44704));
			targetSpeedUnitsButton.setText("m/sec");
			targetSpeedButton.setText(numberFormatOneDec.format(targetSpeed * 0.44704));
			verticalResultBanner.setText("Vertical Bullet Result (cm): ");
			windageResultBanner.setText("Windage Bullet Result (cm): ");
		}
		else if (activity.displayUnits.equals("METERS_IN_MIL") || activity.displayUnits.equals("METERS_IN_MOA")) {
			rangeUnitsButton.setText("Meters");
			rangeButton.setText(numberFormatOneDec.format(range * 0.9144));
			windSpeedUnitsButton.setText("Mph");
			windSpeedButton.setText(numberFormatOneDec.format(windSpeed));
			targetSpeedUnitsButton.setText("Mph");
			targetSpeedButton.setText(numberFormatOneDec.format(targetSpeed));
			verticalResultBanner.setText("Vertical Bullet Result (in): ");
			windageResultBanner.setText("Windage Bullet Result (in): ");
		}
		else {
			rangeUnitsButton.setText("Yards");
			rangeButton.setText(numberFormatOneDec.format(range));
			windSpeedUnitsButton.setText("Mph");
			windSpeedButton.setText(numberFormatOneDec.format(windSpeed));
			targetSpeedUnitsButton.setText("Mph");
			targetSpeedButton.setText(numberFormatOneDec.format(targetSpeed));
			verticalResultBanner.setText("Vertical Bullet Result (in): ");
			windageResultBanner.setText("Windage Bullet Result (in): ");
		}
	}
}
