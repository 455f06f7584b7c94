/*
 * Cell editor for date and time values that edits through a popup date picker. setSelectedValue
 * turns each Date subtype into a Calendar for the picker and records in valueType2 which kind came
 * in. getCellEditorValue reads the picker's item back and converts it to that kind, so a value
 * goes back out as the same kind of object that came in. getEditorFor turns away dates that the
 * picker's selection does not allow.
 */
package app.table;

import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;

import app.color.CalendarSelection;
import app.color.ComboBoxBase;
import app.color.PopupComboBoxBase;
import app.edit.EditResult;

public class DateTimeCellEditor extends ComboCellEditor
{

    public DateTimeCellEditor()
    {
        this(false);
    }

    public DateTimeCellEditor(boolean flag)
    {
        showTime = false;
        valueType2 = TYPE_OBJECT;
        // A true flag makes getCellEditorValue hand back a plain java.util.Date rather than a
        // Calendar.
        if(flag)
            valueType2 = TYPE_CALENDAR;
    }

    public DateTimeCellEditor(CalendarSelection calendarselection)
    {
        // The cast only holds while createComboBox builds a PopupComboBoxBase.
        valueType2 = TYPE_OBJECT;
        ((PopupComboBoxBase)getComboBox()).setSelection(calendarselection);
    }

    public DateTimeCellEditor(CalendarSelection calendarselection, boolean flag)
    {
        showTime = false;
        valueType2 = TYPE_OBJECT;
        if(flag)
            valueType2 = TYPE_CALENDAR;
        ((PopupComboBoxBase)getComboBox()).setSelection(calendarselection);
    }

    @Override
    public ComboBoxBase createComboBox()
    {
        return createDateTimePicker();
    }

    protected PopupComboBoxBase createDateTimePicker()
    {
        PopupComboBoxBase popupcomboboxbase = new PopupComboBoxBase();
        // showTime is read when the picker is built; later changes reach the picker through
        // setShowTime.
        popupcomboboxbase.setShowTime(isShowTime());
        return popupcomboboxbase;
    }

    public int getValueType2()
    {
        return valueType2;
    }

    /**
     * setSelectedValue overwrites this code for Date and Calendar inputs, so call it after the
     * value is set to force a particular result type.
     */
    public void setValueType(int i)
    {
        valueType2 = i;
    }

    @Override
    public Object getCellEditorValue()
    {
        // Reads the editor's current item; an item that is neither a Date nor a Calendar gives
        // null, and any code other than 1 to 4 takes the default branch.
        Object obj = comboBox.getEditor().getItem();
        switch(getValueType2())
        {
        // TYPE_OBJECT yields a Calendar; a Date is wrapped in a new Calendar that uses the default
        // time zone and locale.
        default:
            if(obj instanceof Calendar)
                return obj;
            if(obj instanceof Date)
            {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime((Date)obj);
                return calendar;
            }
            break;

        // TYPE_CALENDAR yields a java.util.Date: a Calendar is unwrapped with getTime, and any
        // Date subclass passes through unchanged.
        case TYPE_CALENDAR:
            if(obj instanceof Calendar)
                return ((Calendar)obj).getTime();
            if(obj instanceof Date)
                return obj;
            break;

        // java.sql.Date is tested first because it is itself a Date; other inputs keep their
        // millisecond value, so a Time of 3600000 ms becomes a java.sql.Date of 3600000 ms.
        case TYPE_SQL_DATE:
            if(obj instanceof java.sql.Date)
                return obj;
            if(obj instanceof Time)
                return new java.sql.Date(((Date)obj).getTime());
            if(obj instanceof Calendar)
                return new java.sql.Date(((Calendar)obj).getTimeInMillis());
            if(obj instanceof Date)
                return new java.sql.Date(((Date)obj).getTime());
            break;

        case TYPE_TIME:
            if(obj instanceof Time)
                return obj;
            if(obj instanceof java.sql.Date)
                return new Time(((Date)obj).getTime());
            if(obj instanceof Calendar)
                return new Time(((Calendar)obj).getTimeInMillis());
            if(obj instanceof Date)
                return new Time(((Date)obj).getTime());
            break;

        // An incoming Timestamp keeps its nanoseconds; a value converted from milliseconds carries
        // no precision finer than one millisecond.
        case TYPE_TIMESTAMP:
            if(obj instanceof Timestamp)
                return obj;
            if(obj instanceof java.sql.Date)
                return new Timestamp(((Date)obj).getTime());
            if(obj instanceof Calendar)
                return new Timestamp(((Calendar)obj).getTimeInMillis());
            if(obj instanceof Date)
                return new Timestamp(((Date)obj).getTime());
            break;
        }
        return null;
    }

