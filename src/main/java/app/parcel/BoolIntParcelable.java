/*
 * Writes an int and a boolean into a parcel as two numbered fields: statusCode is field 1 and
 * hasResolution is field 2, stored as the int 1 or 0. Both values are final and fixed at
 * construction.
 */
package app.parcel;

import support.ParcelWriter;

import android.os.Parcel;
import android.os.Parcelable;

import creators.IndexedCreator;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class BoolIntParcelable extends AbstractSafeParcelable {
    public static final Parcelable.Creator<BoolIntParcelable> CREATOR = new IndexedCreator(21);
    public final int statusCode;
    public final boolean hasResolution;

    public BoolIntParcelable(int statusCode, boolean hasResolution) {
        this.statusCode = statusCode;
        this.hasResolution = hasResolution;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // finish gets the position that begin returned, so the two calls bracket every field write
        // and must stay paired.
        int position = ParcelWriter.begin(dest, 20293);
        ParcelWriter.writeHeader(dest, 1, 4);
        dest.writeInt(this.statusCode);
        ParcelWriter.writeHeader(dest, 2, 4);
        dest.writeInt(this.hasResolution ? 1 : 0);
        ParcelWriter.finish(dest, position);
    }
}
