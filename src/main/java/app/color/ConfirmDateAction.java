package app.color;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action that moves the owning calendar panel's month down a row (three months on).
 */
class ConfirmDateAction extends AbstractAction {
  private static final long serialVersionUID = 3565852826159995687L;
  final CalendarPanel owner;

  ConfirmDateAction( CalendarPanel f_owner ) {
    super();
    this.owner = f_owner;
  }

  @Override
  public void actionPerformed( ActionEvent e ) {
    owner.nextQuarter();
  }
}
