/*
 * Copies the calendar panel's calendar into the date picker popup's selection whenever the panel
 * reports a change, then selects all of the editor's contents.
 */
package app.color;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Calendar;

import javax.swing.ComboBoxEditor;

class CalendarDateCopyListener implements PropertyChangeListener {
  final CalendarPanel calendarPanel;
  final DatePickerPopup popup;

  CalendarDateCopyListener( DatePickerPopup f_popup, CalendarPanel f_calendarPanel ) {
    this.popup = f_popup;
    this.calendarPanel = f_calendarPanel;
  }

  @Override
  public void propertyChange( PropertyChangeEvent evt ) {
    Calendar cal = this.calendarPanel.getCalendar();
    ComboBoxEditor editor = this.popup.getEditorComponent();
    // This is an identity check: if the editor already holds this exact Calendar object, nothing
    // is copied or selected.
    if( editor.getItem() == cal ) {
      return;
    }
    this.popup.setSelectedCalendar( cal, false );
    // The editor is fetched again after the update rather than reusing the earlier reference, so
    // selectAll acts on the editor the popup holds now.
    editor = this.popup.getEditorComponent();
    editor.selectAll();
  }
}
