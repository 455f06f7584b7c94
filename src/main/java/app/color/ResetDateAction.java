package app.color;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action that moves the owning calendar panel to the last month of the year.
 */
class ResetDateAction extends AbstractAction {
  private static final long serialVersionUID = -1028437496809349369L;
  final CalendarPanel owner;

  ResetDateAction( CalendarPanel f_owner ) {
    super();
    this.owner = f_owner;
  }

  @Override
  public void actionPerformed( ActionEvent actionEvent ) {
    owner.moveToMaxMonth();
  }
}
