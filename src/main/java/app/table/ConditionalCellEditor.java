package app.table;

/**
 * An editor that can be asked whether it takes a mode (a set of edit options) before it is set.
 */
public interface ConditionalCellEditor {

	boolean acceptsMode(int mode);

	void setMode(int mode);
}
