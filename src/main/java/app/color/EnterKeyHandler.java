package app.color;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Passes Enter presses in the year field to the owning calendar panel, which takes the typed year.
 */
class EnterKeyHandler extends KeyAdapter {
  final CalendarPanel owner;

  EnterKeyHandler( CalendarPanel f_owner ) {
    super();
    this.owner = f_owner;
  }

  @Override
  public void keyPressed( KeyEvent e ) {
    // Key char 10 is the line feed produced by Enter.
    if( e.getKeyChar() == 10 ) {
      owner.showMonthLabel();
    }
  }
}
