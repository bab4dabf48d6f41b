/*
 * Exercises location profiles under Robolectric, starting with the UI path from the home screen
 * through the place list to the map screen, which saves a row through DatabaseHelper. It then
 * covers the receiver's rules, which act on stored rows when deliverLocation hands it a position.
 * Rows are read by column index: 1 and 2 are the coordinates, 3 the minutes left, 4 the mode, 5
 * the days, 6 the mode that follows once the minutes run out, and 9 the title. Receiver tests
 * insert rows directly, then check the ringer mode, the minutes column or a posted notification.
 * PointGeocoder is registered as a Robolectric shadow for every test.
 */
package com.auto.silent.mute.ringer.timer.schedule.phone;

import static com.auto.silent.mute.ringer.timer.schedule.phone.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.media.AudioManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.auto.silent.mute.ringer.timer.schedule.phone.activity.AddLocationData;
import com.auto.silent.mute.ringer.timer.schedule.phone.activity.ConfigurationActivity;
import com.auto.silent.mute.ringer.timer.schedule.phone.activity.MapsActivity;
import com.auto.silent.mute.ringer.timer.schedule.phone.database.DatabaseHelper;
import com.example.appcenter.utils.SharedPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTestSupport.PointGeocoder.class)
public class LocationProfileTest {

    private DatabaseHelper db;
    private AudioManager audio;

    @Before
    public void setUp() {
        grantAccess();
        db = new DatabaseHelper(app());
        audio = (AudioManager) app().getSystemService(Context.AUDIO_SERVICE);
        // Each test starts from the normal ringer, so a change, or its absence, is measured
        // against a known mode.
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
    }

    @Test
    public void addsAPlaceThroughTheMapAndListsIt() throws Exception {
        ConfigurationActivity home = Robolectric.buildActivity(ConfigurationActivity.class).setup().get();
        tap(home.findViewById(R.id.configuration_iv_addLocation));
        AddLocationData places = follow(home, AddLocationData.class);
        tap(places.findViewById(R.id.add_location_iv_addData));
        final MapsActivity maps = follow(places, MapsActivity.class);

        tap(maps.findViewById(R.id.editAddress));
        // Tapping the edit control is expected to reveal the text entry for typing an address.
        assertEquals(View.VISIBLE, maps.findViewById(R.id.etEnterText).getVisibility());

        moveMap(maps, 23.0301, 72.5802);
        final EditText address = maps.findViewById(R.id.maps_et_locationAddress);
        // The address field is filled from the map position only after some delay, so the test
        // waits until it reads the coordinates as "lat, lng".
        await(() -> address.getText().toString().equals("23.0301, 72.5802"));

        tap(maps.findViewById(R.id.maps_btn_saveData));
        // Saving before any mode is chosen must be refused with this toast.
        assertEquals("Please Select Device Mode!!", ShadowToast.getTextOfLatestToast());

        choose(maps.findViewById(R.id.maps_tv_selectedMode), R.id.dialog_tv_silentMode);
        tap(maps.findViewById(R.id.maps_tv_timeDuration));
        // A duration of 1 hour 30 minutes is stored as 1 × 60 + 30 = 90 minutes in column 3.
        pickTime(1, 30);
        choose(maps.findViewById(R.id.maps_tv_updatedMode), R.id.dialog_tv_generalMode);
        // The days dialog is opened three times: Monday is saved, then toggled off and cancelled,
        // which must keep it, and then Tuesday is added, giving "Monday,Tuesday".
        tap(maps.findViewById(R.id.maps_tv_repeatedDays));
        tap(latestDialog(), R.id.dialog_iv_monday);
        tap(latestDialog(), R.id.dialog_tv_saveButton);
        tap(maps.findViewById(R.id.maps_tv_repeatedDays));
        tap(latestDialog(), R.id.dialog_iv_monday);
        tap(latestDialog(), R.id.dialog_tv_cancelButton);
        tap(maps.findViewById(R.id.maps_tv_repeatedDays));
        tap(latestDialog(), R.id.dialog_iv_tuesday);
        tap(latestDialog(), R.id.dialog_tv_saveButton);

        tap(maps.findViewById(R.id.maps_btn_saveData));
        Dialog save = latestDialog();
        ((EditText) save.findViewById(R.id.etEnterTitle)).setText("Office");
        tap(save, R.id.dialog_iv_office);
        tap(save, R.id.btnSave);
        finishInto(places, maps);

        Cursor row = db.getAllData();
        assertTrue(row.moveToFirst());
        assertEquals(23.0301, row.getDouble(1), 1e-9);
        assertEquals(72.5802, row.getDouble(2), 1e-9);
        assertEquals(90, row.getInt(3));
        assertEquals("Silent Mode", row.getString(4));
        assertEquals("Monday,Tuesday", row.getString(5));
        assertEquals("General Mode", row.getString(6));
        assertEquals("Office", row.getString(9));
        // The list row shows the saved title and the address text that the map position filled in.
        View listed = row((RecyclerView) places.findViewById(R.id.add_location_rv_listItem), 0);
        assertEquals("Office", ((TextView) listed.findViewById(R.id.location_list_tv_locationTitle)).getText().toString());
        assertEquals("23.0301, 72.5802", ((TextView) listed.findViewById(R.id.location_list_tv_user_location)).getText().toString());
    }

