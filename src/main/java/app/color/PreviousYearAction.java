/*
 * Swing action that, when performed, tells the owning calendar panel to move back to the previous
 * year.
 */
package app.color;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class PreviousYearAction extends AbstractAction {
  private static final long serialVersionUID = 7271057711901809362L;
  final CalendarPanel owner;

  PreviousYearAction( CalendarPanel f_owner ) {
    super();
    this.owner = f_owner;
  }

  @Override
  public void actionPerformed( ActionEvent e ) {
    owner.previousYear();
  }
}
