/*
 * Stores typed settings as strings in one map, alongside an id. Each setProperty overload converts
 * a boolean, short, int or Integer to text before putting it. The matching getProperty overload
 * parses the text back and returns the given default when the key is absent or the text will not
 * parse. The static type of the default argument picks which overload runs.
 */
package com.vp.vpserver.client.model.task;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class PropertyDTO implements Serializable {
    private int _id;
    /**
     * Public, and getProperty() returns this same map, so callers can change stored entries
     * directly.
     */
    public Map<String, String> _property = new HashMap<String, String>();

    public int getId() {
        return _id;
    }

    public void setId(int id) {
        this._id = id;
    }

    public Map<String, String> getProperty() {
        return _property;
    }

    // ---------------------------------------------------------
    // String
    // ---------------------------------------------------------
    public String getProperty(String key, String defaultValue) {
        String v = _property.get(key);
        return v != null ? v : defaultValue;
    }

    public void setProperty(String key, String value) {
        _property.put(key, value);
    }

    // ---------------------------------------------------------
    // boolean
    // ---------------------------------------------------------
    public void setProperty(String key, boolean value) {
        this._property.put(key, Boolean.toString(value));
    }

    public boolean getProperty(String key, boolean defaultValue) {
        String v = _property.get(key);
        if(v == null) {
            return defaultValue;
        }
        boolean value = defaultValue;

        try {
            // Boolean.parseBoolean yields true only for true in any letter case and false for
            // anything else, so a stored yes reads as false, not as the default.
            value = Boolean.parseBoolean(v);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return value;
    }

    // ---------------------------------------------------------
    // short
    // ---------------------------------------------------------
    public void setProperty(String key, short value) {
        this._property.put(key, Short.toString(value));
    }

    /**
     * A missing key passes null to Short.parseShort, which throws NumberFormatException, and the
     * catch keeps the default. Out-of-range text such as 70000 falls back the same way.
     */
    public short getProperty(String key, short defaultValue) {
        String v = _property.get(key);
        short value = defaultValue;

        try {
            value = Short.parseShort(v);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return value;
    }

    // ---------------------------------------------------------
    // Integer
    // ---------------------------------------------------------
    public void setProperty(String key, int value) {
        this._property.put(key, Integer.toString(value));
    }

    /**
     * Same fallback as the short overload: a stored 12a or a missing key yields defaultValue.
     */
    public int getProperty(String key, int defaultValue) {
        String v = _property.get(key);
        int value = defaultValue;

        try {
            value = Integer.parseInt(v);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return value;

    }

    public void setProperty(String key, Integer value) {
        if (value == null) {
            // HashMap accepts a null value, so the key stays present, and getProperty(key,
            // Integer) then returns its default.
            this._property.put(key, null);
        } else {
            this._property.put(key, Integer.toString(value));
        }
    }

    public Integer getProperty(String key, Integer defaultValue) {
        String v = _property.get(key);
        if(v == null) {
            return defaultValue;
        }
        Integer value = defaultValue;

        try {
            value = Integer.parseInt(v);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return value;

    }
}
