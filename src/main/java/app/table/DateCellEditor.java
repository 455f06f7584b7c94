package app.table;

import java.util.Calendar;
import java.util.Date;

import app.color.CalendarSelection;
import app.color.DateComboBoxBase;
import app.color.ComboHost;
import app.edit.EditResult;

/**
 * Implements a cell editor for entering date values in a table.
 *
 */
public class DateCellEditor extends ComboBase {

    /** Logical cell data type for table values. */
    public static final EditorContext dateTimeType = new EditorContext("DateTime");

    private static final long serialVersionUID = 8744449229325567818L;

    /** Marks the cell editor capability of selecting the date/time value
     * from a corresponding dialog. */
    private boolean pickerEnabled = false;

    /** A constant indicating a {@code java.util.Calendar} or otherwise untyped value. */
    public static final int TYPE_NONE = 0;

    /** A constant indicating a {@code java.util.Date} value. */
    public static final int TYPE_CALENDAR = 1;

    /** A constant indicating a {@code java.sql.Date} value. */
    public static final int TYPE_SQL_DATE = 2;

    /** A constant indicating a {@code java.sql.Time} value. */
    public static final int TYPE_SQL_TIME = 3;

    /** A constant indicating a {@code java.sql.Timestamp} value. */
    public static final int TYPE_TIMESTAMP = 4;

    /** The type of the currently packed cell value. */
    private int valueType3 = TYPE_NONE;

    /**
     * Constructor.
     */
    public DateCellEditor() {
        this(false);
    }

    /**
     * Constructor.
     * @param miliSecs {@code true} to use the {@link #TYPE_CALENDAR} value type,
     *      {@code false} for {@link #TYPE_NONE}
     */
    public DateCellEditor(boolean miliSecs) {
        // With false the type stays TYPE_NONE, so getCellEditorValue returns a Calendar.
        if (miliSecs) valueType3 = TYPE_CALENDAR;
    }

    /** Constructor.
     * @param sel the selection to use
     */
    public DateCellEditor(CalendarSelection sel) {
        ((DateComboBoxBase) getComboBox()).setCalendarSelection(sel);
    }

    /** Constructor.
     * @param sel the selection to use
     * @param miliSecs {@code true} to use the {@link #TYPE_CALENDAR} value type,
     *        {@code false} for {@link #TYPE_NONE}
     */
    public DateCellEditor(CalendarSelection sel, boolean miliSecs) {
        if (miliSecs) valueType3 = TYPE_CALENDAR;
        ((DateComboBoxBase) getComboBox()).setCalendarSelection(sel);
    }

    /**
     * @see app.table.ComboBase#createComboBox()
     */
    @Override
    public ComboHost createComboBox() {
        // Goes through createDateEditor so subclasses can change the combo box configuration.
        return createDateEditor();
    }

    /**
     * Creates a combo box configured as a date editor.
     */
    protected DateComboBoxBase createDateEditor() {
        DateComboBoxBase result = new DateComboBoxBase();
        result.setEditable(true);
        // The picker flag is read once here; later changes reach the combo box only through
        // setPickerEnabled.
        result.setPickerEnabled(isPickerEnabled());
        return result;
    }

    /**
     * Returns the value type.
     * @return the value type as one of {@link #TYPE_NONE},
     *      {@link #TYPE_CALENDAR}, {@link #TYPE_SQL_DATE},
     *      {@link #TYPE_SQL_TIME} or {@link #TYPE_TIMESTAMP}
     */
    public int getValueType3() {
        return valueType3;
    }

    /**
     * Assigns the value type.
     * @param valueType the value type as one of {@link #TYPE_NONE},
     *      {@link #TYPE_CALENDAR}, {@link #TYPE_SQL_DATE},
     *      {@link #TYPE_SQL_TIME} or {@link #TYPE_TIMESTAMP}
     */
    public void setValueType(int valueType) {
        valueType3 = valueType;
    }

