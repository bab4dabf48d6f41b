/*
 * Stores the app's four SQLite tables: places with a minute count and modes, location reminders,
 * Wi-Fi places and sleeping times. Each table has read-all, insert, update and delete calls, and
 * every read and write goes through the private helpers getAll, insert, update and delete, which
 * open the database through SQLiteOpenHelper, so the tables are created on first use. The insert
 * and the full update of a table share one ContentValues builder, so both write the same columns.
 * Rows are keyed by an autoincrement id, and the cursors hold the columns in the order onCreate
 * declares them.
 */
package com.auto.silent.mute.ringer.timer.schedule.phone.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * File name inside the app's database folder; a different name would open a new, empty
     * database.
     */
    private static final String DATABASE_NAME = "AutoSilentPhone.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on devices holding version 1, and that
     * drops every stored row.
     */
    private static final int DATABASE_VERSION = 1;

    // Places: the columns in the order the readers take them (cursor.getX(index))
    private static final String TABLE_LOCATION = "location_data";
    /**
     * The id, latitude, longitude, location and repeated_days names are shared by several tables,
     * which lets one set of private helpers key every table by id.
     */
    private static final String COL_ID = "id";
    private static final String COL_LATITUDE = "latitude";
    private static final String COL_LONGITUDE = "longitude";
    private static final String COL_MINUTES = "minutes";
    private static final String COL_SELECTED_MODE = "selected_mode";
    private static final String COL_REPEATED_DAYS = "repeated_days";
    private static final String COL_UPDATED_MODE = "updated_mode";
    private static final String COL_TITLE = "title";
    private static final String COL_LOCATION = "location";
    private static final String COL_TITLE_ICON = "title_icon";
    private static final String COL_SHOW_TIME = "show_time";

    private static final String TABLE_REMINDER = "reminder_data";
    private static final String COL_MESSAGE = "message";

    private static final String TABLE_WIFI = "wifi_data";
    private static final String COL_WIFI_STATE = "wifi_state";

    private static final String TABLE_SLEEPING = "sleeping_data";
    private static final String COL_START_TIME = "start_time";
    private static final String COL_END_TIME = "end_time";
    private static final String COL_STATUS = "status";
    private static final String COL_START_AM_PM = "start_am_pm";
    private static final String COL_END_AM_PM = "end_am_pm";
    private static final String COL_REPETITION = "repetition";

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * SQLiteOpenHelper calls this once, when the first getReadableDatabase or getWritableDatabase
     * call finds no database file.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // SELECT * returns columns in declared order, so here index 0 is id, 1 latitude, 2
        // longitude, 3 minutes and so on to 10 show_time; inserting a column in the middle shifts
        // every index after it.
        db.execSQL("CREATE TABLE " + TABLE_LOCATION + " (" + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COL_LATITUDE + " REAL, " + COL_LONGITUDE + " REAL, " + COL_MINUTES + " INTEGER, "
                + COL_SELECTED_MODE + " TEXT, " + COL_REPEATED_DAYS + " TEXT, " + COL_UPDATED_MODE + " TEXT, "
                + COL_TITLE + " TEXT, " + COL_LOCATION + " TEXT, " + COL_TITLE_ICON + " TEXT, " + COL_SHOW_TIME + " TEXT)");
        // The reminder and Wi-Fi tables differ only in their last column, index 4, which is what
        // lets placeValues build rows for both.
        db.execSQL("CREATE TABLE " + TABLE_REMINDER + " (" + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COL_LATITUDE + " REAL, " + COL_LONGITUDE + " REAL, " + COL_LOCATION + " TEXT, " + COL_MESSAGE + " TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_WIFI + " (" + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COL_LATITUDE + " REAL, " + COL_LONGITUDE + " REAL, " + COL_LOCATION + " TEXT, " + COL_WIFI_STATE + " TEXT)");
        // Here index 4 is status, which sits between the days and the AM/PM columns; repetition is
        // the only integer column besides id.
        db.execSQL("CREATE TABLE " + TABLE_SLEEPING + " (" + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COL_START_TIME + " TEXT, " + COL_END_TIME + " TEXT, " + COL_REPEATED_DAYS + " TEXT, " + COL_STATUS + " TEXT, "
                + COL_START_AM_PM + " TEXT, " + COL_END_AM_PM + " TEXT, " + COL_REPETITION + " INTEGER)");
    }

    /**
     * Runs when DATABASE_VERSION is above the stored version; nothing is migrated, all four tables
     * are dropped and onCreate rebuilds them empty.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_LOCATION);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_REMINDER);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_WIFI);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SLEEPING);
        onCreate(db);
    }

    /**
     * Ordering by id gives insertion order, as AUTOINCREMENT ids only grow and are never reused.
     * The caller gets an open cursor and must close it. The table name is joined into the SQL
     * text, so only the table constants above are passed here.
     */
    private Cursor getAll(String table) {
        return getReadableDatabase().rawQuery("SELECT * FROM " + table + " ORDER BY " + COL_ID, null);
    }

    /**
     * SQLiteDatabase.insert returns the new row id, or -1 when the row could not be stored, which
     * becomes false.
     */
    private boolean insert(String table, ContentValues values) {
        return getWritableDatabase().insert(table, null, values) != -1;
    }

    /**
     * The id is bound as a ? argument; since id is the primary key at most one row changes, so
     * false means no row has that id.
     */
    private boolean update(String table, int id, ContentValues values) {
        return getWritableDatabase().update(table, values, COL_ID + " = ?", new String[]{String.valueOf(id)}) > 0;
    }

    /**
     * Returns how many rows were removed: 1 when the id exists, 0 when it does not, including for
     * a string that is no number.
     */
    private Integer delete(String table, String id) {
        return getWritableDatabase().delete(table, COL_ID + " = ?", new String[]{id});
    }

    // Places

    private ContentValues locationValues(double latitude, double longitude, int minutes, String selectedMode, String repeatedDays,
                                         String updatedMode, String title, String location, String titleIcon, String showTime) {
        // Every data column is written but never id, so an insert gets a fresh autoincrement id
        // and an update keeps the row's key.
        ContentValues values = new ContentValues();
        values.put(COL_LATITUDE, latitude);
        values.put(COL_LONGITUDE, longitude);
        values.put(COL_MINUTES, minutes);
        values.put(COL_SELECTED_MODE, selectedMode);
        values.put(COL_REPEATED_DAYS, repeatedDays);
        values.put(COL_UPDATED_MODE, updatedMode);
        values.put(COL_TITLE, title);
        values.put(COL_LOCATION, location);
        values.put(COL_TITLE_ICON, titleIcon);
        values.put(COL_SHOW_TIME, showTime);
        return values;
    }

    public Cursor getAllData() {
        return getAll(TABLE_LOCATION);
    }

    public boolean insertDataToLatLong(double latitude, double longitude, int minutes, String selectedMode, String repeatedDays,
                                       String updatedMode, String title, String location, String titleIcon, String showTime) {
        return insert(TABLE_LOCATION, locationValues(latitude, longitude, minutes, selectedMode, repeatedDays, updatedMode,
                title, location, titleIcon, showTime));
    }

    public boolean updateData(int id, double latitude, double longitude, int minutes, String selectedMode, String repeatedDays,
                              String updatedMode, String title, String location, String titleIcon, String showTime) {
        // All ten columns are overwritten, so callers pass the unchanged values as well as the
        // changed ones.
        return update(TABLE_LOCATION, id, locationValues(latitude, longitude, minutes, selectedMode, repeatedDays, updatedMode,
                title, location, titleIcon, showTime));
    }

    /**
     * Writes minutes alone; the other nine columns keep their stored values.
     */
    public boolean updateMinute(int id, int minutes) {
        ContentValues values = new ContentValues();
        values.put(COL_MINUTES, minutes);
        return update(TABLE_LOCATION, id, values);
    }

    public Integer deleteData(String id) {
        return delete(TABLE_LOCATION, id);
    }

    // Reminders and Wi-Fi places: latitude, longitude, location, then the message or the Wi-Fi state

    private ContentValues placeValues(double latitude, double longitude, String location, String column, String value) {
        // The column argument picks the last column, COL_MESSAGE for reminders or COL_WIFI_STATE
        // for Wi-Fi places; the first three are the same in both tables.
        ContentValues values = new ContentValues();
        values.put(COL_LATITUDE, latitude);
        values.put(COL_LONGITUDE, longitude);
        values.put(COL_LOCATION, location);
        values.put(column, value);
        return values;
    }

    public Cursor getAllReminderData() {
        return getAll(TABLE_REMINDER);
    }

    public boolean insertDataToReminder(double latitude, double longitude, String location, String message) {
        return insert(TABLE_REMINDER, placeValues(latitude, longitude, location, COL_MESSAGE, message));
    }

    public boolean updateReminderData(int id, double latitude, double longitude, String location, String message) {
        return update(TABLE_REMINDER, id, placeValues(latitude, longitude, location, COL_MESSAGE, message));
    }

    public Integer deleteReminderData(String id) {
        return delete(TABLE_REMINDER, id);
    }

    public Cursor getAllWifiData() {
        return getAll(TABLE_WIFI);
    }

    public boolean insertDataToWifi(double latitude, double longitude, String location, String wifiState) {
        return insert(TABLE_WIFI, placeValues(latitude, longitude, location, COL_WIFI_STATE, wifiState));
    }

    public boolean updateWifiData(int id, double latitude, double longitude, String location, String wifiState) {
        return update(TABLE_WIFI, id, placeValues(latitude, longitude, location, COL_WIFI_STATE, wifiState));
    }

    public Integer deleteWifiData(String id) {
        return delete(TABLE_WIFI, id);
    }

    // Sleeping times: a time is stored as "hour:minute:AM" or "hour:minute:PM"

    private ContentValues sleepingValues(String startTime, String endTime, String repeatedDays,
                                         String startAmPm, String endAmPm, int repetition) {
        // Status is left out here, so only inserts and updateSleepingTimeStatus ever write it.
        ContentValues values = new ContentValues();
        values.put(COL_START_TIME, startTime);
        values.put(COL_END_TIME, endTime);
        values.put(COL_REPEATED_DAYS, repeatedDays);
        values.put(COL_START_AM_PM, startAmPm);
        values.put(COL_END_AM_PM, endAmPm);
        values.put(COL_REPETITION, repetition);
        return values;
    }

    public Cursor getAllSleepingData() {
        return getAll(TABLE_SLEEPING);
    }

    public boolean insertDataToSleeping(String startTime, String endTime, String repeatedDays, String status,
                                        String startAmPm, String endAmPm, int repetition) {
        ContentValues values = sleepingValues(startTime, endTime, repeatedDays, startAmPm, endAmPm, repetition);
        // A new row gets its first status here, since sleepingValues omits it.
        values.put(COL_STATUS, status);
        return insert(TABLE_SLEEPING, values);
    }

    // Keeps the row's on/off status, which the list's switch sets
    public boolean updateSleepingData(int id, String startTime, String endTime, String repeatedDays,
                                      String startAmPm, String endAmPm, int repetition) {
        return update(TABLE_SLEEPING, id, sleepingValues(startTime, endTime, repeatedDays, startAmPm, endAmPm, repetition));
    }

    /**
     * Writes status alone, leaving the times, days and repetition as stored.
     */
    public boolean updateSleepingTimeStatus(int id, String status) {
        ContentValues values = new ContentValues();
        values.put(COL_STATUS, status);
        return update(TABLE_SLEEPING, id, values);
    }

    public Integer deleteSleepingData(String id) {
        return delete(TABLE_SLEEPING, id);
    }
}
