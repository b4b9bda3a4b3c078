/*
 * Turns a device Location into an AddressResponse by reverse geocoding with the platform Geocoder
 * on the IO dispatcher. find asks for at most one address and maps its fields. When the lookup
 * fails or finds nothing, find still returns a response that carries just the coordinates.
 */
package com.pelsarix.sdk

import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.location.Location
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Locale

internal class AddressRepository(context: Context) {
    private val geocoder: Geocoder

    init {
        // Locale.US fixes the language of the returned place names, whatever the device settings
        // are.
        geocoder = Geocoder(context, Locale.US)
    }

    private fun from(address: Address, location: Location): AddressResponse {
        // The coordinates go last as strings, longitude before latitude, in the same order as the
        // coordinates-only create call below.
        return AddressResponse.create(
            address.featureName,
            address.thoroughfare,
            address.countryName,
            address.thoroughfare,
            address.subLocality,
            address.locality,
            address.postalCode,
            address.adminArea,
            address.thoroughfare,
            location.longitude.toString(),
            location.latitude.toString()
        )
    }

    /**
     * getFromLocation is a blocking lookup, so it runs on Dispatchers.IO while the caller
     * suspends.
     */
    suspend fun find(location: Location) = withContext(Dispatchers.IO) {
        val addresses: MutableList<Address>? = try {
            geocoder.getFromLocation(location.latitude, location.longitude, 1)
        } catch (e: Exception) {
            // Any exception is tracked and turned into null, so a geocoder failure falls through
            // to the coordinates-only response instead of propagating.
            Tracker.event(TrackEvent.SDK_LOCATION_GEOCODER_ERROR)
                .withThrowable(e)
                .track()
            null
        }

        val hasAddresses: Boolean = !(addresses == null || addresses.isEmpty())

        if (hasAddresses) {
            from(addresses!![0], location)
        } else {
            AddressResponse.create(
                location.longitude.toString(),
                location.latitude.toString()
            )
        }
    }
}
