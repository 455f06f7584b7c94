package app.color;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action that moves the owning calendar panel to the first month of the year.
 */
class ClearSelectionAction extends AbstractAction {
  private static final long serialVersionUID = 6900079802750207259L;
  final CalendarPanel owner;

  ClearSelectionAction( CalendarPanel f_owner ) {
    super();
    this.owner = f_owner;
  }

  @Override
  public void actionPerformed( ActionEvent actionEvent ) {
    owner.moveToMinMonth();
  }
}
