package app.format;

import java.text.Format;

/**
 * Stand-in for the modelling engine's display format of the cells of a project table column: the
 * text format its plain values are shown with.
 */
public class CellFormat {
	private final Format format;

	public CellFormat(Format format) {
		this.format = format;
	}

	/** The value as the format writes it; its string when the format does not take it. */
	public String format(Object value) {
		try {
			return format == null ? String.valueOf(value) : format.format(value);
		} catch (IllegalArgumentException e) {
			return String.valueOf(value);
		}
	}
}
