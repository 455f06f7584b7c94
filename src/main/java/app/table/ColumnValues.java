package app.table;

import java.util.Arrays;

import app.column.ColumnRenderSpec;
import app.matcher.DebugFlags;

/**
 * A column's value-list filter: a value passes when it is one of the chosen values (compared
 * after the render spec's conversion when one is set). No chosen values (null) lets every value
 * pass.
 */
public class ColumnValues<T> extends DebugFlags<T> {

	private static final long serialVersionUID = 1L;

	private Object[] values;

	public ColumnValues() {
	}

	public ColumnValues(Object[] values) {
		this.values = values;
	}

	/** The chosen values, in the order they were given. */
	public Object[] getValues() {
		return values;
	}

	public void setValues(Object[] values) {
		this.values = values;
		fireValueChanged();
	}

	/** How the column's values are converted before they are compared. */
	public void setRenderSpec(ColumnRenderSpec spec) {
		setEntity(spec);
	}

	@Override
	public boolean matches(T value) {
		if (values == null)
			return true;
		ColumnRenderSpec spec = getEntity();
		Object v = spec != null ? spec.convert(value) : value;
		return Arrays.asList(values).contains(v);
	}
}
