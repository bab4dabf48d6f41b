/*
 * Holds one Wi-Fi table row: its id, coordinates, place name and stored Wi-Fi state, all fixed
 * once built.
 */
package com.auto.silent.mute.ringer.timer.schedule.phone.model;

public class WifiData {
    private int id;
    private double latitude;
    private double longitude;
    private String userLocation;
    /**
     * Kept as the text stored in the wifi_state column, not parsed.
     */
    private String wifiState;

    public WifiData(int id, double latitude, double longitude, String userLocation, String wifiState) {
        this.id = id;
        this.latitude = latitude;
        this.longitude = longitude;
        this.userLocation = userLocation;
        this.wifiState = wifiState;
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

    public String getUserLocation() {
        return userLocation;
    }

    public String getWifiState() {
        return wifiState;
    }
}
