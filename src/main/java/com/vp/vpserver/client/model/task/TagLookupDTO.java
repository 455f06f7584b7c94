/*
 * Plain serializable bean holding one tag's id, name and two colour strings; each getter returns
 * what its setter last stored.
 */
package com.vp.vpserver.client.model.task;

import java.io.Serializable;

/**
 * Short tag entry: id, name and its background and text colours.
 */
public class TagLookupDTO implements Serializable {
    private int _id;
    private String _name;
    /**
     * Colours are stored as given, with no format or null check.
     */
    private String _color;
    private String _fgColor;

    /**
     * Leaves the id at 0 and all three strings null until the setters run.
     */
    public TagLookupDTO() {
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

    public String getColor() {
        return _color;
    }

    public void setColor(String color) {
        _color = color;
    }

    public String getFgColor() {
        return _fgColor;
    }

    public void setFgColor(String fgColor) {
        _fgColor = fgColor;
    }
}
