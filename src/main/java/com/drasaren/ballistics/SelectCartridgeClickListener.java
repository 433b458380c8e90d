/*
 * Toggles cartridges in and out of the calling activity's selectedCartridgeIds list as rows are
 * tapped. Once three are chosen, it returns them to the caller as an OK result and closes that
 * activity. Example: tapping ids 5, 9, 5 leaves [9]; tapping 2 and then 7 fills [9, 2, 7], and the
 * activity finishes.
 */
package com.drasaren.ballistics;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.drasaren.ballistics.database.Cartridge;

import java.util.ArrayList;
import java.util.List;

class SelectCartridgeClickListener implements AdapterView.OnItemClickListener{
    final SelectMultipleCartridgesActivity activity;

    final List cartridges;


    SelectCartridgeClickListener(SelectMultipleCartridgesActivity activity, List cartridges)
    {
        this.activity = activity;
        this.cartridges = cartridges;

    }

    @Override
    public void onItemClick(AdapterView parent, View view, int i, long l){

        Intent intent = null;
        int CartID;
        // The tapped position indexes cartridges, which holds Cartridge objects in display order.
        CartID = ((Cartridge)cartridges.get(i)).getId();

        Log.i("CartProfileID grabbed:", Integer.toString(CartID));

        if (activity.selectedCartridgeIds.contains(CartID)) {
            // Removing by the found index, rather than by passing CartID, matters: an int argument
            // to remove is taken as an index, not as a value.
            int position = activity.selectedCartridgeIds.indexOf(CartID);
            activity.selectedCartridgeIds.remove(position);
        } else {
            if(activity.selectedCartridgeIds.size() < 3) {
                activity.selectedCartridgeIds.add(CartID);
                if (activity.selectedCartridgeIds.size() == 3) {
                    intent = new Intent(activity, CompareCartridgesActivity.class);
                    // The cast requires selectedCartridgeIds to be an ArrayList of Integer at run
                    // time.
                    intent.putIntegerArrayListExtra("CartProfileList", (ArrayList<Integer>) activity.selectedCartridgeIds);
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                }
            }else{
                Toast.makeText(activity.getApplicationContext(), "Max number of cartridges reached!", Toast.LENGTH_SHORT).show();
            }
        }
        Log.i("NumberOfCartProfIDs:", Integer.toString(activity.selectedCartridgeIds.size()));


    }
}
