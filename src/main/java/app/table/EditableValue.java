package app.table;

/**
 * Joins tree-item and parent-node behaviour.
 */
public interface EditableValue extends TreeItem, ParentNode {

	/** Whether the node's row can be edited (its text is drawn in the table's foreground). */
	boolean isEditable();

	/** Whether the node's value was changed from its default (drawn in the table's foreground). */
	boolean isModified();
}
