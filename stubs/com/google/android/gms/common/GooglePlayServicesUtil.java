// Stand-in for Play services' availability check: Play services are taken as present.
package com.google.android.gms.common;

import android.content.Context;

public final class GooglePlayServicesUtil {

    private GooglePlayServicesUtil() {
    }

    public static int isGooglePlayServicesAvailable(Context context) {
        // Fixed, whereas the real check can return failure codes.
        return ConnectionResult.SUCCESS;
    }
}
