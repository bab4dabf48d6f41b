/*
 * Tests sleeping times under Robolectric. The UI test adds, edits, switches off and deletes one
 * row, whose times are stored as hour:minute:AM/PM. The receiver tests check that a row starting
 * now silences the ringer and a row ending now restores it to normal. They build start and end
 * times from the current clock with nowAndLater and stored, and write rows through insert so that
 * they match what the UI saves.
 */
package com.auto.silent.mute.ringer.timer.schedule.phone;

import static com.auto.silent.mute.ringer.timer.schedule.phone.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.media.AudioManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.auto.silent.mute.ringer.timer.schedule.phone.activity.AddSleepingTimeActivity;
import com.auto.silent.mute.ringer.timer.schedule.phone.activity.ConfigurationActivity;
import com.auto.silent.mute.ringer.timer.schedule.phone.database.DatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class SleepingTimeTest {

    private DatabaseHelper db;
    private AudioManager audio;

    @Before
    public void setUp() {
        grantAccess();
        db = new DatabaseHelper(app());
        audio = (AudioManager) app().getSystemService(Context.AUDIO_SERVICE);
    }

    @Test
    public void addsEditsSwitchesOffAndDeletesASleepingTime() {
        ConfigurationActivity home = Robolectric.buildActivity(ConfigurationActivity.class).setup().get();
        tap(home.findViewById(R.id.configuration_iv_sleepingTime));
        AddSleepingTimeActivity sleeping = follow(home, AddSleepingTimeActivity.class);
        tap(sleeping.findViewById(R.id.sleeping_iv_addData));
        // The first time picked is the start and the second the end; 22:30 and 6:05 come back as
        // "10:30:PM" and "6:05:AM".
        pickTime(22, 30);
        pickTime(6, 5);
        Dialog days = latestDialog();
        tap(days, R.id.dialog_iv_monday);
        tap(days, R.id.dialog_iv_friday);
        tap(days, R.id.dialog_tv_saveButton);

        Cursor row = db.getAllSleepingData();
        assertTrue(row.moveToFirst());
        assertEquals("10:30:PM", row.getString(1));
        assertEquals("6:05:AM", row.getString(2));
        assertEquals("Monday,Friday", row.getString(3));
        assertEquals("On", row.getString(4));
        // Column 7 is 1 when days are listed and 0 when none are, a rule that insert below copies.
        assertEquals(1, row.getInt(7));
        RecyclerView list = sleeping.findViewById(R.id.sleeping_rv_listItem);
        assertEquals("PM", ((TextView) row(list, 0).findViewById(R.id.sleeping_list_startAmPm)).getText().toString());

        tap(row(list, 0).findViewById(R.id.sleeping_list_switchOn));
        // Rebinding row 0 makes its views reflect the status just changed, before the off control
        // is checked.
        list.getAdapter().notifyItemChanged(0);
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.sleeping_list_switchOff).getVisibility());
        tap(row(list, 0).findViewById(R.id.wifi_list_ll_update));
        pickTime(23, 0);
        pickTime(7, 0);
        days = latestDialog();
        // Tapping Monday and Friday again clears both, leaving an empty day list and a 0 in column
        // 7; the status stays "Off" from the switch tap above.
        tap(days, R.id.dialog_iv_monday);
        tap(days, R.id.dialog_iv_friday);
        tap(days, R.id.dialog_tv_saveButton);
        row = db.getAllSleepingData();
        assertTrue(row.moveToFirst());
        assertEquals("11:00:PM", row.getString(1));
        assertEquals("7:00:AM", row.getString(2));
        assertEquals("", row.getString(3));
        assertEquals("Off", row.getString(4));
        assertEquals(0, row.getInt(7));

        list = sleeping.findViewById(R.id.sleeping_rv_listItem);
        tap(row(list, 0).findViewById(R.id.wifi_list_ll_delete));
        tap(((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(0, db.getAllSleepingData().getCount());
        assertEquals(View.VISIBLE, sleeping.findViewById(R.id.sleeping_no_sleepingData).getVisibility());
    }

    // The receiver's rules for sleeping times, which it checks at each location delivery

    /** Now and a time two hours off, in the stored form, away from a minute's end so that both are read in one minute. */
    private static String[] nowAndLater() throws InterruptedException {
        // Sleeping 3 seconds from second 58 or later moves past the minute's end, so the receiver
        // reads the same minute as these strings; for example, 10:14:59 becomes about 10:15:02.
        if (Calendar.getInstance().get(Calendar.SECOND) >= 58) {
            Thread.sleep(3000);
        }
        Calendar calendar = Calendar.getInstance();
        String now = stored(calendar);
        calendar.add(Calendar.HOUR_OF_DAY, 2);
        return new String[]{now, stored(calendar)};
    }

    private static String stored(Calendar calendar) {
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // Writes the 12-hour form used in the table: hour 0 gives "12:..:AM", hour 12 gives
        // "12:..:PM" and 21:07 gives "9:07:PM"; minutes are padded to two digits, and Locale.US
        // keeps the digits Western.
        return String.format(Locale.US, "%d:%02d:%s", hour % 12 == 0 ? 12 : hour % 12, calendar.get(Calendar.MINUTE), hour < 12 ? "AM" : "PM");
    }

    private static String day(int offset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, offset);
        return new SimpleDateFormat("EEEE").format(calendar.getTime());
    }

    private void insert(String start, String end, String days, String status) {
        // The last two characters of each time give its AM/PM column, and the day flag is 0 for an
        // empty list and 1 otherwise, as the UI stored them.
        db.insertDataToSleeping(start, end, days, status, start.substring(start.length() - 2), end.substring(end.length() - 2), days.isEmpty() ? 0 : 1);
    }

    @Test
    public void silentAtTheStartOnAListedDay() throws Exception {
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        String[] times = nowAndLater();
        // Today is listed second, after tomorrow, so a match must not depend on the first name in
        // the list.
        insert(times[0], times[1], day(1) + "," + day(0), "On");
        deliverLocation(23.03, 72.58);
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
    }

    @Test
    public void normalAtTheEnd() throws Exception {
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        String[] times = nowAndLater();
        // The end is now and no days are listed, yet the ringer must return to normal, so an empty
        // day list does not hold back the end rule.
        insert(times[1], times[0], "", "On");
        deliverLocation(23.03, 72.58);
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
    }

    @Test
    public void aRowSwitchedOffOrADayNotListedLeavesTheRingerAlone() throws Exception {
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        String[] times = nowAndLater();
        // Neither row may act, because the first is switched off and the second lists only
        // tomorrow.
        insert(times[0], times[1], "", "Off");
        insert(times[0], times[1], day(1), "On");
        deliverLocation(23.03, 72.58);
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
    }
}
