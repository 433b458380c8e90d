/*
 * Toggles a cartridge's id in DeleteMultCartridgesActivity.selectedIds on each tap of its row, so
 * the activity keeps the ids chosen for deletion, each at most once. The tapped position indexes
 * the cartridges list, which must be in the adapter's row order.
 */
package com.drasaren.ballistics.database;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import java.util.List;

/**
 * Add or remove selected cartridge profile ID's from Delete Cartridges list
 */
class DeleteCartridgesClickListener implements AdapterView.OnItemClickListener {
    final DeleteMultCartridgesActivity activity;
    final List cartridges;

    DeleteCartridgesClickListener(DeleteMultCartridgesActivity activity, List cartridges)
    {
        this.activity = activity;
        this.cartridges = cartridges;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Cartridge currentCartridge = (Cartridge) cartridges.get(position);
        int cartridgeProfileID = currentCartridge.getId();
        Log.i("CartProfileID grabbed:", Integer.toString(cartridgeProfileID));
        if (activity.selectedIds.contains(cartridgeProfileID))
        {
            // The code finds the index first because remove with an int argument removes by
            // position; passing the id directly would treat it as a list index.
            int index = activity.selectedIds.indexOf(cartridgeProfileID);
            activity.selectedIds.remove(index);
        }
        else
        {
            activity.selectedIds.add(cartridgeProfileID);
        }
    }
}
