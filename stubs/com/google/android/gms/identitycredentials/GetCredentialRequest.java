// Stand-in for play-services-identity-credentials' GetCredentialRequest (not served by any registry); only the members called here.
package com.google.android.gms.identitycredentials;

import android.os.Parcel;

public class GetCredentialRequest {
    public void writeToParcel(Parcel dest, int flags) {}
}
