/*
 * Fetches one current device location as a suspend call, using either the platform GPS provider or
 * the Play Services fused provider. findLocation moves to the main thread and tracks which client
 * it picked. It then suspends until a listener or callback gets the first fix, unregisters itself
 * and resumes the coroutine. Cancelling the coroutine unregisters the pending request, while a
 * lost GPS provider or a failed fused settings check resumes it with a LocationException. The
 * listener and callback hold the continuation only through a WeakReference and check isActive
 * before resuming.
 */
package com.pelsarix.sdk

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.location.LocationProvider
import android.os.Bundle

import androidx.core.content.ContextCompat

import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.SettingsClient

import java.lang.ref.WeakReference

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Preferred interval between fused updates, in milliseconds.
 */
private const val UPDATE_INTERVAL_IN_MS = 10000L

/**
 * Fastest accepted fused update interval, also passed as the minimum time between legacy GPS
 * updates, in milliseconds.
 */
private const val FASTEST_UPDATE_INTERVAL_IN_MS = 5000L

internal class LocationRepository(private val context: Context) {

  private val fusedClient = LocationServices.getFusedLocationProviderClient(context)

  private val legacyClient = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

  private val settings = LocationServices.getSettingsClient(context)

  /**
   * Runs on the main dispatcher, matching the main looper that delivers updates, and returns the
   * first location either path delivers or throws the error that path resumes with.
   */
  suspend fun findLocation(): Location = withContext(Dispatchers.Main) {
    // Fall back to the platform GPS provider when Play Services can't be used
    if (!LocationUtils.isGooglePlayServicesAvailable(context) || LocationUtils.isDeviceOnlyModeEnabled(legacyClient)) {
      Tracker.event(TrackEvent.SDK_LOCATION_FETCH_NEEDED)
        .putParam("locationClient", "legacy")
        .track()

      suspendCancellableCoroutine { continuation ->
        val listener = CancellableLocationListener(continuation)

        // Stops GPS updates when the caller cancels; a failure to unregister is only tracked and
        // never rethrown, since the coroutine is already cancelled.
        continuation.invokeOnCancellation {
          try {
            legacyClient.removeUpdates(listener)
          } catch (throwable: Throwable) {
            Tracker.event(TrackEvent.SDK_LOCATION_FETCH_ERROR)
              .putParam("onCancellation", true)
              .putParam("locationClient", "legacy")
              .withThrowable(throwable)
              .track()
          }
        }

        useLegacyClient(listener)
      }
    } else {
      Tracker.event(TrackEvent.SDK_LOCATION_FETCH_NEEDED)
        .putParam("locationClient", "fused")
        .track()

      suspendCancellableCoroutine { continuation ->
        val callback = CancellableLocationCallback(continuation)

        continuation.invokeOnCancellation {
          try {
            fusedClient.removeLocationUpdates(callback)
          } catch (throwable: Throwable) {
            Tracker.event(TrackEvent.SDK_LOCATION_FETCH_ERROR)
              .putParam("onCancellation", true)
              .putParam("locationClient", "fused")
              .withThrowable(throwable)
              .track()
          }
        }

        // The fused path can resume with an error from the settings check before any callback is
        // registered.
        useFusedClient(continuation, callback)
      }
    }
  }

  val hasLocationPermissions: Boolean
    get() {
      // True only when both fine and coarse location permissions are granted.
      return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
        ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
    }

  fun isLocationEnabled(): Boolean {
    // Reports only the GPS provider, the one the legacy path requests; network-based providers are
    // not considered.
    return legacyClient.isProviderEnabled(LocationManager.GPS_PROVIDER)
  }

  @SuppressLint("MissingPermission")
  private fun useLegacyClient(legacyLocationListener: LocationListener) {
    // Requests GPS fixes with a 5000 ms minimum time and a 50 metre minimum distance, delivered on
    // the main looper; the first fix ends the request.
    legacyClient.requestLocationUpdates(
      LocationManager.GPS_PROVIDER,
      FASTEST_UPDATE_INTERVAL_IN_MS,
      50f,
      legacyLocationListener,
      context.mainLooper
    )
  }

  /**
   * Inner class so it can reach legacyClient and remove itself once it has resumed or failed the
   * continuation.
   */
  private inner class CancellableLocationListener(
    continuation: CancellableContinuation<Location>
  ) : LocationListener {
    private val continuationReference = WeakReference(continuation)

    override fun onProviderDisabled(provider: String) {
      stopWithProviderError(provider)
    }

    override fun onStatusChanged(provider: String, status: Int, extras: Bundle) {
      // Any status other than AVAILABLE is treated like a disabled provider, so a temporarily
      // unavailable GPS also fails the request.
      if (status != LocationProvider.AVAILABLE) {
        stopWithProviderError(provider)
      }
    }

    override fun onLocationChanged(location: Location) {
      // Unregisters before resuming so no further fixes arrive; isActive prevents resuming a
      // continuation that was already cancelled or completed.
      continuationReference.get()?.let { cancellableContinuation ->
        legacyClient.removeUpdates(this@CancellableLocationListener)
        if (cancellableContinuation.isActive) cancellableContinuation.resume(location)
      }
    }

    private fun stopWithProviderError(provider: String?) {
      legacyClient.removeUpdates(this@CancellableLocationListener)
      continuationReference.get()?.let { cancellableContinuation ->
        val error = Exception("Provider disabled: $provider")
        // Updates are removed before resuming with the error.
        if (cancellableContinuation.isActive) {
          // The provider name travels in the cause, while the message is the same for every
          // provider.
          cancellableContinuation.resumeWithException(LocationException("Could not find a location, because GPS/Position is not available", error))
        }
      }
    }
  }

  private fun useFusedClient(
    continuation: CancellableContinuation<Location>,
    locationCallback: CancellableLocationCallback
  ) {
    // High-accuracy request that prefers a fix every 10000 ms but accepts one as often as every
    // 5000 ms.
    val locationRequest = LocationRequest().apply {
      interval = UPDATE_INTERVAL_IN_MS
      fastestInterval = FASTEST_UPDATE_INTERVAL_IN_MS
      priority = LocationRequest.PRIORITY_HIGH_ACCURACY
    }
    val builder = LocationSettingsRequest.Builder().addLocationRequest(locationRequest)

    // Updates are requested only when the settings check succeeds; a failure resumes with an
    // error and registers nothing.
    settings.checkLocationSettings(builder.build())
      .addOnSuccessListener {
        fusedClient.requestLocationUpdates(locationRequest, locationCallback, context.mainLooper)
      }
      .addOnFailureListener { failure ->
        val error = when (failure) {
          is ResolvableApiException -> LocationException("Could not find a location, because GPS/Position is not available", failure)
          is ApiException -> LocationException("Could not find a location, because data is not available", failure)
          else -> LocationException("Could not find a location, internal reasons", failure)
        }

        if (continuation.isActive) {
          continuation.resumeWithException(error)
        }
      }
  }

  private inner class CancellableLocationCallback(
    continuation: CancellableContinuation<Location>
  ) : LocationCallback() {
    private val continuationReference = WeakReference(continuation)

    override fun onLocationResult(locationResult: LocationResult) {
      super.onLocationResult(locationResult)
      continuationReference.get()?.let { cancellableContinuation ->
        fusedClient.removeLocationUpdates(this@CancellableLocationCallback)
        // Resumes with the newest location of the delivered batch after removing the callback, so
        // only one result is ever used.
        if (cancellableContinuation.isActive) cancellableContinuation.resume(locationResult.lastLocation)
      }
    }
  }
}
