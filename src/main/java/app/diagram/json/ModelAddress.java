/*
 * Holds either one model address or a JSON array with its names, chosen by constructor, plus a
 * label that can be set later. hasAddress and hasArray tell which form was built; names stays null
 * in the address form.
 */
package app.diagram.json;

import org.json.JSONArray;

public class ModelAddress {
    private final String address;
    private final JSONArray array;
    private String label = null;
    private String[] names = null;

    public ModelAddress(String address) {
        this.address = address;
        this.array = null;
    }

    public ModelAddress(JSONArray array, String[] names) {
        this.array = array;
        this.address = null;
        this.names = names;
    }

    public boolean hasAddress() {
        return address != null;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public String[] getNames() {
        return names;
    }

    public boolean hasArray() {
        return array != null;
    }

    public String getAddress() {
        return address;
    }

    public JSONArray getArray() {
        return array;
    }
}
