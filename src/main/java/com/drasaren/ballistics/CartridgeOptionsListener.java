/*
 * Opens a three-button dialog when a cartridge row is long-pressed, offering edit, delete or
 * cancel for that row. The row position goes to the edit and delete listeners, which reach the
 * lists and adapter through this object. GunItemClickListener passes in the same names list that
 * backs the adapter, so positions in both lists stay aligned.
 */
package com.drasaren.ballistics;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import java.util.List;

class CartridgeOptionsListener implements AdapterView.OnItemLongClickListener {
    final GunItemClickListener gunItemClickListener;
    final List cartridgeNames;
    final List cartridges;
    final ArrayAdapter adapter;

    CartridgeOptionsListener(GunItemClickListener gunItemClickListener, List cartridges, List cartridgeNames, ArrayAdapter arrayAdapter) {
        this.gunItemClickListener = gunItemClickListener;
        this.cartridges = cartridges;
        this.cartridgeNames = cartridgeNames;
        this.adapter = arrayAdapter;
    }

    /**
     * Returning true marks the long press as consumed, so the row's ordinary click listener does
     * not also fire. A null listener on CANCEL just closes the dialog. The dialog is built on the
     * activity held by the gun listener that created this object.
     */
    @Override
    public boolean onItemLongClick(AdapterView arg0, View viewARG1, int position, long id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.gunItemClickListener.activity);
        builder.setTitle("Cartridge Profile Options");
        builder.setMessage("Select Desired Action");
        builder.setNegativeButton("CANCEL", null);
        builder.setNeutralButton("EDIT THIS CARTRIDGE PROFILE", new EditCartridgeClickListener(this, position));
        builder.setPositiveButton("DELETE", new DeleteCartridgeClickListener(this, position));
        builder.create().show();
        return true;
    }
}
