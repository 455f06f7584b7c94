/*
 * Pairs a change kind string with a payload of any type; both stay mutable through setters after
 * construction.
 */
package app.events;

public class DataChangeEvent<T> {

    public static final String CREATED = "CREATED";

    public static final String UPDATED = "UPDATED";

    public static final String DELETED = "DELETED";

    /**
     * as CREATED, UPDATED, or DELETED
     */
    private String type;

    private T data;

    /**
     * Stores both arguments as given; type is not checked against the three constants, and null is
     * accepted for either.
     */
    public DataChangeEvent(String type, T data) {
        this.type = type;
        this.data = data;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
