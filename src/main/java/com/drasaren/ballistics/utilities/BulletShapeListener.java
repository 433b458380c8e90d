/*
 * Drives the bullet-shape spinner of the coefficient estimator. Each choice writes a shape code
 * into activity.bulletShapeName and swaps the picture. Spitzer then enables the taper field and
 * the calculate button, while every other shape disables them and stores a fixed value in
 * activity.formFactor. Every selection, spitzer included, ends by blanking the weight, diameter
 * and ballistic coefficient fields, so a shape change discards those inputs.
 */
package com.drasaren.ballistics.utilities;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Sets the shape code, picture and form factor for the chosen bullet. Only spitzer lets the user
 * type a taper length to compute the form factor from, and other shapes store a fixed value.
 */
class BulletShapeListener implements AdapterView.OnItemSelectedListener {
	final EstimateBallCoefActivity activity;
	final ImageView shapeImage;
	final Drawable spitzerDrawable;
	final Button calcButton;
	final EditText taperInput;
	final TextView formFactorLabel;
	final EditText weightInput;
	final EditText diameterInput;
	final TextView ballisticCoefLabel;
	final Drawable roundNoseDrawable;
	final Drawable semiWadcutterDrawable;
	final Drawable wadcutterDrawable;
	final Drawable roundBallDrawable;
	
	BulletShapeListener (EstimateBallCoefActivity activity, ImageView shapeImage, Drawable spitzerDrawable,
			Button calcButton, EditText taperInput, TextView formFactorLabel, EditText weightInput,
			EditText diameterInput, TextView ballisticCoefLabel,
			Drawable roundNoseDrawable, Drawable semiWadcutterDrawable, Drawable wadcutterDrawable, Drawable roundBallDrawable) {
		this.activity = activity;
		this.shapeImage = shapeImage;
		this.spitzerDrawable = spitzerDrawable;
		this.calcButton = calcButton;
		this.taperInput = taperInput;
		this.formFactorLabel = formFactorLabel;
		this.weightInput = weightInput;
		this.diameterInput = diameterInput;
		this.ballisticCoefLabel = ballisticCoefLabel;
		this.roundNoseDrawable = roundNoseDrawable;
		this.semiWadcutterDrawable = semiWadcutterDrawable;
		this.wadcutterDrawable = wadcutterDrawable;
		this.roundBallDrawable = roundBallDrawable; }
	
	public void onItemSelected(AdapterView<?> parent, View v, int pos, long id) {
		
		// Branches match the exact display text. The imperial and metric spellings of each
		// round-ball speed band lead to the same shape code.
		String selection = parent.getItemAtPosition(pos).toString();
		// implies spitzer selected
		if (selection.equals("Spitzer"))  {
			// Re-enables typing and the calculate button. activity.formFactor is not assigned here
			// and keeps its previous value until it is computed.
			activity.bulletShapeName = "SPITZER";
			shapeImage.setImageDrawable(spitzerDrawable);
			calcButton.setClickable(true);
			taperInput.setFocusable(true);
			taperInput.setFocusableInTouchMode(true);
			// Input type 1 is InputType.TYPE_CLASS_TEXT, so the field takes typing again. The
			// fixed-factor branches set 0, TYPE_NULL, so no soft keyboard is offered for it.
			taperInput.setInputType(1);
			taperInput.setHint(".5");
			// The label is blanked because any factor shown for a previous fixed shape does not
			// describe a spitzer.
			formFactorLabel.setText(""); }
		
		else if (selection.equals("Round Nose Bullets")) {
			activity.bulletShapeName = "ROUNDNOSE";
			shapeImage.setImageDrawable(roundNoseDrawable);
			// Fixed-factor shapes disable calculation, clear any typed taper, show the factor in
			// formFactorLabel and store it directly.
			calcButton.setClickable(false);
			taperInput.setFocusable(false);
			taperInput.setFocusableInTouchMode(false);
			taperInput.setInputType(0);
			taperInput.setHint("");
			taperInput.setText("");
			formFactorLabel.setText("1.0");
			activity.formFactor = 1.0; }
			
		else if (selection.equals("Semi-WadCutter Bullets")) {
			activity.bulletShapeName = "SEMIWADCUTTER";
			shapeImage.setImageDrawable(semiWadcutterDrawable);
			calcButton.setClickable(false);
			taperInput.setFocusable(false);
			taperInput.setFocusableInTouchMode(false);
			taperInput.setInputType(0);
			taperInput.setHint("");
			taperInput.setText("");
			formFactorLabel.setText("1.4");
			// Semi-wadcutter and the fallback RB1300 branch both use 1.4.
			activity.formFactor = 1.4; }
			
		else if (selection.equals("WadCutter Bullets")) {
			activity.bulletShapeName = "WADCUTTER";
			shapeImage.setImageDrawable(wadcutterDrawable);
			calcButton.setClickable(false);
			taperInput.setFocusable(false);
			taperInput.setFocusableInTouchMode(false);
			taperInput.setInputType(0);
			taperInput.setHint("");
			taperInput.setText("");
			formFactorLabel.setText("2.3");
			activity.formFactor = 2.3;
			
			// This branch and the two round-ball branches below clear the same three fields
			// themselves and return. That has the same effect as falling through to the clearing
			// at the end.
			weightInput.setText("");
			diameterInput.setText("");
			ballisticCoefLabel.setText("");
			return; }
			
		else if (selection.equals("Round ball under 1000 fps") || selection.equals("Round ball under 300 m/s")) {
			activity.bulletShapeName = "RB1000";
			shapeImage.setImageDrawable(roundBallDrawable);
			calcButton.setClickable(false);
			taperInput.setFocusable(false);
			taperInput.setFocusableInTouchMode(false);
			taperInput.setInputType(0);
			taperInput.setHint("");
			taperInput.setText("");
			formFactorLabel.setText("2.0");
			activity.formFactor = 2.0;
			
			weightInput.setText("");
			diameterInput.setText("");
			ballisticCoefLabel.setText("");
			return; }
			
		else if (selection.equals("Round ball 1000 - 1300 fps") || selection.equals("Round ball 300 - 400 m/s")) {
			activity.bulletShapeName = "RB1200";
			shapeImage.setImageDrawable(roundBallDrawable);
			calcButton.setClickable(false);
			taperInput.setFocusable(false);
			taperInput.setFocusableInTouchMode(false);
			taperInput.setInputType(0);
			taperInput.setHint("");
			taperInput.setText("");
			formFactorLabel.setText("1.7");
			activity.formFactor = 1.7;
			
			weightInput.setText("");
			diameterInput.setText("");
			ballisticCoefLabel.setText("");
			return; }
			
		else {
			// Any text not matched above lands here, including a round-ball band not named in the
			// earlier branches, and is treated as RB1300 with factor 1.4.
			activity.bulletShapeName = "RB1300";
			shapeImage.setImageDrawable(roundBallDrawable);
			calcButton.setClickable(false);
			taperInput.setFocusable(false);
			taperInput.setFocusableInTouchMode(false);
			taperInput.setInputType(0);
			taperInput.setHint("");
			taperInput.setText("");
			formFactorLabel.setText("1.4");
			activity.formFactor = 1.4; }
		
		// Reached from the spitzer, round-nose, semi-wadcutter and fallback branches. Together
		// with the early-return branches, this means every shape change empties these three
		// fields.
		weightInput.setText("");
		diameterInput.setText("");
		ballisticCoefLabel.setText(""); }
	
	public void onNothingSelected(AdapterView<?> parent) {}
}
