package app.table;

/**
 * The component that builds the header popup actions of a table (sort up/down, fit column,
 * expand/collapse all) and owns them; the actions keep it but call nothing on it.
 */
public interface TableOwner {
}
