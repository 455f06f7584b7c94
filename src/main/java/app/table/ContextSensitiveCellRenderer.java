/*
 * Table cell renderer that shows values as text produced by ValueFormatters, using the declared
 * value type or else the value's runtime class, together with the renderer context. The static
 * configure copies a table's selection or normal colors and its font onto any component, then sets
 * either a focus highlight border or the default cell border.
 */
package app.table;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;

import app.render.CellRenderer;
import app.format.MetaAware;
import app.format.ValueFormatters;
import app.ui.BorderLookup;

public class ContextSensitiveCellRenderer extends
		DefaultTableCellRenderer implements SwingConstants, MetaAware,
		TypedCellEditor {

	/**
	 * One shared key for all instances, built from the class name string.
	 */
	public static EditorContext rendererKey = new EditorContext(
			"ContextSensitiveCellRenderer");
	private CellRenderer context;
	private EditorContext columnKey;
	private Class<?> valueType;
	/**
	 * Both borders are one-pixel empty insets; getCellBorder chooses between them by whether a
	 * security manager is installed. This one is not final, so it can be replaced.
	 */
	protected static Border defaultBorder = new EmptyBorder(1, 1, 1, 1);
	protected static final Border securityBorder = new EmptyBorder(1, 1, 1, 1);

	public ContextSensitiveCellRenderer() {
		super();
	}

	public ContextSensitiveCellRenderer(Class<?> pValueType) {
		super();
		this.valueType = pValueType;
	}

	public ContextSensitiveCellRenderer(CellRenderer context) {
		super();
		this.context = context;
	}

	public ContextSensitiveCellRenderer(Class<?> pValueType, CellRenderer context) {
		super();
		this.valueType = pValueType;
		this.context = context;
	}

	@Override
	public Class<?> getValueType() {
		return this.valueType;
	}

	@Override
	public void setValueType(Class<?> valueType) {
		this.valueType = valueType;
	}

	/**
	 * Bypasses the formatting in setValue and stores the value exactly as given.
	 */
	void setRawValue(Object pValue) {
		super.setValue(pValue);
	}

	/**
	 * A declared type takes precedence; otherwise the runtime class is used, so an Integer 5 with
	 * no declared type is formatted as an Integer. A null value with no declared type shows as an
	 * empty string.
	 */
	@Override
	protected void setValue(Object pValue) {
		Class<?> type = this.getValueType();
		if (type != null) {
			super.setValue(ValueFormatters.format(pValue, type,
					this.getContext()));
		} else if (pValue != null) {
			super.setValue(ValueFormatters.format(pValue, pValue.getClass(),
					this.getContext()));
		} else {
			super.setValue("");
		}
		return;
	}

	@Override
	public void setContext(CellRenderer context) {
		this.context = context;
	}

	@Override
	public CellRenderer getContext() {
		return this.context;
	}

	@Override
	public EditorContext getColumnKey() {
		return this.columnKey;
	}

	@Override
	public void setColumnKey(EditorContext pColumnKey) {
		this.columnKey = pColumnKey;
	}

	public static Border getCellBorder() {
		return (null == System.getSecurityManager() ? defaultBorder
				: securityBorder);
	}

	/**
	 * A null table leaves the component unchanged.
	 */
	public static void configure(JTable pTable, Component pComponent,
			boolean pIsSelected, boolean pHasFocus, int pRow, int pColumn) {
		if (null != pTable) {
			if (pIsSelected) {
				pComponent.setForeground(pTable.getSelectionForeground());
				pComponent.setBackground(pTable.getSelectionBackground());
			} else {
				pComponent.setForeground(pTable.getForeground());
				pComponent.setBackground(pTable.getBackground());
			}
			pComponent.setFont(pTable.getFont());
			if (pComponent instanceof JComponent) {
				// A focused cell that is selected first tries the selected-focus border and falls
				// back to the plain focus border if that lookup returns null.
				if (pHasFocus) {
					Border border = null;
					if (pIsSelected) {
						border = BorderLookup
								.getBorder("Table.focusSelectedCellHighlightBorder");
					}
					if (border == null) {
						border = BorderLookup
								.getBorder("Table.focusCellHighlightBorder");
					}
					((JComponent) pComponent).setBorder(border);
					// Focus colors apply only to unselected, editable cells; a null lookup keeps
					// the table color set above.
					if (!pIsSelected) {
						if (pTable.isCellEditable(pRow, pColumn)) {
							Color fg = BorderLookup
									.getColor("Table.focusCellForeground");
							if (fg != null) {
								pComponent.setForeground(fg);
							}
							Color bg = BorderLookup
									.getColor("Table.focusCellBackground");
							if (bg != null) {
								pComponent.setBackground(bg);
							}
						}
					}
					// Returning here keeps the focus border from being replaced by the default
					// cell border below.
					return;
				}
				((JComponent) pComponent)
						.setBorder(ContextSensitiveCellRenderer
								.getCellBorder());
			}
		}
	}
}
