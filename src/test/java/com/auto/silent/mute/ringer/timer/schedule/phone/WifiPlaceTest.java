/*
 * Tests Wi-Fi places under Robolectric. The Wi-Fi form of the place screen saves a location with
 * an On or Off state. It refuses a missing location, a missing state, a duplicate spot or an
 * address that names no place, and it edits and deletes rows. The receiver then switches Wi-Fi to
 * the stored state when deliverLocation hands it a point at the place. Rows are read by column: 1
 * is the latitude and 4 the state.
 */
package com.auto.silent.mute.ringer.timer.schedule.phone;

import static com.auto.silent.mute.ringer.timer.schedule.phone.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.wifi.WifiManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.auto.silent.mute.ringer.timer.schedule.phone.activity.ConfigurationActivity;
import com.auto.silent.mute.ringer.timer.schedule.phone.activity.GetReminderLocationActivity;
import com.auto.silent.mute.ringer.timer.schedule.phone.activity.TurnOnOffWifiActivity;
import com.auto.silent.mute.ringer.timer.schedule.phone.database.DatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTestSupport.PointGeocoder.class)
public class WifiPlaceTest {

    private DatabaseHelper db;
    private WifiManager wifi;

    @Before
    public void setUp() {
        grantAccess();
        db = new DatabaseHelper(app());
        wifi = (WifiManager) app().getSystemService(Context.WIFI_SERVICE);
    }

    @Test
    public void addsEditsAndDeletesAWifiPlace() throws Exception {
        ConfigurationActivity home = Robolectric.buildActivity(ConfigurationActivity.class).setup().get();
        tap(home.findViewById(R.id.configuration_iv_turnOnWifi));
        TurnOnOffWifiActivity places = follow(home, TurnOnOffWifiActivity.class);
        tap(places.findViewById(R.id.wifi_iv_addData));
        GetReminderLocationActivity place = follow(places, GetReminderLocationActivity.class);
        // The place screen is shared with reminders; opened from the Wi-Fi list, it is expected to
        // show its Wi-Fi section.
        assertEquals(View.VISIBLE, place.findViewById(R.id.constraintLayout_for_wifi).getVisibility());

        tap(place.findViewById(R.id.get_reminder_wifi_btn_save));
        // The save checks run in order: no location gives this toast, and a location without a
        // state gives the next one.
        assertEquals("Please set location!!", ShadowToast.getTextOfLatestToast());
        moveMap(place, 23.0301, 72.5802);
        final EditText address = place.findViewById(R.id.get_reminder_wifi_et_locationAddress);
        await(() -> address.getText().toString().equals("23.0301, 72.5802"));
        tap(place.findViewById(R.id.get_reminder_wifi_btn_save));
        assertEquals("Please select wifi state first!!", ShadowToast.getTextOfLatestToast());
        choose(place.findViewById(R.id.get_reminder_wifi_tv_wifiState), R.id.dialog_tv_on);
        tap(place.findViewById(R.id.get_reminder_wifi_btn_save));
        finishInto(places, place);

        View row = row((RecyclerView) places.findViewById(R.id.wifi_rv_listItem), 0);
        assertEquals("On", ((TextView) row.findViewById(R.id.wifi_list_tv_wifiState)).getText().toString());
        // The row's title is the address text that the map position filled in.
        assertEquals("23.0301, 72.5802", ((TextView) row.findViewById(R.id.wifi_list_tv_locationTitle)).getText().toString());

        tap(places.findViewById(R.id.wifi_iv_addData));
        place = follow(places, GetReminderLocationActivity.class);
        // This point is about 0.0001 degrees off the saved place, so it is a duplicate, and it is
        // reported as soon as the state selector is tapped, before any save.
        moveMap(place, 23.0302, 72.5801);
        settle();
        tap(place.findViewById(R.id.get_reminder_wifi_tv_wifiState));
        assertEquals("Location already Present!!", ShadowToast.getTextOfLatestToast());
        moveMap(place, 21.17, 72.83);
        settle();
        choose(place.findViewById(R.id.get_reminder_wifi_tv_wifiState), R.id.dialog_tv_off);
        ((EditText) place.findViewById(R.id.get_reminder_wifi_et_locationAddress)).setText("Nowhere");
        tap(place.findViewById(R.id.get_reminder_wifi_btn_save));
        assertEquals("Place Not Found!!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, db.getAllWifiData().getCount());
        place.finish();

        // The row view from the first check is still row 0, and the edit screen opens showing its
        // stored state.
        tap(row.findViewById(R.id.wifi_list_ll_update));
        place = follow(places, GetReminderLocationActivity.class);
        assertEquals("On", ((TextView) place.findViewById(R.id.get_reminder_wifi_tv_wifiState)).getText().toString());
        choose(place.findViewById(R.id.get_reminder_wifi_tv_wifiState), R.id.dialog_tv_off);
        tap(place.findViewById(R.id.get_reminder_wifi_btn_save));
        finishInto(places, place);
        Cursor saved = db.getAllWifiData();
        assertTrue(saved.moveToFirst());
        // The edit changes only the state, and the latitude stays as first saved.
        assertEquals(23.0301, saved.getDouble(1), 1e-9);
        assertEquals("Off", saved.getString(4));

        row = row((RecyclerView) places.findViewById(R.id.wifi_rv_listItem), 0);
        tap(row.findViewById(R.id.wifi_list_ll_delete));
        tap(((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(0, db.getAllWifiData().getCount());
        // With the last row gone, the empty-list image must show.
        assertEquals(View.VISIBLE, places.findViewById(R.id.iv_noWifiData).getVisibility());
    }

    // The receiver's rule for Wi-Fi places

    @Test
    public void turnsWifiOnAtAnOnPlace() throws Exception {
        // Wi-Fi is first set to the opposite of the row's state, so that a change is visible.
        wifi.setWifiEnabled(false);
        db.insertDataToWifi(23.03, 72.58, "Office", "On");
        deliverLocation(23.03, 72.58);
        assertTrue(wifi.isWifiEnabled());
    }

    @Test
    public void turnsWifiOffAtAnOffPlaceAndLeavesItAloneElsewhere() throws Exception {
        wifi.setWifiEnabled(true);
        db.insertDataToWifi(23.03, 72.58, "Office", "Off");
        // A point some 200 km away must leave Wi-Fi on; only the place's own point turns it off.
        deliverLocation(21.17, 72.83);
        assertTrue(wifi.isWifiEnabled());
        deliverLocation(23.03, 72.58);
        assertFalse(wifi.isWifiEnabled());
    }
}
