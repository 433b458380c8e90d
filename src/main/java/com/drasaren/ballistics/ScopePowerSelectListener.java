package com.drasaren.ballistics;

import android.view.View;
import android.widget.AdapterView;

/**
 * Listener that handles the selection of Scope power settings.
 * 
 *
 * @see SetupTargetSolutionActivity
 */
class ScopePowerSelectListener implements AdapterView.OnItemSelectedListener {

	private SetupTargetSolutionActivity source;
	
	ScopePowerSelectListener(SetupTargetSolutionActivity source){
		this.source = source;
	}
	
	@Override
	public void onItemSelected(final AdapterView<?> parent, View view, int position, long id) {
		final String selected = parent.getItemAtPosition(position).toString();
		if(selected.equals("Open Sights")){
			source.scopePower = "OPEN_SIGHTS";
			source.scopeMagnification = 1.0;
		}//end if selected row 
		else{
			if(selected.equals("Scope 1.5 Power")){
				source.scopePower = "SCOPE_1.5X";
				source.scopeMagnification = 1.5;
			}//end if selected row
			else{
				if(selected.equals("Scope 3 Power")){
					source.scopePower = "SCOPE_3X";
					source.scopeMagnification = 3.0;
				}//end if row selected
				else{
					if(selected.equals("Scope 6 Power")){
						source.scopePower = "SCOPE_6X";
						source.scopeMagnification = 6.0;
				}//end if selected row	
				else{
					if(selected.equals("Scope 9 Power")){
						source.scopePower = "SCOPE_9X";
						source.scopeMagnification = 9.0;	
					}//end if selected row
					else{
						source.scopePower = "SCOPE_12X";
						source.scopeMagnification = 12.0;
					}//end else
				}//end else
			}//end else
		}//end else
		}//end else
		//Adjust target solution for scope power setting
		source.updateTargetSolution();
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}

}
