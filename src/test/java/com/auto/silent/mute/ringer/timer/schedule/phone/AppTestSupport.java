package com.auto.silent.mute.ringer.timer.schedule.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.auto.silent.mute.ringer.timer.schedule.phone.receiver.LocationUpdatesBroadcastReceiver;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** What the tests share: the host's inputs (location, geocoder, taps) and following the app from screen to screen. */
public final class AppTestSupport {
    private AppTestSupport() {
    }

    /** The geocoder service, absent from the host: an address line is "lat, lng", and reads back to that point. */
    @Implements(Geocoder.class)
    public static class PointGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return Collections.singletonList(address(latitude, longitude));
        }

        @Implementation
        protected List<Address> getFromLocationName(String name, int maxResults) {
            String[] parts = name.split(",");
            try {
                return Collections.singletonList(address(Double.parseDouble(parts[0]), Double.parseDouble(parts[1])));
            } catch (RuntimeException e) {
                return Collections.emptyList();
            }
        }

        private static Address address(double latitude, double longitude) {
            Address address = new Address(Locale.US);
            address.setLatitude(latitude);
            address.setLongitude(longitude);
            address.setAddressLine(0, latitude + ", " + longitude);
            return address;
        }
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Location permission and notification-policy access granted. */
    public static void grantAccess() {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationPolicyAccessGranted(true);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap a second after the last, so that the single-click guards let it through. */
    public static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertTrue(view.performClick());
        idle();
    }

    public static void tap(Dialog dialog, int id) {
        tap(dialog.findViewById(id));
    }

    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Sets the time picker that shows and confirms it. */
    public static void pickTime(int hourOfDay, int minute) {
        TimePickerDialog picker = (TimePickerDialog) latestDialog();
        picker.updateTime(hourOfDay, minute);
        tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Opens a choice dialog, picks an option and saves it. */
    public static void choose(View opener, int option) {
        tap(opener);
        Dialog dialog = latestDialog();
        tap(dialog, option);
        tap(dialog, R.id.dialog_btn_save);
    }

    /** The next screen of the expected class that the given one started, passing over others (such as Dexter's). */
    public static Intent started(Activity from, Class<? extends Activity> expected) {
        Intent intent;
        do {
            intent = shadowOf(from).getNextStartedActivity();
        } while (intent != null && !expected.getName().equals(intent.getComponent() == null ? null : intent.getComponent().getClassName()));
        assertTrue(expected + " was not started", intent != null);
        return intent;
    }

    /** Starts the screen that the given one started, as the system would. */
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        T activity = Robolectric.buildActivity(expected, started(from, expected)).setup().get();
        idle();
        return activity;
    }

    /** Hands a finished activity's result back to the one that started it for a result. */
    public static void finishInto(Activity from, Activity finished) {
        assertTrue(finished.isFinishing());
        shadowOf(from).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        idle();
    }

    /** The row view that a list binds at a position, once laid out. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Moves the map's camera of an activity that shows a SupportMapFragment, as the user's drag does. */
    public static void moveMap(android.support.v4.app.FragmentActivity activity, final double latitude, final double longitude) {
        SupportMapFragment fragment = (SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map);
        fragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                googleMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(latitude, longitude)));
            }
        });
        idle();
    }

    /** Runs the main looper until the condition holds, for work the app hands to a background thread. */
    public static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000 && !condition.call(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(condition.call());
    }

    /** Waits for what the app has handed to AsyncTask.execute, whose serial executor runs in order, and for what that posted back. */
    public static void settle() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.execute(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        idle();
    }

    /**
     * A fused-location delivery, as Google Play services sends it through Utils' PendingIntent: to the receiver
     * that the manifest names, a new instance for each broadcast as the system makes it.
     */
    public static void deliverLocation(double latitude, double longitude) throws Exception {
        Location location = new Location("fused");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        Intent intent = new Intent(app(), LocationUpdatesBroadcastReceiver.class)
                .setAction(LocationUpdatesBroadcastReceiver.ACTION_PROCESS_UPDATES)
                .putExtra("com.google.android.gms.location.EXTRA_LOCATION_RESULT", LocationResult.create(Collections.singletonList(location)));
        List<ResolveInfo> receivers = app().getPackageManager().queryBroadcastReceivers(intent, 0);
        assertEquals(1, receivers.size());
        BroadcastReceiver receiver = (BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).getDeclaredConstructor().newInstance();
        receiver.onReceive(app(), intent);
        idle();
    }
}
