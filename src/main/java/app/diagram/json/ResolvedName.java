/*
 * Holds a label and a data type as final public fields.
 */
package app.diagram.json;

public class ResolvedName {
    public final String name;
    public final String type;

    public ResolvedName(String name, String type) {
        this.name = name;
        this.type = type;
    }
}
