/*
 * Applies the year spinner's value to the owning calendar panel and refreshes the panel; values
 * that are not Integers are ignored.
 */
package app.color;

import javax.swing.JSpinner;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class YearSpinnerListener implements ChangeListener {
  final CalendarPanel owner;

  YearSpinnerListener( CalendarPanel f_owner ) {
    this.owner = f_owner;
  }

  @Override
  public void stateChanged( ChangeEvent e ) {
    Object value = ((JSpinner)owner.yearSpinner).getValue();
    if( !(value instanceof Integer) ) {
      return;
    }
    // setYear runs before refresh, so the redraw shows the new year.
    owner.setYear( ((Integer)value).intValue() );
    owner.refresh();
  }
}
