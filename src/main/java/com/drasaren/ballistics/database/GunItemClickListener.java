/*
 * Runs when a gun row is tapped. It stores that gun's id on the activity, empties the cartridge
 * selection and reloads every cartridge from the database helper. It then rebuilds the cartridge
 * list view as checkable rows, prefixing "used: " to any cartridge whose gunId names a gun that
 * still exists. Finally it attaches a CartridgeItemClickListener over the same cartridge list, so
 * row positions line up with list indexes.
 */
package com.drasaren.ballistics.database;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.drasaren.ballistics.R;

import java.util.ArrayList;
import java.util.List;

class GunItemClickListener implements AdapterView.OnItemClickListener {
    final AssocCartridgeWithGunActivity activity;
    final List gunProfiles;
    
    GunItemClickListener(AssocCartridgeWithGunActivity activity, List gunProfiles) {
        this.activity = activity;
        this.gunProfiles = gunProfiles;
    }
    
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        AssocCartridgeWithGunActivity assocActivity = this.activity;
        // The tapped row position indexes gunProfiles, so that list must match the gun adapter's
        // row order.
        assocActivity.gunId = ((GunProfile)gunProfiles.get(position)).id;
        // The cartridge list is rebuilt unchecked, so picks made under an earlier gun are dropped.
        assocActivity.selectedIds.clear();
        List cartridges = assocActivity.databaseHelper.getAllCartridges();
        ArrayList cartridgeNames = new ArrayList();
        // The size is read once; the list is not changed during the loop.
        int cartridgeListSize = cartridges.size();
        for(int index = 0; index < cartridgeListSize; ++index) {
            // Cartridges already bound to an existing gun are marked as used
            if(((Cartridge)cartridges.get(index)).gunId != 0 && assocActivity.databaseHelper.gunExists(((Cartridge)cartridges.get(index)).gunId)) {
                cartridgeNames.add("used: " + ((Cartridge)cartridges.get(index)).name);
            }
            else {
                cartridgeNames.add(((Cartridge)cartridges.get(index)).name);
            }
        }
        ListView cartridgeListView = (ListView)assocActivity.findViewById(R.id.cartridgeAssocSelectListView);
        // The multiple-choice row layout draws a checkbox on each row. A fresh adapter shows every
        // row unchecked, matching the cleared selectedIds.
        cartridgeListView.setAdapter(new ArrayAdapter(assocActivity.getBaseContext(), android.R.layout.simple_list_item_multiple_choice, cartridgeNames));
        cartridgeListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // The listener receives the same cartridges list that produced cartridgeNames, so position
        // N is the same cartridge in both.
        cartridgeListView.setOnItemClickListener(new CartridgeItemClickListener(assocActivity, cartridges));
    }
}
