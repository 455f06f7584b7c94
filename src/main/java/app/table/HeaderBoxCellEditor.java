package app.table;

import java.awt.Component;
import java.awt.Rectangle;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;

import app.matcher.Filter2;
import app.matcher.NotMatcher;
import layout.store.ComponentUtils;

/**
 * Cell editor that builds a new ColumnAwareTable for every edit and binds it to the edited column.
 * The alignments held here are copied onto each new editor.
 */
public class HeaderBoxCellEditor extends AbstractCellEditor implements SwingConstants, TableCellEditor {
	private static final long serialVersionUID = -9165094097715196399L;
	private int verticalAlignment = SwingConstants.CENTER;
	private int horizontalAlignment = SwingConstants.LEADING;
	/**
	 * Replaced on every getTableCellEditorComponent call; null until the first edit starts.
	 */
	protected ColumnAwareTable editorComponent;

	protected ColumnAwareTable createEditorComponent() {
		return new ColumnAwareTable();
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		// Create editor component
		editorComponent = createEditorComponent();
		// The renderer sets the same property to TRUE, so it does not tell an editor from a
		// renderer; setEditorMode does that.
		editorComponent.putClientProperty("HeaderBox.isTableCellEditor",
				Boolean.TRUE);

		// Install stuff associated with the editor
		editorComponent.setLocale(table.getTableHeader().getLocale());

		// Install header as parent so fonts and other stuff works as expected
		editorComponent.setHeaderParent(table.getTableHeader());

		// Bind the column to the component
		editorComponent.bindModel(table.getModel(), column, true);
		editorComponent.setEditorMode(true);

		// Configure the editor
		configureEditor(editorComponent);

		// The label is hidden when the header cell is narrower than the label's preferred width
		// plus 4 pixels. For example, a 60 pixel label needs a cell at least 64 pixels wide to
		// stay visible.
		Rectangle headerRect = table.getTableHeader().getHeaderRect(column);
		if (headerRect != null) {
			// Column is horizontally compressed: get rid of the label
			if (editorComponent.headerLabel != null)
				if (headerRect.width < editorComponent.headerLabel
						.getPreferredSize().width + 4) {
					editorComponent.setLabelVisible(false);
				}
		}

		return editorComponent;
	}

	protected void configureEditor(ColumnAwareTable e) {
		// Apply settings
		e.setHorizontalAlignment(getHorizontalAlignment());
		e.setVerticalAlignment(getVerticalAlignment());
	}

	@Override
	public Object getCellEditorValue() {
		// Null before any edit has started; after that, the text of the latest editor.
		return editorComponent == null ? null : editorComponent.getText();
	}

	/**
	 * Pushes the chooser text into the column when the column's wildcard filter does not already
	 * match it. Returns early when the editor's table is not a visible ChooserTable. It also
	 * returns when a plain or negated ColumnValues comes before any wildcard filter. Requires an
	 * edit to have started, since editorComponent is used without a null check.
	 */
	void syncSelection() {
		// See if column is in selection
		if (!(editorComponent.getTable() instanceof ChooserTable))
			return;
		if (!editorComponent.getTable().isVisible())
			return;

		// Compare the current text with the column's wildcard filter and
		// apply the text if it is not already selected
		String currentText = ((ChooserTable) editorComponent.getTable()).currentText();
		Filter2[] currentFilters = ((ChooserTable) editorComponent.getTable()).getTableModel().getColumnValues(
				editorComponent.getColumnIndex());

		boolean hasFilter = false;
		boolean hasSelection = false;
		boolean setValue = false;
		for (Filter2 item : currentFilters) {
			if (item instanceof WildcardFilter) {
				hasFilter = true;
				if (ComponentUtils.matches(currentText,
						((WildcardFilter) item).getPattern())) 
					hasSelection = true;
				// Only the first wildcard filter is compared; filters after it are not examined.
				break;
			} else if (item instanceof ColumnValues) {
				return;
			} else if (item instanceof NotMatcher) {
				if (((NotMatcher) item).getOperand() instanceof ColumnValues) 
					return;
			}
		}

		// Empty text is synced only to replace an existing wildcard that does not match it.
		// Non-empty text is synced whenever no wildcard matches it, including when the column has
		// no wildcard at all.
		if ((currentText == null || currentText.length () == 0) && hasFilter && !hasSelection)
			setValue = true;
		else if (currentText != null && currentText.length() > 0)
			setValue = !hasSelection;

		// Apply current value
		if (setValue)
			((ChooserTable) editorComponent.getTable()).syncText();
	}

