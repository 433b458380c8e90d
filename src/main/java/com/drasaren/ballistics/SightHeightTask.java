/*
 * Fills the sight section of a ScopeBDCActivity screen with the gun description, sight height
 * above bore and sight zero distance, then stores the two label-plus-value strings on the activity
 * as sightHeightLine and sightZeroLine. The inputs are in inches and yards, and the activity's
 * distanceUnits picks labels and conversions. METERS_INCHES and METERS_CMETERS show the zero in
 * metres, and METERS_CMETERS also shows the height in centimetres. YARDS_INCHES shows both values
 * as given, and any other value shows the zero in feet.
 */
package com.drasaren.ballistics;

import android.widget.TextView;

import common.util.text.format.NumberFormatter;

import java.text.NumberFormat;

class SightHeightTask extends Thread {
	
	final ScopeBDCActivity activity;
	final String gunDescription;
	final double sightHeight;
	final double zeroDistance;
	
	
	SightHeightTask (ScopeBDCActivity myactivity, 
			String myGunDescription, 
			double mySightHeight, 
			double myZeroDistance) {
		
		activity = myactivity;
		gunDescription = myGunDescription;
		sightHeight = mySightHeight;
		zeroDistance = myZeroDistance;
	}

	@Override
	public void run() {
		
		double dtemp;
		NumberFormat nf1 = NumberFormat.getInstance();
    	// df1 formats most values; nf1, the default format, is used for the metre zero in
    	// METERS_CMETERS and for the feet zero.
    	NumberFormat df1 = NumberFormatter.configureFormat(nf1, 0, 2);
    	
    	TextView tv1 = (TextView) activity.findViewById(R.id.textScopeBDCSightHeightBanner);
    	TextView tv2 = (TextView) activity.findViewById(R.id.textScopeBDCSightHeight);
    	
    	TextView tv3 = (TextView) activity.findViewById(R.id.textScopeBDCSightZeroBanner);
    	TextView tv4 = (TextView) activity.findViewById(R.id.textScopeBDCSightZeroDist);
    	
    	TextView tv6 = (TextView) activity.findViewById(R.id.textScopeBDCGunDescrip);
    	tv6.setText(gunDescription);
    	
    	if (activity.distanceUnits.equals("METERS_INCHES")){
       		
 		    tv1.setText("Sight Height above bore (inches): ");
 		    tv2.setText(df1.format(sightHeight));

 		    tv3.setText("Sight Zero Dist (Meters): ");
 		    // Yards to metres: 100 yd * 0.9144 = 91.44 m.
 		    dtemp = zeroDistance * 0.9144;
 		    tv4.setText(df1.format(dtemp));
        
        } else if (activity.distanceUnits.equals("METERS_CMETERS")){
       		
		    tv1.setText("Sight Height above bore (cm): ");
		    // 2.54 converts inches to centimetres, e.g. 1.5 in becomes 3.81 cm; the zero banner
		    // text goes to tv3 in the same call.
		    NumberFormatter.setValueRow(sightHeight, 2.54, df1, tv2, tv3, "Sight Zero Dist (Meters): ");

		    dtemp = zeroDistance  * 0.9144;
		    tv4.setText(nf1.format(dtemp));
       
        } else {
           
		    if (activity.distanceUnits.equals("YARDS_INCHES")){
			   
			    tv1.setText("Sight Height above bore (inches): ");
			    tv2.setText(df1.format(sightHeight));
		      
			    tv3.setText("Sight Zero Dist (Yards): ");
			    tv4.setText(df1.format(zeroDistance));
			    
			} else {
		       
			    tv1.setText("Sight Height above bore (inches): ");
			    tv2.setText(df1.format(sightHeight));
		      
			    tv3.setText("Sight Zero Dist (Feet): ");
			    // Yards to feet: 100 yd becomes 300 ft.
			    dtemp = zeroDistance * 3.0;
			    tv4.setText(nf1.format(dtemp));
			}
		}
    	
    	// Read back from the views so the stored lines match what is displayed.
    	activity.sightHeightLine = tv1.getText().toString() + tv2.getText().toString();
    	activity.sightZeroLine = tv3.getText().toString() + tv4.getText().toString();
	}
}
