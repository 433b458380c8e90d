package com.drasaren.ballistics;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.drasaren.ballistics.database.BallisticsDatabaseHelper;

import java.util.List;

/**
 * Long-press handler for the gun list of CalculateBallistics. It holds the activity, database
 * helper, both lists and the adapter, so the edit and delete listeners can reach them through this
 * object.
 */
class GunOptionsListener implements AdapterView.OnItemLongClickListener {
	final CalculateBallistics ballistics;
	final BallisticsDatabaseHelper profileDatabase;
	final List profileNames;
	final List profiles;
	final ArrayAdapter adapter;
	
	GunOptionsListener(CalculateBallistics activity,
			BallisticsDatabaseHelper databaseHelper, List profileList,
			List nameList, ArrayAdapter arrayAdapter) {
		this.ballistics = activity;
		this.profileDatabase = databaseHelper;
		this.profiles = profileList;
		this.profileNames = nameList;
		this.adapter = arrayAdapter;
	}

	@Override
	public boolean onItemLongClick(AdapterView parent,
			View view, int position, long id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this.ballistics);
		builder.setTitle("Gun Profile Options");
		builder.setMessage("Select Desired Action");
		builder.setNegativeButton("CANCEL", null);
		builder.setNeutralButton("EDIT THIS GUN PROFILE",
				new EditGunClickListener(this, position));
		builder.setPositiveButton("DELETE THIS GUN PROFILE",
				new DeleteGunClickListener(this, position));
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
		// Returning true consumes the long press, so no ordinary item click fires for it as well.
		return true;
	}

}
