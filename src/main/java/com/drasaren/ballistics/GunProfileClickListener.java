/*
 * Tapping a gun profile row opens CreateCartridgeProfile for that gun, passing its id and name as
 * extras.
 */
package com.drasaren.ballistics;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.drasaren.ballistics.database.GunProfile;

import java.util.List;

class GunProfileClickListener implements AdapterView.OnItemClickListener {
    final SelectGunProfile activity;
    final List gunProfiles;

    GunProfileClickListener(SelectGunProfile activity, List gunProfiles) {
        this.activity = activity;
        this.gunProfiles = gunProfiles;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        Intent intent = new Intent(activity, CreateCartridgeProfile.class);
        // The tapped position indexes gunProfiles directly, so that list must hold GunProfile
        // objects in the same order as the displayed rows.
        intent.putExtra("gunProfileId", ((GunProfile) gunProfiles.get(i)).getId());
        intent.putExtra("gunProfileName", ((GunProfile) gunProfiles.get(i)).getName());
        activity.startActivity(intent);
    }
}
