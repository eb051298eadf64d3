/*
 * Reads the device's last known location from the Android LocationManager, trying the network
 * provider first and GPS only when that gives no fix. Each fix is published through
 * CinemarkApplication.setmUserLocation. Both constructors call getLocation at once, so the
 * Activity must already be able to serve system services and permission checks. When both
 * providers are off, it can request permissions or use a Google Play services settings check to
 * ask the user to turn location on; on success it calls getLocation again. The listener callbacks
 * do nothing, so the fields change only when getLocation or getLocationNow run; stopUsingGPS
 * removes the registration.
 */
package com.brisalin.cinemarkecuador.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.brisalin.cinemarkecuador.application.CinemarkApplication;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

public class GPSTracker extends Service implements LocationListener {

    /**
     * Used as the context for system services, permission checks, permission requests and the
     * resolution dialog.
     */
    private final Activity mContext;
    boolean isGPSEnabled = false;
    boolean isNetworkEnabled = false;
    /**
     * Set true once either provider is enabled in getLocation, even if no fix or permission
     * exists.
     */
    boolean canGetLocation = false;
    Location location; // location
    double latitude; // latitude
    double longitude; // longitude
    /**
     * Cleared after the first settings dialog is launched, so each tracker shows it at most once.
     */
    boolean showDialog = true;
    /**
     * Only the two-argument constructor can set this; it gates both permission requests and the
     * settings dialog.
     */
    boolean isRequestPermission = false;

    /**
     * dismiss cancels this dialog only when it is set and currently showing.
     */
    public AlertDialog alertDialog;
    // The minimum distance to change Updates in meters
    private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 10; // 10 meters
    // The minimum time between updates in milliseconds
    private static final long MIN_TIME_BW_UPDATES = 1000 * 60 * 1; // 1 minute
    // Declaring a Location Manager
    protected LocationManager locationManager;

    /**
     * Without autoRequest, getLocation never prompts for permissions or settings.
     */
    public GPSTracker(Activity context) {
        this.mContext = context;
        getLocation();
    }

    public GPSTracker(Activity context, boolean autoRequest) {
        this.mContext = context;
        this.isRequestPermission = autoRequest;
        getLocation();
    }

