/*
 * Writes a boolean and an int into a parcel as two numbered fields: success is field 1 as 1 or 0,
 * and errorCode is field 2.
 */
package app.parcel;

import support.ParcelWriter;

import android.os.Parcel;
import android.os.Parcelable;

import creators.IndexedCreator;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class IntBoolParcelable extends AbstractSafeParcelable {
    public static final Parcelable.Creator<IntBoolParcelable> CREATOR = new IndexedCreator(19);
    public final boolean success;
    public final int errorCode;

    /**
     * The constructor takes errorCode first, but writeToParcel writes success first, so argument
     * order and field order differ.
     */
    public IntBoolParcelable(int errorCode, boolean success) {
        this.success = success;
        this.errorCode = errorCode;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Every field write must sit between begin and finish, which receives begin's position.
        int position = ParcelWriter.begin(dest, 20293);
        ParcelWriter.writeHeader(dest, 1, 4);
        dest.writeInt(this.success ? 1 : 0);
        ParcelWriter.writeHeader(dest, 2, 4);
        dest.writeInt(this.errorCode);
        ParcelWriter.finish(dest, position);
    }
}
