/*
 * Long-pressing a gun profile row shows an options dialog whose edit and delete buttons get their
 * own listeners, built with this object and the row position. Those listeners reach the activity,
 * database helper, profile list, name list and adapter through the fields held here, so the two
 * lists must stay index-aligned with the adapter's rows.
 */
package com.drasaren.ballistics;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.drasaren.ballistics.database.BallisticsDatabaseHelper;

import java.util.List;

class GunProfileLongClickListener implements AdapterView.OnItemLongClickListener {
    final SelectGunProfile activity;
    final BallisticsDatabaseHelper database;
    final List gunProfiles;
    final List gunNames;
    final ArrayAdapter adapter;

    GunProfileLongClickListener(SelectGunProfile activity, BallisticsDatabaseHelper database, List gunProfiles, List gunNames, ArrayAdapter adapter) {
        this.activity = activity;
        this.database = database;
        this.gunProfiles = gunProfiles;
        this.gunNames = gunNames;
        this.adapter = adapter;
    }

    @Override
    public boolean onItemLongClick(AdapterView adapterview, View view, int i, long l) {
        android.app.AlertDialog.Builder alertdialog = new android.app.AlertDialog.Builder(activity);
        alertdialog.setTitle("Gun Profile Options");
        alertdialog.setMessage("Select Desired Action");
        alertdialog.setNegativeButton("CANCEL", null);
        alertdialog.setNeutralButton("EDIT THIS GUN PROFILE", new EditGunProfileClickListener(this, i));
        alertdialog.setPositiveButton("DELETE THIS GUN PROFILE", new DeleteGunProfileClickListener(this, i));
        AlertDialog alertdialog1 = alertdialog.create();
        alertdialog1.show();
        // Returning true consumes the long press, so the row's ordinary item click does not also
        // fire.
        return true;
    }
}
