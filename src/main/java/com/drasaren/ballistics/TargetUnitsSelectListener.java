package com.drasaren.ballistics;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

/**
 * Listener that handles the change of units to be used in the target
 * solution.
 * 
 *
 * @see SetupTargetSolutionActivity
 */
class TargetUnitsSelectListener implements AdapterView.OnItemSelectedListener {

		private SetupTargetSolutionActivity source;
		private TextView targetDistanceLabel;
		private TextView targetSpeedLabel;
		private TextView windSpeedLabel;
		
		TargetUnitsSelectListener(SetupTargetSolutionActivity source
				, TextView targetDistanceLabel
				, TextView targetSpeedLabel
				, TextView windSpeedLabel){
			this.source = source;
			this.targetDistanceLabel = targetDistanceLabel;
			this.targetSpeedLabel = targetSpeedLabel;
			this.windSpeedLabel = windSpeedLabel;
		}
		
		@Override
		public void onItemSelected(final AdapterView<?> parent, View view
				, int position, long id) {
			// Each label must match a spinner entry exactly. Anything unmatched falls to
			// METERS_CM_MIL_MPS in the last else.
			final String selected = parent.getItemAtPosition(position).toString();
			if(selected.equals("Yards, Inches, moa")){
				source.unitsFormat 	= "YARDS_IN_MOA";
				//Set up text for inputs
				targetDistanceLabel.setText("Target Distance (Yds): ");
				targetSpeedLabel.setText("Target Speed (mph): ");
				windSpeedLabel.setText("Wind Speed (mph): ");
				//Update the target solution for the new units
				source.updateTargetSolution();
			}//end if yards,inches,moa
			else{
				if(selected.equals("Yards, Inches, mil")){
					source.unitsFormat	= "YARDS_IN_MIL";
					//Set up text for inputs
					targetDistanceLabel.setText("Target Distance (Yds): ");
					targetSpeedLabel.setText("Target Speed (mph): ");
					windSpeedLabel.setText("Wind Speed (mph): ");
					source.updateTargetSolution();
				}//end if yards,inches,mil
				else{
					if(selected.equals("Meters, Inches, moa")){
						source.unitsFormat	= "METERS_IN_MOA";
						//Set up text for inputs
						targetDistanceLabel.setText("Target Distance (M): ");
						targetSpeedLabel.setText("Target Speed (mph): ");
						windSpeedLabel.setText("Wind Speed (mph): ");
						source.updateTargetSolution();
					}//end if meters, inches, moa
					else{
						if(selected.equals("Meters, Inches, mil")){
							source.unitsFormat	= "METERS_IN_MIL";
							//Set up text for input
							targetDistanceLabel.setText("Target Distance (M): ");
							targetSpeedLabel.setText("Target Speed (mph): ");
							windSpeedLabel.setText("Wind Speed (mph): ");
							source.updateTargetSolution();
						}//end if meters, inches, mil
						else{
							// Only the two cm formats switch the speed labels away from mph.
							if(selected.equals("Meters, cm, mil, kph")){
								source.unitsFormat	= "METERS_CM_MIL_KPH";
								targetDistanceLabel.setText("Target Distance (M): ");
								targetSpeedLabel.setText("Target Speed (kph): ");
								windSpeedLabel.setText("Wind Speed (kph): ");
								source.updateTargetSolution();
							}//end if meters,cm mil kph
							else{
								// Catch-all. Any unrecognized selection ends up in meters, cm and
								// m/sec.
								source.unitsFormat	= "METERS_CM_MIL_MPS";
								targetDistanceLabel.setText("Target Distance (M): ");
								targetSpeedLabel.setText("Target Speed (m/sec): ");
								windSpeedLabel.setText("Wind Speed (m/sec): ");
								source.updateTargetSolution();
							}//end else -- metric, mil, mps
						}//end else -- not yds, in, moa or metric 
					}//end else -- not yds || metric
				}//end else -- not yds
			}//end else - not yds, inches
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}

}
