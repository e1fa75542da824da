/*
 * Holds a name and a flag marking whether the entry comes from local history; the flag stays false
 * until setHistory(true) is called.
 */
package com.qualelin.map.json.entity;

public class AssociateData {
    private String name;
    /** 本地历史 **/
    private boolean isHistory;

    public String getName() {
        return name;
    }

    public boolean isHistory() {
        return isHistory;
    }

    public void setHistory(boolean history) {
        isHistory = history;
    }

    public void setName(String name) {
        this.name = name;
    }


}
