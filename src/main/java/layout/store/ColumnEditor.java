package layout.store;

/**
 * Turns a column's header text into the name written for it, e.g. in a CSV export's header row.
 */
public interface ColumnEditor {

    String convert(String name);
}
