package com.drasaren.ballistics;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.drasaren.ballistics.database.BallisticsDatabaseHelper;
import com.drasaren.ballistics.database.Cartridge;

/**
 * Edits the cartridge whose id comes in the "CartridgeProfileID" extra. The checks, the conversion
 * to imperial units, the sectional density, the help menu and Up are those of
 * CreateCartridgeProfile; the save updates the stored cartridge, which keeps its gun.
 */
public class EditCartridgeProfileActivity extends CreateCartridgeProfile {

	private Cartridge cartridge;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); // CreateCartridgeProfile's set-up (Up arrow); its layout is replaced here
		setContentView(R.layout.activity_edit_cartridge_profile);
		getActionBar().setTitle("Edit Cartridge Profile");

		cartridge = new BallisticsDatabaseHelper(this).getCartridge(getIntent().getIntExtra("CartridgeProfileID", -1));
		((EditText) findViewById(R.id.editTextEditCartridgeName)).setText(cartridge.getName());
		((EditText) findViewById(R.id.editTextEditCartridgeDescription)).setText(cartridge.getDescription());
		((EditText) findViewById(R.id.editTextEditCartridgeBallisticCoefficient))
				.setText(String.valueOf(cartridge.getBallisticCoefficient()));

		Spinner unitSpinner = (Spinner) findViewById(R.id.EditCartProfileInputUnits);
		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
				new String[] {"Inches, grains, ft/sec", "millimeters, grams, m/sec"});
		arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		unitSpinner.setAdapter(arrayAdapter);
		// Its first selection sets the labels and fills the number fields.
		unitSpinner.setOnItemSelectedListener(new EditCartridgeProfileUnitsListener(this,
				(TextView) findViewById(R.id.textViewEditCartBullDiamPrompt),
				(TextView) findViewById(R.id.textViewEditCartBulletWeightPrompt),
				(TextView) findViewById(R.id.textViewEditCartMuzzVelPrompt),
				(TextView) findViewById(R.id.textViewEditCartPowderWeightPrompt),
				(TextView) findViewById(R.id.textViewEditCartBulletLengthPrompt)));
	}

	/** Shows the stored diameter, weight, velocity, powder and length in the chosen units. */
	void populateCartridgeUnitFields() {
		// The bullet length is stored as overallLength (see BallisticsDatabaseHelper).
		runOnUiThread(new EditCartridgeProfileFiller(this, cartridge.getDiameter(), cartridge.getWeight(),
				cartridge.getMuzzleVelocity(), cartridge.getPowderWeight(), cartridge.getOverallLength()));
	}

	@Override
	public void onClickSaveCartridgeProfile(View saveCartridgeProfile) {
		saveCartridgeProfile((EditText) findViewById(R.id.editTextEditCartridgeName),
				(EditText) findViewById(R.id.editTextEditCartridgeDescription),
				(EditText) findViewById(R.id.editTextEditCartridgeBulletDiameter),
				(EditText) findViewById(R.id.editTextEditCartridgeBulletWeight),
				(EditText) findViewById(R.id.editTextEditCartridgeMuzzleVelocity),
				(EditText) findViewById(R.id.editTextEditCartridgeBallisticCoefficient),
				(EditText) findViewById(R.id.editViewEditCartBulletLength),
				(EditText) findViewById(R.id.editViewEditCartPowderWeight));
	}

	/**
	 * Writes the checked values over the stored cartridge, read again so that its gun stays;
	 * returns its id, or -1 if no row changed.
	 */
	@Override
	long saveCartridge(BallisticsDatabaseHelper helper, Cartridge edited) {
		Cartridge stored = helper.getCartridge(cartridge.getId());
		stored.setName(edited.getName());
		stored.setDescription(edited.getDescription());
		stored.setDiameter(edited.getDiameter());
		stored.setWeight(edited.getWeight());
		stored.setMuzzleVelocity(edited.getMuzzleVelocity());
		stored.setBallisticCoefficient(edited.getBallisticCoefficient());
		stored.setSectionalDensity(edited.getSectionalDensity());
		stored.setPowderWeight(edited.getPowderWeight());
		stored.setOverallLength(edited.getOverallLength());
		return helper.updateCartridge(stored) == 0 ? -1 : stored.getId();
	}
}
