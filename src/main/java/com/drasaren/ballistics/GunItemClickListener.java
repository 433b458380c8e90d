/*
 * Reacts to a tap on a gun row by loading that gun's cartridges from the database and showing
 * their names in the cartridge list view. Names are added in the order of the fetched list, so row
 * i of the view matches element i of cartridgeArray, which the tap and long-press listeners index
 * by position. Each gun tap builds a fresh adapter and fresh listeners, replacing those from any
 * earlier tap.
 */
package com.drasaren.ballistics;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.drasaren.ballistics.database.BallisticsDatabaseHelper;
import com.drasaren.ballistics.database.Cartridge;
import com.drasaren.ballistics.database.GunProfile;

import java.util.ArrayList;
import java.util.List;

class GunItemClickListener implements AdapterView.OnItemClickListener {
    final CalculateBallistics activity;
    final List gunList;
    final BallisticsDatabaseHelper profileDatabase;

    GunItemClickListener(CalculateBallistics calculateBallistics, List gunList, BallisticsDatabaseHelper ballisticsDatabaseHelper) {
        this.activity = calculateBallistics;
        this.gunList = gunList;
        this.profileDatabase = ballisticsDatabaseHelper;
    }

    @Override
    public void onItemClick(AdapterView arg0, View arg1, int position, long arg3) {
        Log.i("ID of selected gun", Integer.toString(((GunProfile) this.gunList.get(position)).getId()));
        // The gun's id serves as the foreign id for its cartridges. An empty result gives an empty
        // names list and a blank cartridge view.
        List cartridgeArray = this.profileDatabase.getCartridgesByForeignId(((GunProfile) this.gunList.get(position)).getId());
        List cartridgeNames = new ArrayList();
        for (int iCounter = 0; iCounter < cartridgeArray.size(); iCounter++) {
            cartridgeNames.add(((Cartridge) cartridgeArray.get(iCounter)).getName());
        }
        Log.i("Number of Cart Grabbed", Integer.toString(cartridgeArray.size()));
        ListView cartridgeListView = (ListView) this.activity.findViewById(R.id.cartridgeBallisticsListView);
        ArrayAdapter cartridgeAdapter = new ArrayAdapter(this.activity.getBaseContext(), android.R.layout.simple_list_item_1, cartridgeNames);
        cartridgeListView.setAdapter(cartridgeAdapter);
        // The long-press listener receives the very list that backs the adapter. Changing that
        // list and then notifying the adapter therefore updates the visible rows.
        cartridgeListView.setOnItemClickListener(new ProfileItemClickListener(this, position, cartridgeArray));
        cartridgeListView.setOnItemLongClickListener(new CartridgeOptionsListener(this, cartridgeArray, cartridgeNames, cartridgeAdapter));
    }
}
