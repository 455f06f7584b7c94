/*
 * When the calendar panel reports a property change, copies its calendar's date into the date
 * combo box. It then fires a deselect event for the previous item and a select event for the new
 * date.
 */
package app.color;

import java.awt.event.ItemEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Calendar;

class ComboItemUpdateListener implements PropertyChangeListener {
  final CalendarPanel calendarPanel;
  final DatePickerComboBox combo;

  ComboItemUpdateListener( DatePickerComboBox f_combo, CalendarPanel f_calendarPanel ) {
    this.combo = f_combo;
    this.calendarPanel = f_calendarPanel;
  }

  @Override
  public void propertyChange( PropertyChangeEvent evt ) {
    // Read before setSelectedDate, so the DESELECTED event carries the item that was replaced
    // rather than the new one.
    Object oldItem = this.combo.getSelectedItem();
    Calendar cal = this.calendarPanel.getCalendar();
    this.combo.setSelectedDate( cal.getTime(), false );
    this.combo.fireItemStateChanged( new ItemEvent( this.combo, ItemEvent.ITEM_STATE_CHANGED, oldItem, ItemEvent.DESELECTED ) );
    this.combo.fireItemStateChanged( new ItemEvent( this.combo, ItemEvent.ITEM_STATE_CHANGED, cal.getTime(), ItemEvent.SELECTED ) );
  }
}
