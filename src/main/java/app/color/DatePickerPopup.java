/*
 * Date picker popup that shows a calendar panel. The panel's month and year changes are copied
 * back into the popup's selection, and clearing the selection also clears the panel's chosen
 * calendar.
 */
package app.color;

public class DatePickerPopup extends PopupComboBoxBase {

  public DatePickerPopup() {
  }

  @Override
  public PopupComponent createPopupComponent() {
    CalendarPanel panel = createCalendarPanel();
    CalendarDateCopyListener listener = new CalendarDateCopyListener( this, panel );
    panel.addPropertyChangeListener( "selectedMonth", listener );
    panel.addPropertyChangeListener( "selectedYear", listener );
    return panel;
  }

  protected CalendarPanel createCalendarPanel() {
    return new CalendarPanel( getSelection(), true, getLocale() );
  }

  @Override
  public void clearSelection() {
    // The panel is cleared only when it exists, is selectable and is a CalendarPanel; the
    // superclass clear runs in every case.
    if( getPopupComponent() != null && isPopupSelectable() && (getPopupComponent() instanceof CalendarPanel) ) {
      ((CalendarPanel)getPopupComponent()).selectCalendar( null );
    }
    super.clearSelection();
  }
}
