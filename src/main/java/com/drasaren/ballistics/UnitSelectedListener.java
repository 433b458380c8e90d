package com.drasaren.ballistics;

import android.view.View;
import android.widget.AdapterView;

class UnitSelectedListener implements AdapterView.OnItemSelectedListener{

    final SetupSingleGuncartridgeActivity activity;

    UnitSelectedListener(SetupSingleGuncartridgeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterview, View view, int i, long l) {
        String s;

        // Matches the spinner's display text exactly; any other entry, including a relabelled one,
        // falls through to METERS_CMETERS.
        if((s=adapterview.getItemAtPosition(i).toString()).equals("Yards, Inches"))
        {
            activity.unitSystem = "YARDS_INCHES";
        }
        else if(s.equals("Feet, Inches"))
            activity.unitSystem = "FEET_INCHES";
        else if(s.equals("Meters, Inches"))
            activity.unitSystem = "METERS_INCHES";
        else
            activity.unitSystem = "METERS_CMETERS";

        // update displayed fields for the new units
        activity.updateUnitLabels(activity.rangeUnitsLabel, activity.dropUnitsLabel, activity.driftUnitsLabel);
        // unitSystem must be set before these calls. Labels change first, then the gun and atmosphere
        // fields are refreshed for the new units.
        activity.updateGunProfileFields(activity.gunDescription, activity.sightHeight, activity.zeroRange);
        activity.updateAtmosphereFields();

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterview) {
    }
}
