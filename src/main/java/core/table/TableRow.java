package core.table;

import app.format.CellFormat;
import app.link.LinkSet;
import app.link.LinkValue;
import core.cache.ModelCache;
import core.diagram.DiagramElement;
import model.core.ModelElement;

/**
 * Stand-in for a row of a project table in the modelling engine (see {@link Table}): one value
 * per column (text, a number, a model element or an array of them, links) and, per column, the
 * format its cells are shown with.
 */
public class TableRow {
	private final Object[] values;
	private final CellFormat[] formats;

	public TableRow(Object[] values, CellFormat[] formats) {
		this.values = values;
		this.formats = formats;
	}

	public Object[] values() { return values; }

	/** The format of the column; null when none is given. */
	public CellFormat format(int column) {
		return formats != null && column < formats.length ? formats[column] : null;
	}

	/** The text the cell of the column shows. */
	public String displayText(int column) {
		return displayOf(values[column], format(column), null);
	}

	/**
	 * The text shown for a value: a model element by its id, a diagram by its name, several values
	 * or links joined by ", ", anything else through the cell format (or as its string).
	 */
	public static String displayOf(Object value, CellFormat format, ModelCache cache) {
		if (value == null) {
			return "";
		}
		if (value instanceof ModelElement) {
			return ((ModelElement) value).getId();
		}
		if (value instanceof DiagramElement) {
			return ((DiagramElement) value).getName();
		}
		if (value instanceof LinkValue) {
			LinkSet links = ((LinkValue) value).links();
			return links == null ? "" : displayOf(links.items, format, cache);
		}
		if (value instanceof Object[]) {
			StringBuilder sb = new StringBuilder();
			for (Object o : (Object[]) value) {
				if (sb.length() > 0) {
					sb.append(", ");
				}
				sb.append(displayOf(o, format, cache));
			}
			return sb.toString();
		}
		return format != null ? format.format(value) : String.valueOf(value);
	}
}
