/*
 * Tests location reminders under Robolectric. One test adds, refuses a duplicate, edits and
 * deletes a reminder through the reminder screens. The others check that the receiver posts the
 * stored message as a notification when deliverLocation hands it a point at the place. Saved rows
 * are read by column: 1 and 2 are the coordinates, 3 the address text and 4 the message.
 */
package com.auto.silent.mute.ringer.timer.schedule.phone;

import static com.auto.silent.mute.ringer.timer.schedule.phone.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.auto.silent.mute.ringer.timer.schedule.phone.activity.AddReminderActivity;
import com.auto.silent.mute.ringer.timer.schedule.phone.activity.ConfigurationActivity;
import com.auto.silent.mute.ringer.timer.schedule.phone.activity.GetReminderLocationActivity;
import com.auto.silent.mute.ringer.timer.schedule.phone.database.DatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTestSupport.PointGeocoder.class)
public class ReminderTest {

    private DatabaseHelper db;
    private ConfigurationActivity home;

    @Before
    public void setUp() {
        grantAccess();
        db = new DatabaseHelper(app());
        // The home screen is built for every test because the notification-switch test taps a
        // control on it.
        home = Robolectric.buildActivity(ConfigurationActivity.class).setup().get();
    }

    @Test
    public void addsEditsAndDeletesAReminder() throws Exception {
        // A Wi-Fi place at nearly the same spot is inserted first, and the reminder below still
        // saves, so the duplicate check for reminders is not tripped by Wi-Fi rows.
        db.insertDataToWifi(23.03, 72.58, "Office", "On");
        tap(home.findViewById(R.id.configuration_iv_addReminder));
        AddReminderActivity reminders = follow(home, AddReminderActivity.class);
        tap(reminders.findViewById(R.id.add_reminder_iv_AddData));
        GetReminderLocationActivity place = follow(reminders, GetReminderLocationActivity.class);

        moveMap(place, 23.0301, 72.5802);
        final EditText address = place.findViewById(R.id.get_reminder_et_locationAddress);
        await(() -> address.getText().toString().equals("23.0301, 72.5802"));
        tap(place.findViewById(R.id.get_reminder_btn_save));
        // Saving without a message must be refused with this toast.
        assertEquals("Please Enter Message!!", ShadowToast.getTextOfLatestToast());
        ((EditText) place.findViewById(R.id.get_reminder_et_message)).setText("Buy milk");
        tap(place.findViewById(R.id.get_reminder_btn_save));
        finishInto(reminders, place);

        View row = row((RecyclerView) reminders.findViewById(R.id.add_reminder_rv_listItem), 0);
        assertEquals("Buy milk", ((TextView) row.findViewById(R.id.location_list_tv_user_message)).getText().toString());
        Cursor saved = db.getAllReminderData();
        assertTrue(saved.moveToFirst());
        assertEquals(23.0301, saved.getDouble(1), 1e-9);
        assertEquals(72.5802, saved.getDouble(2), 1e-9);

        tap(reminders.findViewById(R.id.add_reminder_iv_AddData));
        place = follow(reminders, GetReminderLocationActivity.class);
        // This point is about 0.0001 degrees from the saved reminder and must count as the same
        // place, so the save is refused and the count stays at 1.
        moveMap(place, 23.0302, 72.5801);
        settle();
        ((EditText) place.findViewById(R.id.get_reminder_et_message)).setText("Buy eggs");
        tap(place.findViewById(R.id.get_reminder_btn_save));
        assertEquals("Location already Present!!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, db.getAllReminderData().getCount());
        place.finish();

        // The row view kept from the first check is reused, since it is still row 0 of the list.
        tap(row.findViewById(R.id.location_list_ll_update));
        place = follow(reminders, GetReminderLocationActivity.class);
        // The map is moved away, yet the saved address below stays "23.0301, 72.5802", so an edit
        // keeps the place and changes only the message.
        moveMap(place, 21.17, 72.83);
        settle();
        EditText message = place.findViewById(R.id.get_reminder_et_message);
        assertEquals("Buy milk", message.getText().toString());
        message.setText("Buy bread");
        tap(place.findViewById(R.id.get_reminder_btn_save));
        finishInto(reminders, place);
        saved = db.getAllReminderData();
        assertTrue(saved.moveToFirst());
        assertEquals("23.0301, 72.5802", saved.getString(3));
        assertEquals("Buy bread", saved.getString(4));

        row = row((RecyclerView) reminders.findViewById(R.id.add_reminder_rv_listItem), 0);
        tap(row.findViewById(R.id.location_list_ll_delete));
        tap(((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(0, db.getAllReminderData().getCount());
        // With the last reminder gone, the empty-list view must show.
        assertEquals(View.VISIBLE, reminders.findViewById(R.id.add_reminder_no_reminderData).getVisibility());
    }

    // The receiver's rules for reminders

    private List<Notification> notifications() {
        // Returns every notification posted so far, read through Robolectric's NotificationManager
        // shadow.
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void notifiesTheMessageAtThePlaceOnly() throws Exception {
        db.insertDataToReminder(23.03, 72.58, "Market", "Buy milk");
        deliverLocation(21.17, 72.83);
        assertEquals(0, notifications().size());
        // This point is about 0.0001 degrees off the reminder and counts as there, while the
        // earlier point about 200 km away posted nothing; the posted count is also kept in shared
        // preferences.
        deliverLocation(23.0299, 72.5801);
        assertEquals(1, notifications().size());
        assertEquals("Buy milk", shadowOf(notifications().get(0)).getContentText().toString());
        assertEquals(1, app().getSharedPreferences("draw_tree_shared_prefs", Context.MODE_PRIVATE).getInt("noti_count", 0));
    }

    @Test
    public void notifiesNothingWhenNotificationsAreSwitchedOff() throws Exception {
        // Tapping this home control before the delivery is expected to turn notifications off, so
        // a delivery at the place posts none.
        tap(home.findViewById(R.id.configuration_iv_on));
        db.insertDataToReminder(23.03, 72.58, "Market", "Buy milk");
        deliverLocation(23.03, 72.58);
        assertEquals(0, notifications().size());
    }
}
