package com.drasaren.ballistics;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

/**
 * Listener used to handle the change in twist description selected by
 * the user.
 * 
 *
 * @see SetupTargetSolutionActivity
 */
class TwistSelectListener implements AdapterView.OnItemSelectedListener {

	private SetupTargetSolutionActivity source;
	
	TwistSelectListener(SetupTargetSolutionActivity source){
		this.source = source;
	}
	
	@Override
	public void onItemSelected(final AdapterView<?> parent, View view, int position, long id) {
		final String selected = parent.getItemAtPosition(position).toString();
		// Only the display text decides the branch. Any entry other than the two twist labels
		// means no correction.
		if(selected.equals("Right Hand Twist")){
			// A twist correction needs a bullet length. Zero or negative lengths are both
			// rejected.
			if(source.bulletLength > 0){
				source.twistDirection = "RH_TWIST";
			}//end if good overall length
			else{
				Toast toast = Toast.makeText(source.getApplicationContext()
						, "Add bullet length to cartridge properties!", Toast.LENGTH_SHORT);
				toast.show();
				// The spinner is reset to its first entry and the direction is forced to NO_CORR.
				// The solution is then recomputed without twist correction.
				source.twistSpinner.setSelection(0);
				source.twistDirection = "NO_CORR";
			}//end else -- not good overall length
		}//end if right hand twist
		else{
			if(selected.equals("Left Hand Twist")){
				if(source.bulletLength > 0){
					source.twistDirection = "LH_TWIST";
				}//end if good overall length
				else{
					Toast toast = Toast.makeText(source.getApplicationContext()
							, "Add bullet length to cartridge properties!", Toast.LENGTH_SHORT);
					toast.show();
					source.twistSpinner.setSelection(0);
					source.twistDirection = "NO_CORR";
				}//end else -- bad overall length
			}//end if left hand twist
			else{
				source.twistDirection = "NO_CORR";
			}
		}
		//adjust target solution for updated twist settings
		source.updateTargetSolution();
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}

}
