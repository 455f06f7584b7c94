package app.bean;

import app.core.BaseValue;

/**
 * This class is used to distinguish between many potential property sets assigned to a given class.
 */
public class PropertyKey extends BaseValue {

    /**
     * Used by the registry whenever a caller passes no key or a null key.
     */
    public static PropertyKey DEFAULT_KEY = new PropertyKey("");
    
    public PropertyKey(String type) {
        super(type);
    }
    
    public PropertyKey(String type, Object value) {
        super(type, value);
    }
}
