package com.drasaren.ballistics;

import android.widget.TextView;

// Thread that sets the BDC distance labels for the selected distance unit
// and stores the label texts in the activity.
class DistanceLabelUpdater extends Thread
{
    /**
     * Matched exactly. METERS_INCHES and METERS_CMETERS give meters, FEET_INCHES gives feet, and
     * any other non-null value gives yards.
     */
    final String unit;
    final ScopeBDCActivity activity;

    DistanceLabelUpdater(final ScopeBDCActivity activity, final String unit)
    {
        super();
        this.activity = activity;
        this.unit = unit;
    }

    public void run()
    {
        TextView BDC1DistLabel = (TextView) activity.findViewById(R.id.textScopeBDC1DistBanner); //Get the "Distance Units" text label for each input field
        TextView BDC2DistLabel = (TextView) activity.findViewById(R.id.textScopeBDC2DistBanner); //Get the "Distance Units" text label for each input field
        TextView BDC3DistLabel = (TextView) activity.findViewById(R.id.textScopeBDC3DistBanner); //Get the "Distance Units" text label for each input field
        TextView BDC4DistLabel = (TextView) activity.findViewById(R.id.textScopeBDC4DistBanner); //Get the "Distance Units" text label for each input field
        TextView BDC5DistLabel = (TextView) activity.findViewById(R.id.textScopeBDC5DistBanner); //Get the "Distance Units" text label for each input field
        TextView BDC6DistLabel = (TextView) activity.findViewById(R.id.textScopeBDC6DistBanner); //Get the "Distance Units" text label for each input field


        // If meters are used for distance
        if(unit.equals("METERS_INCHES") || unit.equals("METERS_CMETERS"))
        {
            BDC1DistLabel.setText("Distance (m): "); //Set label to display in meters
            BDC2DistLabel.setText("Distance (m): "); //Set label to display in meters
            BDC3DistLabel.setText("Distance (m): "); //Set label to display in meters
            BDC4DistLabel.setText("Distance (m): "); //Set label to display in meters
            BDC5DistLabel.setText("Distance (m): "); //Set label to display in meters
            BDC6DistLabel.setText("Distance (m): "); //Set label to display in meters
        }
        else if (unit.equals("FEET_INCHES")) {
            BDC1DistLabel.setText("Distance (ft): "); //Set label to display in Feet
            BDC2DistLabel.setText("Distance (ft): "); //Set label to display in Feet
            BDC3DistLabel.setText("Distance (ft): "); //Set label to display in Feet
            BDC4DistLabel.setText("Distance (ft): "); //Set label to display in Feet
            BDC5DistLabel.setText("Distance (ft): "); //Set label to display in Feet
            BDC6DistLabel.setText("Distance (ft): "); //Set label to display in Feet
        }
        else {
            BDC1DistLabel.setText("Distance (Yds): ");
            BDC2DistLabel.setText("Distance (Yds): "); // Else set label to display distance in yards
            BDC3DistLabel.setText("Distance (Yds): "); //Set label to display in Yards
            BDC4DistLabel.setText("Distance (Yds): "); //Set label to display in Yards
            BDC5DistLabel.setText("Distance (Yds): "); //Set label to display in Yards
            BDC6DistLabel.setText("Distance (Yds): "); //Set label to display in Yards

        }
        // Each string is read back from its label after setText. It therefore matches what the
        // label shows, including the trailing ": ".
        activity.bdc1DistanceText = BDC1DistLabel.getText().toString();
        activity.bdc2DistanceText = BDC2DistLabel.getText().toString();
        activity.bdc3DistanceText = BDC3DistLabel.getText().toString();
        activity.bdc4DistanceText = BDC4DistLabel.getText().toString();
        activity.bdc5DistanceText = BDC5DistLabel.getText().toString();
        activity.bdc6DistanceText = BDC6DistLabel.getText().toString();



    }
}
