package app.color;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action that resets the date of the owning calendar panel.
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
    owner.resetDate();
  }
}
