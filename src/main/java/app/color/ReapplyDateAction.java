package app.color;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action that selects the owning calendar panel's current month again (Enter).
 */
class ReapplyDateAction extends AbstractAction {
  private static final long serialVersionUID = -8988153852759059530L;
  final CalendarPanel owner;

  ReapplyDateAction( CalendarPanel f_owner ) {
    super();
    this.owner = f_owner;
  }

  @Override
  public void actionPerformed( ActionEvent e ) {
    owner.reapplyDate();
  }
}
