package app.color;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action that moves the owning calendar panel's month up a row (three months back).
 */
class CloseCalendarAction extends AbstractAction {
  private static final long serialVersionUID = -8247297922204714531L;
  final CalendarPanel owner;

  CloseCalendarAction( CalendarPanel f_owner ) {
    super();
    this.owner = f_owner;
  }

  @Override
  public void actionPerformed( ActionEvent ae ) {
    owner.previousQuarter();
  }
}
