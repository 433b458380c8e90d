package com.drasaren.ballistics;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.drasaren.ballistics.database.Cartridge;
import com.drasaren.ballistics.database.GunProfile;

import java.util.List;

/**
 * Listens for user action of selecting one of the cartridge
 * profiles associated with a gun profile. When an item
 * is selected, the single gun/cartridge screen is opened with
 * IDs identifying the selected gun/cartridge.
 * 
 *
 *@see SetupSingleGuncartridgeActivity
 */
class ProfileItemClickListener implements AdapterView.OnItemClickListener {
	/**
	 * The gun row position is fixed when this listener is built. The cartridge row comes from each
	 * click.
	 */
	private GunItemClickListener gunItemClickListener;
	private final int position;
	private List cartridgeProfiles;
	
	ProfileItemClickListener(GunItemClickListener gunItemClickListener
			, final int position
			, List cartridgeProfiles){
		this.gunItemClickListener = gunItemClickListener;
		this.position = position;
		this.cartridgeProfiles = cartridgeProfiles;
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int selectedPosition, long arg3) {
		//selectedPosition is the selected cartridge profile for the gun profile
		// It comes from the dialog in which the cartridge profile was selected
		final Intent singleSetup = new Intent(
				gunItemClickListener.activity, SetupSingleGuncartridgeActivity.class);
		Log.i("GunProfileID grabbed:"
				, Integer.toString(((GunProfile)gunItemClickListener.gunList.get(position)).getId()));
		// The "GunProfileID" and "CartridgeProfileID" keys must match what
		// SetupSingleGuncartridgeActivity reads.
		singleSetup.putExtra("GunProfileID"
				, ((GunProfile)gunItemClickListener.gunList.get(position)).getId());
		Log.i("CartProfileID grabbed:"
				, Integer.toString(((Cartridge)cartridgeProfiles
						.get(selectedPosition)).getId()));
		// selectedPosition indexes cartridgeProfiles, so that list must be in the same order as
		// the dialog's rows.
		singleSetup.putExtra("CartridgeProfileID"
				, ((Cartridge)cartridgeProfiles.get(selectedPosition)).getId());
		gunItemClickListener.activity.startActivity(singleSetup);
	}

}
