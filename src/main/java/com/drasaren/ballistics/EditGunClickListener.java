/*
 * Opens the gun editor for the gun row chosen in the options dialog. The row position indexes
 * GunOptionsListener's profiles list, and the gun is reloaded from the database by that profile's
 * id. Its id then travels to EditGunProfileActivity under the "GunProfileID" extra.
 */
package com.drasaren.ballistics;

import android.content.DialogInterface;
import android.content.Intent;

import com.drasaren.ballistics.database.GunProfile;

class EditGunClickListener implements DialogInterface.OnClickListener {
    final GunOptionsListener listener;
    final int position;

    EditGunClickListener(GunOptionsListener clickListener, int i) {
        this.listener = clickListener;
        this.position = i;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        int iBallisticsGunId = this.listener.profileDatabase.getGun(((GunProfile) this.listener.profiles.get(this.position)).getId()).getId();
        Intent intent_edit_gun_activity = new Intent(this.listener.ballistics, EditGunProfileActivity.class);
        intent_edit_gun_activity.putExtra("GunProfileID", iBallisticsGunId);
        this.listener.ballistics.startActivity(intent_edit_gun_activity);
    }
}