    @Override
    public void setSelectedValue(Object obj)
    {
        // The subclasses must be tested before plain Date: java.sql.Date, Time and Timestamp all
        // extend java.util.Date, so a Date test placed first would catch them and record
        // TYPE_CALENDAR.
        if(obj instanceof java.sql.Date)
        {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime((Date)obj);
            comboBox.setSelectedItemChecked(calendar, false);
            valueType2 = TYPE_SQL_DATE;
        } else
        if(obj instanceof Time)
        {
            Calendar calendar1 = Calendar.getInstance();
            calendar1.setTime((Date)obj);
            comboBox.setSelectedItemChecked(calendar1, false);
            valueType2 = TYPE_TIME;
        } else
        if(obj instanceof Timestamp)
        {
            Calendar calendar2 = Calendar.getInstance();
            calendar2.setTime((Date)obj);
            comboBox.setSelectedItemChecked(calendar2, false);
            valueType2 = TYPE_TIMESTAMP;
        } else
        if(obj instanceof Date)
        {
            Calendar calendar3 = Calendar.getInstance();
            calendar3.setTime((Date)obj);
            comboBox.setSelectedItemChecked(calendar3, false);
            valueType2 = TYPE_CALENDAR;
        } else
        if(obj instanceof Calendar)
        {
            comboBox.setSelectedItemChecked(obj, false);
            valueType2 = TYPE_OBJECT;
        } else
        {
            // Any other value, null included, goes to the combo box unchanged, and valueType2
            // keeps its previous code.
            comboBox.setSelectedItemChecked(obj, false);
        }
    }

    @Override
    public EditResult getEditorFor(Object obj, Object obj1)
    {
        // A Calendar is checked directly against the picker's selection; a rejected date returns
        // an EditResult with "Date is invalid" and the superclass is not asked.
        if(obj1 instanceof Calendar)
        {
            if(!((PopupComboBoxBase)comboBox).getSelection().isSelectable((Calendar)obj1))
                return new EditResult(0, false, getComboBox(), "Date is invalid");
            return super.getEditorFor(obj, obj1);
        }
        if(obj1 instanceof Date)
        {
            // A Date is loaded into the picker's own Calendar so the same selection check can run
            // on it.
            Calendar calendar = ((PopupComboBoxBase)comboBox).getCalendar();
            calendar.setTime((Date)obj1);
            if(!((PopupComboBoxBase)comboBox).getSelection().isSelectable(calendar))
                return new EditResult(0, false, getComboBox(), "Date is invalid");
            return super.getEditorFor(obj, obj1);
        }
        // null skips the check and goes to the superclass; every other type is rejected.
        if(obj1 == null)
            return super.getEditorFor(obj, obj1);
        return new EditResult(0, false, getComboBox(), "Date is invalid");
    }

    public boolean isShowTime()
    {
        return showTime;
    }

    public void setShowTime(boolean flag)
    {
        showTime = flag;
        // Before the combo box exists only the flag is stored, and createDateTimePicker applies it
        // later.
        if(comboBox == null)
        {
            return;
        } else
        {
            ((PopupComboBoxBase)comboBox).setShowTime(showTime);
            return;
        }
    }

    private static final long serialVersionUID = 8744449229325567818L;
    public static final EditorContext DATE_TIME = new EditorContext("DateTime");
    private boolean showTime;
    /**
     * Result codes for getCellEditorValue: 0 gives a Calendar, 1 a java.util.Date, 2 a
     * java.sql.Date, 3 a Time and 4 a Timestamp.
     */
    public static final int TYPE_OBJECT = 0;
    public static final int TYPE_CALENDAR = 1;
    public static final int TYPE_SQL_DATE = 2;
    public static final int TYPE_TIME = 3;
    public static final int TYPE_TIMESTAMP = 4;
    private int valueType2;
}
