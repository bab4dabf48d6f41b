/*
 * Static helpers for location permission and Do Not Disturb access, for starting the location
 * updates, checking the network, rounding coordinates, a blocking progress dialog and the app's
 * notification. createLocationRequest does nothing until checkPermissions passes, so the
 * permission has to be granted through requestPermissions first. Updates are then sent as
 * broadcasts to LocationUpdatesBroadcastReceiver through a PendingIntent rather than to a callback
 * in an activity. sendNotification always posts under one id, so a new message replaces the one
 * shown.
 */
package com.auto.silent.mute.ringer.timer.schedule.phone.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationCompat;

import com.auto.silent.mute.ringer.timer.schedule.phone.R;
import com.auto.silent.mute.ringer.timer.schedule.phone.app_start.SplashActivity;
import com.auto.silent.mute.ringer.timer.schedule.phone.receiver.LocationUpdatesBroadcastReceiver;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import java.util.Locale;

public class Utils {

    // The receiver counts a place's minutes down by one per delivery: one delivery a minute
    private static final long UPDATE_INTERVAL = 60 * 1000;
    /**
     * One fixed id, so each notification replaces the previous one instead of stacking.
     */
    private static final int MODE_NOTIFICATION_ID = 1001;

    /**
     * Only fine location is checked; coarse location alone gives false.
     */
    public static boolean checkPermissions(Activity activity) {
        return ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermissions(Activity activity, int requestCode) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, requestCode);
    }

    public static boolean checkDoNotDisturbPermisssion(Activity activity) {
        // Notification policy access exists only from Android 6.0, so older versions count as
        // granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // A missing NotificationManager counts as not granted.
        return manager != null && manager.isNotificationPolicyAccessGranted();
    }

    /**
     * The lint warning is silenced because the method returns before requesting updates when fine
     * location is not granted.
     */
    @SuppressLint("MissingPermission")
    public static void createLocationRequest(Activity activity) {
        if (!checkPermissions(activity)) {
            return;
        }
        // With the fastest interval equal to the interval, updates come no faster than once a
        // minute even when other apps ask for location more often.
        LocationRequest request = LocationRequest.create()
                .setInterval(UPDATE_INTERVAL)
                .setFastestInterval(UPDATE_INTERVAL)
                .setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        Intent intent = new Intent(activity, LocationUpdatesBroadcastReceiver.class);
        intent.setAction(LocationUpdatesBroadcastReceiver.ACTION_PROCESS_UPDATES);
        // Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent on each call, and
        // the fused provider replaces a request made with the same PendingIntent, so calling again
        // gives no second stream of updates.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        LocationServices.getFusedLocationProviderClient(activity).requestLocationUpdates(request, pendingIntent);
    }

    public static boolean isNetworkConnected(Activity activity) {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No ConnectivityManager or no active network both give false.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    // Rounds a coordinate to two decimals so that nearby positions compare equal.
    public static double formatLatLong(double value) {
        // 12.3456 becomes "12.35" and then 12.35; Locale.US keeps a dot as decimal point, so the
        // parse works where the device locale writes a comma.
        return Double.valueOf(String.format(Locale.US, "%1.2f", value));
    }

    public static ProgressDialog createProgressDialog(Activity activity) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage("Please wait...");
        // Back can't close it, so the caller must dismiss the returned dialog.
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    public static void sendNotification(Context context, String message) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Recreating a channel that already has this id makes no new channel, so this runs on
        // every call.
        String channelId = context.getString(R.string.app_name) + " ChannelId";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(channelId,
                    context.getString(R.string.app_name) + " Channel", NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent intent = new Intent(context, SplashActivity.class);
        // Tapping opens SplashActivity, and setAutoCancel removes the notification after the tap.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.ic_clock)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(message)
                .setAutoCancel(true)
                .setContentIntent(contentIntent);
        manager.notify(MODE_NOTIFICATION_ID, builder.build());
    }
}
