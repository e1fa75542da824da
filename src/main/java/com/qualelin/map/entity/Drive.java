/*
 * One turn step of a driving route, as a serializable bean. It holds the turn coordinate, guide
 * text, current and next street names, distance, id, turn code and type, toll status and signage.
 * Values go in through setters and come out unchanged; no field is parsed or checked.
 */
package com.qualelin.map.entity;

import java.io.Serializable;

/**
 * 坐标信息类
 *
 */
public class Drive implements Serializable {
    /**
     * Fixed stream version; changing it breaks reading Drive objects serialized earlier.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 转向经纬度
     */
    private String turnlatlon;
    /**
     * 转向描述
     */
    private String strguide;
    /**
     * 路名
     */
    private String streetName;
    /**
     * 下个路名
     */
    private String nextStreetName;
    /**
     * 距离
     */
    private double distance;
    /**
     * ID
     */
    private int id;
    /**
     * 转向编码
     */
    private String turncode;
    /**
     * 转向类型
     */
    private String turntype;
    //收费站编码
    private String tollStatus;
    //路牌图
    private String signage;

    /**
     * Returns 0.0 when never set, the same value as a real zero-length step.
     */
    public double getDistance() {
        return distance;
    }

    /**
     * Defaults to 0 on a new instance, so a 0 does not show that an id was assigned.
     */
    public int getId() {
        return id;
    }

    public String getNextStreetName() {
        return nextStreetName;
    }

    public String getSignage() {
        return signage;
    }

    public String getStreetName() {
        return streetName;
    }

    public String getStrguide() {
        return strguide;
    }

    public String getTollStatus() {
        return tollStatus;
    }

    public String getTurncode() {
        return turncode;
    }

    /**
     * The coordinate is one string; turning it into numbers is the caller's task.
     */
    public String getTurnlatlon() {
        return turnlatlon;
    }

    public String getTurntype() {
        return turntype;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNextStreetName(String nextStreetName) {
        this.nextStreetName = nextStreetName;
    }

    public void setSignage(String signage) {
        this.signage = signage;
    }

    public void setStreetName(String streetName) {
        this.streetName = streetName;
    }

    public void setStrguide(String strguide) {
        this.strguide = strguide;
    }

    public void setTollStatus(String tollStatus) {
        this.tollStatus = tollStatus;
    }

    public void setTurncode(String turncode) {
        this.turncode = turncode;
    }

    public void setTurnlatlon(String turnlatlon) {
        this.turnlatlon = turnlatlon;
    }

    public void setTurntype(String turntype) {
        this.turntype = turntype;
    }

}
