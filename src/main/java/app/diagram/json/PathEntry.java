/*
 * An immutable pair of a built path and its label; ModelPathBuilder leaves the label null for the
 * root path.
 */
package app.diagram.json;

public class PathEntry {

    public final String path;
    public final String label;

    public PathEntry(final String path, final String label) {
        this.path = path;
        this.label = label;
    }

}
