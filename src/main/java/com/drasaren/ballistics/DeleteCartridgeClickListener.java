package com.drasaren.ballistics;

import android.content.DialogInterface;
import android.widget.Toast;

import com.drasaren.ballistics.database.Cartridge;

/**
 * Listens for User's click on "delete" from the cartridge options
 * listener
 * 
 *
 * @see CartridgeOptionsListener
 */
class DeleteCartridgeClickListener implements DialogInterface.OnClickListener {
	private CartridgeOptionsListener owner;
	/**
	 * The position is fixed at dialog creation. It indexes both owner.cartridges and
	 * owner.cartridgeNames.
	 */
	private final int position;
	
	DeleteCartridgeClickListener(CartridgeOptionsListener owner, final int position){
		this.owner = owner;
		this.position = position;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		//Set up a cartridge object to be deleted by passing the id
		//of cart selected in the item clicked to the owner list of carts
		//(through the databasehelper's get method)
		Cartridge carttodel = owner.gunItemClickListener.profileDatabase
			.getCartridge(((Cartridge) owner.cartridges.get(position)).getId());

		//Delete the row from database
		owner.gunItemClickListener.profileDatabase.deleteCartridge(carttodel);

		//Tell the user the cartridge was deleted
		Toast.makeText(owner.gunItemClickListener.activity.getBaseContext(
				), String.format("%s cartridge deleted.",
				((String) owner.cartridgeNames.get(position)).toString())
				, Toast.LENGTH_LONG).show();

		//remove the cart name and its profile from the two lists
		owner.cartridgeNames.remove(position);
		owner.cartridges.remove(position);

		//Redraw the list with the change according to the user
		owner.adapter.notifyDataSetChanged();
	}

}
