/*
 * Uses a calendar panel built from the current selection and locale as the popup, and one listener
 * updates the combo when the month or year changes.
 */
package app.color;

public class DatePickerComboBox extends DateComboBoxBase {

  @Override
  public PopupComponent createPopupComponent() {
    CalendarPanel panel = createCalendarPanel();
    ComboItemUpdateListener listener = new ComboItemUpdateListener( this, panel );
    panel.addPropertyChangeListener( "selectedMonth", listener );
    panel.addPropertyChangeListener( "selectedYear", listener );
    return panel;
  }

  protected CalendarPanel createCalendarPanel() {
    return new CalendarPanel( getSelection(), true, getLocale() );
  }
}
