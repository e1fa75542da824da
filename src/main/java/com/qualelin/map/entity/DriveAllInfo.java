/*
 * Top-level container for one route result. It holds origin, destination and midpoint strings,
 * total duration and distance as strings, a city string, and the full routelatlon point string. It
 * also holds nested Parameters, BusSet, Routes and Mapinfo objects. It only keeps references; a
 * caller reads the nested objects through the getters and walks them itself.
 */
package com.qualelin.map.entity;

import java.io.Serializable;

/**
 * 所有信息包括路段集合，路线集合，路点集合，坐标点集合
 */
public class DriveAllInfo implements Serializable {

    /**
     * Serializing succeeds only if every non-null referenced object is serializable too. BusSet
     * and Bus implement Serializable; the other nested types must do so as well.
     */
    private static final long serialVersionUID = 1L;
    private Parameters parameters;
    /** 途径点，过度点IDS */
    private String mid;
    /** 终点 */
    private String dest;
    /** 起点 */
    private String orig;
    /** 路段集合 */
    private BusSet busSet;
    /** 路线集合 */
    private Routes routes;
    /** 所有点 */
    private String routelatlon;
    /** 行驶总时间 */
    private String duration;

    /** 行驶总里程 */
    private String distance;
    /** 城市地图 */
    private String city;
    private Mapinfo mapinfo;

    /**
     * Returns the stored BusSet, or null when this result carries none.
     */
    public BusSet getBusSet() {
        return busSet;
    }

    public String getCity() {
        return city;
    }

    public String getDest() {
        return dest;
    }

    public String getDistance() {
        return distance;
    }

    public String getDuration() {
        return duration;
    }

    public Mapinfo getMapinfo() {
        return mapinfo;
    }

    public String getMid() {
        return mid;
    }

    public String getOrig() {
        return orig;
    }

    public Parameters getParameters() {
        return parameters;
    }

    /**
     * One string for all points; no splitting happens here.
     */
    public String getRoutelatlon() {
        return routelatlon;
    }

    public Routes getRoutes() {
        return routes;
    }

    public void setBusSet(BusSet busSet) {
        this.busSet = busSet;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDest(String dest) {
        this.dest = dest;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setMapinfo(Mapinfo mapinfo) {
        this.mapinfo = mapinfo;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setOrig(String orig) {
        this.orig = orig;
    }

    public void setParameters(Parameters parameters) {
        this.parameters = parameters;
    }

    public void setRoutelatlon(String routelatlon) {
        this.routelatlon = routelatlon;
    }

    public void setRoutes(Routes routes) {
        this.routes = routes;
    }

}
