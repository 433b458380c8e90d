/*
 * Keeps DeleteMultGunsActivity.selectedIds holding the ids of the tapped guns. A tap adds the
 * gun's id when it is absent and removes it otherwise, and position indexes the guns list in
 * adapter order.
 */
package com.drasaren.ballistics.database;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import java.util.List;

/**
 * Add or remove selected guns profile ID's from Delete Guns list
 */
class DeleteGunsClickListener implements AdapterView.OnItemClickListener
{
    final DeleteMultGunsActivity activity;
    final List guns;

    DeleteGunsClickListener(DeleteMultGunsActivity activity, List guns)
    {
        this.activity = activity;
        this.guns = guns;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GunProfile currentGun = (GunProfile) guns.get(position);
        int gunProfileID = currentGun.getId();
        Log.i("CartProfileID grabbed:", Integer.toString(gunProfileID));
        if (activity.selectedIds.contains(gunProfileID))
        {
            // remove is given the index found by indexOf, because remove with an int argument
            // would read the id as a position.
            int index = activity.selectedIds.indexOf(gunProfileID);
            activity.selectedIds.remove(index);
        }
        else
        {
            activity.selectedIds.add(gunProfileID);
        }
    }
}
