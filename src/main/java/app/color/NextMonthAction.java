/*
 * Swing action that, when performed, tells the owning calendar panel to move on to the next month.
 */
package app.color;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class NextMonthAction extends AbstractAction {
  private static final long serialVersionUID = -6103410982451047429L;
  final CalendarPanel owner;

  NextMonthAction( CalendarPanel f_owner ) {
    super();
    this.owner = f_owner;
  }

  @Override
  public void actionPerformed( ActionEvent e ) {
    owner.nextMonth();
  }
}
