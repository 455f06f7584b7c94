package app.format;

import app.render.CellRenderer;

/**
 * Turns values of one type into text and back, in a given context.
 */
public interface ValueFormatter {

    String format(Object value, CellRenderer renderer);

    /** Whether this formatter formats the value. */
    boolean accepts(Object value, CellRenderer renderer);

    Object parse(String text, CellRenderer renderer);

    /** Whether the text can be parsed. */
    boolean isParsable(String text, CellRenderer renderer);
}
