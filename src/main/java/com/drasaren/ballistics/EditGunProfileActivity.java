package com.drasaren.ballistics;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.drasaren.ballistics.database.BallisticsDatabaseHelper;
import com.drasaren.ballistics.database.GunProfile;

/**
 * Edits the gun profile whose id comes in the "GunProfileID" extra. The checks, the conversion to
 * imperial units, the help menu and Up are those of CreateGunProfile; the save updates the gun.
 */
public class EditGunProfileActivity extends CreateGunProfile {

	private GunProfile gun;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); // CreateGunProfile's set-up (Up arrow); its layout is replaced here
		setContentView(R.layout.activity_edit_gun_profile);
		getActionBar().setTitle("Edit Gun Profile");

		gun = new BallisticsDatabaseHelper(this).getGun(getIntent().getIntExtra("GunProfileID", -1));
		((EditText) findViewById(R.id.EditGunProfileNameText)).setText(gun.getName());
		((EditText) findViewById(R.id.EditGunProfileDescriptionText)).setText(gun.getDescription());
		((EditText) findViewById(R.id.EditGunCaliberSizeText)).setText(gun.getCaliber());
		RadioButton ironSights = (RadioButton) findViewById(R.id.EditGunIronSightsButton);
		ironSights.setChecked(ironSights.getText().toString().equalsIgnoreCase(gun.getSightType()));

		Spinner unitSpinner = (Spinner) findViewById(R.id.EditGunProfileInputUnits);
		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
				new String[] {"Yards, in", "Meters, cm"});
		arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		unitSpinner.setAdapter(arrayAdapter);
		// Its first selection sets the labels and fills the number fields.
		unitSpinner.setOnItemSelectedListener(new EditGunProfileUnitsListener(this,
				(TextView) findViewById(R.id.EditGunSightHtBannerTxt), (TextView) findViewById(R.id.EditGunZeroBannerTxt),
				(TextView) findViewById(R.id.EditGunProfileGunWeightBanner), (TextView) findViewById(R.id.EditGunProfileTwistRateBanner)));
	}

	/** Shows the stored sight height, zero distance, weight and twist rate in the chosen units. */
	void populateGunUnitFields() {
		runOnUiThread(new EditGunProfileFiller(this, gun.getBoreHeight(), gun.getSightZeroDistance(),
				gun.getGunWeight(), gun.getRiflingTwistRate()));
	}

	@Override
	public void onClickSaveGunProfile(View saveGunProfile) {
		RadioGroup sightTypeGroup = (RadioGroup) findViewById(R.id.EditGunRadioGroupSightType);
		RadioButton sightType = (RadioButton) findViewById(sightTypeGroup.getCheckedRadioButtonId());
		saveGunProfile((EditText) findViewById(R.id.EditGunCaliberSizeText),
				(EditText) findViewById(R.id.EditGunHeightAboveBoreText),
				(EditText) findViewById(R.id.EditGunProfileNameText),
				(EditText) findViewById(R.id.EditGunProfileDescriptionText),
				(EditText) findViewById(R.id.EditGunzeroDistanceText),
				(EditText) findViewById(R.id.EditGunProfileGunWeight),
				(EditText) findViewById(R.id.EditGunProfileTwistRate),
				sightType.getText().toString());
	}

	/** Writes the checked values over the stored gun; returns its id, or -1 if no row changed. */
	@Override
	long saveGun(BallisticsDatabaseHelper helper, GunProfile edited) {
		int rowsUpdated = helper.updateGun(new GunProfile(gun.getId(), edited.getName(), edited.getDescription(),
				edited.getCaliber(), edited.getBoreHeight(), edited.getSightType(), edited.getSightZeroDistance(),
				edited.getGunWeight(), edited.getRiflingTwistRate()));
		return rowsUpdated == 0 ? -1 : gun.getId();
	}
}
