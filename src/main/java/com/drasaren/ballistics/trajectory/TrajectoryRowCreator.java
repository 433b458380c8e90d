/*
 * Rebuilds RangeSample objects from a Parcel and allocates RangeSample arrays, serving as their
 * Parcelable.Creator.
 */
package com.drasaren.ballistics.trajectory;

import android.os.Parcel;
import android.os.Parcelable;

final class TrajectoryRowCreator implements Parcelable.Creator {
    TrajectoryRowCreator() {
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return new RangeSample(source);
    }

    @Override
    public Object[] newArray(int size) {
        return new RangeSample[size];
    }
}
