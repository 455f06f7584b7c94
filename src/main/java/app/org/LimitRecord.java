/*
 * Plain mutable record with a number, label, timestamp, description and code, each exposed through
 * a getter and setter with no checks. The fields hold 0 or null until set.
 */
package app.org;

public class LimitRecord {

    private int number;
    private String label;
    private long timestamp;
    private String description;
    private String code;

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

}
