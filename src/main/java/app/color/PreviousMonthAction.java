/*
 * Swing action that, when performed, tells the owning calendar panel to move back to the previous
 * month.
 */
package app.color;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class PreviousMonthAction extends AbstractAction {
  private static final long serialVersionUID = -5072751162756155084L;
  final CalendarPanel owner;

  PreviousMonthAction( CalendarPanel f_owner ) {
    super();
    this.owner = f_owner;
  }

  @Override
  public void actionPerformed( ActionEvent e ) {
    owner.previousMonth();
  }
}
