package app.table;

import javax.swing.table.TableModel;

/**
 * A table model that is also Selectable.
 */
public interface SpanModel extends TableModel, Selectable {

}