    @Test
    public void editsOneOfTwoPlacesAndDeletesOne() throws Exception {
        // Two rows are inserted directly; the second has -1 minutes, null days and an empty
        // following mode, the same form the receiver tests use for a place that just applies its
        // mode.
        db.insertDataToLatLong(23.03, 72.58, 30, "Silent Mode", "Monday", "General Mode", "Office", "Office road", "Office", "0 : 30");
        db.insertDataToLatLong(21.17, 72.83, -1, "General Mode", null, "", "Home", "Home street", "Home", null);
        AddLocationData places = Robolectric.buildActivity(AddLocationData.class).setup().get();
        RecyclerView list = places.findViewById(R.id.add_location_rv_listItem);

        tap(row(list, 0).findViewById(R.id.location_list_ll_update));
        MapsActivity maps = follow(places, MapsActivity.class);
        // The map is moved far away before saving, yet the row keeps 23.03, 72.58 below, so an
        // edit changes the mode but not the stored place.
        moveMap(maps, 10.5, 10.5);
        settle();
        choose(maps.findViewById(R.id.maps_tv_selectedMode), R.id.dialog_tv_vibrateMode);
        tap(maps.findViewById(R.id.maps_btn_saveData));
        Dialog save = latestDialog();
        // The save dialog is expected to open with the row's existing title already filled in.
        assertEquals("Office", ((EditText) save.findViewById(R.id.etEnterTitle)).getText().toString());
        tap(save, R.id.btnSave);
        finishInto(places, maps);

        Cursor rows = db.getAllData();
        assertTrue(rows.moveToFirst());
        assertEquals(23.03, rows.getDouble(1), 1e-9);
        assertEquals(72.58, rows.getDouble(2), 1e-9);
        assertEquals(30, rows.getInt(3));
        assertEquals("Vibrate Mode", rows.getString(4));
        assertEquals("Monday", rows.getString(5));
        assertEquals("General Mode", rows.getString(6));
        assertEquals("Office road", rows.getString(8));
        assertEquals("Office", rows.getString(9));
        // The second row must come through the edit unchanged, including its -1 minutes.
        assertTrue(rows.moveToNext());
        assertEquals(21.17, rows.getDouble(1), 1e-9);
        assertEquals(72.83, rows.getDouble(2), 1e-9);
        assertEquals(-1, rows.getInt(3));
        assertEquals("General Mode", rows.getString(4));
        assertEquals("Home", rows.getString(7));

        list = places.findViewById(R.id.add_location_rv_listItem);
        // Deleting row 1, the Home place, and confirming must remove it from both the table and
        // the adapter.
        tap(row(list, 1).findViewById(R.id.location_list_ll_delete));
        tap(((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(1, db.getAllData().getCount());
        assertEquals(1, ((RecyclerView) places.findViewById(R.id.add_location_rv_listItem)).getAdapter().getItemCount());
    }

    // The receiver's rules for places

    private static String today() {
        // Gives the full day name in the default locale, the same form as the stored day lists,
        // such as "Monday".
        return new SimpleDateFormat("EEEE").format(new Date());
    }

    private static String anotherDay() {
        // Gives tomorrow's name, which can never equal today's, so a row listing only that day
        // must not match now.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        return new SimpleDateFormat("EEEE").format(calendar.getTime());
    }

    @Test
    public void appliesThePlacesModeThereAndNotElsewhere() throws Exception {
        db.insertDataToLatLong(23.03, 72.58, -1, "Silent Mode", null, "", "Office", "Office road", "Office", null);
        deliverLocation(21.17, 72.83);
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        // This point is about 0.0012 degrees off in each direction, roughly 180 m, and must still
        // count as at the place, while the first point, some 200 km away, must not.
        deliverLocation(23.0312, 72.5788);
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
    }

    @Test
    public void countsTheMinutesDownThenSwitchesToTheUpdatedMode() throws Exception {
        db.insertDataToLatLong(23.03, 72.58, 1, "Vibrate Mode", today(), "General Mode", "Office", "Office road", "Office", null);
        // The first delivery applies the mode and uses up one minute, taking the stored 1 to 0;
        // the second delivery, finding 0 left, switches to the following mode.
        deliverLocation(23.03, 72.58);
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        Cursor row = db.getAllData();
        row.moveToFirst();
        assertEquals(0, row.getInt(3));
        deliverLocation(23.03, 72.58);
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
    }

    @Test
    public void aPlaceWhoseMinutesRanOutDoesNotStopTheNextPlaceThere() throws Exception {
        // The Office row is already at 0 minutes, and the Gym row, 0.001 degrees away, has 3;
        // delivering at the Office point must still reach the Gym row, apply vibrate and take its
        // minutes from 3 to 2.
        db.insertDataToLatLong(23.03, 72.58, 0, "Silent Mode", null, "General Mode", "Office", "Office road", "Office", null);
        db.insertDataToLatLong(23.031, 72.581, 3, "Vibrate Mode", null, "General Mode", "Gym", "Gym road", "Wall", null);
        deliverLocation(23.03, 72.58);
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        Cursor rows = db.getAllData();
        rows.moveToLast();
        assertEquals(2, rows.getInt(3));
    }

    @Test
    public void aDayNotListedLeavesTheRingerAlone() throws Exception {
        db.insertDataToLatLong(23.03, 72.58, -1, "Silent Mode", anotherDay(), "", "Office", "Office road", "Office", null);
        deliverLocation(23.03, 72.58);
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
    }

    @Test
    public void withGoOsSavedANotificationAsksForTheMode() throws Exception {
        // With GO_OS saved, the ringer is left at normal and the mode is asked for through a
        // notification whose text names it.
        SharedPrefs.savePref(app(), "GO_OS", true);
        db.insertDataToLatLong(23.03, 72.58, -1, "Vibrate Mode", null, "", "Office", "Office road", "Office", null);
        deliverLocation(23.03, 72.58);
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("Please Set Phone in Vibrate Mode.",
                shadowOf(shadowOf(notifications).getAllNotifications().get(0)).getContentText().toString());
    }
}
