/*
 * Translates the item picked in a CompareCartridgesActivity spinner into a property code and
 * writes it to the activity's cartProperty field. It returns nothing and writes only that one
 * field. Labels are matched by exact text, so a renamed spinner entry falls through to the last
 * branch.
 */
package com.drasaren.ballistics;

import android.view.View;
import android.widget.AdapterView;

class CartridgePropertyListener implements AdapterView.OnItemSelectedListener {
	final CompareCartridgesActivity activity;

	CartridgePropertyListener(CompareCartridgesActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView parent, View view,
			int position, long id) {
		String selectedItem = parent.getItemAtPosition(position)
				.toString();
		if (selectedItem.equals("Velocity")) {
			activity.cartProperty = "VELOCITY";
		} else if (selectedItem.equals("Energy")) {
			activity.cartProperty = "ENERGY";
		} else if (selectedItem.equals("Knock Out Factor")) {
			activity.cartProperty = "KOF";
		} else if (selectedItem.equals("Bullet Drop")) {
			activity.cartProperty = "BULLETDROP";
		} else if (selectedItem.equals("Bullet Path MOA")) {
			activity.cartProperty = "BULLETPATHMOA";
		} else if (selectedItem.equals("Bullet Path MIL")) {
			activity.cartProperty = "BULLETPATHMIL";
		} else {
			// Every label not matched above ends here and yields BULLETPATH.
			activity.cartProperty = "BULLETPATH";
		}
	}

	@Override
	public void onNothingSelected(AdapterView parent) {
	}

}
