/*
 * Holds one sleep schedule entry. Start and end times are strings, each with its AM/PM marker in a
 * separate string, alongside a status string, the repeat days and a flag for whether the entry
 * repeats. The constructor fills every field, and the getters and setters read or replace them one
 * at a time without validation.
 */
package com.auto.silent.mute.ringer.timer.schedule.phone.model;

public class SleepingData {
    private int id;
    private String startTime;
    private String startTimeAmPm;
    private String endTime;
    private String endTimeAmPm;
    private String sleepingTimeStatus;
    private String repeatedDays;
    /**
     * The boolean uses the is/set accessor pair, isRepeatation() and setRepeatation(), rather than
     * get.
     */
    private boolean isRepeatation;

    /**
     * Argument order differs from field order: end time and repeat days come before status and
     * both AM/PM markers. For example, new SleepingData(1, "10:30", "06:00", days, status, "PM",
     * "AM", true) gives a start of 10:30 PM and an end of 06:00 AM.
     */
    public SleepingData(int id, String startTime, String endTime, String repeatedDays, String sleepingTimeStatus, String startTimeAmPm,String endTimeAmPm, boolean isRepeatation) {
        this.id = id;
        this.startTime = startTime;
        this.endTime = endTime;
        this.repeatedDays = repeatedDays;
        this.sleepingTimeStatus = sleepingTimeStatus;
        this.startTimeAmPm = startTimeAmPm;
        this.endTimeAmPm = endTimeAmPm;
        this.isRepeatation = isRepeatation;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getEndTimeAmPm() {
        return endTimeAmPm;
    }

    public int getId() {
        return id;
    }

    public String getRepeatedDays() {
        return repeatedDays;
    }

    public String getSleepingTimeStatus() {
        return sleepingTimeStatus;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getStartTimeAmPm() {
        return startTimeAmPm;
    }

    public boolean isRepeatation() {
        return isRepeatation;
    }

    /**
     * A time and its AM/PM marker are stored separately, so moving a time into the other half of
     * the day needs both setters.
     */
    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setEndTimeAmPm(String endTimeAmPm) {
        this.endTimeAmPm = endTimeAmPm;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setRepeatation(boolean repeatation) {
        isRepeatation = repeatation;
    }

    public void setRepeatedDays(String repeatedDays) {
        this.repeatedDays = repeatedDays;
    }

    public void setSleepingTimeStatus(String sleepingTimeStatus) {
        this.sleepingTimeStatus = sleepingTimeStatus;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStartTimeAmPm(String startTimeAmPm) {
        this.startTimeAmPm = startTimeAmPm;
    }
}
