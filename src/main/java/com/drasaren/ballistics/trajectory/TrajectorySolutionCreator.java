/*
 * Rebuilds BallisticPoint objects from a Parcel and allocates BallisticPoint arrays, serving as
 * their Parcelable.Creator.
 */
package com.drasaren.ballistics.trajectory;

import android.os.Parcel;
import android.os.Parcelable;

final class TrajectorySolutionCreator implements Parcelable.Creator {
    TrajectorySolutionCreator() {
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return new BallisticPoint(source);
    }

    @Override
    public Object[] newArray(int size) {
        return new BallisticPoint[size];
    }
}
