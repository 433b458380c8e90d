/*
 * Deletes the long-pressed gun profile when the dialog's delete button is pressed: it removes the
 * database row, drops the same index from both owner lists, and refreshes the adapter.
 */
package com.drasaren.ballistics;

import android.content.DialogInterface;
import android.widget.Toast;

import com.drasaren.ballistics.database.GunProfile;

class DeleteGunProfileClickListener implements DialogInterface.OnClickListener {
    final GunProfileLongClickListener owner;
    /**
     * The list index captured at long-press time, used to index gunProfiles and gunNames alike.
     */
    final int position;

    DeleteGunProfileClickListener(GunProfileLongClickListener gunProfileLongClickListener, int i) {
        owner = gunProfileLongClickListener;
        position = i;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        owner.database.deleteGun(owner.database.getGun(((GunProfile) owner.gunProfiles.get(position)).getId()));
        owner.gunProfiles.remove(position); // keep the profiles aligned with the names shown
        owner.gunNames.remove(position);
        owner.adapter.notifyDataSetChanged();
        Toast.makeText(owner.activity.getBaseContext(), "Gun Profile Deleted!", Toast.LENGTH_LONG).show();
    }
}
