package com.renvavik.common.utils;

/**
 * The user's last located position, shared by the map and store screens; 0/0 until a location
 * fix has been stored.
 */
public class MapManager {
    private static final MapManager INSTANCE = new MapManager();

    private double lat;
    private double lon;

    private MapManager() {
    }

    public static MapManager instance() {
        return INSTANCE;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }
}
