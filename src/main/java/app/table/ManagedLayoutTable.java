package app.table;

/**
 * Marks a table that lays out its rows itself in doLayout: after its row heights change it is
 * laid out again rather than revalidated (RowHeightUpdater).
 */
public interface ManagedLayoutTable {
}
