package app.table;

/**
 * The editor of Calendar cells under the picker key: the date field with the month calendar
 * button beside it.
 */
public class CalendarPickerEditor extends DateEditor {

    private static final long serialVersionUID = 1L;

    /** The editor context of a Calendar edited with the picker. */
    public static final EditorContext KEY = new EditorContext("CalendarPicker");

    public CalendarPickerEditor() {
        super(false);
        setPicker(true);
    }
}
