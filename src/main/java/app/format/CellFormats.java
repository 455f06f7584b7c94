package app.format;

import app.column.ColumnRenderSpec;
import app.render.CellRenderer;

/**
 * Builds the render spec of a column from its class and its format.
 */
public final class CellFormats {

	private CellFormats() {
	}

	/** A spec named after the class, showing values of that class in the given format (may be null). */
	public static ColumnRenderSpec of(Class<?> type, CellRenderer format) {
		return new ColumnRenderSpec(type.getName(), type, format);
	}
}
