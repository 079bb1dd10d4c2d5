/*
 * Wraps one PendingIntent in a parcelable and writes it as field 1. The caller's flags are passed
 * on unchanged to the nested write.
 */
package app.parcel;

import support.ParcelWriter;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import creators.IndexedCreator;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class PendingIntentParcelable extends AbstractSafeParcelable {
    public static final Parcelable.Creator<PendingIntentParcelable> CREATOR = new IndexedCreator(20);
    public final PendingIntent resolution;

    public PendingIntentParcelable(PendingIntent pendingIntent) {
        this.resolution = pendingIntent;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int position = ParcelWriter.begin(dest, 20293);
        // resolution is passed as-is, and flags are forwarded so the intent is written under the
        // same parcel flags as this object.
        ParcelWriter.writeParcelable(dest, 1, this.resolution, flags);
        ParcelWriter.finish(dest, position);
    }
}
