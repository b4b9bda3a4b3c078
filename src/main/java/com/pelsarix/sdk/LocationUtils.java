/*
 * Static checks of device location settings and Google Play services status.
 */
package com.pelsarix.sdk;

import android.content.Context;
import android.location.LocationManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

final class LocationUtils {

    private LocationUtils() {
        // No instances
        throw new AssertionError();
    }

    /**
     * Returns true only when the GPS provider is on and the network provider is off; a null
     * manager gives false.
     */
    static boolean isDeviceOnlyModeEnabled(LocationManager locationManager) {
        return locationManager != null
                && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                && !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Only SUCCESS counts, so any other status, such as an update being required, is treated as
     * unavailable.
     */
    static boolean isGooglePlayServicesAvailable(Context context) {
        final int resultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        return resultCode == ConnectionResult.SUCCESS;
    }
}
