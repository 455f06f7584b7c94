/*
 * Swing action that, when performed, tells the owning calendar panel to move on to the next year.
 */
package app.color;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class NextYearAction extends AbstractAction {
  private static final long serialVersionUID = 9194558310165823351L;
  final CalendarPanel owner;

  NextYearAction( CalendarPanel f_owner ) {
    super();
    this.owner = f_owner;
  }

  @Override
  public void actionPerformed( ActionEvent e ) {
    owner.nextYear();
  }
}
