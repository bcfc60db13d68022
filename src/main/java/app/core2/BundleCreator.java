package app.core2;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import w9.b_2;

public final class BundleCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = b_2.j(parcel);
        Bundle bundle = null;
        while (parcel.dataPosition() < end) {
            int field = parcel.readInt();
            char c = (char) field;
            // Only field 2 carries the bundle; every other field is skipped.
            if (c != '\u0002') {
                b_2.i(parcel, field);
            } else {
                bundle = b_2.a(parcel, field);
            }
        }
        b_2.e(parcel, end);
        return new BundleState(bundle);
    }

    @Override
    public final Object[] newArray(int size) {
        return new BundleState[size];
    }
}
