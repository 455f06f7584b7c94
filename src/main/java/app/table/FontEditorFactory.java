package app.table;

import java.awt.Font;

import javax.swing.CellEditor;

import app.format.ValueFormatter;
import app.render.CellRenderer;

/**
 * This factory returns the editor of Font cells: a text field holding the font as
 * name-STYLE-size (the form {@link Font#decode(String)} reads).
 */
final class FontEditorFactory implements CellEditorFactory {

  private static final String[] STYLES = {"PLAIN", "BOLD", "ITALIC", "BOLDITALIC"};

  /** Formats a font as name-STYLE-size and parses that form back. */
  static final ValueFormatter FONT_FORMAT = new ValueFormatter() {
    public String format(Object value, CellRenderer renderer) {
      if (!(value instanceof Font)) {
        return value == null ? "" : value.toString();
      }
      Font font = (Font) value;
      return font.getFamily() + "-" + STYLES[font.getStyle() & 3] + "-" + font.getSize();
    }

    public boolean accepts(Object value, CellRenderer renderer) {
      return value == null || value instanceof Font;
    }

    public Object parse(String text, CellRenderer renderer) {
      return text == null || text.trim().isEmpty() ? null : Font.decode(text.trim());
    }

    public boolean isParsable(String text, CellRenderer renderer) {
      return true;
    }
  };

  FontEditorFactory() {
  }

  /**
   * Returns the cell editor for this factory.
   * @return the cell editor for this factory.
   */
  public CellEditor create() {
    TableTextFieldEditor editor = new TableTextFieldEditor(Font.class);
    editor.setFormatter(FONT_FORMAT);
    return editor;
  }
}
