package app.table;

import java.awt.ComponentOrientation;

import javax.swing.table.TableCellRenderer;

/**
 * What a table header tells its header UI, the header mouse handler and the oriented header box
 * renderer/editor: whether a column is being dragged, resized or selected, the renderer of its
 * column groups (if it has one), and the settings it hands to each header box with its orientation.
 */
public interface HeaderAccessor {
	boolean isResizing();

	boolean isDragging();

	boolean isSelectingColumn();

	boolean hasGroupRenderer();

	TableCellRenderer getGroupRenderer();

	/** Hands the header's settings to a header box being configured. */
	void applyTo(ColumnAwareTable box);

	ComponentOrientation getComponentOrientation();
}
