package app.table;

import javax.swing.text.JTextComponent;

/**
 * Provides access to a text component.
 *
 */
public interface TextComponentProvider {

  /**
   * The method returns the text component
   */
  public JTextComponent getTextComponent();
}
