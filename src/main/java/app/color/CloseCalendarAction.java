package app.color;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action that closes the owning calendar panel.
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
    owner.closeCalendar();
  }
}
