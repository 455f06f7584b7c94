package app.table;

import javax.swing.text.JTextComponent;

import layout.store.TextComponentWrapper;

/**
 * Keeps the owning table next to the wrapped text component.
 */
class TableTextEditor extends TextComponentWrapper {

  final Settings table;

  public TableTextEditor(Settings table, JTextComponent textComponent,
                         Object[] options) {
    super(textComponent, options);
    this.table = table;
  }
}
