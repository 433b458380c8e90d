/*
 * Toggles a cartridge's id in the activity's shared selectedIds list each time its row is tapped.
 * The tapped row position is used as an index into cartridgeList. This only works while that list
 * is in the same order as the adapter's rows, which GunItemClickListener ensures by building both
 * from one list.
 */
package com.drasaren.ballistics.database;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import java.util.List;

class CartridgeItemClickListener implements AdapterView.OnItemClickListener {
    final AssocCartridgeWithGunActivity activity;
    final List cartridgeList;
    
    CartridgeItemClickListener(AssocCartridgeWithGunActivity activity, List cartridgeList) {
        this.activity = activity;
        this.cartridgeList = cartridgeList;
    }
    
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Row position N maps to cartridgeList element N, so the list must not be reordered after
        // the adapter is built.
        int cartridgeId = ((Cartridge)cartridgeList.get(position)).id;
        Log.i("CartProfileID grabbed:", Integer.toString(cartridgeId));
        // Toggle the cartridge in the selection
        if(activity.selectedIds.contains(Integer.valueOf(cartridgeId))) {
            // Removes by the index that indexOf finds. Passing the raw int id to remove would
            // instead delete whatever entry sits at that position.
            activity.selectedIds.remove(activity.selectedIds.indexOf(Integer.valueOf(cartridgeId)));
        }
        else {
            activity.selectedIds.add(Integer.valueOf(cartridgeId));
        }
    }
}
