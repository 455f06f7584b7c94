/*
 * Abstract cell editor base that stores per-column settings (value type, formatter, renderer
 * context, column key, enabled flag and mode) for the interfaces it implements. While disabled, it
 * reports no context, and it takes only the modes that acceptsMode allows.
 */
package app.table;

import javax.swing.BorderFactory;
import javax.swing.border.Border;
import javax.swing.table.TableCellEditor;

import app.render.CellRenderer;
import app.format.MetaAware;
import app.format.ValueFormatter;

public abstract class ContextSensitiveCellEditor extends
		ClickCellEditor implements TableCellEditor, MetaAware,
		TypedCellEditor, ConditionalCellEditor {

	/**
	 * A shared, reassignable border with a one-pixel left inset and no other padding.
	 */
	public static Border emptyBorder = BorderFactory.createEmptyBorder(
			0, 1, 0, 0);
	private Class<?> valueType;
	private ValueFormatter formatter;
	private CellRenderer context;
	private boolean enabled = true;
	private EditorContext columnKey;
	private int mode = 0;

	public ContextSensitiveCellEditor() {
		super();
	}

	public ContextSensitiveCellEditor(CellRenderer pContext) {
		super();
		this.context = pContext;
	}

	@Override
	public CellRenderer getContext() {
		// A disabled editor hides its context even when one is set.
		if (!this.isEnabled()) {
			return null;
		}
		return this.context;
	}

	@Override
	public Class<?> getValueType() {
		return this.valueType;
	}

	@Override
	public void setValueType(Class<?> valueType) {
		this.valueType = valueType;
	}

	public ValueFormatter getFormatter() {
		return this.formatter;
	}

	public void setFormatter(ValueFormatter pFormatter) {
		this.formatter = pFormatter;
	}


	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean pEnabled) {
		this.enabled = pEnabled;
	}

	@Override
	public EditorContext getColumnKey() {
		return columnKey;
	}

	@Override
	public void setColumnKey(EditorContext pColumnKey) {
		this.columnKey = pColumnKey;
	}

	@Override
	public void setContext(CellRenderer pContext) {
		this.context = pContext;
	}

	@Override
	public boolean acceptsMode(int option) {
		// only modes 0 and 3 are accepted
		if (option != 0 && option != 3) {
			return false;
		}
		return true;
	}

	@Override
	public void setMode(int option) {
		// A rejected mode leaves the current mode as it was, so setMode(2) keeps the default of 0.
		if (!this.acceptsMode(option)) {
			return;
		}
		this.mode = option;
	}

	public int getMode() {
		return mode;
	}
}
