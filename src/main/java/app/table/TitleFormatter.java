package app.table;

/**
 * Exactly like {@link LabelFormatter}, except applied to the title of the
 * header-box being edited.
 * 
 * @see LabelFormatter
 */
public interface TitleFormatter extends LabelFormatter {
}
