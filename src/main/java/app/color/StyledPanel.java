/*
 * Handle subclass that, after each look-and-feel update, sets its font, background and foreground
 * to null so that they are inherited again.
 */
package app.color;

import app.dialog.Handle;

class StyledPanel extends Handle {
  final CalendarPanel owner;

  StyledPanel( CalendarPanel f_owner ) {
    super();
    this.owner = f_owner;
  }

  @Override
  public void updateUI() {
    super.updateUI();
    resetStyle();
  }

  private void resetStyle() {
    setFont( null );
    setBackground( null );
    setForeground( null );
  }
}
