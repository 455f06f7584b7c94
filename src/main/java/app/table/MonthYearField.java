/*
 * Checks month/year cell edits before they are accepted, using a DatePickerPopup as the editor. A
 * Calendar value is tested directly against the popup's selection. A Date is first written into
 * the popup's calendar and then tested. Null passes through, and any other type fails with "Date
 * is invalid"; accepted values go to the superclass.
 */
package app.table;

import java.util.Calendar;
import java.util.Date;

import app.color.ComboBoxBase;
import app.color.DatePickerPopup;
import app.color.PopupComboBoxBase;
import app.edit.EditResult;

public class MonthYearField extends ComboCellEditor
{

    public static final EditorContext monthYearType = new EditorContext("Month/Year");

    private static final long serialVersionUID = -3940698800477248175L;

    /*
     * Creates a DatePickerPopup in place of the default combo box.
     */
    @Override
    public ComboBoxBase createComboBox()
    {
        return createComponent();
    }

    /**
     * Subclasses can override this factory to supply a customised popup.
     */
    protected DatePickerPopup createComponent()
    {
        DatePickerPopup px = new DatePickerPopup();
        return px;
    }

    @Override
    public EditResult getEditorFor(Object oldValue, Object newValue)
    {
        if (newValue instanceof Calendar)
        {
            if (!((PopupComboBoxBase) comboBox).getSelection().isSelectable(
                    (Calendar) newValue))
            { return new EditResult(0, false,
                    getComboBox(), "Date is invalid"); }
        } else if (newValue instanceof Date)
        {
            // The cast assumes comboBox holds the PopupComboBoxBase built by createComboBox.
            Calendar d = ((PopupComboBoxBase) comboBox).getCalendar();
            d.setTime((java.util.Date) newValue);
            if (!((PopupComboBoxBase) comboBox).getSelection().isSelectable(d))
            { return new EditResult(0, false,
                    getComboBox(), "Date is invalid"); }
        } else if (newValue != null) { return new EditResult(
                0, false, getComboBox(),
                "Date is invalid"); }
        // Reached only for selectable Calendar or Date values, or null.
        return super.getEditorFor(oldValue, newValue);
    }
}