    /**
     * @see app.table.ComboBase#getCellEditorValue()
     */
    @Override
    public Object getCellEditorValue() {
        // The editor item is turned into the class that matches the value type, so a cell gets
        // back the same class it was given. An item of any other class yields null.
        Object val = comboBox.getEditor().getItem();
        switch (getValueType3()) {
            // Any java.util.Date, including the java.sql subclasses, is returned as it is, and a
            // Calendar is reduced to its Date.
            case TYPE_CALENDAR
              : return (val instanceof Calendar) ? ((Calendar) val).getTime()
                                        : (val instanceof Date) ? val : null;
            case TYPE_SQL_DATE:
                if (val instanceof java.sql.Date) {
                    return val;
                } else
                if (val instanceof java.sql.Time) {
                    return new java.sql.Date(((Date) val).getTime());
                } else
                if (val instanceof Calendar) {
                    return new java.sql.Date(((Calendar) val).getTimeInMillis());
                } else
                if (val instanceof Date) {
                    return new java.sql.Date(((Date) val).getTime());
                }
                return null;
            case TYPE_SQL_TIME:
                if (val instanceof java.sql.Time) {
                    return val;
                } else
                if (val instanceof java.sql.Date) {
                    return new java.sql.Time(((Date) val).getTime());
                } else
                if (val instanceof Calendar) {
                    return new java.sql.Time(((Calendar) val).getTimeInMillis());
                } else
                if (val instanceof Date) {
                    return new java.sql.Time(((Date) val).getTime());
                }
                return null;
            case TYPE_TIMESTAMP:
                // Timestamp must be tested before the general Date branch, which would otherwise
                // copy it into a new Timestamp.
                if (val instanceof java.sql.Timestamp) {
                    return val;
                } else
                if (val instanceof java.sql.Date) {
                    return new java.sql.Timestamp(((Date) val).getTime());
                } else
                if (val instanceof Calendar) {
                    return new java.sql.Timestamp(((Calendar) val).getTimeInMillis());
                } else
                if (val instanceof Date) {
                    return new java.sql.Timestamp(((Date) val).getTime());
                }
                return null;
            default:
                // TYPE_NONE and any unknown type code end here: a Calendar is returned as it is,
                // and a Date is wrapped in a new default-zone Calendar.
                if (val instanceof Calendar) return val; else
                if (val instanceof Date) {
                    Calendar cal = Calendar.getInstance();
                    cal.setTime((Date) val);
                    return cal;
                }
        }
        return null;
    }

    /**
     * @see ComboBase#setValue(Object)
     */
    @Override
    public void setValue(Object value) {
        // The three java.sql classes extend java.util.Date, so they must be tested before the Date
        // branch. Otherwise a Timestamp would be recorded as TYPE_CALENDAR and come back out as a
        // plain Date.
        if (value instanceof java.sql.Date) {
            Calendar cal = Calendar.getInstance();
            cal.setTime((Date) value);
            comboBox.setSelectedItem(cal);
            valueType3 = TYPE_SQL_DATE;
        } else
        if (value instanceof java.sql.Time) {
            Calendar cal = Calendar.getInstance();
            cal.setTime((Date) value);
            comboBox.setSelectedItem(cal);
            valueType3 = TYPE_SQL_TIME;
        } else
        if (value instanceof java.sql.Timestamp) {
            Calendar cal = Calendar.getInstance();
            cal.setTime((Date) value);
            comboBox.setSelectedItem(cal);
            valueType3 = TYPE_TIMESTAMP;
        } else
        if (value instanceof Date) {
            Calendar cal = Calendar.getInstance();
            cal.setTime((Date) value);
            comboBox.setSelectedItem(cal);
            valueType3 = TYPE_CALENDAR;
        } else
        if (value instanceof Calendar) {
            comboBox.setSelectedItem(value);
            valueType3 = TYPE_NONE;
        } else {
            // Other values, including null, are shown without changing the recorded value type.
            comboBox.setSelectedItem(value);
        }
    }

    /**
     * @see app.table.TypedCellEditor#getEditorFor(java.lang.Object, java.lang.Object)
     */
    @Override
    public EditResult getEditorFor(Object prevValue, Object cellEdit) {
        // A Calendar is checked against the combo box's calendar model before the base validation
        // runs.
        if (cellEdit instanceof Calendar) {
            return ((DateComboBoxBase) comboBox
                    ).getSelection().isSelectable((Calendar) cellEdit)
                        ? super.getEditorFor(prevValue,
                            cellEdit)
                        : new EditResult(0
                            , false
                            , getComboBox()
                            , "Date is invalid");
        } else
        if (cellEdit instanceof Date) {
            // A Date's time is set into the calendar returned by the combo box, so the model check
            // sees the same instant.
            Calendar cal = ((DateComboBoxBase) comboBox).getCalendar();
            cal.setTime((Date) cellEdit);
            return ((DateComboBoxBase) comboBox
                    ).getSelection().isSelectable(cal)
                        ? super.getEditorFor(prevValue,
                            cellEdit)
                        : new EditResult(0
                            , false
                            , getComboBox()
                            , "Date is invalid");
        } else
        if (cellEdit == null) {
            // Null is not rejected here; the base validation decides.
            return super.getEditorFor(prevValue,
                    cellEdit);
        }

        // Any other class is rejected with the same message as an out-of-range date.
        return new EditResult(0
                            , false
                            , getComboBox()
                            , "Date is invalid");
    }

    /**
     * Determines if the date picker dialog is enabled for this editor.
     * @return {@code true} if the picker is enabled
     */
    public boolean isPickerEnabled() {
        return pickerEnabled;
    }

    /**
     * Externally activates or deactivates the {@code DatePicker} dialog
     * for this field.
     */
    public void setPickerEnabled(boolean pickerEnabled) {
        this.pickerEnabled = pickerEnabled;
        // Before the combo box exists only the flag is stored; createDateEditor applies it later.
        if (comboBox == null) return;
        ((DateComboBoxBase) comboBox).setPickerEnabled(this.pickerEnabled);
    }
}
