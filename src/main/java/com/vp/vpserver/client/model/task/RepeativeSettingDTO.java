/*
 * Serializable holder for three short values, weekday, day and month, each zero until set; nothing
 * here checks their ranges.
 */
package com.vp.vpserver.client.model.task;

import java.io.Serializable;

public class RepeativeSettingDTO implements Serializable {
    private short _weekday;
    private short _day;
    private short _month;

    public RepeativeSettingDTO() {
    }

    public short getWeekday() {
        return _weekday;
    }

    public void setWeekday(short weekday) {
        this._weekday = weekday;
    }

    public short getDay() {
        return _day;
    }

    public void setDay(short day) {
        this._day = day;
    }

    public short getMonth() {
        return _month;
    }

    public void setMonth(short month) {
        this._month = month;
    }

}
