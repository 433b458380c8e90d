package com.drasaren.ballistics;

import android.widget.TextView;

// Thread that sets the BDC description labels for the selected angle unit
// and stores the label texts in the activity.
class BdcDescriptionUpdater extends Thread
{
    /**
     * Compared to "MIL" exactly. Any other non-null value, including "MOA", selects the MOA
     * labels.
     */
    final String unit;
    final ScopeBDCActivity activity;

    BdcDescriptionUpdater(final ScopeBDCActivity activity, final String unit)
    {
        super();
        this.activity = activity;
        this.unit = unit;
    }

    public void run()
    {
        TextView BDC1DescriptionLabel = (TextView) activity.findViewById(R.id.textScopeBDC1DescripBanner); //Get the "BDC Description" text label
        TextView BDC2DescriptionLabel = (TextView) activity.findViewById(R.id.textScopeBDC2DescripBanner); //Get the "BDC Description" text label
        TextView BDC3DescriptionLabel = (TextView) activity.findViewById(R.id.textScopeBDC3DescripBanner); //Get the "BDC Description" text label
        TextView BDC4DescriptionLabel = (TextView) activity.findViewById(R.id.textScopeBDC4DescripBanner); //Get the "BDC Description" text label
        TextView BDC5DescriptionLabel = (TextView) activity.findViewById(R.id.textScopeBDC5DescripBanner); //Get the "BDC Description" text label
        TextView BDC6DescriptionLabel = (TextView) activity.findViewById(R.id.textScopeBDC6DescripBanner); //Get the "BDC Description" text label

        // If MIL was selected...
        if (unit.equals("MIL"))
        {
            // All six labels get the same unit suffix; only the BDC number differs.
            BDC1DescriptionLabel.setText("Scope BDC1 (MIL): "); //Set to display MIL
            BDC2DescriptionLabel.setText("Scope BDC2 (MIL): "); //Set to display MIL
            BDC3DescriptionLabel.setText("Scope BDC3 (MIL): "); //Set to display MIL
            BDC4DescriptionLabel.setText("Scope BDC4 (MIL): "); //Set to display MIL
            BDC5DescriptionLabel.setText("Scope BDC5 (MIL): "); //Set to display MIL
            BDC6DescriptionLabel.setText("Scope BDC6 (MIL): "); //Set to display MIL
        }
        else    //Else MOA is used
        {
            BDC1DescriptionLabel.setText("Scope BDC1 (MOA): "); //Set to display MOA
            BDC2DescriptionLabel.setText("Scope BDC2 (MOA): "); //Set to display MOA
            BDC3DescriptionLabel.setText("Scope BDC3 (MOA): "); //Set to display MOA
            BDC4DescriptionLabel.setText("Scope BDC4 (MOA): "); //Set to display MOA
            BDC5DescriptionLabel.setText("Scope BDC5 (MOA): "); //Set to display MOA
            BDC6DescriptionLabel.setText("Scope BDC6 (MOA): "); //Set to display MOA
        } // End if unit is MIL/MOA
        
        // Each string is read back from its label after setText. It therefore matches what the
        // label shows, including the trailing ": ".
        activity.bdc1DescriptionText = BDC1DescriptionLabel.getText().toString();
        activity.bdc2DescriptionText = BDC2DescriptionLabel.getText().toString();
        activity.bdc3DescriptionText = BDC3DescriptionLabel.getText().toString();
        activity.bdc4DescriptionText = BDC4DescriptionLabel.getText().toString();
        activity.bdc5DescriptionText = BDC5DescriptionLabel.getText().toString();
        activity.bdc6DescriptionText = BDC6DescriptionLabel.getText().toString();

    }
}
