package app.table;

/**
 * Joins tree-item and parent-node behaviour; it declares nothing of its own.
 */
public interface EditableValue extends TreeItem, ParentNode {}
