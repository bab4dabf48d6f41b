/*
 * Plain data holder for one location-based entry. It stores coordinates, a minute count, a chosen
 * mode and an updated mode, repeat days, a display time, and title, location and icon strings.
 * Values come in through either constructor and are read or replaced only through the matching
 * getters and setters, with no checks or conversions.
 */
package com.auto.silent.mute.ringer.timer.schedule.phone.model;

public class LocationData {

    /**
     * Latitude and longitude are stored as given, with no range check, so any double value,
     * including NaN, is kept.
     */
    private double latitude;
    private double longitude;
    private int minutes;
    private int id;
    private String location;
    private String selectedMode;
    private String repeatedDays;
    /**
     * Capitalised, unlike the other fields; the constructors and setShowTime use this spelling as
     * it stands.
     */
    private String ShowTime;
    private String updatedMode;
    private String title;
    private String titleIcon;

    /**
     * Takes minutes and ShowTime right after the coordinates and before the mode and days strings.
     * The other constructor has the same parameter types in a different order, so Java chooses
     * between them by where the int argument sits.
     */
    public LocationData(int id, double latitude, double longitude, int minutes, String ShowTime, String selectedMode, String repeatedDays, String updatedMode, String title, String location, String titleIcon) {
        this.id = id;
        this.latitude = latitude;
        this.longitude = longitude;
        this.selectedMode = selectedMode;
        this.repeatedDays = repeatedDays;
        this.minutes = minutes;
        this.ShowTime = ShowTime;
        this.updatedMode = updatedMode;
        this.title = title;
        this.location = location;
        this.titleIcon = titleIcon;
    }

    /**
     * Fills the same fields as the constructor above, but selectedMode and repeatedDays come
     * before minutes. The String arguments can be swapped among themselves and still compile, so
     * check call sites by position.
     */
    public LocationData(int id, double latitude, double longitude, String selectedMode, String repeatedDays, int minutes, String ShowTime, String updatedMode, String title, String location, String titleIcon) {
        this.id = id;
        this.latitude = latitude;
        this.longitude = longitude;
        this.selectedMode = selectedMode;
        this.repeatedDays = repeatedDays;
        this.minutes = minutes;
        this.ShowTime = ShowTime;
        this.updatedMode = updatedMode;
        this.title = title;
        this.location = location;
        this.titleIcon = titleIcon;
    }

    public int getId() {
        return id;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getLocation() {
        return location;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getMinutes() {
        return minutes;
    }

    public String getRepeatedDays() {
        return repeatedDays;
    }

    public String getSelectedMode() {
        return selectedMode;
    }

    public String getShowTime() {
        return ShowTime;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleIcon() {
        return titleIcon;
    }

    public String getUpdatedMode() {
        return updatedMode;
    }

    /**
     * Setters replace values without validation, and getters return whatever was last stored,
     * including null strings.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setMinutes(int minutes) {
        this.minutes = minutes;
    }

    public void setRepeatedDays(String repeatedDays) {
        this.repeatedDays = repeatedDays;
    }

    public void setSelectedMode(String selectedMode) {
        this.selectedMode = selectedMode;
    }

    /**
     * The parameter is lower-case showTime, so it does not shadow the field ShowTime, and the
     * assignment needs no this.
     */
    public void setShowTime(String showTime) {
        ShowTime = showTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleIcon(String titleIcon) {
        this.titleIcon = titleIcon;
    }

    public void setUpdatedMode(String updatedMode) {
        this.updatedMode = updatedMode;
    }
}
