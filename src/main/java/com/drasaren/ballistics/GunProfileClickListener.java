package com.drasaren.ballistics;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.drasaren.ballistics.database.GunProfile;

import java.util.List;

class GunProfileClickListener implements AdapterView.OnItemClickListener {
    final SelectGunProfile profile;
    final List gunProfiles;

    GunProfileClickListener(SelectGunProfile profile, List list) {
        this.profile = profile;
        gunProfiles = list;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        Intent intent = new Intent(profile, CreateCartridgeProfile.class);
        // The tapped position indexes gunProfiles directly, so that list must stay in the same
        // order as the rows the adapter shows.
        intent.putExtra("gunProfileId", ((GunProfile) gunProfiles.get(i)).getId());
        intent.putExtra("gunProfileName", ((GunProfile) gunProfiles.get(i)).getName());
        profile.startActivity(intent);
    }
}
