/*
 * Reacts to each batch of fused location updates by matching the first reported position against
 * four stored rule sets: location reminders, Wi‑Fi on/off rules, sleep schedules, and location
 * ringer‑mode rules. Positions match when latitude and longitude are equal after rounding to two
 * decimals. Reminder matches send a broadcast carrying the stored message, Wi‑Fi matches toggle
 * the radio, sleep schedules switch between silent and normal at their start and end minute, and
 * location rules apply a mode and count a stored minute value down before switching to a second
 * mode. When the "GO_OS" preference is true, each ringer change is replaced by a notification
 * asking the user to make it. Instance fields serve as scratch variables while cursor rows are
 * read.
 */
package com.auto.silent.mute.ringer.timer.schedule.phone.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.Log;

import com.auto.silent.mute.ringer.timer.schedule.phone.database.DatabaseHelper;
import com.auto.silent.mute.ringer.timer.schedule.phone.model.LocationData;
import com.auto.silent.mute.ringer.timer.schedule.phone.model.ReminderData;
import com.auto.silent.mute.ringer.timer.schedule.phone.model.SleepingData;
import com.auto.silent.mute.ringer.timer.schedule.phone.model.WifiData;
import com.auto.silent.mute.ringer.timer.schedule.phone.utils.Utils;
import com.example.appcenter.utils.SharedPrefs;
import com.google.android.gms.location.LocationResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LocationUpdatesBroadcastReceiver extends BroadcastReceiver {
    /**
     * Action string for the PendingIntent that delivers location batches; onReceive reads the
     * intent's action but does not branch on it.
     */
    public static final String
            ACTION_PROCESS_UPDATES = "com.google.android.gms.location.sample.locationupdatespendingintent.action.PROCESS_UPDATES";
    private static final String TAG = "LUBroadcastReceiver";
    /**
     * Created anew on every onReceive call and closed at the end of the non-null result path.
     */
    DatabaseHelper databaseHelper;
    /**
     * Scratch values copied out of cursor rows before they are wrapped in model objects;
     * currentLatitude and currentLongitude hold the position every rule is matched against.
     */
    protected double dataLatitude, dataLongitude,reminderLatitude, reminderLongitude, currentLatitude, currentLongitude,lastLatitude,lastLongitude
            , wifiLatitude, wifiLongitude;
    /**
     * rowId is shared by the reminder, Wi‑Fi and location-rule cursors; minutes holds the location
     * rule's countdown column.
     */
    protected int rowId,sleepingRowId, minutes;
    /**
     * Current hour (0 to 23) and minute, filled by getCurrentTime and compared against sleep start
     * and end times.
     */
    private int hour, min;
    protected String wifiLocation, wifiState,reminderLocation,reminderMessage,sleepingTimeStatus,sleepingStartTime,sleepingEndTime,sleepingStartAmPm,sleepingEndAmPm,repeatedDays;
    protected String selectedMode, updatedMode, title, location, titleIcon, showTime;
    protected boolean repeatationEnabled;
    /**
     * Rows are appended to these lists during onReceive; nothing in this class clears them, so
     * they grow with each call on the same instance.
     */
    private ArrayList<LocationData> allDataList = new ArrayList<>();
    private ArrayList<ReminderData> reminderData = new ArrayList<>();
    private ArrayList<SleepingData> sleepingData = new ArrayList<>();
    private ArrayList<WifiData> wifiData = new ArrayList<>();


    // Rounds a coordinate to two decimals so that nearby positions compare equal.
    private double formatLatLong(double value) {
        // Example: 12.3456 formats as "12.35" and parses back to 12.35, so any two values that
        // format to the same string compare equal with ==. The US locale keeps a dot as the
        // decimal separator; a comma locale would make Double.valueOf throw.
        String formatted = String.format(Locale.US, "%1.2f", value);
        return Double.valueOf(formatted);
    }

    /**
     * Returns the full weekday name in the default locale, such as "Monday", which is compared
     * case-insensitively with stored repeat-day entries.
     */
    private String getCurrentDay() {
        return new SimpleDateFormat("EEEE").format(new Date());
    }
    /**
     * Fills the hour and min fields from the 24-hour clock; for example 19:05 gives hour 19 and
     * min 5. It must run before the sleep-schedule loop reads those fields.
     */
    private void getCurrentTime() {

        final Calendar c = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
        String time = dateFormat.format(c.getTime());
        // The "HH:mm" pattern always yields two numeric parts, so both indexes exist and parseInt
        // succeeds.
        String[] separated = time.split(":");
        hour= Integer.parseInt(separated[0]);
        min= Integer.parseInt(separated[1]);

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("BroadcastReceiver", "getPendingIntent: ");


        // A null intent only logs; no rule is evaluated.
        if (intent != null) {
            final String action = intent.getAction();
            databaseHelper = new DatabaseHelper(context);
            // extractResult returns null when the intent carries no location result, which sends
            // control to the final else branch.
            LocationResult result = LocationResult.extractResult(intent);
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // The Wi‑Fi state is sampled once here, so every Wi‑Fi rule below compares against
            // this snapshot rather than against a toggle made earlier in the same loop.
            assert wifiManager != null;
            boolean wifiEnabled = wifiManager.isWifiEnabled();
            String manufacturer = android.os.Build.MANUFACTURER;

            if (result != null) {
                // All four cursors are opened up front; each is closed right after its rows are
                // copied into a list.
                Cursor cursor = databaseHelper.getAllData();
                Cursor cursorReminder = databaseHelper.getAllReminderData();
                Cursor cursorWifiData = databaseHelper.getAllWifiData();
                Cursor cursorSleepingData = databaseHelper.getAllSleepingData();



                // Only the first location of the batch is used; if the batch held several
                // positions, later ones are ignored.
                List<Location> locations = result.getLocations();
                currentLatitude = locations.get(0).getLatitude();
                currentLongitude = locations.get(0).getLongitude();
                lastLatitude = locations.get(0).getLatitude();
                lastLongitude = locations.get(0).getLongitude();

                AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                assert audio != null;

                // Column order is id, latitude, longitude, location name, message; the indexes
                // below depend on that table layout.
                while (cursorReminder.moveToNext()) {
                    rowId = cursorReminder.getInt(0);
                    reminderLatitude = cursorReminder.getDouble(1);
                    reminderLongitude = cursorReminder.getDouble(2);
                    reminderLocation = cursorReminder.getString(3);
                    reminderMessage = cursorReminder.getString(4);

                    reminderData.add(new ReminderData(rowId, reminderLatitude, reminderLongitude, reminderLocation, reminderMessage));

                    Log.e("Reminder", "onReceive: " + reminderLatitude + " : " + reminderLongitude);

                }
                cursorReminder.close();

                Log.e("ReminderSize", "onReceive: " + reminderData.size());

                // Every matching reminder fires, so two reminders at the same rounded position
                // each send their own broadcast.
                for (int i = 0; i < reminderData.size(); i++) {
                    if (formatLatLong(reminderData.get(i).getLatitude()) == formatLatLong(currentLatitude) && formatLatLong(reminderData.get(i).getLongitude()) == formatLatLong(currentLongitude)) {
                        // Reminder broadcasts are sent only while the "NotificationEnable"
                        // preference is true; a match with the preference off does nothing.
                        if (SharedPrefs.getBoolean(context, "NotificationEnable")) {
                            Log.e("CheckLoop", "onReceive: ");
                            Intent intent1 = new Intent(context, DateChangeNotificationSend.class);
                            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // The stored reminder text travels under the "msg" extra, which the
                            // receiving class reads.
                            intent1.putExtra("msg", reminderData.get(i).getReminderMessage());
                            context.sendBroadcast(intent1);
                        }

                    }
                }



                // Column order is id, latitude, longitude, location name, state; the state string
                // is expected to be "On" or "Off".
                while (cursorWifiData.moveToNext()) {
                    Log.e("WifiLocation", "onReceive: cursor");
                    rowId = cursorWifiData.getInt(0);
                    wifiLatitude = cursorWifiData.getDouble(1);
                    wifiLongitude = cursorWifiData.getDouble(2);
                    wifiLocation = cursorWifiData.getString(3);
                    wifiState = cursorWifiData.getString(4);

                    wifiData.add(new WifiData(rowId, wifiLatitude, wifiLongitude, wifiLocation, wifiState));
                }
                cursorWifiData.close();

                for (int i = 0; i < wifiData.size(); i++) {
                    Log.e("WifiLocation", "onReceive: for loop");
                    // Uses the same two-decimal rounding as reminders, so a Wi‑Fi rule saved at
                    // 23.0249 matches a current reading of 23.0201 because both round to 23.02.
                    if (formatLatLong(wifiData.get(i).getLatitude()) == formatLatLong(currentLatitude) && formatLatLong(wifiData.get(i).getLongitude()) == formatLatLong(currentLongitude)) {
                        Log.e("WifiLocation", "onReceive: wifi location match");
                        // The radio is switched only when its snapshot state differs from the
                        // rule; a state other than "On" or "Off" leaves it unchanged.
                        if (wifiData.get(i).getWifiState().equals("On")) {
                            Log.e("WifiLocation", "onReceive: wifi location status on");
                            if (!wifiEnabled) {
                                wifiManager.setWifiEnabled(true);
                            }
                        }
                        if (wifiData.get(i).getWifiState().equals("Off")) {
                            Log.e("WifiLocation", "onReceive: wifi location status off");
                            Log.e("LUBroadcastReceiver", "onReceive: "+wifiEnabled );
                            if (wifiEnabled) {

                                wifiManager.setWifiEnabled(false);

                            }
                        }
                    }
                }

                // Column order is id, start time, end time, repeat days, status, start AM/PM, end
                // AM/PM, repeat flag; the flag is stored as an integer and any value above zero
                // means repeat.
                while (cursorSleepingData.moveToNext()) {
                    sleepingRowId = cursorSleepingData.getInt(0);
                    sleepingStartTime = cursorSleepingData.getString(1);
                    sleepingEndTime = cursorSleepingData.getString(2);
                    repeatedDays = cursorSleepingData.getString(3);
                    sleepingTimeStatus = cursorSleepingData.getString(4);
                    sleepingStartAmPm = cursorSleepingData.getString(5);
                    sleepingEndAmPm = cursorSleepingData.getString(6);
                    repeatationEnabled = cursorSleepingData.getInt(7) > 0;
                    sleepingData.add(new SleepingData(sleepingRowId, sleepingStartTime, sleepingEndTime, repeatedDays, sleepingTimeStatus, sleepingStartAmPm, sleepingEndAmPm, repeatationEnabled));
                }
                cursorSleepingData.close();

                Log.e("isRepetition", "onReceive: " + sleepingData.size());

                // Loads hour and min once, so every sleep schedule below is tested against the
                // same minute.
                getCurrentTime();

                for (int i = 0; i < sleepingData.size(); i++) {

                    // Schedules whose status is not exactly "On" are skipped entirely.
                    if (sleepingData.get(i).getSleepingTimeStatus().equals("On")) {
                        if (sleepingData.get(i).isRepeatation()) {
                            // Repeat days are a comma-separated list compared as stored, without
                            // trimming; the schedule is tested once for each entry that equals
                            // today's name.
                            String[] repetationDays = sleepingData.get(i).getRepeatedDays().split(",");
                            for(String day : repetationDays) {
                                if (day.equalsIgnoreCase(getCurrentDay())) {

                                    // The start time is expected as hour, minute and AM/PM joined
                                    // by colons, such as "07:30:PM"; fewer than three parts throws
                                    // ArrayIndexOutOfBoundsException and a non-numeric part throws
                                    // NumberFormatException.
                                    String[] start_time = sleepingData.get(i).getStartTime().split(":");
                                    int hours,minutes;
                                    if (start_time[2].equals("PM")) {


                                        // Converts to 24-hour form: "07:30:PM" gives 7 + 12 = 19,
                                        // while "12:15:PM" keeps 12 because noon is already 12.
                                        if (Integer.parseInt(start_time[0]) != 12) {
                                            hours = Integer.parseInt(start_time[0]) + 12;
                                        } else {
                                            hours = Integer.parseInt(start_time[0]);
                                        }
                                        minutes = Integer.parseInt(start_time[1]);
                                    } else {
                                        // For AM, modulo 12 maps "12:05:AM" to hour 0 (midnight)
                                        // and leaves "09:00:AM" as 9.
                                        hours = Integer.parseInt(start_time[0]) % 12;
                                        minutes = Integer.parseInt(start_time[1]);
                                    }
                                    // Exact minute equality means the switch only happens when an
                                    // update arrives during the start minute itself; an update a
                                    // minute later does not trigger it.
                                    if (hour == hours && min == minutes) {
                                        // With "GO_OS" set, the user is asked to change mode
                                        // instead of the ringer being set directly.
                                        if (SharedPrefs.getBoolean(context, "GO_OS")) {
                                            Utils.sendNotification(context, "Please Set Phone in Silent Mode.");
                                        } else {
                                            // The ringer is changed only when it differs from the
                                            // target, so repeated updates within the same minute
                                            // do not reapply it.
                                            if (audio.getRingerMode() != AudioManager.RINGER_MODE_SILENT) {
                                                audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                                                Log.e("RingerMode", "AudioManager RingerMode: ");
                                            }


                                        }
                                    }

                                    // The end time is parsed with the same rules as the start time
                                    // and, when it matches the current minute, restores normal
                                    // mode.
                                    String[] end_time = sleepingData.get(i).getEndTime().split(":");
                                    int hours2,min2;
                                    if (end_time[2].equals("PM")) {


                                        if (Integer.parseInt(end_time[0]) != 12) {
                                            hours2 = Integer.parseInt(end_time[0]) + 12;
                                        } else {
                                            hours2 = Integer.parseInt(end_time[0]);
                                        }
                                        min2 = Integer.parseInt(end_time[1]);
                                    } else {
                                        hours2 = Integer.parseInt(end_time[0]) % 12;
                                        min2 = Integer.parseInt(end_time[1]);
                                    }
                                    Log.e("MatchHourMinutes", "onReceive: user hour min " + hours + " : " + minutes);
                                    Log.e("MatchHourMinutes", "onReceive: current hour min " + hour + " : " + min);
                                    if (hour == hours2 && min == min2) {
                                        if (SharedPrefs.getBoolean(context, "GO_OS")) {
                                            Utils.sendNotification(context, "Please Set Phone in Normal Mode.");
                                        } else {
                                            if (audio.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
                                                audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                                                Log.e("RingerMode", "AudioManager RingerMode: ");
                                            }


                                        }
                                    }

                                }
                            }

                        } else {
                            // Non-repeating schedules apply on every day, using the same start and
                            // end conversion as the repeating branch.
                            Log.e("SleepElse", "onReceive: sleep else");
                            String[] start_time = sleepingData.get(i).getStartTime().split(":");
                            int hours,minutes;
                            if (start_time[2].equals("PM")) {


                                if (Integer.parseInt(start_time[0]) != 12) {
                                    hours = Integer.parseInt(start_time[0]) + 12;
                                } else {
                                    hours = Integer.parseInt(start_time[0]);
                                }
                                minutes = Integer.parseInt(start_time[1]);
                            } else {
                                hours = Integer.parseInt(start_time[0]) % 12;
                                minutes = Integer.parseInt(start_time[1]);
                            }
                            Log.e("MatchHourMinutes", "onReceive: user hour min " + hours + " : " + minutes);
                            Log.e("MatchHourMinutes", "onReceive: current hour min " + hour + " : " + min);
                            // Example: a start of "11:00:PM" becomes 23:00 and silences the ringer
                            // only when hour is 23 and min is 0.
                            if (hour == hours && min == minutes) {
                                Log.e("MatchHourMinutes", "onReceive: ");
                                if (SharedPrefs.getBoolean(context, "GO_OS")) {
                                    Utils.sendNotification(context, "Please Set Phone in Silent Mode.");
                                } else {
                                    if (audio.getRingerMode() != AudioManager.RINGER_MODE_SILENT) {
                                        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                                        Log.e("RingerMode", "AudioManager RingerMode: ");
                                    }


                                }
                            }

                            String[] end_time = sleepingData.get(i).getEndTime().split(":");
                            int hours2,min2;
                            if (end_time[2].equals("PM")) {


                                if (Integer.parseInt(end_time[0]) != 12) {
                                    hours2 = Integer.parseInt(end_time[0]) + 12;
                                } else {
                                    hours2 = Integer.parseInt(end_time[0]);
                                }
                                min2 = Integer.parseInt(end_time[1]);
                            } else {
                                hours2 = Integer.parseInt(end_time[0]) % 12;
                                min2 = Integer.parseInt(end_time[1]);
                            }
                            // End match restores normal ringer mode or, with "GO_OS" set, posts a
                            // notification asking for it.
                            if (hour == hours2 && min == min2) {
                                if (SharedPrefs.getBoolean(context, "GO_OS")) {
                                    Utils.sendNotification(context, "Please Set Phone in Normal Mode.");
                                } else {
                                    if (audio.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
                                        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                                        Log.e("RingerMode", "AudioManager RingerMode: ");
                                    }


                                }
                            }

                        }
                    }
                }

                // Column order is id, latitude, longitude, countdown minutes, first mode, repeat
                // days, second mode, title, location, icon, show time; note that the constructor
                // below takes show time before the modes.
                while (cursor.moveToNext()) {
                    rowId = cursor.getInt(0);
                    dataLatitude = cursor.getDouble(1);
                    dataLongitude = cursor.getDouble(2);
                    minutes = cursor.getInt(3);
                    selectedMode = cursor.getString(4);
                    repeatedDays = cursor.getString(5);
                    updatedMode = cursor.getString(6);
                    title = cursor.getString(7);
                    location = cursor.getString(8);
                    titleIcon = cursor.getString(9);
                    showTime = cursor.getString(10);

                    Log.e("DatabaseAllData", "onReceive: " + rowId + " :- " + dataLatitude + " :- " + dataLongitude + " : " + minutes + " :- " + selectedMode + " :- " + repeatedDays + " :- " + updatedMode + " :- " + title + " :- " + location + " :- " + titleIcon);

                    // repeatedDays is the same field the sleep loop used, overwritten here with
                    // this table's column.
                    allDataList.add(new LocationData(rowId, dataLatitude, dataLongitude, minutes, showTime, selectedMode, repeatedDays, updatedMode, title, location, titleIcon));
                }
                cursor.close();

                // Location rules run last, so when a sleep schedule and a location rule both fire
                // in the same update, the location rule's mode is the one left in place.
                for (int i = 0; i < allDataList.size(); i++) {
                    if (formatLatLong(allDataList.get(i).getLatitude()) == formatLatLong(currentLatitude) && formatLatLong(allDataList.get(i).getLongitude()) == formatLatLong(currentLongitude)) {
                        Log.e("inquiry", "onReceive: lat lng match");
                        // A null repeat-day column means the rule applies every day; otherwise it
                        // applies only on listed days.
                        if (allDataList.get(i).getRepeatedDays()!=null) {
                            String[] repetationDays = allDataList.get(i).getRepeatedDays().split(",");
                            for(String day : repetationDays){
                                  // Once today's name matches an entry, the first mode is applied;
                                  // after the second mode has been applied the break leaves the
                                  // day loop.
                                  if (day.equalsIgnoreCase(getCurrentDay())) {

                                    Log.e("inquiry", "onReceive: check 1st mode" + selectedMode);
                                    // Mode names must be exactly "Silent Mode", "Vibrate Mode" or
                                    // "General Mode"; any other string leaves the ringer
                                    // untouched.
                                    switch (allDataList.get(i).getSelectedMode()) {
                                        case "Silent Mode":
                                            if (SharedPrefs.getBoolean(context, "GO_OS")) {
                                                Utils.sendNotification(context, "Please Set Phone in Silent Mode.");
                                            } else {
                                                if (audio.getRingerMode() != AudioManager.RINGER_MODE_SILENT) {
                                                    audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                                                }


                                            }
                                            break;
                                        case "Vibrate Mode":
                                            if (SharedPrefs.getBoolean(context, "GO_OS")) {
                                                Utils.sendNotification(context, "Please Set Phone in Vibrate Mode.");
                                            } else {
                                                if (audio.getRingerMode() != AudioManager.RINGER_MODE_VIBRATE) {
                                                    audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                                                    Log.e("RingerMode", "AudioManager RingerMode: ");
                                                }


                                            }
                                            break;
                                        case "General Mode":
                                            if (SharedPrefs.getBoolean(context, "GO_OS")) {
                                                Utils.sendNotification(context, "Please Set Phone in Normal Mode.");
                                            } else {
                                                if (audio.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
                                                    audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                                                    Log.e("RingerMode", "AudioManager RingerMode: ");
                                                }

                                            }
                                            break;
                                    }

                                    // Only the stored count is lowered; the in-memory object keeps
                                    // the value read at the start of this call, so the zero check
                                    // below sees the old number.
                                    if(allDataList.get(i).getMinutes() > 0)
                                        databaseHelper.updateMinute(allDataList.get(i).getId(), (allDataList.get(i).getMinutes()-1));

                                    // Example: a stored count of 1 is written as 0 but the second
                                    // mode waits for the next update; a stored count of 0 applies
                                    // the first mode and then the second immediately, so the
                                    // second one is what remains.
                                    if (allDataList.get(i).getMinutes() == 0) {

                                        Log.e("inquiry", "onReceive: check 2nd mode" + allDataList.get(i).getUpdatedMode());
                                        // The second mode uses the same three names and the same
                                        // "GO_OS" handling as the first.
                                        switch (allDataList.get(i).getUpdatedMode()) {
                                            case "Silent Mode":
                                                if (SharedPrefs.getBoolean(context, "GO_OS")) {
                                                    Utils.sendNotification(context, "Please Set Phone in Silent Mode.");
                                                } else {
                                                    if (audio.getRingerMode() != AudioManager.RINGER_MODE_SILENT) {
                                                        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                                                    }


                                                }
                                                break;
                                            case "Vibrate Mode":
                                                if (SharedPrefs.getBoolean(context, "GO_OS")) {
                                                    Utils.sendNotification(context, "Please Set Phone in Vibrate Mode.");
                                                } else {
                                                    if (audio.getRingerMode() != AudioManager.RINGER_MODE_VIBRATE) {
                                                        audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                                                        Log.e("RingerMode", "AudioManager RingerMode: ");
                                                    }


                                                }
                                                break;
                                            case "General Mode":
                                                if (SharedPrefs.getBoolean(context, "GO_OS")) {
                                                    Utils.sendNotification(context, "Please Set Phone in Normal Mode.");
                                                } else {
                                                    if (audio.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
                                                        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                                                        Log.e("RingerMode", "AudioManager RingerMode: ");
                                                    }


                                                }
                                                break;
                                        }

                                        // Leaves the repeat-day loop so the second mode is not
                                        // applied again for another matching day entry.
                                        break;

                                    }
                                }
                            }





                        }
                        else {
                            // Rules without repeat days apply the first mode on every update at
                            // the matching position.
                            switch (allDataList.get(i).getSelectedMode()) {
                                case "Silent Mode":

                                    if (SharedPrefs.getBoolean(context, "GO_OS")) {
                                        Utils.sendNotification(context, "Please Set Phone in Silent Mode.");
                                    } else {
                                        if (audio.getRingerMode() != AudioManager.RINGER_MODE_SILENT) {
                                            audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                                        }


                                    }
                                    break;
                                case "Vibrate Mode":
                                    if (SharedPrefs.getBoolean(context, "GO_OS")) {
                                        Utils.sendNotification(context, "Please Set Phone in Vibrate Mode.");
                                    } else {
                                        if (audio.getRingerMode() != AudioManager.RINGER_MODE_VIBRATE) {
                                            audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                                            Log.e("RingerMode", "AudioManager RingerMode: ");
                                        }


                                    }
                                    break;
                                case "General Mode":
                                    if (SharedPrefs.getBoolean(context, "GO_OS")) {
                                        Utils.sendNotification(context, "Please Set Phone in Normal Mode.");
                                    } else {
                                        if (audio.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
                                            audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                                            Log.e("RingerMode", "AudioManager RingerMode: ");
                                        }


                                    }
                                    break;
                            }
                            // Decrements the stored countdown by one per matching update; for
                            // example, a value of 3 reaches 0 after three updates and the second
                            // mode is applied on the fourth.
                            if(allDataList.get(i).getMinutes() > 0)
                                databaseHelper.updateMinute(allDataList.get(i).getId(), (allDataList.get(i).getMinutes()-1));


                            Log.e("updatedmode", "onReceive: updated mode bahar " + allDataList.get(i).getMinutes());
                            if (allDataList.get(i).getMinutes() == 0) {
                                Log.e("updatedmode", "onReceive: updated mode andar ");
                                // A null second mode skips both the mode change and the reset of
                                // the stored count.
                                if (allDataList.get(i).getUpdatedMode() != null) {
                                    switch (allDataList.get(i).getUpdatedMode()) {
                                        case "Silent Mode":
                                            if (SharedPrefs.getBoolean(context, "GO_OS")) {
                                                Utils.sendNotification(context, "Please Set Phone in Silent Mode.");
                                            } else {
                                                if (audio.getRingerMode() != AudioManager.RINGER_MODE_SILENT) {
                                                    audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                                                }


                                            }
                                            break;
                                        case "Vibrate Mode":
                                            if (SharedPrefs.getBoolean(context, "GO_OS")) {
                                                Utils.sendNotification(context, "Please Set Phone in Vibrate Mode.");
                                            } else {
                                                if (audio.getRingerMode() != AudioManager.RINGER_MODE_VIBRATE) {
                                                    audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                                                    Log.e("RingerMode", "AudioManager RingerMode: ");
                                                }


                                            }
                                            break;
                                        case "General Mode":
                                            if (SharedPrefs.getBoolean(context, "GO_OS")) {
                                                Utils.sendNotification(context, "Please Set Phone in Normal Mode.");
                                            } else {
                                                if (audio.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
                                                    audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                                                    Log.e("RingerMode", "AudioManager RingerMode: ");
                                                }


                                            }
                                            break;
                                    }
                                    // Writes 0 back so the stored count stays at zero and the
                                    // second mode keeps being applied on later matches.
                                    databaseHelper.updateMinute(allDataList.get(i).getId(), 0);
                                    continue;
                                }
                                continue;

                            }
                        }

                    }
                }
                // Closes the helper only after all four cursors have been closed and every update
                // call has run.
                databaseHelper.close();

            } else {
                // Reached when the broadcast carried no location result, for example an intent
                // sent with a different payload.
                Log.e("result_null", "onReceive: result null");
            }

        }else{
            // Logged when the system passes a null intent; nothing else is done.
            Log.e("IntentNull","onReceive: intent null");
        }


    }
}