    public void dismiss() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.cancel();
        }
    }

    public Location getCurrentLocation() {
        return location;
    }

    /**
     * Refreshes only from the network provider's last known fix and needs locationManager from an
     * earlier getLocation. Below API 23 the read is skipped, and a null fix leaves the fields and
     * the application's location as they were.
     */
    public void getLocationNow() {
        if (locationManager != null) {
            if (Build.VERSION.SDK_INT >= 23) {
                if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                        ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                }
            }
            if (location != null) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
                CinemarkApplication.getInstance().setmUserLocation(location);
            }
        }
    }

    /**
     * Returns the location field, which may be null or left over from an earlier call. Any
     * exception, such as the SecurityException that requestLocationUpdates raises without
     * permission, is printed and swallowed.
     */
    public Location getLocation() {
        try {
            locationManager = (LocationManager) mContext.getSystemService(LOCATION_SERVICE);
            // getting GPS status
            isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            // getting network status
            isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            // With both providers off, permissions are requested (code 100) only when both are
            // denied and auto-request is on, and the method then returns. If either permission is
            // granted, the settings dialog is tried instead.
            if (!isGPSEnabled && !isNetworkEnabled) {

                if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                        ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                    if (isRequestPermission) {
                        ActivityCompat.requestPermissions(mContext, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 100);
                    }

                    return location;
                }
                displayLocationSettingsRequest();
            } else {
                // First get location from Network Provider
                this.canGetLocation = true;
                if (isNetworkEnabled) {
                    // The permission request is asynchronous and the code goes on to
                    // requestLocationUpdates in the same call; if permission is still missing,
                    // that call throws and lands in the catch below.
                    if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                            ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        if (isRequestPermission) {
                            ActivityCompat.requestPermissions(mContext, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 100);
                        }
                    }
                    // Registers this object for network updates at most every 60000 ms or 10 m of
                    // movement.
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
                    Log.d("Network", "Network");
                    if (locationManager != null) {
                        location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        if (location != null) {
                            latitude = location.getLatitude();
                            longitude = location.getLongitude();
                            CinemarkApplication.getInstance().setmUserLocation(location);
                        }
                    }
                }

                if (isGPSEnabled) {
                    // GPS is consulted only when the network provider gave no fix; otherwise the
                    // network fix is published again.
                    if (location == null) {

                        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
                        Log.d("GPS Enabled", "GPS Enabled");
                        if (locationManager != null) {
                            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                            if (location != null) {
                                latitude = location.getLatitude();
                                longitude = location.getLongitude();
                                CinemarkApplication.getInstance().setmUserLocation(location);
                            }
                        }
                    } else {
                        CinemarkApplication.getInstance().setmUserLocation(location);
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return location;
    }


    /**
     * Stop using GPS listener
     * Calling this function will stop using GPS in your app
     */
    public void stopUsingGPS() {
        // Removing by listener drops both the network and GPS registrations, since both use this
        // object.
        if (locationManager != null) {
            locationManager.removeUpdates(GPSTracker.this);
        }
    }

    /**
     * Function to get latitude
     */
    public double getLatitude() {
        // Falls back to the last cached value, which is 0.0 if no fix was ever read.
        if (location != null) {
            latitude = location.getLatitude();
        }

        // return latitude
        return latitude;
    }

    /**
     * Function to get longitude
     */
    public double getLongitude() {
        if (location != null) {
            longitude = location.getLongitude();
        }

        // return longitude
        return longitude;
    }

    /**
     * Function to check GPS/wifi enabled
     *
     * @return boolean
     */
    public boolean canGetLocation() {
        return this.canGetLocation;
    }

    @Override
    public IBinder onBind(Intent arg0) {
        // Not used as a bound service; binding returns no interface.
        return null;
    }


    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    /**
     * Runs only when auto-request is on. It builds a high-accuracy request (10000 ms interval,
     * 5000 ms fastest) only to ask Play services whether the current settings satisfy it, and asks
     * for the dialog to always be shown.
     */
    private void displayLocationSettingsRequest() {

        if (isRequestPermission) {
            GoogleApiClient googleApiClient = new GoogleApiClient.Builder(mContext)
                    .addApi(LocationServices.API).build();
            googleApiClient.connect();

            LocationRequest locationRequest = LocationRequest.create();
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            locationRequest.setInterval(10000);
            locationRequest.setFastestInterval(5000);
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
            builder.setAlwaysShow(true);

            PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
            result.setResultCallback(result1 -> {
                final Status status = result1.getStatus();
                // The client is needed only for this one check, so it disconnects before the
                // status is handled.
                googleApiClient.disconnect();
                switch (status.getStatusCode()) {
                    // On success, getLocation runs again and can now find an enabled provider.
                    // Status codes other than these two are ignored.
                    case LocationSettingsStatusCodes.SUCCESS:
                        // All location settings are satisfied. The client can initialize location
                        // requests here.
                        getLocation();
                        Log.i("GPS", "All location settings are satisfied.");
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        Log.i("GPS", "Location settings are not satisfied. Show the user a dialog to upgrade location settings ");
                        if (showDialog) {
                            try {
                                // Show the dialog by calling startResolutionForResult(),
                                // and check the result in onActivityResult().
                                status.startResolutionForResult(mContext, 101);
                                // Cleared only after a successful launch, so a SendIntentException
                                // leaves a later check free to try again.
                                showDialog = false;
                            } catch (IntentSender.SendIntentException e) {
                                // Ignore the error.
                            }
                        }
                        break;
                }
            });
        }

    }
}
