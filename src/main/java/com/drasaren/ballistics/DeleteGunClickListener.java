package com.drasaren.ballistics;

import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.Toast;

import com.drasaren.ballistics.database.GunProfile;

class DeleteGunClickListener implements DialogInterface.OnClickListener {
    final GunOptionsListener listener;
    final int position;

    DeleteGunClickListener(GunOptionsListener clickListener, int i) {
        this.listener = clickListener;
        this.position = i;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        // The gun is deleted from the database before its name is removed. Both steps use the
        // position captured when the dialog opened.
        this.listener.profileDatabase.deleteGun(this.listener.profileDatabase.getGun(((GunProfile) this.listener.profiles.get(this.position)).getId()));
        this.listener.profileNames.remove(this.position);
        this.listener.profiles.remove(this.position);
        this.listener.adapter.notifyDataSetChanged();
        // The cartridge list was built for a gun row position that the delete moved or removed,
        // so it is emptied until a gun is tapped again.
        ((ListView) this.listener.ballistics.findViewById(R.id.cartridgeBallisticsListView)).setAdapter(null);
        Toast.makeText(this.listener.ballistics.getBaseContext(), "Gun Profile Deleted!", Toast.LENGTH_LONG).show();
    }
}