	/**
	 * Returns the vertical alignment applied to the editor component.
	 * 
	 * @return One of the following constants: <code>SwingConstants.TOP</code>,
	 *         <code>SwingConstants.CENTER</code> (the default),
	 *         <code>SwingConstants.BOTTOM</code>
	 * 
	 * @see #setVerticalAlignment
	 */
	public int getVerticalAlignment() {
		return verticalAlignment;
	}

	/**
	 * Sets the vertical alignment applied to the editor component.
	 * Valid values for <code>verticalAlignment</code> are:
	 * <ul>
	 * <li><code>SwingConstants.TOP</code>
	 * <li><code>SwingConstants.CENTER</code>(the default)
	 * <li><code>SwingConstants.BOTTOM</code>
	 * </ul>
	 * 
	 * @param verticalAlignment
	 *            One of the values shown above
	 * @exception IllegalArgumentException
	 *                if <code>verticalAlignment</code> is not one of the legal
	 *                values shown above
	 * 
	 * @see #getVerticalAlignment
	 */
	public void setVerticalAlignment(int verticalAlignment) {
		// An unchanged value returns before validation.
		if (verticalAlignment == this.verticalAlignment)
			return;
		this.verticalAlignment = checkVertical(verticalAlignment,
				"verticalAlignment");
	}

	/**
	 * Returns the horizontal alignment applied to the editor component.
	 * 
	 * @return One of the following constants: <code>SwingConstants.LEFT</code>,
	 *         <code>SwingConstants.CENTER</code>,
	 *         <code>SwingConstants.RIGHT</code>,
	 *         <code>SwingConstants.LEADING</code> (the default),
	 *         <code>SwingConstants.TRAILING</code>
	 * 
	 * @see #setHorizontalAlignment
	 * @see SwingConstants
	 */
	public int getHorizontalAlignment() {
		return horizontalAlignment;
	}

	/**
	 * Sets the horizontal alignment applied to the editor component.
	 * <p>
	 * Valid values for <code>horizontalAlignment</code> are:
	 * <ul>
	 * <li><code>SwingConstants.LEFT</code>
	 * <li><code>SwingConstants.CENTER</code>
	 * <li><code>SwingConstants.RIGHT</code>
	 * <li><code>SwingConstants.LEADING</code> (the default)
	 * <li><code>SwingConstants.TRAILING</code>
	 * </ul>
	 * 
	 * @param horizontalAlignment
	 *            One of the values shown above
	 * @exception IllegalArgumentException
	 *                if <code>horizontalAlignment</code> is not one of the valid
	 *                values
	 * 
	 * @see #getHorizontalAlignment
	 */
	public void setHorizontalAlignment(int horizontalAlignment) {
		// An unchanged value returns before validation.
		if (horizontalAlignment == this.horizontalAlignment)
			return;
		this.horizontalAlignment = checkHorizontal(horizontalAlignment,
				"horizontalAlignment");
	}

	/**
	 * Verify that the horizontal alignment is valid
	 * 
	 * @param alignment
	 * @param key name reported in the exception
	 * @return the alignment
	 */
	protected int checkHorizontal(int alignment, String key) {
		// Accepts only CENTER, LEADING, LEFT, RIGHT and TRAILING; key becomes the exception
		// message.
		if (alignment != SwingConstants.CENTER
				&& alignment != SwingConstants.LEADING
				&& alignment != SwingConstants.LEFT
				&& alignment != SwingConstants.RIGHT
				&& alignment != SwingConstants.TRAILING)
			throw new IllegalArgumentException(key);
		return alignment;
	}

	/**
	 * Verify that the vertical alignment is valid
	 * 
	 * @param alignment
	 * @param key name reported in the exception
	 * @return the alignment
	 */
	protected int checkVertical(int alignment, String key) {
		// Accepts only CENTER, TOP and BOTTOM; key becomes the exception message.
		if (alignment != SwingConstants.CENTER
				&& alignment != SwingConstants.TOP
				&& alignment != SwingConstants.BOTTOM)
			throw new IllegalArgumentException(key);
		return alignment;
	}
}
