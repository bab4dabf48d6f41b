/*
 * Holds one reminder row as read back from the database: its id, coordinates, place name and
 * message, set only by the constructor since there are no setters.
 */
package com.auto.silent.mute.ringer.timer.schedule.phone.model;

public class ReminderData {
    /**
     * The row's autoincrement id, which the update and delete calls of the reminder table need.
     */
    private int id;
    private double latitude;
    private double longitude;
    private String reminderLocation;
    private String reminderMessage;

    public ReminderData(int id, double latitude, double longitude, String reminderLocation, String reminderMessage) {
        this.id = id;
        this.latitude = latitude;
        this.longitude = longitude;
        this.reminderLocation = reminderLocation;
        this.reminderMessage = reminderMessage;
    }

    public int getId() {
        return id;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getReminderLocation() {
        return reminderLocation;
    }

    public String getReminderMessage() {
        return reminderMessage;
    }
}
