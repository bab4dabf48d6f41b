/*
 * Checks whether the device can currently give a location and can offer the system location
 * settings in a dialog. canGetLocation asks LocationManager about the GPS and network providers,
 * and either one being on is enough. showSettingsAlert builds an AlertDialog from the stored
 * context, so that context has to be able to show a dialog, such as an Activity.
 */
package com.auto.silent.mute.ringer.timer.schedule.phone.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

public class GPSTracker {

    private final Context mContext;

    public GPSTracker(Context context) {
        this.mContext = context;
    }

    public boolean canGetLocation() {
        LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        // A missing LocationManager counts as no location.
        return locationManager != null && (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    public void showSettingsAlert() {
        new AlertDialog.Builder(mContext)
                .setTitle("GPS settings")
                .setMessage("Location is not enabled. Do you want to go to the settings menu?")
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The app is not told whether location was turned on there, so
                        // canGetLocation has to be asked again afterwards.
                        mContext.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .show();
    }
}
