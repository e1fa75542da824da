/*
 * Plain, non-serializable holder for a city name, a city number and a clickable flag.
 */
package com.qualelin.map.entity;

public class ChangeCity {
    private String cityName;
    private String cityNo;
    private boolean isOnClickable;

    public String getCityName() {
        return cityName;
    }

    public String getCityNo() {
        return cityNo;
    }

    /**
     * False until setOnClickable(true) is called, since a new boolean field starts false.
     */
    public boolean isOnClickable() {
        return isOnClickable;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCityNo(String cityNo) {
        this.cityNo = cityNo;
    }

    public void setOnClickable(boolean onClickable) {
        isOnClickable = onClickable;
    }


}
