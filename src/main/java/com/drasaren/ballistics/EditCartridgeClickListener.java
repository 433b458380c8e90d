package com.drasaren.ballistics;

import android.content.DialogInterface;
import android.content.Intent;

import com.drasaren.ballistics.database.Cartridge;

/**
 * listens for User's click on "Edit" from the Cartridge Options
 * listener and opens the cartridge to edit.
 * 
 *
 * @see CartridgeOptionsListener
 */
class EditCartridgeClickListener implements DialogInterface.OnClickListener{
	private CartridgeOptionsListener owner;
	/**
	 * The list position is captured when the options dialog is built. It must still index
	 * owner.cartridges when the click arrives.
	 */
	private final int position;
	
	EditCartridgeClickListener(CartridgeOptionsListener owner, final int position){
		this.owner = owner;
		this.position = position;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		//Look up the id of the selected cartridge to edit
		int idOfCartridgeToEdit = owner.gunItemClickListener.profileDatabase
			.getCartridge(((Cartridge) owner.cartridges.get(position)).getId()).getId();
		
		//Set up the intent that goes to the edit cartridge activity
		final Intent editCartridge = new Intent(owner.gunItemClickListener.activity
				, EditCartridgeProfileActivity.class);
		
		//Pass the cartridge to edit as data to the edit cartridge activity
		editCartridge.putExtra("CartridgeProfileID", idOfCartridgeToEdit);
		
		//Start the edit cartridge activity
		owner.gunItemClickListener.activity.startActivity(editCartridge);
	}

}
