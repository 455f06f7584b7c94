package app.table;

import java.util.ArrayList;
import java.util.List;

import javax.swing.CellEditor;

import app.format.ValueFormatter;
import app.render.CellRenderer;

/**
 * This factory returns the editor of String[] cells: a text field holding the items separated by
 * commas.
 */
final class StringArrayEditorFactory implements CellEditorFactory {

  /** Joins the items with ", " and splits the text at commas, each item trimmed. */
  static final ValueFormatter ARRAY_FORMAT = new ValueFormatter() {
    public String format(Object value, CellRenderer renderer) {
      if (!(value instanceof String[])) {
        return value == null ? "" : value.toString();
      }
      return String.join(", ", (String[]) value);
    }

    public boolean accepts(Object value, CellRenderer renderer) {
      return value == null || value instanceof String[];
    }

    public Object parse(String text, CellRenderer renderer) {
      List<String> items = new ArrayList<String>();
      if (text != null && !text.trim().isEmpty()) {
        for (String item : text.split(",")) {
          items.add(item.trim());
        }
      }
      return items.toArray(new String[items.size()]);
    }

    public boolean isParsable(String text, CellRenderer renderer) {
      return true;
    }
  };

  StringArrayEditorFactory() {
  }

  /**
   * Returns the cell editor for this factory.
   * @return the cell editor for this factory.
   */
  public CellEditor create() {
    TableTextFieldEditor editor = new TableTextFieldEditor(String[].class);
    editor.setFormatter(ARRAY_FORMAT);
    return editor;
  }
}
