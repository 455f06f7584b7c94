package app.table;

import javax.swing.text.JTextComponent;

import app.swing.AutoCompletion;

/**
 * Completion of the text typed in a table's text component from the given options; keeps the
 * owning table.
 */
class TableTextEditor extends AutoCompletion<Object> {

  final Settings table;

  public TableTextEditor(Settings table, JTextComponent textComponent,
                         Object[] options) {
    super(textComponent, options);
    this.table = table;
  }
}
