package app.table;

import javax.swing.table.TableModel;

/**
 * A table model wrapping another one; ModelUtil walks these wrappers down to the base model.
 */
public interface DelegatingModel extends TableModel {

	/** The model this one wraps. */
	TableModel getSourceModel();
}
