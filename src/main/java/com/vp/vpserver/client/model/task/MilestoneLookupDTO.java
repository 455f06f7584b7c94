/*
 * Lightweight, Serializable milestone summary with id, name, status, health, type, a default flag
 * and default task settings, all reached through plain getters and setters.
 */
package com.vp.vpserver.client.model.task;

import java.io.Serializable;

public class MilestoneLookupDTO implements Serializable {
    private int _id;
    private String _name;
    /**
     * Read through isDefault, following the JavaBeans convention for boolean properties.
     */
    private boolean _default;
    private short _status;
    private short _health;
    /**
     * Every new instance starts at 10; since the field is an Integer, a setter call can also make
     * it null.
     */
    private Integer _defaultTaskWorkingDays = 10;
    /**
     * Null until set, because no initial value is given.
     */
    private Long _defaultTaskDueDate;
    private int _type;

    public MilestoneLookupDTO() {
    }

    public int getId() {
        return _id;
    }

    public void setId(int id) {
        _id = id;
    }

    public String getName() {
        return _name;
    }

    public void setName(String name) {
        _name = name;
    }

    public short getStatus() {
        return _status;
    }

    public void setStatus(short status) {
        _status = status;
    }

    public void setDefault(boolean aDefault) {
        _default = aDefault;
    }

    public boolean isDefault() {
        return _default;
    }

    public short getHealth() {
        return _health;
    }

    public void setHealth(short health) {
        _health = health;
    }

    public Integer getDefaultTaskWorkingDays() {
        return _defaultTaskWorkingDays;
    }

    public void setDefaultTaskWorkingDays(Integer defaultTaskWorkingDays) {
        this._defaultTaskWorkingDays = defaultTaskWorkingDays;
    }

    public Long getDefaultTaskDueDate() {
        return _defaultTaskDueDate;
    }

    public void setDefaultTaskDueDate(Long defaultTaskDueDate) {
        this._defaultTaskDueDate = defaultTaskDueDate;
    }

    public int getType() {
        return _type;
    }

    public void setType(int type) {
        this._type = type;
    }

}
