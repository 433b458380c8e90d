/*
 * Opens EditGunProfileActivity for the long-pressed gun when the dialog's edit button is pressed,
 * passing the gun's database id.
 */
package com.drasaren.ballistics;

import android.content.DialogInterface;
import android.content.Intent;

import com.drasaren.ballistics.database.GunProfile;

class EditGunProfileClickListener implements DialogInterface.OnClickListener {
    final GunProfileLongClickListener owner;
    final int position;

    EditGunProfileClickListener(GunProfileLongClickListener gunProfileLongClickListener, int i) {
        owner = gunProfileLongClickListener;
        position = i;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        int gunId = owner.database.getGun(((GunProfile) owner.gunProfiles.get(position)).getId()).getId();
        Intent intent = new Intent(owner.activity, EditGunProfileActivity.class);
        // The id travels under the "GunProfileID" key, which differs in case from the
        // "gunProfileId" key used by GunProfileClickListener.
        intent.putExtra("GunProfileID", gunId);
        owner.activity.startActivity(intent);
    }
}
