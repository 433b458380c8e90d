/*
 * Fills the bullet section of a ScopeBDCActivity screen with cartridge description, ballistic
 * coefficient, bullet weight, diameter and muzzle velocity, then stores the label-plus-value text
 * on the activity. Inputs are in grains, inches and ft/s. The "METERS_INCHES" branch and the
 * fallback branch both show them unchanged, while "METERS_CMETERS" converts to grams, millimetres
 * and m/s. Each stored line is read back from the views after they are set, so it matches what is
 * displayed.
 */
package com.drasaren.ballistics;

import android.widget.TextView;

import common.util.text.format.NumberFormatter;

import java.text.NumberFormat;

class BulletInfoTask extends Thread {

	final ScopeBDCActivity activity;
	final double ballisticCoefficient;
	final String cartDescription;
	final double bulletWeight;
	final double bulletDiameter;
	final double muzzleVelocity;
	
	BulletInfoTask (ScopeBDCActivity myactivity, 
			double myBallCoef,
			String myCartDescr,
			double myBulletWeight,
			double myBulletDiam,
			double myMuzzleVel) {
		
		activity = myactivity;
		ballisticCoefficient = myBallCoef;
		cartDescription = myCartDescr;
		bulletWeight = myBulletWeight;
		bulletDiameter = myBulletDiam;
		muzzleVelocity = myMuzzleVel;
	}
	
	@Override
	public void run() {
		
		double dtemp;
		
		NumberFormat nf1 = NumberFormat.getInstance();
	    // df1 formats weight and velocity; in the imperial branches the diameter uses nf1, the
	    // default format keeping up to three fraction digits, so 0.308 stays 0.308.
	    NumberFormat df1 = NumberFormatter.configureFormat(nf1, 3, 0);

	    TextView tvCartDescr = (TextView) activity.findViewById(R.id.textScopeBDCCartDescrip);

	    TextView tv1 = (TextView) activity.findViewById(R.id.textScopeBDCBulletWeightBanner);
	    TextView tv2 = (TextView) activity.findViewById(R.id.textScopeBDCBulletWeight);

	    TextView tv3 = (TextView) activity.findViewById(R.id.textSecopeBDCBulletDiameterBanner);
	    TextView tv4 = (TextView) activity.findViewById(R.id.textScopeBDCBulletDiameter);

	    TextView tv5 = (TextView) activity.findViewById(R.id.textScopeBDCMuzzleVelocityBanner);
	    TextView tv6 = (TextView) activity.findViewById(R.id.textScopeBDCMuzzleVelocity);

   	    TextView tvBallCoef = (TextView) activity.findViewById(R.id.textScopeBDCBallisticCoefficient);
   	    // The coefficient is shown as given here, unlike the density-corrected value in
   	    // AtmosphereTask.
   	    tvBallCoef.setText(nf1.format(ballisticCoefficient));
   	    
   	    tvCartDescr.setText(cartDescription);

   	    if (activity.distanceUnits.equals("METERS_INCHES")) {
   	    	tv1.setText("Bullet Weight (grains): ");
   	    	tv2.setText(df1.format(bulletWeight));

   	    	tv3.setText("Bullet Diameter (inches): ");
   	    	tv4.setText(nf1.format(bulletDiameter));

   	    	tv5.setText("Muzzle Velocity (Ft/sec): ");
   	    	tv6.setText(df1.format(muzzleVelocity));

   	    } else if(activity.distanceUnits.equals("METERS_CMETERS")) {
   	    	tv1.setText("Bullet Weight (grams): ");
   	    	// 0.0648 converts grains to grams, e.g. 150 gr becomes 9.72 g; the diameter banner
   	    	// text is handed to tv3 in the same call.
   	    	NumberFormatter.setValueRow(bulletWeight, 0.0648, df1, tv2, tv3,  "Bullet Diameter (mm): ");

   	    	// 25.4 converts inches to millimetres, e.g. 0.308 in becomes 7.8232 mm, with the
   	    	// velocity banner going to tv5.
   	    	NumberFormatter.setValueRow(bulletDiameter, 25.4, df1, tv4, tv5,  "Muzzle Velocity (m/sec): ");

   	    	// ft/s to m/s: 2800 * 0.3048 = 853.44, formatted by df1.
   	    	dtemp = muzzleVelocity * 0.3048;
   	    	tv6.setText(df1.format(dtemp));

   	    } else {
   	    	tv1.setText("Bullet Weight (grains): ");
   	    	tv2.setText(df1.format(bulletWeight));

   	    	tv3.setText("Bullet Diameter (inches): ");
   	    	tv4.setText(nf1.format(bulletDiameter));

   	    	tv5.setText("Muzzle Velocity (Ft/sec): ");
   	    	tv6.setText(df1.format(muzzleVelocity));
   	    }
   	    
   	    String str6 = tv6.getText().toString();
   	    // Commas are removed from the velocity only, so 2,800 is stored as 2800 in
   	    // muzzleVelocityLine; the weight and diameter lines keep the view text as shown.
   	    str6 = str6.replace(",", "");

   	    activity.muzzleVelocityLine = tv5.getText().toString() + str6;
   	    // createLabel returns a builder that the displayed coefficient is appended to before it
   	    // becomes the stored line.
   	    activity.ballisticCoefficientLine = NumberFormatter.createLabel("Ballistic Coefficient: ")
     						  .append(tvBallCoef.getText().toString())
     						  .toString();
   	    activity.bulletDiameterLine = tv3.getText().toString() + tv4.getText().toString();
   	    activity.bulletWeightLine = tv1.getText().toString() + tv2.getText().toString();
	}
}
