package app.table;

/**
 * Type of the objects told about the cells of a table model (the value binders).
 */
public interface CellStateModel {
}
